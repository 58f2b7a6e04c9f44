package com.amazon.kindlejournallib.utils;

/**
 * Constants that are used/defined in more than one class.
 *
 */
public final class KindleJournalLibConstants {

    /**
    * Global lock for journal file access.
    */
    public static final Object LOCK = new Object();

    /**
     * Maximum journal file size before splitting to new journal file.
     */
    public static final int MAX_FILE_SIZE = 1024 * 1024 * 4 + 512 * 1024; // 4.5MB

    /**
     * Enabled flag to turn journalling on/off at build time.
     */
    public static final boolean ENABLED = true;

    /**
     * Key name for Annotation or Collection Type.
     */
    public static final String TYPE_KEY = "type";

    /**
     * Journal file prefix.
     */
    public static final String ANNOTATION_PREFIX = "annotation_";
    /**
     * Matched with startsWith. PROCESSING_PREFIX is prepended during upload, e.g.
     * processing_collection_<millis>.
     */
    public static final String COLLECTION_PREFIX = "collection_";
    /**
     * Top-level array keys. JournalFile.writeJournal accepts only these two.
     */
    public static final String ANNOTATIONS_KEY = "annotations";
    public static final String COLLECTIONS_KEY = "collections";

    /**
     * Prefix for journal files that are being uploaded.
     */
    public static final String PROCESSING_PREFIX = "processing_";

    /**
     * Constants used for the annotation format.
     */
    public static final String BEGIN_LONG_FORMAT = "beginLongFormat";
    /**
     * Used alongside BEGIN_LONG_FORMAT as keys in the annotation format.
     */
    public static final String END_LONG_FORMAT = "endLongFormat";
    public static final String POS_LONG_FORMAT = "posLongFormat";
}
