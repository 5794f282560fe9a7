/*
 * A selectable forum entry whose identity is its subForumsId. equals and hashCode both use only
 * that id, so the selection flag and name can change without moving an item in a hash set or
 * changing a list lookup.
 */
package com.hihonor.community.bean;

import com.hihonor.community.util.TextFormatter;

public class ForumItem {

    private String appImage;
    private String name;
    private String subForumsId;

    private boolean isSelected = false;

    public ForumItem() {
    }

    public String getName() {
        return TextFormatter.format(this.name);
    }

    public String getSubForumsId() {
        return this.subForumsId;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * obj must be a non-null ForumItem whose subForumsId is non-null. Two items with the same id
     * are equal whatever their names or selection.
     */
    @Override
    public boolean equals(Object obj) {
        if (((ForumItem) obj).getSubForumsId().equals(this.subForumsId)) {
            return true;
        }
        return false;
    }

    public void setSubForumsId(String subForumsId) {
        this.subForumsId = subForumsId;
    }

    @Override
    public int hashCode() {
        return this.subForumsId == null ? 0 : this.subForumsId.hashCode();
    }
}
