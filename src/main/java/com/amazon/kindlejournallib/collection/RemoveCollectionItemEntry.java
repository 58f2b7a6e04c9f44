package com.amazon.kindlejournallib.collection;

import com.amazon.kindlejournallib.utils.Checks;
import com.amazon.kindlejournallib.utils.HashUtil;

import java.util.Date;

import org.json.simple.JSONObject;

/**
 * Entry recording that an item left a named collection. id, type and name each pass Checks.requireNotNull
 * before they are stored.
 */
public class RemoveCollectionItemEntry extends CollectionEntry {

    private final String name;
    private final String id;
    private final String type;

    public RemoveCollectionItemEntry(String name, String id, String type, final Date modificationDate) {
        super(CollectionAction.REMOVE, modificationDate);

        Checks.requireNotNull(id, "id");
        Checks.requireNotNull(type, "type");
        Checks.requireNotNull(name, "name");

        this.name = name;
        this.id = id;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toJSONString() {
        // Starts from the action and UTC modification date written by the base class.
        JSONObject entryJsonObj = super.toBaseJSONObject();
        entryJsonObj.put("name", getName());
        entryJsonObj.put("id", getId());
        entryJsonObj.put("itemType", getType());
        entryJsonObj.put("type", RemoveCollectionItemEntry.class.getName());
        return entryJsonObj.toString();
    }

    @Override
    public String toString() {
        // Only the HashUtil.md5 results of name, type and id appear here, never the raw strings.
        return "RemoveCollectionItemEntry [nameDigest=" + HashUtil.md5(getName()) + ", typeDigest=" + HashUtil.md5(getType())
                + ", idDigest=" + HashUtil.md5(getId()) + ", super=" + super.toString() + "]";
    }

}
