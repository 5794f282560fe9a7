/*
 * Lists the logged-in user's notifications in pages through MessagePresenter, drops some
 * notification types on the client, and handles opening, marking read, multi-select and deleting
 * them. onCreateView binds the views and creates the presenter; onViewCreated then sets up
 * refresh, the adapter and one SelectRequest that every later query reuses with only its page
 * index changed. Results come back through MessageListener callbacks: onMessagesLoaded replaces or
 * appends rows, onMarkReadResult updates read flags, and onDeleteResult reloads from page 1.
 * Reloads and edit-mode entry are reported to the MessageEditListener given to setCallback;
 * onAttach casts the host context to MyMessageActivity.
 */
package com.hihonor.community.forum.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hihonor.community.R;
import com.hihonor.community.adapter.MySystemMsgAdapter;
import com.hihonor.community.bean.NotifyMessage;
import com.hihonor.community.bean.request_bean.DeleteMessagesRequest;
import com.hihonor.community.bean.request_bean.MessageOperationRequest;
import com.hihonor.community.bean.request_bean.SelectRequest;
import com.hihonor.community.forum.activity.MyMessageActivity;
import com.hihonor.community.forum.activity.PostDetailActivity;
import com.hihonor.community.forum.activity.UserInfoNewActivity;
import com.hihonor.community.modulebase.widget.SimpleSwipeRefreshListener;
import com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout;
import com.hihonor.community.modulebase.widget.myswipemenulayout.MySwipeMenuLayout;
import com.hihonor.community.widget.LoadMoreView;
import com.hihonor.community.widget.layoutManager.WrapLinearLayoutManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseResponse;
import unnamed.MessageEditListener;
import unnamed.MessageListResponse;
import unnamed.MessageListener;
import unnamed.MessagePresenter;
import unnamed.OperationResult;
import unnamed.ThirdAccountManager;

public class MySystemMsgFragment extends BaseFragment implements MessageListener {
    private MySystemMsgAdapter adapter;
    /**
     * Set through setCallback and possibly null; most uses check it first.
     */
    private MessageEditListener callback;
    /**
     * Message tapped last; onMarkReadResult marks it read when queryAll is false.
     */
    private NotifyMessage currentMessage;
    /**
     * True while a load-more request is outstanding; it decides between append and replace in
     * onMessagesLoaded.
     */
    private boolean loadingMore;

    @BindView(R.id.common_recyclerview)
    protected RecyclerView recyclerView;
    /**
     * One request object shared by every query; callers change its page index before each send.
     */
    private SelectRequest request;
    private MessagePresenter presenter;

    @BindView(R.id.common_swipeRefreshLayout)
    protected SuperSwipeRefreshLayout swipeRefreshLayout;
    private Unbinder unbinder;
    /**
     * Sent as the page size; onMessagesLoaded compares page sizes and totals against a literal 10
     * rather than this field.
     */
    private int pageSize = 10;
    private int page = 1;
    private List<NotifyMessage> messages = null;
    /**
     * Messages to delete: the ones selected in select mode, or the single message whose swipe-menu
     * button was tapped.
     */
    private List<NotifyMessage> selectedMessages = null;
    /**
     * Counts rows as the server sent them, before removeIgnoredMessages, so it stays comparable
     * with the server's total.
     */
    private int totalCount = 0;
    /**
     * Tells onMarkReadResult whether to mark every loaded message read or only currentMessage.
     */
    private boolean queryAll = false;
    private String userId = null;
    /**
     * Host activity, held weakly; the long-click handler reads its moved flag.
     */
    private WeakReference<MyMessageActivity> activityRef = null;

    /**
     * Uses the open id as the user id for this query and also for the mark-read and delete
     * requests, so it must run before any of them.
     */
    private void initRequest() {
        this.request = new SelectRequest();
        String openId = ThirdAccountManager.getInstance().getOpenId();
        this.userId = openId;
        this.request.setLoginUserId(openId);
        this.request.setSelectType("1");
        this.request.setPageIndex(String.valueOf(this.page));
        this.request.setPageSize(String.valueOf(this.pageSize));
    }

