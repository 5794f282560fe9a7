/*
 * Daily check-in screen driven by a SignPresenter, with this activity acting as its view. onCreate
 * builds the presenter and list, then asks for the check-in list and the current status. The
 * presenter answers through updateSignButton, showSignList, onSignResult and onSignError. Tapping
 * the button shows a loading state and calls doSign; the result callbacks dismiss it and lock the
 * button on success.
 */
package com.hihonor.community.forum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.community.R;
import com.hihonor.community.adapter.SignAdapter;
import com.hihonor.community.bean.SignInInfo;
import com.hihonor.community.modulebase.base.activity.BaseActivity;
import com.hihonor.community.widget.layoutManager.WrapLinearLayoutManager;

import java.util.List;

import unnamed.DisplayUtils;
import unnamed.LoginRequired;
import unnamed.SignInResponse;
import unnamed.SignPresenter;
import unnamed.SignView;
import unnamed.ThirdAccountManager;

@LoginRequired(needLogin = true)
public class SignActivity extends BaseActivity implements SignView {

    private RecyclerView recyclerView;
    private SignAdapter signAdapter;
    private TextView signButton;
    private SignPresenter signPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        String openId = ThirdAccountManager.getInstance().getOpenId();
        // The presenter is built once, with the open ID from ThirdAccountManager at creation time.
        if (signPresenter == null) {
            signPresenter = new SignPresenter(this, openId, this);
        }
        recyclerView = findViewById(R.id.recyclerView_activitySign_content);
        signAdapter = new SignAdapter(this, recyclerView, null);
        signButton = findViewById(R.id.textView_activitySign_sign);
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading();
                signPresenter.doSign();
            }
        });
        //设置布局管理器
        recyclerView.setLayoutManager(new WrapLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setMinimumHeight(DisplayUtils.getScreenHeight(SignActivity.this));
        //设置适配器
        signAdapter.setHeaderAndEmpty(true);
        signAdapter.bindToRecyclerView(recyclerView);
        if (signAdapter.getEmptyView() == null) {
            signAdapter.setEmptyView(getEmptyView(160));
        }
        // Hidden until a list result arrives; showSignList shows it again for an empty list.
        hideEmptyView();
        signPresenter.loadSignList();
        signPresenter.loadSignStatus();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh asks for the status first and then the list, the reverse of the order in
        // onCreate.
        signPresenter.loadSignStatus();
        signPresenter.loadSignList();
    }

    @Override
    public void updateSignButton(SignInResponse item) {
        // Only the status "1" counts as already checked in: the button is locked and shows Done.
        // Any other value, including null or empty, makes the button clickable again.
        if (!TextUtils.isEmpty(item.getSignStatus()) && item.getSignStatus().equals("1")) {
            signButton.setClickable(false);
            signButton.setText(getResources().getString(R.string.Done));
            signButton.setBackgroundResource(R.drawable.textview_sign_round_uncheck);
        } else {
            signButton.setClickable(true);
            signButton.setText(getResources().getString(R.string.check_in));
            signButton.setBackgroundResource(R.drawable.selector_textview_sign_round);
        }
    }

    @Override
    public void showSignList(List<SignInInfo> itemList) {
        // A null or empty list locks the button and switches its background but keeps its text,
        // and the empty view replaces the list.
        if (itemList == null || itemList.size() == 0) {
            signButton.setClickable(false);
            signButton.setBackgroundResource(R.drawable.textview_sign_round_uncheck);
            recyclerView.setVisibility(View.INVISIBLE);
            showEmptyView();
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            signAdapter.setNewData(itemList);
        }
    }

    @Override
    public void onSignResult(boolean isSuccess, int signCode) {
        dismissLoadingDialog();
        // Only success changes the button; a failed result just dismisses the loading dialog.
        if (isSuccess) {
            showToast(getString(R.string.check_in_success));
            signButton.setClickable(false);
            signButton.setText(getResources().getString(R.string.Done));
            signButton.setBackgroundResource(R.drawable.textview_sign_round_uncheck);
        }
    }

    @Override
    public void onSignError() {
        getEmptyView(161);
        dismissLoadingDialog();
    }

    @Override
    public void onGoHome() {
        // Opens MainActivity without finishing this screen.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
}
