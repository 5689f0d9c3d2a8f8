package com.dorvinia.lizhifm.common.base.router;

import com.luojilab.component.componentlib.router.ui.UIRouter;

/**
 * The page hosts of the modules, registered with the component UI router when a module starts and
 * removed when it stops.
 */
public class RouterNavigator {

    private static final RouterNavigator instance = new RouterNavigator();

    private final UIRouter uiRouter = UIRouter.getInstance();

    private RouterNavigator() {
    }

    public static RouterNavigator getInstance() {
        return instance;
    }

    public void register(String host) {
        uiRouter.registerUI(host);
    }

    public void unregister(String host) {
        uiRouter.unregisterUI(host);
    }
}
