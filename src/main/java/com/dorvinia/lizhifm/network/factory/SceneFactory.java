/*
 * Holds no state; create returns a new, empty instance on each call.
 */
package com.dorvinia.lizhifm.network.factory;

public class SceneFactory {

    public static SceneFactory create() {
        return new SceneFactory();
    }
}
