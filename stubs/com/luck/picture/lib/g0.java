/*
 * Stand-in for com.luck.picture.lib.PictureSelector of PictureSelector (not served), under the
 * ProGuard-renamed names the app calls (class g0; a, b, f, i, l).
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the picture picker or the preview for an activity or a fragment. The picker returns the
 * picked pictures to onActivityResult of the caller; {@link #f} reads them from the result.
 */
public final class g0 {
    /** Result extra holding the picked pictures. */
    static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private final Activity activity;
    private final Fragment fragment;

    private g0(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    /** For an activity: the results come back to its onActivityResult. */
    public static g0 a(Activity activity) {
        return new g0(activity, null);
    }

    /** For a fragment: the results come back to its onActivityResult. */
    public static g0 b(Fragment fragment) {
        return new g0(fragment.getActivity(), fragment);
    }

    /** The pictures the picker returned, never null. */
    public static List<LocalMedia> f(Intent data) {
        if (data != null) {
            List<LocalMedia> result = data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
            if (result != null) {
                return result;
            }
        }
        return new ArrayList<>();
    }

    /**
     * Settings for the picker of this media kind ({@link com.luck.picture.lib.config.a}); the
     * picker here lists pictures only, which is the kind the app asks for.
     */
    public f0 i(int chooseMode) {
        return new f0(this);
    }

    /**
     * Settings for a camera shot. There is no camera here: the picker opens instead, and the
     * picture picked (one) stands for the shot.
     */
    public f0 h(int chooseMode) {
        return new f0(this).x(f0.SINGLE);
    }

    /** Settings for the preview, shown with this theme. */
    public f0 l(int themeStyleId) {
        return new f0(this).themeStyle(themeStyleId);
    }

    Activity getActivity() {
        return activity;
    }

    Fragment getFragment() {
        return fragment;
    }
}
