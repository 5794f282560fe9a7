package com.hihonor.community.forum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import unnamed.LoginRequired;

/**
 * 发布普通帖、发布AG帖子界面
 */

@LoginRequired(needLogin = true)
public class SendNormalPostActivity extends BaseSendPostActivity {
    private String activityName;
    @Override
    protected void setContentFromIntent(Intent intent) {
        super.setContentFromIntent(intent);
        // isForResult marks an AG post here, as set in initPresenters. An activity name "Run"
        // prefills the title as "#Run#".
        if (isForResult) {
            activityName = getIntent().getStringExtra("activity_name");
            if (!TextUtils.isEmpty(activityName)) {
                String activityNameWrapper = "#" + activityName + "#";
                titleEditText.setText(activityNameWrapper);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initPresenters() {
        // Topic type "20" for AG posts, otherwise "1".
        isForResult = getIntent().getBooleanExtra("isAgPost", false);
        //发帖接口 1-普通  20-AG
        topicType = isForResult ? "20" : "1";
    }
}
