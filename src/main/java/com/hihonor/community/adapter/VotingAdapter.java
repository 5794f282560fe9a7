/*
 * Lists ballot options and switches each row between a voting mode with a checkbox and a result
 * mode with a tick, a progress bar and a percentage. Result mode applies when the ballot is
 * expired, has already been voted on, or resultShown is set. setBallot must be called before any
 * bind, because convert reads the ballot and setBallot sets the choice limit. In voting mode the
 * checkbox listener checks the start time, keeps selectedItems keyed by 1-based position within
 * maxChoices, redraws, and then reports the change through the item-child click listener.
 */
package com.hihonor.community.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hihonor.community.R;
import com.hihonor.community.bean.BallotBean;
import com.hihonor.community.bean.BallotItemBean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.ToastUtil;

public class VotingAdapter extends BaseQuickAdapter<BallotItemBean, BaseViewHolder> {
    // 已选数量
    private int selectedCount;

    // 最大可选数量
    private int maxChoices;

    // 已选择的item
    private java.util.Map<Integer, String> selectedItems = new LinkedHashMap<>();

    private Context context;

    private BallotBean ballot;

    /**
     * Recomputed from the current time on each checkbox change, not on bind.
     */
    private boolean started;

    private boolean resultShown;

    /**
     * Raised while convert sets the checkbox from code so that the listener does not redraw the
     * list during a bind.
     */
    private boolean suppressNotify;

