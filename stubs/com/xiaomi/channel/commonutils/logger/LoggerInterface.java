// Stand-in for the Xiaomi push SDK's LoggerInterface (not served): where the SDK sends its log.
package com.xiaomi.channel.commonutils.logger;

/**
 * A log sink the push SDK writes to.
 */
public interface LoggerInterface {

    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
