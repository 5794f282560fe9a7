/*
 * Screen for composing a new post or editing an existing one, then submitting it through a
 * presenter. In onCreate the subclass presenters come first, then views, intent extras, title,
 * adapters and edit content, then listeners. The header holds the title box and the column and
 * section pickers, and the footer holds the sub-section chips. Presenter callbacks fill the
 * pickers and chips. The content list is a RecyclerView of PostEditBean items, each holding images
 * and text, and these are flattened into HTML when the post is submitted. The selected category,
 * forum, sub-forum and mentioned user ids are kept in fields that submitPost and buildPostRequest
 * read back.
 */
package com.hihonor.community.forum.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.lankton.flowlayout.FlowLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.hihonor.community.R;
import com.hihonor.community.adapter.PostImageAdapter;
import com.hihonor.community.adapter.SendTopicContentAdapter;
import com.hihonor.community.adapter.TextSpinnerAdapter;
import com.hihonor.community.bean.DescImageBean;
import com.hihonor.community.bean.ForumCategoryBean;
import com.hihonor.community.bean.ForumInfo;
import com.hihonor.community.bean.ForumItem;
import com.hihonor.community.bean.PicFileBean;
import com.hihonor.community.bean.PostEditBean;
import com.hihonor.community.bean.TopicContentItem;
import com.hihonor.community.bean.request_bean.TopicPostRequest;
import com.hihonor.community.modulebase.widget.NavigationBar;
import com.hihonor.community.util.EditTextScrollUtil;
import com.hihonor.community.widget.MultiPostEditText;
import com.hihonor.community.widget.PostDetailHeaderContentView2;
import com.hihonor.community.widget.SelectPopupWindow;
import com.hihonor.community.widget.isEmojiEditText;
import com.hihonor.community.widget.layoutManager.WrapLinearLayoutManager;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickGuard;
import unnamed.CountryLocaleHelper;
import unnamed.DisplayUtils;
import unnamed.ForumPagePresenter;
import unnamed.ForumPageView;
import unnamed.ForumViewCallback;
import unnamed.LoginRequired;
import unnamed.CreateTopicResponse;
import unnamed.ThirdAccountManager;
import unnamed.TopicPostPresenter;
import unnamed.TopicPostView;

/**
 * Base screen for publishing or editing a post; requires login.
 */
