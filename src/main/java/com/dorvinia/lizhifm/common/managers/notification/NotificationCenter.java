/*
 * Keeps a map from string key to a set of observers and delivers posted notifications to them.
 * addObserver, removeObserver and removeObservers edit that map directly, while postNotification
 * only wraps the key and data in a NotifyTask and posts it to the main handler. The observer set
 * for a key is read when the task runs, not when it is posted. So an observer added in between
 * still receives the notification, and one removed in between does not. The single instance is
 * created lazily through the holder class.
 */
package com.dorvinia.lizhifm.common.managers.notification;

import android.content.Context;

import com.dorvinia.lizhifm.sdk.platformtools.AppHandlers;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Observers are keyed by string. Notifications are always delivered on AppHandlers.mainHandler,
 * one NotifyTask per post.
 */
public class NotificationCenter {

  /**
   * Each key owns a set, so registering the same observer twice under one key keeps a single
   * entry; a key stays in the map with an empty set after its last observer is removed.
   */
  private HashMap<String, HashSet<NotificationObserver>> observersMap = new HashMap();

  private static class InstanceHolder {

    /**
     * The JVM initializes the holder class on the first getInstance call, which creates exactly
     * one instance without explicit locking.
     */
    private static final NotificationCenter instance = new NotificationCenter();
  }

  public static NotificationCenter getInstance() {
    return InstanceHolder.instance;
  }

  private NotificationCenter() {
  }

  private class NotifyTask implements Runnable {
    private String key;
    private Object data;

    public NotifyTask(String key, Object data) {
      this.key = key;
      this.data = data;
    }

    public void run() {
      HashSet observers = (HashSet) observersMap.get(key);
      HashSet hashset;
      if (observers != null && !observers.isEmpty()) {
        hashset = null;
        try {
          // Iterating a copy lets observers add or remove themselves inside onNotify without
          // disturbing the loop; if copying throws, hashset stays null and nothing is delivered.
          HashSet copy = new HashSet(observersMap.get(key));
          hashset = copy;
        } catch (Exception e) {
        }
      } else {
        hashset = null;
      }
      if (hashset != null) {
        Iterator iterator = hashset.iterator();
        while (iterator.hasNext()) {
          NotificationObserver notificationObserver = (NotificationObserver) iterator.next();
          LogUtils.info("NotificationCenter key=%s,obj=%s,notificationObserver=%s",
              new Object[]{key, data, notificationObserver});
          // Observers are called in HashSet iteration order, so no delivery order between
          // observers of one key can be relied on.
          notificationObserver.onNotify(key, data);
        }
      }
    }
  }

  public void addObserver(String key, NotificationObserver observer) {
    // An empty key or a null observer is ignored without any error.
    if ((!StringUtils.isEmpty(key)) && (observer != null)) {
      if (!observersMap.containsKey(key)) {
        observersMap.put(key, new HashSet());
      }
      if (!((HashSet) observersMap.get(key)).contains(observer)) {
        ((HashSet) observersMap.get(key)).add(observer);
      }
    }
  }

  public void removeObserver(String key, NotificationObserver observer) {
    // An unknown key or an unregistered observer leaves the map unchanged.
    if (observersMap.get(key) != null) {
      ((HashSet) observersMap.get(key)).remove(observer);
    }
  }

  /**
   * Removes, under every key, each observer whose getObserverContext is this exact instance; the
   * match uses reference identity, not equals.
   */
  public void removeObservers(Context context) {
    LogUtils.info("removeObserver context");
    if (context != null) {
      // Both the map and each set are copied before iterating because removeObserver mutates the
      // live sets.
      HashMap map = new HashMap(observersMap);
      Iterator iterator = map.keySet().iterator();
      while (iterator.hasNext()) {
        String key = (String) iterator.next();
        Iterator iterator2 = new HashSet((Collection) map.get(key))
            .iterator();
        while (iterator2.hasNext()) {
          NotificationObserver observer = (NotificationObserver) iterator2.next();
          if ((observer != null) && (context == observer.getObserverContext())) {
            removeObserver(key, observer);
          }
        }
      }
    }
  }

  public void postNotification(String key) {
    postNotificationWithData(key, null);
  }

  public void postNotificationWithData(String key, Object object) {
    // Returns at once; delivery always happens in a later main-looper turn, even when the caller
    // is already on the main thread.
    AppHandlers.mainHandler.post(new NotifyTask(key, object));
  }
}
