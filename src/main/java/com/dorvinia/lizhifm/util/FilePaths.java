package com.dorvinia.lizhifm.util;

import com.dorvinia.lizhifm.common.base.models.storage.AppStorage;

/**
 * Fixed files of the app under its storage root. Read once, when this class is first used, so
 * AppStorage must be initialised by then.
 */
public class FilePaths {

    /** The downloaded feedback questionnaire (categories and problems as JSON). */
    public static final String FEEDBACK_FILE_NAME = "feedback.json";
    public static final String FEEDBACK_DIR = AppStorage.getInstance().getRootDir() + "feedback/";
    public static final String FEEDBACK_FILE_PATH = FEEDBACK_DIR + FEEDBACK_FILE_NAME;
}
