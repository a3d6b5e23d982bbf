/*
 * Static, process-wide switchboard over android.util.Log under one fixed tag. Each level has a
 * flag: verbose and debug start off, while info, warn and error start on. Only verbose and debug
 * can be changed. Every public method routes through write, which drops the message when its
 * level's flag is off.
 */
package com.ralnevan.unity.core.common;

import android.util.Log;

public final class Logger {

    private static String tag = "UnityProxyAndroid";
    private static boolean verboseEnabled = false;
    private static boolean debugEnabled = false;
    private static boolean infoEnabled = true;
    private static boolean warnEnabled = true;
    private static boolean errorEnabled = true;

    public static void setDebugEnabled(boolean flag) {
        debugEnabled = flag;
    }

    /**
     * Lets callers skip building costly messages, as UnityProxy does, since a message string is
     * otherwise built before write checks the flag.
     */
    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void setVerboseEnabled(boolean flag) {
        verboseEnabled = flag;
    }

    public static boolean isVerboseEnabled() {
        return verboseEnabled;
    }

    public static void verbose(String message) {
        write(Log.VERBOSE, message, null);
    }

    public static void debug(String message) {
        write(Log.DEBUG, message, null);
    }

    /**
     * String.format runs before the level check, so the formatting cost is paid, and a bad format
     * throws, even while debug output is off.
     */
    public static void debugFormat(String format, Object... args) {
        write(Log.DEBUG, String.format(format, args), null);
    }

    public static void info(String message) {
        write(Log.INFO, message, null);
    }

    public static void warn(String message) {
        write(Log.WARN, message, null);
    }

    public static void error(String message) {
        write(Log.ERROR, message, null);
    }

    /**
     * Logs with an empty message, so the stack trace carries all the information.
     */
    public static void logException(Throwable t) {
        write(Log.ERROR, "", t);
    }

    public static void logErrorWithException(String message, Throwable t) {
        write(Log.ERROR, message, t);
    }

    private static void write(int level, String message, Throwable t) {
        final String tag = Logger.tag;
        // Only warn and error pass the Throwable on. Any level other than these five Log constants
        // throws IllegalStateException, which no public method here can trigger.
        switch (level) {
            case Log.VERBOSE:
                if (Logger.verboseEnabled) {
                    Log.v(tag, message);
                }
                break;
            case Log.DEBUG:
                if (Logger.debugEnabled) {
                    Log.d(tag, message);
                }
                break;
            case Log.INFO:
                if (Logger.infoEnabled) {
                    Log.i(tag, message);
                }
                break;
            case Log.WARN:
                if (Logger.warnEnabled) {
                    Log.w(tag, message, t);
                }
                break;
            case Log.ERROR:
                if (Logger.errorEnabled) {
                    Log.e(tag, message, t);
                }
                break;
            default:
                throw new IllegalStateException();
        }
    }
}
