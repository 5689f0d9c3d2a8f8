/*
 * Gives every screen shared lifecycle plumbing and common UI helpers. Each lifecycle step is
 * pushed into an RxJava BehaviorSubject, a numeric StatusHolder state and any registered
 * ActivityLifecycleCallbacks, so streams and listeners follow the activity. onResume runs a chain
 * of one-time popups (update screen, splash ad, pending ad, network-flow alert, delayed share);
 * the first one that fires sets isPopupActivity, which blocks the rest. While resumed, a
 * screenshot listener shows a floating preview that closes itself after three seconds. Share
 * results reach the platform objects through the WbShareHandler made in onCreate and through
 * onActivityResult, and the content views are wrapped in a bottom-player layout unless a subclass
 * opts out.
 */
package com.dorvinia.lizhifm.common.base.views.activitys;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.FeatureFlags;
import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.models.bean.Update;
import com.dorvinia.lizhifm.common.base.models.sp.AdPreferences;
import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.common.base.router.helper.ActivityRouter;
import com.dorvinia.lizhifm.common.base.utils.ConfigurationChangeInjector;
import com.dorvinia.lizhifm.common.base.utils.SplashAdUtils;
import com.dorvinia.lizhifm.common.base.utils.StatusBarUtils;
import com.dorvinia.lizhifm.common.base.utils.UpdateVersionUtil;
import com.dorvinia.lizhifm.common.base.utils.lifecycle.ActivityStateNotifier;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.DialogShower;
import com.dorvinia.lizhifm.common.base.views.dialogs.PreviewFloatingDialog;
import com.dorvinia.lizhifm.common.managers.ActivityStack;
import com.dorvinia.lizhifm.common.managers.PreviewWindowParams;
import com.dorvinia.lizhifm.common.managers.ScreenShotListenManager;
import com.dorvinia.lizhifm.common.managers.download2.AdPreloadManager;
import com.dorvinia.lizhifm.common.managers.player.FloatPlayerManager;
import com.dorvinia.lizhifm.common.managers.share.ShareHelper;
import com.dorvinia.lizhifm.common.managers.share.ShareManager;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.pay.utils.ErrorToastUtils;
import com.dorvinia.lizhifm.sdk.platformtools.AlertDialogIntents;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LanguageUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.lizhifm.sdk.platformtools.model.StatusHolder;
import com.dorvinia.lizhifm.share.ThirdPlatform;
import com.dorvinia.lizhifm.share.ThirdPlatformManager;
import com.dorvinia.lizhifm.share.platform.QQSharePlatform;
import com.dorvinia.lizhifm.share.platform.WeChatPlatform;
import com.dorvinia.lizhifm.share.platform.YixinSharePlatform;
import com.dorvinia.lizhifm.config.ShareHandlerHolder;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class BaseActivity extends AppCompatActivity implements WbShareCallback, ILifecycleListener<ActivityEvent> {
    /**
     * Key in the app-wide shared preferences; while it reads true, onResume skips its whole popup
     * chain.
     */
    private static final String IMAGE_PICKER_IN_STATE = "image_picker_in_state";
    /**
     * A BehaviorSubject replays the latest event to each new subscriber, so a stream bound late
     * still knows the current stage.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    /**
     * Static, so it is shared by every screen. While it is true, onResume skips the popup chain;
     * this class only writes false to it inside that chain, which runs only when it is already
     * false.
     */
    public static boolean isFormInterestActivity = false;
    /**
     * Keeps the subscription of the latest delayed share popup so that onDestroy can dispose it; a
     * newer subscription replaces the older reference.
     */
    private Disposable disposable;
    /**
     * Changed only by showBottomPlayerView and hideBottomPlayerView, and only when the player
     * wrapper layout was used.
     */
    public boolean isShowPlayerView = true;
    /**
     * Dialogs registered through addDialog; onDestroy dismisses every one still in the list.
     */
    private LinkedList<Dialog> mSafeDialogs = new LinkedList<>();
    /**
     * Numeric stage: onCreate sets 1, onStart 2, onPause 4, onStop 5 and onDestroy 6; onResume
     * sets no value.
     */
    private StatusHolder lifecycleObservable = new StatusHolder();
    /**
     * Set by the setContentView overloads. True means activity_base wraps the content, which
     * onResume and the show/hide player methods require before touching FloatPlayerManager.
     */
    private boolean isAddBottomPlayerView;
    /**
     * True from onPause until the next onResume.
     */
    public boolean isPause = false;
    /**
     * True while the screenshot preview is on screen; touches are then consumed and new
     * screenshots are ignored.
     */
    protected boolean isFloatWinShowing = false;
    private PreviewFloatingDialog mPreviewFloatingDialog;
    /**
     * Cleared through setScreenShotRespond; when false, screenshots are still logged but no
     * preview is shown.
     */
    private boolean isScreenShotRespond = true;
    /**
     * Created on first use by addScreenShotPreview on the main looper; it holds only the pending
     * auto-dismiss task.
     */
    private Handler mHandler;
    /**
     * Auto-dismiss delay for the preview, in milliseconds (3000).
     */
    private static final int DELAYDISMISS = 3 * 1000;
    private ScreenShotListenManager mScreenShotListenManager;
    /**
     * Rebuilt each time the window gains focus and applied to the preview dialog window when a
     * screenshot arrives.
     */
    private WindowManager.LayoutParams mLayoutParams;
    /**
     * Created in onCreate and published through ShareHandlerHolder; onNewIntent passes Weibo
     * results to it.
     */
    private WbShareHandler mShareHandler;
    /**
     * Created by the first registerActivityLifecycleCallbacks call; while it is null, every
     * dispatch method does nothing.
     */
    private ArrayList<ActivityLifecycleCallbacks> mActivityLifecycleCallbacks;

    @Override
    @NonNull
    @CheckResult
    public final Observable<ActivityEvent> lifecycle() {
        // hide() returns a plain Observable, so callers cannot cast it back and push events into
        // the subject.
        return lifecycleSubject.hide();
    }

    @Override
    @NonNull
    @CheckResult
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        // Bound streams complete when the given event is emitted, whatever stage they were bound
        // in.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    @NonNull
    @CheckResult
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // RxLifecycleAndroid ends a stream at the stage opposite the latest event. This class
        // never emits RESUME, so a stream bound during onResume sees START as the latest event and
        // ends at STOP rather than PAUSE.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus closes the screenshot preview; gaining focus recomputes the preview window
        // parameters for this activity.
        if (!hasFocus) {
            dimissFloatingDialog();
        } else {
            mLayoutParams = PreviewWindowParams.createPreviewParams(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.debug("%s onStart", getClass().getSimpleName());
        // START is emitted after super.onStart, so subscribers react once the framework step is
        // done.
        lifecycleSubject.onNext(ActivityEvent.START);
        lifecycleObservable.setState(2);
        dispatchActivityStarted();

        // The edition check runs on every start, including returns from other screens.
        ModuleServiceUtil.HostService.appService.checkEdition(this);
    }

    @Override
    protected void onResume() {
        // Start time of the resume work, used by the duration log at the end of the popup chain.
        long time = System.currentTimeMillis();
        LogUtils.debug("%s onResume", getClass().getSimpleName());
        super.onResume();
        isPause = false;
        dispatchActivityResumed();

        // The floating player attaches only when both the wrapper layout and the feature flag are
        // on.
        if (isAddBottomPlayerView && FeatureFlags.bottomPlayerEnabled) {
            FloatPlayerManager.getInstance().attachActivity(this);
        }
        // Subclasses that return true from noTrack leave the activated state unchanged here and in
        // onStop.
        if (!this.noTrack()) {
            ModuleServiceUtil.HostService.appService.setActivatedState(true);
        }

        ActivityStateNotifier.notifyResumed(this);
        boolean isPickInState = getImagePickinState();
        // The popup chain is skipped while an image pick is flagged, while isFormInterestActivity
        // is set, and on the lock-screen player screen.
        if ((!isPickInState) && (!isFormInterestActivity) && (!getClass().getSimpleName().equals("PlayerLockScreenActivity"))) {
            boolean isPopupActivity = false;
            // Reads config value 26, which defaults to 0; only the value 17, together with the
            // preference below, opens the update screen.
            int versionChannel = SessionManager.getConfigStorage().getValue(26, Integer.valueOf(0)).intValue();
            SharedPreferences mPerferences = AppContext.getSharedPreferences(Context.MODE_PRIVATE);

            // check_update_version defaults to true and is written false before the update screen
            // starts, so that screen opens at most once until the preference is reset.
            if ((versionChannel == 17) && (mPerferences.getBoolean("check_update_version", true))) {
                mPerferences.edit().putBoolean("check_update_version", false).apply();
                isPopupActivity = true;
                Intent updateActivity = UpdateVersionUtil.getUpdateIntent(this, versionChannel);
                startActivity(updateActivity);
            }
            LogUtils.debug("onResume handled=%s,isActivated=%s,canShowAd=%s", isPopupActivity, ModuleServiceUtil.HostService.appService.isActivated()
                    , AdPreloadManager.getInstance().isBackgroundTimeout());
            // The splash ad is tried only when no earlier popup fired, the app service reports not
            // activated and AdPreloadManager reports the background timeout. Even then it opens
            // only if an ad is available.
            if (!isPopupActivity && !ModuleServiceUtil.HostService.appService.isActivated() && AdPreloadManager.getInstance().isBackgroundTimeout()) {
                if (SplashAdUtils.hasAvailableAd()) {
                    LogUtils.info("jdoe  满足启动广告页条件");
                    ModuleServiceUtil.HostService.hostModule.showSplashDialog(this, false);
                    isPopupActivity = true;
                } else {
                    LogUtils.info("jdoe  没有可用的广告");
                }
            }
            String adPathKey = AdPreferences.getPendingAdPath();
            // A pending ad path, when one is stored, is shown with a scale-in transition instead
            // of the default slide.
            if (!isPopupActivity && !StringUtils.isEmpty(adPathKey)) {
                AdPreferences.showPendingAd();
                isPopupActivity = true;
                this.overridePendingTransition(R.anim.scale_fade_in, 0);
            }

            // The network-flow alert flag is cleared before the alert starts, so it appears once.
            if (!isPopupActivity && AdPreferences.shouldShowNetworkFlowAlert()) {
                AdPreferences.clearNetworkFlowAlert();
                isPopupActivity = true;
                Intent alertDialogIntent = AlertDialogIntents.create(this, 2, null, getString(R.string.network_flow_alert_title),
                        getString(R.string.network_flow_alert_msg), getString(R.string.continue_play), getString(R.string.cancel));
                startActivity(alertDialogIntent);
                overridePendingTransition(R.anim.scale_fade_in, 0);
            }

            // The share flag is read before the MyActivity check; for that screen it is not
            // cleared and stays pending.
            boolean bShowPop = AdPreferences.shouldShowSharePopWindow();
            if (!isPopupActivity && bShowPop) {
                String activitySimpleName = getClass().getSimpleName();
                // MyActivity skips the share before clearSharePopWindow runs. The pop
                // therefore stays pending for the next activity that resumes.
                if (activitySimpleName.equals("MyActivity")) {
                    LogUtils.debug("MyActivity show PopWindow return");
                } else {
                // The recording extras are copied into finals before the flag is cleared, because
                // the delayed observer reads them later.
                final int voiceRecordType = mPerferences.getInt("record_yxs_share_voice_record_type", 0);
                final String posterCover =  mPerferences.getString("record_yxs_share_poster_cover", null);
                final String posterText = mPerferences.getString("record_yxs_share_poster_text", null);
                final long playDuration = mPerferences.getLong("record_yxs_share_play_duration", 0);
                // Clearing before the delayed share runs keeps a second resume from scheduling it
                // again.
                AdPreferences.clearSharePopWindow();
                // The stored program id defaults to 0. The emission waits 200 ms, is scheduled on
                // the io scheduler and is delivered on the main thread, where shareVoiceWithCheck
                // runs.
                Observable.just(mPerferences.getLong("share_pop_window_program_id", 0))
                        .delay(200, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Long>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // Only the latest subscription is kept; onDestroy disposes it,
                                // which cancels the share if the delay has not passed.
                                disposable = d;
                            }

                            @Override
                            public void onNext(Long aLong) {
                                shareWithProgramId(aLong);
                            }

                            public void shareWithProgramId(Long programId) {
                                // Ids of 0 or below, for example the default 0 when no id was
                                // saved, start no share.
                                if (programId > 0) {
                                    ShareHelper.shareVoiceWithCheck(BaseActivity.this, programId, true, voiceRecordType, posterCover, posterText, playDuration);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                }
            }

            if (isPickInState) {
                removerImagePickinState();
            }
            isFormInterestActivity = false;
            LogUtils.debug("%s onResume taskId = %d, time=%s", getClass().getSimpleName(), getTaskId(), System.currentTimeMillis() - time);
        }

        // Listening starts on each resume and stops in onPause. The listener object is replaced
        // each time, so screenshots are only reported while this screen is in front.
        mScreenShotListenManager.startListen();
        mScreenShotListenManager.setListener(
                new ScreenShotListenManager.OnScreenShotListener() {
                    @Override
                    public void onShot(String imagePath) {
                        LogUtils.info("Screen shot file path : %s", imagePath);
                        // A preview needs a non-null path, responding turned on, and no preview
                        // already showing.
                        if (imagePath != null && isScreenShotRespond && !isFloatWinShowing) {
                            addScreenShotPreview(imagePath);
                        }
                    }
                }
        );
        if (StatusBarUtils.supportsStatusBarDarkMode()) {
            // Only on API 23 (M) and only when the status bar is exactly white are dark status-bar
            // icons switched on.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M && getWindow().getStatusBarColor() == Color.WHITE) {
                StatusBarUtils.setStatusBarDarkMode(this, true);
            }
        }
    }

    @Override
    protected void onPause() {
        LogUtils.debug("%s onPause", getClass().getSimpleName());
        // PAUSE is emitted before super.onPause, so bound work stops before the framework pause
        // step.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        lifecycleObservable.setState(4);
        super.onPause();
        isPause = true;
        dispatchActivityPaused();
        // The keyboard is hidden only when the activity is finishing, not on an ordinary pause.
        if (isFinishing()) {
            hideSoftKeyboard();
        }
        ActivityStateNotifier.notifyPaused(this);

        mScreenShotListenManager.stopListen();
    }

    @Override
    protected void onStop() {
        LogUtils.debug("%s onStop", getClass().getSimpleName());
        lifecycleSubject.onNext(ActivityEvent.STOP);
        // STOP and state 5 are set before super.onStop, like the pause step.
        lifecycleObservable.setState(5);
        super.onStop();
        dispatchActivityStopped();
        if (!this.noTrack()) {
            ModuleServiceUtil.HostService.appService.setActivatedState(false);
        }
    }

    @Override
    protected void onDestroy() {
        // DESTROY is emitted first, so streams bound with getLifecycleTransformer end before the
        // teardown below.
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        lifecycleObservable.setState(6);
        super.onDestroy();
        dispatchActivityDestroyed();
        // Removes this screen from the ActivityStack it joined in onCreate.
        ActivityStack.getInstance().removeActivity(this);
        LogUtils.debug("%s onDestroy", getClass().getSimpleName());
        // Registered dialogs are dismissed, but the list itself is not emptied.
        for (Dialog scrollDialog : mSafeDialogs) {
            if (scrollDialog != null)
                scrollDialog.dismiss();
        }
        if (null != disposable) {
            disposable.dispose();
        }
        // The shared holder is cleared only if it still points at this handler, so a handler
        // published by a newer screen is left in place.
        if (mShareHandler != null && mShareHandler == ShareHandlerHolder.getShareHandler()) {
            ShareHandlerHolder.setHandler(null);
            mShareHandler = null;
        }
        if (mHandler != null) {
            // Passing null removes every pending message, including the preview auto-dismiss.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @SuppressLint("RestrictedApi")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // A null intent is replaced by an empty one before it reaches the framework.
        if (intent == null)
            intent = new Intent();
        super.startActivityForResult(intent, requestCode, options);
        // Applies the right-to-left slide to every start that goes through this overload.
        // Activity.startActivity also routes here, so plain starts get it too unless the caller
        // overrides the transition afterwards.
        this.overridePendingTransition(R.anim.enter_righttoleft, R.anim.exit_righttoleft);  //进入动画，退出动画
    }

    public void setScreenShotRespond(Boolean isResponds) {
        isScreenShotRespond = isResponds;
    }

    /**
     * Both overloads leave dialog creation to DialogShower.create with this activity as context.
     */
    public DialogShower showAlertDialog(String title, String content) {
        return DialogShower.create(this, title, content);
    }

    public DialogShower showAlertDialog(String title, String content,
                                        String buttonTitle, Runnable callback) {
        return DialogShower.create(this, title, content, buttonTitle, callback);
    }

    public void showDialog(String title, String content) {
        // Each showDialog and showPosiNaviDialog overload builds a CommonDialog, wraps it in a
        // DialogShower and shows it straight away. The overloads differ only in which buttons,
        // callbacks and cancel rules they pass on.
        DialogShower dialog = new DialogShower(this,
                CommonDialog.dialog(this, title, content, null));
        dialog.show();
    }

    public void showDialog(String title, String content,
                           Runnable negativeButtonCallback) {
        DialogShower dialog = new DialogShower(this,
                CommonDialog.dialog(this, title, content, negativeButtonCallback));
        dialog.show();
    }

    public void showDialog(String title, String content,
                           String negativeButtonTitle, Runnable negativeButtonCallback) {
        DialogShower dialog = new DialogShower(
                this,
                CommonDialog.dialogWithButton(this, title, content, negativeButtonTitle,
                        negativeButtonCallback));
        dialog.show();
    }

    public DialogShower showDialog(String title, String content,
                                   String negativeButtonTitle, Runnable negativeButtonCallback, boolean cancelable) {
        DialogShower dialog = new DialogShower(
                this,
                CommonDialog.dialog(this, title, content, negativeButtonTitle,
                        negativeButtonCallback, cancelable));
        dialog.show();
        return dialog;
    }

    public void showDialog(String title, String content,
                           String nagetiveButtonTitle, Runnable nagetiveButtonCallback,
                           Runnable neutralButtonCallback, boolean cancelable) {
        DialogShower dialog = new DialogShower(
                this,
                CommonDialog.dialog(this, title, content, nagetiveButtonTitle,
                        nagetiveButtonCallback, neutralButtonCallback,
                        cancelable));
        dialog.show();
    }

    public void showPosiNaviDialog(String title, String content,
                                   Runnable callback) {
        DialogShower dialog = new DialogShower(this,
                CommonDialog.posiNaviDialog(this, title, content, callback));
        dialog.show();
    }

    public DialogShower showPosiNaviDialog(String title, String content,
                                           String positiveButtonTitle, String naviButtonTitle,
                                           Runnable callback) {
        DialogShower dialog = new DialogShower(this,
                CommonDialog.posiNaviDialog(this, title, content, positiveButtonTitle, null,
                        naviButtonTitle, callback));
        dialog.show();
        return dialog;
    }

    /**
     * The string-resource overloads resolve their texts with getString and call the matching
     * String overload.
     */
    public void showPosiNaviDialog(@StringRes int title, @StringRes int content,
                                   Runnable callback) {

        showPosiNaviDialog(getString(title), getString(content), callback);
    }

    public void showPosiNaviDialog(@StringRes int title, @StringRes int content, @StringRes int positiveButtonTitle,
                                   @StringRes int naviButtonTitle, Runnable callback) {
        showPosiNaviDialog(getString(title), getString(content), getString(positiveButtonTitle), getString(naviButtonTitle),
                callback);
    }

    public DialogShower showPosiNaviDialog(String title, String content,
                                           String positiveButtonTitle, String naviButtonTitle,
                                           Runnable naviCallback, boolean cancelable) {
        DialogShower dialog = new DialogShower(this,
                CommonDialog.posiNaviDialog(this, title, content, positiveButtonTitle, null,
                        naviButtonTitle, naviCallback, cancelable));
        dialog.show();
        return dialog;
    }

    public DialogShower showPosiNaviDialog(String title, String content,
                                           String positiveButtonTitle, String naviButtonTitle,
                                           Runnable naviCallback, Runnable positiveCallback,
                                           boolean cancelable) {
        DialogShower dialog = new DialogShower(this,
                CommonDialog.posiNaviDialog(this, title, content, positiveButtonTitle,
                        positiveCallback, naviButtonTitle, naviCallback,
                        cancelable));
        dialog.show();
        return dialog;
    }

    /**
     * Builds the same dialog as the show variants but does not show it, and it is always
     * cancelable; the caller decides when to call show.
     */
    public DialogShower getPosiNaviDialog(String title, String content,
                                          String positiveButtonTitle, String naviButtonTitle,
                                          Runnable naviCallback, Runnable positiveCallback) {
        return new DialogShower(this,
                CommonDialog.posiNaviDialog(this, title, content, positiveButtonTitle,
                        positiveCallback, naviButtonTitle, naviCallback, true));
    }

    public DialogShower showPosiNaviDialog(String title, String content,
                                           String positiveButtonTitle, String naviButtonTitle,
                                           Runnable naviCallback, Runnable positiveCallback,
                                           Runnable cancelCallback) {
        DialogShower dialog = new DialogShower(this,
                CommonDialog.posiNaviDialog(this, title, content, positiveButtonTitle,
                        positiveCallback, naviButtonTitle, naviCallback,
                        cancelCallback));
        dialog.show();
        return dialog;
    }

    /**
     * The last flag tells CommonDialog whether to dismiss after a button click; it does not set
     * cancelable.
     */
    public void showPosiNaviDialog(String title, String content,
                                   String positiveButtonTitle, String naviButtonTitle,
                                   CommonDialog.OnCommonDialogClickListener naviCallback,
                                   CommonDialog.OnCommonDialogClickListener positiveCallback,
                                   boolean isDismissAfterClickBtn) {
        DialogShower dialog = new DialogShower(this,
                CommonDialog.posiNaviDialog(this, title, content, positiveButtonTitle,
                        positiveCallback, naviButtonTitle, naviCallback,
                        isDismissAfterClickBtn));
        dialog.show();
    }

    public void showProgressDialog(String message, boolean cancelable,
                                   Runnable cancelCallback) {
        // Uses the CommonDialog style as the theme.
        showProgressDialog(R.style.CommonDialog, message, cancelable, cancelCallback);
    }

    public void showProgressDialog(int theme, String message, boolean cancelable,
                                   final Runnable cancelCallback) {
        // A progress dialog that is already showing is reused: its message, cancelable flag and
        // cancel listener are replaced rather than a second dialog being stacked.
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = new DialogShower(this,
                    CommonDialog.progressDialog(this, theme, message, cancelable, cancelCallback));
            mProgressDialog.show();
        } else {
            mProgressDialog.setMessage(message);
            final Dialog dialog = mProgressDialog.getDialog();
            dialog.setCancelable(cancelable);
            if (cancelCallback != null) {
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelCallback.run();
                    }
                });
            } else {
                // A null callback removes any cancel listener left by an earlier call.
                dialog.setOnCancelListener(null);
            }
        }

    }

    public void showProgressDialog(int theme, int titleid, String message, boolean cancelable,
                                   final Runnable cancelCallback) {
        // This overload always closes the current progress dialog and builds a new one. Note that
        // it passes titleid before theme to CommonDialog.progressDialog.
        dismissProgressDialog();
        mProgressDialog = new DialogShower(this,
                CommonDialog.progressDialog(this, titleid, theme, message, cancelable, cancelCallback));
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        // After dismissing, the field is nulled, so the next showProgressDialog builds a fresh
        // dialog.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Nothing is shown when the update has no URL.
     */
    protected void showUpgradeDialog(final Update newUpdate) {
        if (!StringUtils.isNullOrEmpty(newUpdate.url)) {
            new AlertDialog.Builder(BaseActivity.this)
                    .setTitle(getString(R.string.about_dialog_false_title) + newUpdate.version)
                    .setMessage(newUpdate.forceFeature)
                    .setPositiveButton(getString(R.string.update_version),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse
                                            (newUpdate.url));
                                    startActivity(intent);
                                }
                            })
                    .setNegativeButton(getString(R.string.update_cancel),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Choosing cancel exits the app when the installed version
                                    // code is below the update's minVersion. For example,
                                    // installed 120 with minVersion 130 exits, while 130 and 130
                                    // just closes the dialog.
                                    if (DeviceUtils.getVersionCode(BaseActivity.this) < newUpdate.minVersion) {
                                        ModuleServiceUtil.HostService.appService.setAbsolutelyExit(BaseActivity.this);
                                    }
                                }
                            }).show().setCancelable(false);
        }
    }

    public void hideSoftKeyboard() {
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void showSoftKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        if (editText.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
            // The keyboard is toggled first and then forced visible for the focused field; this
            // only happens if requestFocus succeeded.
            imm.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }

    protected void hideSoftKeyboardOnListScroll(ListView list) {
        list.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a finger-driven scroll hides the keyboard; flings and idle state changes do
                // not.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    hideSoftKeyboard();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
    }

    protected void hideSoftKeyboardOnScrollView(ScrollView scrollView) {
        if (scrollView != null) {
            scrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard();
                    // Returning false lets the ScrollView still handle the touch, so scrolling
                    // keeps working.
                    return false;
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            if (mShareHandler != null) {
                // If the Weibo error-code extra is missing, it is written explicitly as
                // Integer.MIN_VALUE so that the extra exists before doResultIntent reads the
                // intent.
                if (intent.getIntExtra("_weibo_resp_errcode", Integer.MIN_VALUE) ==
                        Integer.MIN_VALUE) {
                    intent.putExtra("_weibo_resp_errcode", Integer.MIN_VALUE);
                }
                mShareHandler.doResultIntent(intent, this);
            }
        } catch (Exception e) {
            // Any failure while handling the share result is logged instead of crashing the
            // new-intent path.
            LogUtils.error(e);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        LogUtils.debug("%s onCreate,bundle=%s", getClass().getSimpleName(), bundle);
        // The activity joins ActivityStack and the subclass hook runs before super.onCreate.
        ActivityStack.getInstance().addActivity(this);
        execBeforeSetContentViews();
        super.onCreate(bundle);
        // CREATE is emitted and callbacks are dispatched only after super.onCreate has returned.
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        lifecycleObservable.setState(1);
        dispatchActivityCreated();
        getWindow().setFormat(PixelFormat.RGBA_8888);
        ConfigurationChangeInjector.inject(this);
        mShareHandler = new WbShareHandler(this);
        // The most recently created screen's handler becomes the shared one.
        ShareHandlerHolder.setHandler(mShareHandler);
        // onResume and onPause use this manager directly, so it has to be created here before the
        // first resume.
        mScreenShotListenManager = ScreenShotListenManager.newInstance(this);
    }

    /**
     * Empty hook that runs before super.onCreate, for setup that must precede the window and
     * content being created.
     */
    protected void execBeforeSetContentViews() {

    }

    public FrameLayout getRootView() {
        // Looked up once and cached; main_content exists only in the activity_base wrapper layout.
        if (mRootView == null) {
            mRootView = (FrameLayout) findViewById(R.id.main_content);
        }
        return mRootView;
    }

    protected void setContentView(int layoutResID, boolean isShowPlayView) {
        this.isAddBottomPlayerView = isShowPlayView;
        // With the wrapper, activity_base is set first and the subclass layout is inflated into
        // its main_content container.
        if (this.isAddBottomPlayerView) {
            super.setContentView(R.layout.activity_base);
            LayoutInflater.from(this).inflate(layoutResID, (ViewGroup) findViewById(R.id.main_content));
        } else {
            super.setContentView(layoutResID);
        }

    }

    protected void setContentView(View view, boolean isShowPlayView) {
        this.isAddBottomPlayerView = isShowPlayView;
        if (this.isAddBottomPlayerView) {
            super.setContentView(R.layout.activity_base);
            getRootView().addView(view);
        } else {
            super.setContentView(view);
        }
    }

    protected void setContentView(View view, ViewGroup.LayoutParams params, boolean isShowPlayView) {
        this.isAddBottomPlayerView = isShowPlayView;
        if (this.isAddBottomPlayerView) {
            super.setContentView(R.layout.activity_base);
            getRootView().addView(view, params);
        } else {
            super.setContentView(view, params);
        }
    }

    @Override
    public void setContentView(int resourceId) {
        // The plain overloads pass true, so every screen gets the bottom-player wrapper unless it
        // calls a two-argument version with false.
        setContentView(resourceId, true);
    }

    @Override
    public void setContentView(View contentView) {
        setContentView(contentView, true);
    }

    @Override
    public void setContentView(View contentView,
                               ViewGroup.LayoutParams layoutParams) {
        setContentView(contentView, layoutParams, true);
    }

    @Override
    public void finish() {
        LogUtils.debug("%s finish", getClass().getSimpleName());
        super.finish();
    }

    /**
     * Subclasses return true to keep onResume and onStop from changing the app's activated state.
     */
    public boolean noTrack() {
        return false;
    }

    private void addScreenShotPreview(final String path) {
        // Logs a screenshot analytics event, then builds a new preview each time, replacing any
        // earlier reference.
        UmsAgent.onEvent(this, "EVENT_PUBLIC_SCREENSHOT");
        mPreviewFloatingDialog = new PreviewFloatingDialog(this, R.style.floating_dialog);
        // Uses the window parameters computed on the last focus gain.
        mPreviewFloatingDialog.getWindow().setAttributes(mLayoutParams);
        mPreviewFloatingDialog.setCanceledOnTouchOutside(true);
        mPreviewFloatingDialog.setImagePath(path);
        mPreviewFloatingDialog.setFloatLayoutClickListener(new PreviewFloatingDialog.FloatLayoutClickListener() {
            @Override
            public void doFloatLayoutCilck() {
                UmsAgent.onEvent(BaseActivity.this, "EVENT_PUBLIC_SCREENSHOT_TO_ANNOTATE");
                // Tapping the preview logs an analytics event, opens the live-room route with the
                // image path and closes the preview.
                ActivityRouter.startLiveRoom(BaseActivity.this, path);
                dimissFloatingDialog();
            }
        });
        showFloatingDialog();
        // One Handler is reused for every screenshot. A pending dismiss from an earlier preview
        // is removed before the new one is posted.
        if (mHandler == null) {
            mHandler = new Handler(getMainLooper());
        }
        // Only one auto-dismiss is pending at a time; a new screenshot restarts the three-second
        // countdown.
        mHandler.removeCallbacksAndMessages(null);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                dimissFloatingDialog();
            }
        };
        mHandler.postDelayed(runnable, DELAYDISMISS);
    }

    private void showFloatingDialog() {
        // The preview is not shown once the activity is finishing, and the flag is set only when
        // it is actually shown.
        if (mPreviewFloatingDialog != null && !isFinishing()) {
            mPreviewFloatingDialog.show();
            isFloatWinShowing = true;
        }
    }

    private void dimissFloatingDialog() {
        try {
            // If the window manager rejects the dismiss with IllegalArgumentException, it is only
            // logged, and the showing flag then stays unchanged.
            if (mPreviewFloatingDialog != null && !isFinishing()) {
                mPreviewFloatingDialog.dismiss();
                isFloatWinShowing = false;
            }
        } catch (IllegalArgumentException e) {
            LogUtils.error("%s catch Exception : %s", getClass().getName(), e.toString());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean hasPropagate;
        // While the preview is showing, a touch only closes it and is reported as handled; the
        // views below never receive it.
        if (isFloatWinShowing) {
            dimissFloatingDialog();
            hasPropagate = true;
        } else {
            hasPropagate = super.dispatchTouchEvent(ev);
        }
        return hasPropagate;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private boolean getImagePickinState() {
        SharedPreferences sp = AppContext.getSharedPreferences(MODE_PRIVATE);
        return sp.getBoolean(IMAGE_PICKER_IN_STATE, false);
    }

    private void removerImagePickinState() {
        SharedPreferences sp = AppContext.getSharedPreferences(MODE_PRIVATE);
        // commit writes synchronously, unlike the apply used for the update flag in onResume.
        sp.edit().remove(IMAGE_PICKER_IN_STATE).commit();
    }


    public void toastError(String text) {
        ErrorToastUtils.toastError(this, text);
    }

    public void toastShortError(String text) {
        ErrorToastUtils.toastShortError(this, text);
    }

    /**
     * Reads the saved language from the app's preference file. The value "language_default"
     * applies English to the context but returns the device default Locale; any other value is
     * converted by LanguageUtils.toLocale, applied and returned.
     */
    public static Locale getLocale(Context mcontext) {
        SharedPreferences mPerferences = mcontext.getSharedPreferences(AppContext.getPreferencesName(), Context.MODE_PRIVATE);
        String langStr = LanguageUtils.loadLanguage(mPerferences);
        Locale locale;
        if (langStr.equals("language_default")) {
            LanguageUtils.applyLocale(mcontext, Locale.ENGLISH);
            locale = Locale.getDefault();
        } else {
            locale = LanguageUtils.toLocale(langStr);
            LanguageUtils.applyLocale(mcontext, locale);
        }
        return locale;
    }

    public void addDialog(Dialog dialog) {
        // Dialogs added here are dismissed in onDestroy unless removed first.
        mSafeDialogs.add(dialog);
    }

    public void removeDialog(Dialog dialog) {
        mSafeDialogs.remove(dialog);
    }

    public void showBottomPlayerView() {
        // Requests are ignored on screens built without the wrapper; the manager is called only
        // when the feature flag is on.
        if (isAddBottomPlayerView) {
            isShowPlayerView = true;
            if (FeatureFlags.bottomPlayerEnabled) {
                FloatPlayerManager.getInstance().showPlayerView();
            }
        }
    }

    public void hideBottomPlayerView() {
        if (isAddBottomPlayerView) {
            isShowPlayerView = false;
            if (FeatureFlags.bottomPlayerEnabled) {
                FloatPlayerManager.getInstance().hidePlayerView();
            }
        }
    }

    public void defaultEnd(BaseSceneWrapper.SceneException e) {
        // The shorter overloads pass toastError as true, so failures show a toast by default.
        defaultEnd(e.errType, true, e.errCode, e.errMsg, e.scene);
    }

    public void defaultEnd(int errType, int errCode, String errMsg, NetScene scene) {
        defaultEnd(errType, true, errCode, errMsg, scene);
    }

    public void defaultEnd(int errType, boolean toastError, int errCode, String errMsg, NetScene scene) {
        ErrorToastUtils.defaultEnd(this, toastError, errType, errCode, errMsg, scene);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareManager.PlatformWrapper wdataPlatform = null;
        // Result codes are forwarded to the platform objects registered as 6, 24 and 1, in that
        // order. All three are inside one try, so an exception at one platform skips the remaining
        // ones and is only printed.
        try {
            wdataPlatform = (ShareManager.PlatformWrapper) ShareManager.getInstance().getPlatform(6);
            WeChatPlatform weChatPlatform = (WeChatPlatform) wdataPlatform.getRealPlatform();
            weChatPlatform.onActivityResult(requestCode, resultCode, data);

            wdataPlatform = (ShareManager.PlatformWrapper) ShareManager.getInstance().getPlatform(24);
            YixinSharePlatform yixinPlatform = (YixinSharePlatform) wdataPlatform.getRealPlatform();
            yixinPlatform.onActivityResult(requestCode, resultCode, data);

            wdataPlatform = (ShareManager.PlatformWrapper) ShareManager.getInstance().getPlatform(1);
            QQSharePlatform qqPlatform = (QQSharePlatform) wdataPlatform.getRealPlatform();
            qqPlatform.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean isLogin() {
        // Logged in means the session store currently holds a session.
        return SessionManager.getSessionDBHelper().hasSession();
    }


    public void hideNavigationBar() {
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // On JELLY_BEAN and later the value is replaced rather than extended, so it then holds
            // only the four listed flags.
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        int newUiOptions;
        // KitKat and later add sticky immersive mode, so the bars come back only briefly after a
        // swipe; older versions add low profile instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            newUiOptions = uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            newUiOptions = uiOptions | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }

        getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
    }

    @Override
    public void onWbShareSuccess() {
        // Weibo success is passed to the listener of platform 1 with an empty message; the cancel
        // and fail callbacks below do the same with their own listener methods.
        ThirdPlatform sinaPlatform = ThirdPlatformManager.getInstance().getPlatform(1);
        if (sinaPlatform != null) {
            ThirdPlatform.OnSharedListener listener = sinaPlatform.getOnSharedListener();
            if (listener != null) {
                listener.onSharedSuccess(1, "");
            }
        }
    }

    @Override
    public void onWbShareCancel() {
        ThirdPlatform sinaPlatform = ThirdPlatformManager.getInstance().getPlatform(1);
        if (sinaPlatform != null) {
            ThirdPlatform.OnSharedListener listener = sinaPlatform.getOnSharedListener();
            if (listener != null) {
                listener.onSharedCancel(1, "");
            }
        }
    }

    @Override
    public void onWbShareFail() {
        ThirdPlatform sinaPlatform = ThirdPlatformManager.getInstance().getPlatform(1);
        if (sinaPlatform != null) {
            ThirdPlatform.OnSharedListener listener = sinaPlatform.getOnSharedListener();
            if (listener != null) {
                listener.onSharedFailed(1, "");
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Callbacks are told after the framework has saved its own state into the bundle.
        dispatchActivitySaveInstanceState();
    }

    /**
     * 用于监听activity生命周期的回调（activity首先会统一分发生命周期的回调）
     */
    public static interface ActivityLifecycleCallbacks {
        /**
         * Each method is called from the matching lifecycle method of this activity after its
         * super call; onActivitySaveInstanceState follows onSaveInstanceState.
         */
        void onActivityCreated();

        void onActivityStarted();

        void onActivityResumed();

        void onActivityPaused();

        void onActivityStopped();

        void onActivitySaveInstanceState();

        void onActivityDestroyed();
    }

    /**
     * 注册activity生命周期的回调监听
     */
    public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callbacks) {
        // The list is created on the first registration; the same callback added twice is called
        // twice.
        if (null == mActivityLifecycleCallbacks) {
            mActivityLifecycleCallbacks = new ArrayList<>();
        }
        mActivityLifecycleCallbacks.add(callbacks);
    }

    /**
     * 取消activity生命周期的回调监听
     */
    public void unregisterActivityLifecycleCallbacks(ActivityLifecycleCallbacks callbacks) {
        // remove drops only the first matching entry.
        if (null != mActivityLifecycleCallbacks) {
            mActivityLifecycleCallbacks.remove(callbacks);
        }
    }

    private void dispatchActivityCreated() {
        // Dispatch runs over an array copy, so a callback may register or unregister during
        // dispatch without changing the loop.
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (null != callbacks) {
            for (Object callback : callbacks) {
                ((ActivityLifecycleCallbacks) callback).onActivityCreated();
            }
        }
    }

    private void dispatchActivityStarted() {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (null != callbacks) {
            for (Object callback : callbacks) {
                ((ActivityLifecycleCallbacks) callback).onActivityStarted();
            }
        }
    }

    private void dispatchActivityResumed() {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (null != callbacks) {
            for (Object callback : callbacks) {
                ((ActivityLifecycleCallbacks) callback).onActivityResumed();
            }
        }
    }

    private void dispatchActivityPaused() {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (null != callbacks) {
            for (Object callback : callbacks) {
                ((ActivityLifecycleCallbacks) callback).onActivityPaused();
            }
        }
    }

    private void dispatchActivityStopped() {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (null != callbacks) {
            for (Object callback : callbacks) {
                ((ActivityLifecycleCallbacks) callback).onActivityStopped();
            }
        }
    }

    private void dispatchActivitySaveInstanceState() {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (null != callbacks) {
            for (Object callback : callbacks) {
                ((ActivityLifecycleCallbacks) callback).onActivitySaveInstanceState();
            }
        }
    }

    private void dispatchActivityDestroyed() {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (null != callbacks) {
            for (Object callback : callbacks) {
                ((ActivityLifecycleCallbacks) callback).onActivityDestroyed();
            }
        }
    }

    /**
     * Returns null when nothing is registered or the list is empty. The copy is taken while
     * holding the list's lock.
     */
    private Object[] collectActivityLifecycleCallbacks() {
        Object[] callbacks = null;
        if (null != mActivityLifecycleCallbacks) {
            synchronized (mActivityLifecycleCallbacks) {
                if (mActivityLifecycleCallbacks.size() > 0) {
                    callbacks = mActivityLifecycleCallbacks.toArray();
                }
            }
        }
        return callbacks;
    }

    private FrameLayout mRootView;
    /**
     * The progress dialog currently managed by the showProgressDialog and dismissProgressDialog
     * methods; null when none is open.
     */
    protected DialogShower mProgressDialog;

    @Override
    public StatusHolder getLifecycleObservable() {
        // Returns the holder whose numeric state the lifecycle methods update.
        return lifecycleObservable;
    }

    @Override
    public LifecycleTransformer<ActivityEvent> getLifecycleTransformer() {
        // Streams bound with this transformer run until the DESTROY event, whatever stage they
        // were bound in.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }
}
