/*
 * Sends the user from a tapped URL, banner or topic to an in-app screen, the browser or another
 * app. handleUrlClick adds tracking parameters, parses the URL with UrlParser and checks its site
 * against the country config. Matching URLs become a TitleItem for navigateByUrlType, post URLs
 * first fetch the topic through openForumTopic, and the rest go to the browser or a mismatch
 * dialog. navigateByUrlType dispatches on URL type (1 browser, 2 in-app screen by app type, 3
 * implicit intent), and handleBannerClick applies the same scheme to Banner fields. Several paths
 * cast the Context to BaseActivity, so callers must pass one.
 */
package com.hihonor.community.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hihonor.community.R;
import com.hihonor.community.bean.TopicDetail;
import com.hihonor.community.forum.activity.MainActivity;
import com.hihonor.community.forum.activity.MyApplicationActivity;
import com.hihonor.community.forum.activity.PartDetailActivity;
import com.hihonor.community.forum.activity.PostDetailActivity;
import com.hihonor.community.forum.activity.UserInfoNewActivity;
import com.hihonor.community.modulebase.base.activity.BaseActivity;
import com.hihonor.community.modulebase.widget.GlobalDialog;
import com.hihonor.community.modulebase.widget.LoadingDialog;

import unnamed.ActivityItem;
import unnamed.Banner;
import unnamed.CountryLocaleHelper;
import io.reactivex.disposables.Disposable;
import unnamed.EnvironmentConfig;
import unnamed.ForumApi3;
import unnamed.LogUtil;
import unnamed.NetworkUtil2;
import io.reactivex.Observer;
import unnamed.TitleItem;
import unnamed.UrlParser;

public class UrlRouter {

    /**
     * Tracking query that withUtmParams appends at most once per URL.
     */
    private static final String UTM_PARAMS = "utm_source=community&utm_medium=ownmedia&utm_campaign=examplebrand";

    /**
     * 直接使用浏览器打开
     */
    private static void openInBrowser(Context context, String url) {
        // Reuses the type 1 branch of navigateByUrlType, so the same "http" prefixing and
        // missing-browser handling apply; the context must be a BaseActivity.
        TitleItem item = new TitleItem();
        item.setUrlType("1");
        item.setLike(url);
        navigateByUrlType((BaseActivity)context, item);
    }

    /**
     * True only for a non-empty name equal to the config's site, or to its URL country name when
     * that is set; a null config always gives false.
     */
    private static boolean matchesCountry(String countryName, EnvironmentConfig environmentLike) {
        return !TextUtils.isEmpty(countryName) && environmentLike != null &&
                (TextUtils.equals(countryName, environmentLike.getSite()) ||
                (!TextUtils.isEmpty(environmentLike.getUrlCountryName())
                        && TextUtils.equals(countryName, environmentLike.getUrlCountryName())));
    }

