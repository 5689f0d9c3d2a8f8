/*
 * Static routing facade with no instances and no shared state apart from the one string field
 * below. Each method builds one page builder from its arguments and hands off to that builder's
 * start() or, when the caller supplies a request code, startForResult(requestCode). The methods do
 * not depend on each other and need no particular call order; only startPageWithId goes through a
 * private helper. Where a caller gives fewer values than a builder's constructor takes, the
 * wrapper supplies fixed defaults such as -1L, null, empty strings, 0 or false, and the Context is
 * passed through unchanged.
 */
package com.dorvinia.lizhifm.common.base.router.helper;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.router.builder.host.AboutPageBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.host.CommentPageBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.host.FeedbackPageBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.host.FollowPageBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.host.HelpPageBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.host.LogPageBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.host.MainPageBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.host.NotificationPageBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.host.PairPageBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.host.PlayListIndexBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.host.PlayListPageBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.host.RecordPageBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.host.SearchPageBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.host.SettingsPageBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.host.ShareDialogBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.host.TagPageBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.host.UserPageBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.host.VoiceDetailBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.host.VoicePageBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.host.WebPageBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.module.ChannelPageBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.module.DownloadPageBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.module.MyPageBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.module.SchemePageBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.module.TopicPageBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.page.LivePageBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.page.PageIdBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.page.SongListBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.page.TabPageBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.program.CountsPageBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.program.KeyPageBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.program.LiveRoomBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.program.ModulePageBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.program.PlayerPageBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.program.ProgramDetailBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.program.RadioDetailBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;

import java.util.ArrayList;

/**
 * 页面路由类，用于在不同页面、不同模块间跳转。
 */

public class ActivityRouter {
    /**
     * This key is public, static and not final, so any code can reassign it, and every reader sees
     * whatever value was stored last.
     */
    public static String RECORD_MATERIAL_SELECT_LIST_KEY = "RECORD_MATERIAL_SELECT_LIST";

    /**
     * 跳转到节目单详情。
     */
    public static void startProgramDetail(Context context, long programId) {
        // This uses the two-argument constructor; startProgramDetailWithFlag below differs only in
        // passing isFrom as a third argument to the same builder.
        new ProgramDetailBuilder(context, programId).start();
    }

    /**
     * 跳转到节目单详情。
     */
    public static void startProgramDetailWithFlag(Context context, long programId, boolean isFrom) {
        new ProgramDetailBuilder(context, programId, isFrom).start();
    }

    /**
     * 跳转到电台详情页。
     */
    public static void startRadioDetail(Context context, long roomId, long radioId) {
        // roomId comes before radioId here and in the builder call. Both are long, so swapping
        // them still compiles and the mistake goes unnoticed.
        new RadioDetailBuilder(context, roomId, radioId).start();
    }

    /**
     * 跳转到直播间。
     */
    public static void startLiveRoom(Context context, String extrainfo) {
        // extrainfo is forwarded as given, with no parsing or null check at this level.
        new LiveRoomBuilder(context, extrainfo).start();
    }

    /**
     * 跳转播放页面。
     *
     * @param nodeId 在播放列表中的ID。
     * @param listUrl 播放列表链接。
     * @param requestCode 跳转请求码。
     */
    public static void startPlayerPage(Context context, int nodeId, String listUrl, int requestCode) {
        // nodeId and listUrl go into the builder's constructor, while requestCode goes only to
        // startForResult.
        new PlayerPageBuilder(context, nodeId, listUrl).startForResult(requestCode);
    }

    /**
     * 跳转到指定Tab页。
     */
    public static void startPageWithTab(Context context, int tab, int requestCode) {
        // This uses the PlayerPageBuilder overload that takes a single int, then starts it for a
        // result with the caller's request code.
        new PlayerPageBuilder(context, tab).startForResult(requestCode);
    }

    /**
     * 跳转到指定Tag页。
     *
     * @param requestCode 跳转请求码。
     */
    public static void startPageById(Context context, int requestCode) {
        // The no-argument ModulePageBuilder is used here, whereas the name and URL variants below
        // each pass one string and null for the other.
        new ModulePageBuilder(context).startForResult(requestCode);
    }

