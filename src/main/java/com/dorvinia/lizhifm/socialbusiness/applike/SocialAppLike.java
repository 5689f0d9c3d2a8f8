/*
 * Registers the social module with the app's component router when the module starts and removes
 * it when it stops. onCreate registers the "social" host with the navigator and binds four service
 * interfaces to newly built implementation objects in the service registry. onStop unregisters the
 * same host and the same four interfaces, so the two lists must be kept in step. Both registries
 * are singletons fetched when this object is constructed and held in fields.
 */
package com.dorvinia.lizhifm.socialbusiness.applike;

import com.luojilab.component.componentlib.applicationlike.IApplicationLike;
import com.dorvinia.lizhifm.common.base.router.RouterNavigator;
import com.dorvinia.lizhifm.common.base.router.RouterServiceRegistry;
import com.dorvinia.lizhifm.common.base.router.provider.follow.IFollowModuleService;
import com.dorvinia.lizhifm.common.base.router.provider.social.IRYMessageUtilService;
import com.dorvinia.lizhifm.common.base.router.provider.social.ISocialModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.social.ISocialModuleService;
import com.dorvinia.lizhifm.socialbusiness.common.service.RYMessageUtilServiceImpl;
import com.dorvinia.lizhifm.socialbusiness.common.service.SocialModuleDBServiceImpl;
import com.dorvinia.lizhifm.socialbusiness.common.service.SocialModuleServiceImpl;
import com.dorvinia.lizhifm.socialbusiness.message.service.FollowModuleServiceImpl;

public class SocialAppLike implements IApplicationLike {

    /**
     * One constant serves as the key for both register and unregister, so the two calls always
     * name the same host.
     */
    private static final String host = "social";

    private RouterNavigator routerNav = RouterNavigator.getInstance();

    private RouterServiceRegistry routerService = RouterServiceRegistry.getInstance();

    @Override
    public void onCreate() {

       // Any interface bound here needs a matching unregister call in onStop, or it stays bound
       // after the module stops.
       routerNav.register(host);
       routerService.register(IFollowModuleService.class, new FollowModuleServiceImpl());
       routerService.register(ISocialModuleDBService.class, new SocialModuleDBServiceImpl());
       routerService.register(IRYMessageUtilService.class,new RYMessageUtilServiceImpl());
       routerService.register(ISocialModuleService.class,new SocialModuleServiceImpl());
    }

    @Override
    public void onStop() {
        // Services are removed by interface class alone; this class keeps no reference to the
        // instances it created in onCreate.
        routerNav.unregister(host);
        routerService.unregister(IFollowModuleService.class);
        routerService.unregister(ISocialModuleDBService.class);
        routerService.unregister(IRYMessageUtilService.class);
        routerService.unregister(ISocialModuleService.class);
    }
}
