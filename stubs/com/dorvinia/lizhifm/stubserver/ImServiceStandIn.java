package com.dorvinia.lizhifm.stubserver;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stands in for the IM service's server (a server that cannot be had), kept in this process
 * beside the backend stand-in that issues its tokens (op 1542, SocialOps). It knows the tokens
 * issued, the groups and their members (told by the backend's group ops), and each user's
 * stored messages; a connected client gets the messages for its user as they are sent, an
 * unconnected user gets them on the next connect. The io.rong client stand-in talks to the one
 * that is {@link #serving()}.
 */
public class ImServiceStandIn {

    /** A client connected for one user: takes that user's incoming messages. */
    public interface Connection {
        void deliver(Message message, int left);
    }

    /** One stored message of a user's conversation. */
    static class Stored {
        final Message message;
        boolean read;
        boolean delivered;

        Stored(Message message, boolean read) {
            this.message = message;
            this.read = read;
        }
    }

    private static volatile ImServiceStandIn serving;

    private final Map<String, Long> tokens = new HashMap<String, Long>();
    private final Map<Long, String> tokenOfUser = new HashMap<Long, String>();
    private final Map<Long, Set<Long>> groups = new HashMap<Long, Set<Long>>();
    private final Map<Long, List<Stored>> inboxes = new HashMap<Long, List<Stored>>();
    private final Map<Long, Connection> connections = new HashMap<Long, Connection>();
    private int nextMessageId = 1;

    /** A new IM service, now the one clients in this process reach. */
    public static ImServiceStandIn startServing() {
        serving = new ImServiceStandIn();
        return serving;
    }

    /** The IM service clients reach, or null when none runs. */
    public static ImServiceStandIn serving() {
        return serving;
    }

    /** The user's token; a new one when asked to refresh or none was issued. */
    public synchronized String issueToken(long userId, boolean refresh) {
        String token = tokenOfUser.get(userId);
        if (token == null || refresh) {
            if (token != null) {
                tokens.remove(token);
            }
            token = UUID.randomUUID().toString();
            tokens.put(token, userId);
            tokenOfUser.put(userId, token);
        }
        return token;
    }

    /** Every token issued so far is no longer known, as when the service's tokens expire. */
    public synchronized void expireTokens() {
        tokens.clear();
        tokenOfUser.clear();
    }

    /** The user a token was issued to, or null. */
    public synchronized Long userOf(String token) {
        return token == null ? null : tokens.get(token);
    }

    public synchronized void setGroupMember(long groupId, long userId, boolean member) {
        Set<Long> members = groups.get(groupId);
        if (members == null) {
            members = new HashSet<Long>();
            groups.put(groupId, members);
        }
        if (member) {
            members.add(userId);
        } else {
            members.remove(userId);
        }
    }

    /**
     * Connects a client for a user and hands it the messages stored for the user that it has
     * not had yet.
     */
    public void connect(long userId, Connection connection) {
        List<Message> pending = new ArrayList<Message>();
        synchronized (this) {
            connections.put(userId, connection);
            for (Stored s : inbox(userId)) {
                if (!s.delivered) {
                    s.delivered = true;
                    pending.add(s.message);
                }
            }
        }
        for (int i = 0; i < pending.size(); i++) {
            connection.deliver(pending.get(i), pending.size() - 1 - i);
        }
    }

    public synchronized void disconnect(long userId, Connection connection) {
        if (connections.get(userId) == connection) {
            connections.remove(userId);
        }
    }

    /**
     * Sends a message from a user: a private one to its target user, a group one to every other
     * member; each receiver's copy names the conversation as that receiver sees it. False when
     * the sender is not a member of the group or the target is not a user id.
     */
    public boolean send(long fromUserId, Message message) {
        List<Long> receivers = new ArrayList<Long>();
        String receivedTarget;
        synchronized (this) {
            if (message.getConversationType() == Conversation.ConversationType.GROUP) {
                Set<Long> members = groups.get(parse(message.getTargetId()));
                if (members == null || !members.contains(fromUserId)) {
                    return false;
                }
                for (Long m : members) {
                    if (m != fromUserId) {
                        receivers.add(m);
                    }
                }
                receivedTarget = message.getTargetId();
            } else {
                long to = parse(message.getTargetId());
                if (to <= 0) {
                    return false;
                }
                receivers.add(to);
                receivedTarget = String.valueOf(fromUserId);
            }
            message.setSenderUserId(String.valueOf(fromUserId));
            message.setSentTime(System.currentTimeMillis());
            message.setMessageId(nextMessageId++);
            inbox(fromUserId).add(new Stored(message, true));
        }
        for (Long to : receivers) {
            Message copy = Message.obtain(receivedTarget, message.getConversationType(), message.getContent());
            copy.setSenderUserId(message.getSenderUserId());
            copy.setSentTime(message.getSentTime());
            copy.setObjectName(message.getObjectName());
            Connection connection;
            synchronized (this) {
                copy.setMessageId(nextMessageId++);
                Stored stored = new Stored(copy, false);
                inbox(to).add(stored);
                connection = connections.get(to);
                stored.delivered = connection != null;
            }
            if (connection != null) {
                connection.deliver(copy, 0);
            }
        }
        return true;
    }

    /** Stores a message straight into a user's conversation, as received. */
    public synchronized Message insert(long userId, Message message, boolean read) {
        message.setMessageId(nextMessageId++);
        message.setSentTime(System.currentTimeMillis());
        Stored stored = new Stored(message, read);
        stored.delivered = true;
        inbox(userId).add(stored);
        return message;
    }

    /** Unread received messages of a user in conversations of the given types. */
    public synchronized int unreadCount(long userId, Conversation.ConversationType[] types) {
        int count = 0;
        for (Stored s : inbox(userId)) {
            if (s.read) {
                continue;
            }
            for (Conversation.ConversationType t : types) {
                if (t == s.message.getConversationType()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * A conversation's notification status for a user: nothing sets do-not-disturb here, so a
     * private chat or a group the user is in notifies; null for a group the user is not in.
     */
    public synchronized Conversation.ConversationNotificationStatus notificationStatus(long userId,
            Conversation.ConversationType type, String targetId) {
        if (type == Conversation.ConversationType.GROUP) {
            Set<Long> members = groups.get(parse(targetId));
            if (members == null || !members.contains(userId)) {
                return null;
            }
        }
        return Conversation.ConversationNotificationStatus.NOTIFY;
    }

    private List<Stored> inbox(long userId) {
        List<Stored> list = inboxes.get(userId);
        if (list == null) {
            list = new ArrayList<Stored>();
            inboxes.put(userId, list);
        }
        return list;
    }

    private static long parse(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
