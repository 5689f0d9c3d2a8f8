/*
 * Prepares the ":player" process by loading the audio native libraries and installing a native
 * crash handler that writes into the crash directory.
 */
package com.dorvinia.lizhifm.app;

import android.app.Application;

import com.dorvinia.lizhifm.sdk.platformtools.AppConstants;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.JNICrashCapture;
import com.dorvinia.lizhifm.sdk.platformtools.NativeLibLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StoragePaths;

public class PlayerProcessDelegate extends ProcessDelegate {
	/**
	 * Must match the process name declared for the player components so the right delegate is
	 * chosen.
	 */
	public final static String processName = AppContext.getPackageName() + ":player";

	public PlayerProcessDelegate(Application application) {
		super(application);
	}

	@Override
	public void initProcess() {
		NativeLibLoader.loadLibrary("audioprocess");
		NativeLibLoader.loadLibrary("encoder");
		NativeLibLoader.loadLibrary("decoder");
		NativeLibLoader.loadLibrary("resample");
		NativeLibLoader.loadLibrary("apm-rtmpdump");

		// Installed after the libraries are loaded, with the crash directory path resolved through
		// StoragePaths.
		JNICrashCapture.initial(StoragePaths.getPath(AppConstants.crashDir, 0));
	}

	@Override
	public void releaseProcess() {
	}
}
