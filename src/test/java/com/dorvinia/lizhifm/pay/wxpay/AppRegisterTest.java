/*
 * Checks that WeChat's ACTION_REFRESH_WXAPP broadcast, resolved through the manifest to
 * AppRegister, sets WechatPayHelper's private wxApi field, which starts out null. The field is
 * read by reflection before and after. The main looper is idled after sending so that the
 * broadcast is delivered to the receiver.
 */
package com.dorvinia.lizhifm.pay.wxpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dorvinia.lizhifm.pay.PayManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * WeChat's refresh broadcast reaches AppRegister through the manifest, which registers the app's
 * WeChat API again (WeChat is not installed here, so the SDK's registerApp answers false).
 */
@RunWith(RobolectricTestRunner.class)
public class AppRegisterTest {

    @Test
    public void weChatsRefreshBroadcastRegistersTheAppsWeChatApi() {
        Context app = RuntimeEnvironment.getApplication();
        WechatPayHelper helper = PayManager.getInstance().getWechatPayHelper();
        assertNull(ReflectionHelpers.getField(helper, "wxApi"));
        Intent refresh = new Intent(ConstantsAPI.ACTION_REFRESH_WXAPP);
        // The manifest's first receiver for the refresh action must be AppRegister.
        assertEquals(AppRegister.class.getName(), app.getPackageManager().queryBroadcastReceivers(refresh, 0).get(0).activityInfo.name);

        app.sendBroadcast(refresh);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(ReflectionHelpers.getField(helper, "wxApi"));
    }
}
