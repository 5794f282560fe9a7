/*
 * Drives the personal profile page: it shows the signed-in user's profile, counters, medals,
 * check-in state and unread badge, or resets every view to a logged-out look. Login state is
 * checked by fetchLoginState on start, when the page becomes visible and on pull-to-refresh.
 * LoginState events arriving on the EventBus subscriber either load the profile through
 * loadUserInfo or reset the page, and the presenters report back through the view-callback methods
 * here. All taps go through one onClick, which lets only settings, about, orders and sign-in/out
 * work while loggedIn is false. Changing the background runs pickCameraPhotos, then
 * onActivityResult, handleSelectedMedia, countUploadedPic and uploadPics, in that order.
 */
package com.hihonor.community.forum.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hihonor.community.R;
import com.hihonor.community.adapter.MedalAdapter;
import com.hihonor.community.bean.PicFileBean;
import com.hihonor.community.bean.SignInInfo;
import com.hihonor.community.bean.MedalInfo2;
import com.hihonor.community.bean.MedalProgress;
import com.hihonor.community.bean.MedalSummary;
import com.hihonor.community.forum.activity.AboutActivity;
import com.hihonor.community.forum.activity.CameraPostClassifyActivity;
import com.hihonor.community.forum.activity.MedalsCenterActivity;
import com.hihonor.community.forum.activity.MyActivitiesActivity;
import com.hihonor.community.forum.activity.MyFollowActivity;
import com.hihonor.community.forum.activity.MyMessageActivity;
import com.hihonor.community.forum.activity.MyOrderActivity;
import com.hihonor.community.forum.activity.SettingActivity;
import com.hihonor.community.forum.activity.SignActivity;
import com.hihonor.community.forum.activity.UserInfoNewActivity;
import com.hihonor.community.modulebase.base.BaseApplication;
import com.hihonor.community.modulebase.net.GlideHelper;
import com.hihonor.community.modulebase.widget.GlobalDialog;
import com.hihonor.community.modulebase.widget.SimpleSwipeRefreshListener;
import com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout;
import com.hihonor.community.util.BadgeUtils;
import com.hihonor.community.util.DialogWrapper;
import com.hihonor.community.widget.BadgeView;
import com.hihonor.community.widget.headImageView;
import com.hihonor.community.widget.layoutManager.WrapLinearLayoutManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.f0;
import com.luck.picture.lib.g0;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.PicSelectListener;
import unnamed.CheckInView;
import unnamed.PickerStyleFactory;
import unnamed.PickerLanguageFactory;
import unnamed.BaseResponse;
import unnamed.LogUtil;
import unnamed.SignInResponse;
import unnamed.UserStatsPresenter;
import unnamed.NetworkUtil;
import unnamed.PushSettingsView;
import unnamed.SpUtil;
import io.reactivex.functions.Consumer;
import unnamed.UnreadCount;
import unnamed.UnreadView;
import unnamed.PersonalInfo;
import unnamed.DisplayUtils;
import unnamed.PersonalInfoView;
import unnamed.MessagePresenter;
import unnamed.MediaScanner;
import unnamed.PicUploader;
import unnamed.UserInfo;
import unnamed.ClickGuard;
import unnamed.LoginException;
import unnamed.AndroidVersion;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.PushSettingsPresenter;
import unnamed.LoadImageTools;
import unnamed.ToastUtil;
import unnamed.CheckInPresenter;
import unnamed.ThirdAccountManager;

public class PersonalFragment extends BaseFragment implements PersonalInfoView, UnreadView, PicSelectListener, CheckInView, View.OnClickListener, PushSettingsView {
    /**
     * Number of items in the most recent picker result; countUploadedPic fires the upload once its
     * counter reaches this value.
     */
    private int expectedPicCount = 0;
    /**
     * Items of the current selection already handled, whether accepted or rejected; set back to 0
     * each time a batch is sent.
     */
    private int uploadedPicCount = 0;
    /**
     * Selection last handed to pickCameraPhotos; its source files are preselected the next time
     * the picker opens.
     */
    private List<PicFileBean> selectedPics = new ArrayList<>();
    /**
     * Set by pickCameraPhotos; uploadPics sends nothing while it is false.
     */
    protected boolean uploadEnabled = false;
    /**
     * Pictures accepted from the current selection; cleared at the start of every
     * handleSelectedMedia call and sent as one batch.
     */
    private ArrayList<PicFileBean> uploadPics = new ArrayList<>();
    /**
     * Set true by onUserInfoLoaded and false by resetToLoggedOut; onClick sends most taps to the
     * login flow while it is false.
     */
    private boolean loggedIn = false;
    /**
     * Open id of the current account, passed as the "userId" extra to the profile, activity and
     * follow-list screens.
     */
    private String userId;
    private MedalAdapter medalAdapter;
    private PersonalListener listener;
    private DialogWrapper<?> editNameDialog;
    /**
     * Trimmed name from the edit dialog, kept so onEditNameResult can put it on the name label
     * when the change succeeds.
     */
    private String editedName;
    /**
     * Replaced with a new instance on every loadUserInfo call; onClick uses whichever instance was
     * built last.
     */
    private CheckInPresenter checkInPresenter;
    /**
     * Used both to load the profile in loadUserInfo and to send a new nickname from the edit
     * dialog.
     */
    private MessagePresenter nameEditPresenter;
    private PushSettingsPresenter pushPresenter;
    private UserStatsPresenter userStatsPresenter;
    /**
     * Last medal list from onMedalsLoaded; resetToLoggedOut empties it and pushes the empty list
     * to the adapter.
     */
    private List<MedalInfo2> medals = new ArrayList<>();
    protected PicUploader uploadPresenter;
    /**
     * Built once in onCreateView but not shown there; onMessageEvent shows it for login states it
     * does not handle otherwise.
     */
    public GlobalDialog<?> loginFailDialog;

