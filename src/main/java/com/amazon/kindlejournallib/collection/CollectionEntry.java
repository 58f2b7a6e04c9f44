/*
 * Base for journal entries that change collections, holding an action and a modification date.
 * Each subclass builds its JSON by starting from toBaseJSONObject and adding its own keys plus a
 * type key with its class name. parse reads that type back and calls the matching subclass
 * constructor, so the key names written and the key names read must stay in step.
 */
package com.amazon.kindlejournallib.collection;

import com.amazon.kindlejournallib.utils.Checks;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.simple.JSONAware;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public abstract class CollectionEntry implements JSONAware {
    private CollectionAction action;
    private Date modificationDate;

    public CollectionEntry(final CollectionAction action, final Date modificationDate) {

        // The date check runs first, before the action check.
        Checks.requireModificationDate(modificationDate);

        Checks.requireNotNull(action, "action");

        this.action = action;

        // Date is mutable, so copying it keeps later changes to the caller's object out of this
        // entry; getModificationDate copies again on the way out.
        this.modificationDate = new Date(modificationDate.getTime());
    }

    public CollectionAction getAction() {
        return action;
    }

    public Date getModificationDate() {
        return new Date(modificationDate.getTime());
    }

    protected JSONObject toBaseJSONObject() {
        JSONObject entryJsonObj = new JSONObject();
        entryJsonObj.put("action", getAction().toString());
        entryJsonObj.put("modificationDate", this.formatDate(getModificationDate()));
        return entryJsonObj;
    }

    private String formatDate(Date date) {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        // A new formatter per call means no SimpleDateFormat instance is shared between threads.
        // Milliseconds are dropped, so a time of 09:15:30.750 UTC is written as 09:15:30Z and
        // parses back 750 ms earlier.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        df.setTimeZone(tz);
        return df.format(date);
    }

    public static CollectionEntry parse(String collectionEntry) throws ParseException {
        JSONObject entryJsonObj = (JSONObject) JSONValue.parse(collectionEntry);
        TimeZone tz = TimeZone.getTimeZone("UTC");
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        // The pattern treats Z as a literal, so this UTC zone, which matches formatDate, is what
        // makes the parsed time UTC.
        df.setTimeZone(tz);

        Date modificationDate = df.parse(entryJsonObj.get("modificationDate").toString());
        String entryType = entryJsonObj.get("type").toString();

        // DeleteAll is tested before name is read, because that entry writes no name key and
        // get("name").toString() would throw NullPointerException on it.
        if (DeleteAllCollectionEntry.class.getName().equals(entryType)) {
            return new DeleteAllCollectionEntry(modificationDate);
        }

        String collectionName = entryJsonObj.get("name").toString();

        if (CreateCollectionEntry.class.getName().equals(entryType)) {
            return new CreateCollectionEntry(collectionName, modificationDate);
        }

        if (DeleteCollectionEntry.class.getName().equals(entryType)) {
            return new DeleteCollectionEntry(collectionName, modificationDate);
        }

        if (RenameCollectionEntry.class.getName().equals(entryType)) {
            String newCollectionName = entryJsonObj.get("newCollectionName").toString();
            return new RenameCollectionEntry(collectionName, newCollectionName, modificationDate);
        }

        if (AddCollectionItemEntry.class.getName().equals(entryType)) {
            String itemId = entryJsonObj.get("id").toString();
            String itemType = entryJsonObj.get("itemType").toString();
            return new AddCollectionItemEntry(collectionName, itemId, itemType, modificationDate);
        }

        if (RemoveCollectionItemEntry.class.getName().equals(entryType)) {
            String itemId = entryJsonObj.get("id").toString();
            String itemType = entryJsonObj.get("itemType").toString();
            return new RemoveCollectionItemEntry(collectionName, itemId, itemType, modificationDate);
        }

        // Reached for any type that names none of the six classes; a missing key in the branches
        // above fails earlier with NullPointerException.
        throw new IllegalArgumentException("No valid collection entry found for this class " + entryType);
    }

    @Override
    public String toString() {
        return "CollectionEntry [action=" + action + ", modificationDate=" + this.formatDate(getModificationDate()) + "]";
    }

}
