package com.hihonor.community.forum.activity;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.hihonor.community.R;
import com.hihonor.community.modulebase.base.activity.BaseActivity;
import com.hihonor.community.modulebase.base.activity.WebActivity;

import java.util.ArrayList;

import unnamed.AgreementPresenter;
import unnamed.CountryLocaleHelper;
import unnamed.DisplayUtils;
import unnamed.LinkSpanHelper;
import unnamed.LoginRequired;
import unnamed.PrivacyCallback;
import unnamed.PrivacyUtil;

@LoginRequired(needLogin = false)
public class AboutActivity extends BaseActivity implements PrivacyCallback {
    private AgreementPresenter presenter;
    private TextView protocolText;
    private TextView versionText;
    private TextView copyrightText;
    /**
     * Matched as whole strings against the country code from CountryLocaleHelper, so only an exact
     * value such as "fr-FR" selects the URL-based links.
     */
    String[] supportedLocales = { "en-GB", "fr-FR", "de-DE", "it-IT", "es-ES" };
    /**
     * Raw list filled from supportedLocales in setupAgreement so that contains can be used for the
     * lookup.
     */
    ArrayList localeList = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        protocolText = (TextView) findViewById(R.id.textView_about_protocal);
        versionText = (TextView) findViewById(R.id.textView_about_version);
        copyrightText = (TextView) findViewById(R.id.tv_message);
        copyrightText.setText(getResources().getString(R.string.copyright_2014_2018_honor_technology_co_ltd_new));
        versionText.setText(DisplayUtils.getVersionName(this));
        presenter = new AgreementPresenter(this, this);
        // Without LinkMovementMethod, the clickable spans set on this text would not react to
        // taps.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        // Runs after the presenter is created, because the fallback branch calls
        // presenter.loadAgreement.
        setupAgreement();
    }

    @Override
    public void onPolicyStateChanged(boolean show) {

    }

    @Override
    public void onPactResult(boolean isChecked) {

    }

    @Override
    public void onLinkClick(int type, String value) {

    }

    public void setupAgreement() {
        // Appends all five tags on every call, so the list grows with each call, but contains
        // gives the same answer.
        for(int i=0;i<supportedLocales.length;i++) {
            localeList.add(supportedLocales[i]);
        }

        String currentCountry = CountryLocaleHelper.getCountryCode(this);
        // For example "de-DE" takes the URL branch, while "de" or any unlisted tag takes the
        // presenter branch.
        if (localeList.contains(currentCountry)) {
            setupProtocolText();
        } else {
            presenter.loadAgreement(1);
            presenter.loadAgreement(2);
            LinkSpanHelper.LinkClickListener listener = new LinkSpanHelper.LinkClickListener() {
                @Override
                public void onLinkClick(String id) {
                    // The ids are crossed over: link "1" opens legacy type 2 and link "2" opens
                    // legacy type 1; any other id does nothing.
                    switch(id) {
                        case "1":
                            WebActivity.startWithLegacyType(AboutActivity.this, 2);
                            break;
                        case "2":
                            WebActivity.startWithLegacyType(AboutActivity.this, 1);
                            break;
                    }
                }
            };
            // The template's two placeholders are filled with "1" and "2", and these become the
            // ids the listener above receives when a link is tapped.
            SpannableStringBuilder span = LinkSpanHelper.buildLinkText(String.format(getString(R.string.about_protocol_new), "1", "2"), listener,getResources().getColor(R.color.textColorMainBlue), true);
            protocolText.setText(span);
        }
    }

    /**
     * Used only when the country code is listed; the links carry the URLs themselves, so no
     * agreement is requested from the presenter on this path.
     */
    private void setupProtocolText() {
        LinkSpanHelper.LinkClickListener listener = new LinkSpanHelper.LinkClickListener() {
            @Override
            public void onLinkClick(String link) {
                WebActivity.startWithUrlAndTitle(AboutActivity.this, link, link);
            }
        };
        String protocolTextString = getString(R.string.about_protocol_new);
        ArrayList agreeUrls = PrivacyUtil.getPrivacyTexts(this);
        // The same template is filled with the first two agreement URLs, so getPrivacyTexts must
        // return at least two entries. The clicked URL is passed to startWithUrlAndTitle both as
        // address and as title.
        SpannableStringBuilder span = LinkSpanHelper.buildLinkText(String.format(protocolTextString, agreeUrls.get(0), agreeUrls.get(1)), listener, getResources().getColor(R.color.textColorMainBlue), true);
        protocolText.setText(span);
    }
}