    /**
     * 跳转到指定Tag页。
     *
     * @param moduleName 跳转Tag页名字。
     * @param requestCode 跳转请求码。
     */
    public static void startPageByName(Context context, String moduleName, int requestCode) {
        // Only the name slot is filled and the URL slot is null; startPageByUrl fills the opposite
        // slot of the same constructor.
        new ModulePageBuilder(context, moduleName, null).startForResult(requestCode);
    }

    /**
     * 跳转到指定Tag页。
     *
     * @param moduleUrl 跳转Tag页url。
     * @param requestCode 跳转请求码。
     */
    public static void startPageByUrl(Context context, String moduleUrl, int requestCode) {
        // The name slot is null and the URL goes second, mirroring startPageByName.
        new ModulePageBuilder(context, null, moduleUrl).startForResult(requestCode);
    }

    /**
     * 跳转到指定Tag页。
     *
     * @param key 跳转Tag页key。
     * @param requestCode 跳转请求码。
     */
    public static void startPageByKey(Context context, String key, int requestCode) {
        // Key lookup goes through KeyPageBuilder, a different class from the ModulePageBuilder
        // used for the name and URL lookups.
        new KeyPageBuilder(context, key).startForResult(requestCode);
    }

    /**
     * 跳转到点赞收听页。
     *
     * @param liked 点赞数。
     * @param listen 收听数。
     * @param requestCode 跳转请求码。
     */
    public static void startPageWithCounts(Context context, long programId, int liked, int listen, int requestCode) {
        // All four values pass straight through. For example, (ctx, 42L, 3, 10, 1) builds
        // CountsPageBuilder(ctx, 42L, 3, 10) and starts it with request code 1.
        new CountsPageBuilder(context, programId, liked, listen).startForResult(requestCode);
    }

    /**
     * 跳转到指定Id页。
     *
     * @param pageId 页面id。
     */
    private static void startPageWithExtras(Context context, int pageId, long nodeId, String listUrl, boolean isFromPlay) {
        // Every extra is forwarded unchanged to the five-argument PageIdBuilder constructor. Being
        // private, this helper is reached only through startPageWithId.
        new PageIdBuilder(context, pageId, nodeId, listUrl, isFromPlay).start();
    }

    /**
     * 跳转到指定Id页。
     *
     * @param pageId 页面id。
     */
    public static void startPageWithId(Context context, int pageId) {
        // Defaults for the extras a bare page id lacks: -1L for nodeId, null for listUrl and false
        // for isFromPlay. For example, startPageWithId(ctx, 7) builds PageIdBuilder(ctx, 7, -1L,
        // null, false).
        startPageWithExtras(context, pageId, -1L, null, false);
    }

    /**
     * 跳转到指定Id页。
     *
     * @param pageId 页面id。
     */
    public static void startPageWithOptions(Context context, int pageId, boolean isFromTinyPlayer, boolean isRank) {
        // This calls the six-argument PageIdBuilder directly, not through startPageWithExtras. It
        // uses the same -1L and null defaults, but passes two flags in place of isFromPlay.
        new PageIdBuilder(context, pageId, -1L, null, isFromTinyPlayer, isRank).start();
    }

    /**
     * 跳转到Tab页。
     */
    public static void startPageWithTabFlag(Context context, int requestCode) {
        // The flag is fixed to true, so callers can choose only the request code.
        new TabPageBuilder(context, true).startForResult(requestCode);
    }

    /**
     * 跳转到歌单页。
     */
    public static void startSongListPage(Context context, ArrayList<SongInfo> songInfoList, int requestCode) {
        // The list is neither null-checked nor copied here; the builder receives the caller's
        // ArrayList reference.
        new SongListBuilder(context, songInfoList).startForResult(requestCode);
    }

    /**
     * 跳转到首页。
     */
    public static void startMainPage(Context context) {
        // startLivePageAll makes the identical builder call, so both methods lead to the same
        // place.
        new MainPageBuilder(context).start();
    }

