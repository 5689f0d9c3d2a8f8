/*
 * Keeps the app's one local database connection and the storage objects built on it, and routes
 * the upload library's callbacks to the app's own upload records. The constructor collects a table
 * builder for each table into buildTables, keyed by table name, and then passes the map to the
 * host, social and live module services. open() creates the working folders, closes any earlier
 * connection, opens DatabaseWrapper with that map and throws if the open fails. It then registers
 * the upload and notification listeners and fills the storage fields. Those fields are read by the
 * getters, so the constructor and then open() must run before any field-backed getter returns
 * something other than null.
 */
package com.dorvinia.lizhifm.util.db;

import com.bugsnag.android.Bugsnag;
import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.activebusiness.common.base.bean.VoiceUploadItem;
import com.dorvinia.lizhifm.common.base.holders.VoiceUploadHolder;
import com.dorvinia.lizhifm.common.base.events.upload.audio.ShortAudioUploadEvent;
import com.dorvinia.lizhifm.common.base.events.upload.photo.PhotoUploadFailedEvent;
import com.dorvinia.lizhifm.common.base.events.upload.photo.PhotoUploadSuccessEvent;
import com.dorvinia.lizhifm.common.base.models.bean.HumanVoiceUpload;
import com.dorvinia.lizhifm.common.base.models.bean.PhotoUpload;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.models.bean.upload.ShortAudioUpload;
import com.dorvinia.lizhifm.common.base.models.storage.AppStorage;
import com.dorvinia.lizhifm.common.base.models.storage.ActivityStorage;
import com.dorvinia.lizhifm.common.base.models.storage.AddFollowStorage;
import com.dorvinia.lizhifm.common.base.models.storage.AnnouncementStorage;
import com.dorvinia.lizhifm.common.base.models.storage.AudienceRankStorage;
import com.dorvinia.lizhifm.common.base.models.storage.CacheFlowStorage;
import com.dorvinia.lizhifm.common.base.models.storage.CacheStorage;
import com.dorvinia.lizhifm.common.base.models.storage.ChatStorage;
import com.dorvinia.lizhifm.common.base.models.storage.ConfigStorage;
import com.dorvinia.lizhifm.common.base.models.storage.EffectStatusStore;
import com.dorvinia.lizhifm.common.base.models.storage.ExpandMessageStorage;
import com.dorvinia.lizhifm.common.base.models.storage.FlowNewTipsStorage;
import com.dorvinia.lizhifm.common.base.models.storage.FollowNewTipsStorage;
import com.dorvinia.lizhifm.common.base.models.storage.GiftMessageStorage;
import com.dorvinia.lizhifm.common.base.models.storage.HaveFollowStorage;
import com.dorvinia.lizhifm.common.base.models.storage.HistoryStorage;
import com.dorvinia.lizhifm.common.base.models.storage.HumanVoiceStorage;
import com.dorvinia.lizhifm.common.base.models.storage.InfoStorage;
import com.dorvinia.lizhifm.common.base.models.storage.ItemStorage;
import com.dorvinia.lizhifm.common.base.models.storage.LiveSlotInfo;
import com.dorvinia.lizhifm.common.base.models.storage.LiveUserStorage;
import com.dorvinia.lizhifm.common.base.models.storage.LocalSearchStorage;
import com.dorvinia.lizhifm.common.base.models.storage.MediaStorage;
import com.dorvinia.lizhifm.common.base.models.storage.NewAudienceRankStorage;
import com.dorvinia.lizhifm.common.base.models.storage.NoticeStorage;
import com.dorvinia.lizhifm.common.base.models.storage.OfflineStorage;
import com.dorvinia.lizhifm.common.base.models.storage.PhotoUploadStorage;
import com.dorvinia.lizhifm.common.base.models.storage.PodcasterInfoStorage;
import com.dorvinia.lizhifm.common.base.models.storage.ProductStorage;
import com.dorvinia.lizhifm.common.base.models.storage.RecommendVoiceStorage;
import com.dorvinia.lizhifm.common.base.models.storage.RecordStorage;
import com.dorvinia.lizhifm.common.base.models.storage.ShortAudioUploadStorage;
import com.dorvinia.lizhifm.common.base.models.storage.SplashAdStorage;
import com.dorvinia.lizhifm.common.base.models.storage.StatStorage;
import com.dorvinia.lizhifm.common.base.models.storage.StateStorage;
import com.dorvinia.lizhifm.common.base.models.storage.TagStorage;
import com.dorvinia.lizhifm.common.base.models.storage.ThumbStorage;
import com.dorvinia.lizhifm.common.base.models.storage.UserManager;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoicePlayStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceUploadManager;
import com.dorvinia.lizhifm.common.base.models.storage.ZhuboFollowStorage;
import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.common.base.router.provider.host.IHostModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.live.db.ILiveModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.social.ISocialModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.voice.db.ILabelClassStorage;
import com.dorvinia.lizhifm.common.base.utils.UploadNotificationHelper;
import com.dorvinia.lizhifm.commonbusiness.ad.models.db.AdPlanStorage;
import com.dorvinia.lizhifm.commonbusiness.page.models.storage.PageStorage;
import com.dorvinia.lizhifm.download.DownloadManager;
import com.dorvinia.lizhifm.download.db.DownloadStorage;
import com.dorvinia.lizhifm.model.upload.ActivityVoiceUpload;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StoragePaths;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.live.SoundEffectStatusStorage;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;
import com.dorvinia.lizhifm.uploadlibrary.LzUploadManager;
import com.dorvinia.lizhifm.uploadlibrary.db.UploadStorage;
import com.dorvinia.lizhifm.uploadlibrary.listener.OnNotificationUploadListener;
import com.dorvinia.lizhifm.uploadlibrary.listener.OnUploadStatusListener;
import com.dorvinia.lizhifm.uploadlibrary.model.UploadReporter;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;
import com.dorvinia.lizhifm.util.AppPreferences;
import com.dorvinia.lizhifm.util.db.upload.UploadFileDbHelper;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

/**
 * 本地数据库操作类。 操作DB基础类，为ui操作db提供基础功能
 */
public class LocalDbManager
{
  // 数据库连接对象
  private DatabaseWrapper sqlDb;
  /**
   * The fields from here down are all null until open() runs. open() fills them in one of two
   * ways: types built with new take the connection just opened, so each call to open() makes fresh
   * instances of them, while the rest come from their classes' getInstance() singletons.
   */
  private SessionDBHelper sessionDbHelper;
  /**
   * Holds the UserManager singleton despite the field name; getUserManager() returns it.
   */
  private UserManager photoDbHelper;

  private ThumbStorage thumbDbHelper;
  /**
   * Holds the VoiceUploadManager singleton; getVoiceUploadManager() returns it.
   */
  private VoiceUploadManager playlistDbHelper;
  private PageStorage pageDbHelper;
  private StatStorage statDbHelper;

