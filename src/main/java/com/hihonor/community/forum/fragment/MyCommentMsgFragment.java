/*
 * Shows the signed-in user's reply messages as a paged list with pull-to-refresh, load-more, swipe
 * delete and a select mode. onViewCreated builds the refresh header, the adapter and one shared
 * TopicListRequest, then asks CommentPresenter for page one. Each refresh, load-more or successful
 * delete rewrites that request's page index and fetches again, and onResult replaces or appends
 * items depending on loadingMore. ActionPresenter sends mark-as-read and delete calls and answers
 * through onActionResult and onDeleteResult, while selectedList, selectedItem and deletingAll
 * carry state from the tap to the callback.
 */
package com.hihonor.community.forum.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hihonor.community.R;
import com.hihonor.community.adapter.MyCommentMsgAdapter;
import com.hihonor.community.bean.PrivateMessageBean;
import com.hihonor.community.bean.request_bean.DeleteMessagesRequest;
import com.hihonor.community.bean.request_bean.MessageOperationRequest;
import com.hihonor.community.bean.request_bean.TopicListRequest;
import com.hihonor.community.forum.activity.MyMessageActivity;
import com.hihonor.community.forum.activity.PostDetailActivity;
import com.hihonor.community.forum.activity.UserInfoNewActivity;
import com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout;
import com.hihonor.community.modulebase.widget.SimpleSwipeRefreshListener;
import com.hihonor.community.modulebase.widget.myswipemenulayout.MySwipeMenuLayout;
import com.hihonor.community.widget.CustomLoadMoreView;
import com.hihonor.community.widget.layoutManager.WrapLinearLayoutManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActionCallback;
import unnamed.ActionEvent;
import unnamed.ActionPresenter;
import unnamed.BaseResponse;
import unnamed.CommentListResult;
import unnamed.CommentPresenter;
import unnamed.CountryLocaleHelper;
import unnamed.EnvironmentConfig;
import unnamed.MessageEditListener;
import unnamed.ResultEvent;
import unnamed.ResultCallback2;
import unnamed.UserInfoEvent;
import unnamed.ThirdAccountManager;

/**
 * description 我的消息-回复
 */
public class MyCommentMsgFragment extends BaseFragment implements ResultCallback2, ActionCallback {
    /**
     * Fetches message pages and answers through onResult; it is created in onCreateView, so it
     * exists before onViewCreated sends the first request.
     */
    private CommentPresenter commentListPresenter;
    /**
     * Sends mark-as-read and delete requests; results come back in onActionResult and
     * onDeleteResult.
     */
    private ActionPresenter actionPresenter;
    @BindView(R.id.common_swipeRefreshLayout)
    protected SuperSwipeRefreshLayout swipeRefreshLayout;
    private MyCommentMsgAdapter adapter;
    @BindView(R.id.common_recyclerview)
    protected RecyclerView recyclerView;
    /**
     * The list handed to the adapter's constructor; the first-page branches of onResult clear it
     * before new data is added.
     */
    private List<PrivateMessageBean> commentList;
    /**
     * Items picked in select mode, or the single swiped item; deleteSelected sends their ids.
     */
    private List<PrivateMessageBean> selectedList;
    /**
     * One-based page index, written into listRequest before every fetch.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private MessageEditListener editListener;
    /**
     * True while the pending fetch is a load-more, so onResult appends instead of replacing; the
     * refresh and delete paths set it back to false.
     */
    private boolean loadingMore = false;
    /**
     * Running count of loaded items, compared with the server's total to decide whether load-more
     * stays enabled.
     */
    private int loadedCount = 0;
    private String userId;
    private TopicListRequest listRequest;
    private Unbinder unbinder;
    private WeakReference<MyMessageActivity> mActivityRef;
    /**
     * Last item opened through openPost; onActionResult marks it read when deletingAll is false.
     */
    private PrivateMessageBean selectedItem;
    /**
     * Chooses what onActionResult updates: every loaded item when true, only selectedItem when
     * false.
     */
    private boolean deletingAll = false;

