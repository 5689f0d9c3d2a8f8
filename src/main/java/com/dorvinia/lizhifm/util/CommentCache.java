/*
 * Keeps comment state per target id in four maps, all guarded by the singleton's monitor because
 * every accessor is synchronized. saveComments grows a list page by page, getComments hands out
 * copies, and clear drops all four entries of a target together. A fresh load needs clear first,
 * or its pages are appended to the old ones.
 */
package com.dorvinia.lizhifm.util;

import com.dorvinia.lizhifm.common.base.models.bean.GeneralComment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Comment lists in memory by target id: the hot and the regular comments, in the order saved,
 * the total count and the last page's performance id.
 */
public class CommentCache {

    private static final CommentCache INSTANCE = new CommentCache();

    private final Map<Long, List<GeneralComment>> hotComments = new HashMap<>();
    private final Map<Long, List<GeneralComment>> comments = new HashMap<>();
    private final Map<Long, Integer> totalCounts = new HashMap<>();
    private final Map<Long, String> performanceIds = new HashMap<>();

    public static CommentCache getInstance() {
        return INSTANCE;
    }

    public synchronized void clear(long targetId) {
        hotComments.remove(targetId);
        comments.remove(targetId);
        totalCounts.remove(targetId);
        performanceIds.remove(targetId);
    }

    public synchronized void setTotalCount(long targetId, int totalCount) {
        totalCounts.put(targetId, totalCount);
    }

    public synchronized int getTotalCount(long targetId) {
        Integer count = totalCounts.get(targetId);
        // A target never counted reads as 0.
        return count == null ? 0 : count;
    }

    /**
     * Appends the comments to the target's hot or regular list.
     */
    public synchronized void saveComments(long targetId, List<GeneralComment> list, String performanceId, boolean hot) {
        Map<Long, List<GeneralComment>> lists = hot ? hotComments : comments;
        List<GeneralComment> saved = lists.get(targetId);
        if (saved == null) {
            saved = new ArrayList<>();
            lists.put(targetId, saved);
        }
        // There is no deduplication, so saving the same page twice lists its comments twice.
        saved.addAll(list);
        // The hot and regular lists share one performance id, and the last save to either list
        // wins.
        performanceIds.put(targetId, performanceId);
    }

    public synchronized List<GeneralComment> getComments(long targetId, boolean hot) {
        List<GeneralComment> saved = (hot ? hotComments : comments).get(targetId);
        // The caller gets a copy it may change without touching the cache; a target never saved
        // gets a new empty list.
        return saved == null ? new ArrayList<GeneralComment>() : new ArrayList<>(saved);
    }
}
