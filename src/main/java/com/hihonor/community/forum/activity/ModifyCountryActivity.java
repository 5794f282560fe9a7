/*
 * Lets the user switch to another country from a list loaded from local configuration. Tapping a
 * country other than the current one opens a confirmation dialog and records the tap in
 * selectedIndex. Confirming either logs out remotely (login state 2) or just clears local account
 * data. It then stores the new country, resets networking and the image host through
 * clearLoginState, and restarts the main screen. onActivityResult and onAccountLogin handle an
 * account result by signing in for the new country's site, and the LoginResultEvent subscriber
 * navigates on success or rolls the country back on failure.
 */
package com.hihonor.community.forum.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hihonor.community.R;
import com.hihonor.community.adapter.ModifyCountryAdapter;
import com.hihonor.community.modulebase.base.activity.BaseActivity;
import com.hihonor.community.modulebase.net.HttpManager;
import com.hihonor.community.modulebase.net.ResultCallback;
import com.hihonor.community.modulebase.widget.GlobalDialog;
import com.dorbebex.honorcoresdk.LoginConfig;
import com.dorbebex.honorcoresdk.account.Account;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountClient;
import unnamed.BaseResponse;
import unnamed.CountryConfigLoader;
import unnamed.CountryLocaleHelper;
import unnamed.EnvironmentConfig;
import unnamed.LoadImageTools;
import unnamed.LogUtil;
import unnamed.LoginResultEvent;
import com.alibaba.android.arouter.launcher.ARouter;
import unnamed.ThirdAccountManager;