    /**
     * Builds the one request object that every later fetch reuses, changing only its page index.
     * The site code comes from the country lookup on the host activity, so this needs an attached
     * activity.
     */
    private void initRequest() {
        listRequest = new TopicListRequest();
        userId = ThirdAccountManager.getInstance().getUserId();
        listRequest.setUserId(userId);
        listRequest.setPageIndex(String.valueOf(pageNum));
        listRequest.setPageSize(String.valueOf(pageSize));
        listRequest.setQueryType("1");
        listRequest.setLoginUserId(userId);
        listRequest.setMsgTypes("1,3,4,5,6,17,18,19");
        EnvironmentConfig environmentConfig = CountryLocaleHelper.findCountry(getActivity(), CountryLocaleHelper.getCountryCode(getActivity()));
        listRequest.setSite(environmentConfig.getSiteCode());
    }

    private void initRefresh() {
        // Pull-to-refresh always reloads from page one, so earlier pages are dropped and not
        // merged.
        swipeRefreshLayout.setHeaderView(createRefreshHeader());
        swipeRefreshLayout.setOnPullRefreshListener(new SimpleSwipeRefreshListener() {

            @Override
            public void onRefresh() {
                setRefreshState(swipeRefreshLayout, true);
                pageNum = 1;
                listRequest.setPageIndex(String.valueOf(pageNum));
                commentListPresenter.getCommentList(listRequest);
                loadingMore = false;
                if (null != editListener) {
                    editListener.onMessagesChanged();
                }
            }
        });
    }

