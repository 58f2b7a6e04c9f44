/*
 * Checks that HashUtil.md5 returns lowercase hex. It also checks that toString on a content
 * reference and on a rename entry shows md5 digests of their identifier and names in place of the
 * raw text.
 */
package com.amazon.kindlejournallib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amazon.kindlejournallib.annotation.ContentReference;
import com.amazon.kindlejournallib.collection.RenameCollectionEntry;

import java.util.Date;

import org.junit.Test;

public class HashUtilTest {

    @Test
    public void logTextShowsHexDigestsInsteadOfTheReadersText() {
        // Pins md5 to a fixed input and digest, so the checks below compare against the real
        // output format.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtil.md5("abc"));

        String reference = new ContentReference("B00ASIN123", "EBOK", "CR!GUID", ContentReference.Format.MOBI8,
                Integer.valueOf(3)).toString();
        assertTrue(reference, reference.contains(HashUtil.md5("B00ASIN123")));
        assertFalse(reference, reference.contains("B00ASIN123"));

        String rename = new RenameCollectionEntry("Secret shelf", "Hidden shelf", new Date()).toString();
        assertTrue(rename, rename.contains(HashUtil.md5("Secret shelf")));
        assertTrue(rename, rename.contains(HashUtil.md5("Hidden shelf")));
        // Both names contain "shelf", so its absence shows neither raw name appears.
        assertFalse(rename, rename.contains("shelf"));
    }
}
