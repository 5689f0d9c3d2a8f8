/*
 * Registers the host module with the component router: onCreate puts the route host "host" into
 * RouterNavigator and binds five host service interfaces to their implementations in
 * RouterServiceRegistry, and onStop removes the same host and the same five interface keys. Other
 * modules look these services up by interface class, so each key added in onCreate needs its
 * matching removal in onStop.
 */
package com.dorvinia.lizhifm.applike;

import com.dorvinia.lizhifm.common.base.router.RouterNavigator;
import com.dorvinia.lizhifm.common.base.router.RouterServiceRegistry;
import com.dorvinia.lizhifm.common.base.router.provider.host.IActionService;
import com.dorvinia.lizhifm.common.base.router.provider.host.IHostModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.host.IHostModuleService;
import com.dorvinia.lizhifm.common.base.router.provider.host.ILiveImageLoaderService;
import com.dorvinia.lizhifm.common.base.router.provider.host.ILzAppMgrService;
import com.dorvinia.lizhifm.page.json.model.element.ActionEngine;
import com.luojilab.component.componentlib.applicationlike.IApplicationLike;

/**
 * Component entry point of the host app, registered by name from AppShell before the other
 * modules: its route host and the host services that the other modules and LocalDbManager read
 * through ModuleServiceUtil.
 */
public class HostAppLike implements IApplicationLike {

    private static final String host = "host";

    /**
     * Both registries are fetched once, when this object is built; onCreate and onStop then act on
     * these held references.
     */
    private RouterNavigator routerNav = RouterNavigator.getInstance();

    private RouterServiceRegistry routerService = RouterServiceRegistry.getInstance();

    @Override
    public void onCreate() {
        routerNav.register(host);
        routerService.register(IHostModuleService.class, new HostModuleServiceImpl());
        routerService.register(IHostModuleDBService.class, new HostModuleDBServiceImpl());
        routerService.register(ILzAppMgrService.class, new LzAppMgrServiceImpl());
        routerService.register(ILiveImageLoaderService.class, new LiveImageLoaderServiceImpl());
        // Unlike the four services above, which are new objects, this registers the object that
        // ActionEngine.getInstance() returns.
        routerService.register(IActionService.class, ActionEngine.getInstance());
    }

    @Override
    public void onStop() {
        // Undoes onCreate key by key. Services are removed by interface class, so the instances
        // themselves need not be kept.
        routerNav.unregister(host);
        routerService.unregister(IHostModuleService.class);
        routerService.unregister(IHostModuleDBService.class);
        routerService.unregister(ILzAppMgrService.class);
        routerService.unregister(ILiveImageLoaderService.class);
        routerService.unregister(IActionService.class);
    }
}
