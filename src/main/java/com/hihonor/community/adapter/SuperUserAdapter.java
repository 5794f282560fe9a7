/*
 * Binds ranked users to cards showing an avatar, a nickname, an optional verification badge with
 * description, and an icon for the follow state. Taps on the avatar and the follow icon are
 * registered as child clicks for the base adapter's child-click listener.
 */
package com.hihonor.community.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hihonor.community.R;
import com.hihonor.community.bean.UserRankItem;
import com.hihonor.community.widget.headImageView;

import java.util.List;

import unnamed.LoadImageTools;

public class SuperUserAdapter extends BaseQuickAdapter<UserRankItem, BaseViewHolder> {

    private Context context;

    /**
     * The context is read from the fragment once, here; Fragment.getContext returns null if the
     * fragment is not yet attached.
     */
    public SuperUserAdapter(Fragment framents, List<UserRankItem> list) {
        super(R.layout.itemview_homepage_superuser2, list);
        context = framents.getContext();
    }

    @Override
    protected void convert(BaseViewHolder helper, UserRankItem item) {
        // The image host is refreshed on every bind, before the avatar URL is loaded.
        LoadImageTools.refreshImageHost(context);
        headImageView imageView_homePage_superuser2_headImg =
                helper.<headImageView>getView(R.id.imageView_homePage_superuser2_headImg);
        imageView_homePage_superuser2_headImg.setHeadImagerView(item.getUser().getHeadImg());

        helper.setText(R.id.
                textView_homePage_superuser2_nickName, item.getUser().getNickName());
        // Only a verified flag of exactly "Y" shows the description and the badge; a null, empty
        // or other value hides both.
        if (!TextUtils.isEmpty(item.getUser().getVerifiedFlag())
                && item.getUser().getVerifiedFlag().equals("Y")) {
            helper.setVisible(R.id.textView_homePage_superuser2_descs, true);
            helper.setText(R.id.textView_homePage_superuser2_descs, item.getUser().getVerifiedDesc());
            imageView_homePage_superuser2_headImg.setSignViewGone(false);
            imageView_homePage_superuser2_headImg.setSignImagerView(item.getUser().getVerifiedIcon());
        } else {
            helper.setVisible(R.id.textView_homePage_superuser2_descs, false);
            imageView_homePage_superuser2_headImg.setSignViewGone(true);
        }

        ImageView follow = helper.<ImageView>getView(R.id.textView_homePage_superuser2_follow);
        // State "0" and any unknown value show the follow icon, "1" following and "2" mutual; a
        // null state throws when equals is called on it.
        if (item.getIsFollow().equals("0")) {
            follow.setImageResource(R.drawable.follow);
        } else if (item.getIsFollow().equals("1")) {
            follow.setImageResource(R.drawable.following);
        } else if (item.getIsFollow().equals("2")) {
            follow.setImageResource(R.drawable.follow_each);
        } else {
            follow.setImageResource(R.drawable.follow);
        }
        helper.addOnClickListener(R.id.imageView_homePage_superuser2_headImg);
        helper.addOnClickListener(R.id.textView_homePage_superuser2_follow);
    }
}
