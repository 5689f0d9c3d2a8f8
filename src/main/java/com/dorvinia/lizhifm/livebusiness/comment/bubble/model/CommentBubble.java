package com.dorvinia.lizhifm.livebusiness.comment.bubble.model;

/**
 * A chat bubble style: its id, its background image and its text colour (0xRRGGBB, 0 for none).
 */
public class CommentBubble {

    public long id;
    public String imageUrl;
    public long textColor;
}
