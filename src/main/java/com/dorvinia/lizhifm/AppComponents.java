package com.dorvinia.lizhifm;

import com.dorvinia.lizhifm.commonbusiness.common.models.feedback.FeedbackStorage;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * App-wide parts that start tasks reach without going through LizhiCore. Each part is made on
 * first use, on the open account database.
 */
public class AppComponents {

    private static final AppComponents instance = new AppComponents();
    private FeedbackStorage feedbackStorage;

    public static AppComponents getInstance() {
        return instance;
    }

    /**
     * Null while the database is not open.
     */
    public synchronized FeedbackStorage getFeedbackStorage() {
        if (feedbackStorage == null && DatabaseWrapper.getInstance().isOpen()) {
            feedbackStorage = new FeedbackStorage(DatabaseWrapper.getInstance());
        }
        return feedbackStorage;
    }
}
