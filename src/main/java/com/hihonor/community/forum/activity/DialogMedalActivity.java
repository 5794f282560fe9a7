/*
 * Shows one medal's details in a dialog-styled activity. It reads the medal id and type from the
 * launching intent and asks MedalPresenter for the detail; the presenter calls back into
 * onPostDataLoaded, which fills the icon, title, description and progress text and configures the
 * receive button from the claim status. Tapping that button either claims the medal through the
 * presenter, with the outcome arriving in onUserInfoChanged, or opens the medal's task link. The
 * status and jumpUrl fields are shared between the load callback and the click handler, so a tap
 * on the button before any data has arrived does nothing.
 */
package com.hihonor.community.forum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hihonor.community.R;
import com.hihonor.community.bean.MedalInfo;
import com.hihonor.community.bean.MedalInfo2;
import com.hihonor.community.bean.MedalProgress;
import com.hihonor.community.bean.MedalSummary;
import com.hihonor.community.bean.PostShareBean;
import com.hihonor.community.modulebase.base.activity.BaseActivity;
import com.hihonor.community.util.DateUtils;
import com.hihonor.community.util.SpannableUtil;
import com.hihonor.community.util.UrlRouter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import unnamed.BaseResponse;
import unnamed.LoadImageTools;
import unnamed.MedalPresenter;
import unnamed.MedalView;
import unnamed.ThirdAccountManager;

public class DialogMedalActivity extends BaseActivity implements MedalView, View.OnClickListener {

    private MedalPresenter presenter;
    private ImageView iconView;
    private TextView titleView;
    private TextView detailsView;
    private TextView progressView;
    private TextView receiveView;
    private ImageView closeView;
    /**
     * Read from the "medalId" intent extra; used for both the detail request and the claim
     * request.
     */
    private String medalId;
    /**
     * Task link from the latest loaded progress; only assigned when the claim status is "0", so
     * otherwise it keeps an earlier value or stays null.
     */
    private String jumpUrl;

    /**
     * Also run from onNewIntent, so each call re-binds the views, builds a fresh presenter and
     * issues a new detail request. The open id is passed as both of the first two arguments, and a
     * missing "medalType" extra is sent as "0".
     */
    private void initView() {
        medalId = getIntent().getStringExtra("medalId");
        int medalStatus = getIntent().getIntExtra("medalType",0);
        iconView = findViewById(R.id.iv_icon);
        titleView = findViewById(R.id.medal_title);
        detailsView = findViewById(R.id.medal_details);
        progressView = findViewById(R.id.medal_progress);
        receiveView = findViewById(R.id.tv_receive);
        closeView = findViewById(R.id.close);
        closeView.setOnClickListener(this);
        receiveView.setOnClickListener(this);
        this.presenter = new MedalPresenter(this,this);
        presenter.loadMedalDetail(ThirdAccountManager
            .getInstance()
            .getOpenId(), ThirdAccountManager
            .getInstance()
            .getOpenId(), String.valueOf(medalStatus), medalId);
    }

    private void initData() {

    }

    @Override
    public void onNoticesLoaded(MedalInfo2 medal, List<MedalSummary> summaries) { }

    @Override
    public void handleNoticeData(MedalSummary notice) { }

    private void initState() { }

    /**
     * Claim status from the latest progress; "0", "1" and "2" are the values handled, and it stays
     * null until the first load.
     */
    private String status;
    private int medalType;
    @Override
    public void onUserInfoChanged(final BaseResponse response) {
        if (response != null && response.getResultCode() == 1) {
            receiveView.setBackground(getResources().getDrawable(R.drawable.textview_medal_unselect));
            receiveView.setClickable(false);
            showToast(getResources().getString(R.string.dialog_receive_success));
            EventBus.getDefault().post(new PostShareBean(0,
                "1","Claim"));
        } else {
            showToast(getResources().getString(R.string.dialog_receive_failed));
        }
    }