  private VoiceStorage voiceDbHelper;
  private VoiceLabelStorage voiceLabelDbHelper;
  /**
   * A new UploadStorage built on the connection opened in open(). It is a separate reference from
   * uploadStorage below, which comes from the upload library's manager.
   */
  private UploadStorage uploadDbHelper;
  private ActivityStorage activityDbHelper;
  private SettingStorage settingDbHelper;
  private FlowStorage flowDbHelper;
  private EntryStorage entryDbHelper;
  private DataStorage dataDbHelper;
  private LiveMessageStorage liveMessageDbHelper;
  private ExpandMapStorage expandMapDbHelper;
  private LiveTotalMessageStorage liveTotalMessageDbHelper;
  private ActivityVoiceUploadStorage activityVoiceUploadDbHelper;
  private LiveStatMessageStorage liveStatMessageDbHelper;
  private DownloadRecordStorage downloadRecordDbHelper;
  private AdPlanStorage adDbHelper;
  private OfflineStorage offlineDbHelper;
  private AdStatStorage adStatDbHelper;
  private MessageStorage messageDbHelper;
  private CacheFlowStorage cacheFlowStorage;
  private FollowNewTipsStorage followNewTipsStorage;
  private AddFollowStorage addFollowStorage;
  private NewAudienceRankStorage newAudienceRankStorage;
  private GiftMessageStorage giftMessageStorage;
  private AudienceRankStorage audienceRankStorage;
  private PodcasterInfoStorage podcasterInfoStorage;
  private AnnouncementStorage announcementStorage;
  private TagStorage tagStorage;
  private HumanVoiceStorage humanVoiceDbHelper;
  private SplashAdStorage splashAdStorage;
  /**
   * The upload library manager's own storage, fetched in open() after the connection is open.
   */
  private UploadStorage uploadStorage;
  private RecommendVoiceStorage recommendVoiceStorage;
  private LiveUserStorage liveUserStorage;
  private HistoryStorage historyStorage;
  private ZhuboFollowStorage zhuboFollowStorage;
  private ExpandMessageStorage expandMessageStorage;
  private HaveFollowStorage haveFollowStorage;
  private FlowNewTipsStorage flowNewTipsStorage;
  private MediaStorage mediaStorage;
  private VoicePlayStorage voicePlayStorage;
  private ConfigStorage configStorage;
  private LocalSearchStorage localSearchStorage;
  private CacheStorage cacheStorage;
  private RecordStorage recordStorage;
  private StateStorage stateStorage;
  private SoundEffectStatusStorage soundEffectStatusStorage;
  private InfoStorage infoStorage;
  private PhotoUploadStorage photoUploadStorage;
  private ItemStorage itemStorage;
  private LiveSlotInfo liveSlotInfo;
  /**
   * Taken from DownloadManager's singleton storage, not built on sqlDb directly.
   */
  private DownloadStorage downloadDbHelper;
  private ChatStorage chatDbHelper;
  private NoticeStorage noticeDbHelper;
  private EffectStatusStore effectStatusStore;
  
  /**
   * The download folder given to the constructor. open() creates it, and setDownloadPath() or
   * checkDownloadPath() may replace it later. getDownloadPath() does not read this field; it reads
   * preferences instead.
   */
  private String downloadPath;

  /**
   * Maps each table's name to its builder and is passed whole to DatabaseWrapper.open(). Because
   * it is a HashMap, a later put under a name already present replaces the earlier builder, so
   * only one builder per name reaches the database.
   */
  private HashMap<String, BuildTable> buildTables = new HashMap<String, BuildTable>();

  /**
   * The three module database services are read from ModuleServiceUtil when the object is created.
   * At the end of the constructor each one gets the shared buildTables map.
   */
  IHostModuleDBService hostDbService = ModuleServiceUtil.HostService.dbService;
  ILiveModuleDBService liveDbService = ModuleServiceUtil.LiveService.dbService;
  ISocialModuleDBService socialDbService = ModuleServiceUtil.SocialService.dbService;

