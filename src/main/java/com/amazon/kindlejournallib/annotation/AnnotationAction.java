package com.amazon.kindlejournallib.annotation;

/**
 * The action type for annotation.
 */
public final class AnnotationAction {

    /** Indicates that annotation creation */
    public static final AnnotationAction CREATE = new AnnotationAction("Create");

    /** Indicates that annotation deletion */
    public static final AnnotationAction DELETE = new AnnotationAction("Delete");

    /** Indicates that annotation update */
    public static final AnnotationAction UPDATE = new AnnotationAction("Update");

    /**
     * The constructor is private, so only the three constants below ever exist. Comparing actions
     * with == therefore gives the same result as equals.
     */
    private final String action;

    private AnnotationAction(String action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return action;
    }

    /**
     * Parses the supplied string.
     * @param action String value representing the AnnotationAction
     * @return The AnnotationAction that was parsed
     */
    public static AnnotationAction fromString(String action) {
        // Matching is exact and case-sensitive and uses the same text toString returns, so
        // fromString(a.toString()) gives back a. Null or any other text, such as "create", throws
        // IllegalArgumentException.
        if ("Create".equals(action)) {
            return CREATE;
        } else if ("Delete".equals(action)) {
            return DELETE;
        } else if ("Update".equals(action)) {
            return UPDATE;
        } else {
            throw new IllegalArgumentException("Could not create annotaiton action from :" + action);
        }
    }
}
