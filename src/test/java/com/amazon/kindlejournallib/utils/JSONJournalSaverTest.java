/*
 * Checks the saver from JournalSaverFactory against a temporary directory. Each entry becomes one
 * line: its String hash code, an equals sign, then its JSON. Annotations go to the newest
 * annotation file and collections to a file with the collection prefix. An empty list creates no
 * file, and an entry that would push a file to the size limit goes to a new file. Lines are read
 * back as UTF-8 and compared in order.
 */
package com.amazon.kindlejournallib.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amazon.kindlejournallib.annotation.AnnotationAction;
import com.amazon.kindlejournallib.annotation.BaseAnnotation;
import com.amazon.kindlejournallib.annotation.BookmarkAnnotation;
import com.amazon.kindlejournallib.annotation.ContentReference;
import com.amazon.kindlejournallib.annotation.Position;
import com.amazon.kindlejournallib.collection.CollectionEntry;
import com.amazon.kindlejournallib.collection.CreateCollectionEntry;
import com.amazon.kindlejournallib.collection.DeleteAllCollectionEntry;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JSONJournalSaverTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static BaseAnnotation bookmark(int begin) {
        return new BookmarkAnnotation(new ContentReference("B00ASIN123", "EBOK", "CR!GUID",
                ContentReference.Format.MOBI8, Integer.valueOf(3)), new Date(1700000000000L), AnnotationAction.CREATE,
                new HashMap(), new Position(begin, null, begin, null, null, null, "s", null));
    }

    /**
     * Mirrors the saver's line format; the hash is Java's String.hashCode of the JSON, so it may
     * be negative and is computed over chars, not encoded bytes.
     */
    private static String line(String json) {
        return json.hashCode() + "=" + json;
    }

    private static List lines(File file) throws Exception {
        return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
    }

    @Test
    public void addAnnotationsAppendsHashedLinesToNewestAnnotationFile() throws Exception {
        // Named 999 and 1000 so that newest by number differs from newest by string order, where
        // "999" sorts after "1000".
        File older = folder.newFile("annotation_999");
        File newest = folder.newFile("annotation_1000");
        BaseAnnotation first = bookmark(10);
        BaseAnnotation second = bookmark(20);

        JournalSaverFactory.create(folder.getRoot().getPath()).addAnnotations(Arrays.asList(first, second));

        assertEquals(Arrays.asList(line(first.toJSONString()), line(second.toJSONString())), lines(newest));
        // The older file stays empty and no third file appears, so every entry went to the newest
        // file.
        assertEquals(0, older.length());
        assertEquals(2, folder.getRoot().list().length);
    }

    @Test
    public void addCollectionsWritesHashedLinesToACollectionFile() throws Exception {
        // The accented name checks that non-ASCII text is written as UTF-8 and still matches its
        // hash when read back.
        CollectionEntry create = new CreateCollectionEntry("Favoris \u00e0 lire", new Date());
        CollectionEntry deleteAll = new DeleteAllCollectionEntry(new Date());

        JournalSaverFactory.create(folder.getRoot().getPath()).addCollections(Arrays.asList(create, deleteAll));

        File[] files = folder.getRoot().listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().startsWith(KindleJournalLibConstants.COLLECTION_PREFIX));
        assertEquals(Arrays.asList(line(create.toJSONString()), line(deleteAll.toJSONString())), lines(files[0]));
    }

    @Test
    public void emptyListWritesNothing() throws Exception {
        JournalSaver saver = JournalSaverFactory.create(folder.getRoot().getPath());
        saver.addAnnotations(new ArrayList());
        saver.addCollections(new ArrayList());
        // Nothing at all is created for empty lists, not even an empty file.
        assertArrayEquals(new String[0], folder.getRoot().list());
    }

    @Test
    public void entryThatWouldReachTheSizeLimitStartsANewFile() throws Exception {
        BaseAnnotation annotation = bookmark(10);
        String json = annotation.toJSONString();
        File full = folder.newFile("annotation_1000");
        RandomAccessFile filler = new RandomAccessFile(full, "rw");
        // Leaves 11 bytes plus the JSON length below the limit. The hashed line needs the hash
        // digits, the equals sign and a line end on top of the JSON, and the saver is expected to
        // start a new file instead of filling this one.
        filler.setLength(KindleJournalLibConstants.MAX_FILE_SIZE - 11 - json.length());
        filler.close();
        long fullLength = full.length();

        JournalSaverFactory.create(folder.getRoot().getPath()).addAnnotations(Arrays.asList(annotation));

        // The full file keeps its length, so no part of the entry was appended to it.
        assertEquals(fullLength, full.length());
        File[] files = folder.getRoot().listFiles();
        assertEquals(2, files.length);
        // listFiles has no set order, so the new file is taken as whichever one is not the full
        // file.
        File fresh = files[0].equals(full) ? files[1] : files[0];
        assertEquals(Arrays.asList(line(json)), lines(fresh));
    }
}
