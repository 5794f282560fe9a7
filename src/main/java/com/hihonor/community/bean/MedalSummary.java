/*
 * Groups a user's medal totals with the list of medals and the latest one. The counts are strings,
 * so callers must parse them before doing arithmetic. lastMedal has a getter but no setter, unlike
 * the other fields that are read here.
 */
package com.hihonor.community.bean;

import java.util.List;

public class MedalSummary {
    private String totalMedal;
    private String unClaimed;
    private String claimedMedal;
    private MedalInfo2 lastMedal;
    private List<MedalInfo2> medals;
    private String type;

    public String getClaimedMedal() {
        return claimedMedal;
    }

    public MedalInfo2 getLastMedal() {
        return lastMedal;
    }

    public List<MedalInfo2> getMedals() {
        return medals;
    }

    public String getTotalMedal() {
        return totalMedal;
    }

    public String getType() {
        return type;
    }

    public String getUnClaimed() {
        return unClaimed;
    }

    public void setClaimedMedal(String mClaimedMedal) {
        this.claimedMedal = mClaimedMedal;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes to that list show
     * through getMedals.
     */
    public void setMedals(List<MedalInfo2> mMedals) {
        this.medals = mMedals;
    }

    public void setTotalMedal(String mTotalMedal) {
        this.totalMedal = mTotalMedal;
    }

    public void setType(String mType) {
        this.type = mType;
    }

    public void setUnClaimed(String mUnClaimed) {
        this.unClaimed = mUnClaimed;
    }
}
