/*
 * Looks up module service implementations in the component Router and keeps them in static final
 * fields, grouped into one holder class each for host, live and social services. Every field goes
 * through getService, which keys the lookup by the interface's simple name, so that key must match
 * the one the registering module used. Once a holder is loaded its fields never change, so a later
 * register or unregister is not seen through it.
 */
package com.dorvinia.lizhifm.common.base.router;

import com.dorvinia.lizhifm.common.base.router.provider.host.IActionService;
import com.dorvinia.lizhifm.common.base.router.provider.host.IHostModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.host.IMomentsCacheService;
import com.dorvinia.lizhifm.common.base.router.provider.host.ILiveImageLoaderService;
import com.dorvinia.lizhifm.common.base.router.provider.live.ILiveJsFuntionService;
import com.dorvinia.lizhifm.common.base.router.provider.live.ILiveModuleService;
import com.dorvinia.lizhifm.common.base.router.provider.live.IMyLiveModuleService;
import com.dorvinia.lizhifm.common.base.router.provider.host.ILzAppMgrService;
import com.dorvinia.lizhifm.common.base.router.provider.host.IHostModuleService;
import com.dorvinia.lizhifm.common.base.router.provider.live.ILiveCommonModuleService;
import com.dorvinia.lizhifm.common.base.router.provider.live.ILivePlayerService;
import com.dorvinia.lizhifm.common.base.router.provider.live.db.ILiveModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.social.IRYMessageUtilService;
import com.dorvinia.lizhifm.common.base.router.provider.social.ISocialModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.social.ISocialModuleService;
import com.luojilab.component.componentlib.router.Router;

/**
 * The services each module registers with the component router when its AppLike is created, keyed
 * by the simple name of the service interface. Each group reads its services once, when it is
 * first used, so the modules must be registered before then; a service no module registered is
 * null.
 */
public class ModuleServiceUtil {

    /**
     * Host-module services; the JVM runs all six initializers together the first time any field of
     * this class is read, so touching one field resolves them all.
     */
    public static class HostService {
        /**
         * A null lookup casts to null, but an object of another type under this name throws
         * ClassCastException during class initialization, after which this holder cannot be loaded
         * again for the rest of the process.
         */
        public static final IHostModuleDBService dbService = (IHostModuleDBService) getService(IHostModuleDBService.class);
        public static final IHostModuleService hostModule = (IHostModuleService) getService(IHostModuleService.class);
        public static final ILzAppMgrService appService = (ILzAppMgrService) getService(ILzAppMgrService.class);
        public static final IActionService actionService = (IActionService) getService(IActionService.class);
        public static final IMomentsCacheService momentsCacheService = (IMomentsCacheService) getService(IMomentsCacheService.class);
        public static final ILiveImageLoaderService liveImageLoaderService = (ILiveImageLoaderService) getService(ILiveImageLoaderService.class);
    }

    /**
     * Live-module services, resolved together on first use of this class; field names do not
     * follow the interface names, e.g. liveModuleService holds ILiveCommonModuleService while
     * module holds ILiveModuleService.
     */
    public static class LiveService {
        public static final ILiveModuleDBService dbService = (ILiveModuleDBService) getService(ILiveModuleDBService.class);
        public static final ILiveCommonModuleService liveModuleService = (ILiveCommonModuleService) getService(ILiveCommonModuleService.class);
        public static final ILivePlayerService livePlayerService = (ILivePlayerService) getService(ILivePlayerService.class);
        public static final IMyLiveModuleService myLiveStudioService = (IMyLiveModuleService) getService(IMyLiveModuleService.class);
        public static final ILiveModuleService module = (ILiveModuleService) getService(ILiveModuleService.class);
        public static final ILiveJsFuntionService jsFunctionService = (ILiveJsFuntionService) getService(ILiveJsFuntionService.class);
    }

    /**
     * Social-module services; loading this holder does not load the host or live holders, so each
     * family is resolved only when its own holder is first read.
     */
    public static class SocialService {
        public static final ISocialModuleDBService dbService = (ISocialModuleDBService) getService(ISocialModuleDBService.class);
        public static final ISocialModuleService socialModuleService = (ISocialModuleService) getService(ISocialModuleService.class);
        public static final IRYMessageUtilService ryMessageUtilService = (IRYMessageUtilService) getService(IRYMessageUtilService.class);
    }

    /**
     * Returns whatever the Router holds under the interface's simple name, unchecked and possibly
     * null; for example IActionService.class gives the key "IActionService". The typed cast is
     * left to each field.
     */
    private static Object getService(Class<?> service) {
        return Router.getInstance().getService(service.getSimpleName());
    }
}
