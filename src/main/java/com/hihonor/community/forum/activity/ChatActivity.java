/*
 * Shows a one-to-one message thread with the user named in the intent and lets the viewer send
 * text or pictures. onCreate reads the target user, title and origin id before building views,
 * because initViews hides the input row when the origin id is "5" and setupRecyclerView creates
 * ChatPresenter with the target id and starts the first load. Messages arrive in onMessagesLoaded,
 * and reaching the top of the list fetches older ones after a 300 ms delay, guarded by
 * loadingMore. Pictures go through the picker and uploader inherited from PicObtainActivity1, and
 * onPicsLoaded sends the uploaded ids as a message. A global layout listener scrolls to the newest
 * message when the window shrinks by more than 400 pixels.
 */
package com.hihonor.community.forum.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hihonor.community.R;
import com.hihonor.community.adapter.ChatAdapter;
import com.hihonor.community.bean.ChatMessage;
import com.hihonor.community.bean.PicFileBean;
import com.hihonor.community.modulebase.widget.GlobalDialog;
import com.hihonor.community.modulebase.widget.NavigationBar;
import com.hihonor.community.widget.isEmojiEditText;
import com.hihonor.community.widget.layoutManager.WrapLinearLayoutManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.f0;
import com.luck.picture.lib.g0;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChatPresenter;
import unnamed.ChatView;
import unnamed.LoadImageTools;
import unnamed.LogUtil;
import unnamed.LoginRequired;
import unnamed.PickerLanguageFactory;
import unnamed.ThirdAccountManager;

/**
 * 消息聊天页面
 */
@LoginRequired(needLogin = false)
public class ChatActivity extends PicObtainActivity1 implements ChatView, ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener {
    @BindView(R.id.recyclerview)
    public RecyclerView recyclerView;
    @BindView(R.id.input_ll)
    LinearLayout inputLL;
    @BindView(R.id.text_input)
    public isEmojiEditText inputTextView;
    @BindView(R.id.send)
    public ImageView sendImageView;
    @BindView(R.id.parent)
    public View parent;
    @BindView(R.id.iv_send_pic)
    public ImageView mSendPicIv;
    /**
     * Found with findViewById in initViews rather than bound by ButterKnife.
     */
    private NavigationBar toolbar;
    private ChatAdapter adapter;
    private ChatPresenter presenter;
    private String title;
    /**
     * Never null after readTargetUserId, because a missing or empty extra becomes "".
     */
    private String targetUserId = "";
    private WrapLinearLayoutManager layoutManager;
    /**
     * True from a load-more request until older messages come back, so repeated up-fetch triggers
     * cannot start overlapping requests.
     */
    private boolean loadingMore;
    /**
     * Assigned in setupListeners and also called directly by the scroll listener.
     */
    private BaseQuickAdapter.UpFetchListener upFetchListener;
    private List<PicFileBean> picFiles;
    /**
     * Built on the first tap of the right icon and reused after that.
     */
    private GlobalDialog optionsDialog;
    private String originId;