  /**
   * Only registers table builders and makes the cache folder; no database is opened until open()
   * is called.
   */
  public LocalDbManager(String downloadPath)
  {
      this.downloadPath = downloadPath;
      // Creates the cache folder and any missing parents ahead of time. open() checks and creates
      // it again, so either call alone leaves it in place.
      File fileCached = new File(StoragePaths.CACHE_DIR);
      if (!fileCached.exists())
      {
          fileCached.mkdirs();
      }
      
      // The session and upload-library tables come from their managers' static getBuildTable()
      // methods rather than from a nested Table constructor.
      BuildTable sessionBuild = SessionManager.getBuildTable();
      buildTables.put(sessionBuild.getName(), sessionBuild);
  
      BuildTable uploadBuild = LzUploadManager.getBuildTable();
      buildTables.put(uploadBuild.getName(), uploadBuild);
      
      BuildTable userBuild = new UserManager.Table();
      buildTables.put(userBuild.getName(), userBuild);

      BuildTable voiceBuild = new VoiceStorage.Table();
      buildTables.put(voiceBuild.getName(), voiceBuild);

      BuildTable voiceLabelBuild = new VoiceLabelStorage.Table();
      buildTables.put(voiceLabelBuild.getName(), voiceLabelBuild);
      
      BuildTable uploadBuildOld = new UploadStorage.Table();
      buildTables.put(uploadBuildOld.getName(), uploadBuildOld);
      
      BuildTable activityBuild = new ActivityStorage.Table();
      buildTables.put(activityBuild.getName(), activityBuild);
      
      // Two tables come from the DownloadManager singleton, one for downloads and one for download
      // info, so that singleton is created here if it has not been already.
      BuildTable downloadBuild = DownloadManager.getInstance().getDownloadTable();
      buildTables.put(downloadBuild.getName(), downloadBuild);
      
      BuildTable downloadInfoBuild = DownloadManager.getInstance().getDownloadInfoTable();
      buildTables.put(downloadInfoBuild.getName(), downloadInfoBuild);

      BuildTable playlistBuild = new VoiceUploadManager.Table();
      buildTables.put(playlistBuild.getName(), playlistBuild);
      
      BuildTable pageBulid = new PageStorage.Table();
      buildTables.put(pageBulid.getName(), pageBulid);
      
      BuildTable statBuild = new StatStorage.Table();
      buildTables.put(statBuild.getName(), statBuild);
      
      BuildTable stateBuild = new StateStorage.Table();
      buildTables.put(stateBuild.getName(), stateBuild);

      BuildTable recordBuild = new RecordStorage.Table();
      buildTables.put(recordBuild.getName(), recordBuild);
      
      BuildTable settingBuild = new SettingStorage.Table();
      buildTables.put(settingBuild.getName(), settingBuild);

      BuildTable labelBuild = new LabelStorage.Table();
      buildTables.put(labelBuild.getName(), labelBuild);

      BuildTable fswPoints = new FlowStorage.Table();
      buildTables.put(fswPoints.getName(), fswPoints);

      BuildTable infoBuilder = new InfoStorage.Table();
      buildTables.put(infoBuilder.getName(), infoBuilder);

      BuildTable cacheBuilder = new CacheStorage.Table();
      buildTables.put(cacheBuilder.getName(), cacheBuilder);

      BuildTable photoUploadBuilder = new PhotoUploadStorage.Table();
      buildTables.put(photoUploadBuilder.getName(), photoUploadBuilder);

      BuildTable itemBuilder = new ItemStorage.Table();
      buildTables.put(itemBuilder.getName(), itemBuilder);

      BuildTable entryBuild = new EntryStorage.Table();
      buildTables.put(entryBuild.getName(), entryBuild);

      BuildTable dataBuild = new DataStorage.Table();
      buildTables.put(dataBuild.getName(), dataBuild);

      BuildTable liveSlotStorage = new LiveSlotInfo.Table();
      buildTables.put(liveSlotStorage.getName(), liveSlotStorage);

      BuildTable tagBuild = new TagStorage.Table();
      buildTables.put(tagBuild.getName(), tagBuild);

      BuildTable propertyBuild = new PropertyStorage.Table();
      buildTables.put(propertyBuild.getName(), propertyBuild);
      
      BuildTable configBuild = new ConfigStorage.Table();
      buildTables.put(configBuild.getName(), configBuild);

      BuildTable historyBuild = new HistoryStorage.Table();
      buildTables.put(historyBuild.getName(), historyBuild);

      BuildTable liveUserManagerStorage = new LiveUserStorage.Table();
      buildTables.put(liveUserManagerStorage.getName(), liveUserManagerStorage);

      BuildTable liveMsgStorage = new LiveMessageStorage.Table();
      buildTables.put(liveMsgStorage.getName(), liveMsgStorage);

      BuildTable liveTotalMsgStorage = new LiveTotalMessageStorage.Table();
      buildTables.put(liveTotalMsgStorage.getName(), liveTotalMsgStorage);

      BuildTable zhuBofollowStorage = new ZhuboFollowStorage.Table();
      buildTables.put(zhuBofollowStorage.getName(), zhuBofollowStorage);

      BuildTable announcementBuild = new AnnouncementStorage.Table();
      buildTables.put(announcementBuild.getName(), announcementBuild);

      BuildTable liveFswMsgStorage = new LiveStatMessageStorage.Table();
      buildTables.put(liveFswMsgStorage.getName(), liveFswMsgStorage);

      BuildTable liveExpandStorage = new ExpandMessageStorage.Table();
      buildTables.put(liveExpandStorage.getName(), liveExpandStorage);

      BuildTable noticeBuilder = new AnnouncementStorage.Table();
      buildTables.put(noticeBuilder.getName(), noticeBuilder);

      BuildTable liveGiftStorage = new GiftMessageStorage.Table();
      buildTables.put(liveGiftStorage.getName(), liveGiftStorage);

      BuildTable liveAudienceStorage = new AudienceRankStorage.Table();
      buildTables.put(liveAudienceStorage.getName(), liveAudienceStorage);

      BuildTable expandMapStorage = new ExpandMapStorage.Table();
      buildTables.put(expandMapStorage.getName(), expandMapStorage);

      BuildTable soundEffectStatusBuild = new SoundEffectStatusStorage.Table();
      buildTables.put(soundEffectStatusBuild.getName(), soundEffectStatusBuild);

      BuildTable effectStatusBuild = new EffectStatusStore.Table();
      buildTables.put(effectStatusBuild.getName(), effectStatusBuild);

      BuildTable audienceStorage = new NewAudienceRankStorage.Table();
      buildTables.put(audienceStorage.getName(), audienceStorage);

      BuildTable adStatStorage = new AdStatStorage.Table();
      buildTables.put(adStatStorage.getName(), adStatStorage);
      
      BuildTable downloadStorage = new DownloadRecordStorage.Table();
      buildTables.put(downloadStorage.getName(), downloadStorage);
      
      BuildTable activityVoiceUploadBuild = new ActivityVoiceUploadStorage.Table();
      buildTables.put(activityVoiceUploadBuild.getName(), activityVoiceUploadBuild);
      
      BuildTable localSearchtorage = new LocalSearchStorage.Table();
      buildTables.put(localSearchtorage.getName(), localSearchtorage);

      BuildTable haveFollowBuild = new HaveFollowStorage.Table();
      buildTables.put(haveFollowBuild.getName(), haveFollowBuild);

      BuildTable flowNewTipsBuild = new FlowNewTipsStorage.Table();
      buildTables.put(flowNewTipsBuild.getName(), flowNewTipsBuild);

      BuildTable followNewTipsBuild = new FollowNewTipsStorage.Table();
      buildTables.put(followNewTipsBuild.getName(), followNewTipsBuild);

      BuildTable addFollowBuild = new AddFollowStorage.Table();
      buildTables.put(addFollowBuild.getName(), addFollowBuild);
      
      BuildTable cacheFlowBuild = new CacheFlowStorage.Table();
      buildTables.put(cacheFlowBuild.getName(), cacheFlowBuild);
      
      BuildTable voicePlayBuild = new VoicePlayStorage.Table();
      buildTables.put(voicePlayBuild.getName(), voicePlayBuild);

      BuildTable podcasterInfoBuild = new PodcasterInfoStorage.Table();
      buildTables.put(podcasterInfoBuild.getName(), podcasterInfoBuild);

      BuildTable recommendVoiceBuild = new RecommendVoiceStorage.Table();
      buildTables.put(recommendVoiceBuild.getName(), recommendVoiceBuild);

      BuildTable aiMediaStorage = new MediaStorage.Table();
      buildTables.put(aiMediaStorage.getName(), aiMediaStorage);

      BuildTable splashAdStorageBuildTable = new  SplashAdStorage.Table();
      buildTables.put(splashAdStorageBuildTable.getName(),splashAdStorageBuildTable);
      
      BuildTable msgStorage = new MessageStorage.Table();
      buildTables.put(msgStorage.getName(), msgStorage);

      BuildTable adPlanStorage = new AdPlanStorage.Table();
      buildTables.put(adPlanStorage.getName(), adPlanStorage);

      // UploadFileDbHelper supplies two tables, one for upload file info and one for filters.
      // open() later binds the helper to the connection through UploadFileDbHelper.init(sqlDb).
      BuildTable uploadFileInfoStorage = UploadFileDbHelper.getUploadFileInfoTable();
      buildTables.put(uploadFileInfoStorage.getName(), uploadFileInfoStorage);
      BuildTable filtersStorage = UploadFileDbHelper.getFilterTable();
      buildTables.put(filtersStorage.getName(), filtersStorage);

      BuildTable host = new OfflineStorage.Table();
      buildTables.put(host.getName(), host);

      BuildTable chatStorage = new ChatStorage.Table();
      buildTables.put(chatStorage.getName(), chatStorage);

      BuildTable noticeStorage = new NoticeStorage.Table();
      buildTables.put(noticeStorage.getName(), noticeStorage);

      BuildTable humanVoice = new HumanVoiceStorage.Table();
      buildTables.put(humanVoice.getName(), humanVoice);
      // The module services are called only after every local table is in the map, so each one
      // sees the full local set when it adds its own.
      hostDbService.initBuildTable(buildTables);
      socialDbService.initBuildTable(buildTables);
      liveDbService.initBuildTable(buildTables);

  }

