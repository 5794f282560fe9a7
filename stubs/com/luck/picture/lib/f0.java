/*
 * Stand-in for com.luck.picture.lib.PictureSelectionModel of PictureSelector (not served), under
 * the ProGuard-renamed names the app calls (class f0 and its one- and two-letter setters).
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureParameterStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings of one picker or preview opening. {@link #d} opens the picker
 * ({@link PictureSelectorActivity}), {@link #s} the preview ({@link PictureExternalPreviewActivity}).
 *
 * The picker here lists the pictures of the device's pictures folder; it has no camera (a camera
 * shot, {@link g0#h}, is picked there too), crop, compression, GIF or zoom options, so the
 * setters of those are accepted and have no effect.
 */
public final class f0 {
    /** Selection mode: one picture. */
    static final int SINGLE = 1;
    /** Selection mode: several pictures. */
    static final int MULTIPLE = 2;
    static final int MAX_SELECT_NUM = 9;

    private final g0 selector;
    private int themeStyleId;
    private int selectionMode = MULTIPLE;
    private ArrayList<LocalMedia> selection = new ArrayList<>();

    f0(g0 selector) {
        this.selector = selector;
    }

    f0 themeStyle(int themeStyleId) {
        this.themeStyleId = themeStyleId;
        return this;
    }

    /** The theme of the picker and preview screens. */
    public f0 l(int themeStyleId) {
        return themeStyle(themeStyleId);
    }

    /** The language of the picker's texts; the stand-in's screens use the app's locale. */
    public f0 o(int language) {
        return this;
    }

    /** 1: one picture only; otherwise several. */
    public f0 x(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    /** The pictures shown as already picked. */
    public f0 w(List<LocalMedia> selectionMedia) {
        this.selection = selectionMedia == null ? new ArrayList<LocalMedia>()
                : new ArrayList<>(selectionMedia);
        return this;
    }

    /** The picker's style; its screens here have one look. */
    public f0 n(PictureParameterStyle style) {
        return this;
    }

    /** The folder for camera shots (no camera here). */
    public f0 y(String outputCameraPath) {
        return this;
    }

    /** The crop aspect ratio (no cropping here). */
    public f0 D(int aspectRatioX, int aspectRatioY) {
        return this;
    }

    /** Hides the download button of the preview (the preview here has none). */
    public f0 j(boolean notPreviewDownload) {
        return this;
    }

    // Display and processing options of the original picker that this one does not have.

    public f0 a(boolean enable) {
        return this;
    }

    public f0 b(int value) {
        return this;
    }

    public f0 c(boolean enable) {
        return this;
    }

    public f0 e(boolean enable) {
        return this;
    }

    public f0 g(boolean enable) {
        return this;
    }

    public f0 h(boolean enable) {
        return this;
    }

    public f0 i(boolean enable) {
        return this;
    }

    public f0 l(boolean enable) {
        return this;
    }

    public f0 m(boolean enable) {
        return this;
    }

    public f0 r(int value) {
        return this;
    }

    public f0 t(boolean enable) {
        return this;
    }

    public f0 u(boolean enable) {
        return this;
    }

    public f0 v(boolean enable) {
        return this;
    }

    public f0 z(boolean enable) {
        return this;
    }

    public f0 A(boolean enable) {
        return this;
    }

    /**
     * Opens the picker; the picked pictures come back to the caller's onActivityResult with
     * this request code and RESULT_OK, and are read with {@link g0#f}.
     */
    public void d(int requestCode) {
        Activity activity = selector.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PictureSelectorActivity.class);
        intent.putExtra(PictureSelectorActivity.EXTRA_THEME, themeStyleId);
        intent.putExtra(PictureSelectorActivity.EXTRA_MAX_SELECT_NUM,
                selectionMode == SINGLE ? 1 : MAX_SELECT_NUM);
        intent.putParcelableArrayListExtra(PictureSelectorActivity.EXTRA_SELECTION, selection);
        if (selector.getFragment() != null) {
            selector.getFragment().startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** Shows these pictures full screen, starting at this position. */
    public void s(int position, List<LocalMedia> medias) {
        Activity activity = selector.getActivity();
        if (activity == null || medias == null || medias.isEmpty()) {
            return;
        }
        Intent intent = new Intent(activity, PictureExternalPreviewActivity.class);
        intent.putParcelableArrayListExtra(PictureExternalPreviewActivity.EXTRA_PREVIEW_LIST,
                new ArrayList<>(medias));
        intent.putExtra(PictureExternalPreviewActivity.EXTRA_POSITION, position);
        intent.putExtra(PictureExternalPreviewActivity.EXTRA_THEME, themeStyleId);
        activity.startActivity(intent);
    }
}
