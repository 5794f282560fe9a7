/*
 * Hosts the report form. Callers build the Intent with createIntent, which stores the
 * RequestReportBean under "reportType" together with the fragment name. onCreate reads both
 * extras. On a fresh start it creates a ReportSubmitFragment with the bean as its argument and
 * adds it to fl_report_content.
 */
package com.hihonor.community.forum.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.hihonor.community.R;
import com.hihonor.community.bean.request_bean.RequestReportBean;
import com.hihonor.community.forum.fragment.BaseFragment;
import com.hihonor.community.forum.fragment.ReportSubmitFragment;
import com.hihonor.community.modulebase.base.activity.BaseActivity;

import unnamed.LoginRequired;

@LoginRequired(needLogin = true)
public class ReportActivity extends BaseActivity {

  private BaseFragment fragment;
  private RequestReportBean reportBean;
  private String fragmentName;
  private Bundle fragmentArguments;

  public static Intent createIntent(Context context, RequestReportBean reportBean) {
    Intent intent = new Intent(context, ReportActivity.class);
    intent.putExtra("reportType", reportBean);
    intent.putExtra("fragmentName", "ReportSubmitFragment");
    return intent;
  }

  private void readIntentExtras() {
    Intent intent = getIntent();
    if (intent.hasExtra("fragmentName")) {
      fragmentName = intent.getStringExtra("fragmentName");
    }
    if (intent.hasExtra("reportType")) {
      reportBean = intent.getParcelableExtra("reportType");
    }

    // The arguments Bundle is always created, even when it stays empty, so createFragment can
    // attach it without a null check.
    fragmentArguments = new Bundle();
    if (reportBean != null) {
      fragmentArguments.putParcelable("reportType", reportBean);
    }
  }

  private void commitFragment() {
    if (fragment != null) {
      FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
      fragmentTransaction.add(R.id.fl_report_content, fragment);
      fragmentTransaction.commit();
    }
  }

  private void createFragment() {
    // A fragment is built only for the name "ReportSubmitFragment" with a non-null bean; in any
    // other case fragment stays null and the container is left empty.
    if (fragmentName != null) {
      if (fragmentName.equals("ReportSubmitFragment")) {
        if (reportBean != null) {
          fragment = new ReportSubmitFragment();
        }
      }
    }
    if (fragment != null) {
      fragment.setArguments(fragmentArguments);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_report);
    readIntentExtras();
    // After recreation the FragmentManager restores the fragment it already holds, so adding
    // another one here would stack a duplicate.
    if (savedInstanceState == null) {
      createFragment();
      commitFragment();
    }
  }

  /**
   * These lifecycle overrides only call through to the base class.
   */
  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
