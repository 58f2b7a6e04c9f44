/*
 * Entry recording that a named collection was deleted; its name must pass Checks.requireNotNull.
 */
package com.amazon.kindlejournallib.collection;

import com.amazon.kindlejournallib.utils.Checks;
import com.amazon.kindlejournallib.utils.HashUtil;

import java.util.Date;

import org.json.simple.JSONObject;

public class DeleteCollectionEntry extends CollectionEntry {

    private final String name;

    public DeleteCollectionEntry(final String name, final Date modificationDate) {
        super(CollectionAction.DELETE, modificationDate);

        Checks.requireNotNull(name, "name");

        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toJSONString() {
        JSONObject entryJsonObj = super.toBaseJSONObject();
        entryJsonObj.put("name", getName());
        // The fully qualified class name is what CollectionEntry.parse matches to call this
        // constructor, with the name read back from the name key.
        entryJsonObj.put("type", DeleteCollectionEntry.class.getName());
        return entryJsonObj.toString();
    }

    @Override
    public String toString() {
        // Only the HashUtil.md5 result of the name appears here.
        return "DeleteCollectionEntry [nameDigest=" + HashUtil.md5(getName()) + ", super=" + super.toString() + "]";
    }

}
