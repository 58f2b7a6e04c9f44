package com.amazon.kindlejournallib.annotation;

import com.amazon.kindlejournallib.utils.Checks;

import java.util.Date;
import java.util.Map;

/**
 * A continuous reading position annotation on an e-book.
 */
public final class ContinuousReadingPositionAnnotation extends BaseAnnotation {

    /**
     * Creates an instance with the specified parameters.
     * @param contentReference The non-null ContentReference object that this annotation belongs to.
     * @param modificationDate The non-null date since this annotation was last modified. Cannot be null.
     * @param action The non-null action that was made to this annotation. Cannot be null.
     * @param annotationData The non-null serialized data that the annotation stores. Cannot be null.
     * @param position The non-null position data. Cannot be null.
     * Precondition: position.begin, position.position, position.state must be non-null.
     */
    public ContinuousReadingPositionAnnotation(ContentReference contentReference
            , Date modificationDate
            , AnnotationAction action
            , Map annotationData
            , Position position) {
        // The superclass constructor runs first, so base fields are stored before position is
        // read. "begin" and "pos" go through Checks.requireNonNegative and "state" through Checks.requireNonBlank. "location",
        // "end" and "endLongFormat" go through Checks.requireNull.
        super(contentReference
                , modificationDate
                , action
                , AnnotationType.CONTINUOUS_READING_POSITION
                , annotationData
                , position);
        Checks.requireNonNegative(position.getBegin(), "begin");
        Checks.requireNonNegative(position.getPos(), "pos");
        Checks.requireNonBlank(position.getState(), "state");
        Checks.requireNull(position.getLocation(), "location");
        Checks.requireNull(position.getEnd(), "end");
        Checks.requireNull(position.getEndLongFormat(), "endLongFormat");
    }


}
