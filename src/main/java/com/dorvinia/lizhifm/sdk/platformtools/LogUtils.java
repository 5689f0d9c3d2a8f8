/*
 * Level-filtered logging front end over android.util.Log, with an optional hourly log file on
 * external storage. Each public level method returns 0 when config.level is above its level;
 * otherwise it formats the message with String.format and hands it to the shared LogWriter. The
 * writer tags the message with the caller's file and line, refreshes the file streams through
 * setLogFileEnabled, queues the file line on a single-thread executor through TriggerScheduler,
 * and always prints to logcat. The file opens only after setLevel has enabled it at DEBUG level or
 * below, and the static stream fields are replaced whenever the hour changes.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;

import com.dorvinia.lizhifm.sdk.platformtools.scheduling.SchedulerHolder;
import com.dorvinia.lizhifm.sdk.platformtools.scheduling.TriggerScheduler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogUtils {

    /**
     * Shared, mutable logging settings obtained through getConfig; level holds an android.util.Log
     * constant, where a smaller value means more output.
     */
    public static class LogConfig {
        /**
         * The VERBOSE default lets every level through until setLevel changes it.
         */
        protected int level = Log.VERBOSE;
        @SuppressWarnings("unused")
        protected String name = "";
        /**
         * Prefix used for the logcat tag and for caller locations.
         */
        protected String tag = "";

        protected LogConfig() {
        }

        /**
         * Passing logFile=false leaves file logging as it was; only true changes it, and it opens
         * the file at once if the level is DEBUG or lower.
         */
        public void setLevel(int logLevel, boolean logFile) {
            this.level = logLevel;
            if (logFile) {
                setLogFileEnabled(logFile);
            }
        }
    }

    public static class LogWriter {

        /**
         * Returns the byte count from Log.println; the file output is asynchronous and does not
         * affect the result.
         */
        public int write(final int leve, final String text) {
            // Index 5 into the current stack trace is taken as the logging call site; the frames
            // above it belong to the stack walk itself, callerLocation, write and the LogUtils
            // level method.
            final String caller = callerLocation(5);
            final String content = formatThread(text);

            // Runs on every write, so after an hour rollover the file is reopened before the line
            // is queued.
            refreshLogFile();
            if (printWriter != null) {// 如果日志文件写入流存在，则视为需要打印日志
                // Created lazily on the first file write; a single thread keeps file lines in
                // submission order.
                if (logExecutor == null) {
                    logExecutor = Executors.newSingleThreadExecutor();
                }
                // The timestamp is captured here rather than when the task runs, so each queued
                // line carries the time of the call.
                final long now = System.currentTimeMillis();
                final String msText;
                // Milliseconds are zero-padded to three digits; for example, 7 becomes "007" and
                // 45 becomes "045".
                final long ms = now % 1000;
                if (ms >= 100) {
                    msText = String.valueOf(ms);
                } else if (ms >= 10) {
                    msText = "0" + ms;
                } else {
                    msText = "00" + ms;
                }
                try {
                    TriggerScheduler.scheduleTrigger(new TriggerExecutor() {
                        @Override
                        public boolean execute() {
                            // 输出日志
                            final CharSequence now2 = DateFormat.format(
                                    "yyyy-MM-dd kk:mm:ss", now);
                            StringBuilder builder = new StringBuilder(now2
                                    + "." + msText + " ");
                            builder.append(levelName(leve)).append('/')
                                    .append(caller).append("(")
                                    .append(android.os.Process.myPid()).append(")")
                                    .append(": ").append(content);
                            // printWriter is read when the task runs, so a line queued before a
                            // rollover is written to the newer file.
                            printWriter.println(builder.toString());
                            printWriter.flush();
                            return false;
                        }
                    }, SchedulerHolder.from(logExecutor));
                } catch (Exception e) {
                    Log.e("AppLog", "write log err", e);
                }
            }
            // Logcat output happens regardless of the file state or of any scheduling failure.
            return Log.println(leve, caller, content);
        }

        protected String formatThread(String text) {
            // At DEBUG level or lower, the text is run through String.format together with the
            // current thread's name and id; at higher levels it is returned unchanged.
            return config.level <= Log.DEBUG ? String
                    .format("", Thread.currentThread().getName(), Thread
                            .currentThread().getId(), text) : text;
        }

        protected static String callerLocation(int level) {
            if (config.level <= Log.DEBUG) {
                StackTraceElement[] stackTrace = Thread.currentThread()
                        .getStackTrace();
                // Clamps the index to the last frame, so a shallow stack cannot cause an
                // out-of-bounds access; for example, 4 frames and level 5 give index 3.
                level = level > stackTrace.length - 1 ? stackTrace.length - 1
                        : level;
                StackTraceElement caller = stackTrace[level];
                return config.tag + "/" + caller.getFileName() + ":"
                        + caller.getLineNumber();
            } else {
                // Above DEBUG, only the configured tag is returned and the stack walk is skipped.
                return config.tag;
            }

        }

    }

    /**
     * Shared by every logging call and read without locking.
     */
    protected static LogConfig config = new LogConfig();

    protected static LogWriter writer = new LogWriter();

    /**
     * The current hour's file streams; they are closed and replaced together inside the LogUtils
     * class lock.
     */
    private static FileWriter fileWriter = null;

    private static PrintWriter printWriter = null;

    /**
     * Start of the hour, in epoch milliseconds, that the open file belongs to; -1 forces an open
     * on first use.
     */
    private static long fileHourMillis = -1;

    private static ExecutorService logExecutor;

    /**
     * Whether file logging was requested; refreshLogFile re-applies it on each write.
     */
    private static boolean enabled = false;

    private LogUtils() {
    }

    /**
     * All level methods follow this pattern: return 0 if filtered, and format only when args are
     * given, so text containing a stray '%' with no args is logged literally.
     */
    public static int verbose(Object text, Object... args) {
        if (config.level > Log.VERBOSE) {
            return 0;
        }
        String info = text.toString();
        if (args.length > 0) {
            info = String.format(info, args);
        }
        return writer.write(Log.VERBOSE, info);
    }

    public static int debug(final Throwable throwable) {
        if (config.level > Log.DEBUG) {
            return 0;
        }
        return writer.write(Log.DEBUG, Log.getStackTraceString(throwable));
    }

    public static int debug(Object text, Object... args) {
        if (config.level > Log.DEBUG) {
            return 0;
        }
        String info = text.toString();
        if (args.length > 0) {
            info = String.format(info, args);
        }
        return writer.write(Log.DEBUG, info);
    }

    public static int debug(final Throwable throwable, Object text,
            Object... args) {
        if (config.level > Log.DEBUG) {
            return 0;
        }
        String info = text.toString();
        if (args.length > 0) {
            info = String.format(info, args);
        }
        // Appends the throwable's stack trace on a new line after the formatted message.
        info = new StringBuilder(info).append('\n')
                .append(Log.getStackTraceString(throwable)).toString();
        return writer.write(Log.DEBUG, info);
    }

    public static int info(Object text, Object... args) {
        if (config.level > Log.INFO) {
            return 0;
        }
        String info = text.toString();
        if (args.length > 0) {
            info = String.format(info, args);
        }
        return writer.write(Log.INFO, info);
    }

    public static int info(Throwable throwable, Object text, Object... args) {
        if (config.level > Log.INFO) {
            return 0;
        }
        String info = text.toString();
        if (args.length > 0) {
            info = String.format(info, args);
        }
        info = new StringBuilder(info).append('\n')
                .append(Log.getStackTraceString(throwable)).toString();
        return writer.write(Log.INFO, info);
    }

    public static int warn(final Throwable throwable) {
        if (config.level > Log.WARN) {
            return 0;
        }
        return writer.write(Log.WARN, Log.getStackTraceString(throwable));
    }

    public static int warn(Object text, Object... args) {
        if (config.level > Log.WARN) {
            return 0;
        }
        String info = text.toString();
        if (args.length > 0) {
            info = String.format(info, args);
        }
        return writer.write(Log.WARN, info);
    }

    public static int warn(Throwable throwable, Object text, Object... args) {
        if (config.level > Log.WARN) {
            return 0;
        }
        String info = text.toString();
        if (args.length > 0) {
            info = String.format(info, args);
        }
        info = new StringBuilder(info).append('\n')
                .append(Log.getStackTraceString(throwable)).toString();
        return writer.write(Log.WARN, info);
    }

    public static int error(Throwable throwable) {
        if (config.level > Log.ERROR) {
            return 0;
        }
        return writer.write(Log.ERROR, Log.getStackTraceString(throwable));
    }

    public static int error(Object text, Object... args) {
        if (config.level > Log.ERROR) {
            return 0;
        }
        String info = text.toString();
        if (args.length > 0) {
            info = String.format(info, args);
        }
        return writer.write(Log.ERROR, info);
    }

    public static int error(Throwable throwable, Object text, Object... args) {
        if (config.level > Log.ERROR) {
            return 0;
        }
        String info = text.toString();
        if (args.length > 0) {
            info = String.format(info, args);
        }
        info = new StringBuilder(info).append('\n')
                .append(Log.getStackTraceString(throwable)).toString();
        return writer.write(Log.ERROR, info);
    }

    public static LogConfig getConfig() {
        return config;
    }

    /**
     * Maps Log constants to their names; any other value yields "UNKNOWN".
     */
    public static String levelName(int leve) {
        String levelText = "UNKNOWN";
        switch (leve) {
        case Log.VERBOSE:
            levelText = "VERBOSE";
            break;
        case Log.DEBUG:
            levelText = "DEBUG";
            break;
        case Log.INFO:
            levelText = "INFO";
            break;
        case Log.ASSERT:
            levelText = "ASSERT";
            break;
        case Log.WARN:
            levelText = "WARN";
            break;
        case Log.ERROR:
            levelText = "ERROR";
            break;
        default:
            break;
        }
        return levelText;
    }

    private static void refreshLogFile() {
        setLogFileEnabled(enabled);
    }

    /**
     * Records the flag, then reopens the file only when it is enabled, the level is DEBUG or
     * lower, and the hour has changed.
     */
    private static void setLogFileEnabled(boolean enabled) {
        LogUtils.enabled = enabled;

        if (!enabled) {
            return;
        }
        // 如果日志级别大于DEBUG，说明不需要打印日志，没必要申请日志写入流
        if (config.level > Log.DEBUG) {
            return;
        }
        long newFileHourMillis = System.currentTimeMillis();
        // Rounds down to the hour; for example, 10:42:13.500 becomes 10:00:00.000, so all writes
        // within one hour share one file.
        newFileHourMillis -= (newFileHourMillis % (3600 * 1000));
        // 相差一个小时，则需要更欢日志文件
        if (newFileHourMillis != fileHourMillis) {
            synchronized (LogUtils.class) {
                if (printWriter != null) {
                    printWriter.flush();
                    printWriter.close();
                }
                if (fileWriter != null) {
                    try {
                        fileWriter.flush();
                        fileWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                Date date = new Date(newFileHourMillis);
                SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat format = new SimpleDateFormat("");
                // The path nests a date folder under the external storage root and includes the
                // process name, so each process writes its own file.
                String fileName = Environment.getExternalStorageDirectory()
                        + "/183/Log/" + formatDate.format(date) + "/"
                        + format.format(date) + "_" + AppContext.getCurrentProcessName()
                        + "_log.txt";
                // Colons anywhere in the path are replaced; for example, a process name
                // "app:remote" becomes "app_remote".
                fileName = fileName.replace(':', '_');
                File file = new File(fileName);
                if (!file.exists()) {
                    // Creates any missing date folders first, because createNewFile fails when the
                    // parent directory does not exist.
                    file.getParentFile().mkdirs();
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        Log.e("AppLog", "init log file err: " + file, e);
                    }
                }
                if (file.exists()) {
                    try {
                        fileWriter = new FileWriter(file, true);
                        printWriter = new PrintWriter(fileWriter);
                        // fileHourMillis advances only once the streams are open, so a failed open
                        // is retried on the next write.
                        fileHourMillis = newFileHourMillis;
                    } catch (FileNotFoundException e) {
                        Log.e("AppLog",
                                "init log file stream err: " + file, e);
                    } catch (IOException e) {
                        Log.e("AppLog",
                                "init log file stream err: " + file, e);
                    }
                }
            }
        }
    }
}
