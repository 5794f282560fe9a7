/*
 * Lets the user pick another user and hands the choice back through setResult. The screen has
 * three sections, each made of a header, a list and a divider: search matches, followings and
 * recent contacts. initViews requests an unfiltered list, and every later edit of the search box
 * calls searchUsers with the trimmed text. onSearchResult shows either the match section or the
 * other two sections. A row tap goes through returnSelectedUser, which finishes with the user's id
 * and name and the caller's position. A mask over the lists follows keyboard and focus state.
 */
package com.hihonor.community.forum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hihonor.community.R;
import com.hihonor.community.adapter.RequeryUserAdapter;
import com.hihonor.community.modulebase.base.activity.BaseActivity;
import com.hihonor.community.util.KeyboardObserver;
import com.hihonor.community.widget.layoutManager.WrapLinearLayoutManager;

import unnamed.LoginRequired;
import unnamed.ThirdAccountManager;
import unnamed.UserBean;
import unnamed.UserListData;
import unnamed.UserSearchPresenter;
import unnamed.UserSearchView;

@LoginRequired(needLogin = false)
public class QueryUserListActivity extends BaseActivity implements UserSearchView, View.OnClickListener,
    TextView.OnEditorActionListener, TextWatcher {

  @BindView(R.id.rv_recent_contacts)
  RecyclerView rv_recent_contacts;

  @BindView(R.id.rv_followings)
  RecyclerView rv_followings;

  @BindView(R.id.rv_at_searches)
  RecyclerView rv_at_searches;

  @BindView(R.id.textView_at_searches)
  TextView tv_at;

  @BindView(R.id.textView_followings)
  TextView tv_followings;

  @BindView(R.id.textView_recent_contacts)
  TextView tv_recentContacts;


  @BindView(R.id.view_at_searches_diver)
  View view_at_diver;

  @BindView(R.id.view_followings_diver)
  View view_followings_diver;

  @BindView(R.id.view_recent_contacts_diver)
  View view_contacts_diver;

  @BindView(R.id.et_search_title)
  EditText et_search;

  @BindView(R.id.ll_search)
  View ll_search;//当前搜索编辑框

  //蒙层
  @BindView(R.id.view_mask)
  View v_mask;//搜索蒙层

  /**
   * Reassigned for each list in initViews, so it ends up holding the manager of rv_at_searches.
   */
  private LinearLayoutManager layoutManager;
  private String currentUserId;
  private UserSearchPresenter userSearchPresenter;
  private Unbinder unbinder;
  /**
   * Last trimmed search text. It stays null until the first text change, which keeps the mask off
   * after the initial request.
   */
  private String searchKeyword;
  private RequeryUserAdapter recentContactsAdapter;//最近联系人 R.id.rv_recent_contacts
  private RequeryUserAdapter followingsAdapter;//常用 R.id.rv_followings
  private RequeryUserAdapter atSearchesAdapter;
  /**
   * Updated by the keyboard listener; onSearchResult reads it to decide whether to show the mask.
   */
  private boolean keyboardVisible;
  /**
   * Index passed in by the caller and echoed back unchanged in the result Intent.
   */
  private int position;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_query_user);
    // Binding must happen before initViews, which dereferences the bound view fields.
    unbinder = ButterKnife.bind(this);
    initViews();
    Intent intent = getIntent();
    position = intent.getIntExtra("position", 0);
  }

  @Override
  protected void onDestroy() {
    unbinder.unbind();
    super.onDestroy();
  }

  public void initViews() {
    recentContactsAdapter = new RequeryUserAdapter(null);
    followingsAdapter = new RequeryUserAdapter(null);
    atSearchesAdapter = new RequeryUserAdapter(null);

    //切换布局
    setSectionVisibility(tv_at, View.GONE, rv_at_searches, view_at_diver);
    setSectionVisibility(tv_followings, View.GONE, rv_followings, view_followings_diver);
    setSectionVisibility(tv_recentContacts, View.GONE, rv_recent_contacts, view_contacts_diver);

    //初始化RecyclerView布局 LinearLayoutManager
    layoutManager = new WrapLinearLayoutManager(this, RecyclerView.VERTICAL, false);
    // Each RecyclerView gets a fresh LayoutManager because one instance can be attached to only a
    // single RecyclerView.
    rv_recent_contacts.setLayoutManager(layoutManager);
    layoutManager = new WrapLinearLayoutManager(this, RecyclerView.VERTICAL, false);
    rv_followings.setLayoutManager(layoutManager);
    layoutManager = new WrapLinearLayoutManager(this, RecyclerView.VERTICAL, false);
    rv_at_searches.setLayoutManager(layoutManager);

    //绑定适配器
    recentContactsAdapter.setHeaderAndEmpty(true);
    recentContactsAdapter.bindToRecyclerView(rv_recent_contacts);

    followingsAdapter.setHeaderAndEmpty(true);
    followingsAdapter.bindToRecyclerView(rv_followings);

    atSearchesAdapter.setHeaderAndEmpty(true);
    atSearchesAdapter.bindToRecyclerView(rv_at_searches);

    userSearchPresenter = new UserSearchPresenter(this, this);
    //获取登录用户
    currentUserId = ThirdAccountManager.getInstance().getOpenId();
    //进入页面 默认请求一次
    userSearchPresenter.searchUsers(currentUserId, "");
    //设置监听事件
    v_mask.setOnClickListener(this);
    et_search.setOnClickListener(this);
    et_search.setOnEditorActionListener(this);
    et_search.addTextChangedListener(this);
    et_search.setFocusable(true);
    et_search.setFocusableInTouchMode(true);
    et_search.requestFocus();
    // The keyboard listener only ever hides the mask; showing it is left to onClick and
    // onSearchResult.
    KeyboardObserver.addKeyboardListener(this, new KeyboardObserver.KeyboardListener() {
      @Override
      public void onKeyboardChanged(boolean visible, int height) {
        //判断显示隐藏状态,隐藏蒙层
        if (!visible) {
          v_mask.setVisibility(View.GONE);
        }
        keyboardVisible = visible;
      }
    });
    //设置点击事件
    followingsAdapter.setItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Here position is the adapter row. returnSelectedUser reads the activity's position
        // field, not this parameter.
        UserBean data = followingsAdapter.getItem(position);
        returnSelectedUser(data);
      }
    });
    recentContactsAdapter.setItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        UserBean data = recentContactsAdapter.getItem(position);
        returnSelectedUser(data);
      }
    });
  }

  /**
   * 返回选中的用户
   * @param selectedUser 选中的用户
   */
  private void returnSelectedUser(UserBean selectedUser) {
    if (selectedUser == null) {
      return;
    }
    String selectedUserName = selectedUser.getUserName();
    String selectedUserId = selectedUser.getUserId();
    // A user without an id is ignored and the screen stays open. The id is sent as an int, so
    // Integer.parseInt throws NumberFormatException if it is not a decimal number.
    if (!TextUtils.isEmpty(selectedUserId)) {
      int selectedUserIdT = Integer.parseInt(selectedUserId);
      Intent intent = new Intent();
      intent.putExtra("userId", selectedUserIdT);
      intent.putExtra("userName", selectedUserName);
      intent.putExtra("from_queryUser", true);
      intent.putExtra("position", position);
      setResult(RESULT_OK, intent);
      finish();
    }
  }

  /**
   * Applies one visibility to a section's header, list and divider together, so the three never
   * get out of step.
   */
  private void setSectionVisibility(TextView textView, int visibility, RecyclerView recyclerView, View view) {
    textView.setVisibility(visibility);
    recyclerView.setVisibility(visibility);
    view.setVisibility(visibility);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.et_search_title:
        et_search.setFocusable(true);
        et_search.setFocusableInTouchMode(true);
        et_search.requestFocus();
        //显示键盘
        showSoftInput2(et_search);
        // The mask appears only while the box is blank, covering the default lists until the user
        // types.
        if (et_search.getText().toString().trim().isEmpty()) {
          v_mask.setVisibility(View.VISIBLE);
        }
        break;
      case R.id.view_mask:
        v_mask.setVisibility(View.GONE);
        break;
      default:
        break;
    }
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // The search already runs on each text change, so the IME search key only closes the keyboard
    // and consumes the event. Other actions return false so they get default handling.
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      //隐藏键盘
      hideKeyboard(et_search.getWindowToken());
      return true;
    }
    return false;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public void afterTextChanged(Editable s) {
    // Every edit sends a request with no delay between keystrokes; the results arrive through
    // onSearchResult.
    String keyword = s.toString().trim();
    searchKeyword = keyword;
    //监听并请求接口
    userSearchPresenter.searchUsers(currentUserId, keyword);
  }

  @Override
  public void showLoadError() {
    // Uses the same empty-view call that onSearchResult makes for a null result.
    getEmptyView(163);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    //滑动时隐藏键盘和蒙层
    if (ev.getAction() == MotionEvent.ACTION_MOVE) {
      // Any drag gesture closes the keyboard and the mask, and the event still goes on to normal
      // dispatch.
      hideKeyboard(et_search.getWindowToken());
      v_mask.setVisibility(View.GONE);
    }
    return super.dispatchTouchEvent(ev);
  }

  @Override
  public void onSearchResult(UserListData userListData, boolean isResult) {
    //刷新搜索列表
    if (userListData == null) {
      getEmptyView(163);
    } else {
      // When isResult is true, only the match section is shown, titled "@" plus the keyword
      // (typing "abc" gives "@abc"). When it is false, followings and recent contacts come back
      // and the match section is hidden.
      if (isResult) {
        tv_at.setVisibility(View.VISIBLE);
        tv_at.setText("@" + searchKeyword);
        rv_at_searches.setVisibility(View.VISIBLE);
        view_at_diver.setVisibility(View.VISIBLE);
        setSectionVisibility(tv_followings, View.GONE, rv_followings, view_followings_diver);
        setSectionVisibility(tv_recentContacts, View.GONE, rv_recent_contacts, view_contacts_diver);
        v_mask.setVisibility(View.GONE);
        atSearchesAdapter.setNewData(userListData.getSearchUsers());
        // The click listener is set again on every result and reads the tapped row from
        // atSearchesAdapter's current data.
        atSearchesAdapter.setItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
          @Override
          public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            UserBean data = atSearchesAdapter.getItem(position);
            returnSelectedUser(data);
          }
        });
      } else {
        setSectionVisibility(tv_at, View.GONE, rv_at_searches, view_at_diver);
        setSectionVisibility(tv_followings, View.VISIBLE, rv_followings, view_followings_diver);
        setSectionVisibility(tv_recentContacts, View.VISIBLE, rv_recent_contacts, view_contacts_diver);
        recentContactsAdapter.setNewData(userListData.getRecentContractUsers());
        followingsAdapter.setNewData(userListData.getFollowingUsers());
        // The mask reappears only when the keyword is known, empty, and the keyboard is up, as
        // when the user clears the box. Before the first edit, searchKeyword is null, so the
        // startup result leaves the mask hidden.
        if (searchKeyword != null && searchKeyword.isEmpty() && keyboardVisible) {
          v_mask.setVisibility(View.VISIBLE);
        }
      }
    }
  }
}
