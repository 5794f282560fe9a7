/*
 * Launch screen that waits for three gates before moving on: a banner result, a subscription or
 * privacy result, and a one-second timer. Each gate is set by its own callback, which then calls
 * tryProceed, so whichever arrives last triggers the next step. The next step either opens the
 * language selector, when a privacy popup is needed, or AdviceActivity with any cached banner.
 * skipToMain overrides the gates and goes straight to the language selector. onDestroy disposes
 * the privacy subscription and resets PrivacyUtil.
 */
package com.hihonor.community.forum.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.hihonor.community.R;
import com.hihonor.community.modulebase.base.activity.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import unnamed.LogUtil;
import unnamed.Banner;
import unnamed.BannerData;
import unnamed.BannerPresenter;
import unnamed.CountryLocaleHelper;
import unnamed.CryptoUtils;
import unnamed.DisplayUtils;
import unnamed.EnvironmentConfig;
import unnamed.FileOperationView;
import unnamed.LoginRequired;
import unnamed.NetworkSettings;
import unnamed.SpUtil;
import unnamed.PrivacyInfo;
import unnamed.PrivacyUtil;
import unnamed.ThirdAccountManager;

@LoginRequired
public class SplashActivity2 extends BaseActivity implements FileOperationView {
    private static final String TAG = "SplashActivity2";

    private Banner splashBean;
    private File cacheFile;
    private BannerPresenter presenter;
    private ImageView splashImage;
    /**
     * adLoaded, adReady and timerDone are the three gates tryProceed checks. Banner callbacks set
     * adLoaded, subscription and privacy callbacks set adReady, and the timer sets timerDone.
     */
    private boolean adLoaded = false;
    private boolean adReady = false;
    private boolean timerDone = false;
    /**
     * Passed to DisplayUtils.setExiting in onDestroy; set by a back press or a cancelled
     * agreement.
     */
    private boolean exitRequested = false;
    private PrivacyInfo popupInfo;
    private Disposable subscription;
    private String openId;

