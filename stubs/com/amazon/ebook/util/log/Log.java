/*
 * Stand-in for the e-reader device framework's logger, which no registry serves. It writes each
 * message with its level and tag to standard error.
 */
package com.amazon.ebook.util.log;

/**
 * Tagged logger writing to standard error.
 */
public class Log {

    private final String tag;

    private Log(String tag) {
        this.tag = tag;
    }

    /**
     * Returns a logger for the given tag.
     * 
     * @param tag
     *            the tag shown with each message.
     * @return the logger.
     */
    public static Log vd(String tag) {
        return new Log(tag);
    }

    /**
     * Logs an informational message.
     * 
     * @param message
     *            the message.
     */
    public void info(String message) {
        write("INFO", message);
    }

    /**
     * Logs a debug message.
     * 
     * @param message
     *            the message.
     */
    public void debug(String message) {
        write("DEBUG", message);
    }

    /**
     * Logs an error with its cause.
     * 
     * @param message
     *            the message.
     * @param cause
     *            the cause, printed after the message.
     */
    public void error(String message, Throwable cause) {
        write("ERROR", message + " " + cause);
    }

    private void write(String level, String message) {
        System.err.println(level + " " + tag + ": " + message);
    }
}
