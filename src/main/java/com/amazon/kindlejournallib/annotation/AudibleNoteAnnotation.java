package com.amazon.kindlejournallib.annotation;

import com.amazon.kindlejournallib.utils.Checks;

import java.util.Date;
import java.util.Map;

/**
 * A audible note in an audio book.
 */
public final class AudibleNoteAnnotation extends BaseAnnotation {

    /**
     * Creates an instance with the specified parameters.
     * @param contentReference The non-null ContentReference object that this annotation belongs to.
     * @param modificationDate The non-null date since this annotation was last modified. Cannot be null.
     * @param action The non-null action that was made to this annotation. Cannot be null.
     * @param annotationData The non-null serialized data that the annotation stores. Cannot be null.
     * @param position The non-null position data. Cannot be null.
     * Precondition: position.begin, position.end are non-null.
     *               position.begin <= position.end.
     */
    public AudibleNoteAnnotation(ContentReference contentReference, Date modificationDate, AnnotationAction action
            , Map annotationData, Position position) {
        // The superclass constructor runs first, so the base fields are stored before position is
        // read. "begin" and "end" go through Checks.requireNonNegative, and "location", "pos" and "state" go
        // through Checks.requireNull.
        super(contentReference, modificationDate, action, AnnotationType.AUDIBLE_NOTE, annotationData, position);
        Checks.requireNonNegative(position.getBegin(), "begin");
        Checks.requireNonNegative(position.getEnd(), "end");
        Checks.requireNull(position.getLocation(), "location");
        Checks.requireNull(position.getPos(), "pos");
        Checks.requireNull(position.getState(), "state");
        // Checks.requireStartBeforeEnd receives the same two values labelled "begin" and "end" above. It runs last,
        // after each has passed its own check.
        Checks.requireStartBeforeEnd(position.getBegin(), position.getEnd());
    }
}
