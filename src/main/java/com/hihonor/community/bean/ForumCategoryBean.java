/*
 * One forum category with its forums. The name passes through TextFormatter.format, and isMore is
 * a flag kept apart from the other fields.
 */
package com.hihonor.community.bean;

import java.util.ArrayList;
import java.util.List;

import com.hihonor.community.util.TextFormatter;

public class ForumCategoryBean {

    private String categoryId;
    private String categoryName;
    private String categoryOrder;
    private String categoryType;
    private List<ForumInfo> forumList;
    /**
     * Defaults to false; only setMore changes it.
     */
    private boolean isMore = false;


    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return TextFormatter.format(categoryName);
    }

    public List<ForumInfo> getForumList() {
        // Never returns null. A missing list yields a fresh empty list on each call, so items
        // added to that list are not kept.
        return forumList == null ? new ArrayList<>() : forumList;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

}