    public VotingAdapter(int layoutResId, List<BallotItemBean> data,
                         Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final BallotItemBean item) {
        // Positions are 1-based: with 4 options, the row at adapter position 3 gets 4, which
        // equals the list size, so only that row shows the bottom spacer.
        final int currentPosition = helper.getAdapterPosition() + 1;
        if (currentPosition == ballot.getBallotItems().size()) {
            helper.setVisible(R.id.v_bottom, true);
        } else {
            helper.setGone(R.id.v_bottom, false);
        }
        helper.setText(R.id.tv_ballot_item, String.format(context.getResources()
                        .getString(R.string.ballot_item),
                currentPosition + "", (Html.fromHtml(item.getItemName())).toString()));

        // 显示投票UI
        if (!ballot.getIsExpired().equals("1") && !ballot.getIsBallot().equals("1") && !resultShown) {
            helper.setVisible(R.id.cb_ballot, true);
            helper.setGone(R.id.iv_ballot, false);
            helper.setOnCheckedChangeListener(R.id.cb_ballot, new CompoundButton
                            .OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Only user taps count; setChecked calls during binding leave
                            // isPressed false and return here.
                            if (!buttonView.isPressed()) {
                                return;
                            }
                            // The start time is parsed as epoch milliseconds, and before that time
                            // the tap is undone and a toast is shown.
                            long startTime = Long.parseLong(ballot.getStartTime());
                            if (System.currentTimeMillis() < startTime) {
                                started = false;
                            } else {
                                started = true;
                            }
                            if (!started) {
                                ToastUtil.show(context,
                                        String.format(context.getResources()
                                                .getString(R.string.ballot_not_start)));
                                buttonView.setChecked(!isChecked);
                                return;
                            }
                            if (isChecked) {
                                // At the limit, a single-choice ballot swaps its old selection for
                                // the new one (picking option 3 after option 1 leaves {3}); a
                                // multi-choice ballot only shows a toast, and the redraw then
                                // rebinds the box unchecked because it is not in selectedItems.
                                if (selectedCount == maxChoices) {
                                    if (selectedCount == 1) {
                                        selectedItems.remove(selectedItems.keySet()
                                                .iterator().next());
                                        selectedItems.put(currentPosition, item.getItemName());
                                    } else {
                                        ToastUtil.show(context,
                                                context.getResources()
                                                        .getQuantityString(R.plurals
                                                                        .ballot_options_num_can_choose,
                                                                Integer.parseInt(ballot.getCheckCount()),
                                                                Integer.parseInt(ballot.getCheckCount())));
                                    }
                                } else if (selectedCount < maxChoices) {
                                    selectedItems.put(currentPosition, item.getItemName());
                                    selectedCount++;
                                }
                            } else {
                                // Unchecking removes the row's entry by its 1-based position.
                                selectedCount--;
                                selectedItems.remove(currentPosition);
                                if (selectedItems.size() == 0) {
                                    selectedCount = 0;
                                }
                            }
                            // The count is reset to the map size, so it ends up matching the map
                            // whichever branch ran above.
                            selectedCount = selectedItems.size();
                            if (!suppressNotify) {
                                notifyDataSetChanged();
                            }
                            // Called on every user tap, so the owner must set an item-child click
                            // listener before the user can vote.
                            getOnItemChildClickListener()
                                    .onItemChildClick(VotingAdapter.this, helper.itemView,
                                            helper.getAdapterPosition());
                        }
                    });
            suppressNotify = true;
            // The checked state is taken from selectedItems so that recycled rows show the right
            // box.
            if (selectedItems != null && selectedItems.containsKey(currentPosition)) {
                helper.setChecked(R.id.cb_ballot, true);
            } else {
                helper.setChecked(R.id.cb_ballot, false);
            }
            suppressNotify = false;
        } else {
            helper.setGone(R.id.cb_ballot, false);
            helper.setVisible(R.id.ll_ballot_result, true);
            // In result mode, the option the user chose ("1") gets the tick and the highlighted
            // text colour.
            if (item.getIsSelected().equals("1")) {
                helper.setVisible(R.id.iv_ballot, true);
                helper.setTextColor(R.id.tv_ballot_item,
                        context.getResources().getColor(R.color.backgrounp_btn_f));
            } else {
                helper.setGone(R.id.iv_ballot, false);
                helper.setTextColor(R.id.tv_ballot_item,
                        context.getResources().getColor(R.color.black));
            }
            // Counts are parsed as ints and the percentage uses integer division: 7 of 30 votes
            // gives 700 / 30 = 23%, and a total of 0 gives 0%.
            int percent = Integer.parseInt(item.getItemVoteCount());
            int totalPercent = Integer.parseInt(ballot.getBallotCount());
            helper.setProgress(R.id.pb_ballot, percent, totalPercent);
            helper.setText(R.id.tv_ballot_item_count, String.format(context.getResources().
                            getString(R.string.user_ballot_item_percent),
                    item.getItemVoteCount(), ((totalPercent != 0) ? (percent * 100 / totalPercent) : 0) + "%"));
            // The details link appears only when results are requested explicitly, and it is
            // disabled for an option with zero votes.
            if (resultShown) {
                helper.setVisible(R.id.tv_ballot_details, true);
                if (TextUtils.equals(item.getItemVoteCount(), "0")) {
                    helper.setEnabled(R.id.tv_ballot_details, false);
                    helper.setTextColor(R.id.tv_ballot_details,
                            context.getResources().getColor(R.color.textColorPrimaryLight));
                } else {
                    helper.setEnabled(R.id.tv_ballot_details, true);
                    helper.setTextColor(R.id.tv_ballot_details,
                            context.getResources().getColor(R.color.black));
                }
                helper.addOnClickListener(R.id.tv_ballot_details);
            }
        }
    }

    /**
     * Returns the live map rather than a copy, so callers see, and can change, the adapter's
     * current selection.
     */
    public Map<Integer, String> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Sets the choice limit from checkCount; existing selections and the count are left unchanged.
     */
    public void setBallot(BallotBean ballot) {
        this.ballot = ballot;
        maxChoices = Integer.parseInt(ballot.getCheckCount());
    }

    /**
     * Takes effect on the next bind, since no redraw is triggered here.
     */
    public void setResultShown(boolean resultShown) {
        this.resultShown = resultShown;
    }
}
