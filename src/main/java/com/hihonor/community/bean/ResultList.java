/*
 * Wraps a list of results so the whole list can sit in a multi-type adapter as one item.
 */
package com.hihonor.community.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class ResultList<T> implements MultiItemEntity {
    private List<T> resultList;

    public List<T> getResultList() {
        return this.resultList;
    }

    public void setResultList(List<T> list) {
        this.resultList = list;
    }

    /**
     * Always 4, the same value UserRankItem and UserSummary return.
     */
    @Override
    public int getItemType() {
        return 4;
    }
}
