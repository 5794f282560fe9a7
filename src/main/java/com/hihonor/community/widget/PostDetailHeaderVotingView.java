/*
 * Renders a poll inside the post detail header: its title, with single or multiple choice wording,
 * the start and end time, the voter count, and the options in a non-scrolling list driven by
 * VotingAdapter. setData picks one of two modes. In result mode the details link and each option
 * open the voter list, and in voting mode option taps toggle the submit button and submit sends
 * the chosen option names through the presenter. submitVote updates the counts locally and redraws
 * through setData with submit hidden. The presenter and ballot id come only from the
 * three-argument constructor.
 */
package com.hihonor.community.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hihonor.community.R;
import com.hihonor.community.adapter.VotingAdapter;
import com.hihonor.community.bean.BallotBean;
import com.hihonor.community.bean.BallotItemBean;
import com.hihonor.community.bean.request_bean.ItemNamesRequest;
import com.hihonor.community.forum.activity.BallotUserListActivity;
import com.hihonor.community.util.DateUtils;
import com.hihonor.community.widget.layoutManager.WrapLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.PostListPresenter2;
import unnamed.ThirdAccountManager;

public class PostDetailHeaderVotingView extends LinearLayout {
    private Context context;

    private RecyclerView recyclerView;
    private VotingAdapter votingAdapter;
    /**
     * The bean last passed to setData; submitVote changes its counts in place and passes it back
     * to setData.
     */
    private BallotBean ballot;
    /**
     * Set only by the three-argument constructor; the other constructors leave it null.
     */
    private PostListPresenter2 votePresenter;
    /**
     * Also set only by the three-argument constructor; it is sent with votes and passed to the
     * voter list screen.
     */
    private String ballotId;
    private TextView ballotTitleText;
    private TextView ballotTimeText;
    private TextView ballotCountText;
    private TextView detailsText;
    private TextView submitButton;
    private TextView editText;
    /**
     * Called on every option tap in voting mode, so it must be set before a ballot that can still
     * be voted on is shown.
     */
    private CheckLoginListener checkLoginListener;

    public PostDetailHeaderVotingView(Context context, PostListPresenter2 presenter, String ballotId) {
        super(context);
        initView(context);
        this.votePresenter = presenter;
        this.ballotId = ballotId;
    }

