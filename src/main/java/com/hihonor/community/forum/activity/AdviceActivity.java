/*
 * Shows a splash advertisement image and then moves on to MainActivity. It leaves after a delay,
 * when the skip button is tapped, or, when the image is tapped, with the advert's Banner attached.
 * The image path, the Banner and the delay arrive as intent extras. skipRunnable, posted on
 * handler, is the timed exit; it is removed whenever another exit is taken or the activity is
 * destroyed. onDestroy reports to DisplayUtils whether the user left with Back.
 */
package com.hihonor.community.forum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hihonor.community.R;
import com.hihonor.community.modulebase.base.activity.BaseActivity;

import java.io.Serializable;

import unnamed.Banner;
import unnamed.DisplayUtils;
import unnamed.LoadImageTools;
import unnamed.LoginRequired;

@LoginRequired(needLogin = false)
@Route(path = "/app/AdviceActivity")
public class AdviceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set only by onBackPressed and reported in onDestroy.
     */
    private boolean backPressed = false;
    /**
     * Created during construction on the main thread, so the posted runnable runs there as well.
     */
    private Handler handler = new Handler();
    private ImageView adImageView;
    private Banner splashBean;
    private Runnable skipRunnable = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            // Clears the task, so MainActivity becomes its root and Back does not return to this
            // splash.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    };

    @Override
    public void onBackPressed() {
        backPressed = true;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);
        adImageView = (ImageView) findViewById(R.id.imageView_advice);
        findViewById(R.id.button_skip).setOnClickListener(this);
        if (getIntent() == null) {
            // With no intent there is nothing to show, so the exit is posted and runs just after
            // onCreate returns.
            handler.post(skipRunnable);
            return;
        }
        String path = getIntent().getStringExtra("bitmap");
        // The Banner is read only when an image path is given; otherwise splashBean stays null and
        // taps on the image do nothing.
        if (!TextUtils.isEmpty(path)) {
            try {
                Serializable object = getIntent().getSerializableExtra("splashBean");
                if (object instanceof Banner) {
                    splashBean = (Banner) object;
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
        // The delay is given in seconds with a default of 3, which the post below turns into 3000
        // ms.
        int skipTime = getIntent().getIntExtra("skipTime", 3);
        if (!TextUtils.isEmpty(path)) {
            LoadImageTools.loadFileImage(path, adImageView, this);
        }
        handler.postDelayed(skipRunnable, skipTime * 1000);
        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap counts only if the Banner has urlType 2 with a non-empty appType, or
                // urlType 1 with a non-empty bannerLink. For example, urlType "1" with an empty
                // link is ignored and the timer keeps running.
                if (splashBean == null || !((Integer.parseInt(splashBean.getUrlType()) == 2 && !TextUtils.isEmpty(splashBean.getAppType()))
                        || (Integer.parseInt(splashBean.getUrlType()) == 1 && !TextUtils.isEmpty(splashBean.getBannerLink())))) {
                    return;
                }
                // Removing the timed exit first keeps MainActivity from being started a second
                // time by the delayed runnable.
                handler.removeCallbacks(skipRunnable);
                Intent intent = new Intent(AdviceActivity.this, MainActivity.class);
                intent.putExtra("AppJumpBean", splashBean);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The pending timed exit is cancelled before leaving, so only one MainActivity launch
        // takes place.
        handler.removeCallbacks(skipRunnable);
        navigateToMain();
    }

    @Override
    protected void onDestroy() {
        // Removed before teardown so that a runnable still queued cannot launch MainActivity after
        // the splash has been closed.
        handler.removeCallbacks(skipRunnable);
        super.onDestroy();
        DisplayUtils.notifyAdviceDestroyed(backPressed);
    }
}
