/*
 * Gives other modules access to the social module's database layer through ISocialModuleDBService.
 * Each getter returns a singleton behind its interface, so repeated calls and different callers
 * share the same storage object and its state. Several interfaces are backed by manager classes
 * rather than storage classes: conversations by UnreadCountManager, quns by QunManager, and
 * user-voice relations by UserVoiceRelationManager from the common base package. initBuildTable
 * fills a map the caller supplies with one table builder per table this module defines, keyed by
 * table name.
 */
package com.dorvinia.lizhifm.socialbusiness.common.service;

import com.dorvinia.lizhifm.common.base.models.db.UserVoiceRelationManager;
import com.dorvinia.lizhifm.common.base.router.provider.social.ISocialModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.social.db.IConversationStorage;
import com.dorvinia.lizhifm.common.base.router.provider.social.db.IFriendMessageStorage;
import com.dorvinia.lizhifm.common.base.router.provider.social.db.IFriendStorage;
import com.dorvinia.lizhifm.common.base.router.provider.social.db.IMessageGroupListStorage;
import com.dorvinia.lizhifm.common.base.router.provider.social.db.IMessageListStorage;
import com.dorvinia.lizhifm.common.base.router.provider.social.db.INotifyListStorage;
import com.dorvinia.lizhifm.common.base.router.provider.social.db.IProgramMessageStorage;
import com.dorvinia.lizhifm.common.base.router.provider.social.db.IQunStorage;
import com.dorvinia.lizhifm.common.base.router.provider.social.db.IQunUserRoleStorage;
import com.dorvinia.lizhifm.common.base.router.provider.social.db.ISocialPlatStorage;
import com.dorvinia.lizhifm.common.base.router.provider.social.db.IUserVoiceRelationStorage;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.socialbusiness.message.models.db.FriendMessageStorage;
import com.dorvinia.lizhifm.socialbusiness.message.models.db.FriendStorage;
import com.dorvinia.lizhifm.socialbusiness.message.models.db.MessageGroupListStorage;
import com.dorvinia.lizhifm.socialbusiness.message.models.db.MessageListStorage;
import com.dorvinia.lizhifm.socialbusiness.message.models.db.MessageStorage;
import com.dorvinia.lizhifm.socialbusiness.message.models.db.NotifyListStorage;
import com.dorvinia.lizhifm.socialbusiness.message.models.db.ProgramMessageStorage;
import com.dorvinia.lizhifm.socialbusiness.message.models.db.QunManager;
import com.dorvinia.lizhifm.socialbusiness.message.models.db.QunSystemMessageStorage;
import com.dorvinia.lizhifm.socialbusiness.message.models.db.QunUserRoleStorage;
import com.dorvinia.lizhifm.socialbusiness.message.models.db.SocialPlatStorage;
import com.dorvinia.lizhifm.socialbusiness.message.models.db.UnreadCountManager;

import java.util.HashMap;

public class SocialModuleDBServiceImpl implements ISocialModuleDBService {


    @Override
    public IConversationStorage getConversationStorage() {
        // Conversation storage is the UnreadCountManager singleton, the same object
        // SocialModuleServiceImpl calls to clear a qun's unread count.
        return UnreadCountManager.getInstance();
    }

    @Override
    public IFriendMessageStorage getFriendMessageStorage() {
        return FriendMessageStorage.getInstance();
    }

    @Override
    public IFriendStorage getFriendStorage() {
        return FriendStorage.getInstance();
    }


    @Override
    public IMessageGroupListStorage getMessageGroupListStorage() {
        return MessageGroupListStorage.getInstance();
    }

    @Override
    public INotifyListStorage getNotifyListStorage() {
        return NotifyListStorage.getInstance();
    }

    @Override
    public IProgramMessageStorage getProgramMessageStorage() {
        return ProgramMessageStorage.getInstance();
    }

    @Override
    public IQunStorage getQunStorage() {
        return QunManager.getInstance();
    }

    @Override
    public IQunUserRoleStorage getQunUserRoleStorage() {
        return QunUserRoleStorage.getInstance();
    }

    @Override
    public IUserVoiceRelationStorage getUserVoiceRelationStorage() {
        // This manager lives in the common base package, and initBuildTable adds no table builder
        // for it.
        return UserVoiceRelationManager.getInstance();
    }

    @Override
    public ISocialPlatStorage getSocialPlatStorage() {
        return SocialPlatStorage.getInstance();
    }

    @Override
    public IMessageListStorage getMessageListStorage() {
        return MessageListStorage.getInstance();
    }

    @Override
    public void initBuildTable(HashMap<String, BuildTable> tables) {
        MessageListStorage.TableBuilder messageListsTableBuilder = new MessageListStorage.TableBuilder();
        tables.put(messageListsTableBuilder.getName(), messageListsTableBuilder);
        NotifyListStorage.TableBuilder notifyListsTableBuilder = new NotifyListStorage.TableBuilder();
        tables.put(notifyListsTableBuilder.getName(), notifyListsTableBuilder);
        FriendStorage.TableBuilder friendsTableBuilder = new FriendStorage.TableBuilder();
        tables.put(friendsTableBuilder.getName(), friendsTableBuilder);
        MessageGroupListStorage.TableBuilder messageGroupListsTableBuilder = new MessageGroupListStorage.TableBuilder();
        tables.put(messageGroupListsTableBuilder.getName(), messageGroupListsTableBuilder);
        ProgramMessageStorage.TableBuilder programTableBuilder = new ProgramMessageStorage.TableBuilder();
        tables.put(programTableBuilder.getName(), programTableBuilder);
        QunManager.TableBuilder qunTableBuilder = new QunManager.TableBuilder();
        tables.put(qunTableBuilder.getName(),qunTableBuilder);
        UnreadCountManager.TableBuilder conversationTableBuilder = new UnreadCountManager.TableBuilder();
        tables.put(conversationTableBuilder.getName(), conversationTableBuilder);
        QunUserRoleStorage.TableBuilder qunUserRoleTableBuilder = new QunUserRoleStorage.TableBuilder();
        tables.put(qunUserRoleTableBuilder.getName(), qunUserRoleTableBuilder);
        // No getter exposes this table's storage; SocialModuleServiceImpl writes qun system
        // messages to it directly.
        QunSystemMessageStorage.TableBuilder qunSystemMessagesTableBuilder = new QunSystemMessageStorage.TableBuilder();
        tables.put(qunSystemMessagesTableBuilder.getName(), qunSystemMessagesTableBuilder);
        // MessageStorage names its nested builder MessageBuildTable instead of TableBuilder, but
        // it enters the map by getName like the others.
        MessageStorage.MessageBuildTable messageBuildTable = new MessageStorage.MessageBuildTable();
        tables.put(messageBuildTable.getName(),messageBuildTable);
        SocialPlatStorage.TableBuilder socialPlatBuilder = new SocialPlatStorage.TableBuilder();
        tables.put(socialPlatBuilder.getName(), socialPlatBuilder);
    }
}
