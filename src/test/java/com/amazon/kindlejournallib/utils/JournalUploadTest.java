/*
 * Checks how journals are read back. JournalFileManager yields files with one prefix, oldest
 * number first and any processing_ file ahead of them. JournalFile.writeJournal renames its file
 * with a processing_ prefix and writes a JSON document of timestamp, version and entries under the
 * given key. It drops lines whose hash does not match and reports counts as metrics on standard
 * error. A failed write leaves the renamed file, and deleteJournal removes it once.
 */
package com.amazon.kindlejournallib.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JournalUploadTest {

    /**
     * Regex for the start of every written document: a second-precision UTC timestamp and version
     * 1.1, before the entries key.
     */
    private static final String HEADER = "\\{\"timestamp\":\"\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\dZ\",\"version\":\"1\\.1\",";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static String line(String json) {
        // Same hash=JSON form the saver writes, with the line end included so several lines can be
        // joined into one file.
        return json.hashCode() + "=" + json + "\n";
    }

    private File journal(String name, String content) throws Exception {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String write(JournalFile journal, String key) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        journal.writeJournal(out, key);
        return out.toString("UTF-8");
    }

    @Test
    public void managerWalksJournalFilesOldestFirst() throws Exception {
        journal("annotation_1000", line("{\"n\":1000}"));
        // The collection file shares the directory but not the prefix, so the manager must skip
        // it, leaving it the only file at the end.
        journal("annotation_999", line("{\"n\":999}"));
        journal("collection_5", line("{\"n\":5}"));

        JournalFileManager manager = new JournalFileManager(folder.getRoot().getPath(), "annotation_");
        List written = new ArrayList();
        while (manager.hasNext()) {
            JournalFile journal = (JournalFile) manager.next();
            written.add(write(journal, "annotations"));
            journal.deleteJournal();
        }

        assertEquals(2, written.size());
        // 999 comes out before 1000, so files are ordered by their number, not by name.
        assertTrue(((String) written.get(0)).endsWith("\"annotations\":[{\"n\":999}]}"));
        assertTrue(((String) written.get(1)).endsWith("\"annotations\":[{\"n\":1000}]}"));
        assertArrayEquals(new String[] {"collection_5"}, folder.getRoot().list());
    }

    @Test
    public void managerReturnsInterruptedUploadBeforeOlderFiles() throws Exception {
        journal("annotation_1", line("{\"n\":1}"));
        // The processing_ file is returned first although 50 is newer than 1, since writeJournal
        // gives that prefix to an upload already begun.
        journal("processing_annotation_50", line("{\"n\":50}"));

        JournalFile next = (JournalFile) new JournalFileManager(folder.getRoot().getPath(), "annotation_").next();

        assertTrue(write(next, "annotations").endsWith("[{\"n\":50}]}"));
    }

    @Test
    public void writeJournalRenamesTheFileAndWritesEveryEntry() throws Exception {
        // The first value holds an equals sign and an accented letter, so lines must be split at
        // the first equals sign and decoded as UTF-8 for the hash to match.
        File file = journal("collection_7", line("{\"a\":\"x=y \u00e9\"}") + line("{\"b\":2}"));

        String written = write(new JournalFile(file.getPath()), "collections");

        assertTrue(written, written.matches(HEADER + "\"collections\":\\[\\{\"a\":\"x=y \u00e9\"\\},\\{\"b\":2\\}\\]\\}"));
        // Writing renames the file with the processing_ prefix and leaves it there until
        // deleteJournal.
        assertArrayEquals(new String[] {"processing_collection_7"}, folder.getRoot().list());
    }

    @Test
    public void writeJournalDropsLinesWhoseHashDoesNotMatch() throws Exception {
        File file = journal("annotation_7",
                line("{\"a\":1}") + "12345={\"b\":2}\n" + "no separator\n" + line("{\"c\":3}"));
        PrintStream stderr = System.err;
        ByteArrayOutputStream metrics = new ByteArrayOutputStream();
        // Metrics are printed to standard error, so that stream is swapped for a buffer and
        // restored in finally even if writing fails.
        System.setErr(new PrintStream(metrics, true, "UTF-8"));
        String written;
        try {
            written = write(new JournalFile(file.getPath()), "annotations");
        } finally {
            System.setErr(stderr);
        }

        assertTrue(written, written.matches(HEADER + "\"annotations\":\\[\\{\"a\":1\\},\\{\"c\":3\\}\\]\\}"));
        String reported = metrics.toString("UTF-8");
        assertTrue(reported, reported.contains("Uploaded.annotations=2"));
        assertTrue(reported, reported.contains("Dropped.annotations=2"));
        // The corrupt-journal value is 1 while the dropped count is 2, so the two metrics count
        // different things.
        assertTrue(reported, reported.contains("CorruptJournal=1"));
    }

    @Test
    public void writeJournalRejectsAnyOtherKeyBeforeTouchingTheFile() throws Exception {
        File file = journal("annotation_7", line("{\"a\":1}"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // "notes" is not a key writeJournal accepts; the check runs before the rename, so a
            // refused call leaves the journal ready for a later upload.
            new JournalFile(file.getPath()).writeJournal(out, "notes");
            fail("key accepted");
        } catch (Exception expected) {
            // The file keeps its name and nothing is written.
        }
        assertArrayEquals(new String[] {"annotation_7"}, folder.getRoot().list());
        assertEquals(0, out.size());
    }

    @Test
    public void writeJournalFailsWhenAnEntryCannotBeWritten() throws Exception {
        File file = journal("annotation_7", line("{\"a\":1}"));
        // Takes the header and the closing "]}" but fails on the entry between them.
        OutputStream out = new OutputStream() {
            // Counts array writes only; single-byte writes throw, so the count matches the writes
            // writeJournal actually makes.
            private int writes;

            public void write(int b) throws IOException {
                throw new IOException("not used");
            }

            public void write(byte[] b, int off, int len) throws IOException {
                // The second array write carries the entry, so the failure falls between the
                // header and the closing brackets.
                if (++writes == 2) {
                    throw new IOException("connection lost");
                }
            }
        };
        try {
            new JournalFile(file.getPath()).writeJournal(out, "annotations");
            fail("a lost entry was reported as an upload");
        } catch (IOException expected) {
            // The caller keeps the journal for the next upload.
        }
        // The file stays under its processing_ name, so a later manager returns it first.
        assertArrayEquals(new String[] {"processing_annotation_7"}, folder.getRoot().list());
    }

    @Test
    public void deleteJournalRemovesTheUploadedFile() throws Exception {
        File file = journal("annotation_7", line("{\"a\":1}"));
        JournalFile journal = new JournalFile(file.getPath());
        write(journal, "annotations");

        // Returns true for the call that removes the file and false once there is nothing left to
        // remove.
        assertTrue(journal.deleteJournal());
        assertArrayEquals(new String[0], folder.getRoot().list());
        assertFalse(journal.deleteJournal());
    }
}