    TextView tvLevelName;
    LinearLayout llMedal;
    TextView tvSignin;
    LinearLayout llOrder;
    LinearLayout llSignout;
    RecyclerView rvMedal;
    SuperSwipeRefreshLayout swipeRefreshLayout;
    headImageView headImage;
    TextView tvLogin;
    TextView tvMore;
    TextView tvPosts;
    TextView tvFollowings;
    TextView tvLikes;
    ImageView ivArrow;
    TextView tvPoints;
    TextView tvPointsType;
    TextView tvLikesType;
    TextView tvPostsType;
    TextView tvFollowingsType;
    TextView tvCheckin;
    LinearLayout llDraftBox;
    BadgeView badgeMessages;
    ImageView ivBackground;
    RelativeLayout rlSecretChat;

    /**
     * Reloads the profile, counters and check-in status for the account. The presenters always
     * receive ThirdAccountManager's current open id, and the argument is only the second id given
     * to loadStats. userStatsPresenter is not null-checked, so this must run only after
     * onCreateView has created it. Results come back through this class's view callbacks.
     */
    private void loadUserInfo(String openId) {
        // nameEditPresenter stays null until onCreateView; reset runs before load for the same
        // open id.
        if (this.nameEditPresenter != null) {
            this.nameEditPresenter.reset(ThirdAccountManager.getInstance().getOpenId());
            this.nameEditPresenter.load(ThirdAccountManager.getInstance().getOpenId());
        }
        this.userStatsPresenter.loadStats(ThirdAccountManager.getInstance().getOpenId(), openId, "3");
        // Built on every call so the status is always loaded for the current account's open id.
        this.checkInPresenter = new CheckInPresenter(BaseApplication.getAppContext(), ThirdAccountManager.getInstance().getOpenId(), this);
        this.checkInPresenter.loadCheckInStatus();
    }

