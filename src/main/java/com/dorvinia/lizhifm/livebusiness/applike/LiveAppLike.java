/*
 * Pairs the live module's start and stop. onCreate registers the "live" route host and one new
 * implementation for each of six service interfaces. onStop unregisters that same host and all six
 * interfaces, so the two lists must be changed together.
 */
package com.dorvinia.lizhifm.livebusiness.applike;

import com.dorvinia.lizhifm.common.base.router.RouterNavigator;
import com.dorvinia.lizhifm.common.base.router.RouterServiceRegistry;
import com.dorvinia.lizhifm.common.base.router.provider.live.ILiveCommonModuleService;
import com.dorvinia.lizhifm.common.base.router.provider.live.ILiveJsFuntionService;
import com.dorvinia.lizhifm.common.base.router.provider.live.ILiveModuleService;
import com.dorvinia.lizhifm.common.base.router.provider.live.ILivePlayerService;
import com.dorvinia.lizhifm.common.base.router.provider.live.IMyLiveModuleService;
import com.dorvinia.lizhifm.common.base.router.provider.live.db.ILiveModuleDBService;
import com.luojilab.component.componentlib.applicationlike.IApplicationLike;

/**
 * Component entry point of the live module, registered by name from AppShell: its route host and
 * the live services that the other modules and LocalDbManager read through ModuleServiceUtil.
 */
public class LiveAppLike implements IApplicationLike {

    /**
     * The same name is used to register and unregister, so the two calls always match.
     */
    private static final String host = "live";

    /**
     * Both registries are shared singletons, fetched once when this object is created.
     */
    private RouterNavigator routerNav = RouterNavigator.getInstance();

    private RouterServiceRegistry routerService = RouterServiceRegistry.getInstance();

    @Override
    public void onCreate() {
        routerNav.register(host);
        // Each onCreate registers fresh service objects, so state held by an earlier set of
        // services is not carried over.
        routerService.register(ILiveModuleDBService.class, new LiveModuleDBServiceImpl());
        routerService.register(ILiveCommonModuleService.class, new LiveCommonModuleServiceImpl());
        routerService.register(ILivePlayerService.class, new LivePlayerServiceImpl());
        routerService.register(ILiveModuleService.class, new LiveModuleServiceImpl());
        routerService.register(IMyLiveModuleService.class, new MyLiveModuleServiceImpl());
        routerService.register(ILiveJsFuntionService.class, new LiveJsFuntionServiceImpl());
    }

    @Override
    public void onStop() {
        // Every interface registered in onCreate is removed here. One left out would stay
        // registered after the module stops.
        routerNav.unregister(host);
        routerService.unregister(ILiveModuleDBService.class);
        routerService.unregister(ILiveCommonModuleService.class);
        routerService.unregister(ILivePlayerService.class);
        routerService.unregister(ILiveModuleService.class);
        routerService.unregister(IMyLiveModuleService.class);
        routerService.unregister(ILiveJsFuntionService.class);
    }
}
