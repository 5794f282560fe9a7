/*
 * Shows the user's medals in a pull-to-refresh list, with an optional header for the latest medal.
 * onCreate finds the views and initRecyclerView builds the adapter, presenter and refresh
 * listener. loadData then asks the presenter for medals using the current account's user id. The
 * presenter answers through onNoticesLoaded, which stops the refresh indicator, creates or updates
 * the header, and fills the list or swaps in an empty view. A pull-down refresh or a PostShareBean
 * event titled "Claim" repeats the same load, and initRecyclerView must run first because loadData
 * uses the presenter it creates.
 */
package com.hihonor.community.forum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.community.R;
import com.hihonor.community.adapter.MedalListAdapter;
import com.hihonor.community.bean.MedalInfo2;
import com.hihonor.community.bean.MedalProgress;
import com.hihonor.community.bean.MedalSummary;
import com.hihonor.community.bean.PostShareBean;
import com.hihonor.community.modulebase.base.activity.BaseActivity;
import com.hihonor.community.modulebase.widget.NavigationBar;
import com.hihonor.community.modulebase.widget.SimpleSwipeRefreshListener;
import com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout;
import com.hihonor.community.widget.layoutManager.WrapLinearLayoutManager;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseResponse;
import unnamed.LoadImageTools;
import unnamed.LoginRequired;
import unnamed.MedalCenterPresenter;
import unnamed.MedalView;
import unnamed.ThirdAccountManager;

@LoginRequired(needLogin = false)
public class MedalsCenterActivity extends BaseActivity implements MedalView
{
  private MedalListAdapter medalAdapter;
  
  private ImageView latestMedalImage;
  
  /**
   * Inflated once and reused; being non-null tells onNoticesLoaded that the header is already in
   * the adapter.
   */
  private View latestMedalView;
  
  private MedalCenterPresenter medalPresenter;
  
  private RecyclerView recyclerView;
  
  private SuperSwipeRefreshLayout swipeRefreshLayout;
  
  /**
   * Runs on each load that has a latest medal, replacing the image and click listener so the
   * header reflects the newest data. A tap does nothing when the medal id is empty; otherwise it
   * opens DialogMedalActivity with the medal's type and id.
   */
  private View createLatestMedalView(final MedalInfo2 medalInfo2)
  {
    if (this.latestMedalView == null) {
      // Inflated without a parent; addHeaderView in onNoticesLoaded attaches it.
      this.latestMedalView = LayoutInflater.from(this).inflate(R.layout.itemview_latest_medalcenter, null);
    }
    this.latestMedalImage = ((ImageView)this.latestMedalView.findViewById(R.id.iv_latest));
    this.latestMedalImage.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        if (TextUtils.isEmpty(medalInfo2.getMedalId())) {
          return;
        }
        Intent intent = new Intent(MedalsCenterActivity.this, DialogMedalActivity.class);
        intent.putExtra("medalType", medalInfo2.getMedalType());
        intent.putExtra("medalId", medalInfo2.getMedalId());
        MedalsCenterActivity.this.startActivity(intent);
      }
    });
    // A display type of "3" uses the sized image loader; any other value uses the placeholder
    // loader.
    if (medalInfo2.getDisplayType().equals("3")) {
      LoadImageTools.loadImageWithSize(medalInfo2.getMlAppImgpath(), this.latestMedalImage, this, R.color.app_image_default);
    } else {
      LoadImageTools.loadImageWithPlaceholder(medalInfo2.getMlAppImgpath(), this.latestMedalImage, this, R.color.app_image_default);
    }
    return this.latestMedalView;
  }
  
  private void initRecyclerView()
  {
    // The adapter starts with no data; setNewData fills it once the presenter answers.
    this.medalAdapter = new MedalListAdapter(null, this);
    this.medalPresenter = new MedalCenterPresenter(this, this);
    this.recyclerView.setLayoutManager(new WrapLinearLayoutManager(this, 1, false));
    // Keeps the latest-medal header visible even while the empty view is showing.
    this.medalAdapter.setHeaderAndEmpty(true);
    this.medalAdapter.bindToRecyclerView(this.recyclerView);
    // An empty view is set here only if the adapter has none yet.
    if (this.medalAdapter.getEmptyView() == null) {
      this.medalAdapter.setEmptyView(getEmptyView(160));
    }
    // Only pull-down refresh is enabled; loading more pages is turned off.
    this.swipeRefreshLayout.setLoadMore(false);
    this.swipeRefreshLayout.setHeaderView(createLoadingView());
    this.swipeRefreshLayout.setOnPullRefreshListener(new SimpleSwipeRefreshListener()
    {
      @Override
      public void onRefresh()
      {
        MedalsCenterActivity.this.loadData();
      }
    });
  }
  
  private void loadData()
  {
    // Clears any earlier empty state before the new request starts.
    hideEmptyView();
    // The current account's user id fills both of the first two arguments.
    this.medalPresenter.loadMedals(ThirdAccountManager.getInstance().getUserId(), ThirdAccountManager.getInstance().getUserId(), "1");
  }
  
  @Override
  public void handleNoticeData(MedalSummary medalSummary) {}
  
  @Override
  public void onNoticesLoaded(MedalInfo2 latestMedal, List<MedalSummary> medals)
  {
    // The refresh indicator stops as soon as any result arrives, whether or not it has medals.
    setRefreshState(this.swipeRefreshLayout, false);
    // The first latest medal adds the header, and later ones only rebind the existing header so
    // the same view is never added twice. A null latestMedal leaves any existing header unchanged.
    if ((latestMedal != null) && (this.latestMedalView == null)) {
      this.medalAdapter.addHeaderView(createLatestMedalView(latestMedal));
    } else if ((latestMedal != null) && (this.latestMedalView != null)) {
      createLatestMedalView(latestMedal);
    }
    // A null or empty list does not call setNewData, so earlier rows stay and only the empty view
    // is replaced.
    if ((medals != null) && (!medals.isEmpty())) {
      this.medalAdapter.setNewData(medals);
    } else {
      this.medalAdapter.setEmptyView(getEmptyView(163));
    }
  }
  
  @Override
  public void onPostDataLoaded(MedalProgress medalProgress) {}
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_medal_center);
    NavigationBar navigationBar = (NavigationBar)findViewById(R.id.navigationBar);
    this.recyclerView = ((RecyclerView)findViewById(R.id.recyclerView_activityMedal_content));
    this.swipeRefreshLayout = ((SuperSwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout));
    initRecyclerView();
    loadData();
  }
  
  @Subscribe(threadMode=ThreadMode.MAIN)
  public void onPostEditEvent(PostShareBean event)
  {
    // Only events titled "Claim" trigger a reload; all others are ignored.
    if (event.getPostTitle().equals("Claim")) {
      loadData();
    }
  }
  
  @Override
  public void onUserInfoChanged(BaseResponse response) {}
}