    /**
     * Builds the login-failed dialog without showing it. The dialog is not cancelable, so only its
     * OK button closes it. Its minimum width is the screen width minus 10 pixels.
     */
    private void showLoginFailedDialog() {
        final View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_personalfragment_loginfailed, null);
        inflate.setMinimumWidth(DisplayUtils.getScreenWidth(getActivity()) - 10);
        this.loginFailDialog = new GlobalDialog<>(getActivity(), inflate);
        this.loginFailDialog.setCancelable(false);
        ((TextView) inflate.findViewById(R.id.textView_dialog_personalFragment_loginFailed_toast)).setText(getResources().getString(R.string.login_failded));
        ((TextView) inflate.findViewById(R.id.textView_dialog_personalFragment_loginFailed_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonalFragment.this.loginFailDialog.cancel();
            }
        });
    }

    /**
     * Looks up every view field and routes all clickable views to onClick. It must run before any
     * callback or reset touches these fields, since they are all null until then. Several rows are
     * looked up only to attach the listener and are not kept in fields.
     */
    private void bindViews(View roots) {
        swipeRefreshLayout = roots.findViewById(R.id.swipeRefreshLayout);
        headImage = roots.findViewById(R.id.imageViewHeadImg);
        tvLogin = roots.findViewById(R.id.tv_login);
        tvMore = roots.findViewById(R.id.tv_More);
        tvPosts = roots.findViewById(R.id.tv_Posts);
        tvFollowings = roots.findViewById(R.id.tv_Followings);
        tvLikes = roots.findViewById(R.id.tv_Likes);
        ivArrow = roots.findViewById(R.id.iv_arrow);
        tvPoints = roots.findViewById(R.id.tv_Points);
        tvPointsType = roots.findViewById(R.id.tv_Points_type);
        tvLikesType = roots.findViewById(R.id.tv_Likes_type);
        tvPostsType = roots.findViewById(R.id.tv_Posts_type);
        tvFollowingsType = roots.findViewById(R.id.tv_Followings_type);
        tvCheckin = roots.findViewById(R.id.tv_Checkin);
        llDraftBox = roots.findViewById(R.id.ll_draft_box);
        llSignout = roots.findViewById(R.id.ll_signout);
        badgeMessages = roots.findViewById(R.id.badgeView_Messages);
        ivBackground = roots.findViewById(R.id.rl_background);
        rlSecretChat = roots.findViewById(R.id.rl_personal_secretChat);
        tvLevelName = roots.findViewById(R.id.tv_levelName);
        rvMedal = roots.findViewById(R.id.rv_medal);
        llMedal = roots.findViewById(R.id.ll_medal);
        llOrder = roots.findViewById(R.id.ll_order);
        tvSignin = roots.findViewById(R.id.tv_signin);

        ivArrow.setOnClickListener(this);
        rlSecretChat.setOnClickListener(this);
        ivBackground.setOnClickListener(this);
        roots.findViewById(R.id.ll_followings).setOnClickListener(this);
        roots.findViewById(R.id.ll_follows).setOnClickListener(this);
        headImage.setOnClickListener(this);
        roots.findViewById(R.id.ll_click).setOnClickListener(this);
        tvCheckin.setOnClickListener(this);
        roots.findViewById(R.id.ll_Posts).setOnClickListener(this);
        roots.findViewById(R.id.ll_MySnapShots).setOnClickListener(this);
        roots.findViewById(R.id.ll_MySetting).setOnClickListener(this);
        llDraftBox.setOnClickListener(this);
        roots.findViewById(R.id.ll_MyAbout).setOnClickListener(this);
        roots.findViewById(R.id.ll_today).setOnClickListener(this);
        roots.findViewById(R.id.ll_actiivty).setOnClickListener(this);
        roots.findViewById(R.id.btn_edit).setOnClickListener(this);
        llMedal.setOnClickListener(this);
        llOrder.setOnClickListener(this);
        llSignout.setOnClickListener(this);
    }

    /**
     * Builds the intent on the application context, adds FLAG_ACTIVITY_NEW_TASK and hands it to
     * the base class to start.
     */
    private void startActivityNewTask(Class<?> clz) {
        Intent intent = new Intent(BaseApplication.getAppContext(), clz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityByIntent(intent);
    }

    /**
     * Opens a user list. userType comes from onClick as "following" or "follows", and the current
     * userId goes along as an extra.
     */
    private void startUserListActivity(Class<?> clz, String userType) {
        Intent intent = new Intent(BaseApplication.getAppContext(), clz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("USER_TYPE", userType);
        intent.putExtra("userId", this.userId);
        startActivityByIntent(intent);
    }

    /**
     * Shows the profile saved as JSON under the "userInfo" preference key by sending it through
     * onUserInfoLoaded, which also sets loggedIn to true. When the key is empty, parses to null or
     * fails to parse, the page is left as it was; a parse exception is only printed.
     */
    private void loadCachedUserInfo() {
        String json = (String) SpUtil.get("userInfo", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                PersonalInfo personalInfo = new Gson().fromJson(json, PersonalInfo.class);
                if (personalInfo != null) {
                    onUserInfoLoaded(personalInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Starts the upload once every selected picture has been handled.
    private synchronized void countUploadedPic() {
        this.uploadedPicCount++;
        // Example: three items are picked and one is rejected as too small. Each item still
        // counts, so the counter goes 1, 2, 3; on the third call it reaches 3, resets to 0 and the
        // two accepted pictures are sent. The method is synchronized, so the read, increment and
        // reset happen as one step.
        if (this.uploadedPicCount >= this.expectedPicCount) {
            this.uploadedPicCount = 0;
            uploadPics(this.uploadPics);
        }
    }

    /**
     * Asks for one permission per call, camera first and then storage, both with request code
     * 1102. A return value of 0 from checkSelfPermission is PERMISSION_GRANTED. The method returns
     * true only when both are already granted or the SDK is below 23. After a request it returns
     * false, so the caller does nothing until the user taps again.
     */
    private boolean checkCameraPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), "android.permission.CAMERA") != 0) {
                getActivity().requestPermissions(new String[]{"android.permission.CAMERA"}, 1102);
                return false;
            } else if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                getActivity().requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1102);
                return false;
            }
        }
        return true;
    }

    /**
     * Copies the stream into file, creating missing parent directories and deleting any existing
     * file first. Returns true on success and false on any exception. Both streams are closed in
     * the finally block, so the caller must not use fileInputStream afterwards.
     */
    private boolean copyStreamToFile(FileInputStream fileInputStream, File file) {
        OutputStream fileOutputStream = null;
        try {
            File parentFile = file.getParentFile();
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs();
            }
            if (file.exists()) {
                file.delete();
            }
            fileOutputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            // Copies in 1 KB chunks until read returns -1 at end of stream; a zero-length read
            // also ends the loop.
            for (int read = fileInputStream.read(buffer); read > 0; read = fileInputStream.read(buffer)) {
                fileOutputStream.write(buffer, 0, read);
            }
            fileOutputStream.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Created before bindViews, because the picker and upload flow report back to this
        // presenter.
        this.uploadPresenter = new PicUploader(BaseApplication.getAppContext(), this);
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.fragment_personal, null);
        // Views have to be bound first: the login branch below, the medal list and the refresh
        // listener all use the fields that bindViews fills.
        bindViews(inflate);
        // Receives LoginState events in onMessageEvent. The matching unregister is in onDestroy,
        // not onDestroyView.
        EventBus.getDefault().register(this);
        this.swipeRefreshLayout.setHeaderView(createRefreshHeader());
        this.swipeRefreshLayout.setOnPullRefreshListener(new SimpleSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                // Shows the spinner. When the device is offline it is stopped at once with a
                // toast. Otherwise it stays until onUserInfoLoaded, resetToLoggedOut or
                // onMessageEvent stops it.
                PersonalFragment.this.setRefreshState(PersonalFragment.this.swipeRefreshLayout, true);
                if (!NetworkUtil.isNetworkAvailable(BaseApplication.getAppContext())) {
                    PersonalFragment.this.showToast(PersonalFragment.this.getString(R.string.upsdk_no_available_network_prompt_toast));
                    PersonalFragment.this.setRefreshState(PersonalFragment.this.swipeRefreshLayout, false);
                    return;
                }
                PersonalFragment.this.fetchLoginState();
            }
        });
        // The presenters are created before the login branch because loadUserInfo calls them.
        this.pushPresenter = new PushSettingsPresenter(getActivity(), this);
        this.nameEditPresenter = new MessagePresenter(getActivity(), this);
        this.userStatsPresenter = new UserStatsPresenter(getActivity(), this);
        this.pushPresenter = new PushSettingsPresenter(getActivity(), this);
        // With an account present, the cached profile is shown first and then reloaded from the
        // network. Without one, the page is reset to the logged-out look.
        if (isLoggedIn()) {
            this.tvSignin.setText(getString(R.string.signout));
            loadCachedUserInfo();
            LogUtil.info("PersonalFragment", "onCreateView： 账号有效");
            this.userId = ThirdAccountManager.getInstance().getOpenId();
            if (this.userId != null) {
                // Any failure while starting the reload is logged by its message and the cached
                // profile stays on screen.
                try {
                    loadUserInfo(this.userId);
                } catch (Exception e) {
                    LogUtil.error("login status", e.getMessage());
                }
            }
        } else {
            LogUtil.info("PersonalFragment", "onCreateView： 账号无效");
            this.tvSignin.setText(getString(R.string.click_login));
            resetToLoggedOut(null);
        }
        // The adapter starts with no data; onMedalsLoaded fills it with at most three medals.
        this.medalAdapter = new MedalAdapter(null, BaseApplication.getAppContext());
        this.rvMedal.setLayoutManager(new WrapLinearLayoutManager(BaseApplication.getAppContext(), LinearLayoutManager.HORIZONTAL, false));
        this.medalAdapter.bindToRecyclerView(this.rvMedal);
        this.medalAdapter.setHeaderAndEmpty(true);
        // Every ACTION_UP on the medal list is forwarded as a click on the medal row, so tapping a
        // medal opens the medal centre through onClick. Returning false leaves the list's own
        // touch handling, such as scrolling, in place.
        this.rvMedal.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                PersonalFragment.this.llMedal.performClick();
                return false;
            }
        });
        // Only builds the dialog; onMessageEvent shows it later.
        showLoginFailedDialog();
        return inflate;
    }

    /**
     * Sends the uploadPics field as one batch with type "B" behind a loading dialog. An empty
     * batch, for example when every pick was rejected, shows the broken-picture toast instead.
     * Nothing is sent unless uploadEnabled was set by pickCameraPhotos.
     */
    public void uploadPics(ArrayList<PicFileBean> arrayList) {
        if (this.uploadPics == null || this.uploadPics.size() == 0) {
            showToast(getString(R.string.pic_broken));
            return;
        }
        if (this.uploadEnabled && this.uploadPics.size() > 0) {
            showLoadingDialogWithMessage(getString(R.string.upload_pic));
            this.uploadPresenter.uploadPics(this.uploadPics, "B");
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Checks each picked item and accepts or rejects it, calling countUploadedPic once per item so
     * that the upload starts after the last one. A null or empty list does nothing and leaves the
     * counters as they are.
     */
    public void handleSelectedMedia(List<LocalMedia> list) {
        if (!(list == null || list.size() == 0)) {
            // Sets the target count before the loop, so countUploadedPic cannot send the batch
            // early.
            this.expectedPicCount = list.size();
            this.uploadPics.clear();
            for (int i = 0; i < list.size(); i++) {
                LocalMedia localMedia = list.get(i);
                String path = localMedia.c();
                // Before Android Q, a path is accepted only if it ends in one of the listed
                // extensions and the file exists with more than 10 bytes; rejected items are still
                // counted.
                if (!AndroidVersion.isAndroidQOrLater()) {
                    // Suffixes are matched only in all-lower or all-upper case, so "photo.Jpg" is
                    // rejected while "photo.JPG" is accepted. The dot is not checked.
                    if (path != null && (path.endsWith("png") || path.endsWith("PNG") || path.endsWith("jpg") || path.endsWith("JPG") || path.endsWith("jpeg") || path.endsWith("JPEG") || path.endsWith("bmp") || path.endsWith("BMP") || path.endsWith("psd") || path.endsWith("PSD") || path.endsWith("gif") || path.endsWith("GIF") || path.endsWith("TAG") || path.endsWith("tag") || path.endsWith("tiff") || path.endsWith("TIFF") || path.endsWith("EPS") || path.endsWith("eps") || path.endsWith("webp") || path.endsWith("WEBP"))) {
                        File file = new File(path);
                        if (!file.exists() || file.length() <= 10) {
                            countUploadedPic();
                        } else {
                            this.uploadPics.add(new PicFileBean(localMedia, path, "", ""));
                            countUploadedPic();
                        }
                    } else {
                        countUploadedPic();
                    }
                } else if (path != null) {
                    this.uploadPics.add(new PicFileBean(localMedia, path, "", ""));
                    countUploadedPic();
                } else if (!TextUtils.isEmpty(localMedia.f()) && (localMedia.f().endsWith("gif") || localMedia.f().endsWith("GIF"))) {
                    ParcelFileDescriptor parcelFileDescriptor = null;
                    Cursor cursor = null;
                    try {
                        Uri parse = Uri.parse(path);
                        cursor = BaseApplication.getAppContext().getContentResolver().query(parse, null, null, null, null);
                        // "_display_name" is the standard display-name column of an openable
                        // content row; the first row supplies the file name.
                        int columnIndex = cursor.getColumnIndex("_display_name");
                        cursor.moveToFirst();
                        String displayName = cursor.getString(columnIndex);
                        parcelFileDescriptor = BaseApplication.getAppContext().getContentResolver().openFileDescriptor(parse, "r");
                        if (parcelFileDescriptor != null) {
                            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                            // Copy the picture into the app's cache directory
                            File imagesDir = new File(BaseApplication.getAppContext().getCacheDir().getPath() + File.separator + "images");
                            // Only the last path segment of the display name is used, so
                            // "dir/a.gif" becomes "a.gif" in the images folder.
                            File cachedFile = new File(imagesDir, new File(String.valueOf(displayName)).getName());
                            // The resolved path has to stay inside the images folder; otherwise an
                            // IOException sends the item to the catch block, which counts it
                            // without adding it.
                            if (!cachedFile.getCanonicalPath().startsWith(imagesDir.getCanonicalPath() + File.separator)) {
                                throw new IOException("Invalid file name");
                            }
                            FileInputStream fileInputStream = new FileInputStream(fileDescriptor);
                            // On a successful copy the cached copy, not the content URI, is queued
                            // for upload.
                            if (copyStreamToFile(fileInputStream, cachedFile)) {
                                this.uploadPics.add(new PicFileBean(localMedia, cachedFile.getPath(), "", ""));
                                countUploadedPic();
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while querying or copying counts the item as handled, so the
                        // batch can still complete.
                        countUploadedPic();
                    } finally {
                        // The cursor and the descriptor are closed whether the copy succeeded or
                        // not.
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (parcelFileDescriptor != null) {
                            try {
                                parcelFileDescriptor.close();
                            } catch (IOException e) {
                                // ignored
                            }
                        }
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.error("返回", "diao yong le");
        // Both dialogs hold the destroyed view's context, so they are released here.
        if (this.editNameDialog != null) {
            this.editNameDialog.release();
        }
        if (this.loginFailDialog != null) {
            this.loginFailDialog.release();
        }
        // Cleared so that check-in callbacks arriving later, which all null-check this field, skip
        // the destroyed view.
        this.tvCheckin = null;
    }

    /**
     * The listener is notified only from resetToLoggedOut.
     */
    public void setListener(PersonalListener personalListener) {
        this.listener = personalListener;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the page is shown again, paused image loads resume and the login is checked again,
        // or an offline toast appears. When it is hidden, image requests are paused.
        if (!hidden) {
            GlideHelper.getRequestManager(getContext()).resumeRequestsRecursive();
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                fetchLoginState();
            } else {
                showToast(getResources().getString(R.string.upsdk_no_available_network_prompt_toast));
            }
        } else {
            GlideHelper.getRequestManager(getContext()).pauseRequestsRecursive();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The login check runs here only when the fragment is visible; a hidden fragment gets its
        // check from onHiddenChanged when it is shown.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            if (isVisible()) {
                fetchLoginState();
            }
        } else {
            showToast(getResources().getString(R.string.upsdk_no_available_network_prompt_toast));
        }
    }

    @Override
    public void onEditNameResult(BaseResponse baseResponse) {
        dismissLoadingDialog();
        if (baseResponse != null) {
            switch (baseResponse.getResultCode()) {
                case 0:
                    showToast(getString(R.string.edit_name_not_start));
                    return;
                case 1:
                    this.tvLogin.setText(this.editedName);
                    this.editNameDialog.dismiss();
                    showToast(getString(R.string.pin_success));
                    return;
                case 2:
                    showToast(getString(R.string.edit_name_exist));
                    return;
                case 3:
                    showToast(getString(R.string.edit_name_only));
                    return;
                case 4:
                    showToast(getString(R.string.edit_name_not_start));
                    return;
                default:
                    showToast(getString(R.string.delete_post_failed));
                    return;
            }
        }
    }

    @Override
    public void onUnreadCountLoaded(UnreadCount unreadCount) {
        // Hidden first, so a null response or a zero total leaves it hidden.
        this.badgeMessages.setVisibility(View.GONE);
        if (unreadCount != null) {
            // Sum of the three counts the inbox shows, for example 2 comments + 1 letter + 0 system
            // = 3. The same total goes to the launcher badge and the in-page badge.
            int commentCount = unreadCount.getCommentCount() + unreadCount.getLetterCount() + unreadCount.getSystemCount();
            if (commentCount > 0) {
                BadgeUtils.setBadgeCount(BaseApplication.getAppContext(), commentCount);
                this.badgeMessages.setVisibility(View.VISIBLE);
                this.badgeMessages.setText(String.valueOf(commentCount));
            }
        }
    }

    @Override
    public void onPicsLoaded(List<PicFileBean> list) {
        dismissLoadingDialog();
    }

    @Override
    public void onRequestDone() {
        dismissLoadingDialog();
    }

    @Override
    public void onMedalsLoaded(MedalSummary medalSummary) {
        if (medalSummary == null) {
            this.llMedal.setVisibility(View.GONE);
            return;
        }
        String totalMedal = medalSummary.getTotalMedal();
        if (totalMedal == null || Integer.parseInt(totalMedal) <= 0) {
            this.llMedal.setVisibility(View.GONE);
            return;
        }
        this.llMedal.setVisibility(View.VISIBLE);
        this.medals = medalSummary.getMedals();
        if (this.medals.size() > 3) {
            this.medalAdapter.setNewData(this.medals.subList(0, 3));
        } else {
            this.medalAdapter.setNewData(this.medals);
        }
        this.medalAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPicSelected(PicFileBean picFileBean, boolean success) {
        if (!success) {
            showToast(getString(R.string.upload_image_fail));
            return;
        }
        MediaScanner.scanFile(BaseApplication.getAppContext(), com.luck.picture.lib.config.a.p());
        MediaScanner.scanAll(BaseApplication.getAppContext());
    }

    @Override
    public void onClick(View view) {
        if (!ClickGuard.isClickAllowed()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.ll_MySetting) {
            startActivityNewTask(SettingActivity.class);
            return;
        }
        if (id == R.id.ll_MyAbout) {
            startActivityNewTask(AboutActivity.class);
            return;
        }
        if (id == R.id.ll_order) {
            startActivityNewTask(MyOrderActivity.class);
            return;
        }
        if (id == R.id.ll_signout) {
            // The button's own label decides what it does: if it reads the click-to-login text the
            // tap starts login, otherwise it logs out, resets the page and reloads for whatever
            // open id remains after logout.
            if (this.tvSignin.getText().toString().trim().equals(getString(R.string.click_login))) {
                showToast(getString(R.string.jump_three_login));
                redirectToLoginFromIntent();
            } else {
                ToastUtil.show(getContext(), getString(R.string.signout_success));
                ThirdAccountManager.getInstance().logout(getContext());
                resetToLoggedOut(null);
                loadUserInfo(ThirdAccountManager.getInstance().getOpenId());
            }
            return;
        }
        if (!this.loggedIn) {
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                showToast(getString(R.string.jump_three_login));
                redirectToLoginFromIntent();
            } else {
                showToast(getString(R.string.upsdk_no_available_network_prompt_toast));
            }
            return;
        }
        if (id == R.id.iv_arrow || id == R.id.imageViewHeadImg) {
            startActivityByIntent(UserInfoNewActivity.createIntent(getContext(), this.userId));
        } else if (id == R.id.tv_Checkin) {
            // onCheckInStatus selects the button only when the status is not "1". A selected
            // button therefore checks in through the presenter, and an unselected one opens the
            // sign-in screen.
            if (tvCheckin.isSelected()) {
                checkInPresenter.checkIn();
            } else {
                startActivityByIntent(new Intent(getContext(), SignActivity.class));
            }
        } else if (id == R.id.ll_click) {
            startActivityNewTask(SignActivity.class);
        } else if (id == R.id.ll_actiivty || id == R.id.ll_Posts) {
            startActivityByIntent(new Intent(getContext(), MyActivitiesActivity.class).putExtra("userId", this.userId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (id == R.id.ll_MySnapShots) {
            startActivityByIntent(CameraPostClassifyActivity.createIntent(getContext(), ThirdAccountManager.getInstance().getOpenId(), true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (id == R.id.rl_background) {
            // A background tap opens the picker in upload mode, with the previous selection
            // preselected.
            pickCameraPhotos(true, this.selectedPics);
        } else if (id == R.id.rl_personal_secretChat) {
            startActivityNewTask(MyMessageActivity.class);
        } else if (id == R.id.ll_followings) {
            startUserListActivity(MyFollowActivity.class, "following");
        } else if (id == R.id.ll_follows) {
            startUserListActivity(MyFollowActivity.class, "follows");
        } else if (id == R.id.btn_edit) {
            showEditNameDialog();
        } else if (id == R.id.ll_medal) {
            startActivityNewTask(MedalsCenterActivity.class);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ThirdAccountManager.LoginState loginState) {
        dismissLoadingDialog();
        switch (loginState.getState()) {
            case 2:
                LogUtil.info("PersonalFragment", "账号有效");
                this.userId = ThirdAccountManager.getInstance().getOpenId();
                try {
                    String openId = this.userId;
                    if (!TextUtils.isEmpty(openId)) {
                        // The saved "PushNotice" value is applied once and then removed: "1" sets
                        // push type "7", "2" sets "0", and any other value is dropped.
                        String pushNotice = (String) SpUtil.get("PushNotice", "");
                        if (!TextUtils.isEmpty(pushNotice)) {
                            SpUtil.remove("PushNotice");
                            if (pushNotice.equals("1")) {
                                this.pushPresenter.setPushType("7");
                            } else if (pushNotice.equals("2")) {
                                this.pushPresenter.setPushType("0");
                            }
                        }
                        loadUserInfo(this.userId);
                        this.tvSignin.setText(getString(R.string.signout));
                        return;
                    }
                    return;
                } catch (Exception e) {
                    this.tvSignin.setText(getString(R.string.click_login));
                    LogUtil.error("login status", e.getMessage());
                    return;
                }
            case 3:
                break;
            default:
                resetToLoggedOut(null);
                loginFailDialog.showAtBottom();
                this.tvSignin.setText(getString(R.string.click_login));
                break;
        }
        setRefreshState(this.swipeRefreshLayout, false);
    }

    @Override
    public void onUserInfoLoaded(PersonalInfo personalInfo) {
        setRefreshState(this.swipeRefreshLayout, false);
        dismissLoadingDialog();
        if (personalInfo == null) {
            resetToLoggedOut(null);
            return;
        }
        this.loggedIn = true;
        UserInfo userInfo = personalInfo.getUserInfo();
        String headImg = TextUtils.isEmpty(userInfo.getHeadImg()) ? ThirdAccountManager.getInstance().getUserAccountId() : userInfo.getHeadImg();
        this.headImage.setHeadImagerView(headImg);
        if (!TextUtils.isEmpty(userInfo.getSignFlag()) && userInfo.getSignFlag().equals("Y")) {
            this.headImage.setSignViewGone(false);
            this.headImage.setSignImagerView(userInfo.getSignImg());
        } else {
            this.headImage.setSignViewGone(true);
        }
        String bgImg = userInfo.getBgImg();
        // Only the exact empty string picks the default background; a null value still goes to the
        // image loader.
        if (!"".equals(bgImg)) {
            LoadImageTools.loadImageNoPlaceholder(userInfo.getBgImg(), this.ivBackground, BaseApplication.getAppContext());
        } else {
            Glide.with(this).load(R.drawable.me_bg).into(this.ivBackground);
        }
        String nickname = !TextUtils.isEmpty(userInfo.getNickname()) ? userInfo.getNickname() : "";
        String level = userInfo.getLevel();
        this.tvLogin.setText(nickname);
        // The level is shown after a slash, so level "5" reads "/5".
        this.tvLevelName.setText("/" + level);
        this.tvMore.setText(personalInfo.getMoreText());
        this.tvPoints.setText(personalInfo.getPoints());
        this.tvLikes.setText(personalInfo.getLikes());
        this.tvFollowings.setText(personalInfo.getFollowings());
        this.tvPosts.setText(personalInfo.getPosts());
        // Turns the counters black; resetToLoggedOut turns them back to the logged-out colour.
        this.tvPoints.setTextColor(getResources().getColor(R.color.black));
        this.tvPointsType.setTextColor(getResources().getColor(R.color.black));
        this.tvLikes.setTextColor(getResources().getColor(R.color.black));
        this.tvFollowings.setTextColor(getResources().getColor(R.color.black));
        this.tvPosts.setTextColor(getResources().getColor(R.color.black));
        this.tvFollowingsType.setTextColor(getResources().getColor(R.color.black));
        this.tvLikesType.setTextColor(getResources().getColor(R.color.black));
        this.tvPostsType.setTextColor(getResources().getColor(R.color.black));
        // Posted sticky, so subscribers that register later still get the latest profile.
        EventBus.getDefault().postSticky(personalInfo);
    }

    @SuppressLint("CheckResult")
    protected void fetchLoginState() {
        Context appContext = BaseApplication.getAppContext();
        // Without an application context no login is attempted and the spinner is left as it is.
        if (appContext != null && appContext.getApplicationContext() != null) {
            // Only states other than 2, and errors, are acted on here, by resetting the page. State 2 causes no
            // change in this callback.
            ThirdAccountManager.getInstance().silentLogin(getActivity()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ThirdAccountManager.LoginState>() {
                @Override
                public void accept(ThirdAccountManager.LoginState loginState) throws Exception {
                    switch (loginState.getState()) {
                        case 2:
                            return;
                        default:
                            LogUtil.info("PersonalFragment", "账号无效");
                            PersonalFragment.this.resetToLoggedOut(null);
                            return;
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Errors go to resetToLoggedOut with the throwable, which leaves the page
                    // unchanged for LoginException codes 1000 and 1002.
                    PersonalFragment.this.resetToLoggedOut(throwable);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK (-1) together with request code 1102, the code used in pickCameraPhotos,
        // is handled: the returned media list goes to handleSelectedMedia. Every other combination
        // is ignored.
        switch (resultCode) {
            case -1:
                LogUtil.error("mmmmm", intent.getAction());
                switch (requestCode) {
                    case 1102:
                        handleSelectedMedia(g0.f(intent));
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    @Override
    public void onCheckInStatus(SignInResponse signInResponse) {
        if (TextUtils.isEmpty(signInResponse.getStatus()) || !signInResponse.getStatus().equals("1")) {
            if (this.tvCheckin == null) {
                return;
            }
            this.tvCheckin.setSelected(true);
            this.tvCheckin.setText(getResources().getString(R.string.check_in));
            return;
        }
        if (this.tvCheckin == null) {
            return;
        }
        this.tvCheckin.setSelected(false);
        this.tvCheckin.setText(getResources().getString(R.string.Done));
    }

    @Override
    public void onCheckInFailed(BaseResponse baseResponse) {
    }

    @Override
    public void onCheckInResult(boolean success, int value) {
        dismissLoadingDialog();
        if (success) {
            showToast(getString(R.string.check_in_success));
            if (this.tvCheckin == null) {
                return;
            }
            this.tvCheckin.setSelected(false);
            this.tvCheckin.setText(getResources().getString(R.string.Done));
            return;
        }
        showToast(getString(R.string.already_checked));
    }

    @Override
    public void onTaskListLoaded(List<SignInInfo> list) {

    }

    @Override
    public void onPersonalDataLoaded(MedalInfo2 medalInfo, List<MedalSummary> summaries) {

    }

    @Override
    public void onSettingsLoaded(String message) {

    }

    @Override
    public void onNoticeLoaded(MedalProgress medalTips) {

    }

    /**
     * Opens the picture picker for a new background. While checkCameraPermission is requesting a
     * permission, nothing else happens. A null list is replaced with an empty one. The list and
     * the upload flag are stored first because the result arrives later in onActivityResult and
     * uploadPics. The list's source files become the preselected media.
     */
    public void pickCameraPhotos(boolean upload, List<PicFileBean> list) {
        // DCIM/Camera/ under public external storage, with a trailing separator, handed to the
        // picker builder below.
        String cameraPath = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)) + File.separator + "Camera" + File.separator;
        if (checkCameraPermission()) {
            if (list == null) {
                list = new ArrayList<>();
            }
            this.selectedPics = list;
            this.uploadEnabled = upload;
            List<LocalMedia> selectedMedia = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                selectedMedia.add(list.get(i).getSourceFile());
            }
            f0 model = g0.b(this).i(com.luck.picture.lib.config.a.p());
            model.o(PickerLanguageFactory.getLanguage());
            model.x(1);
            model.D(9, 4);
            model.v(true);
            model.l(true);
            model.t(true);
            model.c(true);
            model.h(true);
            model.m(true);
            model.y(cameraPath);
            model.a(true);
            model.b(80);
            model.r(100);
            model.i(false);
            model.z(true);
            model.A(true);
            model.w(selectedMedia);
            model.e(false);
            model.u(false);
            model.v(false);
            model.n(PickerStyleFactory.getStyle());
            model.g(false);
            // The 1102 passed here is the request code that onActivityResult matches.
            model.d(1102);
        }
    }

    @SuppressLint("StringFormatInvalid")
    public void showEditNameDialog() {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_edit_name, null);
        inflate.setMinimumWidth(DisplayUtils.getScreenWidth(getActivity()) - 20);
        this.editNameDialog = new DialogWrapper<>(getActivity(), inflate);
        this.editNameDialog.setCancelable(false);
        EditText editText = (EditText) inflate.findViewById(R.id.textView_dialog_message);
        TextView textView = (TextView) inflate.findViewById(R.id.textView_dialog_button_center);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.edit_close);
        // The hint and the length toast both format the same string with the limit of 20.
        editText.setHint(String.format(getResources().getString(R.string.edit_characters_new), 20));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonalFragment.this.editNameDialog.dismiss();
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed before validation, so "  abc  " is checked and sent as
                // "abc". Empty input gets a prompt, 21 or more characters get the limit toast, and
                // a name whose upper-cased form starts with either of the two reserved prefixes is
                // refused.
                PersonalFragment.this.editedName = editText.getText().toString().trim();
                if (PersonalFragment.this.editedName.isEmpty()) {
                    PersonalFragment.this.showToast(PersonalFragment.this.getString(R.string.edit_text_input));
                } else if (PersonalFragment.this.editedName.length() > 20) {
                    PersonalFragment.this.showToast(String.format(PersonalFragment.this.getString(R.string.edit_characters_new), 20));
                } else if (PersonalFragment.this.editedName.toUpperCase().startsWith("HONOR") || PersonalFragment.this.editedName.toUpperCase().startsWith("HUAFANS")) {
                    PersonalFragment.this.showToast(PersonalFragment.this.getString(R.string.edit_name_not_start));
                } else {
                    // The loading dialog stays up until onEditNameResult closes it; if
                    // nameEditPresenter is null, nothing closes it here.
                    PersonalFragment.this.showLoadingDialog();
                    if (PersonalFragment.this.nameEditPresenter != null) {
                        PersonalFragment.this.nameEditPresenter.updateName(PersonalFragment.this.editedName, null);
                    }
                }
            }
        });
        this.editNameDialog.showDialog();
    }

    /**
     * Stops the spinner and the loading dialog in every case. A LoginException with code 1000 or
     * 1002 stops there and leaves the page as it is. Otherwise every view goes back to its
     * logged-out default, undoing what onUserInfoLoaded set, loggedIn becomes false and the
     * listener is told with true.
     */
    public void resetToLoggedOut(Throwable throwable) {
        setRefreshState(this.swipeRefreshLayout, false);
        dismissLoadingDialog();
        if (throwable != null && (throwable instanceof LoginException)) {
            LoginException loginException = (LoginException) throwable;
            if (loginException.code == 1002 || loginException.code == 1000) {
                return;
            }
        }
        this.loggedIn = false;
        this.badgeMessages.setVisibility(View.GONE);
        this.headImage.setSignViewGone(true);
        this.headImage.setHeadImagerView(null);
        // tvCheckin is null after onDestroyView, so it is skipped then.
        if (this.tvCheckin != null) {
            this.tvCheckin.setSelected(true);
        }
        this.tvSignin.setText(getString(R.string.click_login));
        if (this.tvCheckin != null) {
            this.tvCheckin.setText(getResources().getString(R.string.click_login));
        }
        this.tvLogin.setText(getResources().getString(R.string.click_login));
        this.tvMore.setText(getResources().getString(R.string.login_to_more));
        this.tvLevelName.setText(null);
        // The counters read "0" when logged out.
        this.tvPoints.setText("0");
        this.tvLikes.setText("0");
        this.tvFollowings.setText("0");
        this.tvPosts.setText("0");
        // The adapter is refreshed only when there were medals to clear.
        if (this.medals != null && this.medals.size() > 0) {
            this.medals.clear();
            this.medalAdapter.setNewData(this.medals);
        }
        this.ivBackground.setImageResource(R.drawable.me_bg);
        // Clears the launcher badge that onUnreadCountLoaded may have set.
        BadgeUtils.setBadgeCount(BaseApplication.getAppContext(), 0);
        if (this.listener != null) {
            this.listener.onLoginStateChanged(true);
        }
        // The colour switch reverses the black that onUserInfoLoaded applied.
        this.tvPoints.setTextColor(getResources().getColor(R.color.me_community_team));
        this.tvLikes.setTextColor(getResources().getColor(R.color.me_community_team));
        this.tvFollowings.setTextColor(getResources().getColor(R.color.me_community_team));
        this.tvPosts.setTextColor(getResources().getColor(R.color.me_community_team));
        this.tvPointsType.setTextColor(getResources().getColor(R.color.me_community_team));
        this.tvFollowingsType.setTextColor(getResources().getColor(R.color.me_community_team));
        this.tvLikesType.setTextColor(getResources().getColor(R.color.me_community_team));
        this.tvPostsType.setTextColor(getResources().getColor(R.color.me_community_team));
        this.llMedal.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingChanged(boolean z) {
    }

    /**
     * Callback registered through setListener; resetToLoggedOut is its only caller here, and it
     * always passes true.
     */
    public interface PersonalListener {
        void onLoginStateChanged(boolean z);
    }
}