  /**
   * 打开db
   */
  public void open()
  {

      // Reads the database path first. The folders below are created before the database is
      // opened, and every missing folder is created together with its parents.
      String dbpath = StoragePaths.getDbPath();
      File fileCached = new File(StoragePaths.CACHE_DIR);
      if (!fileCached.exists())
      {
          fileCached.mkdirs();
      }
      File fileDatas = new File(StoragePaths.DATA_DIR);
      if (!fileDatas.exists())
      {
          fileDatas.mkdirs();
      }
      // Uses the field set by the constructor or by setDownloadPath(), which is not necessarily
      // the same as the preference-based path created next.
      File fileMedia = new File(downloadPath);
      if (!fileMedia.exists())
      {
          fileMedia.mkdirs();
      }
      // getDownloadPath() reads preferences rather than the field. For example, when the external
      // path preference is null or empty, the internal download path from preferences is the
      // folder created here.
      File fileUpload = new File(getDownloadPath());
      if (!fileUpload.exists())
      {
          fileUpload.mkdirs();
      }
      // The voice folder comes from AppStorage; getUploadPropDir() returns this same folder.
      File fileVoice = new File(getVoicePath());
      if (!fileVoice.exists())
      {
          fileVoice.mkdirs();
      }
      
      // Closes and clears any connection left by an earlier open(), so opening again does not
      // leave the old wrapper open beside the new one.
      closeSqlDb();
      sqlDb = DatabaseWrapper.getInstance();
      LogUtils.error("KLM" + sqlDb);
      // Passes the path, null, 81 and the full table map. A false result throws, which stops
      // open() before listeners are registered or any storage field is filled; sqlDb still refers
      // to the wrapper that failed to open.
      if (!sqlDb.open(dbpath, null, 81, buildTables))
      {
          throw new RuntimeException("mSqlDB.openDatebase fail");
      }

      // Listeners are registered before the storage fields are set. The callbacks do not read
      // these fields; they reach the records through the app core's account storage and the
      // storages' own singletons.
      registerUploadListeners();

      photoDbHelper = UserManager.getInstance();
      // SessionManager is given the new connection before its helper is fetched, so the helper
      // stored here belongs to this connection.
      SessionManager.init(sqlDb);
      sessionDbHelper = SessionManager.getSessionDBHelper();

      uploadStorage = LzUploadManager.getInstance().getStorage();
      thumbDbHelper = ThumbStorage.getInstance();
      // VoiceStorage and the other types built with new receive the connection opened above.
      // Calling open() again replaces them with new objects on the new connection.
      voiceDbHelper = new VoiceStorage(sqlDb);
      voiceLabelDbHelper = new VoiceLabelStorage(sqlDb);
      uploadDbHelper = new UploadStorage(sqlDb);
      activityDbHelper = ActivityStorage.getInstance();
      playlistDbHelper = VoiceUploadManager.getInstance();
      pageDbHelper = PageStorage.getInstance();
      statDbHelper = StatStorage.getInstance();

      stateStorage = StateStorage.getInstance();
      recordStorage = RecordStorage.getInstance();
      settingDbHelper = new SettingStorage(sqlDb);
      flowDbHelper = new FlowStorage(sqlDb);
      infoStorage = InfoStorage.getInstance();
      cacheStorage = CacheStorage.getInstance();
      photoUploadStorage = PhotoUploadStorage.getInstance();
      itemStorage = ItemStorage.getInstance();
      entryDbHelper = new EntryStorage(sqlDb);
      dataDbHelper = new DataStorage(sqlDb);
      liveSlotInfo = LiveSlotInfo.getInstance();
      tagStorage = TagStorage.getInstance();
      configStorage = ConfigStorage.getInstance();
      historyStorage = HistoryStorage.getInstance();
      liveUserStorage = LiveUserStorage.getInstance();
      liveMessageDbHelper = new LiveMessageStorage(sqlDb);
      liveTotalMessageDbHelper = new LiveTotalMessageStorage(sqlDb);
      zhuboFollowStorage = ZhuboFollowStorage.getInstance();
      announcementStorage = AnnouncementStorage.getInstance();
      liveStatMessageDbHelper = new LiveStatMessageStorage(sqlDb);
      expandMessageStorage = ExpandMessageStorage.getInstance();
      giftMessageStorage = GiftMessageStorage.getInstance();
      audienceRankStorage = AudienceRankStorage.getInstance();
      expandMapDbHelper = new ExpandMapStorage(sqlDb);
      soundEffectStatusStorage = SoundEffectStatusStorage.getInstance();
      effectStatusStore = EffectStatusStore.getInstance();
      newAudienceRankStorage = NewAudienceRankStorage.getInstance();

      adStatDbHelper = new AdStatStorage(sqlDb);
      // Reuses the storage held by the DownloadManager singleton instead of building one on sqlDb.
      downloadDbHelper = DownloadManager.getInstance().getStorage();
      downloadRecordDbHelper = new DownloadRecordStorage(sqlDb);
      activityVoiceUploadDbHelper = new ActivityVoiceUploadStorage(sqlDb);
      localSearchStorage = LocalSearchStorage.getInstance();

      haveFollowStorage = HaveFollowStorage.getInstance();
      flowNewTipsStorage = FlowNewTipsStorage.getInstance();
      followNewTipsStorage = FollowNewTipsStorage.getInstance();
      addFollowStorage = AddFollowStorage.getInstance();
      cacheFlowStorage = CacheFlowStorage.getInstance();
      voicePlayStorage = VoicePlayStorage.getInstance();
      podcasterInfoStorage = PodcasterInfoStorage.getInstance();
      recommendVoiceStorage = RecommendVoiceStorage.getInstance();
      mediaStorage = MediaStorage.getInstance();
      //开屏广告
      splashAdStorage = SplashAdStorage.getInstance();
      //消息中心消息
      messageDbHelper = new MessageStorage(sqlDb);
      adDbHelper = new AdPlanStorage(sqlDb);
      //上传文件信息数据库
      UploadFileDbHelper.init(sqlDb);
      // These three storages are rebuilt on each open() and returned by their getters.
      offlineDbHelper = new OfflineStorage(sqlDb);
      chatDbHelper = new ChatStorage(sqlDb);
      noticeDbHelper = new NoticeStorage(sqlDb);
      humanVoiceDbHelper = HumanVoiceStorage.getInstance();
  }