    public static Intent createIntent(Context context, String targetUserId, String title, String originId) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("KEY_TARGET_USER_ID", targetUserId);
        // readTitle reads the title back under this same key.
        intent.putExtra("KEY_TARGET_TITLE_ID", title);
        intent.putExtra("KEY_TARGET_ORIGIN_ID", originId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three reads must come first: initViews dereferences originId, and setupRecyclerView
        // uses title and targetUserId.
        readTargetUserId();
        readTitle();
        readOriginId();
        initViews();
        setupRecyclerView();
        setupListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in initViews so later layout passes no longer call
        // onGlobalLayout.
        inputTextView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    private boolean readOriginId() {
        Intent data = getIntent();
        if (data != null) {
            originId = data.getStringExtra("KEY_TARGET_ORIGIN_ID");
        }
        // A missing extra becomes "", so the equals check in initViews cannot fail on null and the
        // method always returns true.
        if (originId == null) {
            originId = "";
        }
        return originId != null;
    }

    private void setupRecyclerView() {
        adapter = new ChatAdapter(this);
        layoutManager = new WrapLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // A touch that moves at most 20 pixels horizontally and 10 vertically between down and up
        // counts as a tap and moves focus to the list; a down at (100,300) and an up at (115,305)
        // counts, while (100,300) to (100,320) does not.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            float downX;
            float downY;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = motionEvent.getX();
                    downY = motionEvent.getY();
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (view.getId() != 0) {
                        if (Math.abs(downX - motionEvent.getX()) <= 20 && Math.abs(downY - motionEvent.getY()) <= 10) {
                            recyclerView.requestFocus();
                            recyclerView.setFocusableInTouchMode(true);
                        }
                    }
                }
                // Returning false leaves the event to the list, so scrolling still works.
                return false;
            }
        });
        adapter.bindToRecyclerView(recyclerView);
        // Up-fetch stays off until the first page is shown, so an empty list cannot trigger a load
        // of older messages.
        adapter.setUpFetchEnable(false);
        adapter.setStartUpFetchPosition(1);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ChatMessage message = (ChatMessage) adapter.getItem(position);
                // Only image messages react; other child clicks are ignored.
                if (message.isImg()) {
                    String file;
                    ArrayList<LocalMedia> images = new ArrayList<>();
                    String str;
                    String extension;
                    str = "";
                    file = "";
                    // The MIME type comes from the thumbnail path's last extension: "a.b.JPG"
                    // gives image/jpeg, "x.png" gives image/png, and no dot or any other extension
                    // leaves it empty.
                    int idx = message.getThumbnailPath().lastIndexOf(".");
                    if (idx != -1) {
                        extension = message.getThumbnailPath().substring(idx + 1);
                        if (extension.equalsIgnoreCase("jpg") ||
                            extension.equalsIgnoreCase("jpeg")) {
                            str = "image/jpeg";
                        } else if (extension.equalsIgnoreCase("png")) {
                            str = "image/png";
                        }
                    }
                    // The shown file is the resolved full image URL, not the thumbnail path used
                    // for the type.
                    file = LoadImageTools.resolveUrl(message.getImgUrl());
                    images.add(new LocalMedia(file, 10L, 1, str));
                    f0 model = g0.a(ChatActivity.this).l(R.style.picture_default_style);
                    model.j(true);
                    model.o(PickerLanguageFactory.getLanguage());
                    model.s(0, images);
                }
            }
        });
        // Pairs the viewer's open id with targetUserId; it is created after initViews because the
        // toolbar title is set next.
        presenter = new ChatPresenter(this, this, ThirdAccountManager.getInstance().getOpenId(), targetUserId);
        toolbar.setTitleText(title);
        presenter.loadMessages();
        picFiles = new ArrayList<>();
    }

    private void initViews() {
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        // Origin id "5" hides the whole input row, so the thread can only be read.
        if (originId.equals("5")) {
            inputLL.setVisibility(View.GONE);
        } else {
            inputLL.setVisibility(View.VISIBLE);
        }
        toolbar = (NavigationBar) findViewById(R.id.navigationBar);
        toolbar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right icon asks whether to clear the chat (handled in onClick).
        toolbar.setRightIconOnClickListener(this);
        inputTextView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void setupListeners() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                boolean canScrollUp = recyclerView.canScrollVertically(-1);
                // Fires only on a scroll-state change with the first row visible, no room to
                // scroll up and up-fetch enabled; upFetchListener is assigned later in this same
                // method, before any scroll can occur.
                if (layoutManager.findFirstVisibleItemPosition() == 0 && !canScrollUp && adapter.isUpFetchEnable()) {
                    upFetchListener.onUpFetch();
                }
                LogUtil.info("ChatActivity", "-------> ???" + canScrollUp);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        upFetchListener = new BaseQuickAdapter.UpFetchListener() {
            @Override
            public void onUpFetch() {
                // The 300 ms delay and the loadingMore check together drop repeated triggers: the
                // second of two quick triggers finds loadingMore true and does nothing.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!loadingMore) {
                            loadingMore = true;
                            presenter.loadMore();
                        }
                    }
                }, 300);
            }
        };

        adapter.setUpFetchListener(upFetchListener);

        sendImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = inputTextView.getText().toString();
                // Empty text shows a toast and sends nothing; whitespace-only text is still sent.
                if (TextUtils.isEmpty(input)) {
                    showToast(getString(R.string.cant_send_empty));
                    return;
                }

                presenter.sendMessage(input, null);
                // The field is cleared right away, before onSendResult reports the outcome.
                inputTextView.setText("");
                scrollToBottom();
            }
        });
        mSendPicIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPicker(true, picFiles);
            }
        });

        // Limits typed input to 1000 characters.
        inputTextView.setInputFilter(new InputFilter.LengthFilter(1000));
    }

    public void scrollToBottom() {
        // Targets the position equal to the data size, one past the last data index.
        recyclerView.smoothScrollToPosition(adapter.getData().size());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    public boolean readTargetUserId() {
        Intent data = getIntent();
        if (data != null) {
            targetUserId = data.getStringExtra("KEY_TARGET_USER_ID");
        }
        // Null and empty both become "", so the return is always true.
        if (TextUtils.isEmpty(targetUserId)) {
            targetUserId = "";
        }
        return targetUserId != null;
    }

    public boolean readTitle() {
        Intent data = getIntent();
        if (data != null) {
            title = data.getStringExtra("KEY_TARGET_TITLE_ID");
        }
        if (title == null) {
            title = "";
        }
        return title != null;
    }

    @Override
    public void onDeleteResult(boolean success) {
        // Only a successful delete closes the screen; a failure leaves the thread shown.
        if (success) {
            finish();
        }
    }

    @Override
    public void onGoHome() {
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        presenter.loadMessages();
    }

    @Override
    public void onPicsLoaded(List<PicFileBean> serverFiles) {
        hideLoading();
        // When resultList is empty a toast is shown and nothing is sent; otherwise a message is
        // sent with the ids in serverFiles.
        if (resultList.size() == 0) {
            showToast(getString(R.string.upload_image_fail));
            return;
        }
        // The ids keep the order of serverFiles: three uploaded files give a three-element array,
        // sent with empty text.
        String[] imgIds = new String[serverFiles.size()];
        for (int i = 0; i < serverFiles.size(); i++) {
            imgIds[i] = serverFiles.get(i).getServerImgId();
        }
        presenter.sendMessage("", imgIds);
    }

    @Override
    public void uploadPics(ArrayList<PicFileBean> localImages) {
        // Checks run in order: nothing picked and no images given shows pic_broken; otherwise
        // nothing happens unless needUpload is set; then a non-empty list shows an upload dialog
        // and starts the upload.
        if (resultList.size() == 0 && (localImages == null || localImages.size() == 0)) {
            showToast(getString(R.string.pic_broken));
        } else if (!needUpload) {
            return;
        } else if (localImages.size() > 0) {
            showLoadingDialog(getString(R.string.upload_pic));
            uploader.upload(localImages);
        }
    }

    @Override
    public void onMessagesLoaded(List<ChatMessage> messages) {
        dismissLoadingDialog();
        // Replaces the whole list, then re-arms loading of older messages.
        adapter.setNewData(messages);
        scrollToBottom();
        // Resetting loadingMore here lets the next top-of-list trigger fetch again.
        loadingMore = false;
        adapter.setUpFetching(true);
        adapter.setUpFetchEnable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_right_icon:
                // The dialog registers this activity as its click listener, so its No and Yes
                // buttons come back into this method.
                if (optionsDialog == null) {
                    View view = LayoutInflater.from(this).inflate(R.layout.dialog_message, null);
                    GlobalDialog dialog = new GlobalDialog(this, view);
                    dialog.setClickListener(this);
                    dialog.addClickId(R.id.textView_dialog_button_Left);
                    dialog.addClickId(R.id.textView_dialog_button_Right);
                    dialog.setItemVisibility(R.id.textView_dialog_button_center, View.GONE);
                    dialog.setItemVisibility(R.id.textView_dialog_button_Left, View.VISIBLE);
                    dialog.setItemVisibility(R.id.textView_dialog_button_Right, View.VISIBLE);
                    dialog.setItemVisibility(R.id.textView_dialog_title, View.GONE);
                    dialog.setText2(R.id.textView_dialog_button_Left, getString(R.string.no));
                    dialog.setText2(R.id.textView_dialog_button_Right, getString(R.string.yes));
                    dialog.bindClickListeners();
                    optionsDialog = dialog;
                }
                // A second tap on the icon closes an open dialog instead of showing it again.
                if (optionsDialog.isShowing()) {
                    optionsDialog.cancel();
                } else {
                    optionsDialog.showAtCenter();
                }
                break;
            case R.id.textView_dialog_button_Left:
                optionsDialog.cancel();
                break;
            case R.id.textView_dialog_button_Right:
                optionsDialog.cancel();
                // Yes closes the dialog, then asks the presenter to clear the thread.
                presenter.clearChat();
                break;
            default:
                break;
        }
    }

    @Override
    public void onMoreMessagesLoaded(List<ChatMessage> messages) {
        // An empty or null page turns up-fetch off and leaves loadingMore true; onMessagesLoaded
        // is what resets both.
        if (messages == null || messages.size() == 0) {
            adapter.setUpFetchEnable(false);
        } else {
            // Older messages are inserted at index 0 so they appear above the ones already shown.
            adapter.addData(0, messages);
            loadingMore = false;
            adapter.setUpFetching(true);
            adapter.setUpFetchEnable(true);
        }
    }

    @Override
    public void onSendResult(boolean ok, boolean isImages) {
        dismissLoadingDialog();
        // A successful send reloads the whole thread rather than appending locally; the loading
        // dialog is dismissed either way.
        if (ok) {
            presenter.loadMessages();
        } else {
            showToast(getString(R.string.msg_send_faild));
        }
    }

    @Override
    public void onGlobalLayout() {
        // Compares the root view with the content parent: with a root of 2340 and a parent of
        // 1500, the difference of 840 exceeds 400, which is taken as the keyboard being open, and
        // the list jumps to the last item.
        int heightDiff = parent.getRootView().getHeight() - parent.getHeight();
        if (heightDiff > 400) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }
}
