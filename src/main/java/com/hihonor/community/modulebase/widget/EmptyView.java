/*
 * Builds a full-size placeholder that switches among a message panel, a loading panel and an error
 * panel, all inflated from one layout. init looks up the child views once; showState and
 * showLoading then choose which panel is visible and fill in an icon and text. For several states
 * the message is passed to LinkSpanHelper together with path names that actionCallback recognises.
 * actionCallback forwards those paths to an EmptyActionListener, if one was given through the
 * two-argument constructor. The forum button does not use the listener; it posts a page event on
 * the default EventBus.
 */
package com.hihonor.community.modulebase.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.AppStrings;
import unnamed.LayoutIds;
import unnamed.LinkSpanHelper;
import unnamed.LoadImageTools;
import unnamed.PageEvent;
import unnamed.RawResIds;
import unnamed.ResColors;
import unnamed.ResIds;

public class EmptyView extends LinearLayout {
    private ImageView emptyIcon;
    private ImageView errorIcon;
    private LinearLayout loadingLayout;
    private LinearLayout textLayout;
    private LinearLayout errorLayout;
    private TextView messageView;
    private RelativeLayout forumButton;
    private Context context;
    private EmptyActionListener listener;
    /**
     * Empty paths, unknown paths and a missing listener are all ignored, so views built with the
     * framework constructors never forward link taps.
     */
    private LinkSpanHelper.LinkClickListener actionCallback = new LinkSpanHelper.LinkClickListener() {
        @Override
        public void onLinkClick(String path) {
            if (TextUtils.isEmpty(path) || listener == null) {
                return;
            }
            switch (path) {
                case "empty_refresh":
                    listener.onRefresh();
                    break;
                case "empty_go_back":
                    listener.onGoBack();
                    break;
                case "empty_go_home":
                    listener.onGoHome();
                    break;
                default:
                    break;
            }
        }
    };

    public EmptyView(Context context) {
        super(context);
        init(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * init does not read the listener; it is read only when a link is tapped, so storing it after
     * init still takes effect.
     */
    public EmptyView(Context context, EmptyActionListener listener) {
        super(context);
        init(context);
        this.listener = listener;
    }

    private void init(Context context) {
        this.context = context;
        View empty = inflate(context, LayoutIds.view_empty, this);
        emptyIcon = (ImageView) empty.findViewById(ResIds.empty_icon);
        errorIcon = (ImageView) empty.findViewById(ResIds.empty_loading_icon);
        textLayout = (LinearLayout) empty.findViewById(ResIds.empty_text_layout);
        errorLayout = (LinearLayout) empty.findViewById(ResIds.empty_error_layout);
        forumButton = (RelativeLayout) empty.findViewById(ResIds.empty_forum_button);
        loadingLayout = (LinearLayout) empty.findViewById(ResIds.empty_loading_layout);
        messageView = (TextView) empty.findViewById(ResIds.empty_message);
        forumButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new PageEvent("forumpage"));
            }
        });
        // -1 is MATCH_PARENT for both width and height, and the view is centred.
        LayoutParams params = new LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;
        this.setLayoutParams(params);
    }

    /**
     * 挂载空view
     *
     * @param state state
     */
    public EmptyView showState(int state) {
        // Each call first resets to the text panel, so an earlier loading or error display does
        // not linger; case 165 below changes this again.
        textLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        SpannableStringBuilder content = null;
        // LinkMovementMethod is needed for clickable spans in the message to receive taps.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        // Cases 164, 162, 161 and 166 differ only in icon and string resource. 162, 161 and 166
        // format "empty_refresh" into their string, which actionCallback maps to onRefresh. 163
        // formats "empty_go_back" and "empty_go_home", mapped to onGoBack and onGoHome. 165 shows
        // the error panel and leaves the icon and message untouched. Any other value clears both.
        switch (state) {
            case 164:
                LoadImageTools.loadResourceImage(RawResIds.ic_empty_data, emptyIcon, context);
                messageView.setText(AppStrings.empty_data_empty);
                break;
            case 162:
                LoadImageTools.loadResourceImage(RawResIds.ic_empty_error, emptyIcon, context);
                content = LinkSpanHelper.buildLinkText(String.format(context.getString(AppStrings.empty_network_empty),
                        "empty_refresh"), actionCallback, context.getResources().getColor(ResColors.link_text), false);
                break;
            case 161:
                LoadImageTools.loadResourceImage(RawResIds.ic_empty_network, emptyIcon, context);
                content = LinkSpanHelper.buildLinkText(String.format(context.getString(AppStrings.empty_network_error),
                        "empty_refresh"), actionCallback, context.getResources().getColor(ResColors.link_text), false);
                break;
            case 166:
                LoadImageTools.loadResourceImage(RawResIds.ic_empty_error, emptyIcon, context);
                content = LinkSpanHelper.buildLinkText(String.format(context.getString(AppStrings.empty_page_empty),
                        "empty_refresh"), actionCallback, context.getResources().getColor(ResColors.link_text), false);
                break;
            case 163:
                LoadImageTools.loadResourceImage(RawResIds.ic_empty_error, emptyIcon, context);
                content = LinkSpanHelper.buildLinkText(String.format(context.getString(AppStrings.empty_page_error),
                        "empty_go_back", "empty_go_home"), actionCallback,
                        context.getResources().getColor(ResColors.link_text), false);
                break;
            case 165:
                errorLayout.setVisibility(VISIBLE);
                textLayout.setVisibility(GONE);
                break;
            default:
                emptyIcon.setImageDrawable(null);
                messageView.setText("");
                break;
        }
        // Only the link cases set content; every other case has already set or kept its message.
        if (content != null) {
            messageView.setText(content);
        }

        return this;
    }

    /**
     * Hides the other two panels and loads the loading thumbnail into errorIcon, the view found
     * under ResIds.empty_loading_icon.
     */
    public EmptyView showLoading() {
        textLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        LoadImageTools.loadResourceThumbnail(RawResIds.ic_loading, errorIcon, context);
        return this;
    }

    /**
     * Exposes the message view so callers can restyle it or replace the text set by showState.
     */
    public TextView getTextView() {
        return messageView;
    }

    public interface EmptyActionListener {

        void onRefresh();

        void onGoBack();

        void onGoHome();
    }
}