  /**
   * Sets a status listener and a notification listener on LzUploadManager through static setters.
   * Each status callback reads baseUpload.mediaType and uses it to pick which app record to fetch
   * by uploadId and what type to cast it to: 0 is PhotoUpload, 1 is VoiceUpload, 2 is
   * ActivityVoiceUpload, 4 is ShortAudioUpload and 5 is HumanVoiceUpload. Any other value falls to
   * default and nothing happens.
   */
  private void registerUploadListeners()
  {
      LzUploadManager.setUploadStatusListener(new OnUploadStatusListener() {
        @Override
        public void onFailed(BaseUpload baseUpload, boolean isNeedPause, String msg) {
            LogUtils.debug("onFailed: " + baseUpload);
            // Sends an error report with the stack trace of a fresh RuntimeException, which is
            // this callback's call stack. Any exception thrown while reporting is only logged, so
            // the state handling below still runs.
            try {
                RuntimeException runtimeException = new RuntimeException();
                Bugsnag.notify("upload onFailed: " + baseUpload + ",isNetworkError:" + isNeedPause + ",s:" + msg,
                                runtimeException.getMessage(), runtimeException.getStackTrace(), null);
            } catch (Exception e) {
                LogUtils.error(e);
            }
            // Only this callback checks for a null upload; when it is null, no app record is
            // touched.
            if (baseUpload != null) {
                switch (baseUpload.mediaType) {
                    case 0: {
                        // Photo: the failed event is posted before the record is paused or
                        // deleted, so subscribers receive the photo record before its status
                        // changes. If there is no matching photo record, nothing is posted.
                        PhotoUpload photoUpload = (PhotoUpload) LizhiCore.getAccountStorage().getPhotoUploadStorage().getUpload(baseUpload.uploadId);
                        if (photoUpload != null) {
                            EventBus.getDefault().post(new PhotoUploadFailedEvent(photoUpload));
                            if (isNeedPause) {
                                baseUpload.pauseUpload();
                                photoUpload.pauseUpload();
                            } else {
                                baseUpload.deleteUpload();
                                photoUpload.deleteUpload();
                            }

                        }
                        break;
                    }
                    case 1: {
                        // Voice records are looked up first with getUpload() and then, if that
                        // finds nothing, with queryUpload(). When both return null the case exits
                        // without posting an event. The library record is reset before that check,
                        // so it is reset even when no voice record is found.
                        VoiceUpload vu = (VoiceUpload) LizhiCore.getAccountStorage().getVoiceUploadManager().getUpload(baseUpload.uploadId);
                        baseUpload.resetUpload(true);
                        if (vu == null) {
                            vu = LizhiCore.getAccountStorage().getVoiceUploadManager().queryUpload(baseUpload.uploadId);
                            if (vu == null) {
                                break;
                            }
                        }
                        // On pause, both records are paused. Otherwise the failure is recorded
                        // with the notification helper and both records are reset. Either way a
                        // VoiceUploadHolder with code 2 is posted afterwards.
                        if (isNeedPause) {
                            baseUpload.pauseUpload();
                            vu.pauseUpload();
                        } else {
                            UploadNotificationHelper.recordFailure(baseUpload);
                            baseUpload.resetUpload(true);
                            vu.resetUpload(true);
                        }
                        EventBus.getDefault().post(new VoiceUploadHolder(vu, 2));
                        break;
                    }
                    case 2: {
                        baseUpload.deleteUpload();
                        // Activity voice: the error notification and the VoiceUploadItem event are
                        // sent only when a matching app record exists.
                        ActivityVoiceUpload vu = (ActivityVoiceUpload) LizhiCore.getAccountStorage().getActivityVoiceUploadStorage().getUpload(baseUpload.uploadId);
                        if (vu != null) {
                            LizhiCore.getNotificationManager().postNotification("upload_voice_identify_err");
                            if (isNeedPause) {
                                baseUpload.pauseUpload();
                                vu.pauseUpload();
                            } else {
                                baseUpload.deleteUpload();
                                vu.deleteUpload();
                            }
                            EventBus.getDefault().post(new VoiceUploadItem(vu, 2));
                        }
                        break;
                    }
                    case 4: {
                        baseUpload.deleteUpload();
                        // Short audio follows the same pattern as the activity voice case, with a
                        // ShortAudioUploadEvent posted once the record has been paused or deleted.
                        ShortAudioUpload vu = (ShortAudioUpload) ShortAudioUploadStorage.getInstance().getUpload(baseUpload.uploadId);
                        if (vu != null) {
                            if (isNeedPause) {
                                baseUpload.pauseUpload();
                                vu.pauseUpload();
                            } else {
                                baseUpload.deleteUpload();
                                vu.deleteUpload();
                            }
                            EventBus.getDefault().post(new ShortAudioUploadEvent(vu, 2));
                        }
                        break;
                    }
                    case 5: {
                        // Human voice: when the lookup by uploadId misses and the library object
                        // is itself a HumanVoiceUpload, the record is looked up again by its
                        // voiceId. No event is posted for this type.
                        HumanVoiceUpload humanVoiceUpload = (HumanVoiceUpload) HumanVoiceStorage.getInstance().getUpload(baseUpload.uploadId);
                        if (humanVoiceUpload == null && baseUpload instanceof HumanVoiceUpload) {
                            humanVoiceUpload = HumanVoiceStorage.getInstance().getUploadByVoiceId(((HumanVoiceUpload) baseUpload).voiceId);
                        }
                        if (humanVoiceUpload != null) {
                            LogUtils.error("LzUploadManager HumanVoiceUpload UploadStatusListener onFailed localId=%s, upload_id=%s, status=%s", humanVoiceUpload.localId, humanVoiceUpload.uploadId, humanVoiceUpload.uploadStatus);
                            if (isNeedPause) {
                                baseUpload.pauseUpload();
                                humanVoiceUpload.pauseUpload();
                            } else {
                                baseUpload.deleteUpload();
                                humanVoiceUpload.deleteUpload();
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }

        @Override
        public void onCheck(BaseUpload baseUpload) {
            LogUtils.debug("onCheck: " + baseUpload);
            switch (baseUpload.mediaType) {
                case 0: {
                    PhotoUpload pu = (PhotoUpload) LizhiCore.getAccountStorage().getPhotoUploadStorage().getUpload(baseUpload.uploadId);
                    if (pu != null) {
                        pu.checkUpload();
                    }
                    break;
                }
                case 1: {
                    // Same two-step voice lookup as in onFailed; if both lookups miss, nothing is
                    // marked or posted.
                    VoiceUpload vu = (VoiceUpload) LizhiCore.getAccountStorage().getVoiceUploadManager().getUpload(baseUpload.uploadId);
                    if (vu == null) {
                        vu = LizhiCore.getAccountStorage().getVoiceUploadManager().queryUpload(baseUpload.uploadId);
                        if (vu == null) {
                            break;
                        }
                    }
                    vu.successUpload();
                    LogUtils.error("LzUploadManager VoiceUpload onUploadSuccess isContrution=%s,localId=%s,status=%s,label=%s", vu.isContrution, vu.localId, vu.uploadStatus, vu.label);
                    if (vu.isContrution == 1) {
                    }
                    EventBus.getDefault().post(new VoiceUploadHolder(vu, 0));
                    break;
                }
                case 2: {
                    ActivityVoiceUpload vu = (ActivityVoiceUpload) LizhiCore.getAccountStorage().getActivityVoiceUploadStorage().getUpload(baseUpload.uploadId);
                    if (vu != null) {
                        vu.checkUpload();
                    }
                    break;
                }
                case 4: {
                    ShortAudioUpload vu = (ShortAudioUpload) ShortAudioUploadStorage.getInstance().getUpload(baseUpload.uploadId);
                    if (vu != null) {
                        vu.checkUpload();
                    }
                    break;
                }
                case 5: {
                    HumanVoiceUpload humanVoiceUpload = (HumanVoiceUpload) HumanVoiceStorage.getInstance().getUpload(baseUpload.uploadId);
                    if (humanVoiceUpload == null && baseUpload instanceof HumanVoiceUpload) {
                        humanVoiceUpload = HumanVoiceStorage.getInstance().getUploadByVoiceId(((HumanVoiceUpload) baseUpload).voiceId);
                    }
                    if (humanVoiceUpload != null) {
                        LogUtils.error("LzUploadManager HumanVoiceUpload UploadStatusListener onCheck localId=%s, upload_id=%s, status=%s", humanVoiceUpload.localId, humanVoiceUpload.uploadId, humanVoiceUpload.uploadStatus);
                        humanVoiceUpload.checkUpload();
                    }
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onCancel(BaseUpload baseUpload, boolean isDelete) {
            LogUtils.debug("onCancel: " + baseUpload);
            switch (baseUpload.mediaType) {

                case 0: {
                    PhotoUpload photoUpload = (PhotoUpload) LizhiCore.getAccountStorage().getPhotoUploadStorage().getUpload(baseUpload.uploadId);
                    if (photoUpload != null) {
                        if (isDelete) {
                            photoUpload.deleteUpload();
                        } else {
                            photoUpload.resetUpload(true);
                        }
                    }
                    break;
                }

                case 1: {
                    VoiceUpload vu = (VoiceUpload) LizhiCore.getAccountStorage().getVoiceUploadManager().getUpload(baseUpload.uploadId);
                    if (vu == null) {
                        vu = LizhiCore.getAccountStorage().getVoiceUploadManager().queryUpload(baseUpload.uploadId);
                        if (vu == null) {
                            break;
                        }
                    }
                    if (isDelete) {
                        vu.deleteUpload();
                    } else {
                        vu.resetUpload(true);
                    }
                    EventBus.getDefault().post(new VoiceUploadHolder(vu, 2));
                    break;
                }
                case 2: {
                    ActivityVoiceUpload vu = (ActivityVoiceUpload) LizhiCore.getAccountStorage().getActivityVoiceUploadStorage().getUpload(baseUpload.uploadId);
                    if (vu != null) {
                        if (isDelete) {
                            vu.deleteUpload();
                        } else {
                            vu.resetUpload(true);
                        }
                    }
                    break;
                }

                case 4: {
                    ShortAudioUpload vu = (ShortAudioUpload) ShortAudioUploadStorage.getInstance().getUpload(baseUpload.uploadId);
                    if (vu != null) {
                        if (isDelete) {
                            vu.deleteUpload();
                        } else {
                            vu.resetUpload(true);
                        }
                    }
                    break;
                }
                case 5: {
                    // Same fallback lookup by voiceId as in the other callbacks, used when the
                    // library object is a HumanVoiceUpload.
                    HumanVoiceUpload humanVoiceUpload = (HumanVoiceUpload) HumanVoiceStorage.getInstance().getUpload(baseUpload.uploadId);
                    if (humanVoiceUpload == null && baseUpload instanceof HumanVoiceUpload) {
                        humanVoiceUpload = HumanVoiceStorage.getInstance().getUploadByVoiceId(((HumanVoiceUpload) baseUpload).voiceId);
                    }
                    if (humanVoiceUpload != null) {
                        LogUtils.error("LzUploadManager HumanVoiceUpload UploadStatusListener onCancel localId=%s, upload_id=%s, status=%s", humanVoiceUpload.localId, humanVoiceUpload.uploadId, humanVoiceUpload.uploadStatus);
                        if (isDelete) {
                            humanVoiceUpload.deleteUpload();
                        } else {
                            humanVoiceUpload.resetUpload(true);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onPause(BaseUpload baseUpload) {
            LogUtils.debug("onPause: " + baseUpload);
            UploadNotificationHelper.cancelUploadingNotification();
            switch (baseUpload.mediaType) {
                case 0: {
                    PhotoUpload photoUpload = (PhotoUpload) LizhiCore.getAccountStorage().getPhotoUploadStorage().getUpload(baseUpload.uploadId);
                    if (photoUpload != null) {
                        photoUpload.pauseUpload();
                    }
                    break;
                }
                case 1: {
                    VoiceUpload vu = (VoiceUpload) LizhiCore.getAccountStorage().getVoiceUploadManager().getUpload(baseUpload.uploadId);
                    if (vu == null) {
                        vu = LizhiCore.getAccountStorage().getVoiceUploadManager().queryUpload(baseUpload.uploadId);
                        if (vu == null) {
                            break;
                        }
                    }
                    // Only the voice case posts an event after pausing, a VoiceUploadHolder with
                    // code 2.
                    vu.pauseUpload();
                    EventBus.getDefault().post(new VoiceUploadHolder(vu, 2));
                    break;
                }
                case 2: {
                    ActivityVoiceUpload vu = (ActivityVoiceUpload) LizhiCore.getAccountStorage().getActivityVoiceUploadStorage().getUpload(baseUpload.uploadId);
                    if (vu != null) {
                        vu.pauseUpload();
                    }
                    break;
                }
                case 4: {
                    ShortAudioUpload vu = (ShortAudioUpload) ShortAudioUploadStorage.getInstance().getUpload(baseUpload.uploadId);
                    if (vu != null) {
                        vu.pauseUpload();
                    }
                    break;
                }
                case 5: {
                    HumanVoiceUpload humanVoiceUpload = (HumanVoiceUpload) HumanVoiceStorage.getInstance().getUpload(baseUpload.uploadId);
                    if (humanVoiceUpload == null && baseUpload instanceof HumanVoiceUpload) {
                        humanVoiceUpload = HumanVoiceStorage.getInstance().getUploadByVoiceId(((HumanVoiceUpload) baseUpload).voiceId);
                    }
                    if (humanVoiceUpload != null) {
                        LogUtils.error("LzUploadManager HumanVoiceUpload UploadStatusListener onPause localId=%s, upload_id=%s, status=%s", humanVoiceUpload.localId, humanVoiceUpload.uploadId, humanVoiceUpload.uploadStatus);
                        humanVoiceUpload.pauseUpload();
                    }
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onProgress(BaseUpload upload, float progress, float speed) {
            LogUtils.debug("onProgress: %s   speed=%s  --baseUpload=%s", progress, speed, upload);
            switch (upload.mediaType) {
                case 1: {
                    VoiceUpload vu = (VoiceUpload) LizhiCore.getAccountStorage().getVoiceUploadManager().getUpload(upload.uploadId);
                    if (vu == null) {
                        vu = LizhiCore.getAccountStorage().getVoiceUploadManager().queryUpload(upload.uploadId);
                        if (vu == null) {
                            break;
                        }
                    }
                    vu.offsetUpload(upload.currentSize);
                    VoiceUploadHolder holder = new VoiceUploadHolder(vu, 2);
                    holder.speed = speed;
                    holder.progress = progress;
                    EventBus.getDefault().post(holder);
                    UploadNotificationHelper.showUploadingNotification(LzUploadManager.getInstance().getUploads(), vu, false, progress);
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onStart(BaseUpload baseUpload) {
            LogUtils.debug("onStart: " + baseUpload);
            switch (baseUpload.mediaType) {
                case 0: {
                    PhotoUpload pu = (PhotoUpload) LizhiCore.getAccountStorage().getPhotoUploadStorage().getUpload(baseUpload.uploadId);
                    if (pu != null) {
                        pu.runUpload();
                    }
                    break;
                }
                case 1: {
                    VoiceUpload vu = (VoiceUpload) LizhiCore.getAccountStorage().getVoiceUploadManager().getUpload(baseUpload.uploadId);
                    if (vu == null) {
                        vu = LizhiCore.getAccountStorage().getVoiceUploadManager().queryUpload(baseUpload.uploadId);
                        if (vu == null) {
                            break;
                        }
                    }
                    vu.runUpload();
                    EventBus.getDefault().post(new VoiceUploadHolder(vu, 2));
                    break;
                }
                case 2: {
                    ActivityVoiceUpload vu = (ActivityVoiceUpload) LizhiCore.getAccountStorage().getActivityVoiceUploadStorage().getUpload(baseUpload.uploadId);
                    if (vu != null) {
                        vu.runUpload();
                    }
                    break;
                }
                case 4: {
                    ShortAudioUpload vu = (ShortAudioUpload) ShortAudioUploadStorage.getInstance().getUpload(baseUpload.uploadId);
                    if (vu != null) {
                        vu.runUpload();
                    }
                    break;
                }
                case 5: {
                    HumanVoiceUpload humanVoiceUpload = (HumanVoiceUpload) HumanVoiceStorage.getInstance().getUpload(baseUpload.uploadId);
                    if (humanVoiceUpload == null && baseUpload instanceof HumanVoiceUpload) {
                        humanVoiceUpload = HumanVoiceStorage.getInstance().getUploadByVoiceId(((HumanVoiceUpload) baseUpload).voiceId);
                    }
                    if (humanVoiceUpload != null) {
                        LogUtils.error("LzUploadManager HumanVoiceUpload UploadStatusListener onStart localId=%s, upload_id=%s, status=%s", humanVoiceUpload.localId, humanVoiceUpload.uploadId, humanVoiceUpload.uploadStatus);
                        humanVoiceUpload.runUpload();
                    }
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onComplete(BaseUpload upload) {
            LogUtils.debug("LzUploadManager onComplete: " + upload);
            switch (upload.mediaType) {
                default:
                    break;
            }
        }

        @Override
        public void onSuccess(BaseUpload upload) {
            LogUtils.debug("onSuccess: " + upload);
            upload.deleteUpload();
            switch (upload.mediaType) {

                case 0: {
                    // Photo: the record is marked successful and removed from photo storage, then
                    // a success notification is posted. The success report is sent only when
                    // platform is not 1, and a success event follows.
                    PhotoUpload photoUpload = (PhotoUpload) LizhiCore.getAccountStorage().getPhotoUploadStorage().getUpload(upload.uploadId);
                    if (photoUpload != null) {
                        photoUpload.successUpload();
                        LizhiCore.getAccountStorage().getPhotoUploadStorage().removeUpload(photoUpload.uploadId);
                        LizhiCore.getNotificationManager().postNotification("uploadPictureSuccess");
                        if (upload.platform != 1L) {
                            UploadReporter.reportSuccess();
                        }
                        EventBus.getDefault().post(new PhotoUploadSuccessEvent(photoUpload));
                    }
                    break;
                }
                case 1: {
                    VoiceUpload vu = (VoiceUpload) LizhiCore.getAccountStorage().getVoiceUploadManager().getUpload(upload.uploadId);
                    if (vu == null) {
                        vu = LizhiCore.getAccountStorage().getVoiceUploadManager().queryUpload(upload.uploadId);
                        if (vu == null) {
                            break;
                        }
                    }
                    // When platform is not 1 and the voice record's uploadStatus is 0, the case
                    // exits early, so the record is not marked successful and no event is posted.
                    // With platform equal to 1 the status is not checked.
                    if (upload.platform != 1L) {
                        if (vu.uploadStatus == 0) {
                            break;
                        }
                    }
                    vu.successUpload();
                    LogUtils.error("LzUploadManager VoiceUpload onUploadSuccess isContrution=%s,localId=%s,status=%s,label=%s", vu.isContrution, vu.localId, vu.uploadStatus, vu.label);
                    if (vu.isContrution == 1) {
                    }
                    EventBus.getDefault().post(new VoiceUploadHolder(vu, 0));
                    break;
                }
                case 2: {
                    // Activity voice and short audio records are fetched, removed from their
                    // storage and announced with a notification and an event with code 1.
                    ActivityVoiceUpload vu = LizhiCore.getAccountStorage().getActivityVoiceUploadStorage().getUpload(upload.uploadId);
                    LizhiCore.getAccountStorage().getActivityVoiceUploadStorage().removeUpload(upload.uploadId);
                    LizhiCore.getNotificationManager().postNotification("upload_voice_identify_succ");
                    EventBus.getDefault().post(new VoiceUploadItem(vu, 1));
                    break;
                }

                case 4: {
                    ShortAudioUpload vu = (ShortAudioUpload) ShortAudioUploadStorage.getInstance().getUpload(upload.uploadId);
                    ShortAudioUploadStorage.getInstance().removeUpload(upload.uploadId);
                    LizhiCore.getNotificationManager().postNotification("upload_voice_identify_succ");
                    EventBus.getDefault().post(new ShortAudioUploadEvent(vu, 1));
                    break;
                }
                case 5: {
                    // Human voice success deletes the app record, after the same fallback lookup
                    // by voiceId used in the other callbacks.
                    HumanVoiceUpload humanVoiceUpload = (HumanVoiceUpload) HumanVoiceStorage.getInstance().getUpload(upload.uploadId);
                    if (humanVoiceUpload == null && upload instanceof HumanVoiceUpload) {
                        humanVoiceUpload = HumanVoiceStorage.getInstance().getUploadByVoiceId(((HumanVoiceUpload) upload).voiceId);
                    }
                    if(humanVoiceUpload!=null){
                        LogUtils.error("LzUploadManager HumanVoiceUpload UploadStatusListener onSuccess localId=%s, upload_id=%s, status=%s", humanVoiceUpload.localId, humanVoiceUpload.uploadId, humanVoiceUpload.uploadStatus);
                        humanVoiceUpload.deleteUpload();
                    }
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onRetry(BaseUpload upload, int retryCount, boolean isPlatformChange) {
            LogUtils.debug("onRetry: " + upload + " isPlatformChange " + isPlatformChange);
            switch (upload.mediaType) {
                default:
                    break;
            }
        }

        @Override
        public void onPending(BaseUpload upload) {
            LogUtils.debug("onPending: --baseUpload=%s", upload);
            switch (upload.mediaType) {
                case 1: {
                    VoiceUpload vu = (VoiceUpload) LizhiCore.getAccountStorage().getVoiceUploadManager().getUpload(upload.uploadId);
                    if (vu == null) {
                        vu = LizhiCore.getAccountStorage().getVoiceUploadManager().queryUpload(upload.uploadId);
                        if (vu == null) {
                            break;
                        }
                    }
                    vu.pendingUpload();
                    VoiceUploadHolder holder = new VoiceUploadHolder(vu, 2);
                    EventBus.getDefault().post(holder);
                    break;
                }
                default:
                    break;
            }
        }
    });
      // Each notification callback from the library is passed straight to the matching
      // UploadNotificationHelper method. A drained queue goes to onQueueDrained() and refresh()
      // goes to finishNotifications().
      LzUploadManager.setNotificationListener(new OnNotificationUploadListener() {

          @Override
          public void removeUploading() {
              UploadNotificationHelper.cancelUploadingNotification();
          }

          @Override
          public void removeFailedUpload(BaseUpload baseUpload) {
              UploadNotificationHelper.removeFailure(baseUpload);
          }

          @Override
          public void showFinishNotification(LinkedList<BaseUpload> uploadingTasks) {
              UploadNotificationHelper.onQueueDrained(uploadingTasks);
          }

          @Override
          public void refreshUploadingNotification(LinkedList<BaseUpload> uploadingTasks, BaseUpload pendingUpload, boolean newFlowOverShow, int remainSecond) {
              UploadNotificationHelper.showUploadingNotification(uploadingTasks, pendingUpload, newFlowOverShow, remainSecond);
          }

          @Override
          public void refresh() {
              UploadNotificationHelper.finishNotifications();
          }
      });
  }

  /**
   * 获取DB对象
   */
  public DatabaseWrapper getDatabase()
  {
    return sqlDb;
  }

  public UserManager getUserManager()
  {
    return photoDbHelper;
  }

  public SessionDBHelper getSessionDBHelper()
  {
    return sessionDbHelper;
  }

  /**
   * Prefers the external download path from preferences and falls back to the internal preference
   * path when the external one is null or empty. The downloadPath field is not consulted, so the
   * two can differ.
   */
  public String getDownloadPath()
  {
    String externalPath = AppPreferences.getExternalDownloadPath();
    LogUtils.debug("jdo getDownloadPath externalPath = %s", externalPath);
    if (StringUtils.isNullOrEmpty(externalPath))
    {
      return AppPreferences.getDownloadPath();
    }
    else
    {
      return externalPath;
    }
  }

  /**
   * Delegates to AppStorage on every call; nothing is cached here.
   */
  public String getVoicePath()
  {
    return AppStorage.getInstance().getVoicePath();
  }

  public ThumbStorage getThumbStorage()
  {
    return thumbDbHelper;
  }

  public VoiceUploadManager getVoiceUploadManager()
  {
    return playlistDbHelper;
  }

  public PageStorage getPageStorage()
  {
    return pageDbHelper;
  }

  public FlowStorage getFlowStorage()
  {
    return flowDbHelper;
  }

  public PhotoUploadStorage getPhotoUploadStorage()
  {
    return photoUploadStorage;
  }

  public ItemStorage getItemStorage()
  {
    return itemStorage;
  }

  public LiveSlotInfo getLiveSlotInfo()
  {
    return liveSlotInfo;
  }

  public ILabelClassStorage getLabelClassStorage()
  {
    return null;
  }

  public TagStorage getTagStorage()
  {
    return tagStorage;
  }

  public LiveUserStorage getLiveUserStorage()
  {
    return liveUserStorage;
  }

  public LiveTotalMessageStorage getLiveTotalMessageStorage()
  {
    return liveTotalMessageDbHelper;
  }

  public ZhuboFollowStorage getZhuboFollowStorage()
  {
    return zhuboFollowStorage;
  }

  public AnnouncementStorage getAnnouncementStorage()
  {
    return announcementStorage;
  }

  public ExpandMapStorage getExpandMapStorage()
  {
    return expandMapDbHelper;
  }

  public SoundEffectStatusStorage getSoundEffectStatusStorage()
  {
    return soundEffectStatusStorage;
  }

  public EffectStatusStore getEffectStatusStore()
  {
    return effectStatusStore;
  }

  
  public NewAudienceRankStorage getNewAudienceRankStorage()
  {
    return newAudienceRankStorage;
  }

  public AdStatStorage getAdStatStorage()
  {
    return adStatDbHelper;
  }

  public DownloadRecordStorage getDownloadRecordStorage()
  {
    return downloadRecordDbHelper;
  }

  public ActivityVoiceUploadStorage getActivityVoiceUploadStorage()
  {
    return activityVoiceUploadDbHelper;
  }

  public LocalSearchStorage getLocalSearchStorage()
  {
    return localSearchStorage;
  }

  public HaveFollowStorage getHaveFollowStorage()
  {
    return haveFollowStorage;
  }

  public FlowNewTipsStorage getFlowNewTipsStorage()
  {
    return flowNewTipsStorage;
  }

  public VoicePlayStorage getVoicePlayStorage()
  {
    return voicePlayStorage;
  }

  public RecommendVoiceStorage getRecommendVoiceStorage()
  {
    return recommendVoiceStorage;
  }

  public MessageStorage getMessageStorage()
  {
    return messageDbHelper;
  }

  public OfflineStorage getOfflineStorage()
  {
    return offlineDbHelper;
  }

  public ChatStorage getChatStorage() {
    return chatDbHelper;
  }

  public NoticeStorage getNoticeStorage() {
    return noticeDbHelper;
  }

  public VoiceStorage getVoiceStorage() {
    return voiceDbHelper;
  }

  /**
   * This getter and the ones after it fetch their storage's getInstance() on each call instead of
   * reading a field, so they do not depend on open() having run.
   */
  public NotifySettingStorage getNotifySettingStorage() {
    return NotifySettingStorage.getInstance();
  }

  public SubscribeUpdateStorage getSubscribeUpdateStorage() {
    return SubscribeUpdateStorage.getInstance();
  }

  public OrderMessageStorage getOrderMessageStorage() {
    return OrderMessageStorage.getInstance();
  }

  public MomentStorage getMomentStorage() {
    return MomentStorage.getInstance();
  }

  public PictureStorage getPictureStorage() {
    return PictureStorage.getInstance();
  }

  public TokenStorage getTokenStorage() {
    return TokenStorage.getInstance();
  }

  public ProductStorage getProductStorage() {
    return ProductStorage.getInstance();
  }

  public UserPlusStorage getUserPlusStorage() {
    return UserPlusStorage.getInstance();
  }

  /**
   * The folder of the .prop files kept beside uploads, the same as the voice folder.
   */
  public String getUploadPropDir() {
    return getVoicePath();
  }

  /**
   * Once the core service is bound, the stored upload queue of the signed-in user is loaded and
   * run again, and the queue hears the network's changes (a reconnect reloads it).
   */
  public void onCoreServiceConnected() {
    LzUploadManager.getInstance().reloadUploads();
    LizhiCore.addNetworkChangeListener(LzUploadManager.getInstance());
  }


  /**
   * 关闭 db
   */
  public void closeSqlDb()
  {
    // Clears the field after closing, so a second call does nothing and getDatabase() returns null
    // until open() runs again. The storage fields are not cleared.
    if (sqlDb != null)
    {
      sqlDb.close();
      sqlDb = null;
    }
  }
  
    /**
     * 存储可用且下载目录不在存储根目录下时，切换下载目录
     */
    public boolean checkDownloadPath() {
        
        // Returns the writability result whether or not the path changes; when storage is not
        // writable, the path is left as it is. For example, if storage is writable and
        // downloadPath does not start with StoragePaths.ROOT_DIR, the path is replaced by the one
        // LizhiCore.initStoragePaths() returns.
        boolean success = StringUtils2.isExternalStorageWritable();
        if (success && !downloadPath.startsWith(StoragePaths.ROOT_DIR)) {
            setDownloadPath(LizhiCore.initStoragePaths());
        }
        
        return success;
    }

    /**
     * The comparison ignores case, so two paths that differ only in letter case leave the field
     * unchanged. A null argument throws NullPointerException. When the field is null and the
     * argument is not, equalsIgnoreCase(null) is false, so the new path is stored.
     */
    public void setDownloadPath(String downloadPath) {
        if (!downloadPath.equalsIgnoreCase(this.downloadPath)) {
            this.downloadPath = downloadPath;
        }
    }
    
    /**
     * Release only closes the connection through closeSqlDb(); the upload listeners and storage
     * fields stay as they are.
     */
    public void release() {
        closeSqlDb();
    }

    /**
     * The effect status store is reset and the voice uploads are reset, each only when its storage
     * is not null, and then the upload library stops its uploads. All three steps share one try,
     * so an exception in an earlier step skips stopUploads() and is only logged.
     */
    public void resetUploads() {
        try {
            if (LizhiCore.getAccountStorage().getEffectStatusStore() != null) {
                LizhiCore.getAccountStorage().getEffectStatusStore().reset();
            }
            if (LizhiCore.getAccountStorage().getVoiceUploadManager() != null) {
                LizhiCore.getAccountStorage().getVoiceUploadManager().resetUploading();
            }
            LzUploadManager.getInstance().stopUploads();
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }
    
}
