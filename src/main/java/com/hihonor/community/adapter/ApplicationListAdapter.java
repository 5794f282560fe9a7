/*
 * Binds each ActivityBean to one row of an application list. The row shows the logo, the formatted
 * attend time after a localized label, the attend state, the title and the gift. It then sets the
 * operate button's text and visibility, the status flag's visibility and the status text from two
 * inputs: whether the activity is on, and its numeric attend state. Only the operate button is
 * registered as a child click target, so a child-click listener set on this adapter receives taps
 * on it.
 */
package com.hihonor.community.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hihonor.community.R;
import com.hihonor.community.bean.ActivityBean;
import com.hihonor.community.util.DateUtils;

import java.util.List;

import unnamed.LoadImageTools;

public class ApplicationListAdapter extends BaseQuickAdapter<ActivityBean, BaseViewHolder> {

    /**
     * Supplied by the caller and kept for the adapter's life; used for image loading, date
     * formatting and string lookups.
     */
    private Context context;

    public ApplicationListAdapter(List<ActivityBean> data, Context context) {
        // Every row inflates the same layout, and data is the list the base adapter displays.
        super(R.layout.item_application_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityBean item) {
        //logo
        ImageView logoImgView = helper.getView(R.id.iv_item_application_logo);
        LoadImageTools.loadImageNoPlaceholder(item.getLogoUrl(), logoImgView, context);
        //报名时间
        String date = item.getAttendTime();
        date = DateUtils.formatTimestampString(date, context);
        // The row reads as the label, a colon, a space, then the date string returned by
        // DateUtils.
        helper.setText(R.id.tv_item_application_date, (context.getResources().getString(R.string.Activity_date) + ": " + date));
        // The attend state is shown as raw text here and parsed as an integer below, so it must
        // hold a decimal number or parseInt throws NumberFormatException.
        helper.setText(R.id.tv_item_application_attend_status, item.getAttendState());
        helper.setText(R.id.tv_item_application_name, item.getTitle());
        helper.setText(R.id.tv_item_application_gift, item.getGift());
        ImageView statusImgView = helper.getView(R.id.iv_item_application_status_flag);
        TextView operateView = helper.getView(R.id.tv_item_application_operate);
        TextView statusText = helper.getView(R.id.tv_item_application_status);
        if (item.isActivityOn()) {
            operateView.setVisibility(View.VISIBLE);
            // Only states 1 and 2 have cases; any other number leaves the operate text, status
            // flag and status text as they were.
            switch (Integer.parseInt(item.getAttendState())) {
                case 1:
                    operateView.setText(R.string.ballot_submit);
                    statusImgView.setVisibility(View.GONE);
                    // State 1 on a running activity asks for submission and appends the end time
                    // after a space.
                    statusText.setText(context.getResources().getString(R.string.Activity_submit_before) + " " + item.getEndTime());
                    break;
                case 2:
                    operateView.setText(R.string.Activity_view);
                    statusImgView.setVisibility(View.GONE);
                    statusText.setText(R.string.Activity_finish);
                    break;
            }
        } else {
            // Ended activity: the status flag is shown. Code 1 hides the operate button, while
            // code 2 shows it and relabels it.
            switch (Integer.parseInt(item.getAttendState())) {
                case 1:
                    operateView.setVisibility(View.GONE);
                    statusImgView.setVisibility(View.VISIBLE);
                    statusText.setText(R.string.Activity_expired);//已经过期
                    break;
                case 2:
                    operateView.setVisibility(View.VISIBLE);
                    operateView.setText(R.string.Activity_view);
                    statusImgView.setVisibility(View.VISIBLE);
                    statusText.setText(R.string.Activity_finish);
                    break;
            }
        }
        helper.addOnClickListener(R.id.tv_item_application_operate);
    }

}
