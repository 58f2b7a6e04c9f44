/*
 * Checks the annotation classes in two ways. Each one must survive a JSON round trip through
 * BaseAnnotation.parse with its class, equality and hash code intact. Constructors must throw
 * IllegalArgumentException when a Position breaks the class's rules. The rules covered are begin
 * after end for ranged classes, position fields a class requires or refuses, a negative begin, a
 * blank first ContentReference argument, and an unknown type name in parsed JSON. The references
 * and the date are shared constants, so each case differs only in what it varies.
 */
package com.amazon.kindlejournallib.annotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class AnnotationTest {

    private static final ContentReference BOOK = new ContentReference("B00ASIN123", "EBOK", "CR!GUID",
            ContentReference.Format.MOBI8, Integer.valueOf(3));
    private static final ContentReference AUDIOBOOK = new ContentReference("B00AUDIO12", "AUDI", "CR!AUDIO",
            ContentReference.Format.AAX_22, Integer.valueOf(1));
    private static final Date DATE = new Date(1700000000123L);
    private static final AnnotationAction CREATE = AnnotationAction.CREATE;

    /**
     * Builds a Position from the four values the checks vary, leaving the fourth, fifth, sixth and
     * last arguments null.
     */
    private static Position position(Integer begin, Integer end, Integer pos, String state) {
        return new Position(begin, end, pos, null, null, null, state, null);
    }

    private static Map data() {
        Map data = new HashMap();
        data.put("text", "a note");
        return data;
    }

    @Test
    public void eachAnnotationClassRoundTripsThroughJson() throws Exception {
        // Each entry is filled to satisfy its own class: the audio bookmark and note leave the
        // third position value null, and the graphical highlight leaves the state null, since
        // those classes refuse them.
        BaseAnnotation[] annotations = new BaseAnnotation[] {
            new BookmarkAnnotation(BOOK, DATE, CREATE, data(), position(10, null, 10, "s")),
            new HighlightAnnotation(BOOK, DATE, CREATE, data(), new Position(10, 20, 10, "b", "e", "p", "s", null)),
            new NoteAnnotation(BOOK, DATE, CREATE, data(), position(10, 20, 10, "s")),
            new GraphicalHighlightAnnotation(BOOK, DATE, CREATE, data(), position(10, 20, 10, null)),
            new LastPageReadAnnotation(BOOK, DATE, AnnotationAction.UPDATE, data(), position(30, null, 30, "s")),
            new ContinuousReadingPositionAnnotation(BOOK, DATE, AnnotationAction.UPDATE, data(),
                    position(77, null, 77, "s")),
            new ScribbleAnnotation(BOOK, DATE, AnnotationAction.DELETE, data(), position(10, 20, 10, "s")),
            new AudibleBookmarkAnnotation(AUDIOBOOK, DATE, CREATE, data(), position(500, null, null, null)),
            new AudibleNoteAnnotation(AUDIOBOOK, DATE, CREATE, data(), position(500, 600, null, null)),
            new LastPageHeardAnnotation(AUDIOBOOK, DATE, CREATE, data(), position(500, 600, 500, null)),
        };
        for (int i = 0; i < annotations.length; i++) {
            // parse picks the subclass from the JSON text itself, so comparing getClass shows the
            // type survives and not only the field values.
            BaseAnnotation parsed = BaseAnnotation.parse(annotations[i].toJSONString());
            assertEquals(annotations[i].getClass(), parsed.getClass());
            assertEquals(annotations[i], parsed);
            // Checked alongside equals so a parsed copy also behaves the same as a key in
            // hash-based collections.
            assertEquals(annotations[i].hashCode(), parsed.hashCode());
        }
    }

    @Test
    public void rangedAnnotationsRejectBeginAfterEnd() {
        // Begin 20 with end 10 is the reversed range; the stateless copy serves classes that
        // refuse a state, so their failure can only come from the order check.
        final Position backwards = position(20, 10, 10, "s");
        final Position backwardsNoState = position(20, 10, 10, null);
        assertThrows(IllegalArgumentException.class,
                () -> new HighlightAnnotation(BOOK, DATE, CREATE, data(), backwards));
        assertThrows(IllegalArgumentException.class, () -> new NoteAnnotation(BOOK, DATE, CREATE, data(), backwards));
        assertThrows(IllegalArgumentException.class,
                () -> new ScribbleAnnotation(BOOK, DATE, CREATE, data(), backwards));
        assertThrows(IllegalArgumentException.class,
                () -> new GraphicalHighlightAnnotation(BOOK, DATE, CREATE, data(), backwardsNoState));
        assertThrows(IllegalArgumentException.class,
                () -> new AudibleNoteAnnotation(AUDIOBOOK, DATE, CREATE, data(), position(600, 500, null, null)));
        assertThrows(IllegalArgumentException.class,
                () -> new LastPageHeardAnnotation(AUDIOBOOK, DATE, CREATE, data(), backwardsNoState));
    }

    @Test
    public void positionFieldsEachClassRequiresOrRefusesAreChecked() {
        // Required but missing.
        assertThrows(IllegalArgumentException.class,
                () -> new BookmarkAnnotation(BOOK, DATE, CREATE, data(), position(10, null, 10, null)));
        // A state of only spaces counts as missing, so a blank string is rejected the same as
        // null.
        assertThrows(IllegalArgumentException.class,
                () -> new LastPageReadAnnotation(BOOK, DATE, CREATE, data(), position(10, null, 10, "  ")));
        // A highlight without an end fails, which is why the round trip above gives highlights an
        // end.
        assertThrows(IllegalArgumentException.class,
                () -> new HighlightAnnotation(BOOK, DATE, CREATE, data(), position(10, null, 10, "s")));
        assertThrows(IllegalArgumentException.class,
                () -> new LastPageHeardAnnotation(AUDIOBOOK, DATE, CREATE, data(), position(500, 600, null, null)));
        // Given but refused.
        assertThrows(IllegalArgumentException.class,
                () -> new BookmarkAnnotation(BOOK, DATE, CREATE, data(), position(10, 12, 10, "s")));
        assertThrows(IllegalArgumentException.class, () -> new ContinuousReadingPositionAnnotation(BOOK, DATE,
                CREATE, data(), position(77, 80, 77, "s")));
        assertThrows(IllegalArgumentException.class,
                () -> new AudibleBookmarkAnnotation(AUDIOBOOK, DATE, CREATE, data(), position(500, 600, null, null)));
        assertThrows(IllegalArgumentException.class,
                () -> new AudibleNoteAnnotation(AUDIOBOOK, DATE, CREATE, data(), position(500, 600, 500, null)));
        assertThrows(IllegalArgumentException.class,
                () -> new GraphicalHighlightAnnotation(BOOK, DATE, CREATE, data(), position(10, 20, 10, "s")));
        // The last Position argument, 4, is refused by highlights even when every required field
        // is present.
        assertThrows(IllegalArgumentException.class, () -> new HighlightAnnotation(BOOK, DATE, CREATE, data(),
                new Position(10, 20, 10, null, null, null, "s", Integer.valueOf(4))));
    }

    @Test
    public void negativeBeginBlankAsinAndUnknownTypeAreRejected() throws Exception {
        // A negative begin is refused by the Position constructor itself, before any annotation
        // class sees it.
        assertThrows(IllegalArgumentException.class, () -> position(-1, null, 10, "s"));
        assertThrows(IllegalArgumentException.class,
                () -> new ContentReference("  ", "EBOK", "CR!GUID", ContentReference.Format.MOBI8, Integer.valueOf(3)));
        // Swapping the type name in otherwise valid JSON shows that parse rejects names it does
        // not know rather than choosing some class anyway.
        final String json = new BookmarkAnnotation(BOOK, DATE, CREATE, data(), position(10, null, 10, "s"))
                .toJSONString().replace("\"BookmarkAnnotation\"", "\"DogEarAnnotation\"");
        assertThrows(IllegalArgumentException.class, () -> BaseAnnotation.parse(json));
    }
}
