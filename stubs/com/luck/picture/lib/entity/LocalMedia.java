/*
 * Stand-in for com.luck.picture.lib.entity.LocalMedia of PictureSelector (not served), under the
 * ProGuard-renamed getter names the app calls (c, f, m).
 */
package com.luck.picture.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A picture (or other media) that the picker lists, returns or previews. */
public class LocalMedia implements Parcelable {
    private final String path;
    private final long duration;
    private final int chooseModel;
    private final String mimeType;

    /**
     * @param path        file path or URL of the media
     * @param duration    play time in ms (0 for pictures)
     * @param chooseModel media kind, see {@link com.luck.picture.lib.config.a}
     * @param mimeType    e.g. "image/jpeg"; "" when unknown
     */
    public LocalMedia(String path, long duration, int chooseModel, String mimeType) {
        this.path = path;
        this.duration = duration;
        this.chooseModel = chooseModel;
        this.mimeType = mimeType;
    }

    /** The file path to upload: this picker neither crops nor compresses, so the path itself. */
    public String c() {
        return path;
    }

    /** The MIME type, e.g. "image/gif". */
    public String f() {
        return mimeType;
    }

    /** The path, which tells one media from another. */
    public String m() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeLong(duration);
        dest.writeInt(chooseModel);
        dest.writeString(mimeType);
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel in) {
            return new LocalMedia(in.readString(), in.readLong(), in.readInt(), in.readString());
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };
}
