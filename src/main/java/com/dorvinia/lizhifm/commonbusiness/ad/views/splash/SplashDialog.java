/*
 * Full-screen launch dialog over a BaseActivity that shows one randomly chosen preloaded splash
 * ad, image or video, with a skip control and a seconds countdown, then closes itself. The RxTimer
 * is the dismissal deadline. It starts with delayTime when the views are set up, then gets a new
 * delay: 3 s after an image finishes fading in, 5 s when a video starts, or within about 1 s when
 * no ad exists. Lifecycle callbacks from the owner activity pause, resume and release the video
 * player and cancel the timer. On dismiss the dialog unregisters those callbacks, releases the
 * player, disposes the countdown and forwards to the optional listener once.
 */
package com.dorvinia.lizhifm.commonbusiness.ad.views.splash;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.BuildConfig;
import com.dorvinia.lizhifm.ChannelDrawableUtil;
import com.dorvinia.lizhifm.PushStatsReporter;
import com.dorvinia.lizhifm.common.base.models.bean.SplashAdPreloadData;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.utils.SplashAdUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.managers.download2.AdPreloadManager;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.ad.managers.MediaSplashPlayer;
import com.dorvinia.lizhifm.page.json.model.element.ActionEngine;
import com.dorvinia.lizhifm.sdk.platformtools.AppConstants;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.RxTimer;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.TriggerExecutor;
import com.dorvinia.lizhifm.util.AppPreferences;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

@NBSInstrumented
public class SplashDialog extends Dialog implements BaseActivity.ActivityLifecycleCallbacks, MediaSplashPlayer.OnMediaSplashPlayListener {
    private TextView timerText;
    private TextView adTagText;
    private TextView tipsText;
    private TextView wifiText;
    private ImageView adImage;
    private SurfaceView surfaceView;

    /**
     * Starting timeout in milliseconds: 5000 normally, and 2000 on launches before the home screen
     * has first set up successfully, when ads are also turned off.
     */
    private long delayTime = 5000;
    //是否显示广告
    private boolean showAd = true;
    private boolean fromWelcome;

