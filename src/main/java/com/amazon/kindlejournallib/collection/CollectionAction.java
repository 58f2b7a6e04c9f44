/*
 * Closed set of six collection actions, each holding its label. The private constructor means only
 * these constants exist, and fromString maps a label back to the same instance, so actions can be
 * compared by identity.
 */
package com.amazon.kindlejournallib.collection;

public class CollectionAction {

    public static final CollectionAction CREATE = new CollectionAction("Create");

    public static final CollectionAction DELETE = new CollectionAction("Delete");

    public static final CollectionAction RENAME = new CollectionAction("Rename");

    public static final CollectionAction ADD = new CollectionAction("Add");

    public static final CollectionAction REMOVE = new CollectionAction("Remove");

    public static final CollectionAction DELETE_ALL = new CollectionAction("DeleteAll");

    private final String action;

    private CollectionAction(final String action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return action;
    }

    /**
     * Matching is exact and case-sensitive: "Add" returns ADD, while "add" or null falls through
     * to the IllegalArgumentException. Every label produced by toString maps back to its own
     * constant.
     */
    public static CollectionAction fromString(final String action) {
        if ("Add".equals(action)) {
            return ADD;
        }

        if ("Delete".equals(action)) {
            return DELETE;
        }

        if ("DeleteAll".equals(action)) {
            return DELETE_ALL;
        }

        if ("Rename".equals(action)) {
            return RENAME;
        }

        if ("Remove".equals(action)) {
            return REMOVE;
        }

        if ("Create".equals(action)) {
            return CREATE;
        }

        throw new IllegalArgumentException("Could not create annotaiton action from :" + action);
    }
}
