package com.dorvinia.lizhifm.share;

/**
 * A third-party platform the app shares to or signs in with, known by its platform id.
 */
public interface ThirdPlatform {

    int getId();

    /**
     * The listener told how the current share ended, or null.
     */
    OnSharedListener getOnSharedListener();

    /**
     * How a share ended on a platform; msg carries the platform's text, if any.
     */
    interface OnSharedListener {

        void onSharedSuccess(int platformId, String msg);

        void onSharedFailed(int platformId, String msg);

        void onSharedCancel(int platformId, String msg);
    }
}
