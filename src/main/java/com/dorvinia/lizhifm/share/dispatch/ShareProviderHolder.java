/*
 * Holds one share provider for the whole process, with a reference count that controls when the
 * provider is dropped; peeking never changes the count.
 */
package com.dorvinia.lizhifm.share.dispatch;

import com.dorvinia.lizhifm.share.ShareViewAndDataProvider;

public class ShareProviderHolder {
    private static ShareProviderHolder instance = null;

    private ShareViewAndDataProvider provider;

    // 最最最重要的是保证在所有引用都释放完成后，设provider=null,否则逻辑错误
    private int refCount;

    private ShareProviderHolder() {
    }

    public static ShareProviderHolder getInstance() {
        if (instance == null) {
            synchronized (ShareProviderHolder.class) {
                if (instance == null) {
                    instance = new ShareProviderHolder();
                }
            }
        }
        return instance;
    }

    public void setProvider(ShareViewAndDataProvider provider) {
        this.provider = provider;
    }

    /**
     * Returns the provider held before the decrement, so the last taker still gets it; e.g. one
     * counted borrow then a take goes from 1 to 0 and empties the slot, and a take with no borrow
     * goes to -1 and empties it too.
     */
    public ShareViewAndDataProvider takeProvider() {
        ShareViewAndDataProvider provider = this.provider;
        decrementRefCount();
        if (refCount <= 0) {
            this.provider = null;
        }
        return provider;
    }

    /**
     * 仅窥视不增减引用
     */
    public ShareViewAndDataProvider peekProvider() {
        return provider;
    }

    /**
     * Only a true flag counts the borrow; false hands out the same provider uncounted.
     */
    public ShareViewAndDataProvider borrowProvider(boolean isCheckRef) {
        if (isCheckRef) {
            incrementRefCount();
        }
        return provider;
    }

    private void incrementRefCount() {
        refCount++;
    }

    private void decrementRefCount() {
        refCount--;
    }

    public boolean hasReferences() {
        return refCount > 0;
    }
}
