/*
 * Checks that JournalModel serialises as one JSON object. The object holds a UTC timestamp to the
 * second, the version as a string, and the entries as an array in list order under the key it was
 * given.
 */
package com.amazon.kindlejournallib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amazon.kindlejournallib.collection.CreateCollectionEntry;
import com.amazon.kindlejournallib.collection.DeleteCollectionEntry;

import java.util.Arrays;
import java.util.Date;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.Test;

public class JournalModelTest {

    @Test
    public void modelWritesTimestampVersionAndEntriesUnderItsKey() {
        CreateCollectionEntry create = new CreateCollectionEntry("Favourites", new Date());
        DeleteCollectionEntry delete = new DeleteCollectionEntry("Old", new Date());

        JSONObject json = (JSONObject) JSONValue.parse(
                new JournalModel(Arrays.asList(create, delete), 1.1, "collections").toJSONString());

        assertTrue(json.get("timestamp").toString().matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\dZ"));
        // The version is passed as the double 1.1 but must appear as the string "1.1".
        assertEquals("1.1", json.get("version"));
        JSONArray entries = (JSONArray) json.get("collections");
        // Each element must equal the entry's own JSON once parsed, so entries are embedded as
        // objects, not as strings.
        assertEquals(JSONValue.parse(create.toJSONString()), entries.get(0));
        assertEquals(JSONValue.parse(delete.toJSONString()), entries.get(1));
        assertEquals(2, entries.size());
    }
}