    private void prepareSplashUi() {
        splashImage = (ImageView)findViewById(R.id.splash_iv);
        // Sets the one-second minimum before the splash can move on.
        splashImage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Once the user has left the splash screen, nothing more is opened.
                    if (isFinishing()) {
                        return;
                    }
                    timerDone = true;
                    tryProceed();
                }
            }, 1000L);
    }

    private void preparePopupInfo() {
        // A popup is needed only when both agreement checks are false. Entries 1 and 0 of the
        // privacy texts go to PrivacyInfo in that order, with status 2.
        if (!PrivacyUtil.isAgreed() && !PrivacyUtil.isAgreedCurrentVersion()) {
            ArrayList<String> miniTextAndRealText = PrivacyUtil.getPrivacyTexts(this);
            popupInfo = new PrivacyInfo(miniTextAndRealText.get(1), miniTextAndRealText.get(0), getString(R.string.pactId));
            popupInfo.shouldShow = true;
            popupInfo.status = 2;
        } else {
            popupInfo = new PrivacyInfo(false, 0);
        }
    }

    @SuppressLint("CheckResult")
    private void subscribePush() {
        // The stored open ID and JWT are encrypted. With an empty open ID, or with no presenter
        // because the policy or the network permission was not granted, submitSign is skipped and
        // onSubscribeComplete still sets adReady.
        String encryptedOpenId = (String)SpUtil.get("KEY_OPEN_ID", "");
        openId = CryptoUtils.decrypt(encryptedOpenId);
        String encryptedJwt = (String)SpUtil.get("KEY_JWT", "");
        String jwt = CryptoUtils.decrypt(encryptedJwt);
        if (TextUtils.isEmpty(openId) || presenter == null) {
            onSubscribeComplete();
        } else {
            presenter.submitSign(jwt, openId);
        }
        LogUtil.log(TAG, "subscribe: " + encryptedOpenId + "---*********");
    }

    private void showPopupOrAdvice() {
        // popupInfo is cleared after acting, so a later tryProceed rebuilds it from the current
        // PrivacyUtil state.
        if (popupInfo == null) {
            return;
        }
        if (popupInfo.shouldShow) {
            LogUtil.log(TAG, "需要弹窗");
            // When a popup is needed, this screen opens the language selector and closes instead
            // of opening AdviceActivity.
            CountryLocaleHelper.openLanguageSelector(this);
            finish();
        } else {
            LogUtil.log(TAG, "不需要弹窗");
            openAdvice();
        }
        popupInfo = null;
    }

    private void openAdvice() {
        Intent intent = new Intent(this, AdviceActivity.class);
        // Without a cached banner file, AdviceActivity starts with no extras. A skip time of "0"
        // becomes 3; for example "5" stays 5.
        if (cacheFile != null) {
            try {
                intent.putExtra("bitmap", cacheFile.getCanonicalPath());
            } catch (IOException ex) {
                LogUtil.log(TAG, ex.getMessage());
            }
            intent.putExtra("skipTime", Integer.parseInt(splashBean.getSkipTime()) == 0 ? 3 : Integer.parseInt(splashBean.getSkipTime()));
            intent.putExtra("splashBean", splashBean);
        }
        startActivity(intent);
        finish();
    }

    private boolean skipToMain = false;

    private void tryProceed() {
        // skipToMain takes priority over the gates; onCreate sets it for the listed sites or when
        // a country must still be chosen.
        if (skipToMain) {
            CountryLocaleHelper.openLanguageSelector(this);
            finish();
            return;
        }
        // All three gates must be true; an earlier call with any gate still false does nothing.
        if (adReady && adLoaded && timerDone) {
            if (popupInfo == null) {
                preparePopupInfo();
            }
            showPopupOrAdvice();
        }
    }

    @Override
    public void onSubscribeComplete() {
        // Clearing popupInfo makes tryProceed rebuild it before deciding between the popup and the
        // advice screen.
        popupInfo = null;
        adReady = true;
        tryProceed();
    }

    @Override
    public void onBannerUnavailable() {
        adLoaded = true;
        tryProceed();
    }

    @Override
    public void setProgressVisible(boolean isShow) {
        if (!isShow) {
            // The consumer subscribes before checkPrivacy is called, so it is in place when the
            // check runs.
            subscription = PrivacyUtil.getInstance(getApplicationContext()).getObservable().subscribe(new Consumer<PrivacyInfo>() {
                @Override
                public void accept(PrivacyInfo privacyInfo) throws Exception {
                    // If the privacy dialog must show, it opens and adReady stays false; otherwise
                    // the gate opens.
                    if (privacyInfo.shouldShow) {
                        LogUtil.log(TAG, "开始弹窗");
                        PrivacyUtil.getInstance(getApplicationContext()).startPrivacyDialog(SplashActivity2.this, privacyInfo.getPactId(),
                            privacyInfo.getPrivacyUrl(), privacyInfo.getServiceUrl(), privacyInfo.getHint());
                    } else {
                        adReady = true;
                        tryProceed();
                    }
                }
            });

            PrivacyUtil.getInstance(getApplicationContext()).checkPrivacy();
        } else {
            adReady = true;
            tryProceed();
        }
    }

    @Override
    public void onError() {
        presenter.checkSignIn(openId, "0");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On request code 9898, an accepted agreement opens the advice screen directly, skipping
        // the gates. A cancel marks the app as exiting.
        if (requestCode == 9898) {
            if (resultCode == RESULT_OK) {
                LogUtil.log(TAG, "协议 result ok");
                openAdvice();
            } else if (resultCode == RESULT_CANCELED) {
                LogUtil.log(TAG, "协议 result canceled");
                exitRequested = true;
                DisplayUtils.setExiting(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Recorded so that onDestroy passes the exit state to DisplayUtils.
        exitRequested = true;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash2);

        boolean isValidEntry = true;
        // A launcher intent that reaches an already running task only closes this screen.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && Intent.ACTION_MAIN.equals(action)) {
                    // isValidEntry false skips all setup below, so no timer is posted and the
                    // screen only finishes.
                    isValidEntry = false;
                    finish();
                }
            }
        }

        if (isValidEntry) {
            // Must run before subscribePush reads SpUtil.
            SpUtil.init(getApplicationContext());
            if (!CountryLocaleHelper.needsCountrySelection(getApplicationContext())) {
                EnvironmentConfig selectedCountry =
                        CountryLocaleHelper.findCountry(this, CountryLocaleHelper.getCountryCode(this));
                // For these sites, stored account data is cleared and the selector opens at once.
                // The return happens before prepareSplashUi, so no timer is posted.
                if (selectedCountry.getSite().equals("id") ||
                        selectedCountry.getSite().equals("vn") ||
                        selectedCountry.getSite().equals("th") ||
                        selectedCountry.getSite().equals("ph") ||
                        selectedCountry.getSite().equals("pk") ||
                        selectedCountry.getSite().equals("in") ||
                        selectedCountry.getSite().equals("pl")) {
                    ThirdAccountManager.getInstance().clearAccountData();
                    skipToMain = true;
                    tryProceed();
                    return;
                }
                // The banner loads only with the current agreement and network permission;
                // otherwise adLoaded opens at once.
                if (PrivacyUtil.getInstance(getApplicationContext()).isAgreedCurrentVersion() && NetworkSettings.isNetworkPermissionGranted(this)) {
                    presenter = new BannerPresenter(this, this);
                    presenter.loadBanner();
                } else {
                    adLoaded = true;
                    tryProceed();
                }
                // Runs whether or not a presenter exists; with no presenter it completes
                // immediately and sets adReady.
                subscribePush();
            } else {
                // The selector opens only when the one-second timer calls tryProceed.
                skipToMain = true;
            }

            prepareSplashUi();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the privacy consumer from acting on a finished activity.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
        // Resets the PrivacyUtil singleton so the next launch starts from fresh privacy state.
        PrivacyUtil.resetInstance();
        DisplayUtils.setExiting(exitRequested);
    }

    @Override
    public void onFileReady(File file, BannerData info) {
        // Only the first banner is kept; the file it came with is passed on to AdviceActivity.
        splashBean = info.getBanners().get(0);
        cacheFile = file;
        adLoaded = true;
        tryProceed();
    }
}
