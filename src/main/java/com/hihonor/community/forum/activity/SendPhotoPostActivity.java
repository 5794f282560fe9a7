/*
 * Sets up the photo post screen on top of BaseSendPostActivity. It hides the spinner row, allows
 * up to 100 photos and sends topic type "17". When no photo is present, it reports the content as
 * invalid and shows a toast.
 */
package com.hihonor.community.forum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hihonor.community.R;
import com.hihonor.community.bean.PostEditBean;

import java.util.List;

import unnamed.LoginRequired;

/**
 * 发表相册帖界面
 */
@LoginRequired(needLogin = true)
public class SendPhotoPostActivity extends BaseSendPostActivity {

    @Override
    public boolean isContentCheckEnabled() {
        if (contentAdapter.hasPhotos()) {
            return true;
        } else {
            showToast(String.format(getString(R.string.at_least_one_pic), 1));
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spinnerParentView.setVisibility(View.GONE);
        contentAdapter.setMaxPhotos(100);
        openCameraIfAsked(getIntent());
    }

    @Override
    public void initPresenters() {
        //发帖接口 17-图片帖
        topicType = "17";
    }

    /**
     * Runs once the content list exists (the base reads the extras before it builds the list).
     */
    private void openCameraIfAsked(Intent intent) {
        // With the "takePhoto" extra, the camera opens at once, and the last content item's
        // picture list is passed to openCamera. This needs a non-empty data list, because get(size
        // - 1) would otherwise throw.
        if (intent.getBooleanExtra("takePhoto", false)) {
            List<PostEditBean> dataSet = contentAdapter.getData();
            clickPosition = contentAdapter.getData().size() - 1;
            openCamera(true, dataSet.get(dataSet.size() - 1).getPicFileBeans());
        }
    }
}
