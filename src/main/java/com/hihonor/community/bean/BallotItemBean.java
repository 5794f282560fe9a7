/*
 * One option of a poll: its label, its vote count and whether it is ticked, all kept as strings
 * with a setter for each.
 */
package com.hihonor.community.bean;

public class BallotItemBean {

    //投票选项
    private String itemName;
    //已投票数
    private String itemVoteCount;
    //是否已勾选："1"：已经勾选,"0":没有勾选
    private String isSelected;

    public String getIsSelected() {
        return isSelected;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemVoteCount() {
        return itemVoteCount;
    }


    /**
     * Expects "1" or "0"; no boolean conversion is made here, so callers compare strings.
     */
    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemVoteCount(String itemVoteCount) {
        this.itemVoteCount = itemVoteCount;
    }

}