    /**
     * 跳转到用户页。
     */
    public static void startUserPage(Context context, long id) {
        // id is forwarded as the only argument besides the Context.
        new UserPageBuilder(context, id).start();
    }

    /**
     * 跳转到Pair页面。
     */
    public static void startPairPage(Context context, long userId, long majorId) {
        // userId comes before majorId, and both are long, so the compiler cannot catch swapped
        // arguments.
        new PairPageBuilder(context, userId, majorId).start();
    }

    /**
     * 跳转到评论页。
     */
    public static void startCommentPage(Context context, long voiceId) {
        new CommentPageBuilder(context, voiceId).start();
    }

    /**
     * 跳转到搜索页。
     */
    public static void startSearchPage(Context context) {
        new SearchPageBuilder(context).start();
    }

    /**
     *  跳转到设置页
     */
    public static void startSettingsPage(Context context) {
        new SettingsPageBuilder(context).start();
    }

    /**
     * 跳转到播放列表页面
     *
     * @param playList 播放列表
     * @param programId 节目ID
     *
     * @param from 页面来源类型
     */
    public static void startPlayListPage(Context context, PlayList playList, long programId, boolean from) {
        // from is a plain boolean and is forwarded with playList and programId, in that order.
        new PlayListPageBuilder(context, playList, programId, from).start();
    }

    /**
     * 跳转到webview
     *
     * @param url 链接地址。
     * @param title 标题。
     * @param requestCode 跳转请求码。
     */
    public static void startWebPageWithResult(Context context, String url, String title, int requestCode) {
        // The only difference from startWebPage is startForResult(requestCode) in place of
        // start().
        new WebPageBuilder(context, url, title).startForResult(requestCode);
    }

    /**
     * 跳转到webview
     *
     * @param context Context
     * @param url 链接地址。
     * @param title 标题。
     */
    public static void startWebPage(Context context, String url, String title) {
        new WebPageBuilder(context, url, title).start();
    }

    /**
     * 跳转到帮助页
     */
    public static void startHelpPage(Context context) {
        new HelpPageBuilder(context).start();
    }

    /**
     * 跳转至录音页面
     *
     * @param user_id 用户ID。
     * @param is_new 是否需要强制新增录音内容。
     */
    public static void startRecordPage(Context context, long user_id, boolean is_new, boolean isFromWrite, boolean isFromLogin) {
        // Java picks the RecordPageBuilder constructor by the type of the fifth argument. Here a
        // boolean selects the isFromLogin overload, while startRecordPageWithType passes an int
        // and reaches the one taking recordTimeLimit.
        new RecordPageBuilder(context, user_id, is_new, isFromWrite, isFromLogin).start();
    }

    /**
     * 跳转至录音页面
     *
     * @param user_id 用户ID。
     * @param is_new 是否需要强制新增录音内容。
     * @param recordTimeLimit 录音时长
     */
    public static void startRecordPageWithType(Context context, long user_id, boolean is_new, boolean isFromWrite, int recordTimeLimit) {
        // recordTimeLimit is an int, which sends this call to the RecordPageBuilder overload that
        // takes no isFromLogin flag.
        new RecordPageBuilder(context, user_id, is_new, isFromWrite, recordTimeLimit).start();
    }

    /**
     * 跳转至直播页面
     *
     * @param roomId 房间ID。
     * @param liveId 直播ID。
     * @param duration 直播时长。
     * @param refer 来源。
     * @param openType 展开类型
     */
    public static void startLivePageFull(Context context, int roomId, long liveId, long duration, String liveTitle, String liveName, boolean follow, int preUrl, int refer, String banner, boolean openType) {
        // All ten values after the Context pass through in their declared order; startLivePage
        // calls the same constructor with fixed values for most of them.
        new LivePageBuilder(context, roomId, liveId, duration, liveTitle, liveName, follow, preUrl, refer, banner, openType).start();
    }

