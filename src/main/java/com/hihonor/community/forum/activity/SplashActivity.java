/*
 * Splash activity with no behavior of its own beyond BaseActivity; it needs no login.
 */
package com.hihonor.community.forum.activity;

import com.hihonor.community.modulebase.base.activity.BaseActivity;

import unnamed.LoginRequired;

@LoginRequired(needLogin = false)
public class SplashActivity extends BaseActivity {
}
