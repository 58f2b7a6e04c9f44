/*
 * Holds a list of journal entries, a version and a top-level key, and stamps the creation time
 * once in the constructor. It renders them as one JSON object with string fields "timestamp" and
 * "version" plus an array under the key. getEntries returns the stored list itself, while
 * getTimestamp returns a copy.
 */
package com.amazon.kindlejournallib.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.json.simple.JSONArray;
import org.json.simple.JSONAware;
import org.json.simple.JSONObject;

public class JournalModel implements JSONAware
{
    private final Date timestamp;
    private final double version;
    private final List entries;
    private final String key;

    /**
     *
     * @param entries The annotations.
     * @param version The version number of the journal
     * @param key The type of this particular journal instance. Can be one of "annotations" or "collections".
     */
    public JournalModel(List entries, double version, String key)
    {
        Checks.requireNotNull(key, "key");
        Checks.requireNotNull(entries, "entries");
        timestamp = new Date();
        this.version = version;
        this.entries = entries;
        this.key = key;
    }

    public double getVersion() {
        return version;
    }

    public String getKey() {
        return key;
    }

    public List getEntries() {
        return entries;
    }

    public Date getTimestamp() {
        return new Date(timestamp.getTime());
    }

    private String formatTimestamp(Date date) {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        // The pattern has no millisecond field, so two models created within the same second
        // format to the same timestamp.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'"); // Quoted "Z" to indicate UTC,
        // no timezone offset
        df.setTimeZone(tz);
        return df.format(date);
    }

    @Override
    public String toJSONString() {
        JSONObject top = new JSONObject();
        top.put("timestamp", formatTimestamp(getTimestamp()));
        // The double becomes text, so version 1.1 is written as "1.1" and version 2 as "2.0".
        top.put("version", String.valueOf(getVersion()));

        JSONArray array = new JSONArray();
        Iterator iterator = getEntries().iterator();
        while (iterator.hasNext())
        {
            // Each call copies the current list into a new array, so later changes to the list
            // show in the next rendering.
            array.add(iterator.next());
        }
        top.put(getKey(), array);

        return top.toString();
    }
}
