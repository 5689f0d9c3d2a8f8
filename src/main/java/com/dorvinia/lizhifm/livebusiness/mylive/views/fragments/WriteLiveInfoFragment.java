/*
 * Drives the form where a host fills in details before going live: a cover image, a programme
 * title, a scheduled time range, a switch for notifying fans, an optional price and discount, a
 * live tag and a category line. newInstance packs a MyLive and an OpenLiveConfig into arguments,
 * and onCreateView unpacks them, creates the two presenters, binds the views and runs setupViews,
 * setupListeners and setLive in that order. The presenters answer through the FansNotifyComponent
 * and LiveTagComponent view callbacks, which fill in tags, categories and the fans-notify
 * countdown. The hosting screen reads the final values back through the getters and the
 * isPriceValid and isDiscountValid checks, and receives cover, time and paid-live events through
 * OnWriteFragmentListener.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.views.fragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.storage.UserManager;
import com.dorvinia.lizhifm.common.base.models.bean.ProgramTag;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.utils.TimerUtil;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.InterpretEditLineItem;
import com.dorvinia.lizhifm.common.base.views.widget.InterpretLineItem;
import com.dorvinia.lizhifm.common.base.views.widget.SettingsButton;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveStateUtils;
import com.dorvinia.lizhifm.livebusiness.mylive.base.events.LiveTagActivityCloseEvent;
import com.dorvinia.lizhifm.livebusiness.mylive.base.params.LiveParamters;
import com.dorvinia.lizhifm.livebusiness.mylive.bean.CommonUseLiveTag;
import com.dorvinia.lizhifm.livebusiness.mylive.bean.LiveTag;
import com.dorvinia.lizhifm.livebusiness.mylive.presenters.FansNotifyPresenter;
import com.dorvinia.lizhifm.livebusiness.mylive.presenters.LiveTagPresenter;
import com.dorvinia.lizhifm.livebusiness.mylive.component.FansNotifyComponent;
import com.dorvinia.lizhifm.livebusiness.mylive.component.LiveTagComponent;
import com.dorvinia.lizhifm.livebusiness.mylive.models.bean.MyLive;
import com.dorvinia.lizhifm.livebusiness.mylive.models.bean.OpenLiveConfig;
import com.dorvinia.lizhifm.livebusiness.mylive.views.widget.LiveTagView;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for both presenters, so the callbacks near the end of the class run when the
 * presenters deliver tag lists or fans-notify state.
 */
public class WriteLiveInfoFragment extends BaseFragment implements FansNotifyComponent.IView, LiveTagComponent.IView {
    /**
     * callback for live fragment event
     */
    public interface OnWriteFragmentListener {
        void onWriteFragmentCoverClick();

        void onWriteFragmentTimeQuantumClick();

        /**
         * Called from updatePriceVisibility with whether the price editor is now shown, both on
         * user toggles and on programmatic refreshes.
         */
        void onPayLiveChanged(boolean isPayLive);
    }

    @BindView(R.id.interceptView)
    LiveTagView mLiveTagView;

    @BindView(R.id.live_viewstub_svga_anim)
    View mCoverPickIcon;

    @BindView(R.id.live_viewstub_web_anim)
    ImageView mCoverImage;

    @BindView(R.id.my_all_coin_tv)
    InterpretLineItem mProgramTime;

    @BindView(R.id.live_viewstub_live_hit_layout)
    InterpretEditLineItem mEditProgramTitle;

    @BindView(R.id.v_myBuffBg)
    SettingsButton mBtnNotifySwitch;

    @BindView(R.id.tv_mymetal_title)
    SettingsButton mBtnPriceSwitch;

    @BindView(R.id.tv_detail)
    InterpretEditLineItem mPriceEditor;

    @BindView(R.id.screen_top_message_view)
    ScrollView mParentScroll;

    @BindView(R.id.tv_rule)
    InterpretEditLineItem mDiscountEditor;

    @BindView(R.id.recharge_tv)
    LinearLayout mLiveCategory;

    @BindView(R.id.rootview)
    TextView mTvLiveCategory;

    @BindView(R.id.maskView)
    LinearLayout mLiveTag;

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroy.
     */
    private Unbinder mUnbinder;
    private Live mLive;

