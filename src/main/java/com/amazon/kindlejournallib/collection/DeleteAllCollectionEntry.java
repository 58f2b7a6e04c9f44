/*
 * Entry clearing all collections; it carries no name, so its JSON holds only action,
 * modificationDate and type.
 */
package com.amazon.kindlejournallib.collection;

import java.util.Date;

import org.json.simple.JSONObject;

public class DeleteAllCollectionEntry extends CollectionEntry {

    public DeleteAllCollectionEntry(final Date modificationDate) {
        super(CollectionAction.DELETE_ALL, modificationDate);
    }

    @Override
    public String toJSONString() {
        JSONObject entryJsonObj = super.toBaseJSONObject();
        entryJsonObj.put("type", DeleteAllCollectionEntry.class.getName());
        return entryJsonObj.toString();
    }

}