    private void initAdapter() {
        commentList = new ArrayList<>();
        selectedList = new ArrayList<>();
        final LinearLayoutManager layoutManager = new WrapLinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MyCommentMsgAdapter(commentList, getActivity());
        adapter.bindToRecyclerView(recyclerView);
        // Load-more stays off until onResult sees a total larger than the loaded count.
        adapter.setEnableLoadMore(false);
        CustomLoadMoreView loadMoreView = new CustomLoadMoreView();
        adapter.setLoadMoreView(loadMoreView);
        adapter.getEmptyView();
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                // Moves to the next page before the request; if the result is null, onResult steps
                // pageNum back so a retry asks for the same page.
                pageNum++;
                loadingMore = true;
                listRequest.setPageIndex(String.valueOf(pageNum));
                commentListPresenter.getCommentList(listRequest);
            }
        }, recyclerView);

        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Enters edit mode only when the host activity is still there and its moved flag
                // is false. Returning false leaves the long press unconsumed.
                if (mActivityRef != null && mActivityRef.get() != null
                        && !(mActivityRef.get().moved)) {
                    editListener.onEnterEditMode(1);
                    // Clears any earlier picks and turns on the adapter's select mode.
                    clearSelection(true);
                }
                return false;
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final PrivateMessageBean item = (PrivateMessageBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.left:
                    case R.id.right:// 删除
                        ((MySwipeMenuLayout) view.getParent()).closeMenu();
                        selectedList.clear();
                        // The selection is replaced by just this item, so deleteSelected sends one
                        // id; onDeleteResult then reloads page one.
                        selectedList.add(item);
                        List<String> msgIds = new ArrayList<>();
                        msgIds.add(String.valueOf(item.getPrivmsgId()));
                        deleteSelected();
                        break;
                    case R.id.content:
                    case R.id.rl_item_post_info://列表项
                        // In select mode a tap toggles the item; otherwise it opens the post or
                        // profile. The avatar branches below follow the same rule.
                        if (MyCommentMsgFragment.this.adapter.getSelectMode()) {
                            toggleSelect(item, adapter, position);
                        } else {
                            openPost(adapter, position);
                        }
                        break;
                    case R.id.imageView_message_headImg:// 对方头像
                        if (MyCommentMsgFragment.this.adapter.getSelectMode()) {
                            toggleSelect(item, adapter, position);
                        } else {
                            openUserInfo(item.getCreateUser().getUserId());
                        }
                        break;
                    case R.id.iv_item_post_logo:// 自己头像
                        if (MyCommentMsgFragment.this.adapter.getSelectMode()) {
                            toggleSelect(item, adapter, position);
                        } else {
                            openUserInfo(userId);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Marks the message read on the server only when it is unread and has a nonzero id, then opens
     * the post detail in either case. deletingAll is set to false so onActionResult updates only
     * this item.
     */
    private void openPost(BaseQuickAdapter adapter, int position) {
        selectedItem = (PrivateMessageBean) adapter.getItem(position);
        int msgId = selectedItem.getPrivmsgId();
        if ((selectedItem.getReadflag() != 1) && (msgId != 0)) {
            deletingAll = false;
            MessageOperationRequest operationRequest = new MessageOperationRequest();
            operationRequest.setLoginUserId(userId);
            operationRequest.setPrivmsgsId(String.valueOf(msgId));
            operationRequest.setOperationType("0");
            actionPresenter.markAsRead(operationRequest);
        }
        Intent intent = PostDetailActivity.getIntentForSubComment(getActivity(),
                String.valueOf(selectedItem.getTopicId()), String.valueOf(selectedItem.getPostId()));
        startActivityByIntent(intent);
    }

    /**
     * Flips the item's flag and keeps selectedList in step, adding on select and removing on
     * deselect, then redraws the whole list.
     */
    private void toggleSelect(PrivateMessageBean item, BaseQuickAdapter adapter, int position) {
        item.setSelected(!item.isSelected());
        if (item.isSelected()) {
            selectedList.add(item);
        } else {
            selectedList.remove(item);
        }
        this.adapter.notifyDataSetChanged();
    }

    /**
     * 打开用户信息界面
     */
    private void openUserInfo(String uid) {
        Intent intent = new Intent(getActivity(), UserInfoNewActivity.class);
        intent.putExtra("userId", uid);
        startActivityByIntent(intent);
    }

    /**
     * With a null or empty selection nothing is sent; otherwise every selected message id goes
     * into one delete request.
     */
    public void deleteSelected() {
        if ((selectedList == null) || (selectedList.size() == 0)) {

        } else {
            DeleteMessagesRequest deleteRequest = new DeleteMessagesRequest();
            List<String> msgIds = new ArrayList<>();
            for (PrivateMessageBean topic : selectedList) {
                msgIds.add(String.valueOf(topic.getPrivmsgId()));
            }
            deleteRequest.setPrivmsgsIds(msgIds);
            deleteRequest.setLoginUserId(userId);
            actionPresenter.deleteMessages(deleteRequest);
        }
    }

    @Override
    public void onDeleteResult(BaseResponse obj) {
        if (obj != null && obj.isSuccess()) {
            if (selectedList != null) {
                selectedList.clear();
            }
            pageNum = 1;
            listRequest.setPageIndex(String.valueOf(1));
            commentListPresenter.getCommentList(listRequest);
            loadingMore = false;
            if (null != editListener) {
                editListener.onMessagesChanged();
            }
        } else {
            showToast(getActivity().getResources().getString(
                    R.string.my_message_detele_fail));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Presenters are created here with this fragment as callback, before onViewCreated issues
        // the first fetch.
        View v = inflater.inflate(R.layout.fragment_common_list, null);
        unbinder = ButterKnife.bind(this, v);
        commentListPresenter = new CommentPresenter(getActivity(), this);
        actionPresenter = new ActionPresenter(getActivity(), this);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register call at the end of onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResultEvent(ResultEvent obj) {

    }

    /**
     * Despite its name, this sends a mark-as-read with operation type "1" and message types "1"
     * and "23" rather than a delete; deletingAll makes onActionResult mark every loaded item read.
     */
    public void deleteAll() {
        deletingAll = true;
        MessageOperationRequest operationRequest = new MessageOperationRequest();
        operationRequest.setLoginUserId(userId);
        operationRequest.setOperationType("1");
        List<String> types = new ArrayList<>();
        types.add("1");
        types.add("23");
        operationRequest.setPrivmsgsType(types);
        actionPresenter.markAsRead(operationRequest);
    }

    /**
     * Unselects every picked item, empties selectedList and sets select mode to isLong, so false
     * leaves select mode and true enters it with nothing picked.
     */
    public void clearSelection(boolean isLong) {
        for (PrivateMessageBean item : selectedList) {
            item.setSelected(false);
        }
        selectedList.clear();
        adapter.setSelectMode(isLong);
        adapter.notifyDataSetChanged();
    }

    public void setEditListener(MessageEditListener editListener) {
        this.editListener = editListener;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onResult(CommentListResult commentListResult) {
        // The refresh spinner and the loading dialog are dismissed for every outcome, including
        // null.
        setRefreshState(swipeRefreshLayout, false);
        dismissLoadingDialog();
        // A null result on a first-page load shows the empty view and drops loaded items. During
        // load-more, a null result steps the page number back and marks load-more as failed.
        if (commentListResult == null) {
            if (!loadingMore) {
                adapter.loadMoreFail();
                adapter.setEmptyView(showEmptyView(166));
                if (commentList != null && commentList.size() > 0) {
                    commentList.clear();
                    adapter.notifyDataSetChanged();
                }
            } else {
                pageNum--;
                adapter.loadMoreFail();
            }
            return;
        }

        // Example: total "23", page size 10. Page one gives loadedCount 10, so load-more is
        // enabled; page two brings it to 20; page three adds 3, reaching 23 = total, so load-more
        // is turned off.
        if (commentListResult != null && commentListResult.getList() != null && commentListResult.getList().size() > 0) {
            if (loadingMore) {
                adapter.addData(commentListResult.getList());
                loadedCount += commentListResult.getList().size();
                adapter.loadMoreComplete();
            } else {
                // A first page or refresh replaces the list, so old rows are cleared before the
                // new ones are added.
                if (commentList != null && commentList.size() > 0) {
                    commentList.clear();
                }
                adapter.addData(commentListResult.getList());
                loadedCount = commentListResult.getList().size();
            }
            // An empty total leaves the load-more setting unchanged; a non-numeric total makes
            // Integer.parseInt throw NumberFormatException.
            if (!TextUtils.isEmpty(commentListResult.getTotal())) {
                if (Integer.parseInt(commentListResult.getTotal()) == loadedCount) {
                    adapter.setEnableLoadMore(false);
                } else {
                    adapter.setEnableLoadMore(true);
                }
            }
        } else {
            // An empty first page shows the empty view. An empty load-more page ends load-more.
            if (!loadingMore) {
                adapter.setEmptyView(showEmptyView(166));
                if (commentList != null && commentList.size() > 0) {
                    commentList.clear();
                }
                adapter.notifyDataSetChanged();
            } else {
                // An empty later page means no more data, so the adapter shows its end-of-list
                // state.
                adapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initRequest must run before the fetch below; the listeners set up earlier read
        // listRequest only when they fire.
        initRefresh();
        initAdapter();
        initRequest();
        commentListPresenter.getCommentList(listRequest);
        // Registering last means a sticky UserInfoEvent delivered at registration finds the
        // adapter already built.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        showLoadingDialog();
        pageNum = 1;
        listRequest.setPageIndex(String.valueOf(1));
        commentListPresenter.getCommentList(listRequest);
        loadingMore = false;
        if (null != editListener) {
            editListener.onMessagesChanged();
        }
    }

    @Override
    public void onActionResult(BaseResponse obj) {
        // The listener is notified before the success check, so it hears about failed actions too.
        if (null != editListener) {
            editListener.onMessagesChanged();
        }
        if ((obj != null) && obj.isSuccess()) {
            if (deletingAll) {
                for (PrivateMessageBean item : commentList) {
                    item.setReadflag(1);
                }
                adapter.notifyDataSetChanged();
            } else {// 单个已读
                selectedItem.setReadflag(1);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onAction(ActionEvent actionEvent) {
    }

    /**
     * Sticky, so the latest user info still reaches a fragment registered after it was posted; the
     * adapter check covers events arriving before initAdapter.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoEvent obj) {
        if (obj != null && adapter != null) {
            adapter.setUserInfo(obj);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null) {
            // The host must be a MyMessageActivity, or this cast throws ClassCastException; a weak
            // reference lets the activity be collected.
            mActivityRef = new WeakReference<MyMessageActivity>((MyMessageActivity) context);
        }
    }
}
