/*
 * Lists the follow relationships of the user given by the "USER_TYPE" and "userId" extras.
 * "following" shows the users they follow; any other type shows their fans. PostListPresenter
 * loads the first page, refreshes and loads further pages, with results arriving in
 * onFollowListLoaded and onMoreFollowLoaded. The follow icon calls
 * FollowActionPresenter.changeFollow with "F" or "C" chosen from the row's current status.
 * onResult applies the reply to the row stored in clickedPosition. A FollowBean event with
 * "follow" reloads the list.
 */
package com.hihonor.community.forum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hihonor.community.R;
import com.hihonor.community.adapter.FollowListAdapter;
import com.hihonor.community.bean.FollowBean;
import com.hihonor.community.bean.UserInfoBean;
import com.hihonor.community.modulebase.base.activity.BaseActivity;
import com.hihonor.community.modulebase.widget.NavigationBar;
import com.hihonor.community.modulebase.widget.SimpleSwipeRefreshListener;
import com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout;
import com.hihonor.community.widget.CustomLoadMoreView;
import com.hihonor.community.widget.layoutManager.WrapLinearLayoutManager;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ClickGuard;
import unnamed.FollowActionPresenter;
import unnamed.FollowResponse;
import unnamed.FollowView;
import unnamed.LoginRequired;
import unnamed.PostListPresenter;
import unnamed.ResultListener;
import unnamed.ThirdAccountManager;

/**
 *  个人中心-我的关注
 *
 */
