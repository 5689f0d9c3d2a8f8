/*
 * Binds MyLiveStudioActivity's views. The constructor looks up ten views in source by id and
 * stores each one in the matching activity field, with type checks where a class is given, and
 * unbind sets all ten back to null. No click listeners are attached here, so the binding holds
 * only the activity reference.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.comment.views.LiveChatContainerView;
import com.dorvinia.lizhifm.livebusiness.common.views.H5ContainerFrameLayout;
import com.dorvinia.lizhifm.livebusiness.common.views.MyLiveStudioEditor;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.EnterLiveRoomNoticeView;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.HotLittleRocketLayout;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.LuckBagMsgNoticeView;
import com.dorvinia.lizhifm.livebusiness.mylive.views.widget.LiveTaskInfoCardView;

public class MyLiveStudioActivity_ViewBinding implements Unbinder {
    /**
     * This is null once unbind has run, and that null is how a repeated unbind is detected.
     */
    private MyLiveStudioActivity target;

    @UiThread
    public MyLiveStudioActivity_ViewBinding(MyLiveStudioActivity target, View source) {
        // Each lookup throws if its id is missing or the view has the wrong class, so a layout
        // that lacks any of these views fails here instead of at first use; the quoted text only
        // names the field in that error.
        this.target = target;
        target.mTopPanelContainer = Utils.findRequiredViewAsType(source, R.id.live_top_panel_container, "field \'mTopPanelContainer\'", LinearLayout.class);
        target.mMyLiveStudioEditor = Utils.findRequiredViewAsType(source, R.id.my_live_studio_editor, "field \'mMyLiveStudioEditor\'", MyLiveStudioEditor.class);
        target.mHotLittleRocketLayout = Utils.findRequiredViewAsType(source, R.id.littlerocket, "field \'mHotLittleRocketLayout\'", HotLittleRocketLayout.class);
        target.mChatContainer = Utils.findRequiredViewAsType(source, R.id.live_studio_main_chat_container, "field \'mChatContainer\'", LiveChatContainerView.class);
        // mAsmrHeightView is taken as a plain View, so no class check is made for it.
        target.mAsmrHeightView = Utils.findRequiredView(source, R.id.asmr_height, "field \'mAsmrHeightView\'");
        target.mEnterLiveRoomNoticeView = Utils.findRequiredViewAsType(source, R.id.view_enter_room, "field \'mEnterLiveRoomNoticeView\'", EnterLiveRoomNoticeView.class);
        target.mLuckBagMsgNoticeView = Utils.findRequiredViewAsType(source, R.id.view_luck_msg_bag, "field \'mLuckBagMsgNoticeView\'", LuckBagMsgNoticeView.class);
        target.mLiveRoomBgImageView = Utils.findRequiredViewAsType(source, R.id.liveRoomBg, "field \'mLiveRoomBgImageView\'", ImageView.class);
        target.mH5Container = Utils.findRequiredViewAsType(source, R.id.live_h5_container, "field \'mH5Container\'", H5ContainerFrameLayout.class);
        target.mLiveTaskInfoCardView = Utils.findRequiredViewAsType(source, R.id.view_mylive_taskcard, "field \'mLiveTaskInfoCardView\'", LiveTaskInfoCardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyLiveStudioActivity target = this.target;
        // Unbinding twice throws IllegalStateException.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTopPanelContainer = null;
            target.mMyLiveStudioEditor = null;
            target.mHotLittleRocketLayout = null;
            target.mChatContainer = null;
            target.mAsmrHeightView = null;
            target.mEnterLiveRoomNoticeView = null;
            target.mLuckBagMsgNoticeView = null;
            target.mLiveRoomBgImageView = null;
            target.mH5Container = null;
            target.mLiveTaskInfoCardView = null;
        }
    }
}
