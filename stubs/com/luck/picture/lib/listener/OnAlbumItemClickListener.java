/*
 * Stand-in for com.luck.picture.lib.listener.OnAlbumItemClickListener of PictureSelector (not
 * served).
 */
package com.luck.picture.lib.listener;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/** Told which album folder was chosen. */
public interface OnAlbumItemClickListener {
    void onItemClick(int position, boolean isCameraFolder, long bucketId, String folderName,
            List<LocalMedia> data);
}
