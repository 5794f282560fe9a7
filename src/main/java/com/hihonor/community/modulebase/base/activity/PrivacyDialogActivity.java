/*
 * Runs the privacy consent flow as a two-page dialog held in fragments. The first page shows the
 * policy text, links, an agree checkbox and agree and cancel buttons; for country codes in the
 * extended list, agreeing switches to a second page with a scrollable permission notice. onCreate
 * reads the pact id and URLs from the intent and resolves the country before both pages are built;
 * the second page's fragment is added only on its first switchPage call. A link tap either opens a
 * URL in WebActivity or fetches agreement HTML through AgreementPresenter, whose onLinkClick
 * callback caches it statically for WebActivity. Agreement is signed remotely for a logged-in
 * account and otherwise recorded locally, and the result code tells the caller which way the user
 * chose.
 */
package com.hihonor.community.modulebase.base.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AgreementPresenter;
import unnamed.AppStrings;
import unnamed.CountryLocaleHelper;
import unnamed.DialogHelper;
import unnamed.DisplayUtils;
import unnamed.EnvironmentConfig;
import unnamed.LayoutIds;
import unnamed.LinkSpanHelper;
import unnamed.LogUtil;
import unnamed.LoginRequired;
import unnamed.NetworkSettings;
import unnamed.PrivacyCallback;
import unnamed.PrivacyUtil;
import unnamed.RawResIds;
import unnamed.ResColors;
import unnamed.ResIds;
import unnamed.SpUtil;
import unnamed.ThirdAccountManager;
import unnamed.ViewFragment;

/**
 * 隐私政策弹框
 */
@LoginRequired(needLogin = false)
public class PrivacyDialogActivity extends BaseActivity implements View.OnClickListener, PrivacyCallback {

    TextView mainText;

    TextView secondMainText;

    TextView agreeButton;

    TextView cancelButton;

    TextView hiddenText;

    TextView secondAgreeButton;

    TextView cancelButtonAlt;

    TextView secondDialogText;

    TextView footerText;

    /**
     * Set from the intent, then replaced by the resource URL in loadPolicyLinks when the country
     * code is a basic language.
     */
    String privacyUrl;

    /**
     * Version id recorded as agreed in finishWithAgree and sent with signPact; readIntentExtras
     * reports failure when it is empty.
     */
    String pactId;

    String pactUrl;

    /**
     * Consent is read from isSelected, which the click listener toggles and setupFirstPage starts
     * at true; the checked state only drives the agree button background.
     */
    CheckBox agreeCheckBox;

    LinearLayout footerLayout;
    ImageView closeImage;
    /**
     * HTML fetched through the presenter is kept here so WebActivity opened with type 2 can read
     * it; userAgreementHtml serves type 1 the same way.
     */
    public static String privacyPolicyHtml;
    public static String userAgreementHtml;
    private TextView userTextView;
    private TextView privacyTextView;
    private View firstView;
    private View secondView;
    private ViewFragment firstFragment;
    private ViewFragment secondFragment;
    /**
     * Holds the last transaction begun; setupFirstPage and switchPage each begin a fresh one
     * because a committed transaction cannot be reused.
     */
    private FragmentTransaction fragmentManager;
    private List<String> basicLanguages;
    private List<String> extendedLanguages;
    /**
     * Agreement type passed to loadAgreement: 2 for the privacy policy, 1 for the user agreement,
     * matching the cases in onLinkClick.
     */
    private int pendingType = 2;
    private String[] basicLanguageTags = {"en-GB", "fr-FR", "de-DE", "it-IT", "es-ES"};
    /**
     * Every basic tag is also in this list, so a basic-language country always gets the extended
     * layout and the second page too.
     */
    private String[] extendedLanguageTags = {"en-GB", "fr-FR", "de-DE", "it-IT", "es-ES", "cs-CZ", "ru-RU"};

    private boolean isBasicLanguage = false;
    private boolean isExtendedLanguage = false;
    private AgreementPresenter presenter;
    /**
     * Shared by all link listeners, so a tap on any link suppresses taps on every other link for
     * the next 3000 ms.
     */
    private long lastClickTime = 0;
    ArrayList languageList = new ArrayList();

    /**
     * Country config resolved in onCreate; a site value of "ru" makes the checkbox mandatory. The
     * checkbox listener and onClick both call getSite on it, so it must be set before the first
     * page is built.
     */
    private EnvironmentConfig currentLanguage;

