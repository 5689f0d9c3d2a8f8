/*
 * Extends the RxLifecycle provider contract so that an implementer also hands out a StatusHolder
 * and a lifecycle transformer.
 */
package com.dorvinia.lizhifm.sdk.platformtools.model;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface ILifecycleListener<E> extends LifecycleProvider<E> {
    StatusHolder getLifecycleObservable();
    LifecycleTransformer<E> getLifecycleTransformer();
}
