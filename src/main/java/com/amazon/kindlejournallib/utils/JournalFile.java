package com.amazon.kindlejournallib.utils;

import com.amazon.ebook.util.log.Log;
import com.amazon.kindle.device.DeviceMetricLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * JournalFile converts from the file format on disk into the API format for the journal.
 *
 * Output format:
 *  {"timestamp": "", "version": "", "annotations"|"collections": [ JSON records ]}
 */
public class JournalFile {
    private static final Log log = Log.vd(JournalFile.class.getSimpleName());
    private final String mPath;

    /**
     * JournalFile
     * @param path Filepath of the journal file.
     */
    public JournalFile(String path) {
        mPath = path;
    }

    /**
     * Write the journal to an outputstream to send to the server.
     * @param out OutputStream to the journal to.
     * @param key the top level key of the array in the json, eg. "annotations" or "collections"
     */
    public void writeJournal(OutputStream out, String key) throws Exception {
        // Any other key, including null, throws before the file is touched. Calling equals on the
        // constant keeps null from raising a NullPointerException.
        if (!KindleJournalLibConstants.ANNOTATIONS_KEY.equals(key) &&
                !KindleJournalLibConstants.COLLECTIONS_KEY.equals(key)) {
            throw new Exception("key value can only be " + KindleJournalLibConstants.ANNOTATIONS_KEY +
                    " OR " + KindleJournalLibConstants.COLLECTIONS_KEY);
        }
        File journalFile = new File(mPath);
        // Used as-is when the file already carries the processing prefix, e.g. when resuming after
        // a crash.
        String newPath = journalFile.getParent() + "/" + journalFile.getName();
        // After the rename the file no longer matches the saver's plain prefix, so new entries go
        // to a new file. Holding LOCK keeps an in-progress append from straddling the rename.
        if (!journalFile.getName().startsWith(KindleJournalLibConstants.PROCESSING_PREFIX)) {
            synchronized(KindleJournalLibConstants.LOCK){

                // Mark the journal file as under processing by renaming it.
                newPath = processingPath(journalFile.getParent(), journalFile.getName());
                File newname = new File(newPath);
                // A failed rename aborts before anything is written to out.
                if (!journalFile.renameTo(newname)) {
                    throw new Exception("constuct journal failed during file rename, " +
                            "oldFileName " + journalFile.getPath() + " newFileName " + newname.getPath());
                }
            }
        }
        FileInputStream fis = new FileInputStream(newPath);
        BufferedReader br = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
        try {
            // Opens the object and the array, e.g. {"timestamp":"…","version":"1.1","annotations":[ .
            // The body follows, and "]}" closes it.
            out.write(header(new Date(), "1.1", key).getBytes());
            String line = null;
            boolean first = true;

            long startTime = System.currentTimeMillis();
            int uploadedCount = 0;
            int droppedCount = 0;
            while ((line = br.readLine()) != null) {
                try {
                    // Splits at the first '=' so '=' inside the JSON is kept. A line without '=' gives
                    // -1, substring throws, and the catch below counts it as dropped.
                    int separatorIndex = line.indexOf('=');
                    int hashcode = Integer.parseInt(line.substring(0, separatorIndex));
                    String entry = line.substring(separatorIndex + 1);
                    // A mismatch marks a truncated or altered line. It is skipped so no partial JSON
                    // reaches the output.
                    if (hashcode != entry.hashCode()) {
                        droppedCount++;
                        log.debug("Dropped due to hashcode mismatch: " + line);
                        continue;
                    }

                    // Commas go only between kept entries, so dropped lines leave no empty slots in
                    // the array.
                    if (!first) {
                        out.write(",".getBytes());
                    } else {
                        first = false;
                    }
                    out.write(entry.getBytes("UTF-8"));
                    uploadedCount++;
                } catch (IOException e) {
                    // A failure of out is not a corrupt line; the upload fails.
                    throw e;
                } catch (Exception e) {
                    droppedCount++;
                    // journal file was corrupted
                    log.debug("Dropped annotation: " + line);
                }
            }
            // out is left open; the caller owns it.
            out.write("]}".getBytes());

            long endTime = System.currentTimeMillis();
            DeviceMetricLogger.a("KindleJournalLib", "JournalFile",
                    "Uploaded." + key, uploadedCount, null, 1, 0);

            DeviceMetricLogger.a("KindleJournalLib", "JournalFile",
                    "Dropped." + key, droppedCount, null, 1, 0);
            // Elapsed milliseconds, narrowed to int for the metric.
            int timeSpent = (int) (endTime - startTime);
            DeviceMetricLogger.a("KindleJournalLib", "JournalFile",
                    "constructJournalTime", timeSpent, null, 1, 1);
            DeviceMetricLogger.a("KindleJournalLib", "JournalFile",
                    "CorruptJournal", droppedCount > 0 ? 1 : 0, null, 1, 0);
        } finally {
            br.close();
        }
    }

    private String formatTimestamp(Date date) {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        // Built on each call because SimpleDateFormat instances are not thread-safe.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'"); // Quoted "Z" to indicate UTC,
                                                                         // no timezone offset
        df.setTimeZone(tz);
        return df.format(date);
    }

    /*
     * Create a header for the journal.
     */
    private String header(Date timestamp, String versionNumber, String key) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("{")
                .append("\"timestamp\":\"")
                .append(formatTimestamp(timestamp))
                .append("\",")
                .append("\"version\":\"")
                .append(versionNumber)
                .append("\"")
                .append(",")
                .append("\"")
                .append(key)
                .append("\"")
                .append(":[");
        return buffer.toString();
    }

    /**
     * Clears the journal up. After this call the journal file is no longer usable.
     */
    public boolean deleteJournal() {
        File file = new File(mPath);
        if (!file.getName().startsWith(KindleJournalLibConstants.PROCESSING_PREFIX)) {
            // The file may have been renamed with the processing prefix while being written out,
            // so delete the processing file instead.
            file = new File(processingPath(file.getParent(), file.getName()));

        }

        // Returns false only when the target file is not on disk.
        if (file.exists()) {
            file.delete();
            return true;
        } else {
            log.debug(file.getPath() + " was not found.");
            return false;
        }
    }

    /**
     * Example: "/dir" and "annotation_42" give "/dir/processing_annotation_42".
     */
    private String processingPath(String parent, String old) {
        return new StringBuffer().append(parent)
                .append("/")
                .append(KindleJournalLibConstants.PROCESSING_PREFIX)
                .append(old)
                .toString();
    }
}