    // 加载隐私协议和用户协议链接
    private void loadPolicyLinks(Context context) {
        // Overwrites any URLs read from the intent; initData calls it only for basic-language
        // country codes.
        privacyUrl = context.getResources().getString(AppStrings.privacyPolicyUrl);
        pactUrl = context.getResources().getString(AppStrings.userAgreementUrl);
    }

    /**
     * 生成页面跳转Intent
     *
     * @param context    上下文
     * @param pactId     协议id
     * @param privacyUrl 隐私政策链接
     * @param pactUrl    协议链接
     * @param pactDesc   协议描述
     * @return Intent
     */
    public static Intent createIntent(Context context, String pactId, String privacyUrl, String pactUrl,
                                      String pactDesc) {
        // The keys must match those read back in readIntentExtras, and pactId must be non-empty or
        // onCreate finishes the activity.
        Intent intent =  new Intent(context, PrivacyDialogActivity.class);
        intent.putExtra("KEY_PACT_ID", pactId);
        intent.putExtra("KEY_PACT_URL", pactUrl);
        intent.putExtra("KEY_PACT_DESC", pactDesc);
        intent.putExtra("KEY_PRIVACY_URL", privacyUrl);
        return intent;
    }

    // 成员变量初始化
    private void initData() {
        closeImage = findViewById(ResIds.closeImage);
        basicLanguages = Arrays.asList(basicLanguageTags);
        extendedLanguages = Arrays.asList(extendedLanguageTags);
        new DialogHelper(this);
        presenter = new AgreementPresenter(this, this);
        String currentLanguage = CountryLocaleHelper.getCountryCode(this);
        // A code such as "fr-FR" matches both lists, "cs-CZ" or "ru-RU" only the extended one, and
        // any other code neither.
        isBasicLanguage = basicLanguages.contains(currentLanguage);
        isExtendedLanguage = extendedLanguages.contains(currentLanguage);
        // Runs after readIntentExtras, so these resource URLs replace the ones from the intent.
        if (isBasicLanguage) {
            // 加载链接url
            loadPolicyLinks(this);
        }

        for (int i = 0; i < basicLanguageTags.length; i++) {
            languageList.add(basicLanguageTags[i]);
        }
    }

