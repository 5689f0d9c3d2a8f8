/*
 * Requests a page of comments for one target and, on a successful reply, converts the protobuf
 * comments into GeneralComment objects and stores them in the shared CommentCache under targetId.
 * The constructor only records the query values. startScene copies them into the request and sends
 * it, with this scene as the response handler. onResponse fills the cache, then always reports
 * completion through sceneEnd.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.common.base.models.bean.GeneralComment;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;
import com.dorvinia.lizhifm.util.CommentCache;

import java.util.ArrayList;
import java.util.List;

public class CommentListScene extends NetScene implements ResponseHandle {
    private long targetId;
    private String content;
    private int commentType;
    private int pageSize;
    public com.dorvinia.lizhifm.network.request2.CommentListReqResp request;

    /**
     * The request object is created here and registered with setReqResp, so getType can read its
     * OP before startScene has run.
     */
    public CommentListScene(long targetId,  String content, int commentType, int pageSize) {
        request = new com.dorvinia.lizhifm.network.request2.CommentListReqResp();
        this.targetId = targetId;
        this.content = content;
        this.commentType = commentType;
        this.pageSize = pageSize;
        setReqResp(request);
    }

    @Override
    public int startScene() {
        // Values are copied into the request only at send time, so the request carries whatever
        // the fields hold when startScene runs.
        request.req.targetId = targetId;
        request.req.content = content;
        request.req.commentType = commentType;
        request.req.pageSize = pageSize;
        return sendRequest(request, this);
    }

    @Override
    public int getType() {
        return request.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp
            itReqResp) {
        // The cache is touched only when there is no transport error and a response object exists;
        // any other outcome goes straight to sceneEnd.
        if (errType == 0 && itReqResp != null) {
            LZSocialSendMsgPtlbuf.ResponseGeneralComments responseGeneralComments =
                ((com.dorvinia.lizhifm.network.response.CommentListResponse) request
                .getResponse()).commentsResp;
            // A reply without an rcode, or with a non-zero rcode, leaves the cache unchanged.
            if (responseGeneralComments != null && responseGeneralComments.hasRcode()) {
                if (responseGeneralComments.getRcode() == 0) {
                    // Only for commentType 1 is the target's cache entry cleared and its total
                    // count reset before anything is saved, so hot and regular comments from this
                    // reply land in a freshly emptied entry.
                    if (commentType == 1) {
                        CommentCache.getInstance().clear(targetId);
                        CommentCache.getInstance().setTotalCount(targetId, responseGeneralComments.getTotalCount());
                        if (responseGeneralComments.getHotCommentsCount() > 0) {
                            List<GeneralComment> hotComments = new ArrayList<GeneralComment>();
                            for (LZModelsPtlbuf.generalComment comment : responseGeneralComments
                                .getHotCommentsList()) {
                                GeneralComment newComment = new GeneralComment();
                                // The true flag marks these as hot comments, matching the true
                                // passed to saveComments below.
                                newComment.fillDataFromPotobuf(comment, true);
                                hotComments.add(newComment);
                            }
                            CommentCache.getInstance().saveComments(targetId, hotComments,
                                responseGeneralComments.getPerformanceId(), true);
                        }
                    }
                    // Regular comments are saved for every commentType; an empty list skips the
                    // save rather than storing an empty batch.
                    if (responseGeneralComments.getCommentsCount() > 0) {
                        List<GeneralComment> comments = new ArrayList<GeneralComment>();
                        for (LZModelsPtlbuf.generalComment comment : responseGeneralComments.getCommentsList()) {
                            GeneralComment newComment = new GeneralComment();
                            newComment.fillDataFromPotobuf(comment, false);
                            comments.add(newComment);
                        }
                        CommentCache.getInstance().saveComments(targetId, comments,
                            responseGeneralComments.getPerformanceId(), false);
                    }
                }
            }
        }
        // Runs on every path, including errors and rejected replies, so callers always get a
        // completion callback.
        sceneEnd.end(errType, errCode, errMsg, this);
    }
}
