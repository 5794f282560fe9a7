/*
 * Shows the signed-in user's private-message conversations as a paged, pull-to-refresh list. From
 * it the user can open a chat, open a sender's profile, mark messages read, and delete
 * conversations one at a time or as an edit-mode multi-selection. Every network call goes through
 * MyLetterUserPresenter, which answers through the LetterUserView callbacks onUsersLoaded,
 * onLoadError, onMarkReadResult and onDeleteResult. One UserPageRequest is built once and reused,
 * and each load only rewrites its page index. The loadingMore flag, set around each call, tells
 * the callbacks whether to append a page or replace the list.
 */
package com.hihonor.community.forum.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hihonor.community.R;
import com.hihonor.community.adapter.MyLetterUserAdapter;
import com.hihonor.community.bean.request_bean.MessageOperationRequest;
import com.hihonor.community.bean.request_bean.UserListRequest;
import com.hihonor.community.bean.request_bean.UserPageRequest;
import com.hihonor.community.bean.NotificationItem;
import com.hihonor.community.forum.activity.ChatActivity;
import com.hihonor.community.forum.activity.MyMessageActivity;
import com.hihonor.community.forum.activity.UserInfoNewActivity;
import com.hihonor.community.modulebase.widget.SimpleSwipeRefreshListener;
import com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout;
import com.hihonor.community.modulebase.widget.myswipemenulayout.MySwipeMenuLayout;
import com.hihonor.community.widget.CustomLoadMoreView;
import com.hihonor.community.widget.layoutManager.WrapLinearLayoutManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseResponse;
import unnamed.ErrorInfo;
import unnamed.LetterUserView;
import unnamed.MessageEditListener;
import unnamed.MyLetterUserPresenter;
import unnamed.ThirdAccountManager;
import unnamed.UserListResponse;

public class MyLetterUserFragment extends BaseFragment implements LetterUserView {

