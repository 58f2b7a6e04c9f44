package com.amazon.kindlejournallib.annotation;

import com.amazon.kindlejournallib.utils.Checks;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import org.json.simple.JSONAware;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * This class tracks a series of actions associated with annotations. All subclasses will have all the information
 * that is associated with them.
 */
public abstract class BaseAnnotation implements JSONAware {

    /**
     * The type of this annotation.
     */
    public static class AnnotationType {
        /**
         * The constructor is private, so only these constants exist and identity comparison is
         * enough. The strings are the "type" values written by toJSONString and matched by parse,
         * so renaming one stops parse from reading JSON written with the old text.
         */
        public static final AnnotationType AUDIBLE_BOOKMARK = new AnnotationType("AudibleBookmarkAnnotation");
        public static final AnnotationType AUDIBLE_NOTE = new AnnotationType("AudibleNoteAnnotation");
        public static final AnnotationType NOTE = new AnnotationType("NoteAnnotation");
        public static final AnnotationType BOOKMARK = new AnnotationType("BookmarkAnnotation");
        public static final AnnotationType GRAPHICAL_HIGHLIGHT = new AnnotationType("GraphicalHighlightAnnotation");
        public static final AnnotationType LAST_POSITION_READ = new AnnotationType("LastPositionReadAnnotation");
        public static final AnnotationType LAST_POSITION_HEARD = new AnnotationType("LastPositionHeardAnnotation");
        public static final AnnotationType HIGHLIGHT = new AnnotationType("HighlightAnnotation");
        public static final AnnotationType CONTINUOUS_READING_POSITION = new AnnotationType("CRPAnnotation");
        public static final AnnotationType SCRIBBLE = new AnnotationType("ScribbleAnnotation");

