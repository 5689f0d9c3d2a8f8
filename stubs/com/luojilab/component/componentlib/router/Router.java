// Stand-in for the luojilab component library's Router (not served): the component registry and
// the service registry, keyed by name, as the library offers them.
package com.luojilab.component.componentlib.router;

import android.text.TextUtils;

import com.luojilab.component.componentlib.applicationlike.IApplicationLike;

import java.util.HashMap;

/**
 * registerComponent builds a component by class name through its no-argument constructor and
 * calls its onCreate once; a name already registered, an empty name or a class that can't be
 * built is skipped (the failure is printed). Services are held by name until removed.
 */
public class Router {

    private static volatile Router instance;

    private static final HashMap<String, IApplicationLike> components = new HashMap<String, IApplicationLike>();

    private final HashMap<String, Object> services = new HashMap<String, Object>();

    private Router() {
    }

    public static Router getInstance() {
        if (instance == null) {
            synchronized (Router.class) {
                if (instance == null) {
                    instance = new Router();
                }
            }
        }
        return instance;
    }

    public synchronized void addService(String serviceName, Object serviceImpl) {
        if (serviceName == null || serviceImpl == null) {
            return;
        }
        services.put(serviceName, serviceImpl);
    }

    public synchronized Object getService(String serviceName) {
        if (serviceName == null) {
            return null;
        }
        return services.get(serviceName);
    }

    public synchronized void removeService(String serviceName) {
        if (serviceName == null) {
            return;
        }
        services.remove(serviceName);
    }

    public static void registerComponent(String classname) {
        if (TextUtils.isEmpty(classname)) {
            return;
        }
        synchronized (components) {
            if (components.containsKey(classname)) {
                return;
            }
        }
        try {
            Class<?> clazz = Class.forName(classname);
            IApplicationLike applicationLike = (IApplicationLike) clazz.newInstance();
            applicationLike.onCreate();
            synchronized (components) {
                components.put(classname, applicationLike);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static void unregisterComponent(String classname) {
        if (TextUtils.isEmpty(classname)) {
            return;
        }
        IApplicationLike applicationLike;
        synchronized (components) {
            applicationLike = components.remove(classname);
        }
        if (applicationLike != null) {
            applicationLike.onStop();
        }
    }
}