    private Unbinder unbinder;
    @BindView(R.id.common_recyclerview)
    protected RecyclerView recyclerView;
    @BindView(R.id.common_swipeRefreshLayout)
    protected SuperSwipeRefreshLayout swipeRefreshLayout;
    private MyLetterUserAdapter adapter;
    private MyLetterUserPresenter presenter;
    /**
     * 1-based page number. Every fresh load resets it to 1, a load-more request increments it
     * first, and a failed load-more decrements it again so the next scroll asks for the same page.
     */
    private int pageIndex = 1;  //默认当前index
    private int pageSize = 10;   //默认每页显示的条数
    /**
     * Backing rows handed to the adapter in initList. BaseQuickAdapter keeps this same list as its
     * data, so clearing or filling it here and then calling notifyDataSetChanged changes what is
     * shown.
     */
    private List<NotificationItem> users;
    private UserPageRequest listRequest;
    /**
     * True while the outstanding request is a load-more page. onUsersLoaded and onLoadError branch
     * on it to append or replace, and every fresh load sets it back to false.
     */
    private boolean loadingMore = false;
    /**
     * Running count of rows received across pages, compared with the server's total to decide
     * whether more pages exist.
     */
    private int loadedCount = 0;
    /**
     * Rows picked in edit mode, in tap order; deleteSelected sends exactly these.
     */
    private List<NotificationItem> selectedUsers;
    /**
     * Row whose chat was last opened; onMarkReadResult flags it read when a single-message request
     * succeeds.
     */
    private NotificationItem selectedUser;
    /**
     * Tells onMarkReadResult whether the pending request was mark-all (true, set by markAllRead)
     * or a single message (false, set by openChat).
     */
    private boolean markAllPending = false;
    /**
     * Receives onMessagesChanged after loads, deletes and mark-read results, and onEnterEditMode
     * on a long press; the refresh, mark-read and delete paths check it for null first.
     */
    private MessageEditListener host;
    /**
     * Open id of the signed-in account, read in initRequest; it stays null until onViewCreated has
     * run, and markAllRead and deleteSelected send it as the login user.
     */
    private String userId;
    /**
     * Held weakly so the fragment does not keep the activity alive; the long-press handler reads
     * the activity's moved flag through it.
     */
    private WeakReference<MyMessageActivity> activityRef;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_list, null);

        unbinder = ButterKnife.bind(this, view);

        // Created here because onViewCreated, which runs after this method returns, issues the
        // first load through it.
        presenter = new MyLetterUserPresenter(getActivity(), this);
        return view;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Releases the ButterKnife bindings, which nulls recyclerView and swipeRefreshLayout; a
        // second unbind throws IllegalStateException.
        unbinder.unbind();
    }

    /**
     * Asks the server to mark every conversation read, using operation type "2" and no message id.
     * The flag set first makes onMarkReadResult set every loaded row's read flag to "1" on
     * success.
     */
    public void markAllRead() {
        markAllPending = true;
        MessageOperationRequest operationRequest = new MessageOperationRequest();
        operationRequest.setLoginUserId(userId);
        operationRequest.setOperationType("2");
        presenter.markRead(operationRequest);
    }

    /**
     * Clears every row's selection and the selected list both on entering and on leaving edit
     * mode, so each edit session starts with nothing picked; then it switches the adapter's select
     * mode and redraws all rows.
     */
    public void setEditMode(boolean editMode) {
        for (NotificationItem user : users) {
            user.setSelected(false);
        }
        selectedUsers.clear();
        adapter.setSelectMode(editMode);
        adapter.notifyDataSetChanged();
    }

    public void setHost(MessageEditListener host) {
        this.host = host;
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
    public void onRefresh() {

        // Fresh reload of page 1 behind the loading dialog, which onUsersLoaded or onLoadError
        // dismisses; pageIndex is reset before it is written into the shared request.
        super.onRefresh();
        this.showLoadingDialog();
        pageIndex = 1;  //默认当前index

        listRequest.setPageIndex(String.valueOf(pageIndex));
        this.presenter.loadUsers(listRequest);
        // Cleared so the response replaces the list instead of being appended to it.
        loadingMore = false;
        if (host != null) {
            host.onMessagesChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Order matters: initList creates the users list and the adapter, and initRequest builds
        // listRequest, and the first load at the end needs both.
        setupRefresh();
        initList();
        initRequest();

        this.presenter.loadUsers(listRequest);
    }

    private void initRequest() {
        listRequest = new UserPageRequest();
        userId = ThirdAccountManager.getInstance().getOpenId();
        listRequest.setLoginUserId(userId);
        listRequest.setPageIndex(String.valueOf(this.pageIndex));
        listRequest.setPageSize(String.valueOf(this.pageSize));
    }

    private void setupRefresh() {
        swipeRefreshLayout.setHeaderView(createRefreshHeader());
        // Pull-to-refresh repeats onRefresh's page-1 reload but shows the swipe header instead of
        // the loading dialog; onUsersLoaded or onLoadError turns the header off.
        swipeRefreshLayout.setOnPullRefreshListener(new SimpleSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                setRefreshState(swipeRefreshLayout, true);
                pageIndex = 1;  //默认当前index

                listRequest.setPageIndex(String.valueOf(pageIndex));
                presenter.loadUsers(listRequest);
                loadingMore = false;
                if (host != null) {
                    host.onMessagesChanged();
                }
            }
        });
    }

    private void initList() {
        users = new ArrayList<>();
        selectedUsers = new ArrayList<>();
        recyclerView.setLayoutManager(new WrapLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new MyLetterUserAdapter(users, getActivity());
        adapter.bindToRecyclerView(recyclerView);
        // Load-more starts off; onUsersLoaded turns it on only after a page arrives and the total
        // shows that more rows remain.
        adapter.setEnableLoadMore(false);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.getEmptyView();
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request; the result callbacks step it back if
                // the page fails.
                pageIndex++;
                loadingMore = true;
                listRequest.setPageIndex(String.valueOf(pageIndex));
                presenter.loadUsers(listRequest);
            }
        }, recyclerView);
        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Edit mode is entered only while the activity is still alive and its moved flag
                // is false; returning false leaves the long click unconsumed.
                if (null != activityRef && null != activityRef.get()) {
                    boolean moved = activityRef.get().moved;
                    if (!moved) {
                        host.onEnterEditMode(0);
                        setEditMode(true);
                    }
                }
                return false;
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                NotificationItem item = (NotificationItem) adapter.getItem(position);
                switch (view.getId()) {
                    // A tap on the row body toggles selection in edit mode and otherwise opens the
                    // chat.
                    case R.id.content:
                        if (MyLetterUserFragment.this.adapter.getSelectMode()) {
                            toggleSelect(item, adapter, position);
                        } else {
                            openChat(adapter, position);
                        }
                        break;
                    case R.id.imageView_message_headImg:
                        // Rows whose register origin is "5" ignore avatar taps, in edit mode as
                        // well.
                        if (item.getRegisterOrigin().equals("5")) {
                            return;
                        }
                        if (MyLetterUserFragment.this.adapter.getSelectMode()) {
                            toggleSelect(item, adapter, position);
                        } else {
                            openUserInfo(String.valueOf(item.getUserId()));
                        }
                        break;
                    case R.id.left:
                    // Both swipe-menu buttons delete just this conversation: the menu closes, the
                    // selection is replaced by this one row, and deleteSelected sends its user id.
                    case R.id.right: {
                        MySwipeMenuLayout layout = (MySwipeMenuLayout) view.getParent();
                        layout.closeMenu();
                        selectedUsers.clear();
                        selectedUsers.add(item);
                        List<String> selectedIDs = new ArrayList<>();
                        selectedIDs.add(String.valueOf(item.getMessageId()));
                        deleteSelected();
                        break;
                    }
                }
            }
        });
    }

    /**
     * Unread rows (read flag "0") with a non-zero message id first send a single mark-read request
     * with operation type "0". The chat opens at once without waiting for that result, and
     * onMarkReadResult later flags selectedUser read.
     */
    private void openChat(BaseQuickAdapter adapter, int position) {
        selectedUser = (NotificationItem) adapter.getItem(position);
        int messageId = selectedUser.getMessageId();
        if (TextUtils.equals(selectedUser.getIsRead(), "0")) {
            if (messageId != 0) {
                MessageOperationRequest operationRequest = new MessageOperationRequest();
                operationRequest.setLoginUserId(userId);
                operationRequest.setPrivmsgsId(String.valueOf(messageId));
                operationRequest.setOperationType("0");
                markAllPending = false;
                presenter.markRead(operationRequest);
            }
        }
        Intent intent = ChatActivity.createIntent(getActivity(), String.valueOf(selectedUser.getUserId()), selectedUser.getUserName(), selectedUser.getRegisterOrigin());
        startActivityByIntent(intent);
    }

    /**
     * Flips the row's selection and keeps selectedUsers in step with it, then redraws the whole
     * list.
     */
    private void toggleSelect(NotificationItem item, BaseQuickAdapter adapter, int position) {
        boolean selected = !item.isSelected();
        item.setSelected(selected);
        if (item.isSelected()) {
            selectedUsers.add(item);
        } else {
            selectedUsers.remove(item);
        }
        this.adapter.notifyDataSetChanged();
    }

    private void openUserInfo(String userId) {

        Intent intent = new Intent(getActivity(), UserInfoNewActivity.class);
        intent.putExtra("userId", userId);
        startActivityByIntent(intent);
    }

    /**
     * Does nothing when nothing is selected. Otherwise it sends the user ids, not message ids, of
     * the selected rows: one id goes in the userId field and several go in the userNos list, so
     * rows with user ids 7 and 9 give userNos ["7", "9"]. The loading dialog shown here is
     * dismissed by the reload that onDeleteResult starts, or directly on failure.
     */
    public void deleteSelected() {

        if (null == selectedUsers || selectedUsers.size() == 0) {
            return;
        }

        UserListRequest userListRequest = new UserListRequest();
        List<String> selectedIDs = new ArrayList<>();
        for (NotificationItem item : selectedUsers) {
            selectedIDs.add(String.valueOf(item.getUserId()));
        }

        if (selectedIDs.size() == 1) {
            userListRequest.setUserId(selectedIDs.get(0));
        } else {
            userListRequest.setUserNos(selectedIDs);
        }

        userListRequest.setLoginUserId(userId);
        this.showLoadingDialog();
        this.presenter.deleteUsers(userListRequest);
    }


    /**
     * A null response during load-more marks the load-more failed and steps the page index back. On
     * a fresh load it shows the empty view and clears the rows.
     */
    @Override
    public void onUsersLoaded(UserListResponse response) {
        // The swipe header and the loading dialog are both cleared first, whichever of them
        // started this load.
        setRefreshState(swipeRefreshLayout, false);
        dismissLoadingDialog();

        if (null == response) {
            if (loadingMore) {
                adapter.loadMoreFail();
                pageIndex--;
            } else {
                adapter.loadMoreFail();
                View emptyView = this.showEmptyView(166);
                adapter.setEmptyView(emptyView);
                if (null != users && users.size() > 0) {
                    users.clear();
                    adapter.notifyDataSetChanged();
                }
            }
            return;
        }
        // A non-empty page either appends with addData and adds to loadedCount, or replaces users
        // and resets loadedCount to this page's size.
        if (response != null && response.getUsers() != null && response.getUsers().size() > 0) {
            if (loadingMore) {
                adapter.addData(response.getUsers());
                loadedCount += response.getUsers().size();
                adapter.loadMoreComplete();
            } else {
                if (null != users && users.size() > 0) {
                    users.clear();
                }

                if (null != users) {
                    users.addAll(response.getUsers());
                }

                // 更新最新的数据
                adapter.notifyDataSetChanged();
                loadedCount = response.getUsers().size();
            }

            // With a total of "25" and a page size of 10, page 1 gives loadedCount 10 and
            // load-more stays on, page 2 gives 20, and page 3 adds 5 to reach 25, which turns
            // load-more off. An empty total leaves load-more as it was.
            if (!TextUtils.isEmpty(response.getTotalUsers())) {
                if (Integer.parseInt(response.getTotalUsers()) == loadedCount) {
                    adapter.setEnableLoadMore(false);
                } else {
                    adapter.setEnableLoadMore(true);
                }
            }
        } else {
            // An empty page on a fresh load shows the empty view and clears the rows; during
            // load-more it ends paging through loadMoreEnd.
            if (!loadingMore) {
                View emptyView = this.showEmptyView(166);
                adapter.setEmptyView(emptyView);
                if (null != users && users.size() > 0) {
                    users.clear();
                }
                // 更新最新的数据
                adapter.notifyDataSetChanged();
            } else {
                adapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void onLoadError(ErrorInfo errorInfo) {
        // Only a failed load-more changes state: the page steps back and loadingMore clears so the
        // next scroll retries the same page, while a failed fresh load keeps the current rows.
        setRefreshState(swipeRefreshLayout, false);
        dismissLoadingDialog();
        if (loadingMore) {
            adapter.loadMoreFail();
            pageIndex--;
            loadingMore = false;
        }
    }

    @Override
    public void onMarkReadResult(BaseResponse response) {
        // The host is told of the change whatever the result. Rows are flagged read locally only
        // on success, so the list matches the server without a reload.
        if (host != null) {
            host.onMessagesChanged();
        }
        if (response != null && response.isSuccess()) {
            if (markAllPending) {
                for (NotificationItem user : users) {
                    user.setIsRead("1");
                }
                adapter.notifyDataSetChanged();
            } else {
                selectedUser.setIsRead("1");
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDeleteResult(BaseResponse response) {
        // On success the selection is dropped and page 1 is reloaded, and that reload's
        // onUsersLoaded dismisses the dialog from deleteSelected; on failure the dialog is
        // dismissed here and a toast is shown.
        if (response != null && response.isSuccess()) {
            if (null != selectedUsers) {
                selectedUsers.clear();
            }
            pageIndex = 1;  //默认当前index

            listRequest.setPageIndex(String.valueOf(pageIndex));
            presenter.loadUsers(listRequest);
            loadingMore = false;
            if (host != null) {
                host.onMessagesChanged();
            }
        } else {
            dismissLoadingDialog();
            showToast(getActivity().getResources().getString(R.string.my_message_detele_fail));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must be a MyMessageActivity; any other non-null context makes this cast
        // throw ClassCastException.
        if (null != context) {
            activityRef = new WeakReference<MyMessageActivity>((MyMessageActivity) context);
        }
    }
}
