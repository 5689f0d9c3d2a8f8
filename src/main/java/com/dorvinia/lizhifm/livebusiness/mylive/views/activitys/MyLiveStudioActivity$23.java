/*
 * Runnable that opens the share panel for the live room, but only while mCanShare is set. It asks
 * the share presenter for share info for the current live id, builds a data provider from the
 * activity and mLive, gives it the mShareInfo held at that moment, and shows the platforms the
 * host module lists.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.views.activitys;

import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.common.managers.share.ShareManager;
import com.dorvinia.lizhifm.livebusiness.common.views.share.LiveShareDataProvider;

class MyLiveStudioActivity$23 implements Runnable {
    final MyLiveStudioActivity this$0;

    MyLiveStudioActivity$23(MyLiveStudioActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void run() {
        if(this.this$0.mCanShare) {
            this.this$0.mSharePresenter.requestShareInfo(this.this$0.getLiveId());
            LiveShareDataProvider provider = new LiveShareDataProvider(this.this$0, this.this$0.mLive);
            // The field is set to the ShareManager singleton each time sharing runs, so the
            // activity refers to that instance afterwards.
            this.this$0.mShareManager = ShareManager.getInstance();
            provider.setShareInfo(this.this$0.mShareInfo);
            this.this$0.mShareManager.share(this.this$0, ModuleServiceUtil.HostService.hostModule.getShareListAbTestPlatforms(false), provider, true);
        }

    }
}