@LoginRequired(needLogin = true)
public class MyFollowActivity extends BaseActivity implements View
        .OnClickListener, FollowView, ResultListener {
    private NavigationBar navigationBar;

    private RecyclerView recyclerView;
    private SuperSwipeRefreshLayout refreshLayout;
    private FollowListAdapter followListAdapter;

    private PostListPresenter followListPresenter;

    private FollowActionPresenter followActionPresenter;

    /**
     * Either "following" or the fan list; it picks the title, which nested user object a row uses,
     * and which status field is read and written.
     */
    private String userType;

    /**
     * The user whose list is shown; in the following list, rows are removed on change only when
     * this equals the signed-in openId.
     */
    private String userId;

    /**
     * -1 until a row or follow icon is tapped; onResult ignores replies while it is -1, and a row
     * tap also overwrites it.
     */
    private int clickedPosition = -1;

    @Override
    public void onFollowListLoaded(List<UserInfoBean> list) {
        // An empty first page clears the adapter's rows and shows the empty view.
        if (list == null || list.size() == 0) {
            followListAdapter.setEmptyView(getEmptyView(163));
            followListAdapter.setNewData(null);
            return;
        }
        followListAdapter.setNewData(list);
        // Load-more is switched on only after a non-empty first page, and off again if the rows do
        // not fill a page.
        followListAdapter.setEnableLoadMore(true);
        followListAdapter.setUpFetchEnable(false);
        followListAdapter.disableLoadMoreIfNotFullPage();
    }

    @Override
    public void onGoHome() {
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void onResult(FollowResponse followResponse) {
        if (clickedPosition == -1) {
            return;
        }
        // The bean is taken before any removal below, so its status can still be set after its row
        // is gone.
        UserInfoBean userInfoBean = followListAdapter.getItem(clickedPosition);
        // Closes the dialog opened by the follow-icon tap.
        dismissLoadingDialog();
        if (followResponse == null || !followResponse.isSuccess()) {
            showToast(getString(R.string.follow_fail));
            return;
        }
        if (followResponse.getData() != null) {
            String r = followResponse.getData();
            // In the "following" list the row is removed only when the list belongs to the
            // signed-in user.
            if (userType.equals("following")) {
                if (userId.equals(ThirdAccountManager.getInstance().getOpenId())) {
                    followListAdapter.remove(clickedPosition);
                }
                // "0" or "1" is treated as unfollowed and any other number, such as 2, as
                // followed; a non-numeric reply throws NumberFormatException.
                if (Integer.parseInt(r) == 0 || Integer.parseInt(r) == 1) {
                    userInfoBean.setFollowStatus(r);
                    showToast(getString(R.string.unfollow_success));
                    Log.e("MyFollowActivity", followListAdapter.getData().size() + "");
                    // When the last row has been removed, it returns before the notify calls
                    // below.
                    if (followListAdapter.getData().size() == 0) {
                        getEmptyView(163);
                        return;
                    }
                } else {
                    userInfoBean.setFollowStatus(r);
                    showToast(getString(R.string.follow_success));
                }
            } else {
                // The fan list stores the reply in isFollow instead of followStatus, with the same
                // "0"/"1" split.
                if (Integer.parseInt(r) == 0 || Integer.parseInt(r) == 1) {
                    userInfoBean.setIsFollow(r);
                    showToast(getString(R.string.unfollow_success));
                } else {
                    userInfoBean.setIsFollow(r);
                    showToast(getString(R.string.follow_success));
                }
            }
            // After the single-row notification, the whole list is rebound as well.
            followListAdapter.notifyItemChanged(clickedPosition);
            followListAdapter.notifyDataSetChanged();
        } else {
            showToast(getString(R.string.follow_fail));
        }
    }

    @Override
    public void onRefresh() {
        setRefreshState(refreshLayout, true);
        followListPresenter.refresh();
    }

    @Override
    public void onMoreFollowLoaded(List<UserInfoBean> list) {
        // An empty further page ends and disables load-more without adding rows.
        if (list == null || list.size() == 0) {
            followListAdapter.loadMoreEnd();
            followListAdapter.setEnableLoadMore(false);
            getEmptyView(163);
            return;
        }
        followListAdapter.addData(list);
        followListAdapter.loadMoreComplete();
        followListAdapter.setEnableLoadMore(true);
    }

    @Override
    public void onRefreshStopped() {

        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefreshFailed() {
        // On failure the indicator stops and the empty view is shown.
        refreshLayout.setRefreshing(false);
        showEmptyView();
    }

    @Override
    public void onClick(View view) {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_list);
        Intent intent = getIntent();
        // With no intent or a missing extra, initViews never runs, so the adapter and presenters
        // stay null.
        if (intent == null) {
            return;
        }

        userType = intent.getStringExtra("USER_TYPE");
        userId = intent.getStringExtra("userId");
        if (TextUtils.isEmpty(userType) || TextUtils.isEmpty(userId)) {
            return;
        }
        initViews();
    }

    private void initViews() {
        navigationBar = findViewById(R.id.navigationBar);
        recyclerView = findViewById(R.id.recyclerView_activityFollow_content);
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        if (TextUtils.equals(userType, "following")) {
            navigationBar.setTitleText(getString(R.string.query_user_Followings));
        } else {
            navigationBar.setTitleText(getString(R.string.followers));
        }
        // The adapter gets the same userId and userType as the presenter.
        followListAdapter = new FollowListAdapter(this, null, userId, userType);
        followListPresenter = new PostListPresenter(userId, this, this, userType);
        followActionPresenter = new FollowActionPresenter(this, this);

        recyclerView.setLayoutManager(new WrapLinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        // Keeps the header visible when the empty view shows.
        followListAdapter.setHeaderAndEmpty(true);
        followListAdapter.bindToRecyclerView(recyclerView);
        followListAdapter.setLoadMoreView(new CustomLoadMoreView());
        if (followListAdapter.getEmptyView() == null) {
            followListAdapter.setEmptyView(getEmptyView(160));
        }

        followListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Returns early whenever ClickGuard.isClickAllowed() returns false.
                if (!ClickGuard.isClickAllowed()) {
                    return;
                }
                UserInfoBean bean = (UserInfoBean) adapter.getItem(position);
                Intent intent = new Intent(MyFollowActivity.this, UserInfoNewActivity.class);
                // The profile opened is the followed user in "following" mode, otherwise the fan.
                intent.putExtra("userId", (userType.equals("following") ? bean.getAttentionUsers() :
                        bean.getFansUsers()).getUserId());
                startActivity(intent);
                clickedPosition = position;
            }
        });

        followListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                followListPresenter.loadNextPage(userType);
            }
        }, recyclerView);


        followListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the follow icon in a row starts a follow change.
                if (view.getId() == R.id.iv_follow) {
                    if (!ClickGuard.isClickAllowed()) {
                        return;
                    }
                    showLoadingDialog("");
                    UserInfoBean userInfoBean = followListAdapter.getItem(position);
                    if (userType.equals("following")) {
                        // Status "0" or "1" sends "F", any other value sends "C"; the fan list
                        // makes the same choice from isFollow.
                        if (userInfoBean.getFollowStatus().equals("0") || userInfoBean.getFollowStatus().equals("1")) {
                            followActionPresenter.changeFollow(ThirdAccountManager.getInstance().getOpenId(),
                                    userInfoBean.getAttentionUsers().getUserId(), "F");
                        } else {
                            followActionPresenter.changeFollow(ThirdAccountManager.getInstance().getOpenId(),
                                    userInfoBean.getAttentionUsers().getUserId(), "C");
                        }
                    } else {
                        if (userInfoBean.getIsFollow().equals("0") || userInfoBean.getIsFollow().equals("1")) {
                            followActionPresenter.changeFollow(ThirdAccountManager.getInstance().getOpenId(),
                                    userInfoBean.getFansUsers().getUserId(), "F");
                        } else {
                            followActionPresenter.changeFollow(ThirdAccountManager.getInstance().getOpenId(),
                                    userInfoBean.getFansUsers().getUserId(), "C");
                        }
                    }
                    // Stored so onResult knows which row the reply belongs to.
                    clickedPosition = position;
                }
            }
        });
        showLoading();
        // The first page is requested as soon as the listeners are attached, with the loading view
        // shown.
        followListPresenter.loadFirstPage(userType);
        refreshLayout.setHeaderView(createLoadingView());
        refreshLayout.setOnPullRefreshListener(new SimpleSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                setRefreshState(refreshLayout, true);
                followListPresenter.refresh();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowBean followBean) {
        // Only the "follow" value triggers a reload; other values are ignored.
        if (followBean.getFollow().equals("follow")) {
            followListPresenter.refresh();
        }
    }

}
