/*
 * Holds the player options as ints, set one by one, and renders them with toJson into the
 * playerVars literal that YoutubePlayerView splices into its page script.
 */
package com.hihonor.community.widget.player;

/**
 * The player parameters of an embedded YouTube player (the iframe API's playerVars), each 0 or 1
 * (autohide 0 to 2, iv_load_policy 1 or 3).
 */
public class PlayerVars {
    private int autoplay;
    /**
     * When no setter is called, toJson sends autohide 2, iv_load_policy 1, controls 1 and fs 1,
     * and 0 for every other field.
     */
    private int autohide = 2;
    private int rel;
    private int showInfo;
    private int ivLoadPolicy = 1;
    private int controls = 1;
    private int fullScreen = 1;
    private int ccLoadPolicy;

    public void setAutoplay(int autoplay) {
        this.autoplay = autoplay;
    }

    public void setAutohide(int autohide) {
        this.autohide = autohide;
    }

    public void setRel(int rel) {
        this.rel = rel;
    }

    public void setShowInfo(int showInfo) {
        this.showInfo = showInfo;
    }

    public void setIvLoadPolicy(int ivLoadPolicy) {
        this.ivLoadPolicy = ivLoadPolicy;
    }

    public void setControls(int controls) {
        this.controls = controls;
    }

    public void setFullScreen(int fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setCcLoadPolicy(int ccLoadPolicy) {
        this.ccLoadPolicy = ccLoadPolicy;
    }

    /** The parameters as the JSON object the iframe API takes. */
    public String toJson() {
        // Values are written as bare numbers with no range check; playsinline is always 1 and has
        // no setter.
        return "{\"autoplay\":" + autoplay + ",\"autohide\":" + autohide + ",\"rel\":" + rel
            + ",\"showinfo\":" + showInfo + ",\"iv_load_policy\":" + ivLoadPolicy
            + ",\"controls\":" + controls + ",\"fs\":" + fullScreen + ",\"cc_load_policy\":" + ccLoadPolicy
            + ",\"playsinline\":1}";
    }
}