@LoginRequired(needLogin = true)
public abstract class BaseSendPostActivity extends PicObtainActivity1 implements OnClickListener, TopicPostView, ForumViewCallback, ForumPageView,
    PostImageAdapter.OnAddImageListener {
    /**
     * Position passed to the user query screen; static, so it is shared by every instance of this
     * activity.
     */
    static int requestPosition = 0;

    /**
     * Opens the user picker with request code 10, which onActivityResult matches. The context is
     * cast to Activity, so it must be one, and the position is echoed back in the result so the
     * mention goes to the right item.
     */
    public static void startUserQuery(Context context, int position) {
        Intent intent = new Intent(context, QueryUserListActivity.class);
        requestPosition = position;
        intent.putExtra("position", position);
        ((Activity)context).startActivityForResult(intent, 10);
    }

    /**
     * Lists the content items; header and footer views are attached through contentAdapter.
     */
    protected RecyclerView contentRecyclerView;

    protected SendTopicContentAdapter contentAdapter;

    protected TextSpinnerAdapter categoryAdapter;

    protected TextSpinnerAdapter sectionAdapter;

    protected ForumPagePresenter forumPagePresenter;

    protected TopicPostPresenter topicPostPresenter;

    protected NavigationBar navigationBar;

    protected View headerView;

    protected View footerView;

    /**
     * Choose column selection section TextView
     */
    protected TextView categoryTextView;

    /**
     * Choose section TextView
     */
    protected TextView sectionTextView;

    /**
     * Selection section triangle
     */
    protected ImageView sectionArrowImageView;

    /**
     * Subsection list
     */
    protected FlowLayout subForumLayout;

    /**
     * Parent container of the column and section spinners
     */
    protected View spinnerParentView;

    /**
     * Title EditText
     */
    protected isEmojiEditText titleEditText;

    /**
     * Categories from the last onCategoriesLoaded; categoryNames mirrors it index for index, so a
     * popup position indexes both.
     */
    protected List<ForumCategoryBean> categoryList = new ArrayList();

    /**
     * Backing list of categoryAdapter; it is cleared and refilled in place so the adapter sees the
     * new names.
     */
    protected ArrayList<String> categoryNames = new ArrayList();

    /**
     * Backing list of sectionAdapter, rebuilt by refreshSections from the selected category's
     * forum list.
     */
    protected ArrayList<String> sectionNames = new ArrayList();

    /**
     * Current picks at three levels; choosing a higher level resets the lower ones (category
     * resets forum, forum resets sub-forum).
     */
    protected ForumCategoryBean selectedCategory = null;

    protected ForumInfo selectedForum = null;

    protected ForumItem selectedSubForum = null;

    /**
     * Position of click
     */
    protected int clickPosition;

    /**
     * Click to take a photo
     */
    protected LinearLayout takePhotoLayout;

    /**
     * Emoji entry
     */
    protected LinearLayout faceLayout;

    /**
     * Ids of users mentioned in any content item, as strings; collectTagIds adds each id once and
     * clearTagIds empties the list.
     */
    protected List<String> selectedUserIds = new ArrayList();

    /**
     * Set from the boolean "type" extra; when true, the topic type, topic id and tag id are also
     * read from the intent.
     */
    public boolean isEdit = false;

    public String categoryId;

    public String forumId;

    public String tagsId;

    public String topicType;

    public String editTopicId;

    /**
     * When true, the first sub-forum chip is preselected and a successful post returns its id to
     * the caller instead of opening the post.
     */
    public boolean isForResult = false;

    private WrapLinearLayoutManager layoutManager;

    // Content items of the post being edited
    protected ArrayList<TopicContentItem> editContentItems = new ArrayList<>();

    /**
     * Filter, not allowed to enter, "\n" "\r" character
     */
    protected InputFilter lineBreakFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence charSequence, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            // The whole inserted chunk is compared, so only an insertion that is exactly one "\n"
            // or one "\r" is dropped; the empty string replaces it.
            if (charSequence.equals("\n") || charSequence.equals("\r")) {
                return "";
            } else {
                return charSequence;
            }
        }
    };

    /**
     * Needs initViews to have run, since it uses contentRecyclerView, headerView and footerView.
     * It also needs topicType to be non-null.
     */
    private void initAdapters() {
        // Content list
        contentAdapter = new SendTopicContentAdapter(this, null, this);
        layoutManager = new WrapLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        contentRecyclerView.setLayoutManager(layoutManager);
        contentAdapter.bindToRecyclerView(contentRecyclerView);
        // Starts with one empty item so there is always an editor; bindContentItems replaces this
        // list in edit mode.
        contentAdapter.addData(new PostEditBean());
        // Header and footer are optional; a null from createHeaderView or createFooterView just
        // leaves that slot out.
        if (headerView != null) {
            contentAdapter.addHeaderView(headerView);
        }
        if (footerView != null) {
            contentAdapter.addFooterView(footerView);
        }
        // Both spinner adapters wrap the shared name lists, so refreshCategories and
        // refreshSections update them by mutating those lists.
        categoryAdapter = new TextSpinnerAdapter(categoryNames, this);
        sectionAdapter = new TextSpinnerAdapter(sectionNames, this);

        // Initialize the presenter
        topicPostPresenter = new TopicPostPresenter(this, this, this);
        forumPagePresenter = new ForumPagePresenter(this, this);
        // Edit mode takes the content items from a static list on PostDetailHeaderContentView2
        // rather than from the intent.
        if (isEdit) {
            // Editing
            editContentItems = PostDetailHeaderContentView2.staticContents;
            bindContentItems(editContentItems);
        }
        // Get column information
        if (!topicType.equals("17")) {
            // Types other than "17" start with the column list; onCategoriesLoaded then fills both
            // pickers.
            forumPagePresenter.requestCategories("1");
        } else {
            // Type "17" skips columns and sections and asks for sub-forums with an empty forum id;
            // submitPost also skips the column and section checks for this type.
            topicPostPresenter.requestSubForums("", "1");
        }
    }

    /**
     * createHeaderView reads topicType, so topicType must be non-null before this runs. In
     * onCreate this comes before readIntentExtras.
     */
    private void initViews() {
        setContentView(R.layout.activity_send_post);
        contentRecyclerView = findViewById(R.id.recyclerView_sendPost_content);
        faceLayout = findViewById(R.id.ll_sendPost_face);
        takePhotoLayout = findViewById(R.id.ll_sendPost_takePhoto);
        navigationBar = findViewById(R.id.navigationBar);
        // Builds the header and footer here so that the title box, pickers and chip layout exist
        // before the adapters and listeners use them.
        headerView = createHeaderView();
        footerView = createFooterView();
    }

    @Override
    protected boolean isStatusBarOverlay() {
        return true;
    }

    /**
     * Must run after initAdapters, because the picker popups use categoryAdapter and
     * sectionAdapter and the submit button uses topicPostPresenter.
     */
    private void bindListeners() {
        takePhotoLayout.setOnClickListener(this);
        faceLayout.setOnClickListener(this);
        navigationBar.setLeftListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkCanExit()) {
                    finish();
                }
            }
        });
        navigationBar.setRightListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPost();
            }
        });
        // Lets a title that is too long for its box scroll itself instead of the parent list
        // taking the drag.
        titleEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the title text can scroll, the parent is told not to intercept touches;
                // otherwise the parent gets them back.
                if (v.getId() == R.id.editText_sendPost_title && EditTextScrollUtil.canScrollText(titleEditText)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Returns false so the edit text still handles the touch normally, keeping the
                // cursor and selection working.
                return false;
            }
        });
        // Shows a dropdown of columns just below the column label, at its screen x position.
        categoryTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                int[] point = new int[2];
                categoryTextView.getLocationOnScreen(point);

                int xOffset = point[0];
                int yOffset = point[1];
                int height = categoryTextView.getHeight();
                SelectPopupWindow selectPopupWindow = new SelectPopupWindow(BaseSendPostActivity.this);
                selectPopupWindow.setAdapter(categoryAdapter);
                // Popup width is half of the screen width less 100 px; for example a 1080 px
                // screen gives (1080 - 100) / 2 = 490 px.
                selectPopupWindow.setWidth((DisplayUtils.getScreenWidth(BaseSendPostActivity.this) - 100) / 2);
                selectPopupWindow.adjustHeight();
                float marginSize = DisplayUtils.dp2px(BaseSendPostActivity.this, 2f);

                // Top of the popup is the label's screen y plus its height plus 2 dp, so the list
                // opens just under the label.
                float offset = yOffset + height + marginSize;
                selectPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, xOffset, (int) (offset));
                // The listener is set after showAtLocation, on the popup shown above; each click
                // makes a new popup.
                selectPopupWindow.setItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                        // Re-picking the current column does nothing, so the section and sub-forum
                        // choices survive.
                        if (selectedCategory == null || selectedCategory != categoryList.get(position)) {
                            selectedCategory = categoryList.get(position);
                            categoryId = selectedCategory.getCategoryId();
                            categoryTextView.setText(selectedCategory.getCategoryName());
                            categoryTextView.setTextColor(Color.BLACK);
                            // A new column makes the section list stale, so refreshSections clears
                            // the section and the chips and rebuilds the list from this column.
                            refreshSections();
                            categoryAdapter.setSelection(position, true);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        });

        // Same popup placement as the column picker, but it lists the sections of the selected
        // column.
        sectionTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                int[] point = new int[2];
                sectionTextView.getLocationOnScreen(point);
                int xOffset = point[0];
                int yOffset = point[1];
                int height = sectionTextView.getHeight();
                SelectPopupWindow selectPopupWindow = new SelectPopupWindow(BaseSendPostActivity.this);
                selectPopupWindow.setAdapter(sectionAdapter);
                selectPopupWindow.setWidth((DisplayUtils.getScreenWidth(BaseSendPostActivity.this) - 100) / 2);
                selectPopupWindow.adjustHeight();
                float marginSize = DisplayUtils.dp2px(BaseSendPostActivity.this, 2f);
                selectPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, xOffset, (int) (yOffset
                    + height + marginSize));
                selectPopupWindow.setItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, long id) {
                        // Positions index selectedCategory.getForumList(), which is the list
                        // sectionNames was built from in refreshSections.
                        if (selectedForum == null || selectedForum != selectedCategory.getForumList().get(position)) {
                            selectedForum = selectedCategory.getForumList().get(position);
                            forumId = selectedForum.getForumId();
                            // The old sub-forum belongs to the previous section, so it is cleared
                            // before the new chips load.
                            selectedSubForum = null;
                            // Getting a list of subsections
                            topicPostPresenter.requestSubForums(forumId, "1");
                            // Chips are hidden and removed at once; onSubForumsLoaded shows the
                            // footer again only if the new list is not empty.
                            footerView.setVisibility(View.GONE);
                            subForumLayout.removeAllViews();
                            sectionTextView.setTextColor(Color.BLACK);
                            sectionTextView.setText(selectedForum.getForumName());
                            sectionAdapter.setSelection(position, true);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

            }
        });
    }

    /**
     * Rebuilds the column names and preselects the column whose id equals categoryId (from the
     * intent or an earlier pick). If none matches, selectedCategory stays null.
     */
    private void refreshCategories() {
        categoryNames.clear();
        selectedCategory = null;
        for (int i = 0, len = categoryList.size(); i < len; i++) {
            ForumCategoryBean forumCategoryBean = categoryList.get(i);
            categoryNames.add(forumCategoryBean.getCategoryName());
            // An empty categoryId never matches, so nothing is preselected on a fresh post without
            // an intent category.
            if (!TextUtils.isEmpty(categoryId)
                && categoryId.equals(forumCategoryBean.getCategoryId())) {
                // Default values
                selectedCategory = forumCategoryBean;
                categoryAdapter.setSelection(i, true);
                categoryTextView.setText(selectedCategory.getCategoryName());
                categoryTextView.setTextColor(Color.BLACK);
            }
        }
        // Refresh the data
        if (selectedCategory != null) {
            // Only called when a column was preselected, so the adapter shows its selection mark.
            categoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Initialize subsection information
     */
    private void refreshSections() {
        // Resets the section label, the selection and the chips before rebuilding, so no choice
        // from an earlier column remains.
        selectedForum = null;
        sectionNames.clear();
        footerView.setVisibility(View.GONE);
        subForumLayout.removeAllViews();
        sectionTextView.setText(R.string.common_section);
        sectionTextView.setTextColor(getResources().getColor(R.color.lightTextColor));
        // With no column picked, or a column without sections, the section label cannot be clicked
        // and shows the disabled arrow.
        if (selectedCategory == null || selectedCategory.getForumList() == null || selectedCategory.getForumList().size() == 0) {
            sectionTextView.setClickable(false);
            sectionArrowImageView.setImageResource(R.drawable.ic_spinner_disable);
            return;
        }
        sectionTextView.setClickable(true);
        sectionArrowImageView.setImageResource(R.drawable.ic_spinner_triangle);

        for (int i = 0, len = selectedCategory.getForumList().size(); i < len; i++) {
            ForumInfo forumInfo = selectedCategory.getForumList().get(i);
            sectionNames.add(forumInfo.getForumName());
            // Preselects the section whose id equals forumId and at once asks for its sub-forums,
            // as a manual pick would.
            if (!TextUtils.isEmpty(forumId)
                && forumId.equals(forumInfo.getForumId())) {
                // Default values
                selectedForum = forumInfo;
                sectionAdapter.setSelection(i, true);
                sectionTextView.setText(selectedForum.getForumName());
                sectionTextView.setTextColor(Color.BLACK);
                topicPostPresenter.requestSubForums(forumId, "1");
            }
        }
        // The adapter is only refreshed when the picker row is visible and a section was
        // preselected.
        if (spinnerParentView.getVisibility() == View.VISIBLE && selectedForum != null) {
            sectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * On API 21 and later the status bar is drawn white with the light-status-bar flag so its
     * icons show dark.
     */
    private void setStatusBarStyle() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams
                .FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Check if you can quit
     */
    private boolean checkCanExit() {
        // Returns true only when no content item has image URLs or text and the title is empty.
        // Otherwise it shows the discard dialog and returns false, so callers must not finish.
        List<DescImageBean> descImageBeans = collectPostItems();
        boolean b = true;
        // Stops at the first item with an image or text; null items count as empty.
        for (int i = 0, len = descImageBeans.size(); i < len; i++) {
            DescImageBean descImageBean = descImageBeans.get(i);
            if (descImageBean == null || (TextUtils.isEmpty(descImageBean.getImageUrls())
                && TextUtils.isEmpty(descImageBean.getDesc()))) {
            } else {
                b = false;
                break;
            }
        }
        // Calling collectPostItems above also adds any mentioned user ids to selectedUserIds as a
        // side effect.
        if (b && TextUtils.isEmpty(getTitleText())) {
            // Not changed action
            return true;
        } else {
            // Ask whether to discard the changes
            showExitDialog();
        }
        return false;
    }

    /**
     * A tag counts as chosen only when getSelectedTagName returns a non-empty sub-forum id, which
     * also needs the footer to be visible.
     */
    private boolean hasTag() {
        return !TextUtils.isEmpty(getSelectedTagName());
    }

    /**
     * Adds the mention ids of one content item to selectedUserIds as strings, skipping ids already
     * present, so calling it again does not add duplicates.
     */
    private void collectTagIds(PostEditBean post) {
        List<Integer> mentionUserIds = post.getMentionUserIds();
        if (mentionUserIds != null && !mentionUserIds.isEmpty()) {
            for (final Integer id : mentionUserIds) {
                if (!selectedUserIds.contains(String.valueOf(id))) {
                    selectedUserIds.add(String.valueOf(id));
                }
            }
        }
    }

    private String getTitleText() {
        return titleEditText.getText().toString();
    }

    /**
     * Hides the loading state, then fills the column picker and the dependent section picker. An
     * empty or null list hides the whole picker row.
     */
    @Override
    public void onCategoriesLoaded(List<ForumCategoryBean> itemList) {
        // Cancel the progress bar
        hideLoading();
        if (itemList == null || itemList.size() == 0) {
            spinnerParentView.setVisibility(View.GONE);
            return;
        }
        // Replaces the list reference rather than copying, so later reads see the presenter's
        // list.
        categoryList = itemList;
        // Refresh the column UI
        refreshCategories();
        // Update section status, according to whether or not there are sections
        refreshSections();
    }

    /**
     * Inflates the sub-forum footer and keeps a reference to its flow layout, which
     * onSubForumsLoaded fills with chips.
     */
    public View createFooterView() {
        footerView = LayoutInflater.from(this).inflate(R.layout.footerview_sendpost_normal, null);
        subForumLayout = footerView.findViewById(R.id.flowLayout_sendPost_category);
        return footerView;
    }

    /**
     * Type "5" uses the question header and its own title id; every other type uses the normal
     * header. Both must contain the picker views looked up below.
     */
    public View createHeaderView() {
        if (!topicType.equals("5")) {
            headerView = LayoutInflater.from(this).inflate(R.layout.headerview_sendpost_normal, null);
            titleEditText = headerView.findViewById(R.id.editText_sendPost_title);
        } else {
            headerView = LayoutInflater.from(this).inflate(R.layout.headerview_sendpost_question, null);
            titleEditText = headerView.findViewById(R.id.editText_sendPost_question);

        }
        categoryTextView = headerView.findViewById(R.id.spinner_sendPost_lanmu);
        sectionTextView = headerView.findViewById(R.id.spinner_sendPost_part);
        spinnerParentView = headerView.findViewById(R.id.ll_sendPost_spinnerParent);
        sectionArrowImageView = headerView.findViewById(R.id.iv_spinner_section);
        // The title gets both the line-break filter and a 150-character length filter through
        // isEmojiEditText.setInputFilter.
        titleEditText.setInputFilter(lineBreakFilter);
        titleEditText.setInputFilter(new InputFilter.LengthFilter(150));
        titleEditText.setTextColor(Color.BLACK);
        return headerView;
    }

    /**
     * Checks run in order and stop at the first failure with a toast. The order is the click
     * guard, then column and section (not for type "17"), then title, content, and sub-forum tag.
     */
    public void submitPost() {
        // ClickGuard rejects clicks that come too quickly, so a double tap cannot send the post
        // twice.
        if (!ClickGuard.isClickAllowed()) {
            return;
        }
        if (!TextUtils.equals(topicType, "17")) {
            if (!hasCategory()) {
                showToast(getString(R.string.toast_select_category));
                return;
            }
            if (!hasForum()) {
                showToast(getString(R.string.toast_select_section));
                return;
            }
        }
        // The title must have at least 5 characters and must not be only whitespace; see
        // hasValidTitle.
        if (!hasValidTitle()) {
            showToast(String.format(getString(R.string.pls_input_at_least_ltitle), 5));
            return;
        }
        if (!hasValidContent()) {
            showToast(String.format(getString(R.string.pls_input_at_least_ltitle), 5));
            return;
        }
        // When a subclass returns false here, the checks above still run but no request is sent.
        if (isContentCheckEnabled()) {
            if (!hasTag()) {
                showToast(getString(R.string.choose_tag));
                return;
            }
            // hasTag has already passed, so selectedSubForum is non-null when buildPostRequest
            // reads its id.
            TopicPostRequest postRequest = buildPostRequest();
            // The send button stays off until onPostStatus or onPostResult enables it again.
            navigationBar.setRightButtonEnable(false);
            showLoading();
            // network request
            if (!TextUtils.isEmpty(editTopicId)) {
                // A non-empty editTopicId means edit mode, so the request carries the topic id and
                // goes to editTopic; otherwise it is a new post.
                postRequest.setTopicId(editTopicId);
                topicPostPresenter.editTopic(postRequest);
            } else {
                topicPostPresenter.sendTopic(postRequest);
            }
        }
    }

    /**
     * Hook for subclasses; when true, submitPost requires a sub-forum tag and sends the request.
     */
    public boolean isContentCheckEnabled() {
        return true;
    }

    /**
     * Groups content items into editor items. Images (type 2) build up on the current item, and
     * text (type 1 or 3) is set on it and ends it. For example [img, img, text, text] becomes {2
     * images, text 1} and {text 2}. Values that are blank after trimming are skipped.
     */
    public void bindContentItems(ArrayList<TopicContentItem> contentItems) {
        List<PostEditBean> postEditBeans = new ArrayList<>();
        if (contentItems != null && contentItems.size() > 0) {
            PostEditBean tempPostEditBean = null;
            for (TopicContentItem contentItem : contentItems) {
                // getValue() is trimmed directly, so every content item must have a non-null
                // value.
                if (!TextUtils.isEmpty(contentItem.getValue().trim())) {
                    if (contentItem.getItemType() == 1 || contentItem.getItemType() == 3) {
                        if (tempPostEditBean == null) {
                            tempPostEditBean = new PostEditBean();
                            postEditBeans.add(tempPostEditBean);
                        }
                        // Text always ends the current item; any following image starts a new
                        // item.
                        tempPostEditBean.setContent(contentItem.getValue());
                        tempPostEditBean = null;
                    } else if (contentItem.getItemType() == 2) {
                        // An image starts a new item when none is open, for example at the start
                        // or right after text.
                        if (tempPostEditBean == null) {
                            tempPostEditBean = new PostEditBean();
                            postEditBeans.add(tempPostEditBean);
                        }
                        // The same URL goes into the local and network lists, and a PicFileBean is
                        // built from it. Empty strings are used for path and id when the item has
                        // no image bean.
                        tempPostEditBean.getImgUrlList().add(contentItem.getValue());
                        tempPostEditBean.getNetImgUrlList().add(contentItem.getValue());
                        tempPostEditBean.getPicFileBeans().add(new PicFileBean(
                            new LocalMedia(contentItem.getValue(), 400, 0, "image/jpeg"),
                            contentItem.getValue(),contentItem.getImageBean()==null ?"":contentItem.getImageBean().getImagePath(),
                            contentItem.getImageBean()==null ?"":contentItem.getImageBean().getImageId()));
                        // For types other than "17", an item holds at most 9 network images; the
                        // 10th starts a new item.
                        if (tempPostEditBean.getNetImgUrlList().size() >= 9
                            && !TextUtils.equals(topicType, "17")) {
                            tempPostEditBean = null;
                        }
                    }
                }
            }
        }
        // Always leaves at least one item so the list has an editor to type into.
        if (postEditBeans.size() == 0) {
            postEditBeans.add(new PostEditBean());
        }
        contentAdapter.setNewData(postEditBeans);
    }

    public abstract void initPresenters();

    /**
     * Obtaining and setting titles
     */
    protected void setTitleFromIntent(Intent intent) {
        // Uses the "title" extra; when it is missing or empty, type "17" falls back to the
        // snapshot string and all other types to the post string.
        String title = "";
        if (intent != null) {
            title = intent.getStringExtra("title");
        }
        if (TextUtils.isEmpty(title)) {
            switch (topicType) {
                case "17":
                    title = getString(R.string.snapshot);
                    break;
                default:
                    title = getString(R.string.post);
                    break;
            }
        }
        navigationBar.setTitleText(title);
    }

    /**
     * Only in edit mode with a non-null intent; the "EnterContent" extra is dereferenced directly,
     * so edit intents must carry it.
     */
    protected void setContentFromIntent(Intent intent) {
        if (intent != null && isEdit) {
            // Reads the activity's own intent rather than the parameter. Double spaces become two
            // &nbsp; so that Html.fromHtml does not collapse them.
            String content = getIntent().getStringExtra("EnterContent");
            titleEditText.setText(Html.fromHtml(content.replace("  ", "&nbsp;&nbsp;")));
        }
    }

    /**
     * Bottom sheet with two rows: row 0 discards the changes and finishes, and row 1 only closes
     * the sheet.
     */
    public void showExitDialog() {
        final BottomSheetDialog bottomSheetDialogFragment = new BottomSheetDialog(this);
        View view = View.inflate(this, R.layout.menu_exit_send_post, null);
        ListView exitList = view.findViewById(R.id.lv_menu_send_post_draft);
        // Row order matters: onItemClick treats position 0 as discard.
        final String[] items = new String[]{getString(R.string.draft_not_save), getString(R.string.cancel_in_modifyDialog)};

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
            R.layout.menu_item_send_post_draft,
            R.id.tv_menu_item_draft, items) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.menu_item_send_post_draft, null);
                }
                TextView textView = convertView.findViewById(R.id.tv_menu_item_draft);
                if (position < items.length) {
                    textView.setText(items[position]);
                }
                return convertView;
            }
        };
        exitList.setAdapter(adapter);
        exitList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //finish
                if (position == 0) {
                    // finish() runs before dismiss(), so the sheet is closed as the activity goes
                    // away.
                    finish();
                }
                bottomSheetDialogFragment.dismiss();
            }
        });
        bottomSheetDialogFragment.setContentView(view);
        bottomSheetDialogFragment.setCanceledOnTouchOutside(true);
        bottomSheetDialogFragment.show();
    }

    /**
     * Rebuilds the sub-forum chips, one TextView for each item. A null or empty list hides the
     * footer, which also makes getSelectedTagName return empty and blocks submitPost.
     */
    @Override
    public void onSubForumsLoaded(List<ForumItem> itemList) {
        hideLoading();
        // The old chips are removed in both branches, so chips from an earlier section never
        // remain.
        if (itemList == null || itemList.size() == 0) {
            footerView.setVisibility(View.GONE);
            subForumLayout.removeAllViews();
            return;
        }
        footerView.setVisibility(View.VISIBLE);
        subForumLayout.removeAllViews();
        for (int i = 0; i < itemList.size(); i++) {
            final TextView textView = new TextView(this);
            final ForumItem forumItem = itemList.get(i);
            textView.setText(forumItem.getName());
            textView.setPadding(DisplayUtils.dp2px(
                this, 22), DisplayUtils.dp2px(this, 7), DisplayUtils.dp2px(this,
                22), DisplayUtils.dp2px(this, 7));
            textView.setTextSize(13f);
            textView.setTextColor(getResources().getColor(R.color.lightTextColor));
            // In result mode the first chip is preselected, so the user can submit without tapping
            // a chip.
            if (isForResult && i == 0) {
                selectedSubForum = forumItem;
                textView.setTextColor(Color.WHITE);
                textView.setBackgroundResource(R.drawable.category_blue_back);
            } else {
                textView.setBackgroundResource(R.drawable.edittext_title_back);
            }

            // Chips are 22 dp by 7 dp padded with 6 dp on the right, laid out by the flow layout.
            MarginLayoutParams lp = new MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

            lp.setMargins(0, 0, DisplayUtils.dp2px(this, 6), 0);

            // Selection is single: a tap resets every chip in the layout to the unselected style,
            // then highlights this one. All children are cast to TextView, so only chips may be
            // added.
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < subForumLayout.getChildCount(); j++) {
                        TextView childAt = (TextView) subForumLayout.getChildAt(j);
                        childAt.setBackgroundResource(R.drawable.edittext_title_back);
                        childAt.setTextColor(getResources().getColor(R.color.lightTextColor));
                    }
                    textView.setTextColor(Color.WHITE);
                    textView.setBackgroundResource(R.drawable.category_blue_back);
                    selectedSubForum = forumItem;
                }
            });
            // In edit mode the chip whose id equals the intent's tagsId is selected. This runs
            // after the result-mode preselect, so a match overrides the first chip.
            if (isEdit && !TextUtils.isEmpty(tagsId)
                && tagsId.equals(forumItem.getSubForumsId())) {
                // Backfill existing parameters data
                selectedSubForum = forumItem;
                textView.setTextColor(Color.WHITE);
                textView.setBackgroundResource(R.drawable.category_blue_back);
            }
            subForumLayout.addView(textView, lp);
        }
    }

    /**
     * Remembers which content item asked for images, so onPicSelected adds them to that item.
     */
    @Override
    public void onAddClick(List<String> list, int position) {
        clickPosition = position;
        switch (topicType) {
            case "17":
                int maxPic = 100;
                int picSize = 9;
                // Type "17" allows 100 images in total, asked for in batches of 9, using integer
                // division. With 91 images, (100 - 91) / 9 = 1, so 9 more can be picked; with 92,
                // (100 - 92) / 9 = 0, so only 1 can be picked.
                int maxSelectNum = (maxPic - contentAdapter.getItem(clickPosition).getImgUrlList().size()) / picSize <= 0 ? 1 : picSize;
                openPickerWithCount(true, contentAdapter.getItem(clickPosition).getPicFileBeans(), maxSelectNum, 4);
                break;
            default:
                // Other types use the picker's default limit and pass the item's current files.
                openPicker(true, contentAdapter.getItem(clickPosition).getPicFileBeans());
                break;
        }

    }

    /**
     * Success sets result code 1 and closes; failure re-enables the send button, already done
     * above, and shows a toast.
     */
    @Override
    public void onPostStatus(boolean status) {
        hideLoading();
        navigationBar.setRightButtonEnable(true);
        if (status) {// Publishing success
            setResult(1);
            finish();
        } else {
            showToast(getString(R.string.post_fail));
        }
    }

    /**
     * Each picked image, from the gallery or the camera, goes into all three lists of the item at
     * clickPosition, so those lists stay the same length.
     */
    @Override
    public void onPicSelected(PicFileBean picFile, boolean isCamera) {
        super.onPicSelected(picFile, isCamera);
        // Gallery picks and camera shots are both added to the item at clickPosition.
        (contentAdapter.getData().get(clickPosition)).getPicFileBeans().add(picFile);
        (contentAdapter.getData().get(clickPosition)).getImgUrlList().add(picFile.getCompressPath());
        (contentAdapter.getData().get(clickPosition)).getNetImgUrlList().add(picFile.getServerUrl());
        // List changes are notified on the UI thread, so this callback may come from another
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.equals(topicType, "17")) {
                    // For types other than "17", adding an image to the last item appends a new
                    // empty item. This keeps an editor below the newest image.
                    if (clickPosition == contentAdapter.getData().size() - 1) {
                        contentAdapter.addData(new PostEditBean());
                    }
                }
                contentAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Checks the id strings, not the selected objects; the ids come from the intent or from picker
     * choices.
     */
    public boolean hasCategory() {
        return !TextUtils.isEmpty(categoryId);
    }

    public boolean hasForum() {
        return !TextUtils.isEmpty(forumId);
    }

    /**
     * Success means a non-empty topic id in the response; anything else shows the failure toast
     * and leaves the screen open.
     */
    @Override
    public void onPostResult(CreateTopicResponse postResultBean) {
        hideLoading();
        navigationBar.setRightButtonEnable(true);
        if (!TextUtils.isEmpty(postResultBean.getTopicId())) {
            showToast(getString(R.string.post_success));
            // In result mode the new id goes back to the caller with RESULT_OK; otherwise the new
            // post's detail screen is opened before finishing.
            if (isForResult) {
                Intent intent = new Intent();
                intent.putExtra("postId", postResultBean.getTopicId());
                setResult(RESULT_OK, intent);
            } else {
                String topicId = postResultBean.getTopicId();
                startActivity(PostDetailActivity.getIntentForPost(this,topicId));
            }
            finish();
        } else {
            showToast(getString(R.string.post_fail));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                int userId = data.getIntExtra("userId", 0);
                String userName = data.getStringExtra("userName");
                int position = data.getIntExtra("position", 0);
                // Only rows currently laid out are found, so if the row has scrolled off screen
                // the mention is dropped.
                View itemView = layoutManager.findViewByPosition(position);
                if (itemView != null) {
                    // Insert the selected user into the edit box at that position
                    MultiPostEditText mPostEditText = itemView.findViewWithTag(position);
                    // The editor is found by a tag equal to the Integer position, so the adapter
                    // must tag each editor with its position.
                    if (mPostEditText != null) {
                        mPostEditText.insertMention(null, userName, userId);
                        mPostEditText.getDataLister().onMentionInserted(userName, userId,
                            CountryLocaleHelper.findCountry(this, CountryLocaleHelper.getCountryCode(this)).getSite());
                    }
                }
            }
        }
    }

    /**
     * Back leaves at once only when nothing was entered; otherwise checkCanExit shows the discard
     * dialog.
     */
    @Override
    public void onBackPressed() {
        if (checkCanExit()) {
            super.onBackPressed();
        }
    }

    /**
     * Only the take-photo row is handled here; the face row is registered too but has no branch.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_sendPost_takePhoto) {
            // Take a photo for the last content item
            List<PostEditBean> postEditBeans = contentAdapter.getData();
            clickPosition = postEditBeans.size() - 1;
            // The camera image goes to the last content item, and clickPosition is set so
            // onPicSelected adds it there.
            openCamera(true, postEditBeans.get(postEditBeans.size() - 1).getPicFileBeans());
        }
    }

    /**
     * Order matters: initPresenters and topicType must be ready before initViews, views before
     * adapters, and adapters before listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar style
        setStatusBarStyle();
        // Initialize the presenter
        initPresenters();
        // Initialize the layout
        initViews();

        // Reading extras after initViews means an edit intent's topicType does not affect the
        // header layout chosen in createHeaderView.
        readIntentExtras(getIntent());
        // Set the title
        setTitleFromIntent(getIntent());
        // Initialize the adapter etc
        initAdapters();
        // Set the content
        setContentFromIntent(getIntent());
        // Binding event
        bindListeners();
    }

    /**
     * Mentions are cleared only here; after the request is built, this does not change what was
     * sent.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clear the selected @User id and do not affect the submitted value.
        clearTagIds();
    }

    /**
     * Tips in the content list are shown only for type "17".
     */
    @Override
    protected void onStart() {
        super.onStart();
        contentAdapter.setShowTips(TextUtils.equals(topicType, "17"));
    }

    /**
     * Whether the content is legal
     */
    public boolean hasValidContent() {
        // The content is the HTML from buildContentHtml, so the markup counts toward the length.
        String content = buildContentHtml();
        String trim = content.trim();
        // Needs at least 12 characters of HTML. Text alone is wrapped in "<p></p>", which adds 7,
        // so "abcde" gives 12 and passes while "abcd" gives 11 and fails.
        if (TextUtils.isEmpty(content) || (content.length() < 12)) {
            return false;
        }
        return !TextUtils.isEmpty(trim);
    }

    /**
     * Whether the title format is correct or not
     */
    public boolean hasValidTitle() {
        // A title must have 5 or more characters and must not be only whitespace; for example "
        // " has 5 characters but trims to empty and fails.
        String title = titleEditText.getText().toString();
        String trim = title.trim();
        // Length is counted before trimming, so surrounding spaces count toward the minimum.
        if (TextUtils.isEmpty(title) || (title.length() < 5)) {
            return false;
        }
        return !TextUtils.isEmpty(trim);
    }

    /**
     * Clear the tag object id marked by @ User
     */
    protected void clearTagIds() {
        // Empties the mention ids gathered by collectTagIds.
        selectedUserIds.clear();
    }

    /**
     * Builds the request from the open id, topic type, title and content HTML, then adds the
     * forum, sub-forum and mentions.
     */
    protected TopicPostRequest buildPostRequest() {
        String openId = ThirdAccountManager.getInstance().getOpenId();
        TopicPostRequest postRequest = new TopicPostRequest(openId, topicType, getTitleText(),
            buildContentHtml());
        if (!TextUtils.equals("17", topicType)) {
            // Type "17" has no forum; every other type reads the id from selectedForum, which is
            // set by a section pick or a preselect.
            postRequest.setForumId(selectedForum.getForumId());
        }
        // Calling buildContentHtml in the constructor above has already refreshed selectedUserIds,
        // so the mention check below sees every item.
        postRequest.setSubForumId(selectedSubForum.getSubForumsId());
        // Mentions are only attached when at least one exists.
        if (!selectedUserIds.isEmpty()) {
            postRequest.setMentionUsers(selectedUserIds);
        }
        return postRequest;
    }

    /**
     * A null intent leaves every field unchanged. Missing string extras become null, and isEdit
     * falls back to false.
     */
    protected void readIntentExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        categoryId = intent.getStringExtra("categoryId");
        forumId = intent.getStringExtra("forumId");
        // Topic type, topic id and tag id are read only in edit mode, so a new post keeps whatever
        // topicType was set before.
        isEdit = intent.getBooleanExtra("type", false);
        if (isEdit) {
            topicType = intent.getStringExtra("topicType");
            editTopicId = intent.getStringExtra("topicId");
            tagsId = intent.getStringExtra("tagsId");
        }
    }

    /**
     * Turns each editor item into a DescImageBean, dropping items where buildPostContent returns
     * null, and gathers mentions on the way.
     */
    public List<DescImageBean> collectPostItems() {
        List<DescImageBean> descImageBeans = new ArrayList<>();
        List<PostEditBean> data = contentAdapter.getData();
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                PostEditBean post = data.get(i);
                // buildPostContent is called twice for each kept item, once to test for null and
                // once for the value added.
                if (post.buildPostContent() != null) {
                    descImageBeans.add(post.buildPostContent());
                }
                collectTagIds(post);
            }
        }
        return descImageBeans;
    }

    /**
     * Returns the selected sub-forum id only while the chip footer is visible. Otherwise it
     * returns an empty string, so chips left over in a hidden footer do not count.
     */
    protected String getSelectedTagName() {
        String selectTag = "";
        if (footerView.getVisibility() == View.VISIBLE) {
            if (selectedSubForum != null) {
                selectTag = selectedSubForum.getSubForumsId();
            }
        }
        return selectTag;
    }

    /**
     * Joins all editor items into HTML: each image as "<p><img src='url'/></p>", then the item's
     * text in "<p></p>". For example one image u and text "hi" give "<p><img
     * src='u'/></p><p>hi</p>".
     */
    public String buildContentHtml() {
        String content = "";
        List<PostEditBean> data = contentAdapter.getData();
        for (PostEditBean post : data) {
            // Edit mode uses each item's network URL list; a new post uses the server URL of each
            // PicFileBean.
            if (!TextUtils.isEmpty(editTopicId)) {// Editing
                if (post.getNetImgUrlList() != null && post.getNetImgUrlList().size() > 0) {
                    for (String imageUrl : post.getNetImgUrlList()) {
                        content += "<p><img src='" + imageUrl + "'/></p>";
                    }
                }
            } else {// Post
                // New posts take URLs from the picked files; onPicSelected fills each one from
                // getServerUrl.
                if (post.getPicFileBeans() != null && post.getPicFileBeans().size() > 0) {
                    for (final PicFileBean picFile : post.getPicFileBeans()) {
                        content += "<p><img src='" + picFile.getServerUrl() + "'/></p>";
                    }
                }
            }

            // Text comes from getText2(false), called twice; empty text adds nothing.
            if (!TextUtils.isEmpty(post.getText2(false))) {
                content += "<p>" + post.getText2(false) + "</p>";
            }
            // Building the content also records each item's mentions, so any caller of this method
            // updates selectedUserIds.
            collectTagIds(post);
        }
        return content;
    }
}
