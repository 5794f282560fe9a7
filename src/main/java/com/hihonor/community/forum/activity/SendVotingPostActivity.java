/*
 * Screen for writing or editing a voting post, built on BaseSendPostActivity. It installs a
 * SendVotingFooterView as the footer, which holds the ballot inputs and the sub-forum categories.
 * It marks the topic type as voting and attaches a ballot to each outgoing request. When editing,
 * onCreate takes the ballot from a static field of PostDetailHeaderContentView2 and prefills the
 * footer with it.
 */
package com.hihonor.community.forum.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.lankton.flowlayout.FlowLayout;

import com.hihonor.community.R;
import com.hihonor.community.bean.BallotBean;
import com.hihonor.community.bean.ForumItem;
import com.hihonor.community.bean.request_bean.TopicPostRequest;
import com.hihonor.community.widget.PostDetailHeaderContentView2;
import com.hihonor.community.widget.SendVotingFooterView;

import java.util.List;

import unnamed.LoginRequired;

@LoginRequired(needLogin = true)
public class SendVotingPostActivity extends BaseSendPostActivity {

    private BallotBean mBallotBean = null;
    private SendVotingFooterView mVotingFooterView = null;

    @Override
    public View createFooterView() {
        // Stores the footer in the inherited footerView field. onCreate later picks it up as
        // mVotingFooterView if it has the voting footer type.
        footerView = new SendVotingFooterView(this);
        subForumLayout = (FlowLayout) footerView.findViewById(R.id.flowLayout_sendPost_category);
        return footerView;
    }

    @Override
    public void onSubForumsLoaded(List<ForumItem> mlist) {
        hideLoading();

        // A non-empty list shows the footer and rebuilds its categories. A null or empty list only
        // clears them and leaves the current visibility as it is.
        if ((mlist != null) && mlist.size() != 0) {
            mVotingFooterView.setVisibility(View.VISIBLE);
            mVotingFooterView.clearCategories();
            mVotingFooterView.addCategories(mlist, selectedSubForum, false, isEdit, tagsId);
        } else {
            mVotingFooterView.clearCategories();
        }
    }

    public void setSending(boolean sending) {
    }

    @Override
    public boolean isContentCheckEnabled() {
        // The content check passes only when the footer can collect a ballot; a null result from
        // collectVoting fails it.
        BallotBean ballotBean = mVotingFooterView.collectVoting(this);
        setSending(false);
        return ballotBean != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (footerView instanceof SendVotingFooterView) {
            mVotingFooterView = ((SendVotingFooterView)footerView);
            if (isEdit) {
                // The ballot for an edited post comes from a static field that another view fills,
                // not from the intent. It is prefilled together with editTopicId.
                mBallotBean = PostDetailHeaderContentView2.staticPostInfo;
                mVotingFooterView.fillFromDraft(mBallotBean, editTopicId);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (isEdit) {
            // Only drops this activity's reference; the static field it was read from is left as
            // it is.
            mBallotBean = null;
        }
    }

    @Override
    public void initPresenters() {
        // type code of a voting post
        topicType = "3";
    }

    @Override
    protected TopicPostRequest buildPostRequest() {
        TopicPostRequest mPostRequest = super.buildPostRequest();

        // A non-empty editTopicId takes the ballot from the static post info. Otherwise it is
        // read fresh from the footer.
        if (!TextUtils.isEmpty(editTopicId)) {
            mPostRequest.setBallotInfo(PostDetailHeaderContentView2.staticPostInfo);
        } else {
            mPostRequest.setBallotInfo(mVotingFooterView.collectVoting(this));
        }
        return mPostRequest;
    }

    @Override
    protected String getSelectedTagName() {

        // Fallback id when nothing is selected: "" while the footer is visible, "0" while it is
        // hidden. For example, a hidden footer with no selection returns "0". A selected
        // sub-forum's id always wins.
        String id = footerView.getVisibility()==View.VISIBLE?"":"0";
        selectedSubForum = mVotingFooterView.getSelectSubForums();
        return (null != selectedSubForum) ? selectedSubForum.getSubForumsId() : id;
    }
}
