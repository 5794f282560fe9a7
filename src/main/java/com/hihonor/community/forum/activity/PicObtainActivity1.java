package com.hihonor.community.forum.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.hihonor.community.R;
import com.hihonor.community.bean.PicFileBean;
import com.hihonor.community.modulebase.base.activity.BaseActivity;
import com.hihonor.community.util.ImageUploader;
import com.luck.picture.lib.f0;
import com.luck.picture.lib.g0;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the screens that attach pictures (post detail, chat, the post editors). It opens the
 * picture picker or the camera, uploads each newly chosen picture to the picture server and hands
 * it to the subclass through onPicSelected / onPicObtained.
 */
public abstract class PicObtainActivity1 extends BaseActivity {
    /** Request code of the gallery picker. */
    protected static final int REQUEST_PICK = 1101;
    /** Request code of the camera. */
    protected static final int REQUEST_CAMERA = 1102;
    /** Most pictures one pick may return. */
    private static final int MAX_PICS = 9;

    /** The pictures uploaded so far, in the order the server confirmed them. */
    protected final List<PicFileBean> resultList = new ArrayList<>();
    /** Whether chosen pictures are uploaded (the first argument of openPicker / openCamera). */
    protected boolean needUpload = true;
    /** Uploads a batch of pictures and reports the batch to onPicsLoaded. */
    protected final Uploader uploader = new Uploader();
    /** The pictures already attached when the picker was opened; they are not uploaded again. */
    private List<PicFileBean> selectedPics = new ArrayList<>();
    private boolean fromCamera;

    /**
     * Opens the picker with the attached pictures preselected, up to nine in all.
     */
    public void openPicker(boolean upload, List<PicFileBean> selected) {
        openPickerWithCount(upload, selected, MAX_PICS, 4);
    }

    /**
     * Opens the picker for up to maxCount pictures, shown spanCount to a row. The picker here takes
     * no limit or row size, so both go unused.
     */
    public void openPickerWithCount(boolean upload, List<PicFileBean> selected, int maxCount, int spanCount) {
        remember(upload, selected, false);
        List<LocalMedia> selectedMedia = new ArrayList<>();
        for (PicFileBean pic : selectedPics) {
            selectedMedia.add(pic.getSourceFile());
        }
        f0 model = g0.a(this).i(com.luck.picture.lib.config.a.p());
        model.l(R.style.picture_default_style);
        model.w(selectedMedia);
        model.d(REQUEST_PICK);
    }

    /**
     * Takes one picture with the camera.
     */
    public void openCamera(boolean upload, List<PicFileBean> selected) {
        remember(upload, selected, true);
        g0.a(this).h(com.luck.picture.lib.config.a.p()).d(REQUEST_CAMERA);
    }

    private void remember(boolean upload, List<PicFileBean> selected, boolean camera) {
        needUpload = upload;
        fromCamera = camera;
        selectedPics = selected == null ? new ArrayList<PicFileBean>() : new ArrayList<>(selected);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || (requestCode != REQUEST_PICK && requestCode != REQUEST_CAMERA)) {
            return;
        }
        List<LocalMedia> media = g0.f(data);
        if (media == null) {
            return;
        }
        ArrayList<PicFileBean> newPics = new ArrayList<>();
        for (LocalMedia item : media) {
            if (!isSelected(item)) {
                newPics.add(new PicFileBean(item, item.c(), "", ""));
            }
        }
        if (needUpload) {
            uploader.upload(newPics);
        } else {
            for (PicFileBean pic : newPics) {
                onPicSelected(pic, fromCamera);
            }
        }
    }

    private boolean isSelected(LocalMedia item) {
        for (PicFileBean pic : selectedPics) {
            if (pic.getSourceFile() != null && TextUtils.equals(pic.getSourceFile().c(), item.c())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A picture is ready (uploaded when needUpload is set). The default hands it to onPicObtained.
     */
    public void onPicSelected(PicFileBean picFile, boolean isCamera) {
        onPicObtained(picFile, true);
    }

    /**
     * A picture is ready to be attached; addToList tells the subclass to list it.
     */
    public void onPicObtained(PicFileBean pic, boolean addToList) {
    }

    /**
     * The user removed an attached picture.
     */
    public void onPicRemoved(PicFileBean pic) {
        resultList.remove(pic);
    }

    /**
     * A whole batch has been uploaded; serverFiles holds the pictures that made it.
     */
    public void onPicsLoaded(List<PicFileBean> serverFiles) {
    }

    public void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * Uploads pictures one after another and reports each success as it comes, then the batch.
     */
    protected class Uploader {
        public void upload(final List<PicFileBean> pics) {
            uploadFrom(pics, 0, new ArrayList<PicFileBean>());
        }

        private void uploadFrom(final List<PicFileBean> pics, final int index, final List<PicFileBean> done) {
            if (index >= pics.size()) {
                onPicsLoaded(done);
                return;
            }
            final PicFileBean pic = pics.get(index);
            ImageUploader.uploadImage(PicObtainActivity1.this, pic.getCompressPath(), "",
                new ImageUploader.UploadCallback() {
                    @Override
                    public void onResult(String path, String imageId, boolean isSuccess) {
                        if (isSuccess) {
                            pic.setServerUrl(path);
                            pic.setServerImgId(imageId);
                            resultList.add(pic);
                            done.add(pic);
                            onPicSelected(pic, fromCamera);
                        } else {
                            showToast(getString(R.string.upload_image_fail));
                        }
                        uploadFrom(pics, index + 1, done);
                    }
                });
        }
    }
}
