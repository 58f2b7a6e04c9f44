/*
 * Checks that each collection entry class round-trips through CollectionEntry.parse. The parsed
 * entry must keep its class, action, names, item id and type. A null name must be refused.
 */
package com.amazon.kindlejournallib.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Date;

import org.junit.Test;

public class CollectionEntryTest {

    private static final Date DATE = new Date(1700000000123L);

    /**
     * Shared by every case. The modification date comes back truncated to whole seconds, so
     * 1700000000123 ms is expected as 1700000000000.
     */
    private static CollectionEntry roundTrip(CollectionEntry entry) throws Exception {
        CollectionEntry parsed = CollectionEntry.parse(entry.toJSONString());
        assertEquals(entry.getClass(), parsed.getClass());
        assertEquals(entry.getAction(), parsed.getAction());
        assertEquals(DATE.getTime() / 1000 * 1000, parsed.getModificationDate().getTime());
        return parsed;
    }

    @Test
    public void eachCollectionEntryRoundTripsThroughJson() throws Exception {
        assertEquals("Favourites", ((CreateCollectionEntry) roundTrip(new CreateCollectionEntry("Favourites", DATE)))
                .getName());
        assertEquals("Favourites", ((DeleteCollectionEntry) roundTrip(new DeleteCollectionEntry("Favourites", DATE)))
                .getName());
        // The delete-all entry carries no name, so only the checks inside roundTrip apply to it.
        roundTrip(new DeleteAllCollectionEntry(DATE));

        RenameCollectionEntry renamed = (RenameCollectionEntry) roundTrip(
                new RenameCollectionEntry("Favourites", "Best", DATE));
        assertEquals("Favourites", renamed.getName());
        assertEquals("Best", renamed.getNewName());

        AddCollectionItemEntry added = (AddCollectionItemEntry) roundTrip(
                new AddCollectionItemEntry("Favourites", "B000X1", "Ebook", DATE));
        assertEquals("Favourites", added.getName());
        assertEquals("B000X1", added.getId());
        assertEquals("Ebook", added.getType());

        RemoveCollectionItemEntry removed = (RemoveCollectionItemEntry) roundTrip(
                new RemoveCollectionItemEntry("Favourites", "B000X2", "Audible", DATE));
        assertEquals("Favourites", removed.getName());
        assertEquals("B000X2", removed.getId());
        assertEquals("Audible", removed.getType());
    }

    @Test
    public void nullNameIsRejected() {
        // The check runs in the constructor, so the failure shows where the entry is built.
        assertThrows(IllegalArgumentException.class, () -> new CreateCollectionEntry(null, DATE));
    }
}
