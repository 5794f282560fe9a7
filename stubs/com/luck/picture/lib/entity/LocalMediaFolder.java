/*
 * Stand-in for com.luck.picture.lib.entity.LocalMediaFolder of PictureSelector (not served),
 * under the ProGuard-renamed member names the app calls (a, b, d..j, n).
 */
package com.luck.picture.lib.entity;

import java.util.ArrayList;
import java.util.List;

/** A folder of media as the album list shows it. */
public class LocalMediaFolder {
    private final long bucketId;
    private final String name;
    private final String firstImagePath;
    private final List<LocalMedia> data;
    private int checkedNum;
    private int ofAllType = -1;
    private boolean cameraFolder;
    private boolean checked;

    public LocalMediaFolder(long bucketId, String name, List<LocalMedia> data) {
        this.bucketId = bucketId;
        this.name = name;
        this.data = data == null ? new ArrayList<LocalMedia>() : data;
        this.firstImagePath = this.data.isEmpty() ? null : this.data.get(0).m();
    }

    /** The bucket (folder) id. */
    public long a() {
        return bucketId;
    }

    /** How many of the folder's media are selected. */
    public int b() {
        return checkedNum;
    }

    /** The folder's media. */
    public List<LocalMedia> d() {
        return data;
    }

    /** The path of the cover picture. */
    public String e() {
        return firstImagePath;
    }

    /** How many media the folder holds. */
    public int f() {
        return data.size();
    }

    /** The folder name. */
    public String g() {
        return name;
    }

    /** For the "all media" entry the media kind it lists, else -1. */
    public int h() {
        return ofAllType;
    }

    /** Whether this is the camera folder. */
    public boolean i() {
        return cameraFolder;
    }

    /** Whether the folder is the one chosen in the album list. */
    public boolean j() {
        return checked;
    }

    public void n(boolean checked) {
        this.checked = checked;
    }
}
