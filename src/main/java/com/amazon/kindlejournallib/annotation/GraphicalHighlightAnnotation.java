package com.amazon.kindlejournallib.annotation;

import com.amazon.kindlejournallib.utils.Checks;

import java.util.Date;
import java.util.Map;

/**
 * Annotation type that corresponds to the coloring attributes.
 */
public final class GraphicalHighlightAnnotation extends BaseAnnotation {

    /**
     * Creates an instance with the specified parameters.
     * @param contentReference The non-null ContentReference object that this annotation belongs to.
     * @param modificationDate The non-null date since this annotation was last modified. Cannot be null.
     * @param action The non-null action that was made to this annotation. Cannot be null.
     * @param annotationData The non-null serialized data that the annotation stores. Cannot be null.
     * @param position The non-null position data. Cannot be null.
     * Precondition: position.begin, position.end and position.position, and must be non-null.
     *               position.begin <= position.end.
     */
    public GraphicalHighlightAnnotation(ContentReference contentReference, Date modificationDate
            , AnnotationAction action, Map annotationData, Position position) {
        // The superclass constructor runs first, so base fields are stored before position is
        // read. "begin", "end" and "pos" go through Checks.requireNonNegative, and "location" and "state" go
        // through Checks.requireNull.
        super(contentReference
                , modificationDate
                , action
                , AnnotationType.GRAPHICAL_HIGHLIGHT
                , annotationData
                , position);
        Checks.requireNonNegative(position.getBegin(), "begin");
        Checks.requireNonNegative(position.getEnd(), "end");
        Checks.requireNonNegative(position.getPos(), "pos");
        Checks.requireNull(position.getLocation(), "location");
        Checks.requireNull(position.getState(), "state");
        // Checks.requireStartBeforeEnd receives the values labelled "begin" and "end" and runs after each has passed
        // its own check. If any check throws, no instance is returned.
        Checks.requireStartBeforeEnd(position.getBegin(), position.getEnd());
    }
}