        private final String type;
        private AnnotationType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return type;
        }
    }

    private final AnnotationAction action;
    private final ContentReference contentReference;
    private final Date modificationDate;
    private final AnnotationType annotationType;
    private final Map annotationData;
    private final Position position;

    /**
     * Combines the same six fields that equals compares, with a null field counting as 0. Each
     * step multiplies by 31, and int overflow simply wraps. The date is hashed by its toString,
     * as equals compares it, so dates differing only in milliseconds hash alike.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (this.action == null?0:this.action.hashCode());
        result = 31 * result + (this.annotationData == null?0:this.annotationData.hashCode());
        result = 31 * result + (this.annotationType == null?0:this.annotationType.hashCode());
        result = 31 * result + (this.contentReference == null?0:this.contentReference.hashCode());
        result = 31 * result + (this.modificationDate == null?0:this.modificationDate.toString().hashCode());
        result = 31 * result + (this.position == null?0:this.position.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(o == null) {
            return false;
        } else if(this.getClass() != o.getClass()) {
            return false;
        } else {
            BaseAnnotation other = (BaseAnnotation)o;
            if(this.action == null) {
                if(other.action != null) {
                    return false;
                }
            } else if(!this.action.equals(other.action)) {
                return false;
            }

            if(this.annotationData == null) {
                if(other.annotationData != null) {
                    return false;
                }
            } else if(!this.annotationData.equals(other.annotationData)) {
                return false;
            }

            if(this.annotationType == null) {
                if(other.annotationType != null) {
                    return false;
                }
            } else if(!this.annotationType.equals(other.annotationType)) {
                return false;
            }

            if(this.contentReference == null) {
                if(other.contentReference != null) {
                    return false;
                }
            } else if(!this.contentReference.equals(other.contentReference)) {
                return false;
            }

            if(this.modificationDate == null) {
                if(other.modificationDate != null) {
                    return false;
                }
            } else if(!this.modificationDate.toString().equals(other.modificationDate.toString())) {
                return false;
            }

            if(this.position == null) {
                if(other.position != null) {
                    return false;
                }
            } else if(!this.position.equals(other.position)) {
                return false;
            }

            return true;
        }
    }

    /**
     * @param contentReference The non-null ContentReference object that this annotation belongs to.
     * @param modificationDate The non-null date since this annotation was last modified. Cannot be null.
     * @param action The non-null action that was made to this annotation. Cannot be null.
     * @param type The non-null type of this annotation (ex: Bookmark, Highlight). Cannot be null.
     * @param annotationData The non-null serialized data that the annotation stores. Cannot be null.
     * @param position The non-null position of this annotation. Cannot be null.
     */
    public BaseAnnotation(final ContentReference contentReference
            , final Date modificationDate
            , final AnnotationAction action
            , final AnnotationType type
            , final Map annotationData
            , final Position position) {
        // Every argument is checked before any field is assigned. If a check throws, no partly
        // built object is left behind. Checks.requireModificationDate is the only one called without a label.
        Checks.requireNotNull(contentReference, "contentReference");
        Checks.requireModificationDate(modificationDate);
        Checks.requireNotNull(action, "action");
        Checks.requireNotNull(type, "annotationType");
        Checks.requireNotNull(annotationData, "annotationData");
        Checks.requireNotNull(position, "position");
        this.annotationType = type;
        this.contentReference = contentReference;
        this.action = action;
        // Stores a copy, so later changes to the caller's Date do not alter this annotation.
        // annotationData and position are kept as given, not copied.
        this.modificationDate = new Date(modificationDate.getTime());
        this.annotationData = annotationData;
        this.position = position;
    }

    /**
     * Returns the annotation data associated with this particular annotation.
     * @return the annotation data
     */
    public Map getAnnotationData() {
        // This is the same Map instance the annotation holds. Changes made through it show up here
        // and in equals and hashCode.
        return annotationData;
    }

    /**
     * Returns the AnnotationAction associated with this particular annotation.
     * @return the annotation action
     */
    public AnnotationAction getAction() {
        return action;
    }

    /**
     * Returns the ContentReference associated with this particular annotation.
     * @return the content reference
     */
    public ContentReference getContentReference() {
        return contentReference;
    }

    /**
     * Returns the date that this annotation was last modified.
     * @return the date
     */
    public Date getModificationDate() {
        // Returns a fresh copy on every call, so callers cannot change the stored date.
        return new Date(modificationDate.getTime());
    }

    /**
     * Returns the annotation type for this particular annotation.
     * @return the annotation type
     */
    public AnnotationType getAnnotationType() {
        return annotationType;
    }

    /**
     * Returns the position data associated with this particular annotation.
     * @return the position data
     */
    public Position getPosition() {
        return position;
    }

    @Override
    public String toJSONString() {
        // These keys must match the ones parse reads. contentReference is put in as the object
        // itself; json-simple writes it through its toJSONString because ContentReference is
        // JSONAware.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", getAction().toString());
        // formatDate keeps whole seconds only, so parsing this text back drops any milliseconds.
        jsonObject.put("modificationDate", formatDate(getModificationDate()));
        jsonObject.put("annotationData", getAnnotationData());
        jsonObject.put("type", getAnnotationType().toString());
        jsonObject.put("position", getPosition());
        jsonObject.put("contentReference", getContentReference());
        return jsonObject.toString();
    }

    @Override
    public String toString() {
        // annotationData is left out of this text, and the content reference appears only through
        // its own toString.
        return "BaseAnnotation [action=" + getAction().toString()
                + ", contentReference=" + getContentReference()
                + ", modificationDate=" + formatDate(getModificationDate())
                + ", annotationType=" + getAnnotationType()
                + ", position=" + getPosition()
                + "]";
    }

    /**
     * A new SimpleDateFormat is built per call because that class is not thread-safe and must not
     * be shared between threads. The 'Z' is a literal letter rather than a zone offset, which
     * matches only because the zone is set to UTC. For example, new Date(0) gives
     * "1970-01-01T00:00:00Z".
     */
    private String formatDate(Date date) {
        final TimeZone utc = TimeZone.getTimeZone("UTC");
        final DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        formatter.setTimeZone(utc);
        return formatter.format(date);
    }

    // CHECKSTYLE:OFF

    /**
     * Parses a serialized json string to create a BaseAnnotation object.
     * @param s serialized json
     * @return the BaseAnnotation object
     * @throws Exception
     */
    public static BaseAnnotation parse(String s) throws Exception {
        // A missing key makes json.get return null, and the toString call that follows then throws
        // NullPointerException. Text that is not a JSON object fails here or at the first
        // json.get.
        JSONObject json = (JSONObject)JSONValue.parse(s);
        String type = json.get("type").toString();
        // The nested object is turned back into JSON text with toString so that
        // ContentReference.parse can read it again.
        ContentReference contentReference = ContentReference.parse(json.get("contentReference").toString());
        AnnotationAction action = AnnotationAction.fromString(json.get("action").toString());
        // This must use the same pattern and UTC zone as formatDate. Otherwise written dates would
        // not read back to the same instant, to the second.
        final TimeZone utc = TimeZone.getTimeZone("UTC");
        final DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        formatter.setTimeZone(utc);
        Date modificationDate = formatter.parse(json.get("modificationDate").toString());
        // The map json-simple built from the nested object is used directly, without copying.
        Map annotationData = (Map)json.get("annotationData");
        Position position = Position.parse(json.get("position").toString());

        // Dispatch is by the "type" string, and each subclass constructor then runs its own
        // position checks on the parsed data. Highlights always go through the constructor that
        // fixes the type to HIGHLIGHT.
        if (AnnotationType.AUDIBLE_BOOKMARK.toString().equals(type)) {
            return new AudibleBookmarkAnnotation(
                    contentReference, modificationDate, action, annotationData, position);
        } else if (AnnotationType.AUDIBLE_NOTE.toString().equals(type)) {
            return new AudibleNoteAnnotation(
                    contentReference, modificationDate, action, annotationData, position);
        } else if (AnnotationType.BOOKMARK.toString().equals(type)) {
            return new BookmarkAnnotation(
                    contentReference, modificationDate, action, annotationData, position);
        } else if (AnnotationType.CONTINUOUS_READING_POSITION.toString().equals(type)) {
            return new ContinuousReadingPositionAnnotation(
                    contentReference, modificationDate, action, annotationData, position);
        } else if (AnnotationType.GRAPHICAL_HIGHLIGHT.toString().equals(type)) {
            return new GraphicalHighlightAnnotation(
                    contentReference, modificationDate, action, annotationData, position);
        } else if (AnnotationType.HIGHLIGHT.toString().equals(type)) {
            return new HighlightAnnotation(
                    contentReference, modificationDate, action, annotationData, position);
        } else if (AnnotationType.LAST_POSITION_HEARD.toString().equals(type)) {
            return new LastPageHeardAnnotation(
                    contentReference, modificationDate, action, annotationData, position);
        } else if (AnnotationType.LAST_POSITION_READ.toString().equals(type)) {
            return new LastPageReadAnnotation(
                    contentReference, modificationDate, action, annotationData, position);
        } else if (AnnotationType.NOTE.toString().equals(type)) {
            return new NoteAnnotation(
                    contentReference, modificationDate, action, annotationData, position);
        } else if (AnnotationType.SCRIBBLE.toString().equals(type)) {
            return new ScribbleAnnotation(
                    contentReference, modificationDate, action, annotationData, position);
        } else {
            // Unknown or renamed type strings end up here, and the message includes the type
            // string as given.
            throw new IllegalArgumentException("No valid annotation found for this class " + type);
        }

    }
    // Checkstyle:ON



}
