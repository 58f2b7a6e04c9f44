package com.amazon.kindlejournallib.utils;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;

/**
 * Compares two journal files by the creation timestamp in their names.
 * 
 * Comparator implementation relies on the property that file names have a prefix such as
 * collection_ before the timestamp.
 */
public class JournalFileCreationDateComparator implements Serializable, Comparator {
    private static final long serialVersionUID = 1L;

    private final String prefix;

    /**
     * Instantiates a new journal file creation date comparator.
     * @param prefix Prefix to use in order to compare files.
     */
    public JournalFileCreationDateComparator(String prefix) {
        Checks.requireNotNull(prefix, "prefix");
        this.prefix = prefix;
    }

    /* (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    public int compare(Object file1Obj, Object file2Obj) {
        String file1 = ((File)file1Obj).getName();
        String file2 = ((File)file2Obj).getName();
        // Names lacking the prefix compare as equal. The rest of the name must parse as a long or
        // Long.valueOf throws NumberFormatException.
        if (file1.startsWith(prefix) && file2.startsWith(prefix)) {
            String time1 = file1.substring(prefix.length());
            String time2 = file2.substring(prefix.length());
            long time1Long = Long.valueOf(time1);
            long time2Long = Long.valueOf(time2);
            // Numeric, not lexical: collection_1700 sorts after collection_25.
            if (time1Long > time2Long) {
                return 1;
            } else if (time1Long < time2Long) {
                return -1;
            } else {
                return 0;
            }
        }
        return 0;
    }
}
