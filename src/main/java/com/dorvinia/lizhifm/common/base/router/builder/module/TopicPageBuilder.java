package com.dorvinia.lizhifm.common.base.router.builder.module;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.RouterBuilder;

/**
 * The page of a topic.
 */
public class TopicPageBuilder extends RouterBuilder {

    public static final String KEY_TOPIC_ID = "topicId";

    public TopicPageBuilder(Context context, long topicId) {
        super(context);
        extras.putLong(KEY_TOPIC_ID, topicId);
    }

    /**
     * This app has no such page; start() only logs.
     */
    @Override
    protected String getClassName() {
        return null;
    }
}
