/*
 * Restyles the activity's navigation bar as the topic list scrolls: at the top the bar is
 * transparent with no title and a white back icon, and once scrolled it shows the forum or
 * question-and-answer title in black on an underlined background.
 */
package com.hihonor.community.forum.activity;

import com.hihonor.community.R;

class TitleScrollListener extends PartDetailActivity.ScrollStateListener {
    final PartDetailActivity partDetailActivity;

    TitleScrollListener(PartDetailActivity activity) {
        // ScrollStateListener is an inner class of the activity, so its constructor must be bound
        // to that activity instance.
        activity.super();
        partDetailActivity = activity;
    }

    @Override
    public void onNotAtTop() {
        if (partDetailActivity.isQaForum()) {
            partDetailActivity.navigationBar.setTitleText(R.string.qa);
        } else {
            partDetailActivity.navigationBar.setTitleText(partDetailActivity.forumName);
        }

        partDetailActivity.navigationBar.setTitleTextColor(partDetailActivity.getResources().getColor(R.color.black));
        partDetailActivity.navigationBar.setLeftIcon(partDetailActivity.getResources().getDrawable(R.drawable.selector_img_back));
        partDetailActivity.navigationBar.setBackground(partDetailActivity.getResources().getDrawable(R.drawable.bg_underline));
    }

    @Override
    public void onAtTop() {
        // Clearing the title and making the bar transparent lets the header's own title show
        // through at the top.
        partDetailActivity.navigationBar.setTitleText("");
        partDetailActivity.navigationBar.setTitleTextColor(partDetailActivity.getResources().getColor(R.color.transparent));
        partDetailActivity.navigationBar.setBackgroundColor(partDetailActivity.getResources().getColor(R.color.transparent));
        partDetailActivity.navigationBar.setLeftIcon(partDetailActivity.getResources().getDrawable(R.drawable.nav_return_white));

    }

}
