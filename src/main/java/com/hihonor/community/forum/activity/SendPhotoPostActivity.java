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
        // A photo post needs at least one picture; otherwise a toast shows and sending stops.
        if (topicContentAdapter.hasPicture()) {
            return true;
        } else {
            showToast(String.format(getString(R.string.at_least_one_pic), 1));
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spinnerParent.setVisibility(View.GONE);
        // Allows up to 100 pictures, and the spinner is hidden for photo posts.
        topicContentAdapter.setMaxPictureCount(100);
    }

    @Override
    public void initPresenters() {
        //发帖接口 17-图片帖
        topicType = "17";
    }

    @Override
    protected void readIntentExtras(Intent intent) {
        super.readIntentExtras(intent);
        // Inserts the taken photo at the last item. The adapter data must not be empty, since
        // get(size() - 1) would otherwise ask for index -1.
        if (getIntent().getBooleanExtra("takePhoto", false)) {
            List<PostEditBean> dataSet = topicContentAdapter.getData();
            currentPosition = topicContentAdapter.getData().size() - 1;
            insertPictureItem(true, dataSet.get(dataSet.size() - 1).getPicFileBeans());
        }
    }
}
