package com.amazon.kindlejournallib.annotation;

import com.amazon.kindlejournallib.utils.Checks;

import java.util.Date;
import java.util.Map;

/**
 * An annotation which clips the highlighting of the position it was made on.
 */
public final class HighlightAnnotation extends BaseAnnotation {

    /**
     * Creates an instance of this class.
     * @param contentReference The non-null ContentReference object that this annotation belongs to.
     * @param modificationDate The non-null date since this annotation was last modified. Cannot be null.
     * @param action The non-null action that was made to this annotation. Cannot be null.
     * @param annotationData The non-null serialized data that the annotation stores. Cannot be null.
     * @param position The non-null position data. Cannot be null.
     * Precondition: position.begin, position.end and position.position, and must be non-null.
     *               position.begin <= position.end.
     */
    public HighlightAnnotation(final ContentReference contentReference
            , final Date modificationDate
            , final AnnotationAction action
            , final Map annotationData
            , final Position position) {
        // Fixes the type to HIGHLIGHT and checks position. "begin", "end" and "pos" go through
        // Checks.requireNonNegative, "state" through Checks.requireNotNull, and "location" through Checks.requireNull. This is the
        // constructor parse uses.
        super(contentReference, modificationDate, action, AnnotationType.HIGHLIGHT, annotationData, position);
        Checks.requireNonNegative(position.getBegin(), "begin");
        Checks.requireNonNegative(position.getEnd(), "end");
        Checks.requireNonNegative(position.getPos(), "pos");
        Checks.requireNotNull(position.getState(), "state");
        Checks.requireNull(position.getLocation(), "location");
        // Checks.requireStartBeforeEnd receives the values labelled "begin" and "end" and runs last, after each has
        // passed its own check.
        Checks.requireStartBeforeEnd(position.getBegin(), position.getEnd());
    }

    /**
     * Creates an instance of this class with a specified type.
     * @param contentReference The non-null ContentReference object that this annotation belongs to.
     * @param modificationDate The non-null date since this annotation was last modified. Cannot be null.
     * @param type The non-null type of this annotation (ex: Bookmark, Highlight). Cannot be null.
     * @param action The non-null action that was made to this annotation. Cannot be null.
     * @param annotationData The non-null serialized data that the annotation stores. Cannot be null.
     * @param position The non-null position data. Cannot be null.
     */
    public HighlightAnnotation(ContentReference contentReference, Date modificationDate, AnnotationType type
            , AnnotationAction action, Map annotationData, Position position) {
        // The caller supplies the type here, and no position checks run, so the rules of the other
        // constructor need not hold for instances built this way. equals also compares the type,
        // so such an instance equals another HighlightAnnotation only if their types match too.
        super(contentReference, modificationDate, action, type, annotationData, position);
    }

}
