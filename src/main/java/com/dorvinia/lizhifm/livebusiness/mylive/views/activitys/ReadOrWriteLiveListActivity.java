/*
 * Publishes a new live from the form the hosted fragment holds. onCreate adds or recovers that
 * fragment, registers for op 4654 replies and wires the start button to startLive. startLive
 * checks the input, builds the pubLive message and sends a PubLiveScene. end() accepts only the
 * reply to that scene, then either opens the studio or shows a toast. The listener added in
 * onCreate is removed again in onDestroy.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.mylive.bean.CommonUseLiveTag;
import com.dorvinia.lizhifm.livebusiness.mylive.models.bean.MyLive;
import com.dorvinia.lizhifm.livebusiness.mylive.models.bean.OpenLiveConfig;
import com.dorvinia.lizhifm.livebusiness.mylive.models.network.scenes.PubLiveScene;
import com.dorvinia.lizhifm.livebusiness.mylive.views.fragments.WriteLiveInfoFragment;
import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;

/**
 * The anchor prepares a live on the prepare page (WriteLiveInfoFragment); start checks the title
 * and price, publishes the live (op 4654), keeps its id as the live being broadcast and opens the
 * studio with it and its push stream.
 */
public class ReadOrWriteLiveListActivity extends BaseActivity implements ITNetSceneEnd, WriteLiveInfoFragment.OnWriteFragmentListener {

    /**
     * Extra keys written by intentFor and read back in onCreate to build the fragment.
     */
    public static final String KEY_LIVE = "key_live";
    public static final String KEY_CONFIG = "key_config";

    private WriteLiveInfoFragment mFragment;
    private PubLiveScene mPubLiveScene;
    /**
     * Trimmed title kept from startLive so end() can pass it to the studio page.
     */
    private String mTitle;

    /**
     * The live goes in as a Parcelable and the config as a Serializable, matching the two getters
     * used in onCreate.
     */
    public static Intent intentFor(Context context, MyLive live, OpenLiveConfig config) {
        return new Intent(context, ReadOrWriteLiveListActivity.class).putExtra(KEY_LIVE, live).putExtra(KEY_CONFIG, config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_or_write_live);
        // A null bundle means a first creation, so the fragment is built and added. After
        // recreation the fragment manager has already restored it; adding again would stack a
        // second copy in the container.
        if (savedInstanceState == null) {
            mFragment = WriteLiveInfoFragment.newInstance((MyLive) getIntent().getParcelableExtra(KEY_LIVE),
                    (OpenLiveConfig) getIntent().getSerializableExtra(KEY_CONFIG));
            // commitNow adds the fragment at once, so it is attached before its listener is set
            // below.
            getSupportFragmentManager().beginTransaction().add(R.id.read_or_write_live_container, mFragment).commitNow();
        } else {
            mFragment = (WriteLiveInfoFragment) getSupportFragmentManager().findFragmentById(R.id.read_or_write_live_container);
        }
        // A restored fragment is a new instance, so the listener is set on both paths.
        mFragment.setListener(this);
        // The listener is keyed by op, so it hears every 4654 reply; end() filters by scene.
        NetCoreManager.getCore().addNetSceneEndListener(4654, this);
        findViewById(R.id.read_or_write_live_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLive();
            }
        });
    }

    /**
     * A title is needed; a paid live needs a price above 0 and a discount not above it.
     */
    void startLive() {
        // Trimming makes a title of only spaces count as empty.
        mTitle = mFragment.getProgramTitle().trim();
        if (mTitle.isEmpty()) {
            ToastUtils.showToast(this, R.string.read_or_write_live_title_empty);
            return;
        }
        if (!mFragment.isPriceValid() || !mFragment.isDiscountValid()) {
            ToastUtils.showToast(this, R.string.read_or_write_live_price_invalid);
            return;
        }
        long now = System.currentTimeMillis();
        LZModelsPtlbuf.pubLive.Builder live = LZModelsPtlbuf.pubLive.newBuilder().setName(mTitle)
                .setJockey(SessionManager.getInstance().getUserId()).setStartTime(now).setEndTime(now + 2 * 3600 * 1000L);
        if (mFragment.isPayLive()) {
            // The entered price is multiplied by 100 before sending; a price of 5 goes out as 500.
            // The discount follows the same rule and is set only on a paid live.
            live.setMoney(mFragment.getPriceValue() * 100);
            if (mFragment.hasDiscount()) {
                live.setDiscountedMoney(mFragment.getDiscountValue() * 100);
            }
        }
        CommonUseLiveTag tag = mFragment.getSelectedTag();
        if (tag != null) {
            // Only the one selected tag is sent; with no selection the list stays empty.
            live.addPubTagNames(LZModelsPtlbuf.pubLiveTag.newBuilder().setId(tag.id).setTagName(tag.name));
        }
        showProgressDialog("", true, null);
        // The scene is kept so end() can tell its reply from other 4654 replies.
        mPubLiveScene = new PubLiveScene(live.build(), 1, 0);
        NetCoreManager.getCore().send(mPubLiveScene);
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Replies to scenes sent elsewhere for the same op are ignored here, and the progress
        // dialog stays up.
        if (scene != mPubLiveScene) {
            return;
        }
        dismissProgressDialog();
        LZLiveBusinessPtlbuf.ResponsePubLive response = mPubLiveScene.getResponse();
        // Success needs errType 0 or 4, errCode below 246, a parsed reply and rcode 0. Any other
        // outcome falls to the toast.
        if ((errType == 0 || errType == 4) && errCode < 246 && response != null && response.getRcode() == 0) {
            ModuleServiceUtil.LiveService.myLiveStudioService.setPubLivingId(response.getLiveId());
            startActivity(MyLiveStudioActivity.intentFor(this, response.getLiveId(), mTitle)
                    .putExtra(MyLiveStudioActivity.KEY_MY_LIVE, new MyLive(response.getMyLive())));
            // The runnable is posted to the decor view, so it runs on the main thread after the
            // studio intent has been sent.
            getWindow().getDecorView().post(new ReadOrWriteLiveListActivity$1(this));
        } else {
            // The server's prompt text is preferred; the fixed failure string is used when there
            // is no reply or no prompt.
            ToastUtils.showToast(this, response != null && response.hasPrompt() ? response.getPrompt().getMsg()
                    : getString(R.string.read_or_write_live_failed));
        }
    }

    /** Before the page closes: the keyboard goes away. */
    void prepareFinish() {
        mFragment.hideKeyboard();
    }

    @Override
    public void onWriteFragmentCoverClick() {
    }

    @Override
    public void onWriteFragmentTimeQuantumClick() {
    }

    @Override
    public void onPayLiveChanged(boolean isPayLive) {
    }

    @Override
    protected void onDestroy() {
        // Removed before super, pairing the registration in onCreate so replies no longer reach
        // this activity.
        NetCoreManager.getCore().removeNetSceneEndListener(4654, this);
        super.onDestroy();
    }
}
