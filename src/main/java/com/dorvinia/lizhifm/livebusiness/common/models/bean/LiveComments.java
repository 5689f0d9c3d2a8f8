/*
 * Builds one LiveComments from a latest-comments reply, converting each proto comment in reply
 * order; an empty reply gives an empty list, not null.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.bean;

import com.dorvinia.lizhifm.livebusiness.common.comment.models.bean.LiveComment;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

/**
 * One reply's worth of a live room's comments.
 */
public class LiveComments {

    public long liveId;
    /**
     * Initialised here so that from and callers can add to it without a null check.
     */
    public List<LiveComment> comments = new ArrayList<>();

    public static LiveComments from(long liveId, LZLiveBusinessPtlbuf.ResponseLiveLatestComments response) {
        LiveComments result = new LiveComments();
        result.liveId = liveId;
        for (LZModelsPtlbuf.liveComment c : response.getCommentsList()) {
            // Each converted comment is marked sent (3) and takes its bubble id from its user, or
            // 0 when it has no user.
            result.comments.add(LiveComment.from(c));
        }
        return result;
    }
}
