/*
 * Entry recording that a named collection was created; its name must pass Checks.requireNotNull.
 */
package com.amazon.kindlejournallib.collection;

import com.amazon.kindlejournallib.utils.Checks;
import com.amazon.kindlejournallib.utils.HashUtil;

import java.util.Date;

import org.json.simple.JSONObject;

public class CreateCollectionEntry extends CollectionEntry {

    private final String name;

    public CreateCollectionEntry(final String name, final Date modificationDate) {
        super(CollectionAction.CREATE, modificationDate);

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
        // CollectionEntry.parse compares this fully qualified class name to choose this
        // constructor, so moving or renaming the class changes which stored JSON it reads.
        entryJsonObj.put("type", CreateCollectionEntry.class.getName());
        return entryJsonObj.toString();
    }

    @Override
    public String toString() {
        // Only the HashUtil.md5 digest of the name appears here, never the raw name.
        return "CreateCollectionEntry [nameDigest=" + HashUtil.md5(getName()) + ", super=" + super.toString() + "]";
    }

}