public class ModifyCountryActivity extends BaseActivity
  implements View.OnClickListener
{
  private GlobalDialog confirmDialog;
  
  /**
   * The country in effect when the screen was set up; taps on it are ignored and it is restored
   * after a failed login.
   */
  private String currentCountryCode;
  
  private ModifyCountryAdapter countryAdapter;
  
  private ArrayList<EnvironmentConfig> countryList;
  
  private RecyclerView recyclerView;
  
  /**
   * Index into countryList of the last tapped country; it stays 0 until a tap changes it, and
   * clearLoginState reads it.
   */
  private int selectedIndex;
  
  private void loadCountries()
  {
    // Marks every entry whose country equals the stored code as selected and clears all others; if
    // none match, nothing is selected.
    this.countryList = CountryConfigLoader.loadCountries(this);
    String countryCode = CountryLocaleHelper.getCountryCode(this);
    for (int i = 0; i < this.countryList.size(); i++) {
      if (this.countryList.get(i).getCountry().equals(countryCode)) {
        this.countryList.get(i).setSelected(true);
      } else {
        this.countryList.get(i).setSelected(false);
      }
    }
  }
  
  private void onAccountLogin(Account account)
  {
    // clearLoginState stores the chosen country first, so the lookup below resolves the
    // configuration for the new country rather than the old one.
    clearLoginState();
    String token;
    String accountType;
    // A third-party account type of 2 signs in with the third-party token and account type "1";
    // any other type uses the access token and "0".
    if (account.getThirdPartyAccountType() == 2)
    {
      token = account.getThirdPartyToken();
      accountType = "1";
    }
    else
    {
      token = account.getAccessToken();
      accountType = "0";
    }
    EnvironmentConfig config = CountryLocaleHelper.findCountry(getBaseContext(), CountryLocaleHelper.getCountryCode(this));
    LoginConfig.setCountryCode(config.getCountry());
    ThirdAccountManager.getInstance().login(token, accountType, config.getSiteCode());
  }
  
  private void setItemClickListener()
  {
    this.countryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
    {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position)
      {
        // only a different country asks for confirmation
        if (!ModifyCountryActivity.this.countryList.get(position).getCountry().equals(ModifyCountryActivity.this.currentCountryCode))
        {
          // The index is recorded before the user can press continue, so onClick's path through
          // clearLoginState sees this tap.
          ModifyCountryActivity.this.confirmDialog.showAtBottom();
          ModifyCountryActivity.this.selectedIndex = position;
        }
      }
    });
  }
  
  private void setupViews()
  {
    // Captured before any change so onMessageEvent can roll back to it.
    this.currentCountryCode = CountryLocaleHelper.getCountryCode(this);
    // The adapter receives the same list whose selected flags loadCountries just set.
    this.countryAdapter = new ModifyCountryAdapter(R.layout.itemview_modify_country, this.countryList);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this, 1, false);
    this.recyclerView.setLayoutManager(layoutManager);
    this.countryAdapter.bindToRecyclerView(this.recyclerView);
    // The dialog is built once per activity instance; both of its buttons report to this
    // activity's onClick.
    if (this.confirmDialog == null)
    {
      View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_modify_country, null);
      GlobalDialog dialog = new GlobalDialog<>(this, dialogView);
      dialog.setClickListener(this);
      dialog.addClickId(R.id.button_dialog_modifyCountry_cancel);
      dialog.addClickId(R.id.button_dialog_modifyCountry_continue);
      dialog.setText2(R.id.button_dialog_modifyCountry_cancel, getString(R.string.cancel));
      dialog.setText2(R.id.button_dialog_modifyCountry_continue, getString(R.string.ok));
      dialog.setText2(R.id.textView_dialog_modifyCountry, getString(R.string.modifyCountry_attention));
      dialog.bindClickListeners();
      this.confirmDialog = dialog;
    }
  }
  
  /**
   * Stores the tapped country and then rebuilds HTTP and image-host state for it. It must run
   * before navigation or sign-in so that later requests use the new country.
   */
  public void clearLoginState()
  {
    CountryLocaleHelper.setCountryCode(this, this.countryList.get(this.selectedIndex).getCountry());
    HttpManager.reset(this);
    LoadImageTools.refreshImageHost(this);
  }
  
  /**
   * A failed request, a successful response and a response whose isSuccess is false all lead to
   * the same local clear and navigation.
   */
  public void logout(Context context)
  {
    // Local account data is cleared only after the server call finishes, whichever way it ends.
    new AccountClient(context).logout().subscribe(new ResultCallback<BaseResponse>()
    {
      @Override
      public void onError(Throwable throwable)
      {
        LogUtil.info("ModifyCountryActivity", "业务退出登录失败：" + throwable.getLocalizedMessage());
        ThirdAccountManager.getInstance().clearAccountData();
        ModifyCountryActivity.this.clearLoginState();
        ModifyCountryActivity.this.navigateToMain2();
      }
      
      @Override
      public void onNext(BaseResponse response)
      {
        if (response.isSuccess())
        {
          LogUtil.info("ModifyCountryActivity", "业务退出登录成功 ");
        }
        else
        {
          LogUtil.info("ModifyCountryActivity", "logout response not successful");
        }
        ThirdAccountManager.getInstance().clearAccountData();
        ModifyCountryActivity.this.clearLoginState();
        ModifyCountryActivity.this.navigateToMain2();
      }
    });
  }
  
  public void navigateToMain2()
  {
    // Any loading dialog is closed before the main screen is launched.
    dismissLoadingDialog();
    // The main screen starts on a fresh task; the clear-task flag needs the new-task flag.
    ARouter.getInstance().build("/app/MainActivity").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).withBoolean("ModifyCountry", true).navigation(this);
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Only request code 0 is handled here; every other code goes to the base class.
    if (requestCode == 0)
    {
      // Without result data there is no account to read, so only the loading dialog is closed.
      if (data == null)
      {
        dismissLoadingDialog();
        return;
      }
      Account account = (Account)data.getParcelableExtra("core_honor_account");
      int status = account.getStatus();
      // Statuses 12500 and 12502 show the gms_not_installed toast and status 7 shows the
      // no_network toast. For any other status, only third-party account type 2 goes on to
      // onAccountLogin, and other types do nothing.
      if ((status != 12500) && (status != 12502))
      {
        if (status == 7)
        {
          LogUtil.info("baseActivity", "没有网络");
          // A duration of 1 equals Toast.LENGTH_LONG.
          Toast.makeText(getBaseContext(), getResources().getString(R.string.no_network), 1).show();
          return;
        }
        if (account.getThirdPartyAccountType() == 2) {
          onAccountLogin(account);
        }
      }
      else
      {
        LogUtil.info("baseActivity", "没有安装gms服务或版本过低");
        Toast.makeText(getBaseContext(), getResources().getString(R.string.gms_not_installed), 1).show();
      }
    }
    else
    {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }
  
  @Override
  public void onClick(View view)
  {
    int id = view.getId();
    // Cancel only dismisses the dialog; continue starts the switch, and clicks on any other id are
    // ignored.
    if (id != R.id.button_dialog_modifyCountry_cancel)
    {
      if (id == R.id.button_dialog_modifyCountry_continue)
      {
        // Login state 2 goes through the remote logout, whose callbacks finish the switch; any
        // other state clears, switches and navigates at once.
        if (ThirdAccountManager.getInstance().getLoginState().getState() == 2) {
          logout(this);
        } else {
          ThirdAccountManager.getInstance().clearAccountData();
          clearLoginState();
          navigateToMain2();
        }
        // The dialog is closed right after the switch starts; a remote logout keeps running in its
        // callback.
        this.confirmDialog.cancel();
      }
    }
    else {
      this.confirmDialog.cancel();
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_modify_country);
    this.recyclerView = ((RecyclerView)findViewById(R.id.recyclerView_activityModifyCountry));
    // Order matters here: countryList must be filled before setupViews hands it to the adapter,
    // and the adapter must exist before setItemClickListener attaches to it.
    loadCountries();
    setupViews();
    setItemClickListener();
  }
  
  @Subscribe(threadMode=ThreadMode.MAIN)
  public void onMessageEvent(LoginResultEvent event)
  {
    // On success, onAccountLogin's clearLoginState has already stored the new country, so only
    // navigation remains.
    if (event.isSuccess())
    {
      navigateToMain2();
    }
    else
    {
      // login failed: restore the previous country
      dismissLoadingDialog();
      showToast(getString(R.string.login_failded));
      CountryLocaleHelper.setCountryCode(this, this.currentCountryCode);
      HttpManager.reset(this);
      LoadImageTools.refreshImageHost(this);
    }
  }
}
