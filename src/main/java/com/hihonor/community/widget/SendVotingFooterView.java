/*
 * Builds and validates the voting part of a post form: a topic field, a list of option rows
 * (adding stops at ten, removing stops at two), a single/multiple choice selector with a
 * choice-count picker, start and end time pickers and a row of category chips. Construction
 * inflates the layout, adds two empty option rows, wires the click handlers and seeds both times
 * from fresh CalendarDate objects through clampDate. Option rows exist only as children of
 * optionContainer, and optionCount must move in step with them because hint numbers and the
 * offered choice counts are rebuilt from it. One calendar dialog is shared by both times, and
 * isSelectStartTime decides whether the day and time callbacks write to the start or the end
 * fields. fillFromDraft locks the form for an existing ballot, and collectVoting reads the views
 * back into a BallotBean, or returns null after a toast.
 */
package com.hihonor.community.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lankton.flowlayout.FlowLayout;

import com.hihonor.community.R;
import com.hihonor.community.adapter.TextSpinnerAdapter;
import com.hihonor.community.bean.BallotBean;
import com.hihonor.community.bean.BallotItemBean;
import com.hihonor.community.bean.ForumItem;
import com.hihonor.community.forum.activity.SendVotingPostActivity;
import com.hihonor.community.modulebase.widget.GlobalDialog;
import com.hihonor.community.util.DateUtils;
import com.hihonor.community.widget.calendarview.monthswitchpager.view.MonthSwitchView;
import com.hihonor.community.widget.calendarview.monthswitchpager.view.MonthView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import unnamed.CalendarDate;
import unnamed.DisplayUtils;
import unnamed.ValueHolder;

