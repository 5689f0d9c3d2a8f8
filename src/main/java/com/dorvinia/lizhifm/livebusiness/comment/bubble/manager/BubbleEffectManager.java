/*
 * Keeps one process-wide table of chat bubble styles by id, filled from the server's effect list
 * by setEffects and read by getBubble. Every method is synchronized on the single instance, so a
 * replace and a lookup cannot run at the same time.
 */
package com.dorvinia.lizhifm.livebusiness.comment.bubble.manager;

import com.dorvinia.lizhifm.livebusiness.comment.bubble.model.CommentBubble;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat bubble styles the server last sent, by id, and whether the last fetch has ended.
 */
public class BubbleEffectManager {

    private static final BubbleEffectManager instance = new BubbleEffectManager();

    private final Map<Long, CommentBubble> bubbles = new HashMap<>();
    private boolean fetching;

    public static BubbleEffectManager getInstance() {
        return instance;
    }

    public synchronized void setEffects(List<LZModelsPtlbuf.liveCommentBubbleEffect> effects) {
        // Clearing first makes each call a full replace: a style missing from the new list is no
        // longer found, and an empty list leaves no styles at all.
        bubbles.clear();
        for (LZModelsPtlbuf.liveCommentBubbleEffect effect : effects) {
            CommentBubble bubble = new CommentBubble();
            bubble.id = effect.getId();
            bubble.imageUrl = effect.getImage();
            bubble.textColor = effect.getTextColor();
            // When the list repeats an id, only the last effect with that id is kept.
            bubbles.put(bubble.id, bubble);
        }
        fetching = false;
    }

    /** The bubble style of an id, or null. */
    public synchronized CommentBubble getBubble(long id) {
        return bubbles.get(id);
    }

    public synchronized void onFetchFinished() {
        fetching = false;
    }

    public synchronized void onFetchFailed() {
        fetching = false;
    }

    public synchronized boolean isFetching() {
        return fetching;
    }
}