    /**
     * 初始化第一页
     */
    @SuppressLint("StringFormatInvalid")
    private void setupFirstPage() {
        fragmentManager = getSupportFragmentManager().beginTransaction();

        // The extended layout is not searched for the separate privacy and user text views, so
        // those fields stay null on that path; the setText calls below are guarded for this.
        if (isExtendedLanguage) {
            firstView = LayoutInflater.from(this).inflate(LayoutIds.dialogPrivacyFirstExtended, null);
        } else {
            firstView = LayoutInflater.from(this).inflate(LayoutIds.dialogPrivacyFirst, null);
            privacyTextView = firstView.findViewById(ResIds.privacyText);
            userTextView = firstView.findViewById(ResIds.userText);
            userTextView.setMovementMethod(LinkMovementMethod.getInstance());
            privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        firstView.setMinimumWidth(DisplayUtils.getScreenWidth(this));
        // Both first-page layouts must contain these ids.
        this.mainText = firstView.findViewById(ResIds.contentText);
        this.agreeButton = firstView.findViewById(ResIds.agreeButton);
        this.cancelButton = firstView.findViewById(ResIds.cancelButton);
        this.hiddenText = firstView.findViewById(ResIds.dialogLinkText);
        agreeCheckBox = firstView.findViewById(ResIds.agreeCheckBox);
        footerText = firstView.findViewById(ResIds.footerText);
        footerLayout = firstView.findViewById(ResIds.footerLayout);
        mainText.setMovementMethod(LinkMovementMethod.getInstance());
        agreeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the selected state, which is what onClick reads as consent.
                agreeCheckBox.setSelected(!agreeCheckBox.isSelected());
            }
        });
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // currentLanguage here is the EnvironmentConfig field, not the String local
                // declared further down this method. Only for the "ru" site does unchecking grey
                // out the agree button; elsewhere it stays enabled.
                if ("ru".equals(currentLanguage.getSite())) {
                    if (isChecked) {
                        agreeButton.setBackground(getDrawable(RawResIds.bgAgreeEnabled));
                    } else {
                        agreeButton.setBackground(getDrawable(RawResIds.bgAgreeDisabled));
                    }
                } else {
                    agreeButton.setBackground(getDrawable(RawResIds.bgAgreeEnabled));
                }
            }
        });
        String pactTemplate;
        // 扩展语言使用另一套文案
        if (isExtendedLanguage) {
            // The format argument is the privacy URL, which LinkSpanHelper turns into a tappable
            // span in the link color.
            pactTemplate = String.format(getString(AppStrings.privacyDescExtended), privacyUrl);
        } else {
            pactTemplate = String.format(getString(AppStrings.privacyDesc), privacyUrl);
        }
        SpannableStringBuilder pactDesc = LinkSpanHelper.buildLinkText(pactTemplate,
                new LinkSpanHelper.LinkClickListener() {
            @Override
            public void onLinkClick(String tag) {
                LogUtil.debug("PrivaClick", "click");
                long currentTime = System.currentTimeMillis();
                // Example: a tap at 10000 ms sets lastClickTime; a tap at 12500 (difference 2500)
                // is ignored, one at 13001 passes.
                if (currentTime - lastClickTime > 3000) { //两次点击间隔超过3000毫秒才响应
                    lastClickTime = currentTime;
                    // Basic languages open the URL directly; others fetch the policy HTML off the
                    // main thread, and the result comes back through onLinkClick(int, String).
                    if (isBasicLanguage) {
                        WebActivity.startWithUrl(PrivacyDialogActivity.this, privacyUrl);
                    } else {
                        pendingType = 2;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                presenter.loadAgreement(pendingType);
                            }
                        }).start();
                    }
                }
            }
        }, getResources().getColor(ResColors.linkColor), true);

        mainText.setText(pactDesc);

        // Consent starts selected and the button starts enabled, whatever the layout's checked
        // state is.
        agreeCheckBox.setSelected(true);
        agreeButton.setBackground(getDrawable(RawResIds.bgAgreeEnabled));

        // Built from the privacy link text and URL; taps open the privacy policy (type 2), and it
        // is shown in privacyTextView.
        SpannableStringBuilder userAgreement = LinkSpanHelper.buildLinkText(
                String.format(getResources().getString(AppStrings.privacyLinkText), privacyUrl),
                new LinkSpanHelper.LinkClickListener() {
                    @Override
                    public void onLinkClick(String tag) {
                        LogUtil.debug("PrivaClick", "click");
                        long currentTime = System.currentTimeMillis();
                        if (currentTime - lastClickTime > 3000) { //两次点击间隔超过3000毫秒才响应
                            lastClickTime = currentTime;
                            if (isBasicLanguage) {
                                WebActivity.startWithUrl(PrivacyDialogActivity.this, privacyUrl);
                            } else {
                                pendingType = 2;
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        presenter.loadAgreement(pendingType);
                                    }
                                }).start();
                            }
                        }
                    }
                }, getResources().getColor(ResColors.linkColor), true);
        // Built from the agreement link text and pactUrl; taps open the user agreement (type 1),
        // and it is shown in userTextView.
        SpannableStringBuilder privacyDesc = LinkSpanHelper.buildLinkText(
                String.format(getString(AppStrings.agreementLinkText), pactUrl),
                new LinkSpanHelper.LinkClickListener() {
            @Override
            public void onLinkClick(String tag) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > 3000) { //两次点击间隔超过3000毫秒才响应
                    lastClickTime = currentTime;
                    if (isBasicLanguage) {
                        WebActivity.startWithUrl(PrivacyDialogActivity.this, pactUrl);
                    } else {
                        pendingType = 1;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                presenter.loadAgreement(pendingType);
                            }
                        }).start();
                    }
                }
            }
        }, getResources().getColor(ResColors.linkColor), true);

        // Only the standard layout provides these views; with the extended layout they are null.
        if (!isExtendedLanguage) {
            privacyTextView.setText(userAgreement);
            userTextView.setText(privacyDesc);
        }
        hiddenText.setVisibility(View.GONE);

        String currentLanguage = CountryLocaleHelper.getCountryCode(this);
        // Countries outside the extended list show the footer with tappable links; extended ones
        // hide it, recolor the agree text and keep consent selected.
        if (!extendedLanguages.contains(currentLanguage)) {
            footerLayout.setVisibility(View.VISIBLE);
            footerText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            footerLayout.setVisibility(View.GONE);
            agreeButton.setTextColor(getResources().getColor(ResColors.agreeTextColor));
            agreeCheckBox.setSelected(true);
        }

        SpannableStringBuilder bottomPrivacyDesc = LinkSpanHelper.buildLinkText(
                String.format(getString(AppStrings.footerPrivacyText), ""),
                new LinkSpanHelper.LinkClickListener() {
            @Override
            public void onLinkClick(String tag) {
                LogUtil.debug("PrivaClick", "click");
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > 3000) { //两次点击间隔超过3000毫秒才响应
                    lastClickTime = currentTime;
                    if (isBasicLanguage) {
                        WebActivity.startWithUrl(PrivacyDialogActivity.this, privacyUrl);
                    } else {
                        pendingType = 2;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                presenter.loadAgreement(pendingType);
                            }
                        }).start();
                    }
                }
            }
        }, getResources().getColor(ResColors.linkColor), true);

        footerText.setText(bottomPrivacyDesc);

        // Both buttons route to onClick, which tells them apart by view id.
        agreeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Only the first page is added now; the second is added when it is first shown.
        firstFragment = new ViewFragment(firstView);
        fragmentManager.add(ResIds.fragmentContainer, firstFragment);
        fragmentManager.commit();
    }

    /**
     * 初始化第二页
     *
     */
    private void setupSecondPage() {
        // 第二页的布局视图
        secondView = LayoutInflater.from(this).inflate(LayoutIds.dialogPrivacySecond, null);
        secondView.setMinimumWidth(DisplayUtils.getScreenWidth(this));
        secondMainText = secondView.findViewById(ResIds.contentText);
        secondAgreeButton = secondView.findViewById(ResIds.secondAgreeButton);
        cancelButtonAlt = secondView.findViewById(ResIds.secondCancelButton);
        secondDialogText = secondView.findViewById(ResIds.dialogLinkText);
        // Caps height at 70% of the screen width, e.g. 1080 px gives 756 px after truncation;
        // longer HTML scrolls through ScrollingMovementMethod.
        secondMainText.setMaxHeight((int) (DisplayUtils.getScreenWidth(this) * 0.7));
        secondMainText.setText(Html.fromHtml(getString(AppStrings.permissionDescHtml)));
        secondMainText.setMovementMethod(ScrollingMovementMethod.getInstance());
        secondDialogText.setMovementMethod(LinkMovementMethod.getInstance());

        // 第二页的文字
        SpannableStringBuilder dialogDesc = LinkSpanHelper.buildLinkText(String.format(getString(AppStrings.agreementLinkText),
                        pactUrl), new LinkSpanHelper.LinkClickListener() {
                    @Override
                    public void onLinkClick(String tag) {
                        long currentTime = System.currentTimeMillis();
                        if (currentTime - lastClickTime > 3000) { //两次点击间隔超过3000毫秒才响应
                            lastClickTime = currentTime;
                            if (isBasicLanguage) {
                                WebActivity.startWithUrl(PrivacyDialogActivity.this, pactUrl);
                            } else {
                                // Second-page link always targets the user agreement (type 1).
                                pendingType = 1;
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        presenter.loadAgreement(pendingType);
                                    }
                                }).start();
                            }
                        }
                    }
                }, getResources().getColor(ResColors.linkColor),
                true);

        secondDialogText.setText(dialogDesc);
        secondAgreeButton.setOnClickListener(this);
        cancelButtonAlt.setOnClickListener(this);
        // Created but not added; switchPage adds it to the container the first time it is shown.
        secondFragment = new ViewFragment(secondView);
    }

    private void submitPact() {
        // Network permission is granted first. Unless the login state is 2 and an open id exists,
        // agreement is recorded locally at once; otherwise it is signed remotely and completion
        // waits for onPactResult.
        NetworkSettings.setNetworkPermission(this, true);
        String openId = ThirdAccountManager.getInstance().getOpenId();
        if (ThirdAccountManager.getInstance().getLoginState().getState() != 2
                || TextUtils.isEmpty(openId)) {
            finishWithAgree();
        } else {
            String userType = (String) SpUtil.get("KEY_USER_TYPE", "");
            presenter.signPact(openId, pactId, userType, true);
        }
    }

    /**
     * 切换页面
     *
     * @param from 当前Fragment
     * @param to   目标Fragment
     */
    private void switchPage(ViewFragment from, ViewFragment to) {
        // The close image is hidden while moving off the first page and shown again when returning
        // to it.
        if (from == firstFragment) {
            closeImage.setVisibility(View.INVISIBLE);
        } else {
            closeImage.setVisibility(View.VISIBLE);
        }
        fragmentManager = getSupportFragmentManager().beginTransaction();
        // A fragment's first show needs add; later shows only unhide it, so the same instance is
        // reused.
        if (!to.isAdded()) {
            fragmentManager.hide(from);
            fragmentManager.add(ResIds.fragmentContainer, to);
        } else {
            fragmentManager.hide(from);
            fragmentManager.show(to);
        }
        fragmentManager.commit();
    }

    @Override
    public void onLinkClick(int type, String html) {
        // Presenter callback for loadAgreement: the HTML is cached statically before WebActivity
        // starts, because WebActivity reads it from these fields by type. Other types are ignored.
        switch (type) {
            case 2:
                PrivacyDialogActivity.privacyPolicyHtml = html;
                WebActivity.startWithType(this, 2);
                break;
            case 1:
                PrivacyDialogActivity.userAgreementHtml = html;
                WebActivity.startWithType(this, 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPolicyStateChanged(boolean showCloseBtn) {
    }

    @Override
    public void onPactResult(boolean success) {
        // A failed signing keeps the dialog open with a toast so the user can try again.
        if (success) {
            finishWithAgree();
        } else {
            showToast(getString(AppStrings.pactSubmitFailed));
        }
    }

    /**
     * 同意隐私政策,返回成功结果
     */
    public void finishWithAgree() {
        // Stores the pact id as the agreed version before marking agreement, then returns
        // RESULT_OK to the caller.
        PrivacyUtil.setAgreedVersion(pactId);
        PrivacyUtil.setAgreed();
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * 拒绝隐私政策,返回取消结果
     */
    public void finishWithReject() {
        // Stores "0" as the agreed version and clears account data; network permission is revoked
        // only when no earlier agreement is recorded, so a user who agreed before keeps network
        // access.
        PrivacyUtil.setAgreedVersion("0");
        setResult(Activity.RESULT_CANCELED);
        ThirdAccountManager.getInstance().clearAccountData();
        if (!PrivacyUtil.isAgreed()) {
            NetworkSettings.setNetworkPermission(this, false);
        }
        finish();
    }

    public boolean readIntentExtras() {
        Intent intent = getIntent();
        // A missing intent leaves the fields unchanged; only a non-empty pact id counts as
        // success.
        if (intent != null) {
            this.pactId = intent.getStringExtra("KEY_PACT_ID");
            this.pactUrl = intent.getStringExtra("KEY_PACT_URL");
            this.privacyUrl = intent.getStringExtra("KEY_PRIVACY_URL");
        }
        if (!TextUtils.isEmpty(pactId)) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back from the second page returns to the first and resets the pending type to the
        // privacy policy; back from the first page counts as rejection.
        if (secondFragment.isVisible()) {
            switchPage(secondFragment, firstFragment);
            pendingType = 2;
        } else {
            finishWithReject();
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityPrivacyDialog);
        getIntent();
        // Must be resolved before setupFirstPage, since its checkbox listener and onClick read it.
        currentLanguage = CountryLocaleHelper.findCountry(this, CountryLocaleHelper.getCountryCode(this));
        // Runs before initData so loadPolicyLinks can override the intent URLs for basic
        // languages.
        if (!readIntentExtras()) {
            finish();
        }
        initData();
        setupFirstPage();
        setupSecondPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The second page's agree button signs in the same way as submitPact.
        if (id == ResIds.secondAgreeButton) {
            NetworkSettings.setNetworkPermission(this, true);
            String openId = ThirdAccountManager.getInstance().getOpenId();
            if (ThirdAccountManager.getInstance().getLoginState().getState() != 2
                    || TextUtils.isEmpty(openId)) {
                finishWithAgree();
            } else {
                String userType = (String) SpUtil.get("KEY_USER_TYPE", "");
                presenter.signPact(openId, pactId, userType, true);
            }
        } else if (id == ResIds.agreeButton) {
            // PushNotice is cleared first; it stays cleared for the "ru" site and is rewritten
            // below for other sites.
            SpUtil.remove("PushNotice");
            // For the "ru" site consent is mandatory: without the checkbox selected the button is
            // greyed and nothing proceeds.
            if ("ru".equals(currentLanguage.getSite())) {
                if (agreeCheckBox.isSelected()) {
                    if (isExtendedLanguage) {
                        switchPage(firstFragment, secondFragment);
                    } else {
                        submitPact();
                    }
                } else {
                    agreeButton.setBackground(getDrawable(RawResIds.bgAgreeDisabled));
                }
            } else {
                // Other sites proceed either way, storing "1" when the checkbox is selected and
                // "2" when not.
                if (agreeCheckBox.isSelected()) {
                    SpUtil.put("PushNotice", "1");
                } else {
                    SpUtil.put("PushNotice", "2");
                }
                if (isExtendedLanguage) {
                    switchPage(firstFragment, secondFragment);
                } else {
                    submitPact();
                }
            }
        } else if (id == ResIds.secondCancelButton || id == ResIds.cancelButton) {
            // Cancel on either page is a rejection.
            finishWithReject();
        }
    }
}
