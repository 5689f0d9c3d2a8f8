package com.dorvinia.lizhifm.common.base.router.provider.social;

import android.support.v4.app.Fragment;

import com.dorvinia.lizhifm.common.base.models.bean.Conversation;
import com.dorvinia.lizhifm.common.base.models.bean.trend.TrendMessageUpdate;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.rxscene.SceneObservable;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;

/**
 * Describe:社交服务模块，方法就是具体的业务实现
 */
public interface ISocialModuleService extends IBaseService {


    /**
     * 同意好友请求，创建一条消息
     *
     * @param targetId
     */
    void createNewMsgWhenAcceptNewFriend(long targetId);

    /**
     * 登录用户改变监听器
     *
     * @return
     */
    SessionDBHelper.OnSessionUserChangedListener getOnSessionUserChangedListenerImpl();

    /**
     * 转换
     *
     * @return
     */
    Conversation from(TrendMessageUpdate trendMessageUpdate);

    /**
     * 获取用户正在做的事情
     *
     * @param userId
     * @return
     */
    SceneObservable<LZSNSBusinessPtlbuf.ResponseGetUserDoingThings> getObsGetUserDoingThingsScene(long userId);

    /**
     * 加入或退出讨论组
     * @param qunId
     * @param action
     * @return
     */
    NetScene getITJoinOrExitQunScene(long qunId, int action);

    /**
     * 处理讨论组相关的服务端消息
     * @param pbEventMsg
     */
    void handleQunSystemMsg(LZModelsPtlbuf.msg pbEventMsg);

    /**
     * 获取系统消息的fragmengt
     * @return
     */
    Fragment getSysMessageFragment();

    /**
     * 是否包含未读消息
     * @return
     */
    boolean isHasStoragerNewMessage();

    /**
     * 获取到会话列表的activity
     * @return
     */
    Class getConversationsActivityClass();
}
