/*
 * Collects badge drawables for a post's flags in a fixed order: essence, then hot, then new.
 */
package com.hihonor.community.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.hihonor.community.R;

import java.util.ArrayList;
import java.util.List;

public class PostDrawableUtil {
    public static List<Drawable> getPostDrawables(Context context, boolean isEssence, boolean isHot, boolean isNew){
        // Each set flag adds one freshly loaded drawable, so the list holds zero to three items
        // and is empty when no flag is set.
        List<Drawable> ret = new ArrayList<>();
        if (isEssence) {
            ret.add(context.getResources().getDrawable(R.drawable.essence_post));
        }
        if (isHot) {
            ret.add(context.getResources().getDrawable(R.drawable.hot_post));
        }
        if (isNew) {
            ret.add(context.getResources().getDrawable(R.drawable.new_post));
        }

        return ret;
    }
}
