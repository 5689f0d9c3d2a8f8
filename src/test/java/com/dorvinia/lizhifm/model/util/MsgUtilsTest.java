package com.dorvinia.lizhifm.model.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.model.OrderMessage;
import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.pay.order.modle.EventPaySuc;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * J20: a server message handed to MsgUtils reaches the handler of its type, which stores what it
 * carries and tells its listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgUtilsTest {

    private BackendStandIn server;
    private SessionDBHelper session;
    private final List<EventPaySuc> paid = new ArrayList<>();

    // Each test starts the app again in the same process; the IM manager registers with EventBus
    // once per start, as a process would.
    @After
    public void forgetImManager() {
        EventBus.getDefault().unregister(RongYunManager.getInstance());
    }

    @Before
    public void signIn() throws Exception {
        server = CoreServiceRig.startServerAndApp();
        CoreServiceRig.signIn("86-13800000090", "password-digest");
        session = LizhiCore.getAccountStorage().getSessionDBHelper();
        EventBus.getDefault().register(this);
    }

    @After
    public void signOut() {
        EventBus.getDefault().unregister(this);
        LizhiCore.logout();
        server.stop();
    }

    @Subscribe
    public void onPaySuc(EventPaySuc event) {
        paid.add(event);
    }

    private static LZModelsPtlbuf.msg message(long msgId, int type, String json) {
        return LZModelsPtlbuf.msg.newBuilder()
                .setMsgId(msgId)
                .setType(type)
                .setTime(1000)
                .setRawData(ByteString.copyFromUtf8(json))
                .build();
    }

    @Test
    public void paidOrderMessageIsStoredAndAnnouncedOnce() {
        String json = "{\"type\":1,\"content\":\"Paid\",\"order\":{\"id\":77,\"status\":2}}";

        assertTrue(MsgUtils.handleMsg(message(1L, MsgUtils.MSG_TYPE_PAYMENT, json)));
        OrderMessage stored = LizhiCore.getAccountStorage().getOrderMessageStorage().getOrderMessage(77L);
        assertEquals(1L, stored.id);
        assertEquals(2, stored.order.status);
        assertEquals("Paid", stored.content);
        assertEquals(1, paid.size());
        assertEquals(77L, paid.get(0).id);

        // the server sends it again under a new message id: the order is known, nothing happens
        MsgUtils.handleMsg(message(2L, MsgUtils.MSG_TYPE_PAYMENT, json));
        assertEquals(1, paid.size());
        assertEquals(1L, LizhiCore.getAccountStorage().getOrderMessageStorage().getOrderMessage(77L).id);
    }

    @Test
    public void unpaidOrderIsNotStoredSoItsPaidMessageStillCounts() {
        MsgUtils.handleMsg(message(3L, MsgUtils.MSG_TYPE_PAYMENT, "{\"order\":{\"id\":78,\"status\":1}}"));
        assertNull(LizhiCore.getAccountStorage().getOrderMessageStorage().getOrderMessage(78L));
        assertTrue(paid.isEmpty());

        MsgUtils.handleMsg(message(4L, MsgUtils.MSG_TYPE_PAYMENT, "{\"order\":{\"id\":78,\"status\":2}}"));
        assertEquals(4L, LizhiCore.getAccountStorage().getOrderMessageStorage().getOrderMessage(78L).id);
        assertEquals(1, paid.size());
    }

    @Test
    public void trendMessageCountsAreStoredAndItsConversationCountsAsUnread() {
        int unreadBefore = ModuleServiceUtil.SocialService.dbService.getConversationStorage().getUnreadCount();

        assertTrue(MsgUtils.handleMsg(message(5L, MsgUtils.MSG_TYPE_TREND_MESSAGE_UPDATE,
                "{\"commentMsgCount\":3,\"shareMsgCount\":2,\"likeMsgCount\":1}")));

        assertEquals(3, session.getValue(2001, 0).intValue());
        assertEquals(2, session.getValue(2002, 0).intValue());
        assertEquals(1, session.getValue(2003, 0).intValue());
        assertEquals(unreadBefore + 1,
                ModuleServiceUtil.SocialService.dbService.getConversationStorage().getUnreadCount());
    }
}