    /**
     * 跳转至直播页面
     *
     * @param roomId 房间ID。
     * @param liveId 直播ID。
     * @param duration 直播时长。
     */
    public static void startLivePage(Context context, int roomId, long liveId, long duration, boolean isOpenMic) {
        // The defaults are empty strings for title, name and banner, 0 for preUrl and refer, and
        // false for openType.
        new LivePageBuilder(context, roomId, liveId, duration, "", "", isOpenMic, 0, 0, "", false).start();
    }

    /**
     * Opens the list of all live rooms. The app has no page of its own for it, so the main
     * screen, which holds the live entries, opens.
     */
    public static void startLivePageAll(Context context) {
        // This is the same builder call as startMainPage, so a change made to one method is not
        // picked up by the other.
        new MainPageBuilder(context).start();
    }

    /**
     * 跳转至反馈页面
     */
    public static void startFeedbackPage(Context context) {
        new FeedbackPageBuilder(context).start();
    }

    /**
     * 跳转至关于页面
     */
    public static void startAboutPage(Context context) {
        new AboutPageBuilder(context).start();
    }

    /**
     * 跳转至日志提交页面
     */
    public static void startLogPage(Context context) {
        new LogPageBuilder(context).start();
    }

    /**
     * 跳转至节目单播放列表页面
     *
     * @param index 跳转至某个节目单。
     * @param playList 播放列表。
     */
    public static void startPlayListPageByIndex(Context context, PlayList playList, int index) {
        new PlayListIndexBuilder(context, playList).startForResult(index);
    }

    /**
     * 跳转至下载管理页面
     */
    public static void startDownloadPage(Context context, int requestCode, String showAllStatus) {
        new DownloadPageBuilder(context, requestCode, showAllStatus).start();
    }

    /**
     * 跳转到我的页面（个人主页）
     */
    public static void startMyPage(Context context) {
        new MyPageBuilder(context).start();
    }

    /**
     * 跳转频道页
     */
    public static void startChannelPage(Context context, long channelId) {
        // channelId is forwarded as given, with no range check.
        new ChannelPageBuilder(context, channelId).start();
    }

    /**
     * 跳转到话题页
     */
    public static void startTopicPage(Context context, long topicId) {
        new TopicPageBuilder(context, topicId).start();
    }

    /**
     * 按scheme路径跳转页面。
     */
    public static void startSchemePage(Context context, String path, String arg) {
        // path and arg reach the builder unchanged; no scheme parsing happens in this class.
        new SchemePageBuilder(context, path, arg).start();
    }

    /**
     * 跳转至单个语音详情页面
     */
    public static void startVoicePage(Context context, long voiceId, String from, int jockey) {
        // This uses VoicePageBuilder; startVoicePageFull below uses a different class,
        // VoiceDetailBuilder, which also takes gift_id and where.
        new VoicePageBuilder(context, voiceId, from, jockey).start();
    }

    /**
     * 跳转至单个语音详情页面
     */
    public static void startVoicePageFull(Context context, long voiceId, String from, int jockey, String gift_id, String where) {
        new VoiceDetailBuilder(context, voiceId, from, jockey, gift_id, where).start();
    }

    /**
     * 展示分享弹窗。
     */
    public static void startShareDialog(Context context, String json, String thumUrl, String shareType) {
        // The share content arrives as a JSON string and is not parsed here; it is forwarded with
        // thumUrl and shareType.
        new ShareDialogBuilder(context, json, thumUrl, shareType).start();
    }

    /**
     * 关注列表跳转。
     *
     * @param targetId 目标FM.
     * @param targetName 目标Name.
     */
    public static void startFollowPage(Context context, long targetId, String targetName) {
        // targetId and targetName are forwarded together and are not checked against each other.
        new FollowPageBuilder(context, targetId, targetName).start();
    }

    /**
     * 打开我的类型电台。
     */
    public static void startTagPage(Context context, String type) {
        new TagPageBuilder(context, type).start();
    }

    /**
     * 消息主页
     */
    public static void startNotificationPage(Context context) {
        new NotificationPageBuilder(context).start();
    }
}
