/*
 * Serializes a reply to a voice comment into the podcast RequestReplyVoiceComment. The numeric
 * fields are always sent, while the content text is sent as UTF-8 bytes only when present.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.network.request;

import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;

public class ReplyVoiceCommentRequest extends BaseRequest {
    public long voiceId; // 声音ID
    public int commentType; // 评论类型
    public long parentCommentId; // 父评论ID
    public String content; // 评论内容
    public int rank;

    @Override
    public byte[] getPayload() {
        LZPodcastBusinessPtlbuf.RequestReplyVoiceComment.Builder results = LZPodcastBusinessPtlbuf.RequestReplyVoiceComment.newBuilder();
        results.setHead(buildHead());
        results.setCommentType(this.commentType);
        results.setVoiceId(this.voiceId);
        results.setParentCommentId(this.parentCommentId);
        results.setRank(this.rank);
        // TextUtils.isEmpty is true for both null and "", so empty content leaves the field unset.
        // Otherwise copyFromUtf8 stores the text as bytes; a two-character Chinese reply becomes
        // six bytes.
        if (!TextUtils.isEmpty(this.content))
            results.setContent(ByteString.copyFromUtf8(this.content));
        return results.build().toByteArray();
    }
}
