/*
 * Red envelope invitation dialog. onCreate parses the constructor's action JSON into the inviter
 * name, info text and expected phone number, then shows the first two. Tapping the view button, or
 * confirming in the close prompt, starts a login activity through ActivityResultRequest. When that
 * login returns RESULT_OK, the channel code is registered with the server. On success, the invite
 * web page opens if the logged-in account's phone number contains the parsed one. show plays a
 * scale animation on the background, and the back key does nothing.
 */
package com.dorvinia.lizhifm.activebusiness.common.views.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.common.base.analytics.StatsReporter;
import com.dorvinia.lizhifm.activebusiness.common.models.bean.ActivityResultRequest;
import com.dorvinia.lizhifm.commonbusiness.common.models.network.InviteRequestManager;
import com.dorvinia.lizhifm.commonbusiness.login.component.helpers.LoginNavigator;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.managers.ActivityStack;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.model.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.model.SceneResult;
import com.dorvinia.lizhifm.page.json.WebViewActivity;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.util.UrlUtils;

import org.json.JSONException;

@NBSInstrumented
public class RedEnvelopeDialog extends Dialog {
    @BindView(R.id.background)
    ConstraintLayout ivBackground;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_info)
    TextView tvInfo;

    /**
     * Used both as the parent for ActivityResultRequest and as the launcher for the web page.
     */
    Activity activity;

    /**
     * The constructor sets actionJson, which is parsed only when onCreate runs.
     */
    private String actionJson;
    private String phoneNumber = "";
    private String inviterName;
    private String info;
    /**
     * Passed through from the constructor and sent in the register-channel request.
     */
    private String channelCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.debug("RedEnvelopeDialog onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_red_envelope);
        ButterKnife.bind(this);
        // Parsing must run before bindInfo so the text views show the parsed values. Without an
        // action, inviterName and info stay null.
        loadActionData();
        bindInfo();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.debug("RedEnvelopeDialog onDetachedFromWindow");
    }

    private void loadActionData() {
        parseAction(actionJson);
    }

    private void bindInfo() {
        tvName.setText(inviterName);
        tvInfo.setText(info);
    }

    /**
     * A key missing from extraData becomes an empty string. A JSONException is logged, and any
     * field assigned before the failing key keeps its new value.
     */
    private void parseAction(String action) {
        if (!StringUtils.isNullOrEmpty(action)) {
            try {
                Action extras = Action.parseJson(NBSJSONObjectInstrumentation.init(action), "");
                if (extras != null) {
                    if (extras.extraData != null) {
                        inviterName = extras.extraData.has("inviterName") ? extras.extraData.getString("inviterName") : "";
                        info = extras.extraData.has("info") ? extras.extraData.getString("info") : "";
                        phoneNumber = extras.extraData.has("phoneNumber") ? extras.extraData.getString("phoneNumber") : "";
                    }
                }
            } catch (JSONException e) {
                LogUtils.error(e);
            }
        }
    }

    /**
     * The phone check applies only when a session exists. Without a session the register request
     * is sent with no check.
     */
    private void uploadInviteInfo() {
        SessionDBHelper mSessionDBHelper = LizhiCore.getAccountStorage().getSessionDBHelper();
        if (mSessionDBHelper.hasSession()) {
            // 12: 当前账号绑定的手机号
            String accountPhoneNumber = mSessionDBHelper.getValue(12, "");
            LogUtils.debug("RedEnvelopeDialog sendUploadCommand phoneNum=%s,account=%s", phoneNumber, accountPhoneNumber);
            // The check uses contains rather than equals, so the account's number only has to
            // include the parsed one.
            if (!accountPhoneNumber.contains(phoneNumber)) {
                return;
            }
        }

        SceneObserver<SceneResult<LZActiveBusinessPtlbuf.ResponseRegisterChannelInfo>> observer =
                new SceneObserver<SceneResult<LZActiveBusinessPtlbuf.ResponseRegisterChannelInfo>>() {
                    @Override
                    public void onSucceed(SceneResult<LZActiveBusinessPtlbuf.ResponseRegisterChannelInfo> result) {
                        LogUtils.debug("RedEnvelopeDialog sendUploadCommand success");
                        // The page opens only after the server confirms registration. On failure
                        // the event is logged and the base observer handles the rest.
                        openInvitePage();
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        LogUtils.debug("RedEnvelopeDialog sendUploadCommand fail");
                        super.onFailed(e);
                    }
                };
        InviteRequestManager.getInstance().registerChannel(1, channelCode).send().subscribe(observer);
    }

    private void openInvitePage() {
        SessionDBHelper mSessionDBHelper = LizhiCore.getAccountStorage().getSessionDBHelper();
        // The session and phone number are checked again here, because the login finishes before
        // this method runs.
        if (mSessionDBHelper.hasSession()) {
            String accountPhoneNumber = mSessionDBHelper.getValue(12, "");
            LogUtils.debug("RedEnvelopeDialog jumpHtml phoneNum=%s,account=%s", phoneNumber, accountPhoneNumber);
            if (accountPhoneNumber.contains(phoneNumber)) {
                String invitePage = "https://growth.example/static/invite-manage/";
                activity.startActivity(WebViewActivity.intentFor(getContext(), 0L, UrlUtils.processUrl(invitePage), true, false, false, ""));
            }
        }
    }

    private void requestLogin() {
        // The login result comes back to the callback below instead of to the activity's own
        // onActivityResult.
        ActivityResultRequest request = new ActivityResultRequest(activity);
        request.startForResult(
                LoginNavigator.createThirdPlatformLoginIntent((Context) activity, 1),
                new ActivityResultRequest.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        LogUtils.debug("RedEnvelopeDialog onActivityResult resultCode=%s", Integer.valueOf(resultCode));
                        // -1 is Activity.RESULT_OK, so registration runs and the dialog closes.
                        // 101 only closes the dialog, and any other code leaves it open.
                        if (resultCode == -1) {
                            uploadInviteInfo();
                            dismiss();
                        } else if (resultCode == 101) {
                            dismiss();
                        }
                    }
                });
    }

    @OnClick(2131756179)
    void onCloseClick() {
        // The confirmation prompt appears only when the resumed activity is a BaseActivity.
        // Otherwise the tap only reports the close event, and the dialog stays open.
        Activity caller = ActivityStack.getInstance().getResumedActivity();
        if (caller != null && caller instanceof BaseActivity) {
            String title = getContext().getResources().getString(R.string.tips);
            String message = String.format(getContext().getResources().getString(R.string.new_red_envelope_close_hint), inviterName);
            ((BaseActivity) caller).showPosiNaviDialog(
                    title,
                    message,
                    getContext().getResources().getString(R.string.new_red_envelope_fail),
                    getContext().getResources().getString(R.string.new_red_envelope_get),
                    new Runnable() {
                        @Override
                        public void run() {
                            // Confirming starts the same login flow as the view button.
                            requestLogin();
                            StatsReporter.reportEvent("EVENT_REGISTER_GET_CLOSE_YES");
                        }
                    },
                    new Runnable() {
                        @Override
                        public void run() {
                            StatsReporter.reportEvent("EVENT_REGISTER_GET_CLOSE_NO");
                            dismiss();
                        }
                    },
                    true);
        }
        // The close event is reported on every close tap, whether or not the prompt was shown.
        StatsReporter.reportEvent("EVENT_REGISTER_GET_CLOSE");
    }

    @OnClick(R.id.bt_view)
    void onViewClick() {
        requestLogin();
        StatsReporter.reportEvent("EVENT_REGISTER_GET_CLICK");
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key neither cancels nor dismisses this dialog.
        LogUtils.debug("RedEnvelopeDialog onBackPressed ");
    }

    @Override
    public void show() {
        // The first show triggers onCreate, where ivBackground is bound, so the animation can
        // start only after super.show.
        super.show();
        ScaleAnimation animation = (ScaleAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.anim_red_envelope_scale);
        // Fill enabled lets the fill settings from the animation resource take effect.
        animation.setFillEnabled(true);
        ivBackground.startAnimation(animation);
    }

    /**
     * The dialog is attached to the given activity, which also launches the login and web pages.
     */
    protected RedEnvelopeDialog(Activity activity, String actionJson, String channelCode) {
        super(activity);
        this.activity = activity;
        this.actionJson = actionJson;
        this.channelCode = channelCode;
    }
}
