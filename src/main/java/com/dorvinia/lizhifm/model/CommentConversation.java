/*
 * Groups a list of Comment objects with a performance id, a floor and a total count.
 */
package com.dorvinia.lizhifm.model;

import java.util.List;

public class CommentConversation
{
    public List<Comment> comments;
    public String performanceId;
    public int floor;
    public int total;
}
