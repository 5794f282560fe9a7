package com.hihonor.community.widget;

/**
 * Footer of the section and hot-post lists; the same rows as {@link CustomLoadMoreView}.
 */
public class LoadMoreView extends CustomLoadMoreView {
}
