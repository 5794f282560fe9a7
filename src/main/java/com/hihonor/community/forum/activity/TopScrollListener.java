/*
 * Switches the activity's navigation bar between two looks as the post list scrolls. At the top it
 * hides the floating button and makes the bar's title and background transparent, with a white
 * back icon. Once scrolled it shows the button, the user's nickname in black, the back selector
 * and an underlined background. It reads and changes the activity's package-private fab,
 * navigationBar and userNickname fields directly.
 */
package com.hihonor.community.forum.activity;

import com.hihonor.community.R;

class TopScrollListener extends UserInfoNewActivity.ScrollStateListener {
    final UserInfoNewActivity userInfoActivity;

    TopScrollListener(UserInfoNewActivity userInfoActivity) {
        // ScrollStateListener is a non-static inner class, so its constructor has to be called on
        // an enclosing activity instance.
        userInfoActivity.super();
        this.userInfoActivity = userInfoActivity;
    }

    @Override
    public void showTransparentBar() {
        userInfoActivity.fab.hide();
        userInfoActivity.navigationBar.setTitleText("");
        userInfoActivity.navigationBar.setTitleTextColor(
                userInfoActivity.getResources().getColor(R.color.transparent)
        );
        userInfoActivity.navigationBar.setBackgroundColor(
                userInfoActivity.getResources().getColor(R.color.transparent)
        );
        userInfoActivity.navigationBar.setLeftIcon(userInfoActivity.getResources().getDrawable(
                R.drawable.nav_return_white)
        );
    }

    @Override
    public void showOpaqueBar() {
        userInfoActivity.fab.show();
        userInfoActivity.navigationBar.setTitleText(userInfoActivity.userNickname);
        userInfoActivity.navigationBar.setTitleTextColor(
                userInfoActivity.getResources().getColor(R.color.black)
        );
        userInfoActivity.navigationBar.setLeftIcon(userInfoActivity.getResources().getDrawable(
                R.drawable.selector_img_back)
        );
        userInfoActivity.navigationBar.setBackground(userInfoActivity.getResources().getDrawable(
                R.drawable.bg_underline)
        );
    }
}
