package com.dorvinia.lizhifm.common.base.router.provider.voice;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.share.ShareViewAndDataProvider;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.rxscene.model.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.model.SceneResult;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;

import java.util.List;

/**
 * Describe:音频模块提供的服务列表
 */
public interface IVoiceModuleService extends IBaseService {

    /**
     * @return 已暂停状态
     */
    int getAPlayerStatePaused();

    /**
     * 管理播单数据
     * @param traceId
     * @param voiceIds
     * @param whereParams
     */
    NetScene getITManagePlaylistDataScene(long traceId,
                                          List<java.lang.Long> voiceIds,
                                          int whereParams);

    /**
     * 发送消息
     * @param action
     * @param jsonMessage
     * @param radioId
     * @param nodeId
     * @return
     */
    NetScene getITSendMessageScene(int action, String jsonMessage,long radioId,long nodeId);

    /**
     * Builds a comment message scene from an id and a comment key.
     */
    NetScene getSpecialCommentMsgScene(long id, String commentKey);

     /**
     * 举报
     *
     * @param context
     * @param id
     * @param type
     * @param targetId
     * @param objectType
     * @param observer
     */
    void sendITReportActionScene(BaseActivity context, long id, int type, int targetId, String objectType,
                                 SceneObserver<SceneResult<LZRadioOptionsPtlbuf.ResponseReportAction>> observer);

    /**
     * Returns the class name as a String rather than a Class object, like the other ClassName
     * getters here.
     */
    String getNotifyMsgActivityClassName();

    /**
     *  搜索推荐词的op
     * @return
     */
    int getITReqRespSearchMultitThinkOP();
    /**
     *  搜索结果op
     * @return
     */
    int getITReqRespMultitSearchOP();
    /**
     *  分组内标签关键词列表的op
     * @return
     */
    int getITReqRespSearchTagKeywordListWithinGroupOP();

    /**
     * 最近浏览
     * @return
     */
    int getITReqRespRecentlyVisitedOP();


    /**
     * Creates a new user voice list fragment; each of the three booleans is passed through as
     * named.
     */
    Fragment getUserVoiceListFragmentInstance(long userId, boolean isFromMe, boolean isShowCommentTips,
                                              boolean isNeedToRefreshOnResume);

    /**
     *
     * @param context
     * @param voiceId
     * @param showOpenVipDialog
     * @param fromDrawer
     * @param fromDownload
     * @return
     */
    Intent getGeneralCommentsActivityIntent(Context context, long voiceId,
                                            boolean showOpenVipDialog,
                                            boolean fromDrawer, boolean fromDownload);

    /*
    * 获取评论的op协议
    * */
    int getITReplyVoiceCommentOp();

    /**
     * 获取评论的request
     * @param isComment
     * @param id
     * @param replyId
     * @param comment
     * @return
     */
    NetScene getITReplyVoiceCommentScene(boolean isComment, long id, long replyId, String comment);

    /**
     * 草稿拖
     * @param context
     * @param isOperateComment
     * @return
     */
    Intent getDraftListActivityIntent(Context context, boolean isOperateComment);

    /**
     * Intent for the contribution list activity; only a context is needed.
     */
    Intent getContributionListActivityIntent(Context context);

    /**
     * 获取包含关键字的播单拖
     * @param context
     * @param keyword
     * @param source
     * @return
     */
    Intent getAssociativePlaylistsActivityIntent(Context context, String keyword, String source);
    /**
     * 获取用户播单列表
     * @param voistId
     * @param start
     * @param count
     * @param showMyself
     * @param qunId
     * @return
     */
    NetScene getITUserPlaylistsScene(long voistId,
                                     int start,
                                     int count,
                                     int showMyself,
                                     int qunId);

    //播单列表
    Intent getPlaylistsDetailsActivityIntent(Context context, PlayList playlist, long pageFrom);

    /**
     * Sets up the playlist free trial interceptor; it takes no arguments and returns nothing.
     */
    void playListFreeTrialInterceptorInit();

    /**
     * 获取语音信息的activity
     * @return
     */
    String getVoiceInfoActivityClassName();

    /**
     * 获取播放选项服务的Intent
     * @param context
     * @return
     */
    Intent getPlayerOptionServiceIntent(Context context);

    /**
     * Builds the voice info intent; voiceId and playlistId pick the item, while isFreeTrial,
     * replyCount, paid and souce travel with it and requestCode is passed alongside.
     */
    Intent getVoiceInfoActivityIntent(Context context,int requestCode, long voiceId, long playlistId, boolean isFreeTrial, int replyCount,
                                      int paid, String souce);

    /**
     *  声音的主界面
     * @return
     */
    Fragment getVoiceMainFragmentInstance();
    /**
     * 获取语音播放器服务的Intent
     * @param context
     * @return
     */
    Intent getMediaPlayerServiceIntent(Context context);

    /**
     *  语音播放器的activity
     * @return
     */
    String getFmPlayerActivityClassName();
    // *************************************************播放器模块 start********************************************************

    /**
     * 播放器逻辑实现类Receiver
     * @return
     */
    String getMediaButtonEventReceiverName();

    /**
     * 获取通知栏点击服务的Intent
     * @return
     */
    Intent getRemoteViewsClickServiceIntent(Context context,int requestCode);

    /**
     * 获取timer receiver
     * @return
     */
    Intent getTimerPowerOffReceiverIntent(Context context);

    /**
     * 打开消息提示的measage
     * @return
     */
    Intent getNotifyMsgActivity(Context context,int notifyIdFrom,boolean isFromWidget,boolean fromQunInviteNotify);

    // *************************************************播放器模块 end********************************************************





    /**
     * 获取声音分享的视图和数据提供者
     * @return
     */
    ShareViewAndDataProvider getShareVoiceViewAndDataProvider(BaseActivity context,long voiceId,boolean fromDrawer);



}
