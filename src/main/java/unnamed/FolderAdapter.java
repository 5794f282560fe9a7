/*
 * Shows media folders in a RecyclerView, one row per folder with a cover, a title and a badge, and
 * reports row clicks to a listener. setFolders replaces the list, and each bind reads the folder's
 * values into the row. A click moves the checked state to the tapped folder, redraws all rows and
 * then calls the listener. Styling comes from the selection config given to the constructor, which
 * the view holder also reads.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMediaFolder;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnAlbumItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder>{
    private List<LocalMediaFolder> folders = new ArrayList<>();
    private OnAlbumItemClickListener listener;
    private PictureSelectionConfig config;
    private int selectMode;

    /**
     * The select mode starts from the config, but setSelectMode can later replace it;
     * onBindViewHolder compares it to decide how covers are drawn.
     */
    public FolderAdapter(PictureSelectionConfig selectionConf){
        this.config = selectionConf;
        selectMode = config.c;
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(com.luck.picture.lib.m0.c, viewGroup, false);
        return new FolderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        LocalMediaFolder folder = folders.get(position);
        String name = folder.g();
        int imageNum = folder.f();
        String imagePath = folder.e();
        boolean isChecked = folder.j();
        int checkedNum = folder.b();
        // INVISIBLE rather than GONE keeps the badge's space, so the layout stays the same whether
        // or not checkedNum is positive.
        holder.countText.setVisibility(checkedNum > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setSelected(isChecked);
        PictureParameterStyle style = config.f;
        if(style != null){
            if(style.V != 0){
                holder.itemView.setBackgroundResource(style.V);
            }
        }

        // In the matching mode a fixed drawable is the cover. Otherwise the static image engine
        // loads imagePath, and when no engine is set the cover keeps whatever the recycled view
        // showed.
        if(selectMode == com.luck.picture.lib.config.a.o()){
            holder.coverImage.setImageResource(com.luck.picture.lib.k0.b);
        }else{
            ImageEngine  imgLoader = PictureSelectionConfig.W0;
            if(imgLoader != null){
                imgLoader.loadFolderImage(holder.itemView.getContext(), imagePath, holder.coverImage);
            }
        }

        Context context = holder.itemView.getContext();
        // A value of -1 keeps the name read above. Any other value swaps in one of two string
        // resources, chosen by whether it equals the same constant the select mode is tested
        // against.
        if(folder.h() != -1){
            if(folder.h() == com.luck.picture.lib.config.a.o()){
                name = context.getString(com.luck.picture.lib.o0.a);
            }else{
                name = context.getString(com.luck.picture.lib.o0.f);
            }
        }

        holder.titleText.setText(context.getString(com.luck.picture.lib.o0.g, name, imageNum));
        // The lambda captures this bind's position, which is what the listener receives on click.
        holder.itemView.setOnClickListener(view -> onFolderClicked(folder, position, view));
    }

    /**
     * Does nothing without a listener, so the checked flags change only after setListener. Every
     * folder gets n(false) before the tapped one gets n(true), leaving only that one marked, and
     * notifyDataSetChanged rebinds all rows before the callback runs.
     */
    private void onFolderClicked(LocalMediaFolder folder, int position, View view){
        if(listener != null){
            int size = folders.size();
            for(int i=0; i<size; i++){
                folders.get(i).n(false);
            }
            folder.n(true);
            notifyDataSetChanged();
            listener.onItemClick(position, folder.i(), folder.a(), folder.g(), folder.d());
        }
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show on the next bind;
     * null becomes an empty list so getItemCount never fails.
     */
    public void setFolders(List<LocalMediaFolder> newFolders){
        this.folders = newFolders == null ? new ArrayList<>() : newFolders;
        notifyDataSetChanged();
    }

    public List<LocalMediaFolder> getFolders(){
        return this.folders != null ? this.folders : new ArrayList<>();
    }

    public void setSelectMode(int selectMode){
        this.selectMode = selectMode;
    }

    public void setListener(OnAlbumItemClickListener listener){
        this.listener = listener ;
    }
    class FolderViewHolder extends RecyclerView.ViewHolder{
        ImageView coverImage;
        TextView titleText;
        TextView countText;
        public FolderViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(com.luck.picture.lib.l0.i);
            titleText = itemView.findViewById(com.luck.picture.lib.l0.Y);
            countText = itemView.findViewById(com.luck.picture.lib.l0.g0);
            if(config.f != null && config.f.R != 0){
                countText.setBackgroundResource(config.f.R);
            }
        }
    }
}