    private List<ProgramTag> mProgramTags = new LinkedList<>();
    private MyLive mMyLive;
    private OnWriteFragmentListener mListener;
    private OpenLiveConfig mConfig;
    /**
     * Holds the tag last picked in LiveTagView and stays null until the user picks one;
     * getSelectedTag returns it as is.
     */
    private CommonUseLiveTag mSelectedTag = null;
    private FansNotifyComponent.IPresenter mFansNotifyPresenter;
    private LiveTagComponent.IPresenter mLiveTagPresenter;

    /**
     * Remembers a request to show the category row so that setLive can apply it again;
     * setCategoryVisible only ever stores true here.
     */
    private boolean mCategoryVisible = false;
    /**
     * Holds the single running fans-notify countdown, so a new countdown cancels the old one and
     * onDestroy stops it.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * The live is stored as a Parcelable and the config as a Serializable under the keys that
     * onCreateView reads back, so the two must stay in sync.
     */
    public static WriteLiveInfoFragment newInstance(MyLive live, OpenLiveConfig config) {
        WriteLiveInfoFragment fragment = new WriteLiveInfoFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_live", live);
        bundle.putSerializable("intent_config", config);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Registration is guarded because the EventBus library rejects registering the same subscriber
     * twice.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Tears down what onCreate and onCreateView set up: view bindings, the event subscription, the
     * countdown and both presenters.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (mFansNotifyPresenter != null) {
            mFansNotifyPresenter.onDestroy();
        }
        if (mLiveTagPresenter != null) {
            mLiveTagPresenter.onDestroy();
        }
    }

    /**
     * When the tag-selection screen closes, the presenter reloads the tag list, which returns
     * through onLiveTagList and refreshes the category text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveTagActivityClose(LiveTagActivityCloseEvent event) {
        mLiveTagPresenter.getLiveTagList();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Arguments come from newInstance; a null MyLive leaves mLive null, and setLive then shows
        // the default cover and title.
        mMyLive = getArguments().getParcelable("intent_live");
        mConfig = (OpenLiveConfig) getArguments().getSerializable("intent_config");
        mLive = mMyLive != null ? mMyLive.live : null;

        // The presenters must exist before setupViews and setLive run, because setNotifySwitch and
        // setLive call into them at once.
        mLiveTagPresenter = new LiveTagPresenter(this);
        mFansNotifyPresenter = new FansNotifyPresenter(this);

        View view = inflater.inflate(com.dorvinia.lizhifm.livebusiness.R.layout.fragment_write_live_info, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        setupViews(view);
        setupListeners();
        setLive(mMyLive);
        return view;
    }

    /**
     * Price controls appear only when the config allows charging. In that case the switch starts
     * on exactly when the existing live has a positive price, and the price editor follows it;
     * otherwise the switch and both editors are hidden.
     */
    private void setupViews(View view) {
        mBtnNotifySwitch.setContentView(SettingsButton.SettingsBtnType.NORMAL_SWITCH_NEW);
        mBtnPriceSwitch.setContentView(SettingsButton.SettingsBtnType.NORMAL_SWITCH_NEW);
        mBtnNotifySwitch.setSettingBtnBackgroundDrawable(null);
        mBtnPriceSwitch.setSettingBtnBackgroundDrawable(null);
        mBtnNotifySwitch.setButtonTitleColor(getResources().getColor(com.dorvinia.lizhifm.livebusiness.R.color.color_ffffff));
        mBtnPriceSwitch.setButtonTitleColor(getResources().getColor(com.dorvinia.lizhifm.livebusiness.R.color.color_ffffff));
        mBtnNotifySwitch.setDividerNewColor(getResources().getColor(com.dorvinia.lizhifm.livebusiness.R.color.color_1affffff));
        mBtnPriceSwitch.setDividerNewColor(getResources().getColor(com.dorvinia.lizhifm.livebusiness.R.color.color_1affffff));
        mPriceEditor.setUnitText(com.dorvinia.lizhifm.livebusiness.R.string.live_price_unit);
        mDiscountEditor.setInputType(8195);
        if (mConfig != null && mConfig.canCharge) {
            mBtnPriceSwitch.setVisibility(View.VISIBLE);
            boolean isOn = mMyLive != null && mMyLive.getPrice() > 0;
            mBtnPriceSwitch.setSwitchStyles(isOn);
            mPriceEditor.setVisibility(isOn ? View.VISIBLE : View.GONE);
        } else {
            mBtnPriceSwitch.setVisibility(View.GONE);
            mPriceEditor.setVisibility(View.GONE);
            mDiscountEditor.setVisibility(View.GONE);
        }
    }