    @Override
    public void onPostDataLoaded(final MedalProgress progress) {
        // A null progress leaves every view as the previous load or the layout set it.
        if(progress == null){
            return;
        }
        status = progress.getClaimStatus();
        MedalInfo medalInfo = progress.getCurLevel();
        if (medalInfo != null) {
            LoadImageTools.loadImageWithSize(medalInfo.getMlAppImgpath(), iconView,this, R.color.app_image_default);
            String title = medalInfo.getMedalLevelName();
            titleView.setText(Html.fromHtml(title));
            String details = medalInfo.getMedalLevelDesc();
            detailsView.setText(Html.fromHtml(details));
        }

        // getMedalOrigin() is expected to be non-null because equals is called on it; origin "2"
        // hides both the progress line and the button.
        if(progress.getMedalOrigin().equals("2")){
            progressView.setVisibility(View.GONE);
            receiveView.setVisibility(View.GONE);
        }
        else if (medalInfo != null) {
            String threshold;
            // A null or empty threshold is shown as "0".
            if (medalInfo.getMlThresholdValue() == null || medalInfo.getMlThresholdValue().isEmpty()) {
                threshold = "0";
            } else {
                threshold = medalInfo.getMlThresholdValue();
            }
            // The format argument is an empty string, so only the resource's fixed wording
            // remains; the count and "/threshold" are then added as two separately coloured
            // pieces, for example a count of 12 and a threshold of 50 give "  12" followed by
            // "/50".
            SpannableUtil.SpannableBuilder builder = SpannableUtil.from(String.format(getResources()
                .getString(R.string.dialog_progress),""));
            builder.setText("  " + progress.getMedalCount());
            builder.setForegroundColor(getResources().getColor(R.color.dialog_progress));
            builder.setContext(this);
            builder.setText("/" + threshold);
            builder.setForegroundColor(getResources().getColor(R.color.superuser2Descs));
            progressView.setText(builder.build());
            // Status "2" hides the button and replaces the progress text with the formatted claim
            // time.
            if(status.equals("2")){//已点击
                receiveView.setVisibility(View.GONE);
                progressView.setText(DateUtils.formatFullDateTime(progress.getCurClaimTime(),this));
            } else {
                receiveView.setVisibility(View.VISIBLE);
                // For status "0", medalType 0 hides the progress line and disables the button.
                // Type 1 with no link shows a disabled receive button. Every other case, including
                // type 1 with a link, enables the button with the task label, so a tap opens
                // jumpUrl.
                if (status.equals("0")) {
                    medalType = progress.getMedalStatus();
                    jumpUrl = progress.getMedalTaskUrl();
                    if (medalType == 0) {
                        progressView.setVisibility(View.GONE);
                        receiveView.setClickable(false);
                        receiveView.setBackground(getResources().getDrawable(R.drawable.textview_medal_unselect));
                        receiveView.setText(getResources().getString(R.string.medal_detail_uncontinued));
                    } else if (medalType == 1 && TextUtils.isEmpty(jumpUrl)) {
                        receiveView.setClickable(false);
                        progressView.setVisibility(View.VISIBLE);
                        receiveView.setBackground(getResources().getDrawable(R.drawable.textview_medal_unselect));
                        receiveView.setText(getResources().getString(R.string.dialog_receive));
                    } else {
                        receiveView.setClickable(true);
                        progressView.setVisibility(View.VISIBLE);
                        receiveView.setBackground(getResources().getDrawable(R.drawable.textview_medal_roud));
                        receiveView.setText(getResources().getString(R.string.medal_detail_task));
                    }
                } else if(status.equals("1")){//可点击
                    receiveView.setClickable(true);
                    progressView.setVisibility(View.VISIBLE);
                    receiveView.setBackground(getResources().getDrawable(R.drawable.textview_medal_roud));
                    receiveView.setText(getResources().getString(R.string.dialog_receive));
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so that this close uses no enter animation for the screen below
        // and activity_out for this one.
        overridePendingTransition(0,R.anim.activity_out);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.tv_receive:
                // A claim is only sent for status "1"; any other non-null status, such as "0",
                // passes jumpUrl to UrlRouter instead.
                if ("1".equals(status)) {
                    presenter.receiveMedal(ThirdAccountManager
                        .getInstance()
                        .getOpenId(), medalId);
                } else if (status != null) {
                    UrlRouter.handleUrlClick(this, jumpUrl);
                }
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_medal_center);
        initView();
        initData();
        initState();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before initView, or getIntent would still return the old intent and
        // the detail for the previous medal would be reloaded.
        setIntent(intent);
        initView();
        initData();
        initState();
    }
}
