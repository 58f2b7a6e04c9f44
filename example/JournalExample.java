/*
 * Builds one book reference, three reading annotations and three collection changes, then hands
 * them to a journal saver for the directory given as the only argument. It then drains that same
 * directory. The saver appends each entry as a hashed line to journal files. upload then walks the
 * annotation files and the collection files in turn, writes each one as a single JSON document to
 * standard output, and deletes it only after the write returns. An exception from a write ends the
 * run with that journal still on disk.
 */
import com.amazon.kindlejournallib.annotation.AnnotationAction;
import com.amazon.kindlejournallib.annotation.BookmarkAnnotation;
import com.amazon.kindlejournallib.annotation.ContentReference;
import com.amazon.kindlejournallib.annotation.ContinuousReadingPositionAnnotation;
import com.amazon.kindlejournallib.annotation.HighlightAnnotation;
import com.amazon.kindlejournallib.annotation.Position;
import com.amazon.kindlejournallib.collection.AddCollectionItemEntry;
import com.amazon.kindlejournallib.collection.CreateCollectionEntry;
import com.amazon.kindlejournallib.collection.RenameCollectionEntry;
import com.amazon.kindlejournallib.utils.JournalFile;
import com.amazon.kindlejournallib.utils.JournalFileManager;
import com.amazon.kindlejournallib.utils.JournalSaver;
import com.amazon.kindlejournallib.utils.JournalSaverFactory;
import com.amazon.kindlejournallib.utils.KindleJournalLibConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Does what the reading app does: records a few annotations and collection changes in the journal
 * directory named on the command line, then writes out each journal for upload and deletes it.
 */
public class JournalExample {

    /**
     * Runs the example.
     * 
     * @param args
     *            the journal directory.
     */
    public static void main(String[] args) throws Exception {
        // Exactly one argument is accepted; anything else exits with status 2 before any file is
        // touched.
        if (args.length != 1) {
            System.err.println("usage: JournalExample <journal directory>");
            System.exit(2);
        }
        String dir = args[0];
        // The saver and the file manager both work inside this directory, so it is created first;
        // mkdirs just returns false when the directory already exists.
        new File(dir).mkdirs();
        Date now = new Date();
        ContentReference book = new ContentReference("B00EXAMPLE", "EBOK", "CR!EXAMPLE", ContentReference.Format.MOBI8,
                Integer.valueOf(1));
        Map note = new HashMap();
        note.put("text", "A line worth keeping.");

        List annotations = new ArrayList();
        // The highlight carries an end offset of 140 because highlight positions require one. The
        // bookmark and reading position below leave it null because those classes refuse an end.
        annotations.add(new HighlightAnnotation(book, now, AnnotationAction.CREATE, note,
                new Position(Integer.valueOf(100), Integer.valueOf(140), Integer.valueOf(100), null, null, null, "0",
                        null)));
        annotations.add(new BookmarkAnnotation(book, now, AnnotationAction.CREATE, new HashMap(),
                new Position(Integer.valueOf(200), null, Integer.valueOf(200), null, null, null, "0", null)));
        annotations.add(new ContinuousReadingPositionAnnotation(book, now, AnnotationAction.UPDATE, new HashMap(),
                new Position(Integer.valueOf(250), null, Integer.valueOf(250), null, null, null, "0", null)));

        List collections = new ArrayList();
        // The entries stay in this order, so the add names the collection the create made, and the
        // rename comes after both.
        collections.add(new CreateCollectionEntry("Holiday reading", now));
        collections.add(new AddCollectionItemEntry("Holiday reading", "B00EXAMPLE", "Ebook", now));
        collections.add(new RenameCollectionEntry("Holiday reading", "Summer reading", now));

        JournalSaver saver = JournalSaverFactory.create(dir);
        saver.addAnnotations(annotations);
        saver.addCollections(collections);

        // Annotations are drained before collections; each call looks only at files with its own
        // prefix and writes them under the matching key.
        upload(dir, KindleJournalLibConstants.ANNOTATION_PREFIX, KindleJournalLibConstants.ANNOTATIONS_KEY);
        upload(dir, KindleJournalLibConstants.COLLECTION_PREFIX, KindleJournalLibConstants.COLLECTIONS_KEY);
    }

    private static void upload(String dir, String prefix, String key) throws Exception {
        JournalFileManager manager = new JournalFileManager(dir, prefix);
        while (manager.hasNext()) {
            JournalFile journal = (JournalFile) manager.next();
            // The journal is deleted only after writeJournal returns; if writing throws, the
            // exception leaves main and the file stays for the next run.
            journal.writeJournal(System.out, key);
            System.out.println();
            journal.deleteJournal();
        }
    }
}
