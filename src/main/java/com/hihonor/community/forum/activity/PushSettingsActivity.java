/*
 * Shows three push-notification switches and keeps them in sync with one numeric setting from 0 to
 * 7. onCreate binds the switches and asks PushSettingsPresenter to load the setting.
 * onSettingsLoaded parses the loaded string, and applySettingsValue splits the code into one
 * weight per switch and sets each switch's checked state. Each user toggle changes one weight in
 * onCheckedChanged. calculateSettingsValue then folds the three weights back into a single code,
 * which goes to the presenter as a string.
 */
package com.hihonor.community.forum.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.hihonor.community.R;
import com.hihonor.community.modulebase.base.activity.BaseActivity;
import com.suke.widget.SwitchButton;

import unnamed.LoginRequired;
import unnamed.PushSettingsPresenter;
import unnamed.PushSettingsView;

@LoginRequired(needLogin = true)
public class PushSettingsActivity extends BaseActivity implements PushSettingsView, SwitchButton.OnCheckedChangeListener {

    //推送开关
    private SwitchButton commentSwitch;
    private SwitchButton privateMessageSwitch;
    private SwitchButton notificationSwitch;
    //开关状态
    private int commentState = 0;
    private int privateMessageState = 0;
    private int notificationState = 0;
    private PushSettingsPresenter settingsPresenter;
    /**
     * Maps the three weights to 0-7 so that each switch combination gets its own code. The raw sum
     * collides at 3 (comment plus private message, or notification alone), so the 1+2 case and
     * every sum from 4 up are shifted by one. Traces: 1+2+0=3 becomes 4, 0+0+3 stays 3, 1+0+3=4
     * becomes 5, 0+2+3=5 becomes 6, and 1+2+3=6 becomes 7.
     */
    private int calculateSettingsValue() {
        int state = commentState + privateMessageState + notificationState;
        //根据单项是否开启 判定设置的状态
        if (state < 3 && notificationState != 3) {
            //数值不变
        } else if (state > 3) {
            state += 1;
        } else if (notificationState != 3) {
            state += 1;
        }
        return state;
    }

    /**
     * 根据推送数值更新开关
     * @param settingsValue 推送设置数值
     */
    private void applySettingsValue(int settingsValue) {
        // Inverse of calculateSettingsValue: each code from 0 to 7 maps back to the weights it was
        // built from, so 5 turns comment and notification on. A code outside 0-7 keeps the current
        // weights but still refreshes the switches from them.
        switch (settingsValue) {
            case 0:
                commentState = 0;
                privateMessageState = 0;
                notificationState = 0;
                break;
            case 1:
                commentState = 1;
                privateMessageState = 0;
                notificationState = 0;
                break;
            case 2:
                commentState = 0;
                privateMessageState = 2;
                notificationState = 0;
                break;
            case 3:
                commentState = 0;
                privateMessageState = 0;
                notificationState = 3;
                break;
            case 4:
                commentState = 1;
                privateMessageState = 2;
                notificationState = 0;
                break;
            case 5:
                commentState = 1;
                privateMessageState = 0;
                notificationState = 3;
                break;
            case 6:
                commentState = 0;
                privateMessageState = 2;
                notificationState = 3;
                break;
            case 7:
                commentState = 1;
                privateMessageState = 2;
                notificationState = 3;
                break;
            default:
                break;
        }
        commentSwitch.setChecked(commentState > 0);
        privateMessageSwitch.setChecked(privateMessageState > 0);
        notificationSwitch.setChecked(notificationState > 0);
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        switch (view.getId()) {
            case R.id.switchButton_comment:
                if(isChecked){
                    commentState = 1;
                }else{
                    commentState = 0;
                }
                break;
            case R.id.switchButton_notification:
                if(isChecked){
                    notificationState = 3;
                }else{
                    notificationState = 0;
                }
                break;
            case R.id.switchButton_private_message:
                if(isChecked){
                    privateMessageState = 2;
                }else{
                    privateMessageState = 0;
                }
                break;
            default:
                break;
        }
        // Runs for every toggle, so the presenter always receives the combined code for all three
        // switches, not just the one that changed.
        settingsPresenter.setPushType(String.valueOf(calculateSettingsValue()));
    }

    @Override
    public void onSettingsLoaded(String settingsValue) {
        // A null or empty string counts as 0 (all off); a non-numeric string makes
        // Integer.parseInt throw NumberFormatException.
        int value = TextUtils.isEmpty(settingsValue) ? 0 : Integer.parseInt(settingsValue);
        applySettingsValue(value);
    }

    /**
     * Loading state is not shown on this screen.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_setting);
        commentSwitch = findViewById(R.id.switchButton_comment);
        privateMessageSwitch = findViewById(R.id.switchButton_private_message);
        notificationSwitch = findViewById(R.id.switchButton_notification);
        commentSwitch.setOnCheckedChangeListener(this);
        privateMessageSwitch.setOnCheckedChangeListener(this);
        notificationSwitch.setOnCheckedChangeListener(this);
        settingsPresenter = new PushSettingsPresenter(this, this);
        // The switches are looked up before loading starts, so applySettingsValue has views to set
        // when a loaded value is applied.
        settingsPresenter.loadSettings();
    }
}
