package com.amazon.kindlejournallib.utils;

/**
 * Creates the JournalSaver implementation.
 */
public class JournalSaverFactory {

    /**
     * Given the path will return a journal saving implementation.
     * 
     * @param journalFilePath
     *            the path to the directory where journal files are stored.
     * @return the saver.
     */
    public static JournalSaver create(String journalFilePath) {
        // Always a JSONJournalSaver writing into the given directory. The path is not validated
        // here.
        return new JSONJournalSaver(journalFilePath);
    }
}
