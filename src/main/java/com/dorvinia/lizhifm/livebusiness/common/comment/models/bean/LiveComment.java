package com.dorvinia.lizhifm.livebusiness.common.comment.models.bean;

import com.dorvinia.lizhifm.common.base.models.bean.DetailImage;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.livebusiness.comment.bubble.model.CommentBubble;
import com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel.BaseMedia;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * One row of a live room's chat: who wrote it, what, and how far its sending got (sendStatus 1
 * sending, 2 failed, 3 sent). commentType 1 is the follow guide row, 2 the guard guide row; type 1
 * a system message, 2 an image, 3 an SVGA gift.
 */
public class LiveComment {

    public long id;
    public LiveUser user;
    public String content;
    public long time;
    public int type;
    public int commentType;
    public int sendStatus;
    public long bubbleEffectId;
    public CommentBubble bubble;
    public DetailImage image;
    public BaseMedia baseMedia;
    public int imageState;
    public SvgaGift svgaGift;
    public boolean isSvgaPlayed;

    /** The SVGA gift a row shows: its gift and the result image to end on (-1 for none). */
    public static class SvgaGift {
        public long giftId;
        public int resultIndex = -1;
    }

    public static LiveComment from(LZModelsPtlbuf.liveComment c) {
        LiveComment comment = new LiveComment();
        comment.id = c.getId();
        comment.user = c.hasUser() ? new LiveUser(c.getUser()) : null;
        comment.content = c.getContent();
        comment.time = c.getTime();
        comment.type = c.getType();
        comment.bubbleEffectId = comment.user != null ? comment.user.bubbleEffectId : 0;
        comment.sendStatus = 3;
        return comment;
    }

    public boolean isSystemMessage() {
        return type == 1;
    }

    public boolean isImage() {
        return type == 2;
    }

    public boolean isSvgaGift() {
        return type == 3 && svgaGift != null;
    }

    /** The text colour a system row names; 0 for none. */
    public long getTextColor() {
        return bubble != null ? bubble.textColor : 0;
    }
}