public class SendVotingFooterView extends LinearLayout implements 
        MonthView.OnDayClickListener, MonthSwitchView.OnTimeClickListener{
    /**
     * Kept for inflating rows and popups and for reading resources after construction.
     */
    private Context context;
    
    private View rootView;
    private LinearLayout optionContainer;
    private ImageView addOptionBtn;
    
    private TextView spinnerVotingCheck;
    private TextSpinnerAdapter votingCheckAdapter;
    private ImageView icVotingRadio;
    private List<String> votingChecks = new ArrayList<String>();
    /**
     * Index of the chosen choice type; index 0 is treated as single choice everywhere in this
     * class.
     */
    private int currentVotingCheckPositon = 0;
    
    private RelativeLayout rlVotingCheckNumber;
    private TextSpinnerAdapter votingCheckNumberAdapter;
    private ImageView icMultiple;
    private List<String> votingCheckNumbers = new ArrayList<String>();
    /**
     * Index picked in the choice-count popup; reset to 0 whenever the choice type changes.
     */
    private int votingCheckNumberSelectedPosition = 0;
    private int currentVotingCheckNumberPositon = 0;

    private RelativeLayout rlStartTime;

    private RelativeLayout rlEndTime;
    
    /**
     * Set only by fillFromDraft; while it is non-empty, taps on the time rows are ignored.
     */
    private String postKey;
    
    private FlowLayout flowCategory;
    private ForumItem selectForumItem;
    
    private isEmojiEditText editTextTopic;
    /**
     * Number of option rows; starts at 2 so the first fillOptions call builds two empty rows, and
     * addOption and the remove listener keep it equal to optionContainer's child count.
     */
    private int optionCount = 2;
    
    private GlobalDialog dialog;
    /**
     * These four fields hold an hour (the Year fields) and a minute (the Month fields), filled
     * from getHour/getMinute and from the "H:M" time slot strings.
     */
    private int selectStartYear = 0;
    private int selectStartMonth = 0;
    private int selectEndYear = 0;
    private int selectEndMonth = 0;
    /**
     * Set by the start or end row tap just before showCalendar, and read by the dialog buttons and
     * the calendar callbacks to route the pick.
     */
    private boolean isSelectStartTime = false;
    private CalendarDate startDate;
    private CalendarDate endDate;
    private MonthSwitchView monthSwitchView;
    /**
     * True until the calendar is first shown; that first show snaps both stored times to the
     * picker's slots.
     */
    private boolean isFirst = true;
    
    public SendVotingFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public SendVotingFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SendVotingFooterView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Appends optionCount rows to optionContainer without clearing it, so callers must empty the
     * container first, as fillFromDraft does. A non-empty options list replaces optionCount with
     * its size; a null or empty list keeps the current count.
     */
    private void fillOptions (List<BallotItemBean> options , boolean isFromDraft) {

        if(options != null && options.size() > 0){
            optionCount = options.size();
        }
        for (int i = 0; i < optionCount; i++) {
            final VotingOptionItemView itemView = new VotingOptionItemView(context);
            TextView textView = itemView.getTextViewContent();
            
            // Draft rows show the stored item names and cannot be edited. New rows get a hint
            // formatted with i + 1, so the third row is numbered 3.
            if(options != null && options.size() > 0 && isFromDraft){
                textView.setText(options.get(i).getItemName());
                textView.setTextColor(context.getResources().getColor(R.color.lightTextColor));
                textView.setEnabled(false);
            }else{
                if(!isFromDraft){
                    textView.setHint(String.format(getResources().getString(R.string.voting_option),
                            String.valueOf(i + 1)));
                }
            }
            
            // Draft rows always get setVisiableImage(true); new rows get false once there are more
            // than two.
            if(!isFromDraft){
                if(optionCount > 2){
                    itemView.setVisiableImage(false);
                }else{
                    itemView.setVisiableImage(true);
                }
            }else{
                itemView.setVisiableImage(true);
            }
            optionContainer.addView(itemView);
            if(!isFromDraft){
                // Draft rows get no remove listener, so their options cannot be removed.
                bindRemoveListener(itemView);
            }
            
        }
        
        // In draft mode the add button is always hidden. Otherwise it is hidden once ten rows
        // exist, which is what caps new options at ten.
        if(!isFromDraft){
            if(optionCount >= 10){
                addOptionBtn.setVisibility(View.GONE);
            }else{
                addOptionBtn.setVisibility(View.VISIBLE);
            }
        }else{
            addOptionBtn.setVisibility(View.GONE);
        }
    }
    
    /**
     * Increments optionCount before building the row, so the new row's hint uses the new count:
     * going from 2 to 3 rows gives hint number 3.
     */
    private void addOption() {
        addOptionBtn.setVisibility(View.VISIBLE);
        optionCount++;
        final VotingOptionItemView itemView = new VotingOptionItemView(context);
        TextView textView = itemView.getTextViewContent();
        textView.setHint(String.format(getResources().getString(R.string.voting_option),
                String.valueOf(optionCount)));
        optionContainer.addView(itemView);
        
        bindRemoveListener(itemView);
        
        // Hides the button again when the tenth row has just been added, which overrides the
        // VISIBLE set on entry.
        if(optionCount >= 10){
            addOptionBtn.setVisibility(View.GONE);
        }
        // Once there are more than two rows, every row, old and new, gets setVisiableImage(false),
        // matching what fillOptions does for counts above two.
        if(optionCount > 2){
            int itemChildCount = optionContainer.getChildCount();
            for (int i = 0; i < itemChildCount; i++) {
                VotingOptionItemView view = (VotingOptionItemView) optionContainer.getChildAt(i);
                view.setVisiableImage(false);
            }
        }
    }
    
    /**
     * Wires a row's image to remove that row. The row is captured in the closure, so the listener
     * removes that exact view wherever it sits now.
     */
    private void bindRemoveListener(final VotingOptionItemView itemView) {
        
        itemView.getIvImage().setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Removal only happens while more than two rows exist; with exactly two, a tap
                // removes nothing but still runs the refresh steps below.
                if(optionCount > 2){
                    optionContainer.removeView(itemView);
                    optionCount--;
                    int itemChildCount = optionContainer.getChildCount();
                    for (int i = 0; i < itemChildCount; i++) {
                        VotingOptionItemView view = (VotingOptionItemView) optionContainer.getChildAt(i);
                        TextView textView = view.getTextViewContent();
                        // Only empty rows get renumbered hints; typed text is left alone. Example:
                        // with four empty rows, removing the second leaves rows hinted 1, 2, 3.
                        if(TextUtils.isEmpty(textView.getText().toString().trim())){
                            textView.setHint(String.format(getResources().getString(R.string.voting_option),
                                    String.valueOf(i + 1)));
                        }
                    }
                    
                }
                if(optionCount <= 2){
                    int itemChildCount = optionContainer.getChildCount();
                    for (int i = 0; i < itemChildCount; i++) {
                        VotingOptionItemView view = (VotingOptionItemView) optionContainer.getChildAt(i);
                        view.setVisiableImage(true);
                        TextView textView = view.getTextViewContent();
                        if(TextUtils.isEmpty(textView.getText().toString().trim())){
                            textView.setHint(String.format(getResources().getString(R.string.voting_option),
                                    String.valueOf(i + 1)));
                        }
                    }
                }
                
                // The offered choice counts depend on optionCount, so any chosen count is cleared;
                // in multiple mode collectVoting then refuses to send until a new one is picked.
                votingCheckNumberText.setText("");
                
                if(optionCount < 10){
                    addOptionBtn.setVisibility(View.VISIBLE);
                }else{
                    addOptionBtn.setVisibility(View.GONE);
                }
            }
        });
    }

    private TextView votingCheckNumberText;
    private TextView startTimeText;
    private TextView endTimeText;
    /**
     * 0 means single choice and any other value means multiple; collectVoting and fillFromDraft
     * read or set it.
     */
    private int checkSpinnerSelected;
    /**
     * Order matters: the views must be found before fillOptions, which adds rows to
     * optionContainer and toggles addOptionBtn, and before the listeners and spinners are set up.
     */
    private void initView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.footerview_sendpost_voting, this);
        editTextTopic = (isEmojiEditText)rootView.findViewById(R.id.editText_voting_topic);
        optionContainer = (LinearLayout)rootView.findViewById(R.id.voting_option_ll);
        addOptionBtn = (ImageView)rootView.findViewById(R.id.iv_add_option);
        
        spinnerVotingCheck = (TextView)rootView.findViewById(R.id.spinner_voting_check);
        rlVotingCheckNumber = (RelativeLayout)rootView.findViewById(R.id.rl_voting_check_number);
        votingCheckNumberText = (TextView)rootView.findViewById(R.id.spinner_voting_check_number);
        rlStartTime = (RelativeLayout)rootView.findViewById(R.id.rl_start_time);
        startTimeText = (TextView)rootView.findViewById(R.id.spinner_start_time);
        
        rlEndTime = (RelativeLayout)rootView.findViewById(R.id.rl_end_time);
        endTimeText = (TextView)rootView.findViewById(R.id.spinner_end_time);
        
        flowCategory = (FlowLayout)rootView.findViewById(R.id.flowLayout_sendPost_category);
        
        icVotingRadio = (ImageView)rootView.findViewById(R.id.ic_spinner_triangle);
        icMultiple = (ImageView)rootView.findViewById(R.id.ic_spinner_triangle_mult);
        
        // Caps the topic at 130 characters; collectVoting separately requires at least 5.
        editTextTopic.setInputFilter(new InputFilter.LengthFilter(130));
        
        fillOptions(null , false);
        bindListeners();
        
        initCheckSpinners();
    }

    private void initCheckSpinners() {
        
        // Arrays.asList returns a fixed-size list, which is fine here because the types list is
        // never resized.
        votingChecks = Arrays.asList(context.getResources().getStringArray(R.array.voting_check));
        votingCheckAdapter = new TextSpinnerAdapter(votingChecks , context);
        votingCheckAdapter.setSelection(currentVotingCheckPositon , true);
        
        // Seeds one entry so the count text has a value before the count popup is opened; the
        // popup clears and refills this same list.
        votingCheckNumbers.add("2");
        
        votingCheckNumberAdapter = new TextSpinnerAdapter(votingCheckNumbers , context);
        votingCheckNumberAdapter.setSelection(currentVotingCheckNumberPositon , true);
        spinnerVotingCheck.setText(votingChecks.get(0));
        checkSpinnerSelected = 0;
        votingCheckNumberText.setText(votingCheckNumbers.get(0));
        
        // Both times start from new CalendarDate objects. Their hour and minute are copied into
        // the fields, and clampDate may move the date to the next day.
        startDate = new CalendarDate();
        endDate = new CalendarDate();
        selectStartYear = startDate.getHour();
        selectStartMonth = startDate.getMinute();
        clampDate(startDate, selectStartYear, selectStartMonth);
        
        selectEndYear = endDate.getHour();
        selectEndMonth = endDate.getMinute();
        clampDate(endDate, selectEndYear, selectEndMonth);
        
    }

    private void bindListeners() {
        
        addOptionBtn.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                addOption();
            }
        });
        
        rlStartTime.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // An existing ballot, marked by a set postKey, cannot have its start time changed.
                if(TextUtils.isEmpty(postKey)){
                    isSelectStartTime = true;
                    showCalendar(startDate, selectStartYear, selectStartMonth);
                }
            }
        });
        
        rlEndTime.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Same guard as the start row, for the end time.
                if(TextUtils.isEmpty(postKey)){
                    isSelectStartTime = false;
                    showCalendar(endDate, selectEndYear, selectEndMonth);
                }
                
            }
        });
        
        spinnerVotingCheck.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Drops the popup below the view unless its content would run past the screen
                // bottom, in which case it shows above. Example: screen height 2000, y 1500, view
                // height 100, content 500 gives 500 + 1500 + 100 + 5dp > 2000, so it opens at y =
                // 1500 - 500 - 8dp.
                final int[] location = new int[2];
                spinnerVotingCheck.getLocationOnScreen(location);
                final int x = location[0];
                final int y = location[1];
                int areaHeightTop = y;
                int dropdownPadding = spinnerVotingCheck.getHeight();
                final SelectPopupWindow popup = new SelectPopupWindow(context);
                popup.setAdapter(votingCheckAdapter);
                popup.setWidth(DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 30f));
                int maxHeight = popup.getContentHeight();
                if(maxHeight + areaHeightTop + dropdownPadding + DisplayUtils.dip2px(context, 5f) > 
                    DisplayUtils.getScreenHeight(context)){
                    popup.showAtLocation(v, Gravity.NO_GRAVITY, x, y - maxHeight - 
                            DisplayUtils.dip2px(context, 8f));
                }else{
                    popup.showAtLocation(v, Gravity.NO_GRAVITY, x, y + dropdownPadding + 
                            DisplayUtils.dip2px(context, 2f));
                }
                popup.setItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                            int position, long id) {
                        // Records the type both here and in currentVotingCheckPositon so the
                        // adapter highlights it next time, and clears the old count.
                        checkSpinnerSelected = position;
                        spinnerVotingCheck.setText(votingChecks.get(position));
                        votingCheckNumberText.setText("");
                        currentVotingCheckPositon = position;
                        votingCheckAdapter.setSelection(currentVotingCheckPositon, true);
                        // Single choice (position 0) hides the count row; any other type shows it
                        // so a count can be picked.
                        if(position == 0){
                            rlVotingCheckNumber.setVisibility(View.GONE);
                            votingCheckNumberSelectedPosition = 0;
                        }else{
                            rlVotingCheckNumber.setVisibility(View.VISIBLE);
                            votingCheckNumberSelectedPosition = 0;
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        
                    }
                });
            }
        });
        votingCheckNumberText.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                int[] location = new int[2];
                votingCheckNumberText.getLocationOnScreen(location);
                final int x = location[0];
                final int y = location[1];
                int areaHeightTop = y;
                int dropdownPadding = votingCheckNumberText.getHeight();
                // Rebuilds the offered counts as 2 through optionCount before showing the popup.
                // Example: optionCount 4 gives i = 1..3 and entries "2", "3", "4". With two
                // options only "2" is offered.
                votingCheckNumbers.clear();
                for (int i = 1; i < optionCount; i++) {
                    votingCheckNumbers.add(String.valueOf(i + 1));
                }
                final SelectPopupWindow popup = new SelectPopupWindow(context);
                popup.setAdapter(votingCheckNumberAdapter);
                popup.setWidth(DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 30f));
                int maxHeight = popup.getContentHeight();
                if(maxHeight + areaHeightTop + dropdownPadding + DisplayUtils.dip2px(context, 5f) > 
                    DisplayUtils.getScreenHeight(context)){
                    popup.showAtLocation(v, Gravity.NO_GRAVITY, x, y - maxHeight - 
                            DisplayUtils.dip2px(context, 8f));
                }else{
                    popup.showAtLocation(v, Gravity.NO_GRAVITY, x, y + dropdownPadding + 
                            DisplayUtils.dip2px(context, 2f));
                }
                popup.setItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                            int position, long id) {
                        // position indexes the list rebuilt just above, so the shown text matches
                        // the entry tapped.
                        votingCheckNumberSelectedPosition = position;
                        votingCheckNumberText.setText(votingCheckNumbers.get(position));
                        currentVotingCheckNumberPositon = position;
                        votingCheckNumberAdapter.setSelection(currentVotingCheckNumberPositon, true);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        
                    }
                });
            }
        });
    }
    
    // Half-hour slot index of the time; past the last slot of the day the date moves on a day
    private void clampDate(CalendarDate date, int year, int month) {
        // Example: 23:10 gives 46 + 1 = 47 and the day is kept; 23:40 gives 46 + 2 = 48, so the
        // date moves to the next day. Only the date changes; the hour and minute passed in are
        // left as they are.
        int index = year * 2;
        if (month >= 30) {
            index += 2;
        } else {
            index++;
        }
        if (index >= 48) {
            date.nextDay();
        }
    }
    
    /**
     * Creates the dialog and its button handlers once, then reuses it for both start and end
     * times. selectY and selectM are used only after the first show.
     */
    private void showCalendar(CalendarDate selectDate, int selectY, int selectM) {
        if(dialog == null){
            View view = LayoutInflater.from(context).inflate(R.layout.voting_canledar, null);
            TextView cancel = (TextView)view.findViewById(R.id.tv_cancel);
            TextView ok = (TextView)view.findViewById(R.id.tv_ok);
            dialog = new GlobalDialog(context, view);
            dialog.setCancelable(true);
            monthSwitchView = (MonthSwitchView)view.findViewById(R.id.view_month);
            
            // A fixed CalendarDate is passed as the second bound of the range; the first bound is
            // the date passed in on the first call only, because this block never runs again.
            CalendarDate minDate = new CalendarDate(2049 , 12, 31);
            monthSwitchView.updateRange(selectDate, minDate);
            monthSwitchView.setOnDayClickListener(this);
            monthSwitchView.setOnTimeClickListener(this);
            cancel.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Cancel reverts the edited time to what its text field shows, parsed with
                    // DateUtils, which discards picks made in the dialog. If the field is still
                    // empty, those picks are kept.
                    if(isSelectStartTime){
                        if(!TextUtils.isEmpty(startTimeText.getText().toString())){
                            long time = DateUtils.parseDateTime(startTimeText.getText().toString());
                            startDate = new CalendarDate(time);
                            selectStartYear = startDate.getHour();
                            selectStartMonth = startDate.getMinute();
                        }
                    }else{
                        if(!TextUtils.isEmpty(endTimeText.getText().toString())){
                            long time = DateUtils.parseDateTime(endTimeText.getText().toString());
                            endDate = new CalendarDate(time);
                            selectEndYear = endDate.getHour();
                            selectEndMonth = endDate.getMinute();
                        }
                    }
                    
                    dialog.cancel();
                }
            });
            
            ok.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // OK formats the current date together with the stored hour and minute into
                    // the matching text field, which is what collectVoting later parses.
                    if(isSelectStartTime){
                        startTimeText.setText(DateUtils.formatDateTime(startDate.getTimeInMillis(selectStartYear, selectStartMonth)));
                    }else{
                        endTimeText.setText(DateUtils.formatDateTime(endDate.getTimeInMillis(selectEndYear, selectEndMonth)));
                    }
                    dialog.cancel();
                }
            });
        }
        // On first show, snap the stored times to the picker's time slots
        if(isFirst){
            // Each stored time is replaced by the hour and minute of its picker slot, read from
            // the slot's "H:M" value. Any parse failure is swallowed and leaves the fields
            // unchanged.
            isFirst = false;
            try{
                String start = monthSwitchView.getTimeSlot(selectStartYear, selectStartMonth).getValue();
                String[] startArray = start.split(":");
                if(startArray.length > 1){
                    selectStartYear = Integer.parseInt(startArray[0]);
                    selectStartMonth = Integer.parseInt(startArray[1]);
                }
                
                String end = monthSwitchView.getTimeSlot(selectEndYear, selectEndMonth).getValue();
                String[] endArray = end.split(":");
                if(endArray.length > 1){
                    selectEndYear = Integer.parseInt(endArray[0]);
                    selectEndMonth = Integer.parseInt(endArray[1]);
                }
            }catch(Exception e){
                e.getMessage();
            }
            // Scrolls to whichever time was just snapped, picked by isSelectStartTime.
            if(isSelectStartTime){
                monthSwitchView.scrollToTime(selectStartYear, selectStartMonth);
            }else{
                monthSwitchView.scrollToTime(selectEndYear, selectEndMonth);
            }
        }else{
            // Later shows scroll to the hour and minute passed in by the row handler.
            monthSwitchView.scrollToTime(selectY, selectM);
        }
        monthSwitchView.setSelectDay(selectDate);
        // Acts as a toggle: if the dialog is already showing, this call closes it instead.
        if (dialog.isShowing()) {
            dialog.cancel();
        } else {
            dialog.showAtCenter();
            dialog.adjustWidth();
        }
        
    }
    
    public void clearCategories(){
        flowCategory.removeAllViews();
    }
    
    /**
     * Appends one chip per item without clearing earlier chips, so callers use clearCategories
     * first to avoid duplicates. A null list adds nothing and leaves selectForumItem unchanged.
     */
    public void addCategories(List<ForumItem> list , ForumItem selectForumItem , 
            boolean isEditMode , boolean isShowDraft , String subForumsId){
        if(list != null){
            this.selectForumItem = selectForumItem;
            for (int i = 0; i < list.size(); i++) {
                final TextView categoryText = new TextView(context);
                final ForumItem item = list.get(i);
                categoryText.setText(item.getName());
                categoryText.setPadding(DisplayUtils.dip2px(context, 22f), DisplayUtils.dip2px(context, 7f),
                        DisplayUtils.dip2px(context, 22f), DisplayUtils.dip2px(context, 7f));
                categoryText.setTextSize(13.0f);
                categoryText.setTextColor(getResources().getColor(R.color.lightTextColor));
                categoryText.setBackgroundResource(R.drawable.edittext_title_back);
                MarginLayoutParams params = new MarginLayoutParams(android.view.ViewGroup.
                        LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, DisplayUtils.dip2px(context, 6f), 0);
                categoryText.setOnClickListener(new OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        // Resets every chip to the plain style before highlighting the tapped one,
                        // so at most one chip looks selected. The cast holds because only
                        // TextViews are added here.
                        for (int j = 0; j < flowCategory.getChildCount(); j++) {
                            TextView textView = (TextView)flowCategory.getChildAt(j);
                            textView.setBackgroundResource(R.drawable.edittext_title_back);
                            textView.setTextColor(getResources().getColor(R.color.lightTextColor));
                        }
                        categoryText.setTextColor(Color.WHITE);
                        categoryText.setBackgroundResource(R.drawable.category_blue_back);
                        SendVotingFooterView.this.selectForumItem = item;
                    }
                });
                
                // In edit or draft mode, the chip whose sub-forum id matches subForumsId starts
                // selected; with no match, the caller's selectForumItem stays.
                if(isEditMode || isShowDraft){
                    if(!TextUtils.isEmpty(subForumsId) && 
                            subForumsId.equals(item.getSubForumsId())){
                        this.selectForumItem = item;
                        categoryText.setTextColor(Color.WHITE);
                        categoryText.setBackgroundResource(R.drawable.category_blue_back);
                    }
                }
                flowCategory.addView(categoryText, params);
            }
        }
    }
    
    /**
     * Shows an existing ballot read-only: the topic, options, choice type, count and times are
     * filled in and locked. Storing postKey also blocks the time pickers.
     */
    public void fillFromDraft(BallotBean bean , String postKey){
        this.postKey = postKey;
        editTextTopic.setText(bean.getBallotTitle());
        editTextTopic.setEnabled(false);
        editTextTopic.setTextColor(context.getResources().getColor(R.color.lightTextColor));
        // Clears the two default rows built by initView, because fillOptions only appends.
        if(optionContainer.getChildCount() > 0){
            optionContainer.removeAllViews();
        }
        if(bean.getBallotItems() != null){
            fillOptions(bean.getBallotItems() , true);
        }else{
            fillOptions(null , true);
        }
        
        // A check count of "1" is shown as single choice; any other value selects type 1 and shows
        // that value as the count.
        if(TextUtils.equals(bean.getCheckCount(), "1")){
            spinnerVotingCheck.setText(votingChecks.get(0));
            checkSpinnerSelected = 0;
            rlVotingCheckNumber.setVisibility(View.GONE);
        }else{
            spinnerVotingCheck.setText(votingChecks.get(1));
            checkSpinnerSelected = 1;
            rlVotingCheckNumber.setVisibility(View.VISIBLE);
            
            votingCheckNumberText.setText(bean.getCheckCount());
        }
        spinnerVotingCheck.setTextColor(context.getResources().getColor(R.color.lightTextColor));
        icVotingRadio.setVisibility(View.GONE);
        votingCheckNumberText.setTextColor(context.getResources().getColor(R.color.lightTextColor));
        icMultiple.setVisibility(View.GONE);
        spinnerVotingCheck.setEnabled(false);
        votingCheckNumberText.setEnabled(false);
        
        startTimeText.setText(DateUtils.
                formatTimestampString(bean.getStartTime(), context));
        startTimeText.setTextColor(context.getResources().getColor(R.color.lightTextColor));
        endTimeText.setText(DateUtils.
                formatTimestampString(bean.getEndTime(), context));
        endTimeText.setTextColor(context.getResources().getColor(R.color.lightTextColor));
    }
    
    /**
     * Checks, in this order, the topic, every option, the choice count, the start time and the end
     * time. At the first failure it shows a toast, calls setSending(true) and returns null;
     * otherwise it returns the filled bean.
     */
    public BallotBean collectVoting(SendVotingPostActivity sendVotingPostActivity){
        boolean isInputTopicOptionError = false;
        BallotBean bean = new BallotBean();
        
        // In edit mode the topic is neither checked nor set on the bean.
        if(!sendVotingPostActivity.isEdit){
            if(TextUtils.isEmpty(editTextTopic.getText().toString().trim())){
                sendVotingPostActivity.showToast(context.getResources().
                        getString(R.string.voting_topic_empty_tips));
                sendVotingPostActivity.setSending(true);
                return null;
            }else{
                if(!TextUtils.isEmpty(editTextTopic.getText().toString().trim())){
                    // The trimmed topic must be at least 5 characters long.
                    if(editTextTopic.getText().toString().trim().length() < 5){
                        Toast.makeText(context, String.format(context.
                                        getString(R.string.pls_input_at_least_ltitle), 5),
                                        Toast.LENGTH_SHORT).show();
                        sendVotingPostActivity.setSending(true);
                        return null;
                    }
                }
                bean.setBallotTitle(editTextTopic.getText().toString().trim());
            }
        }
        
        List<BallotItemBean> itemBeanList = new ArrayList<BallotItemBean>();
        int itemChildCount = optionContainer.getChildCount();
        // Stops at the first empty row and names its 1-based position in the toast; no partial
        // list is kept.
        for (int i = 0; i < itemChildCount; i++) {
            BallotItemBean itemBean = new BallotItemBean();
            VotingOptionItemView view = (VotingOptionItemView) optionContainer.getChildAt(i);
            TextView textView = view.getTextViewContent();
            if(TextUtils.isEmpty(textView.getText().toString().trim())){
                sendVotingPostActivity.showToast(String.format(context.
                        getResources().getString(R.string.voting_topic_option_tips), 
                        String.valueOf(i + 1)));
                sendVotingPostActivity.setSending(true);
                isInputTopicOptionError = true;
                break;
            }else{
                itemBean.setItemName(textView.getText().toString().trim());
                itemBean.setItemVoteCount("0");
                itemBeanList.add(itemBean);
            }
        }
        
        if(isInputTopicOptionError){
            return null;
        }else{
            bean.setBallotItems(itemBeanList);
        }
        
        // Single choice always sends "1"; multiple sends the picked count, which is empty after
        // any option add/remove or type change until the user re-picks.
        if(checkSpinnerSelected == 0){
            bean.setCheckCount(String.valueOf(1));
        }else{
            if(TextUtils.isEmpty(votingCheckNumberText.getText().toString().trim())){
                sendVotingPostActivity.showToast(context.
                        getResources().getString(R.string.voting_check_number_tip));
                sendVotingPostActivity.setSending(true);
                return null;
            }
            
            bean.setCheckCount(votingCheckNumberText.getText().toString().trim());
        }
        
        // A start time is always required, but it must lie in the future and is put on the bean
        // only outside edit mode. In edit mode it is still used for the end-time comparison.
        if(!TextUtils.isEmpty(startTimeText.getText().toString().trim())){
            long currentDate = new Date().getTime();
            if(!sendVotingPostActivity.isEdit){
                if(DateUtils.parseDateTime(startTimeText.getText().toString().trim()) <= currentDate){
                    sendVotingPostActivity.showToast(context.
                            getResources().getString(R.string.voting_topic_start_time_greater_tips));
                    sendVotingPostActivity.setSending(true);
                    return null;
                }
                
                bean.setStartTime(String.valueOf(DateUtils.
                        parseDateTime(startTimeText.getText().toString().trim())));
            }
            
            if(!TextUtils.isEmpty(endTimeText.getText().toString().trim())){
                // The end must be strictly later than the start; equal times are rejected.
                if(DateUtils.parseDateTime(endTimeText.getText().toString().trim()) <= 
                        DateUtils.parseDateTime(startTimeText.getText().toString().trim())){
                    sendVotingPostActivity.showToast(context.
                            getResources().getString(R.string.voting_topic_end_time_greater_tips));
                    sendVotingPostActivity.setSending(true);
                    return null;
                }
                bean.setEndTime(String.valueOf(DateUtils.
                        parseDateTime(endTimeText.getText().toString().trim())));
            }else{
                sendVotingPostActivity.showToast(context.
                        getResources().getString(R.string.voting_topic_end_time_tips));
                sendVotingPostActivity.setSending(true);
                return null;
            }
        }else{
            sendVotingPostActivity.showToast(context.
                    getResources().getString(R.string.voting_topic_start_time_tips));
            sendVotingPostActivity.setSending(true);
            return null;
        }
        return bean;
    }

    /**
     * Stores the tapped day for whichever time the dialog is editing; it is applied to the text
     * field only when OK is pressed.
     */
    @Override
    public void onDayClick(CalendarDate day) {
        if(isSelectStartTime){
            startDate = day;
        }else{
            endDate = day;
        }
    }

    @Override
    public void onTimeSelected(ValueHolder valueHolder) {
        try{
            if(isSelectStartTime){
                if(valueHolder != null){
                    if(!TextUtils.isEmpty(valueHolder.getValue())){
                        String start = valueHolder.getValue();
                        String[] startArray = start.split(":");
                        if(startArray.length > 1){
                            selectStartYear = Integer.parseInt(startArray[0]);
                            selectStartMonth = Integer.parseInt(startArray[1]);
                        }
                    }
                }
            }else{
                if(valueHolder != null){
                    if(!TextUtils.isEmpty(valueHolder.getValue())){
                        String end = valueHolder.getValue();
                        String[] endArray = end.split(":");
                        if(endArray.length > 1){
                            selectEndYear = Integer.parseInt(endArray[0]);
                            selectEndMonth = Integer.parseInt(endArray[1]);
                        }
                    }
                }
            }
        }catch (Exception e) {
            e.getMessage();
        }
        
    }

    /**
     * Returns the chip tapped last or preselected by addCategories, or null if none has been
     * chosen.
     */
    public ForumItem getSelectSubForums() {
        return selectForumItem;
    }

}
