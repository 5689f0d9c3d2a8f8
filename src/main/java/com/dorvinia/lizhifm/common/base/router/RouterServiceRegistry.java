package com.dorvinia.lizhifm.common.base.router;

import com.luojilab.component.componentlib.router.Router;

/**
 * The modules' services, registered with the component Router under the simple name of their
 * interface, so one implementation per interface is held at a time (a later register replaces the
 * earlier one).
 */
public class RouterServiceRegistry {

    private static final RouterServiceRegistry instance = new RouterServiceRegistry();

    private final Router router = Router.getInstance();

    private RouterServiceRegistry() {
    }

    public static RouterServiceRegistry getInstance() {
        return instance;
    }

    public void register(Class<?> service, Object impl) {
        router.addService(service.getSimpleName(), impl);
    }

    public void unregister(Class<?> service) {
        router.removeService(service.getSimpleName());
    }

    /**
     * The registered implementation, or null when its module has not registered it (or is
     * stopped).
     */
    public <T> T getService(Class<T> service) {
        Object impl = router.getService(service.getSimpleName());
        return service.isInstance(impl) ? service.cast(impl) : null;
    }
}
