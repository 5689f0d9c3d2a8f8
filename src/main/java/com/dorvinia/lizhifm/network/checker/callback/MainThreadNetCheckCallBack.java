package com.dorvinia.lizhifm.network.checker.callback;

/**
 * 回调主线程实现
 */
public abstract class MainThreadNetCheckCallBack implements NetCheckCallBack {

}
