// Stand-in for the luojilab component library's IApplicationLike (not served): a component's entry
// point, created by Router.registerComponent.
package com.luojilab.component.componentlib.applicationlike;

/**
 * A component's lifecycle: onCreate when it is registered, onStop when it is unregistered.
 */
public interface IApplicationLike {

    void onCreate();

    void onStop();
}
