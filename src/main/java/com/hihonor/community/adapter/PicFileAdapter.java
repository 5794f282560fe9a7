/*
 * Shows a row of picked images in a RecyclerView, each with a delete icon, drawing each picture
 * from its compressed file path. The adapter holds the caller's list of PicFileBean by reference.
 * It reports deletes and taps to listeners that are set after construction, using each row's
 * position at click time rather than at bind time. Every row uses one layout and one view type.
 */
package com.hihonor.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.community.R;
import com.hihonor.community.bean.PicFileBean;

import java.util.ArrayList;

import unnamed.LoadImageTools;

public class PicFileAdapter extends RecyclerView.Adapter<PicFileAdapter.PicViewHolder> {

    private Context context;
    /**
     * setPicFiles in the constructor replaces this empty list, so it only stands until then.
     */
    private ArrayList<PicFileBean> picFiles = new ArrayList<>();

    private LayoutInflater inflater;

    public ArrayList<PicFileBean> getPicFiles() {
        return picFiles;
    }

    /**
     * The inflater is made once here from the given context, and onCreateViewHolder reuses it for
     * each row.
     */
    public PicFileAdapter(Context context, ArrayList<PicFileBean> picFiles, PicAdapterCallback picAdapterCallback) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        setPicFiles(picFiles);
    }


    @Override
    public void onBindViewHolder(PicViewHolder viewHolder, int position) {
        // Set on every bind because a recycled holder is reused as it is.
        viewHolder.iconDelete.setVisibility(View.VISIBLE);

        viewHolder.iconDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so a row that moved after binding still reports its current
                // index. NO_POSITION means the row is being removed, and the click is dropped.
                int pos = viewHolder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && deleteListener != null) {
                    deleteListener.onDelete(pos);
                }
            }
        });

        PicFileBean picFile = picFiles.get(position);
        // Loads from the compressed path, not from the source media.
        LoadImageTools.loadFileRounded(picFile.getCompressPath(),viewHolder.imgShow,context);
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


    @Override
    public int getItemViewType(int position) {
        // There is a single view type, so the value is 2 for every position.
        return 2;
    }


    @Override
    public int getItemCount() {
        return picFiles.size();
    }

    /**
     * Keeps the reference, so the adapter and the caller share one list; no notify call is made
     * here.
     */
    public void setPicFiles(ArrayList<PicFileBean> picFiles) {
        this.picFiles = picFiles;
    }

    @Override
    public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.itemview_send_comment_img, parent, false);
        return new PicViewHolder(itemView);
    }

    /**
     * item click
     */
    protected OnPicItemClickListener itemClickListener;

    public interface OnPicItemClickListener {
        void onItemClick(int adapterPosition, View view);
    }

    public void setItemClickListener(OnPicItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    private OnPicDeleteListener deleteListener;

    public interface OnPicDeleteListener {
        void onDelete(int adapterPosition);
    }

    public void setDeleteListener(OnPicDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }


    public class PicViewHolder extends RecyclerView.ViewHolder {
        ImageView imgShow;
        ImageView iconDelete;

        public PicViewHolder(View itemView) {
            super(itemView);
            imgShow = itemView.findViewById(R.id.img_show);
            iconDelete = itemView.findViewById(R.id.icon_delete);
        }
    }

    public interface PicAdapterCallback {

    }
}
