/*
 * Adds an article card, view type 5, to the inherited topic list while keeping the base type-101
 * post rows and turning on the top-post flag. convert first calls the base class, which acts only
 * on type 101. It then fills the title, an optional image, the author name and the view count for
 * type-5 items.
 */
package com.hihonor.community.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hihonor.community.R;
import com.hihonor.community.bean.TopicCard;

import java.util.List;

import unnamed.LogUtil;
import unnamed.LoadImageTools;

public class ArticlePageAdapter extends BaseTopicListAdapter {

    /**
     * The hosting fragment's activity, captured when the adapter is built and used to load article
     * images.
     */
    private Context context2;

    public ArticlePageAdapter(Fragment fragment, List data) {
        super(fragment, data);
        this.context2 = fragment.getActivity();
        setTopVisible(true);
        // Items of type 5 must be TopicCard instances, because convert casts them without
        // checking.
        addItemType(5, R.layout.item_page_article);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        super.convert(helper, item);
        if (item.getItemType() == 5) {
            TopicCard topicCard = (TopicCard) item;
            LogUtil.e("article", topicCard.getTitle());
            helper.setText(R.id.tv_home_article_content, topicCard.getTitle());//标题
            ImageView imageView = helper.getView(R.id.iv_home_article_image);//图片
            // A null URL hides the image view, so a recycled row cannot keep a previous article's
            // picture; any non-null URL makes it visible again.
            if (topicCard.getImgUrl() != null) {
                helper.getView(R.id.iv_home_article_image).setVisibility(View.VISIBLE);
                // URLs starting with "http" go through the resized loader, which is given the
                // view's current width; any other path uses the plain loader.
                if (topicCard.getImgUrl().startsWith("http")) {
                    LoadImageTools.loadImageResized(topicCard.getImgUrl(), imageView, context2,
                            imageView.getWidth(),imageView.getWidth() * 0);
                } else {
                    LoadImageTools.loadImageNoPlaceholder(topicCard.getImgUrl(), imageView, context2);
                }
            } else {
                helper.getView(R.id.iv_home_article_image).setVisibility(View.GONE);//图片
            }
            helper.setText(R.id.tv_home_article_name, topicCard.getUserName());//用户名
            helper.setText(R.id.tv_home_article_view_count, topicCard.getBrowseNum());//浏览
        }
    }
}
