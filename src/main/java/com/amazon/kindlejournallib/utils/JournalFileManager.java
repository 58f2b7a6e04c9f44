package com.amazon.kindlejournallib.utils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;

/**
 * Returns JournalFiles based on the order they were originally {@link JSONJournalSaver} persisted.
 * Each call to next() will return the next available journal file that can be uploaded.
 * Once the file has been uploaded, the journal file needs to be cleared by
 * calling {@link JournalFile#deleteJournal()}.
 */
public class JournalFileManager {

    private final String mPath;
    private final String prefix;

    /**
     * JournalFileManager.
     * @param journalfilepath Path to the journal.
     * @param prefix Prefix to use for journal filename.
     */
    public JournalFileManager(String journalfilepath, String prefix) {
        if (journalfilepath == null) {
            throw new IllegalArgumentException("path can not be null");
        }
        if (prefix == null) {
            throw new IllegalArgumentException("prefix can not be null");
        }
        mPath = journalfilepath;
        this.prefix = prefix;
    }

    /**
     * Counts processing files too, so a file left mid-upload by a crash keeps this true until
     * deleteJournal removes it.
     */
    public boolean hasNext() {
        File journalDir = new File(mPath);
        File files[] = journalDir.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                // This will take file annotation_xxxx and processing_annotation_xxxx
                // which is in uploading state, but crashed, this way we will recover.
                if (name.startsWith(prefix) || name.startsWith(KindleJournalLibConstants.PROCESSING_PREFIX + prefix)) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        if (files == null || files.length <= 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Call hasNext first: with no matching files, files[0] below throws.
     */
    public Object next() {
        return nextJournalFile();
    }

    /**
     * Removal is done through JournalFile.deleteJournal instead.
     */
    public void remove() {
        throw new RuntimeException("remove not supported");
    }

    private JournalFile nextJournalFile() {
        File dir = new File(mPath);
        File[] files = dir.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                if (name.startsWith(KindleJournalLibConstants.PROCESSING_PREFIX + prefix)) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Files already in processing are returned first, so an interrupted upload is retried
        // before newer files.
        if (files.length > 0) {
            // If there are some files still in processing state, give them back.
            Arrays.sort(files, new JournalFileCreationDateComparator(
                    KindleJournalLibConstants.PROCESSING_PREFIX + prefix));
            // The oldest file comes first after the ascending sort.
            String filename = mPath + "/" + files[0].getName();
            return new JournalFile(filename);
        }

        files = dir.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                if (name.startsWith(prefix)) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Oldest first, keeping write order. This may be the file the saver still appends to;
        // writeJournal's rename under LOCK stops further appends.
        Arrays.sort(files, new JournalFileCreationDateComparator(prefix));
        String filename = mPath + "/" + files[0].getName();
        return new JournalFile(filename);
    }
}
