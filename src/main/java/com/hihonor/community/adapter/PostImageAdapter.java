package com.hihonor.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.hihonor.community.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import unnamed.LogUtil;
import unnamed.LoadImageTools;

public class PostImageAdapter extends RecyclerView.Adapter<PostImageAdapter.PostImageViewHolder> {

    private Context context;
    private List<String> imageUrls = new ArrayList<>();
    Pattern urlPattern = Pattern.compile("^http(s)?://.*$");

    private LayoutInflater inflater;

    /**
     * Given at construction and only passed back through onAddClick; it is not a row index.
     */
    private int position;

    /**
     * Upper limit on images before the add slot is hidden; setMaxCount changes it.
     */
    private int maxCount = 6;

    private OnAddImageListener addListener;


    /**
     * The add slot sits at index imageUrls.size(): with 3 images it is position 3, and with an
     * empty list it is position 0.
     */
    private boolean isAddButton(int position) {
        return position == (imageUrls.size() == 0 ? 0 : imageUrls.size());
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public PostImageAdapter(Context context, List<String> imageUrls, int position, OnAddImageListener addListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        setImageUrls(imageUrls);
        this.position = position;
        this.addListener = addListener;
    }

    @Override
    public int getItemCount() {
        // With maxCount 6, 3 images give 4 rows (the images plus the add slot), while 6 images
        // give 6 rows and no add slot.
        if (imageUrls.size() < maxCount) {
            return imageUrls.size() + 1;
        }
        return imageUrls.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Type 1 is the add slot and type 2 is an image; onBindViewHolder branches on these same
        // values.
        if (isAddButton(position)) {
            return 1;
        }
        return 2;
    }


    @Override
    public void onBindViewHolder(PostImageViewHolder viewHolder, int position) {
        if (getItemViewType(position) == 1) {
            viewHolder.imgShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the adapter's position field, not this row's position.
                    addListener.onAddClick(getImageUrls(), PostImageAdapter.this.position);
                }
            });
            // INVISIBLE hides the icon on the add slot but keeps its space in the layout.
            viewHolder.iconDelete.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.iconDelete.setVisibility(View.VISIBLE);
            viewHolder.iconDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time so that moved rows report their current index; clicks
                    // that get NO_POSITION are dropped.
                    int pos = viewHolder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION && deleteListener != null) {
                        deleteListener.onDelete(pos);
                    }
                }
            });


                // Here position is below imageUrls.size(), because the add slot took the other
                // branch.
                String pathOrUrl = imageUrls.get(position);
                LogUtil.log("onBindViewHolder: ",pathOrUrl);
                // Remote URLs load at HIGH priority with a placeholder; anything else is treated
                // as a local file and drawn rounded.
                if (urlPattern.matcher(pathOrUrl).matches()){
                    LoadImageTools.buildRequest(LoadImageTools.getRequestManager(context),pathOrUrl,Priority.HIGH,false)
                            .placeholder(R.drawable.place_holder_default)
                            .into(viewHolder.imgShow);
                }else {
                    LoadImageTools.loadFileRounded(pathOrUrl,viewHolder.imgShow,context);
                }

            //item_click
            if (itemClickListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = viewHolder.getAdapterPosition();
                        itemClickListener.onItemClick(pos, v);
                    }
                });
            }
        }
    }

    @Override
    public PostImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.itemview_send_post_img, parent, false);
        return new PostImageViewHolder(itemView);
    }


    /**
     * item click
     */
    protected OnPostImageItemClickListener itemClickListener;

    public interface OnPostImageItemClickListener {
        void onItemClick(int adapterPosition, View view);
    }

    public void setImageUrls(List<String> imageUrls) {
        // Stores the given list reference, so the caller and the adapter share one list.
        this.imageUrls = imageUrls;
    }


    private OnPostImageDeleteListener deleteListener;

    public interface OnPostImageDeleteListener {
        void onDelete(int adapterPosition);
    }

    public void setDeleteListener(OnPostImageDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * getItemCount reads this value, so it decides whether the add slot appears.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public class PostImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imgShow;
        ImageView iconDelete;

        public PostImageViewHolder(View itemView) {
            super(itemView);
            imgShow = itemView.findViewById(R.id.img_show);
            iconDelete = itemView.findViewById(R.id.icon_delete);
        }
    }


    public interface OnAddImageListener {
        void onAddClick(List<String> imageUrls, int position);
    }
}