    /**
     * Dismissal deadline. Each step that changes how long the splash stays calls start on it with
     * a new delay. Exceptions from dismiss are caught and printed so the timer callback cannot
     * crash.
     */
    private RxTimer timeoutHelper = new RxTimer(new TriggerExecutor() {
        @Override
        public boolean execute() {
            try {
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }, false);

    private MediaSplashPlayer mediaPlayer;
    /**
     * Time when ad selection began; scheduleDismiss measures from here.
     */
    private long startTime;
    private Disposable countdownDisposable;
    /**
     * Static and shared by all instances. It is true from construction, not from show, until this
     * dialog's dismiss listener runs.
     */
    public static boolean isShowing =false;
    private DialogInterface.OnDismissListener dismissListener;

    public SplashDialog(@NonNull Context context, boolean isFromWelcome) {
       this(context,isFromWelcome,null);
    }

    public SplashDialog(@NonNull Context context, boolean isFromWelcome,DialogInterface.OnDismissListener dismissListener) {
        super(context, R.style.Dialog_Fullscreen);
        isShowing=true;
        AdPreloadManager.getInstance().setLastBackgroundTime(System.currentTimeMillis());
        // The context must be a BaseActivity; any other context throws ClassCastException here.
        BaseActivity baseActivity= (BaseActivity) context;
        baseActivity.registerActivityLifecycleCallbacks(this);
        setOwnerActivity(baseActivity);
        setContentView(com.dorvinia.lizhifm.R.layout.activity_splash);
        LogUtils.debug("SplashActivity start isFromWelcome=%s", isFromWelcome);

        // Checked before initViews, because initViews reads both delayTime and showAd.
        if (!AppPreferences.isFirstTimeInitHomeActivitySuccess()) {
            LogUtils.debug("SplashDialog start isFirstTimeInitHomeActivitySuccess");
            //首次开启的时候不显示广告
            delayTime = 2000;
            showAd = false;
        }
        this.dismissListener=dismissListener;
        // Must follow setContentView, because the logo view is looked up in the inflated layout.
        showChannelLogo();
        fromWelcome=isFromWelcome;
        initViews();

    }

    private void initViews() {
        adImage = (ImageView) findViewById(com.dorvinia.lizhifm.R.id.ad_image);
        timerText = (TextView) findViewById(com.dorvinia.lizhifm.R.id.splash_timer);
        adTagText = (TextView) findViewById(com.dorvinia.lizhifm.R.id.splash_ad_tag);
        tipsText = (TextView) findViewById(com.dorvinia.lizhifm.R.id.splash_tips);
        wifiText = (TextView) findViewById(com.dorvinia.lizhifm.R.id.splash_ad_wifi_text);
        surfaceView = (SurfaceView) findViewById(com.dorvinia.lizhifm.R.id.splash_ad_sfv);
        // Created even when ads are off, so the lifecycle callbacks and dismiss cleanup always
        // have a player to act on.
        mediaPlayer = new MediaSplashPlayer(getOwnerActivity(), surfaceView, this);

        //超时 timeout
        timeoutHelper.start(delayTime);
        LogUtils.debug("showAd, mIsShowAd=%s, mDelayTime=%s, mIsFromWelcome=%s timeout curTime = %s", showAd, delayTime, fromWelcome, System.currentTimeMillis());

        //展示广告
        if (showAd) {
            // Recorded just before the ad lookup, so scheduleDismiss can keep the splash up for
            // about one second from this point.
            startTime = System.currentTimeMillis();
            SplashAdPreloadData data = SplashAdUtils.getRandomSplashAd();
            LogUtils.info("dbg 随机选取的一个广告为：" + (data == null ? "广告不存在" : "splashId=" + data.splashId));
            if (data == null) {
                //如果没有可用的广告，则立即消失
                scheduleDismiss();
            } else {
                setAdView(data);
            }

            // Wires the skip control with type -1 whether or not an ad was found.
            setSkipClick(-1);
        }

        // Back presses cannot close the splash; only the timer, the skip control or an ad click
        // end it.
        this.setCancelable(false);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowing=false;
                ((BaseActivity)getOwnerActivity()).unregisterActivityLifecycleCallbacks(SplashDialog.this);
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                // Stops the on-screen countdown so its ticks no longer touch the views after
                // dismissal.
                if (countdownDisposable != null) {
                    countdownDisposable.dispose();
                }
                if(dismissListener!=null){
                    dismissListener.onDismiss(dialog);
                    // Cleared after one call, so the external listener fires at most once.
                    dismissListener=null;
                }
            }
        });
    }

    @Override
    public void onPlayerStart() {
        LogUtils.info("dbg  开始播放视频，同时显示图片");
        adImage.setVisibility(View.VISIBLE);
        // Connected but not on Wi-Fi shows the notice, no connection also shows it, and only a
        // Wi-Fi connection hides it.
        if (NetworkUtils.isNetworkConnected(getContext()) && !NetworkUtils.isWifi(getContext())) {
            wifiText.setVisibility(View.VISIBLE);
        } else if (!NetworkUtils.isNetworkConnected(getContext())) {
            wifiText.setVisibility(View.VISIBLE);
        } else {
            wifiText.setVisibility(View.GONE);
        }
        timeoutHelper.start(5000);
        startCountdown(5000);
    }

    /**
     * A JSON parse failure leaves action null, so the ad is still shown but gets no click handler
     * or appearance count. Nothing is shown once the timer has finished, so an ad cannot appear
     * after the deadline.
     */
    private void setAdView(SplashAdPreloadData adData) {
        Action action = null;
        if (adData != null) {
            LogUtils.info("dbg 准备显示广告，setAdView");
            try {
                action = Action.parseJson(NBSJSONObjectInstrumentation.init(adData.action), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (!timeoutHelper.isFinished()) {
                //设置广告标志文案
                if (StringUtils.isNullOrEmpty(adData.badgeText)) {
                    adTagText.setVisibility(View.GONE);
                } else {
                    adTagText.setVisibility(View.VISIBLE);
                    adTagText.setText(adData.badgeText);
                }

                // Exposure is reported only when the ad is actually shown.
                PushStatsReporter.onEvent(getContext(), "EVENT_SPLASH_EXPOSURE", adData.splashAdType, adData.splashId);

                // The image is set for both ad types. A video ad's image becomes visible in
                // onPlayerStart.
                String localPath = SplashAdUtils.getLocalPath(adData.imageUrl);
                if (!StringUtils.isEmpty(localPath)) {
                    adImage.setImageURI(Uri.fromFile(new File(localPath)));
                }

                // For ad types 0 to 2, a skip reports the cancel event.
                setSkipClick(adData.splashAdType);

                //判断广告类型
                switch (adData.splashAdType) {
                    case 0:
                        //图片广告
                        LogUtils.info("dbg  广告类型为图片，开始显示图片");
                        adImage.startAnimation(createFadeAnimation(adImage));
                        break;
                    case 1:
                        //视频广告
                        if (mediaPlayer != null && !StringUtils.isNullOrEmpty(adData.videoUrl)) {
                            String videoPath = SplashAdUtils.getLocalPath(adData.videoUrl);
                            mediaPlayer.play(videoPath, adData.videoAspect);
                            LogUtils.info("dbg  广告类型为视频，准备播放视频");
                        }
                        break;
                    default:
                        break;
                }

                if (action != null) {
                    ActionEngine.getInstance().countAppare(action);
                    //设置点击事件
                    final Action clickAction = action;
                    adImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            PushStatsReporter.onEvent(getContext(), "EVENT_SPLASH_CLICK", adData.splashAdType, adData.splashId);
                            ActionEngine.getInstance().action(clickAction, getContext(), adData.title);
                            // Cancelled before dismiss so the timer cannot fire again after the
                            // click.
                            timeoutHelper.cancel();
                            dismiss();
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }
            }
        }
    }


    /**
     * 如果没有可用的广告，根据时间决定在特定的时间后消失
     */
    private void scheduleDismiss() {
        // For example, if 300 ms have passed since startTime, the timer restarts with 700 ms. At
        // 1200 ms it restarts with 0 and dismisses at once. A finished timer is left alone.
        if (!timeoutHelper.isFinished()) {
            if (System.currentTimeMillis() - startTime < 1000) {
                //一秒后消失，去除已经停留的时间
                timeoutHelper.start(1000 - (System.currentTimeMillis() - startTime));
            } else {
                //立即消失
                timeoutHelper.start(0);
            }
        }
    }

    /**
     * Fade-in for the ad image. When the fade ends, the view is made visible and both the timeout
     * and the countdown start at 3 s, so image ads count down from the end of the fade.
     */
    private Animation createFadeAnimation(final View view) {
        Animation fadeIn = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.VISIBLE);
                LogUtils.info("dbg  图片设置为VISIBLE");
                timeoutHelper.start(3000);
                startCountdown(3000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return fadeIn;
    }

    @Override
    public void onActivityCreated() {

    }

    @Override
    public void onActivityStarted() {

    }

    @Override
    public void onActivityResumed() {
        // Playback resumes when the owner activity comes back to the foreground, paired with the
        // pause in onActivityStopped.
        if (mediaPlayer != null) {
            mediaPlayer.resume();
        }
    }

    @Override
    public void onActivityPaused() {

    }

    @Override
    public void onActivityStopped() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }

    }

    @Override
    public void onActivitySaveInstanceState() {

    }

    @Override
    public void onActivityDestroyed() {
        // Released here without setting the field to null, so the dismiss listener may call
        // release on it again.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        //退出时取消超时关闭
        if (timeoutHelper != null) {
            // Cancelled so the timer does not try to dismiss the dialog of an activity that is
            // being destroyed.
            timeoutHelper.cancel();
        }
    }

    /**
     * Shows a channel logo when BuildConfig declares CHANNEL_ plus the upper-cased channel name
     * and that flag is true. The drawable is looked up by the lower-cased name. For example,
     * channel "abc" checks CHANNEL_ABC, then the drawable for "abc". A missing field or an access
     * error is ignored, and the layout's default logo is kept.
     */
    private void showChannelLogo() {
        String channel = AppConstants.channel;
        // 检测是否有渠道图标打开就显示图标
        if (!StringUtils.isEmpty(channel)) {
            // 用反射获取BuildConfig 中是否有此渠道编译
            try {
                Field channelBoolean = BuildConfig.class.getDeclaredField("CHANNEL_" + channel.toUpperCase());
                // The field is static, so the object passed to getBoolean is ignored.
                if (channelBoolean != null && channelBoolean.getBoolean(BuildConfig.class)) {
                    int resId = ChannelDrawableUtil.getChannelDrawableId(getContext(), channel.toLowerCase());
                    if (resId > 0) {
                        ImageView channelImageView = (ImageView) findViewById(com.dorvinia.lizhifm.R.id.channel_logo);
                        channelImageView.setImageResource(resId);
                    }
                }
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
            }
        }
    }

    /**
     * 设置跳过按钮的点击事件
     *
     * @param type 广告类型
     */
    private void setSkipClick(final int type) {
        timerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                switch (type) {
                    case 0:
                    case 1:
                    case 2:
                        PushStatsReporter.onEvent(getContext(), "EVENT_SPLASH_VIDEO_CANCEL");
                        break;
                    default:
                        break;
                }
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Whole seconds only: 3000 gives 3 and 2500 gives 2. The interval emits 0 at once and then
     * once a second, and take limits it to that many ticks, so 3 seconds shows 3, 2, 1. Any
     * earlier countdown is disposed first, so only one updates the text. This countdown runs apart
     * from timeoutHelper, which does the actual dismissal.
     */
    public void startCountdown(long delayTime) {
        final long seconds = delayTime / 1000;
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        countdownDisposable = Observable.interval(0L, 1000L, TimeUnit.MILLISECONDS)
                .take(seconds)
                .subscribeOn(io.reactivex.schedulers.Schedulers.trampoline())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        long secondsTillFinish = seconds - aLong;
                        LogUtils.error("startTimer " + secondsTillFinish);
                        // On each tick the countdown replaces the tips text on screen.
                        timerText.setVisibility(View.VISIBLE);
                        tipsText.setVisibility(View.GONE);
                        // The remaining seconds are put into the splash_timer format string from
                        // the owner activity's resources.
                        timerText.setText(String.format(getOwnerActivity().getResources().getString(R.string.splash_timer), String.valueOf(secondsTillFinish)));
                    }
                });
    }
}
