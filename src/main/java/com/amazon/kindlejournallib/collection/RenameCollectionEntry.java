/*
 * Entry recording that a collection's name changed from one value to another. toJSONString writes
 * the old name under name and the new name under newCollectionName, the two keys
 * CollectionEntry.parse reads back.
 */
package com.amazon.kindlejournallib.collection;

import com.amazon.kindlejournallib.utils.Checks;
import com.amazon.kindlejournallib.utils.HashUtil;

import java.util.Date;

import org.json.simple.JSONObject;

public class RenameCollectionEntry extends CollectionEntry {

    private final String name;
    /**
     * Holds the value given as newCollectionName, which is written out under that key rather than
     * under the field name.
     */
    private final String newName;

    /**
     * parse supplies the old and new names from the name and newCollectionName keys. Both names
     * pass Checks.requireNotNull.
     */
    public RenameCollectionEntry(String name, final String newCollectionName, final Date modificationDate) {
        super(CollectionAction.RENAME, modificationDate);

        Checks.requireNotNull(name, "name");
        Checks.requireNotNull(newCollectionName, "newCollectionName");

        this.name = name;
        this.newName = newCollectionName;

    }

    public String getName() {
        return name;
    }

    public String getNewName() {
        return newName;
    }

    @Override
    public String toJSONString() {
        JSONObject entryJsonObj = super.toBaseJSONObject();
        entryJsonObj.put("name", getName());
        // The key must stay newCollectionName, because CollectionEntry.parse looks up exactly that
        // key and throws NullPointerException if it is missing.
        entryJsonObj.put("newCollectionName", newName);
        // CollectionEntry.parse matches this class name to pick the rename branch.
        entryJsonObj.put("type", RenameCollectionEntry.class.getName());
        return entryJsonObj.toString();
    }

    @Override
    public String toString() {
        // Only the HashUtil.md5 results of both names appear here.
        return "RenameCollectionEntry [nameDigest=" + HashUtil.md5(getName()) + ", newNameDigest=" + HashUtil.md5(newName)
                + ", super=" + super.toString() + "]";
    }

}