    private void initRefresh() {
        this.swipeRefreshLayout.setHeaderView(createRefreshHeader());
        this.swipeRefreshLayout.setOnPullRefreshListener(new SimpleSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                MySystemMsgFragment mySystemMsgFragment = MySystemMsgFragment.this;
                mySystemMsgFragment.setRefreshState(mySystemMsgFragment.swipeRefreshLayout, true);
                // Restarts at page 1 in replace mode on a pull-down refresh.
                MySystemMsgFragment.this.page = 1;
                MySystemMsgFragment.this.request.setPageIndex(String.valueOf(MySystemMsgFragment.this.page));
                MySystemMsgFragment.this.presenter.queryMessages(MySystemMsgFragment.this.request);
                MySystemMsgFragment.this.loadingMore = false;
                if (MySystemMsgFragment.this.callback != null) {
                    MySystemMsgFragment.this.callback.onMessagesChanged();
                }
            }
        });
    }

    private void initAdapter() {
        this.messages = new ArrayList<>();
        this.selectedMessages = new ArrayList<>();
        this.recyclerView.setLayoutManager(new WrapLinearLayoutManager(getActivity(), 1, false));
        MySystemMsgAdapter mySystemMsgAdapter = new MySystemMsgAdapter(this.messages, getActivity());
        this.adapter = mySystemMsgAdapter;
        mySystemMsgAdapter.bindToRecyclerView(this.recyclerView);
        this.adapter.setEnableLoadMore(false);
        this.adapter.setLoadMoreView(new LoadMoreView());
        this.adapter.getEmptyView();
        this.adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advances the page before querying; a null response in onMessagesLoaded rolls it
                // back.
                MySystemMsgFragment.this.page++;
                MySystemMsgFragment.this.loadingMore = true;
                MySystemMsgFragment.this.request.setPageIndex(String.valueOf(MySystemMsgFragment.this.page));
                MySystemMsgFragment.this.presenter.queryMessages(MySystemMsgFragment.this.request);
            }
        }, this.recyclerView);
        this.adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Edit mode is entered only while the host activity is still reachable and its
                // moved flag is false; the handler returns false in every case.
                if (MySystemMsgFragment.this.activityRef != null && MySystemMsgFragment.this.activityRef.get() != null && !MySystemMsgFragment.this.activityRef.get().moved) {
                    MySystemMsgFragment.this.callback.onEnterEditMode(2);
                    MySystemMsgFragment.this.setEditMode(true);
                }
                return false;
            }
        });
        this.adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                NotifyMessage notifyMessage = (NotifyMessage) baseQuickAdapter.getItem(i);
                int id = view.getId();
                // In select mode, taps on the content or the avatar toggle selection instead of
                // navigating.
                if (id == R.id.content) {
                    if (MySystemMsgFragment.this.adapter.isSelectMode()) {
                        MySystemMsgFragment.this.toggleSelection(notifyMessage, baseQuickAdapter, i);
                        return;
                    } else {
                        MySystemMsgFragment.this.onMessageClick(baseQuickAdapter, i);
                        return;
                    }
                } else if (id == R.id.imageView_message_headImg) {
                    if (MySystemMsgFragment.this.adapter.isSelectMode()) {
                        MySystemMsgFragment.this.toggleSelection(notifyMessage, baseQuickAdapter, i);
                        return;
                    } else {
                        MySystemMsgFragment.this.openUserInfo(String.valueOf(notifyMessage.getFromUser().getUserId()));
                        return;
                    }
                } else if (id != R.id.left && id != R.id.right) {
                    return;
                } else {
                    ((MySwipeMenuLayout) view.getParent()).closeMenu();
                    // Either menu button deletes just this message, by making it the whole
                    // selection before deleteSelected runs.
                    MySystemMsgFragment.this.selectedMessages.clear();
                    MySystemMsgFragment.this.selectedMessages.add(notifyMessage);
                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.add(String.valueOf(notifyMessage.getPrivmsgsId()));
                    MySystemMsgFragment.this.deleteSelected();
                }
            }
        });
    }

    /**
     * Sends a mark-read request only for an unread message (flag "0") that has an id, with
     * queryAll cleared so the reply updates this message alone. The message opens right away
     * without waiting for that reply.
     */
    private void onMessageClick(BaseQuickAdapter baseQuickAdapter, int i) {
        NotifyMessage notifyMessage = (NotifyMessage) baseQuickAdapter.getItem(i);
        this.currentMessage = notifyMessage;
        String privmsgsId = notifyMessage.getPrivmsgsId();
        if (TextUtils.equals("0", this.currentMessage.getReadFlag()) && !TextUtils.isEmpty(privmsgsId)) {
            MessageOperationRequest messageOperationRequest = new MessageOperationRequest();
            messageOperationRequest.setLoginUserId(this.userId);
            messageOperationRequest.setPrivmsgsId(privmsgsId);
            messageOperationRequest.setOperationType("0");
            this.queryAll = false;
            this.presenter.operateMessage(messageOperationRequest);
        }
        openMessage(this.currentMessage);
    }

    /**
     * Keeps selectedMessages in step with each message's selected flag, then redraws the whole
     * list.
     */
    private void toggleSelection(NotifyMessage notifyMessage, BaseQuickAdapter baseQuickAdapter, int i) {
        notifyMessage.setSelected(!notifyMessage.isSelected());
        if (notifyMessage.isSelected()) {
            this.selectedMessages.add(notifyMessage);
        } else {
            this.selectedMessages.remove(notifyMessage);
        }
        this.adapter.notifyDataSetChanged();
    }

    // Drops null entries and notification types that this list does not show.
    private void removeIgnoredMessages(List<NotifyMessage> list) {
        // Walks backwards so that removing an element does not shift the indices still to be
        // visited.
        for (int size = list.size() - 1; size >= 0; size--) {
            NotifyMessage notifyMessage = list.get(size);
            if (notifyMessage == null || TextUtils.equals(notifyMessage.getNotifyType(), "3") || TextUtils.equals(notifyMessage.getNotifyType(), "4") || TextUtils.equals(notifyMessage.getNotifyType(), "6") || TextUtils.equals(notifyMessage.getNotifyType(), "8") || TextUtils.equals(notifyMessage.getNotifyType(), "9") || TextUtils.equals(notifyMessage.getNotifyType(), "10") || TextUtils.equals(notifyMessage.getNotifyType(), "11") || TextUtils.equals(notifyMessage.getNotifyType(), "12") || TextUtils.equals(notifyMessage.getNotifyType(), "13") || TextUtils.equals(notifyMessage.getNotifyType(), "14") || TextUtils.equals(notifyMessage.getNotifyType(), "15") || TextUtils.equals(notifyMessage.getNotifyType(), "16") || TextUtils.equals(notifyMessage.getNotifyType(), "17") || TextUtils.equals(notifyMessage.getNotifyType(), "18") || TextUtils.equals(notifyMessage.getNotifyType(), "19") || TextUtils.equals(notifyMessage.getNotifyType(), "20") || TextUtils.equals(notifyMessage.getNotifyType(), "21")) {
                list.remove(notifyMessage);
            }
        }
    }

    /**
     * Picks a destination by numeric type: 0, 2, 4, 5, 11, 18 and 22 open the post by topic id; 7,
     * 8 and 24 open the sender's profile; every other type does nothing. Example: type "5" opens
     * PostDetailActivity for the message's topic. A non-numeric type makes Integer.parseInt throw
     * NumberFormatException.
     */
    private void openMessage(NotifyMessage notifyMessage) {
        String topicId;
        if (TextUtils.isEmpty(notifyMessage.getNotifyType())) {
            return;
        }
        switch (Integer.parseInt(notifyMessage.getNotifyType())) {
            case 0:
            case 2:
            case 11:
                topicId = notifyMessage.getTopicId();
                startActivityByIntent(PostDetailActivity.getIntentForPost(getActivity(), topicId));
                return;
            case 1:
            default:
                return;
            case 3:
            case 6:
            case 9:
                return;
            case 4:
            case 5:
                topicId = notifyMessage.getTopicId();
                startActivityByIntent(PostDetailActivity.getIntentForPost(getActivity(), topicId));
                return;
            case 7:
            case 8:
                openUserInfo(notifyMessage.getFromUser().getUserId());
                return;
            case 18:
            case 22:
                // For types 18 and 22, any exception raised while building or starting the intent
                // is swallowed.
                try {
                    String topicId3 = notifyMessage.getTopicId();
                    startActivityByIntent(PostDetailActivity.getIntentForPost(getActivity(), topicId3));
                    return;
                } catch (Exception e) {
                    return;
                }
            case 24:
                openUserInfo(notifyMessage.getFromUser().getUserId());
                return;
        }
    }

    private void openUserInfo(String str) {
        Intent intent = new Intent(getActivity(), UserInfoNewActivity.class);
        intent.putExtra("userId", str);
        startActivityByIntent(intent);
    }

    /**
     * Does nothing when the selection is empty; otherwise sends the ids of all selected messages
     * in one request, and onDeleteResult handles the reply.
     */
    public void deleteSelected() {
        List<NotifyMessage> list = this.selectedMessages;
        if (list != null && list.size() != 0) {
            DeleteMessagesRequest deleteMessagesRequest = new DeleteMessagesRequest();
            List<String> arrayList = new ArrayList<>();
            for (NotifyMessage notifyMessage : this.selectedMessages) {
                arrayList.add(notifyMessage.getPrivmsgsId());
            }
            deleteMessagesRequest.setPrivmsgsIds(arrayList);
            deleteMessagesRequest.setLoginUserId(this.userId);
            this.presenter.deleteMessages(deleteMessagesRequest);
        }
    }

    @Override
    public void onDeleteResult(BaseResponse baseResponse) {
        if (baseResponse != null && baseResponse.isSuccess()) {
            List<NotifyMessage> list = this.selectedMessages;
            if (list != null) {
                list.clear();
            }
            this.page = 1;
            this.request.setPageIndex(String.valueOf(1));
            this.presenter.queryMessages(this.request);
            this.loadingMore = false;
            MessageEditListener messageCallback = this.callback;
            if (messageCallback != null) {
                messageCallback.onMessagesChanged();
                return;
            }
            return;
        }
        showToast(getActivity().getResources().getString(R.string.my_message_detele_fail));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The presenter is created here so that it exists before onViewCreated issues the first
        // query.
        View inflate = layoutInflater.inflate(R.layout.fragment_common_list, null);
        this.unbinder = ButterKnife.bind(this, inflate);
        this.presenter = new MessagePresenter(getActivity(), this);
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Views are unbound in onDestroy, not onDestroyView, so the bound fields stay set while
        // the view is torn down and until the fragment itself is destroyed.
        this.unbinder.unbind();
    }

    // Marks every message of the listed types as read.
    public void queryAllMessages() {
        // Operation type "1" together with a list of types, unlike the single-message "0" request;
        // queryAll makes onMarkReadResult mark every loaded row.
        this.queryAll = true;
        MessageOperationRequest messageOperationRequest = new MessageOperationRequest();
        messageOperationRequest.setLoginUserId(this.userId);
        messageOperationRequest.setOperationType("1");
        List<String> arrayList = new ArrayList<>();
        arrayList.add("0");
        arrayList.add("2");
        arrayList.add("3");
        arrayList.add("4");
        arrayList.add("5");
        arrayList.add("6");
        arrayList.add("7");
        arrayList.add("11");
        arrayList.add("12");
        arrayList.add("17");
        arrayList.add("18");
        arrayList.add("24");
        arrayList.add("14");
        arrayList.add("22");
        messageOperationRequest.setPrivmsgsType(arrayList);
        this.presenter.operateMessage(messageOperationRequest);
    }

    /**
     * Clears every selection whether select mode is being turned on or off, so each mode starts
     * with nothing selected.
     */
    public void setEditMode(boolean z) {
        for (NotifyMessage notifyMessage : this.messages) {
            notifyMessage.setSelected(false);
        }
        this.selectedMessages.clear();
        this.adapter.setSelectMode(z);
        this.adapter.notifyDataSetChanged();
    }

    public void setCallback(MessageEditListener messageCallback) {
        this.callback = messageCallback;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        initRefresh();
        initAdapter();
        initRequest();
        // This order matters: the adapter and request must exist before the first query, because
        // its callback uses both.
        this.presenter.queryMessages(this.request);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The loading dialog is dismissed by onMessagesLoaded.
        showLoadingDialog();
        this.page = 1;
        this.request.setPageIndex(String.valueOf(1));
        this.presenter.queryMessages(this.request);
        this.loadingMore = false;
        MessageEditListener messageCallback = this.callback;
        if (messageCallback != null) {
            messageCallback.onMessagesChanged();
        }
    }

    @Override
    public void onOperationResult(OperationResult operationResult) {
    }

    @Override
    public void onMarkReadResult(BaseResponse baseResponse) {
        // The callback is told even when marking read fails.
        MessageEditListener messageCallback = this.callback;
        if (messageCallback != null) {
            messageCallback.onMessagesChanged();
        }
        if (baseResponse == null || !baseResponse.isSuccess()) {
            return;
        }
        if (this.queryAll) {
            for (NotifyMessage notifyMessage : this.messages) {
                notifyMessage.setReadFlag("1");
            }
            this.adapter.notifyDataSetChanged();
            return;
        }
        // currentMessage is set by onMessageClick, which is the only place that sends a request
        // with queryAll false.
        this.currentMessage.setReadFlag("1");
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onMessagesLoaded(MessageListResponse messageListResponse) {
        setRefreshState(this.swipeRefreshLayout, false);
        dismissLoadingDialog();
        if (messageListResponse == null) {
            if (!this.loadingMore) {
                this.adapter.loadMoreFail();
                this.adapter.setEmptyView(showEmptyView(166));
                List<NotifyMessage> list = this.messages;
                if (list != null && list.size() > 0) {
                    this.messages.clear();
                    this.adapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
            // Rolls back the page advance so the same page is retried.
            this.page--;
            this.adapter.loadMoreFail();
            return;
        }
        if (messageListResponse == null || messageListResponse.getMessages() == null || messageListResponse.getMessages().size() <= 0) {
            if (!this.loadingMore) {
                this.adapter.setEmptyView(showEmptyView(166));
                List<NotifyMessage> list2 = this.messages;
                if (list2 != null && list2.size() > 0) {
                    this.messages.clear();
                }
                this.adapter.notifyDataSetChanged();
                return;
            }
            this.adapter.loadMoreEnd();
            return;
        }
        if (this.loadingMore) {
            // Counted before filtering, so filtered rows still move toward the server's total.
            this.totalCount += messageListResponse.getMessages().size();
            removeIgnoredMessages(messageListResponse.getMessages());
            if (messageListResponse.getMessages().size() != 0) {
                this.adapter.addData(messageListResponse.getMessages());
            }
            // If a load-more page was filtered down to nothing and the total is not yet reached,
            // the next page is requested at once instead of finishing. Example: total "40",
            // totalCount 30, every row filtered out: page 4 is asked for.
            if (messageListResponse.getMessages().size() == 0 && !TextUtils.isEmpty(messageListResponse.getTotal()) && Integer.parseInt(messageListResponse.getTotal()) != this.totalCount) {
                this.page++;
                this.loadingMore = true;
                this.request.setPageIndex(String.valueOf(this.page));
                this.presenter.queryMessages(this.request);
            } else {
                this.adapter.loadMoreComplete();
            }
        } else {
            List<NotifyMessage> list3 = this.messages;
            if (list3 != null && list3.size() > 0) {
                this.messages.clear();
            }
            // totalCount restarts at the raw size of the first page.
            this.totalCount = messageListResponse.getMessages().size();
            removeIgnoredMessages(messageListResponse.getMessages());
            if (messageListResponse.getMessages().size() != 0) {
                this.adapter.addData(messageListResponse.getMessages());
            }
            // Sets the empty view when the total is missing or at most 10 and exactly 10 rows
            // remain after filtering.
            if ((TextUtils.isEmpty(messageListResponse.getTotal()) || Integer.parseInt(messageListResponse.getTotal()) <= 10) && messageListResponse.getMessages().size() == 10) {
                this.adapter.setEmptyView(showEmptyView(166));
            }
        }
        if (TextUtils.isEmpty(messageListResponse.getTotal())) {
            return;
        }
        // Once the received count equals the total there are no more pages; if filtering left no
        // rows at all, the empty view is set.
        if (Integer.parseInt(messageListResponse.getTotal()) == this.totalCount) {
            this.adapter.setEnableLoadMore(false);
            List<NotifyMessage> list4 = this.messages;
            if (list4 != null && list4.size() == 0) {
                this.adapter.setEmptyView(showEmptyView(166));
                return;
            }
            return;
        }
        this.adapter.setEnableLoadMore(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a MyMessageActivity.
        if (context != null) {
            this.activityRef = new WeakReference<>((MyMessageActivity) context);
        }
    }
}
