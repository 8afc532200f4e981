// Stand-in for the host program's Log.
package com.ur.util.logging;

import java.util.logging.Logger;

/**
 * The program log, written through java.util.logging (logger "host").
 */
public final class Log {

    private static final Logger LOGGER = Logger.getLogger("host");

    public enum Level {
        TRACE(java.util.logging.Level.FINEST),
        DEBUG(java.util.logging.Level.FINE),
        INFO(java.util.logging.Level.INFO),
        WARNING(java.util.logging.Level.WARNING),
        ERROR(java.util.logging.Level.SEVERE);

        private final java.util.logging.Level julLevel;

        Level(java.util.logging.Level julLevel) {
            this.julLevel = julLevel;
        }
    }

    private Log() {
    }

    public static boolean canLog(Level level) {
        return LOGGER.isLoggable(level.julLevel);
    }

    public static void trace(String message) {
        LOGGER.log(Level.TRACE.julLevel, message);
    }

    public static void debug(String message) {
        LOGGER.log(Level.DEBUG.julLevel, message);
    }

    public static void info(String message) {
        LOGGER.log(Level.INFO.julLevel, message);
    }

    public static void warning(String message) {
        LOGGER.log(Level.WARNING.julLevel, message);
    }

    public static void error(String message) {
        LOGGER.log(Level.ERROR.julLevel, message);
    }

    public static void error(String message, Throwable cause) {
        LOGGER.log(Level.ERROR.julLevel, message, cause);
    }
}
