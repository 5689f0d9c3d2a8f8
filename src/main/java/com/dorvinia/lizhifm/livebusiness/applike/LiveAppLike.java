package com.dorvinia.lizhifm.livebusiness.applike;

import com.dorvinia.lizhifm.common.base.router.RouterNavigator;
import com.dorvinia.lizhifm.common.base.router.RouterServiceRegistry;
import com.dorvinia.lizhifm.common.base.router.provider.live.db.ILiveModuleDBService;
import com.luojilab.component.componentlib.applicationlike.IApplicationLike;

/**
 * Component entry point of the live module, registered by name from AppShell: its route host and
 * the live services that the other modules and LocalDbManager read through ModuleServiceUtil.
 */
public class LiveAppLike implements IApplicationLike {

    private static final String host = "live";

    private RouterNavigator routerNav = RouterNavigator.getInstance();

    private RouterServiceRegistry routerService = RouterServiceRegistry.getInstance();

    @Override
    public void onCreate() {
        routerNav.register(host);
        routerService.register(ILiveModuleDBService.class, new LiveModuleDBServiceImpl());
    }

    @Override
    public void onStop() {
        routerNav.unregister(host);
        routerService.unregister(ILiveModuleDBService.class);
    }
}
