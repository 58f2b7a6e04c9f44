package com.amazon.kindlejournallib.utils;

import com.amazon.ebook.util.log.Log;
import com.amazon.kindlejournallib.annotation.BaseAnnotation;
import com.amazon.kindlejournallib.collection.CollectionEntry;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Saves raw entries to the journal in raw JSON format. This will break the journal file up into 4.5MB files.
 */
public final class JSONJournalSaver implements JournalSaver {

    private static final Log log = Log.vd(JSONJournalSaver.class.getSimpleName());
    private final String mPath;

    /**
     * Constructor.
     * 
     * @param journalPath
     *            the path to the directory where journal files are stored.
     */
    public JSONJournalSaver(String journalPath) {
        mPath = journalPath;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.amazon.kindlejournallib.utils.JournalSaver#addAnnotations(java.util.List)
     */
    public void addAnnotations(List annotations) throws IllegalArgumentException, IOException {
        // A null or empty list is a no-op: no file is opened or created.
        if (annotations == null || annotations.isEmpty()) {
            return;
        }

        // Held across the whole append so JournalFile.writeJournal cannot rename this file to
        // processing mid-write.
        synchronized (KindleJournalLibConstants.LOCK) {
            // The newest prefixed file under MAX_FILE_SIZE, or a fresh name that exists on disk
            // only once the writer opens it. Written in UTF-8, the charset
            // JournalFile reads it back in.
            File file = findOrCreateJournalFile(KindleJournalLibConstants.ANNOTATION_PREFIX);
            OutputStreamWriter fstream = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
            BufferedWriter out = new BufferedWriter(fstream);
            String json = null;
            // Returns 0 for a file not yet on disk, so a new file starts empty.
            long filesize = file.length();
            // Per-entry overhead added to the JSON length when tracking the file size.
            final int additionalMetaDataSize = 11;
            try {
                for (int index = 0; index < annotations.size(); index++) {
                    BaseAnnotation annotation = (BaseAnnotation) annotations.get(index);
                    log.info("Adding annotation to journal file:" + file.getAbsolutePath() + ". Annotation:"
                            + annotation);
                    json = annotation.toJSONString();
                    // The limit is 4,718,592. With filesize 4,718,000 and json of 580 chars, 11 +
                    // 580 + 4,718,000 = 4,718,591 fits, while 581 chars reaches the limit and
                    // rolls over.
                    if (additionalMetaDataSize + json.length() + filesize < KindleJournalLibConstants.MAX_FILE_SIZE) {
                        // Entry fits within the file size limit:
                        filesize += additionalMetaDataSize + json.length();
                    } else {
                        // Closing flushes the buffered lines into the old file before switching.
                        out.close();
                        // Named by current millis, which JournalFileCreationDateComparator orders
                        // by. A second rollover in the same millisecond reuses the name and
                        // appends to it.
                        File newFile = new File(mPath + "/" + KindleJournalLibConstants.ANNOTATION_PREFIX
                                + new Date().getTime());
                        fstream = new OutputStreamWriter(new FileOutputStream(newFile, true), "UTF-8");
                        out = new BufferedWriter(fstream);
                        // The new file counts only this entry, so an entry larger than the limit
                        // is still written, alone in a fresh file.
                        filesize = additionalMetaDataSize + json.length();
                    }
                    // Line format is "<hashCode>=<json>\n". writeJournal splits at the first '='
                    // and drops lines whose hash no longer matches. The hash may be negative.
                    out.write(String.valueOf(json.hashCode()) + "=");
                    out.write(json);
                    out.write("\n");
                }
            } finally {
                // Closes whichever writer is current, including one opened by a rollover.
                out.close();
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.amazon.kindlejournallib.utils.JournalSaver#addCollections(java.util.List)
     */
    public void addCollections(List entries) throws IllegalArgumentException, IOException {
        // Same size accounting and rollover rules as addAnnotations, using the collection prefix.
        if (entries == null || entries.isEmpty()) {
            return;
        }

        synchronized (KindleJournalLibConstants.LOCK) {
            File file = findOrCreateJournalFile(KindleJournalLibConstants.COLLECTION_PREFIX);
            OutputStreamWriter fstream = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
            BufferedWriter out = new BufferedWriter(fstream);
            String json = null;
            long filesize = file.length();
            // additional data per entry for the hash prefix and line ending
            final int additionalDataPerEntry = 11;
            try {
                for (int i = 0; i < entries.size(); i++) {
                    CollectionEntry entry = (CollectionEntry) entries.get(i);
                    log.info("Adding collection to journal file:" + file.getAbsolutePath() + ". Collection:" + entry);
                    json = entry.toJSONString();
                    if (additionalDataPerEntry + json.length() + filesize < KindleJournalLibConstants.MAX_FILE_SIZE) {
                        // Adding to file since within limit:
                        filesize += additionalDataPerEntry + json.length();
                    } else {
                        out.close();
                        // create new file since incoming entry will push over the size limit
                        File newFile = new File(mPath + "/" + KindleJournalLibConstants.COLLECTION_PREFIX
                                + new Date().getTime());
                        fstream = new OutputStreamWriter(new FileOutputStream(newFile, true), "UTF-8");
                        out = new BufferedWriter(fstream);
                        filesize = additionalDataPerEntry + json.length();
                    }
                    out.write(String.valueOf(json.hashCode()) + "=");
                    out.write(json);
                    out.write("\n");
                }
            } finally {
                out.close();
            }
        }
    }

    /**
     * Only the newest file per prefix is ever appended to. Older full files are left for upload.
     */
    private File findOrCreateJournalFile(final String prefix) {
        File journalDir = new File(mPath);
        // Get journal files with the given prefix:
        File files[] = journalDir.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                if (name.startsWith(prefix)) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        // listFiles returns null for a missing or unreadable directory, which is treated like an
        // empty one.
        if (files == null || files.length == 0) {
            // No files exist yet, so create a new journal file:
            return new File(mPath + "/" + prefix + String.valueOf(new Date().getTime()));
        } else {
            // A file exists in the journal directory. Sort by creation date so the newest file is last:
            Arrays.sort(files, new JournalFileCreationDateComparator(prefix));
            // Compares the size on disk only. The append loop then enforces the limit per entry.
            if (files[files.length - 1].length() < KindleJournalLibConstants.MAX_FILE_SIZE) {
                // The last journal file in the directory is still writable:
                return files[files.length - 1];
            } else {
                // The last journal file is too big, so create a new journal file:
                return new File(mPath + "/" + prefix + String.valueOf(new Date().getTime()));
            }
        }
    }
}