    public PostDetailHeaderVotingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PostDetailHeaderVotingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Vertical scrolling is turned off in the layout manager so the list lays out every option
     * inside the header rather than scrolling on its own. The adapter starts with no data and is
     * filled by setData.
     */
    public void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.headerview_postdetail_voting, this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_voting);
        ballotTitleText = (TextView) findViewById(R.id.tv_ballot_title);
        ballotTimeText = (TextView) findViewById(R.id.tv_ballot_time);
        ballotCountText = (TextView) findViewById(R.id.tv_ballot_count);
        detailsText = (TextView) findViewById(R.id.tv_ballotinfo_details);
        submitButton = (TextView) findViewById(R.id.tv_ballot_submit);
        editText = (TextView) findViewById(R.id.tv_edit);

        recyclerView.setLayoutManager(new WrapLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        votingAdapter = new VotingAdapter(R.layout.itemview_postdetail_voting, null, context);
        votingAdapter.bindToRecyclerView(recyclerView);

    }

    /**
     * Needs setData to have run, since it reads ballot. The total rises by the number of
     * selections, e.g. "10" with two picks becomes "12". Each item whose 1-based position key maps
     * to its own name gains one vote and is marked selected, e.g. item 3 going from "4" to "5".
     * isBallot becomes "1", so the redraw in voting mode hides submit.
     */
    public void submitVote() {

        /**
         * 先根据返回的数据计算选用的ballotCount,并显示；
         */
        Map<Integer, String> selectedItems = votingAdapter.getSelectedItems();
        int ballotCount = Integer.parseInt(ballot.getBallotCount());
        ballotCount += selectedItems.size();
        ballot.setBallotCount("" + ballotCount);
        List<BallotItemBean> list = ballot.getBallotItems();
        for (int i = 0; i < list.size(); i++) {
            BallotItemBean bean = list.get(i);
            // An item is counted when the selection under its 1-based number equals its name.
            if (selectedItems.get(i + 1) != null && selectedItems.get(i + 1).equals(bean.getItemName())) {
                int count = Integer.parseInt(bean.getItemVoteCount());
                bean.setItemVoteCount("" + (count + 1));
                bean.setIsSelected("1");

            }
        }
        ballot.setIsBallot("1");
        setData(ballot, false);
    }


    /**
     * Stores the bean even when null, then returns. With no items it hides the list and returns,
     * leaving the title, time and count texts from any earlier call.
     */
    public void setData(BallotBean bean, boolean shownResult) {
        this.ballot = bean;
        if (bean == null) {
            return;
        }
        // The root view is made visible for any non-null bean, even one that has no items.
        getRootView().setVisibility(View.VISIBLE);
        List<BallotItemBean> data = bean.getBallotItems();
        if (data == null || data.size() <= 0) {
            setRecyclerViewVisibilityGONE(true);
            return;
        }
        setRecyclerViewVisibilityGONE(false);
        bean.getPointLowerLimit();
        // A check count of "1" uses the single-choice title; any other value uses the multi-choice
        // title with the count filled in.
        if (bean.getCheckCount().equals("1")) {
            String str = String.format(getResources().getString(R.string.ballot_title_single), bean.getBallotTitle());
            ballotTitleText.setText(str);
        } else {
            String str = String.format(getResources().getString(R.string.ballot_title_multi), bean.getBallotTitle(), bean.getCheckCount());
            ballotTitleText.setText(str);
        }
        String strStartTime = DateUtils.formatTimestampString(bean.getStartTime(), getContext());
        String strEndTime = DateUtils.formatTimestampString(bean.getEndTime(), getContext());
        String str = String.format(getResources().getString(R.string.ballot_time), strStartTime, strEndTime);
        ballotTimeText.setText(str);
        // The parsed voter count both picks the plural form and fills the format argument.
        ballotCountText.setText(context.getResources().getQuantityString(R.plurals.ballot_user_count,
                Integer.parseInt(bean.getBalloUserCount()), Integer.parseInt(bean.getBalloUserCount())));
        if (shownResult) {
            submitButton.setVisibility(GONE);
            detailsText.setVisibility(VISIBLE);
            // With a total of "0" the details link is disabled and greyed; otherwise it is enabled
            // in black.
            if (TextUtils.equals(bean.getBallotCount(), "0")) {
                detailsText.setEnabled(false);
                detailsText.setTextColor(getResources().getColor(R.color.textColorPrimaryLight));
            } else {
                detailsText.setEnabled(true);
                detailsText.setTextColor(getResources().getColor(R.color.black));
            }

            /**
             * 查看投票详情 跳转到投票人列表界面
             */
            detailsText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = BallotUserListActivity.createIntent(context, ballotId, null);
                    context.startActivity(intent);
                }
            });

            votingAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    //点击item跳转到 投票人列表界面
                    Intent intent = BallotUserListActivity.createIntent(context, ballotId, bean.getBallotItems().get(position).getItemName());
                    context.startActivity(intent);
                }
            });
            votingAdapter.setResultShown(true);

        } else {
            // A ballot already voted on or expired only hides submit; no submit or option listener
            // is attached in that case.
            if (bean.getIsBallot().equals("1") || bean.getIsExpired().equals("1")) {
                submitButton.setVisibility(GONE);
            } else {
                submitButton.setVisibility(VISIBLE);
                submitButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the selected option names; with none selected it shows a toast and
                        // sends nothing.
                        Map<Integer, String> selectedItems = votingAdapter.getSelectedItems();
                        List<String> list = new ArrayList<String>(selectedItems.values());
                        if (list.size() == 0) {
                            Toast.makeText(context.getApplicationContext(), "you at least choose one item", Toast.LENGTH_SHORT).show();
                        } else {
                            // The request carries the current open id, the ballot id and the
                            // names, and goes through the presenter's deletePost.
                            ItemNamesRequest request = new ItemNamesRequest(ThirdAccountManager.getInstance().getOpenId(), ballotId, list);
                            votePresenter.deletePost(request);
                        }

                    }
                });

                votingAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // After each option tap the submit button is enabled only while at least
                        // one option is selected, with its background changed to match.
                        Map<Integer, String> selectedItems = votingAdapter.getSelectedItems();
                        if (selectedItems.size() == 0) {
                            submitButton.setEnabled(false);
                            submitButton.setBackground(getResources().getDrawable(R.drawable.background_btn_selected));
                        } else {
                            submitButton.setEnabled(true);
                            submitButton.setBackground(getResources().getDrawable(R.drawable.background_btn_selector_f));
                        }
                        //check login
                        checkLoginListener.checkLogin();
                    }
                });
            }
            votingAdapter.setResultShown(false);
        }
        // The ballot and items are handed to the adapter after the mode flag is set, so the new
        // data renders in the chosen mode.
        votingAdapter.setBallot(bean);
        votingAdapter.setNewData(data);
    }

    /**
     * The last edit label is set only when the time is non-empty and the ballot has items;
     * otherwise the label keeps its previous text.
     */
    public void setDataWithLastEdit(BallotBean bean, boolean shownResult, String lastEditTime) {
        setData(bean, shownResult);
        if (!TextUtils.isEmpty(lastEditTime) && bean != null && bean.getBallotItems() != null && bean.getBallotItems().size() > 0) {
            String str = String.format(getResources().getString(R.string.ballot_last_edit), DateUtils.formatTimestampString(lastEditTime, getContext()));
            editText.setText(str);
        }
    }

    public void setCheckLoginListener(CheckLoginListener listener) {
        this.checkLoginListener = listener;
    }

    public void setRecyclerViewVisibilityGONE(boolean gone) {
        if (recyclerView != null) {
            recyclerView.setVisibility(gone ? GONE : VISIBLE);
        }
    }

    /**
     * Implemented by the host and called after every option tap in voting mode.
     */
    public interface CheckLoginListener {
        boolean checkLogin();
    }
}
