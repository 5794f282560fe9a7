/*
 * Holds a single process-wide SoundPool that plays one preloaded sound. init must run before play,
 * which otherwise does nothing. release frees the pool and drops the singleton, so the next
 * getInstance builds a fresh one.
 */
package unnamed;

import android.content.Context;
import android.media.SoundPool;

public class SoundPlayer {
    private SoundPool soundPool;
    private int soundId;
    private static volatile SoundPlayer instance = null;

    public static SoundPlayer getInstance() {
        if (instance == null) {
            synchronized (SoundPlayer.class) {
                if (instance == null) {
                    instance = new SoundPlayer();
                }
            }
        }
        return instance;
    }

    private void loadSound(Context context) {
        if (soundPool == null) {
            // Allows at most one stream at a time; the pool and the sound load only once per
            // instance.
            soundPool = new SoundPool(1, 4, 0);
            soundId = soundPool.load(context.getApplicationContext(), com.luck.picture.lib.n0.a, 1);
        }
    }

    public void init(Context context) {
        loadSound(context);
    }

    public void play() {
        if (soundPool != null) {
            // Left volume 0.1, right volume 0.5, priority 0, loop 1 (one repeat after the first
            // play), normal rate.
            soundPool.play(soundId, 0.1F, 0.5F, 0, 1, 1.0F);
        }
    }

    public void release() {
        try {
            if (soundPool != null) {
                soundPool.release();
                soundPool = null;
            }
            instance = null;
        } catch (Exception e) {
        }
    }
}
