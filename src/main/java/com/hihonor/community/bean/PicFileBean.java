/*
 * Ties a picked media item to its compressed file path, and to a server URL and image id that
 * setters can fill in later. Instances can be passed through a Parcel. writeToParcel and the
 * Parcel constructor must use the same field order, and CREATOR rebuilds instances through that
 * constructor.
 */
package com.hihonor.community.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.luck.picture.lib.entity.LocalMedia;

public class PicFileBean implements Parcelable {
    private LocalMedia sourceFile;
    private String compressPath;

    private String serverUrl;
    private String serverImgId;

    /**
     * serverUrl and serverImgId may be null here and filled in later by their setters.
     */
    public PicFileBean(LocalMedia sourceFile, String compressPath, String serverUrl, String serverImgId) {
        this.sourceFile = sourceFile;
        this.compressPath = compressPath;
        this.serverUrl = serverUrl;
        this.serverImgId = serverImgId;
    }

    public String getCompressPath() {
        return compressPath;
    }


    public String getServerImgId() {
        return serverImgId;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public LocalMedia getSourceFile() {
        return sourceFile;
    }

    public void setServerImgId(String serverImgId) {
        this.serverImgId = serverImgId;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is sourceFile, compressPath, serverUrl, serverImgId. The Parcel constructor
        // reads in exactly this order, so swapping any two writes would put one string into the
        // other field.
        dest.writeParcelable(this.sourceFile, flags);
        dest.writeString(this.compressPath);
        dest.writeString(this.serverUrl);
        dest.writeString(this.serverImgId);
    }

    public PicFileBean(Parcel in) {
        // LocalMedia's class loader is needed to rebuild the nested Parcelable.
        this.sourceFile = in.readParcelable(LocalMedia.class.getClassLoader());
        this.compressPath = in.readString();
        this.serverUrl = in.readString();
        this.serverImgId = in.readString();
    }

    public static final Parcelable.Creator<PicFileBean> CREATOR = new Parcelable.Creator<PicFileBean>() {
        @Override
        public PicFileBean createFromParcel(Parcel source) {
            return new PicFileBean(source);
        }

        @Override
        public PicFileBean[] newArray(int size) {
            // Returns an array of nulls of the requested size, as Parcelable.Creator requires.
            return new PicFileBean[size];
        }
    };
}
