/*
 * One medal level's texts, image paths and threshold. Name and description pass through
 * TextFormatter on read, and the app image path never comes back null.
 */
package com.hihonor.community.bean;

import com.hihonor.community.util.TextFormatter;

public class MedalInfo {

    private String medalLevel;
    private String medalLevelDesc;
    private String medalLevelName;
    private String mlAppImgpath;
    private String mlPcImgpath;
    private String mlThresholdValue;

    public String getMedalLevelDesc() {
        return TextFormatter.format(this.medalLevelDesc);

    }

    public String getMedalLevelName() {
        return TextFormatter.format(this.medalLevelName);
    }

    /**
     * Null becomes an empty string, so callers can pass the result on without a null check.
     */
    public String getMlAppImgpath() {
        if (this.mlAppImgpath == null) {
            return "";
        }
        return this.mlAppImgpath;
    }

    public String getMlThresholdValue() {
        return this.mlThresholdValue;
    }
}