    private void setupListeners() {
        // Touching the scroll area hides the keyboard; returning false lets the ScrollView still
        // handle the touch and scroll.
        mParentScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });

        mCoverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mListener != null) {
                    mListener.onWriteFragmentCoverClick();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // A picked tag is only kept in memory for getSelectedTag, with an analytics event logged
        // for the choice.
        mLiveTagView.setOnLiveTagChoseLisenter(new LiveTagView.OnLiveTagChoseLisenter() {
            @Override
            public void onLiveTagChoseLisenter(CommonUseLiveTag tag) {
                mSelectedTag = tag;
                UmsAgent.onEvent(AppContext.getContext(), "EVENT_ANCHOR_PRELIVE_LABEL_CHOOSE");
            }
        });

        mEditProgramTitle.setTitle(com.dorvinia.lizhifm.livebusiness.R.string.read_or_write_live_info_make_program_title);
        mEditProgramTitle.setDescriptionHint(com.dorvinia.lizhifm.livebusiness.R.string.read_or_write_live_info_make_program_title_hint);
        mEditProgramTitle.setTitleColor(getResources().getColor(com.dorvinia.lizhifm.livebusiness.R.color.color_4cffffff));
        mEditProgramTitle.setDescriptionColor(getResources().getColor(com.dorvinia.lizhifm.livebusiness.R.color.color_ffffff));
        mEditProgramTitle.setDividerColor(getResources().getColor(com.dorvinia.lizhifm.livebusiness.R.color.color_1affffff));
        mEditProgramTitle.setDescriptionHintColor(getResources().getColor(com.dorvinia.lizhifm.livebusiness.R.color.color_1affffff));

        mProgramTime.setTitle(com.dorvinia.lizhifm.livebusiness.R.string.read_or_write_live_time);
        mProgramTime.setDescriptionHint(com.dorvinia.lizhifm.livebusiness.R.string.read_or_write_live_time_hint);
        mProgramTime.setTitleColor(getResources().getColor(com.dorvinia.lizhifm.livebusiness.R.color.color_4cffffff));
        mProgramTime.setDescriptionColor(getResources().getColor(com.dorvinia.lizhifm.livebusiness.R.color.color_ffffff));
        mProgramTime.setDividerColor(getResources().getColor(com.dorvinia.lizhifm.livebusiness.R.color.color_1affffff));

        mBtnNotifySwitch.setButtonTitle(com.dorvinia.lizhifm.livebusiness.R.string.read_or_write_live_info_make_program_notify);
        mBtnPriceSwitch.setButtonTitle(com.dorvinia.lizhifm.livebusiness.R.string.read_or_write_live_info_price);
        mPriceEditor.setTitle(com.dorvinia.lizhifm.livebusiness.R.string.read_or_write_live_info_price_title);
        mDiscountEditor.setTitle(com.dorvinia.lizhifm.livebusiness.R.string.write_live_info_discount_title);
        mDiscountEditor.setUnitText(com.dorvinia.lizhifm.livebusiness.R.string.live_price_unit);

        mPriceEditor.setTitleColor(getResources().getColor(com.dorvinia.lizhifm.livebusiness.R.color.color_4cffffff));
        mPriceEditor.setDescriptionColor(getResources().getColor(com.dorvinia.lizhifm.livebusiness.R.color.color_ffffff));
        mPriceEditor.setDividerColor(getResources().getColor(com.dorvinia.lizhifm.livebusiness.R.color.color_1affffff));
        mPriceEditor.setDescriptionHintColor(getResources().getColor(com.dorvinia.lizhifm.livebusiness.R.color.color_1affffff));
        mPriceEditor.setUnitTextColor(getResources().getColor(com.dorvinia.lizhifm.livebusiness.R.color.color_ffffff));

        mDiscountEditor.setTitleColor(getResources().getColor(com.dorvinia.lizhifm.livebusiness.R.color.color_4cffffff));
        mDiscountEditor.setDescriptionColor(getResources().getColor(com.dorvinia.lizhifm.livebusiness.R.color.color_ffffff));
        mDiscountEditor.setDividerColor(getResources().getColor(com.dorvinia.lizhifm.livebusiness.R.color.color_1affffff));
        mDiscountEditor.setDescriptionHintColor(getResources().getColor(com.dorvinia.lizhifm.livebusiness.R.color.color_1affffff));
        mDiscountEditor.setUnitTextColor(getResources().getColor(com.dorvinia.lizhifm.livebusiness.R.color.color_ffffff));

        mProgramTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mListener != null) {
                    mListener.onWriteFragmentTimeQuantumClick();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Flips the switch, asks the presenter for fans-notify state when it turns on, and saves
        // the new state through LiveStateUtils so setLive can restore it later.
        mBtnNotifySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                setNotifySwitch(!mBtnNotifySwitch.isSwitchOn());
                LiveStateUtils.setFansNotifyOn(isNotifySwitchOn());
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // The visible switch state is flipped first, then the price editor is shown only when the
        // switch is now on and a config exists.
        mBtnPriceSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                boolean isOn = !mBtnPriceSwitch.isSwitchOn();
                mBtnPriceSwitch.setSwitchStyles(isOn);
                updatePriceVisibility(isOn && mConfig != null);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Rebuilds the form for the given live. A null live, or one with no inner live, gets the
     * default cover and a title derived from the user. An existing live shows its name and time
     * range and its price and discount fields become read-only. In both cases the tag lists are
     * reloaded.
     */
    public void setLive(MyLive live) {
        mMyLive = live;
        // The notify switch starts from the stored LiveStateUtils value, which also triggers a
        // fans-notify request when that value is on.
        setNotifySwitch(LiveStateUtils.isFansNotifyOn());
        mLive = live != null ? live.live : null;
        if (mLive == null) {
            showDefaultCover();
        } else {
            // The cover from the config wins; without one, only the pick icon is shown.
            if (mConfig != null && mConfig.cover != null) {
                ImageLoaderOptions options = new ImageLoaderOptions.Builder().enableSkipMemoryCache().build();
                LZImageLoader.getInstance().displayImage(mConfig.cover, mCoverImage, options);
            } else {
                mCoverPickIcon.setVisibility(View.VISIBLE);
            }

            mEditProgramTitle.setDescription(mLive.name);
            mProgramTime.setDescription(formatTime(mLive.startTime) + " - " + formatTime(mLive.endTime));
            mProgramTime.setVisibility(View.VISIBLE);
            // refreshPriceSwitch may make the price switch visible, so it is hidden again right
            // after: an existing live keeps its price but cannot change it here.
            refreshPriceSwitch();
            mBtnPriceSwitch.setVisibility(View.GONE);
            mPriceEditor.setEditable(false);
            mDiscountEditor.setEditable(false);
        }

        // Loads the tag lists for the category text and for the tag picker; the results arrive in
        // onLiveTagList and onGetPreLiveLiveTagList.
        mLiveTagPresenter.getLiveTagList();
        mLiveTagPresenter.requestLiveTagList(false);
        // Re-applies a category row that was shown before, because a call made before the views
        // existed could not change visibility.
        setCategoryVisible(mCategoryVisible);
    }

    /**
     * Formats epoch milliseconds in the device's default time zone as month, day and 24-hour time,
     * each zero-padded to two digits. Java months start at zero, hence the plus one. For a time on
     * 5 March at 09:07 the result is 03, the month word, 05, the day word, then " 09:07".
     */
    private String formatTime(long timeStamp) {
        Date date = new Date(timeStamp);
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("%02d", date.getMonth() + 1))
                .append(getContext().getString(com.dorvinia.lizhifm.livebusiness.R.string.month))
                .append(String.format("%02d", date.getDate()))
                .append(getContext().getString(com.dorvinia.lizhifm.livebusiness.R.string.day))
                .append(" ")
                .append(String.format("%02d", date.getHours()))
                .append(":")
                .append(String.format("%02d", date.getMinutes()));
        return sb.toString();
    }

    /**
     * Picks a cover in order: the config cover, then the signed-in user's original portrait file,
     * then the pick icon. It then sets a default title from the user's name and hides the time
     * row, since a new live has no schedule yet.
     */
    private void showDefaultCover() {
        if (mConfig != null && mConfig.cover != null) {
            ImageLoaderOptions options = new ImageLoaderOptions.Builder().enableSkipMemoryCache().build();
            LZImageLoader.getInstance().displayImage(mConfig.cover, mCoverImage, options);
        } else {
            long userId = SessionManager.getInstance().getUserId();
            User user = toUser(UserManager.getInstance().getUser(userId));

            // The User built by toUser fills in only id and name, so this portrait chain is null
            // here and this branch falls back to the pick icon.
            if (user != null && user.portrait != null && user.portrait.original != null && user.portrait.original.file != null) {
                ImageLoaderOptions options = new ImageLoaderOptions.Builder().enableSkipMemoryCache().build();
                LZImageLoader.getInstance().displayImage(user.portrait.original.file, mCoverImage, options);
            } else {
                mCoverPickIcon.setVisibility(View.VISIBLE);
            }
        }

        // The title uses the stored user's name in a string resource; when no user is stored, the
        // title is left as it was.
        final long userId = SessionManager.getInstance().getUserId();
        User user = toUser(UserManager.getInstance().getUser(userId));
        if (user != null) {
            mEditProgramTitle.setDescription(
                    String.format(getString(com.dorvinia.lizhifm.livebusiness.R.string.read_or_write_live_info_live_title), user.name)
            ); //标题-（用户昵称）
        }

        mProgramTime.setVisibility(View.GONE); //直播时间
        refreshPriceSwitch();
    }

    /** The stored user as the User bean (id and name), or null. */
    private static User toUser(com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.user stored) {
        // Copies only id and name from the stored protocol user; any other User field stays unset.
        if (stored == null) {
            return null;
        }
        User user = new User();
        user.id = stored.getId();
        user.name = stored.getName();
        return user;
    }

    /**
     * Shows the price switch when the config allows charging, and shows the price editor only when
     * that switch is also on.
     */
    private void refreshPriceSwitch() {
        boolean canCharge = mConfig != null && mConfig.canCharge;
        mBtnPriceSwitch.setVisibility(canCharge ? View.VISIBLE : View.GONE);
        updatePriceVisibility(canCharge && mBtnPriceSwitch.isSwitchOn());
    }

    /**
     * Hiding the row does not clear the remembered flag, so a later setLive shows the row again
     * once it has been shown. The view is null-checked because this may run before onCreateView
     * binds it.
     */
    public void setCategoryVisible(boolean visible) {
        if (visible) {
            mCategoryVisible = visible;
        }
        if (mLiveCategory != null) {
            if (visible) {
                mLiveCategory.setVisibility(View.VISIBLE);
            } else {
                mLiveCategory.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The discount field is filled only when the live already has a discount. The stored value is
     * divided by 100 with integer division, so 1999 shows as 19.
     */
    private void updateDiscountView(boolean visible) {
        mDiscountEditor.setVisibility(visible ? View.VISIBLE : View.GONE);
        mDiscountEditor.setDescriptionHint(com.dorvinia.lizhifm.livebusiness.R.string.read_or_write_live_info_discount_hint);
        if (mMyLive != null && mMyLive.hasDiscount()) {
            mDiscountEditor.setDescription(String.valueOf(mMyLive.getDiscountPrice() / 100));
        }
    }

    /**
     * Null or empty URLs are ignored, leaving the current cover in place.
     */
    public void loadCover(String url) {
        if (!StringUtils.isNullOrEmpty(url)) {
            LZImageLoader.getInstance().displayImage(url, mCoverImage);
        }
    }

    /**
     * 设置通知粉丝开关状态
     */
    public void setNotifySwitch(boolean on) {
        mBtnNotifySwitch.setSwitchStyles(on);
        // Only turning on queries the presenter; its answer comes back in showCountDownDialog or
        // showSendNotifyDialog.
        if (on) {
            mFansNotifyPresenter.requestFansNotifyState();
        }
    }

    public boolean isNotifySwitchOn() {
        return mBtnNotifySwitch.isSwitchOn();
    }

    public CommonUseLiveTag getSelectedTag() {
        return mSelectedTag;
    }

    public String getProgramTitle() {
        return mEditProgramTitle.getEditString();
    }

    /**
     * Returns the value kept in LiveParamters, not anything read from mCoverImage, so loadCover on
     * its own does not change it.
     */
    public String getCoverUrl() {
        return LiveParamters.getCoverUrl();
    }

    /**
     * Empty input yields 0. Text that does not parse, such as "12a" or a value beyond int range,
     * is logged and also yields 0.
     */
    public int getPriceValue() {
        int price = 0;
        try {
            String text = mPriceEditor.getEditString().trim();
            if (!StringUtils.isNullOrEmpty(text)) {
                price = Integer.parseInt(text);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return price;
    }

    /**
     * Unlike getPriceValue there is no empty check, so blank text reaches parseInt, fails, is
     * logged and returns 0.
     */
    public int getDiscountValue() {
        int discount = 0;
        try {
            final String text = mDiscountEditor.getEditString().trim();
            discount = Integer.parseInt(text);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return discount;
    }

    /**
     * Valid when charging is not offered, when the switch is off, or when a positive whole price
     * was entered; for example, the switch on with "0" is invalid.
     */
    public boolean isPriceValid() {
        return mBtnPriceSwitch.getVisibility() != View.VISIBLE || !mBtnPriceSwitch.isSwitchOn() || getPriceValue() > 0;
    }

    /**
     * Because && binds tighter than ||, this reads: price invalid, or no discount, or 0 < discount
     * <= price. For example, price 10 with discount 10 passes, and discount 11 fails. An invalid
     * price passes here so that the price check reports the problem.
     */
    public boolean isDiscountValid() {
        return !isPriceValid() || !hasDiscount() || getDiscountValue() > 0 && getDiscountValue() <= getPriceValue();
    }

    public boolean hasDiscount() {
        return !StringUtils.isNullOrEmpty(mDiscountEditor.getEditString().trim());
    }

    /**
     * An empty or unparsable discount counts as 0, so any positive price makes this true.
     */
    public boolean isDiscountBelowPrice() {
        return getDiscountValue() < getPriceValue();
    }

    @Override
    public void onCommonUsedTagList(List<CommonUseLiveTag> mCommonUseTags, String scrollParam) {

    }

    /**
     * Joins the names of the selected tags, each followed by a space, so tags A and B show as "A B
     * ". A null list leaves the text unchanged.
     */
    @Override
    public void onLiveTagList(List<LiveTag> liveTags) {
        if (mTvLiveCategory != null && liveTags != null) {
            StringBuilder builder = new StringBuilder();
            for (LiveTag tag : liveTags) {
                if (tag != null && tag.selected) {
                    builder.append(tag.name).append(" ");
                }
            }
            mTvLiveCategory.setText(builder);
        }
    }

    /**
     * Reloads the full tag list so the category text matches the latest selection.
     */
    @Override
    public void renderMoreTag() {
        mLiveTagPresenter.getLiveTagList();
    }

    /**
     * The view is null-checked because the presenter may answer after the views have been unbound.
     */
    @Override
    public void onGetPreLiveLiveTagList(List<CommonUseLiveTag> list) {
        if (mLiveTagView != null) {
            mLiveTagView.setHistoryList(list);
        }
    }

    @Override
    public void hideCommonUsedTag() {

    }

    /**
     * Dims the title and hides the switch while a countdown is in effect; a countdown starts only
     * on success, measured in seconds from the response.
     */
    @Override
    public void showCountDownDialog(boolean success, LZLiveBusinessPtlbuf.ResponseFansNotifyState responseFansNotifyState) {
        mBtnNotifySwitch.setButtonTitleColor(getResources().getColor(com.dorvinia.lizhifm.livebusiness.R.color.color_4cffffff));
        mBtnNotifySwitch.setButtonText2Color(getResources().getColor(com.dorvinia.lizhifm.livebusiness.R.color.color_ffffff));
        mBtnNotifySwitch.setButtonVisibilty(View.GONE);
        if (success) {
            startCountDown(responseFansNotifyState.getCountDown());
        }
    }

    /**
     * Counts down in one-second ticks; a value of 90 gives a 90000 ms timer. Each tick shows the
     * remaining whole seconds, and the finish step restores the title colour and the switch.
     */
    private void startCountDown(int countDown) {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = new CountDownTimer(1000 * countDown, 1000L) {
            @Override
            public void onTick(long millsLeft) {
                // Ticks can arrive after the fragment detaches, so the text is updated only while
                // a context exists.
                if (getContext() != null) {
                    final String countDownText = String.format(
                            getContext().getString(com.dorvinia.lizhifm.livebusiness.R.string.countdown_notity_tips),
                            TimerUtil.formatSeconds((int) (millsLeft / 1000)));
                    mBtnNotifySwitch.setButtonText2(countDownText);
                }
            }

            @Override
            public void onFinish() {
                mBtnNotifySwitch.setButtonText2(null);
                mBtnNotifySwitch.setButtonTitleColor(getResources().getColor(com.dorvinia.lizhifm.livebusiness.R.color.color_ffffff));
                mBtnNotifySwitch.setButtonVisibilty(View.VISIBLE);
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Clears any countdown text and shows the switch again at its normal title colour.
     */
    @Override
    public void showSendNotifyDialog(LZLiveBusinessPtlbuf.ResponseFansNotifyState responseFansNotifyState) {
        if (mBtnNotifySwitch != null) {
            mBtnNotifySwitch.setButtonText2(null);
            mBtnNotifySwitch.setButtonTitleColor(getResources().getColor(com.dorvinia.lizhifm.livebusiness.R.color.color_ffffff));
            mBtnNotifySwitch.setButtonVisibilty(View.VISIBLE);
        }
    }

    /**
     * Must be set for the cover and time clicks and the paid-live events to reach the host; with
     * no listener they are dropped.
     */
    public void setListener(OnWriteFragmentListener listener) {
        mListener = listener;
    }

    public void hideKeyboard() {
        mEditProgramTitle.hideSoftKeyboard();
        // Moving focus to the scroll view takes it away from the title field after the keyboard
        // closes.
        mParentScroll.requestFocus();
    }

    /**
     * Shows or hides the price editor. When shown, it refreshes the hint and pre-fills the stored
     * price divided by 100, so 500 becomes 5. It then updates the discount field and tells the
     * listener.
     */
    private void updatePriceVisibility(boolean visible) {
        mPriceEditor.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            setPriceHint(mConfig != null ? mConfig.chargeGuideText : null);
            if (mMyLive != null) {
                setPriceDescription(mMyLive.getPrice() / 100);
            }
        }

        // With a live present, the discount row follows whether that live has a discount, whatever
        // the price visibility; without one, it follows the price editor.
        updateDiscountView(mMyLive != null ? mMyLive.hasDiscount() : visible);

        if (mListener != null) {
            mListener.onPayLiveChanged(visible);
        }
    }

    /**
     * Unlike isPriceValid, this ignores the switch's visibility, so an existing live with the
     * switch still on counts as paid even while the switch is hidden.
     */
    public boolean isPayLive() {
        return mConfig != null && mConfig.canCharge && mBtnPriceSwitch.isSwitchOn();
    }

    /**
     * Zero or a negative price clears the description so the hint shows instead.
     */
    private void setPriceDescription(int price) {
        mPriceEditor.setDescription(price > 0 ? "" + price : null);
    }

    /**
     * Falls back to the built-in hint when the config gives none or an empty one.
     */
    private void setPriceHint(String hint) {
        if (StringUtils.isNullOrEmpty(hint)) {
            hint = getString(com.dorvinia.lizhifm.livebusiness.R.string.write_live_price_edit_hint);
        }
        mPriceEditor.setDescriptionHint(hint);
        mPriceEditor.setInputType(8195);
    }
}
