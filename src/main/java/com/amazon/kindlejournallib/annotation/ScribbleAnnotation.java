/*
 * Annotation of type SCRIBBLE whose constructor adds checks on the Position after handing
 * everything to BaseAnnotation.
 */
package com.amazon.kindlejournallib.annotation;

import com.amazon.kindlejournallib.utils.Checks;

import java.util.Date;
import java.util.Map;

public class ScribbleAnnotation extends BaseAnnotation {

    public ScribbleAnnotation(
            final ContentReference contentReference,
            final Date modificationDate,
            final AnnotationAction annotationAction,
            final Map<String, String> attributes,
            final Position position
            ) {
        super(contentReference, modificationDate, annotationAction, AnnotationType.SCRIBBLE, attributes, position);

        // A scribble needs begin, end and pos, a non-blank state and no location, and each value
        // is checked on the Position passed in.
        Checks.requireNonNegative(position.getBegin(), "begin");
        Checks.requireNonNegative(position.getEnd(), "end");
        Checks.requireNonNegative(position.getPos(), "pos");
        Checks.requireNonBlank(position.getState(), "state");
        Checks.requireNull(position.getLocation(), "location");

        // Runs last, once begin and end have each passed their own check.
        Checks.requireStartBeforeEnd(position.getBegin(), position.getEnd());
    }
}
