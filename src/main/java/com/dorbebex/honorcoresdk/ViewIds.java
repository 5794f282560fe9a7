package com.dorbebex.honorcoresdk;

import com.hihonor.community.R;

/**
 * The view ids SelectLoginTypeActivity looks up; both of its layouts hold all of them.
 */
final class ViewIds {
    static final int loginHintText = R.id.tv_login_hint;

    static final int loadingProgressBar = R.id.pb_login_loading;

    static final int closeButton = R.id.iv_login_close;

    static final int googleHintText = R.id.tv_login_google_hint;

    static final int googleButton = R.id.iv_login_google;

    static final int honorButton = R.id.btn_login_honor;

    static final int honorHintText = R.id.tv_login_honor_hint;

    private ViewIds() {
    }
}
