/*
 * Keeps one process-wide cache of emoji drawables decoded from app assets, filled when the
 * instance is built: 22 PNGs under emoji/, 50 GIFs under emoji_gif/ and 44 PNGs under emoji_new/.
 * getInstance creates it once. reset() discards it, so the next getInstance reloads every asset.
 * getDrawable reads the three maps and falls back to loading an emoji/ PNG on demand.
 * getNewEmojiItems decodes the new set afresh.
 */
package com.hihonor.community.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.LogUtil;

public class EmojiManager {


    public Map<String, Drawable> emojiDrawables = new HashMap<>();

    public Map<String, Drawable> gifDrawables = new HashMap<>();

    public Map<String, Drawable> newEmojiDrawables = new HashMap<>();
    private static volatile EmojiManager instance;

    Context context;

    private String[] emojiNames;
    private String[] gifNames;
    private String[] newEmojiNames;

    public static class EmojiItem {
        String name;
        Drawable drawable;

        public EmojiItem(String name, Drawable drawable) {
            this.name = name;
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public String getName() {
            return name;
        }
    }

    private EmojiManager(Context context) {
        this.context = context;
        initEmojiDrawables();
        initGifDrawables();
        initNewEmojiDrawables();
    }

    public static synchronized void reset(){
        if(instance!=null){
            instance = null;
        }
    }


    /**
     * Example: "emoji_3" becomes "[emoji_3]".
     */
    public static String wrapEmojiTag(String tagName) {
        return "[" + tagName + "]";
    }


    /**
     * Logs and returns null when the asset cannot be opened or read. Try-with-resources closes the
     * stream either way, and the two loaders below follow the same pattern.
     */
    private Drawable loadGifDrawable(String name) {
        Drawable drawable;
        try (InputStream is = context.getAssets().open("emoji_gif/" + name + ".gif")) {
            drawable = Drawable.createFromStream(is, name);
        } catch (IOException e) {
            LogUtil.error("EmojiManager", e.getMessage());
            drawable = null;
        }
        return drawable;
    }

    private Drawable loadEmojiDrawable(String name) {
        Drawable drawable;
        try (InputStream is = context.getAssets().open("emoji/" + name + ".png")) {
            drawable = Drawable.createFromStream(is, name);
        } catch (IOException e) {
            LogUtil.error("EmojiManager", e.getMessage());
            drawable = null;
        }
        return drawable;
    }

    public static EmojiManager getInstance(Context context) {
        // 双重锁定
        if (instance == null) {
            synchronized (EmojiManager.class) {
                if (instance == null) {
                    // Holding the application context keeps the singleton from pinning an
                    // Activity. The second null check under the lock stops two threads from both
                    // constructing the instance. Volatile makes the finished instance visible to
                    // the unlocked first check.
                    instance = new EmojiManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private Drawable loadNewEmojiDrawable(String name) {
        Drawable drawable;
        try (InputStream is = context.getAssets().open("emoji_new/" + name + ".png")) {
            drawable = Drawable.createFromStream(is, name);
        } catch (IOException e) {
            LogUtil.error("EmojiManager", e.getMessage());
            drawable = null;
        }
        return drawable;
    }

    private void initEmojiDrawables() {
        emojiDrawables.clear();

        // Names run from "emoji_1" to "emoji_22" with no zero padding.
        emojiNames = new String[22];
        for (int i = 0; i < 22; i++) {
            emojiNames[i] = "emoji_" + (i + 1);
            Drawable drawable = loadEmojiDrawable(emojiNames[i]);
            emojiDrawables.put(emojiNames[i], drawable);
        }

    }

    private void initGifDrawables() {
        gifDrawables.clear();

        gifNames = new String[50];
        for (int i = 0; i < 50; i++) {
            // Numbers below 10 get a leading zero, giving "i_f01" through "i_f50".
            gifNames[i] = "i_f" + (i + 1 < 10 ? "0" + (i + 1) : (i + 1));
            Drawable drawable = loadGifDrawable(gifNames[i]);
            gifDrawables.put(gifNames[i], drawable);
        }

    }

    private void initNewEmojiDrawables() {
        newEmojiDrawables.clear();

        newEmojiNames = new String[44];
        for (int i = 0; i < 44; i++) {
            // Same padding as the GIF set: "i_emj_01" through "i_emj_44".
            newEmojiNames[i] = "i_emj_" + (i + 1 < 10 ? "0" + (i + 1) : (i + 1));
            Drawable drawable = loadNewEmojiDrawable(newEmojiNames[i]);
            newEmojiDrawables.put(newEmojiNames[i], drawable);
        }
    }

    /**
     * Lookup order is new set, classic set, then GIF set, so a name present in several maps
     * resolves to the first. A name whose asset failed at init still has a null entry and returns
     * null with no retry. Only unknown names reach the emoji/ fallback, which caches a hit but not
     * a miss.
     */
    public Drawable getDrawable(String name) {
        if (newEmojiDrawables.containsKey(name)) {
            return newEmojiDrawables.get(name);
        }
        if (emojiDrawables.containsKey(name)) {
            return emojiDrawables.get(name);
        }
        if (gifDrawables.containsKey(name)) {
            return gifDrawables.get(name);
        }

        Drawable drawable = loadEmojiDrawable(name);
        if (drawable != null) {
            emojiDrawables.put(name, drawable);
            return drawable;
        }
        return null;
    }

    /**
     * Decodes every new emoji again rather than reusing newEmojiDrawables, so each call returns
     * distinct Drawable objects. An entry whose asset fails carries a null drawable.
     */
    public ArrayList<EmojiItem> getNewEmojiItems() {
        ArrayList<EmojiItem> items = new ArrayList<>(44);
        for (String name:newEmojiNames) {
            Drawable drawable = loadNewEmojiDrawable(name);
            items.add(new EmojiItem(name,drawable));
        }
        return items;
    }

    /**
     * Matches the size of the set built in initNewEmojiDrawables, so the two must change together.
     */
    public int getNewEmojiCount() {
        return 44;
    }

}
