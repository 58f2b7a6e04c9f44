package com.amazon.kindlejournallib.annotation;

import com.amazon.kindlejournallib.utils.Checks;

import java.util.Date;
import java.util.Map;

/**
 * A audible bookmark in an audio book.
 */
public final class AudibleBookmarkAnnotation extends BaseAnnotation {

    /**
     * Creates an instance with the specified parameters.
     * @param contentReference The non-null ContentReference object that this annotation belongs to.
     * @param modificationDate The non-null date since this annotation was last modified. Cannot be null.
     * @param action The non-null action that was made to this annotation. Cannot be null.
     * @param annotationData The non-null serialized data that the annotation stores. Cannot be null.
     * @param position The non-null position data. Cannot be null.
     * Precondition: position.begin is non-null.
     */
    public AudibleBookmarkAnnotation(ContentReference contentReference, Date modificationDate, AnnotationAction action
            , Map annotationData, Position position) {
        // The superclass constructor runs first, so the base fields are stored before position is
        // read here. Only the value labelled "begin" goes through Checks.requireNonNegative; every other labelled
        // value goes through Checks.requireNull. If any check throws, no instance is returned.
        super(contentReference, modificationDate, action, AnnotationType.AUDIBLE_BOOKMARK, annotationData, position);
        Checks.requireNonNegative(position.getBegin(), "begin");
        Checks.requireNull(position.getEnd(), "end");
        Checks.requireNull(position.getEndLongFormat(), "format");
        Checks.requireNull(position.getLocation(), "location");
        Checks.requireNull(position.getPos(), "pos");
        Checks.requireNull(position.getPosLongFormat(), "posLongFormat");
        Checks.requireNull(position.getState(), "state");
    }
}
