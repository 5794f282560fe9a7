/*
 * Shows a row of check-in cards whose background, text colours and tick depend on the card's
 * position and its sign flag. setNewData first writes a localized streak label into each item, and
 * convert then displays that label together with the points value. Positions 0 to 4 each have
 * their own background, with a greyed variant when the sign flag parses to 0, and any other flag
 * also shows the tick image. The context stored at construction serves the resource and locale
 * lookups in both methods.
 */
package com.hihonor.community.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hihonor.community.R;
import com.hihonor.community.bean.SignInInfo;

import java.util.List;

import unnamed.CountryLocaleHelper;

public class SignAdapter extends BaseQuickAdapter<SignInInfo, BaseViewHolder> {
    private Context context;

    public SignAdapter(Context context, RecyclerView recyclerView, List<SignInInfo> list) {
        super(R.layout.itemview_sign, list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SignInInfo item) {

        helper.setText(R.id.textView_sign_contiuousSign, item.getContinuousString());

        // Concatenating with an empty string turns the numeric points value into text.
        helper.setText(R.id.textView_sign_points, "" + item.getIntegralVal());
        // The style is picked by the item's index from indexOf, which compares with equals, so
        // among equal items the first match's index is used; index 5 and above take the default
        // branch and set no background or colours.
        switch (getData().indexOf(item)) {
            case 0:
                // A flag of 0 selects the greyed background and any other integer the coloured
                // one; a non-numeric flag makes parseInt throw NumberFormatException.
                helper.setBackgroundRes(
                        R.id.ll_sign_back,
                        Integer.parseInt(item.getSignFlag()) == 0
                                ? R.drawable.banner_ahsy_1 : R.drawable.banner_1);
                // The first card uses black text at alpha 0x7f, while cards 1 to 4 use white.
                helper.setTextColor(R.id.textView_sign_contiuousSign,
                        Color.parseColor("#7f000000"));
                helper.setTextColor(R.id.textView_sign_points,
                        Color.parseColor("#7f000000"));
                helper.setTextColor(R.id.textView_sign_points_string,
                        Color.parseColor("#7f000000"));
                // Only for the ru-RU country code with fewer than 3 points is the label replaced
                // by a fixed Russian word; in every other case this method leaves the label text
                // alone.
                if (CountryLocaleHelper
                        .getCountryCodeOrDefault(context).equals("ru-RU") && (item.getIntegralVal() < 3)) {
                    helper.setText(R.id.textView_sign_points_string, "Баллы");
                }
                break;
            case 4:
                helper.setBackgroundRes(
                        R.id.ll_sign_back,
                        Integer.parseInt(item.getSignFlag()) == 0
                                ? R.drawable.banner_ashy_5 : R.drawable.banner_5);
                helper.setTextColor(R.id.textView_sign_contiuousSign, Color.parseColor("#ffffff"));
                helper.setTextColor(R.id.textView_sign_points, Color.parseColor("#ffffff"));
                helper.setTextColor(R.id.textView_sign_points_string, Color.parseColor("#ffffff"));
                break;
            case 1:
                helper.setBackgroundRes(
                        R.id.ll_sign_back,
                        Integer.parseInt(item.getSignFlag()) == 0
                                ? R.drawable.banner_shay_2 : R.drawable.banner_2);
                helper.setTextColor(R.id.textView_sign_contiuousSign, Color.parseColor("#ffffff"));
                helper.setTextColor(R.id.textView_sign_points, Color.parseColor("#ffffff"));
                helper.setTextColor(R.id.textView_sign_points_string, Color.parseColor("#ffffff"));
                break;
            case 2:
                helper.setBackgroundRes(
                        R.id.ll_sign_back,
                        Integer.parseInt(item.getSignFlag()) == 0
                                ? R.drawable.banner_ashy_3 : R.drawable.banner_3);
                helper.setTextColor(R.id.textView_sign_contiuousSign, Color.parseColor("#ffffff"));
                helper.setTextColor(R.id.textView_sign_points, Color.parseColor("#ffffff"));
                helper.setTextColor(R.id.textView_sign_points_string, Color.parseColor("#ffffff"));
                break;
            case 3:
                helper.setBackgroundRes(
                        R.id.ll_sign_back,
                        Integer.parseInt(item.getSignFlag()) == 0
                                ? R.drawable.banner_shay_4 : R.drawable.banner_4);
                helper.setTextColor(R.id.textView_sign_contiuousSign, Color.parseColor("#ffffff"));
                helper.setTextColor(R.id.textView_sign_points, Color.parseColor("#ffffff"));
                helper.setTextColor(R.id.textView_sign_points_string, Color.parseColor("#ffffff"));
                break;
            default:
                break;
        }
        // The tick is hidden for flag 0 and shown for any other value.
        helper.<ImageView>getView(R.id.imageView_sign_select).setVisibility(
                (Integer.parseInt(item.getSignFlag()) == 0) ? View.GONE : View.VISIBLE);
    }

    /**
     * Every view type inflates the same item layout that the constructor passes to the base class.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_sign, parent,
                false);
        return new BaseViewHolder(view);
    }

    @Override
    public void setNewData(List<SignInInfo> data) {
        // A null list is ignored and the current data is kept.
        if (data == null) {
            return;//一些空格式判断
        }

        // Labels are written into the items before the base class receives the list, so convert
        // only reads them. The first item counts loginDayEnd + 1 days (end 0 gives "1 day"), the
        // last uses loginDayEnd, and middle items show a begin-to-end range such as 3 and 5. A
        // single-item list takes only the first branch.
        for (int i = 0; i < data.size(); i++) {
            SignInInfo item = data.get(i);
            if (i == 0) {
                item.setContinuousString(context.getResources()
                        .getQuantityString(R.plurals.check_in_d_days_in_a_row,
                                (data.get(0).getLoginDayEnd() + 1),
                                (data.get(0).getLoginDayEnd() + 1)));
            } else if (i == data.size() - 1) {
                item.setContinuousString(context.getResources()
                        .getQuantityString(R.plurals.check_in_d_days_in_a_row,
                                data.get(i).getLoginDayEnd(), data.get(i).getLoginDayEnd()));
            } else {
                item.setContinuousString(String.format(
                        context.getString(R.string.check_in_d_days_in_a_row_middle),
                        data.get(i).getLoginDayBegin(), data.get(i).getLoginDayEnd()));
            }
        }
        super.setNewData(data);
    }
}
