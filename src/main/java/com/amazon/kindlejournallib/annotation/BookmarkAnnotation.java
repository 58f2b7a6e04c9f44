package com.amazon.kindlejournallib.annotation;

import com.amazon.kindlejournallib.utils.Checks;

import java.util.Date;
import java.util.Map;

/**
 * A bookmark in an e-book.
 */
public final class BookmarkAnnotation extends BaseAnnotation {

    /**
     * Creates an instance with the specified parameters.
     * @param contentReference The non-null ContentReference object that this annotation belongs to.
     * @param modificationDate The non-null date since this annotation was last modified. Cannot be null.
     * @param action The non-null action that was made to this annotation. Cannot be null.
     * @param annotationData The non-null serialized data that the annotation stores. Cannot be null.
     * @param position The non-null position data. Cannot be null.
     * Precondition: position.begin, position.position, and position.state must be non-null.
     */
    public BookmarkAnnotation(ContentReference contentReference, Date modificationDate, AnnotationAction action
            , Map annotationData, Position position) {
        // Runs after the base constructor. "begin" and "pos" go through Checks.requireNonNegative, "state" through
        // Checks.requireNonBlank, and "end" and "location" through Checks.requireNull. If any check throws, no instance
        // is returned. Unlike the ranged types, nothing here calls Checks.requireStartBeforeEnd.
        super(contentReference, modificationDate, action, AnnotationType.BOOKMARK, annotationData, position);
        Checks.requireNonNegative(position.getBegin(), "begin");
        Checks.requireNonNegative(position.getPos(), "pos");
        Checks.requireNonBlank(position.getState(), "state");
        Checks.requireNull(position.getEnd(), "end");
        Checks.requireNull(position.getLocation(), "location");

    }


}
