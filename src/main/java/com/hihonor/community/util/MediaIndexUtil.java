/*
 * Finds where a picked media item sits in a list of picture beans by comparing the values returned
 * by m() on the item and on each bean's source file.
 */
package com.hihonor.community.util;

import com.hihonor.community.bean.PicFileBean;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class MediaIndexUtil {

    public static int indexOfMedia(List<PicFileBean> medias, LocalMedia media) {
        // A null list or item gives -1, as does no match. The first match wins.
        if (media == null || medias == null) {
            return -1;
        }
        int result = -1;
        for (int i = 0; i < medias.size(); i++) {
            LocalMedia temp = medias.get(i).getSourceFile();
            if (media.m().equals(temp.m())) {
                result = i;
                break;
            }
        }
        return result;
    }

}