    private static void openForumTopic(final Context context, final String url) {
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        // The loading dialog is shown before the id lookup, so every exit below must dismiss it.
        loadingDialog.showAtBottom();
        loadingDialog.setMessage(context.getResources().getString(R.string.wait));
        String valuesId = UrlParser.getInstance().getTopicId(url);
        // A URL with no topic id dismisses the dialog and stops without navigating.
        if (TextUtils.isEmpty(valuesId)) {
            loadingDialog.dismiss();
            return;
        }
        ForumApi3 topicApi = new ForumApi3(context);
        topicApi.getTopicDetail(valuesId).subscribe(new Observer<TopicDetail>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(TopicDetail topicDetail) {
                loadingDialog.dismiss();
                // The fetched detail only confirms that the topic exists; the post is opened by
                // the id taken from the URL, as app type G through navigateByUrlType.
                topicDetail.getData();
                TitleItem item = new TitleItem();
                item.setAppType("G");
                item.setUrlType("2");
                item.setValuesId(valuesId);
                navigateByUrlType((BaseActivity)context, item);

            }

            @Override
            public void onError(Throwable throwable) {
                // A failed fetch only dismisses the dialog; nothing opens and the user sees no
                // message.
                loadingDialog.dismiss();

            }

            @Override
            public void onComplete() {
            }
        });
    }

    public static void navigateByUrlType(BaseActivity activity, TitleItem item) {
        // Type 1 opens a web link, type 2 an in-app screen chosen by app type, and type 3 whatever
        // app handles the link; other values do nothing.
        switch (item.getUrlType()) {
            case 1:
                String url = item.getLike();
                try {
                    Uri uri = Uri.parse(url.startsWith("http")?url:"http://"+url);
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    LogUtil.error("error", "url is disable, no app to start");
                }
                break;

            case 2:
                String appType = item.getAppType();
                Intent intent = null;
                if (appType.equals("A")) {
                    intent = new Intent(activity, PartDetailActivity.class);
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("forumName", item.getForumName());
                } else if (appType.equals("B") || appType.equals("C") || appType.equals("D") ||
                        appType.equals("E")) {
                } else if (appType.equals("F")) {
                    String valuesId = item.getValuesId();
                    intent = new Intent(activity, PartDetailActivity.class);
                    intent.putExtra("forumId", (TextUtils.isEmpty(item.getValuesId()))?"":valuesId);
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("forumName", item.getForumName());
                } else if (appType.equals("G")) { //帖子
                    String valuesId = (TextUtils.isEmpty(item.getValuesId()))?"":item.getValuesId();
                    // Posts whose forum name is exactly "G-1" are not opened.
                    if (TextUtils.isEmpty(item.getForumName()) || !(item.getForumName().equals("G-1"))) {
                        intent = PostDetailActivity.getIntentForPost(activity, valuesId);
                    }
                } else if (appType.equals("H")) {
                    intent = new Intent(activity, MainActivity.class);
                } else if (appType.equals("I")) { // User
                    intent = new Intent(activity, UserInfoNewActivity.class);
                    intent.putExtra("userId", item.getValuesId());
                } else if (appType.equals("J")) {
                    // Type J needs an ActivityItem with a non-empty id; a plain TitleItem starts
                    // nothing.
                    if (item instanceof ActivityItem) {
                        ActivityItem item1 = (ActivityItem)item;
                        String valuesId = item1.getValuesId();
                        if (!TextUtils.isEmpty(item1.getValuesId())) {
                            intent = new Intent(activity, MyApplicationActivity.class);
                            intent.putExtra("activityId", valuesId);
                            intent.putExtra("forumId", item1.getForumId());
                        }
                    }
                }
                if (intent != null) {
                    activity.startActivity(intent);
                }
                break;
            case 3:
                // The intent carries data but no action, so the system resolves it from the URI
                // alone; any failure to start is logged.
                intent = new Intent();
                intent.setData(Uri.parse(item.getLike()));

                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    LogUtil.error("error", "url is disable, no app to start");
                }
                break;
        }
    }

    public static void handleBannerClick(BaseActivity activity, Banner bannerInfo) {
        String url;
        Uri uri;
        Intent intent = null;

        // The banner's URL type is a string parsed here, so a non-numeric value throws
        // NumberFormatException out of this method.
        switch (Integer.parseInt(bannerInfo.getUrlType())) {
            case 1:
                url = bannerInfo.getBannerLink();
                // Nếu link trỏ tới Page chính thức thì add các param để tracking UTM
                if (url.startsWith(NetworkUtil2.getConfigValue("OFFICIAL_URL")) ||
                        url.startsWith(NetworkUtil2.getConfigValue("OFFICIAL_URL_RU"))) {
                    // withUtmParams leaves links that already carry the tracking query unchanged,
                    // so it is never added twice.
                    url = withUtmParams(url);
                }
                uri = Uri.parse(url);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                // This start is not inside a try, so an ActivityNotFoundException reaches the
                // caller.
                activity.startActivity(intent);
                break;
            case 2:
                String appType = bannerInfo.getAppType();
                intent = null;
                // Banners support app types A, F, G and J, with ids read from getLinkId; any other
                // value leaves intent null and nothing starts.
                switch (appType) {
                    case "A":
                        // forum
                        intent = new Intent(activity, PartDetailActivity.class);
                        intent.putExtra("title", bannerInfo.getBannerTitle());
                        intent.putExtra("forumName", bannerInfo.getForumName());
                        break;
                    case "F":
                        intent = new Intent(activity, PartDetailActivity.class);
                        intent.putExtra("forumId", (TextUtils.isEmpty(bannerInfo.getLinkId()))?"":bannerInfo.getLinkId());
                        intent.putExtra("title", bannerInfo.getBannerTitle());
                        intent.putExtra("forumName", bannerInfo.getForumName());
                        break;
                    case "G":
                        // post
                        intent = PostDetailActivity.getIntentForPost(activity, bannerInfo.getLinkId());
                        break;
                    case "J":
                        // activity
                        String valuesId = bannerInfo.getLinkId();
                        intent = new Intent(activity, MyApplicationActivity.class);
                        intent.putExtra("activityId", valuesId);
                        break;
                }

                if (intent != null) {
                    activity.startActivity(intent);
                }
                break;
            case 3:
                url = bannerInfo.getBannerLink();
                uri = Uri.parse(url);
                intent = new Intent();
                intent.setData(uri);
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    LogUtil.error("error", "url is disable, no app to start");
                }
                break;
        }
    }

    /**
     * The url with the tracking parameters added once, after its own query if it has one.
     */
    private static String withUtmParams(String url) {
        // For example, ".../page" becomes ".../page?utm_source=..." and ".../page?a=1" becomes
        // ".../page?a=1&utm_source=...".
        if (url.contains(UTM_PARAMS)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + UTM_PARAMS;
    }

    /**
     * 通用跳转逻辑
     */
    public static void handleUrlClick(final Context context, String url) {
        // Here the official URL may appear anywhere in the link, whereas handleBannerClick
        // requires it as a prefix.
        if (url.contains(NetworkUtil2.getConfigValue("OFFICIAL_URL"))) {
            url = withUtmParams(url);
        }
        UrlParser helper = UrlParser.getInstance();
        UrlParser.UrlInfo item = helper.parse(url);
        // URLs with no site code skip in-app routing and go straight to the browser.
        if (!TextUtils.isEmpty(helper.getSiteCode(url))) {
            String countryName = helper.getCountryName(url);
            boolean ru = helper.getSiteCode(url).equals("ru");
            boolean testRu = helper.getSiteCode(url).equals("testRu");
            EnvironmentConfig environmentThis = CountryLocaleHelper.
                    findCountry(context, CountryLocaleHelper.getCountryCodeOrDefault(context));
            // The "ru" and "testRu" site codes are accepted whatever the device country; other
            // sites must match the current country config.
            if (testRu || ru || matchesCountry(countryName, environmentThis)) {
                TitleItem titleItem = new TitleItem();
                titleItem.setUrlType("2");
                titleItem.setLike(url);
                // A site URL the parser cannot classify opens in the browser.
                if(item == null || TextUtils.isEmpty(item.getAppType())) {
                    openInBrowser(context, url);
                } else {
                    // Forum URLs (F) set no app type, so they end in the browser below.
                    if (item.getAppType().equals("F")){
                    } else if (item.getAppType().equals("G")) { //帖子
                        // Posts take the asynchronous topic fetch, which navigates on its own, so
                        // the method returns here.
                        openForumTopic(context, url);
                        return;
                    } else if (item.getAppType().equals("H")){
                        titleItem.setAppType("H");
                    } else if (item.getAppType().equals("I")){//userid
                        String value = helper.getUserId(url);
                        // A user URL with no readable id leaves the app type empty and falls back
                        // to the browser.
                        if(!TextUtils.isEmpty(value)) {
                            titleItem.setAppType("I");
                            titleItem.setValuesId(value);
                        }
                    }
                    if(!TextUtils.isEmpty(titleItem.getAppType())) {
                        navigateByUrlType((BaseActivity) context, titleItem);
                    } else {
                        openInBrowser(context, url);
                    }
                }
            } else {
                // A URL for another country's site shows a dialog that offers to open it in the
                // browser.
                showCountryMismatchDialog(context, url);
            }
        } else {
            openInBrowser(context, url);
        }
    }

    /**
     * 国家匹配才跳转话题
     */
    public static void openTopicWithCountryCheck(final Context context, final String valuesId, String theSite) {
        EnvironmentConfig environmentThis = CountryLocaleHelper.
                findCountry(context, CountryLocaleHelper.getCountryCodeOrDefault(context));
        // An empty site or a missing country config does nothing and shows no dialog.
        if (!TextUtils.isEmpty(theSite) && environmentThis != null) {
            if (theSite.equals(environmentThis.getSite())) {
                final LoadingDialog loadingDialog = new LoadingDialog(context);
                loadingDialog.showAtBottom();
                loadingDialog.setMessage(context.getResources().getString(R.string.wait));
                ForumApi3 topicApi = new ForumApi3(context);
                // Same fetch-then-open flow as openForumTopic, but with the id supplied by the
                // caller instead of parsed from a URL.
                topicApi.getTopicDetail(valuesId).subscribe(new Observer<TopicDetail>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(TopicDetail topicDetail) {
                        loadingDialog.dismiss();
                        topicDetail.getData();
                        TitleItem item = new TitleItem();
                        item.setAppType("G");
                        item.setUrlType("2");
                        item.setValuesId(valuesId);
                        UrlRouter.navigateByUrlType((BaseActivity)context, item);

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        loadingDialog.dismiss();

                    }

                    @Override
                    public void onComplete() {
                    }
                });
            } else {
                // A topic from another site gets an informational dialog whose single button
                // closes it.
                View topicDialog = LayoutInflater.from(context).
                        inflate(R.layout.dialog_message, null);
                final GlobalDialog dialog = new GlobalDialog<>(context, topicDialog);

                TextView dialogHelperNew = (TextView) topicDialog.findViewById(R.id.textView_dialog_message);
                dialogHelperNew.setText(R.string.topic_not_match_country);
                dialog.showAtCenter();

                View okButton = topicDialog.findViewById(R.id.textView_dialog_button_center);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
            }
        }
    }

    private static void showCountryMismatchDialog(final Context context, final String url) {
        View dialogLocation = LayoutInflater.from(context).
                inflate(R.layout.dialog_modify_country, null);
        final GlobalDialog dialog = new GlobalDialog<>(context, dialogLocation);
        final TextView tipsCountry = (TextView) dialogLocation.findViewById(R.id.textView_dialog_modifyCountry);
        tipsCountry.setText(R.string.topic_not_match_country);
        tipsCountry.setTextSize(16);
        dialog.showAtBottom();
        // The button with the cancel id is relabelled to open the browser and the continue button
        // to close, so the ids do not match their roles.
        final TextView changeCountry = dialogLocation.findViewById(R.id.button_dialog_modifyCountry_cancel);
        changeCountry.setVisibility(View.VISIBLE);
        changeCountry.setText(R.string.open_browser);
        final TextView btnContinue = (TextView) dialogLocation.findViewById(R.id.button_dialog_modifyCountry_continue);
        btnContinue.setVisibility(View.VISIBLE);
        btnContinue.setText(R.string.close);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        changeCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the link as type 1; this listener does not cancel the dialog.
                TitleItem item = new TitleItem();
                item.setUrlType("1");
                item.setLike(url);
                UrlRouter.navigateByUrlType((BaseActivity) context, item);
            }
        });
    }
}
