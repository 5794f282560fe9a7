/*
 * Wires a MainActivity to its inflated layout. The constructor looks up ten required image and
 * text views and stores them straight into the activity's fields. It then finds five clickable
 * containers and sends each one's clicks to the activity's single onClick through a debouncing
 * listener. The binding keeps its own references to those five containers so unbind can later
 * detach their listeners. unbind clears every field it set and nulls the target, so a second call
 * throws.
 */
package com.hihonor.community.forum.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hihonor.community.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder
{
  /**
   * Holds the bound activity until unbind; null afterwards marks the bindings as cleared.
   */
  private MainActivity target;
  
  /**
   * The five container views are kept only so unbind can remove their click listeners.
   */
  private View viewAdd;
  
  private View viewMe;
  
  private View viewForum;
  
  private View viewPhoto;
  
  private View viewRecommend;
  
  public MainActivity_ViewBinding(final MainActivity activity, View source)
  {
    this.target = activity;
    // Each lookup throws with a message naming the field if the id is missing or the view has the
    // wrong type, so the layout must contain every one of these ids.
    activity.imageViewRecommend = Utils.findRequiredViewAsType(source, R.id.imageView_homePage_recommend, "field 'imageViewRecommend'", ImageView.class);
    activity.imageViewForum = Utils.findRequiredViewAsType(source, R.id.imageView_homePage_forum, "field 'imageViewForum'", ImageView.class);
    activity.imageViewAdd = Utils.findRequiredViewAsType(source, R.id.imageView_homePage_add, "field 'imageViewAdd'", ImageView.class);
    activity.imageViewPhoto = Utils.findRequiredViewAsType(source, R.id.imageView_homePage_photo, "field 'imageViewPhoto'", ImageView.class);
    activity.imageViewMe = Utils.findRequiredViewAsType(source, R.id.imageView_homePage_me, "field 'imageViewMe'", ImageView.class);
    activity.textViewRecommend = Utils.findRequiredViewAsType(source, R.id.textView_homePage_recommend, "field 'textViewRecommend'", TextView.class);
    activity.textViewForum = Utils.findRequiredViewAsType(source, R.id.textView_homePage_forum, "field 'textViewForum'", TextView.class);
    activity.textViewSnapShot = Utils.findRequiredViewAsType(source, R.id.textView_homePage_photo, "field 'textViewSnapShot'", TextView.class);
    activity.textViewMe = Utils.findRequiredViewAsType(source, R.id.textView_homePage_me, "field 'textViewMe'", TextView.class);
    activity.badgeView = Utils.findRequiredViewAsType(source, R.id.unread_red, "field 'badgeView'", ImageView.class);
    // The quoted text is only used in the failure message when the id is absent from the layout.
    this.viewMe = Utils.findRequiredView(source, R.id.ll_activityMain_me, "method 'onClick'");
    this.viewMe.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        // The clicked container itself is passed on, so one handler on the activity can serve all
        // five containers.
        activity.onClick(clickedView);
      }
    });
    this.viewPhoto = Utils.findRequiredView(source, R.id.ll_activityMain_photo, "method 'onClick'");
    this.viewPhoto.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        activity.onClick(clickedView);
      }
    });
    this.viewAdd = Utils.findRequiredView(source, R.id.ll_activityMain_add, "method 'onClick'");
    this.viewAdd.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        activity.onClick(clickedView);
      }
    });
    this.viewForum = Utils.findRequiredView(source, R.id.ll_activityMain_forum, "method 'onClick'");
    this.viewForum.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        activity.onClick(clickedView);
      }
    });
    this.viewRecommend = Utils.findRequiredView(source, R.id.ll_activityMain_recommend, "method 'onClick'");
    this.viewRecommend.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        activity.onClick(clickedView);
      }
    });
  }
  
  @Override
  public void unbind()
  {
    // Copying target to a local first lets the null check detect that unbind already ran.
    MainActivity mainActivity = this.target;
    if (mainActivity != null)
    {
      this.target = null;
      mainActivity.imageViewRecommend = null;
      mainActivity.imageViewForum = null;
      mainActivity.imageViewAdd = null;
      mainActivity.imageViewPhoto = null;
      mainActivity.imageViewMe = null;
      mainActivity.textViewRecommend = null;
      mainActivity.textViewForum = null;
      mainActivity.textViewSnapShot = null;
      mainActivity.textViewMe = null;
      mainActivity.badgeView = null;
      // Each listener is removed before the reference is dropped, so the container no longer holds
      // an anonymous listener that captures the activity.
      this.viewMe.setOnClickListener(null);
      this.viewMe = null;
      this.viewPhoto.setOnClickListener(null);
      this.viewPhoto = null;
      this.viewAdd.setOnClickListener(null);
      this.viewAdd = null;
      this.viewForum.setOnClickListener(null);
      this.viewForum = null;
      this.viewRecommend.setOnClickListener(null);
      this.viewRecommend = null;
      return;
    }
    // Reached only when target is already null, which means unbind was called before.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
