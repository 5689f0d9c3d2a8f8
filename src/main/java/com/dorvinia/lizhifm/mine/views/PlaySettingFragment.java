/*
 * Settings page for the download path, headset auto-play and lock screen options. initView creates
 * three SettingsButtons, shows the two switches from shared preferences and registers the fragment
 * as a TimerUtil alarm listener, which onDestroy removes. initListener wires the clicks: the path
 * button opens a chooser screen that depends on the API level, and each switch flips its stored
 * boolean and redraws itself. onResume refreshes the timer and the displayed download path.
 */
package com.dorvinia.lizhifm.mine.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.view.View;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.activities.settings.DownloadPathSettingsActivity;
import com.dorvinia.lizhifm.activities.settings.FileExplorerActivity;
import com.dorvinia.lizhifm.common.base.utils.TimerUtil;
import com.dorvinia.lizhifm.common.base.views.widget.SettingsButton;
import com.dorvinia.lizhifm.commonbusiness.base.views.fragment.BaseWrapperFragment;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class PlaySettingFragment extends BaseWrapperFragment
    implements TimerUtil.AlarmDialogListner {
    private SettingsButton downloadPathButton;
    private SettingsButton headsetWireButton;
    private SettingsButton lockScreenButton;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_play_setting;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        //注册定时器监听
        TimerUtil.getInstance().addAlarmDialogListener(this);
        downloadPathButton =
            SettingsButton.create(view, R.id.settings_download_path, SettingsButton.SettingsBtnType.NORMAL_TEXT);
        headsetWireButton = SettingsButton.create(view, R.id.settings_headset_wire_switch,
            SettingsButton.SettingsBtnType.NORMAL_SWITCH);

        lockScreenButton = SettingsButton.create(view, R.id.settings_lockscreen_switch,
            SettingsButton.SettingsBtnType.NORMAL_SWITCH);
        downloadPathButton.setButtonTitle(R.string.settings_download_path);

        // Both keys default to true, so with nothing stored both switches appear on; the click
        // handlers read the same file and keys with the same defaults.
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(), Context.MODE_PRIVATE);
        //插耳机自动播放
        headsetWireButton.setButtonTitle(R.string.settings_headset_wire);
        headsetWireButton.setSwitchStyles(prefs.getBoolean("headset_wire_switch", true));

        //锁屏
        lockScreenButton.setButtonTitle(R.string.settings_locksreen);
        lockScreenButton.setSwitchStyles(prefs.getBoolean("lockscreen_switch", true));

        // Fills in the path text now that downloadPathButton exists.
        updateButtonText();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initListener() {
        super.initListener();
        downloadPathButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UmsAgent.onEvent(getContext(), "EVENT_SETTING_DOWNLOAD_PATH");
                LogUtils.debug("dev curVerCode = %s", android.os.Build.VERSION.SDK_INT);
                // Below API level 19 the in-app FileExplorerActivity is used; level 19 and above
                // open DownloadPathSettingsActivity.
                if (android.os.Build.VERSION.SDK_INT < 19) {
                    startActivity(FileExplorerActivity.intentFor(getContext()));
                } else {
                    startActivity(DownloadPathSettingsActivity.intentFor(getContext()));
                }
            }
        });
        headsetWireButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AudioManager audioManager =
                    (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);

                SharedPreferences prefs = AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(), Context.MODE_PRIVATE);
                // The toggle reads the stored value, not the switch, so the preference decides the
                // new state. For example, stored true is written as false and the switch shows
                // off. commit writes synchronously before the switch is redrawn.
                if (prefs.getBoolean("headset_wire_switch", true)) {
                    prefs.edit().putBoolean("headset_wire_switch", false).commit();
                    headsetWireButton.setSwitchStyles(false);
                } else {
                    prefs.edit().putBoolean("headset_wire_switch", true).commit();
                    headsetWireButton.setSwitchStyles(true);
                }
            }
        });

        lockScreenButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UmsAgent.onEvent(getContext(), "EVENT_SETTING_LOCK_SCREEN");
                SharedPreferences prefs = AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(), Context.MODE_PRIVATE);
                // Same flip logic as the headset switch, but on the lockscreen_switch key.
                if (prefs.getBoolean("lockscreen_switch", true)) {
                    prefs.edit().putBoolean("lockscreen_switch", false).commit();
                    lockScreenButton.setSwitchStyles(false);
                } else {
                    prefs.edit().putBoolean("lockscreen_switch", true).commit();
                    lockScreenButton.setSwitchStyles(true);
                }
            }
        });
    }

    public void renderTimerView(long remianTime) {

    }

    /**
     * Called on every onResume, so the download path text picks up changes made on the path
     * screens.
     */
    private void resetTimer() {
        TimerUtil.getInstance().refreshTimer(getContext());
        updateButtonText();
    }

    private void updateButtonText() {
        // Guards calls made before initView has created the button.
        if (downloadPathButton != null) {
            downloadPathButton.setButtonText(LizhiCore.getAccountStorage().getDownloadPath());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resetTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Removing the listener here balances the registration in initView, so TimerUtil no longer
        // holds this destroyed fragment.
        super.onDestroy();
        //注销定时器监听
        TimerUtil.getInstance().removeAlarmDialogListener(this);
    }
}
