/*
 * Binds the sections of a post being written, each row holding an image grid and a rich text
 * editor. convert builds a fresh PostImageAdapter for the item's image list and wires deletions to
 * the item's parallel image lists. It then moves the editor's text watcher to the current item and
 * loads the text from a cached Editable or from the item's HTML. The picsRecyclerView,
 * contentEditText, currentPosition and currentIndex fields are overwritten on every bind, so they
 * describe the most recently bound row. The photo-limit and tips setters only store values that
 * later binds read.
 */
package com.hihonor.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hihonor.community.R;
import com.hihonor.community.bean.PostEditBean;
import com.hihonor.community.util.EditTextScrollUtil;
import com.hihonor.community.widget.MultiPostEditText;
import com.hihonor.community.widget.layoutManager.WrapGridLayoutManager;

import java.util.List;

import unnamed.HtmlImageGetter;

public class SendTopicContentAdapter extends BaseQuickAdapter<PostEditBean, BaseViewHolder> {
    /**
     * Held from the constructor; the adapter's context comes from the activity's base context.
     */
    private Activity activity;
    /**
     * Recycler View per line display element count
     */
    private int maxColumns = 4;
    /**
     * Passed to each row's image adapter on bind, so setMaxPhotos reaches only rows bound after
     * the call.
     */
    private int maxPhotos = 9;
    private boolean showTips = false;
    /**
     * picsRecyclerView
     */
    private RecyclerView picsRecyclerView;
    /**
     * content EditText
     */
    private MultiPostEditText contentEditText;
    /**
     * current position
     */
    private int currentPosition;
    /**
     * Index of the bound item in the data list, handed to the image adapter.
     */
    private int currentIndex;
    private Context context;
    private PostImageAdapter.OnAddImageListener addImageListener;

    public SendTopicContentAdapter(Activity activity, List<PostEditBean> data, PostImageAdapter.OnAddImageListener addImageListener) {
        super(R.layout.itemview_sendpost_sendcontent, data);
        this.activity = activity;
        this.context = activity.getBaseContext();
        this.addImageListener = addImageListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final PostEditBean item) {
        picsRecyclerView = helper.getView(R.id.recyclerView_sendPost_pics);
        contentEditText = helper.getView(R.id.editText_sendPost_content);
        // The upload tips resource is filled with 100 and 20, then shown or hidden according to
        // showTips.
        helper.setText(R.id.tv_tips_upload_photo, String.format(context.getResources().getString(R.string.tips_upload_photo), 100, 20));
        if (showTips) {
            helper.getView(R.id.tv_tips_upload_photo).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_tips_upload_photo).setVisibility(View.GONE);
        }
        // indexOf uses equals, so when several beans are equal the first match is taken. The
        // layout position is kept separately and used for the editor tag.
        currentIndex = getData().indexOf(item);
        currentPosition = helper.getLayoutPosition();
        // images
        final PostImageAdapter imageAdapter = new PostImageAdapter(context, item.getImgUrlList(), currentIndex, addImageListener);
        imageAdapter.setDeleteListener(new PostImageAdapter.OnPostImageDeleteListener() {
            @Override
            public void onDelete(int index) {
                // The same index is removed from each of the three lists only where that list is
                // long enough, so lists of differing length do not throw. For example, index 2
                // with two file beans leaves the file bean list as it is.
                if (item.getPicFileBeans() != null && item.getPicFileBeans().size() > index) {
                    item.getPicFileBeans().remove(index);
                }
                if (item.getImgUrlList() != null && item.getImgUrlList().size() > index) {
                    item.getImgUrlList().remove(index);
                }
                if (item.getNetImgUrlList() != null && item.getNetImgUrlList().size() > index) {
                    item.getNetImgUrlList().remove(index);
                }
                imageAdapter.notifyDataSetChanged();
            }
        });
        imageAdapter.setMaxCount(maxPhotos);
        picsRecyclerView.setLayoutManager(new WrapGridLayoutManager(context, maxColumns));
        imageAdapter.setImageUrls(item.getImgUrlList());
        picsRecyclerView.setAdapter(imageAdapter);

        //remove first -> bind watcher to the current item
        for (int i = 0; i < getData().size(); i++) {
            PostEditBean bean = getData().get(i);
            contentEditText.removeTextChangedListener(bean.getTextWatcher());
        }
        // Attached before the text is set below, so this watcher also sees the loaded text.
        contentEditText.addTextChangedListener(item.getTextWatcher());
        // keep the parent from intercepting touches while the content can scroll
        contentEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the text can scroll, the parent is told not to intercept, so drags scroll
                // inside the editor. Returning false keeps the editor's own touch handling.
                if (v.getId() == R.id.editText_sendPost_content && EditTextScrollUtil.canScrollText((MultiPostEditText) v)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });

        // show text
        HtmlImageGetter imageGetter = new HtmlImageGetter(context, contentEditText);
        Editable editable = item.getEditable();
        // A cached Editable is shown as it is. Otherwise the item's HTML from getText2(true) is
        // parsed, using legacy mode from API 24.
        if (editable == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                contentEditText.setText(Html.fromHtml(item.getText2(true), Html.FROM_HTML_MODE_LEGACY, imageGetter, null));
            } else {
                contentEditText.setText(Html.fromHtml(item.getText2(true), imageGetter, null));
            }
        } else {
            contentEditText.setText(editable);
        }
        // The editor is tagged with the row's layout position and handed the current item.
        contentEditText.setTag(currentPosition);
        contentEditText.setDataLister(item);
    }

    public boolean hasPhotos() {
        for (PostEditBean bean : getData()) {
            // Returns true at the first bean with any picture file; empty data gives false.
            if (!bean.getPicFileBeans().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public void setMaxPhotos(int max) {
        maxPhotos = max;
    }

    /**
     * Only stored, and applied to rows when they are next bound.
     */
    public void setShowTips(boolean isShow) {
        this.showTips = isShow;
    }
}
