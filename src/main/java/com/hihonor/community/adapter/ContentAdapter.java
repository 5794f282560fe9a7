/*
 * Renders parsed post content as a RecyclerView list, choosing a holder by each item's type: types
 * 0, 1 and 4 use a text view, 2 an image view, 3 a video view and 5 a nested list.
 * onCreateViewHolder inflates the layout for the number returned by getItemViewType, and
 * onBindViewHolder casts the holder back and hands the item to its view, along with the shared
 * image URL list for image and video items. A type 5 item holds HTML that is parsed into a fresh
 * ContentAdapter for the nested RecyclerView, so content can nest within content. The list stays
 * empty until setContent supplies data.
 */
package com.hihonor.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.community.R;
import com.hihonor.community.bean.TopicContentItem;
import com.hihonor.community.util.HtmlContentParser;
import com.hihonor.community.widget.ImageContentItemView;
import com.hihonor.community.widget.TextContentItemView;
import com.hihonor.community.widget.VideoContentItemView;
import com.hihonor.community.widget.layoutManager.WrapLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<TopicContentItem> items = new ArrayList<>();
    /**
     * Passed whole to every image and video view next to its item; for a nested list it is rebuilt
     * from that list's own type 2 items.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private Context context;


    /**
     * Each holder keeps its typed view only when the inflated root itself is of that type;
     * otherwise the field stays null.
     */
    public static class NestedListHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        public NestedListHolder(View v) {
            super(v);
            if (v instanceof RecyclerView) {
                this.recyclerView = (RecyclerView) v;
            }
        }
    }

    public static class TextHolder extends RecyclerView.ViewHolder {
        TextContentItemView textView;

        public TextHolder(View v) {
            super(v);
            if (v instanceof TextContentItemView) {
                this.textView = (TextContentItemView) v;
            }
        }
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        ImageContentItemView imageView;

        public ImageHolder(View v) {
            super(v);
            if (v instanceof ImageContentItemView) {
                this.imageView = (ImageContentItemView) v;
            }
        }
    }

    public static class VideoHolder extends RecyclerView.ViewHolder {
        VideoContentItemView videoView;

        public VideoHolder(View v) {
            super(v);
            if (v instanceof VideoContentItemView) {
                this.videoView = (VideoContentItemView) v;
            }
        }
    }

    /**
     * Only the context and an inflater built from it are stored; the RecyclerView argument is not
     * kept.
     */
    public ContentAdapter(Context context, RecyclerView setContentView) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Both lists are stored by reference rather than copied, so later changes the caller makes to
     * them appear on the next bind.
     */
    public void setContent(ArrayList<TopicContentItem> items,
                           ArrayList<String> imageUrls) {
        this.items = items;
        this.imageUrls = imageUrls;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The item's own type is used as the view type, so onCreateViewHolder and onBindViewHolder
     * must use the same numbering.
     */
    @Override
    public int getItemViewType(int index) {
        return items.get(index).getItemType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        TopicContentItem item = items.get(position);
        // Each cast depends on onCreateViewHolder having built the matching holder class for the
        // same type number.
        switch (getItemViewType(position)) {
            case 0:
            case 1:
            case 4:
                ((TextHolder) holder).textView.setData(item);
                break;
            case 2:
                ((ImageHolder) holder).imageView.setDataWithImages(item, imageUrls);
                break;
            case 3:
                ((VideoHolder) holder).videoView.loadVideo(item, imageUrls);
                break;
            case 5:
                NestedListHolder nestedListHolder = (NestedListHolder) holder;
                // The layout manager refuses vertical scrolling, so the nested list does not
                // scroll on its own and scrolling is left to the outer list.
                nestedListHolder.recyclerView.setLayoutManager(
                        new WrapLinearLayoutManager(context,
                                RecyclerView.VERTICAL, false) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        });
                // A new child adapter and layout manager are created on every bind of this row
                // rather than reused from the holder.
                ContentAdapter adapter =
                        new ContentAdapter(context,
                                nestedListHolder.recyclerView);
                ((NestedListHolder) holder).recyclerView.setAdapter(
                        adapter);

                // The literal attribute text class="HIDE" is removed from the HTML before parsing,
                // so elements carrying it are parsed without it.
                ArrayList<TopicContentItem> contentItemList =
                        HtmlContentParser.parseItemsForPreview(
                                item.getValue().replace("class=\"HIDE\""
                                        , ""));

                // Collects the values of the nested image items (type 2) so the nested image views
                // receive the nested list's URLs instead of the outer list's.
                ArrayList<String> imageList = new ArrayList<>();
                for (TopicContentItem contentItem : contentItemList) {
                    if (contentItem.getItemType() == 2) {
                        imageList.add(contentItem.getValue());
                    }
                }
                adapter.setContent(contentItemList,
                        imageList);
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
            case 1:
            case 4:
                View textItemView =
                        inflater.inflate(R.layout.text_content_item_view, parent, false);
                return new TextHolder(textItemView);
            case 2:
                View imageItemView =
                        inflater.inflate(R.layout.image_content_item_view, parent,
                                false);
                return new ImageHolder(imageItemView);
            case 3:
                View videoItemView = inflater.inflate(
                        R.layout.video_content_item_view_detail, parent, false);
                return new VideoHolder(videoItemView);
            case 5:
                View nestedListItemView =
                        inflater.inflate(R.layout.hine_content_item_view, parent,
                                false);
                return new NestedListHolder(nestedListItemView);
            // Types outside 0 to 5 get a null holder.
            default:
                return null;
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // 切换启用状态以刷新文本内容
        if (holder instanceof TextHolder) {
            TextHolder textHolder = (TextHolder) holder;
            textHolder.textView.findViewById(
                    R.id.post_detail_text_content).setEnabled(false);
            textHolder.textView.findViewById(
                    R.id.post_detail_text_content).setEnabled(true);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // When a video row leaves the window, the player under R.id.videoFragment is released; any
        // exception, including a failed cast, is caught and ignored.
        try {
            if (holder instanceof VideoHolder) {
                ((VideoContentItemView) ((VideoHolder) holder).videoView.findViewById(
                        R.id.videoFragment)).releasePlayer();
            }
        } catch (Exception e) {
        }
    }
}
