/*
 * Holds up to eight location values for an annotation (four integers, three long-format strings
 * and a state) and writes them to and reads them from a flat JSON object. toJSONString writes only
 * the fields that are set, and parse turns each absent key back into null, so a null field
 * round-trips as null. equals and hashCode both cover all eight fields, and a null field matches
 * only null, so two positions parsed from the same JSON text are equal.
 */
package com.amazon.kindlejournallib.annotation;

import com.amazon.kindlejournallib.utils.Checks;

import org.json.simple.JSONAware;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public final class Position implements JSONAware {
    private final Integer begin;
    private final Integer end;
    private final Integer pos;
    private final Integer location;

    private final String beginLongFormat;
    private final String endLongFormat;
    private final String posLongFormat;

    private final String state;

    public Position(Integer begin, Integer end, Integer pos, String beginLongFormat, String endLongFormat,
            String posLongFormat, String state, Integer location) {
        // begin is the only value checked here, and the other seven are stored as given; callers
        // such as ScribbleAnnotation run their own checks on the Position they receive.
        Checks.requireNonNegative(begin, "begin");

        this.begin = begin;
        this.beginLongFormat = beginLongFormat;
        this.end = end;
        this.endLongFormat = endLongFormat;
        this.location = location;
        this.pos = pos;
        this.posLongFormat = posLongFormat;
        this.state = state;
    }

    public Integer getBegin() {
        return begin;
    }

    public String getBeginLongFormat() {
        return beginLongFormat;
    }

    public Integer getEnd() {
        return end;
    }

    public String getEndLongFormat() {
        return endLongFormat;
    }

    public Integer getLocation() {
        return location;
    }

    public Integer getPos() {
        return pos;
    }

    public String getPosLongFormat() {
        return posLongFormat;
    }

    public String getState() {
        return state;
    }

    @Override
    public String toJSONString() {
        JSONObject posJson = new JSONObject();

        // A key is written only when its field passes the test before it, so the object holds zero
        // to eight keys. beginLongFormat and endLongFormat are tested with Checks.isNonBlank, so a
        // value that test rejects is left out and comes back from parse as null.
        if (Checks.isNotNull(begin)) {
            posJson.put("begin", getBegin());
        }

        if (Checks.isNonBlank(beginLongFormat)) {
            posJson.put("beginLongFormat", this.beginLongFormat);
        }

        if (Checks.isNotNull(end)) {
            posJson.put("end", end);
        }

        if (Checks.isNonBlank(endLongFormat)) {
            posJson.put("endLongFormat", endLongFormat);
        }

        if (Checks.isNotNull(location)) {
            posJson.put("location", location);
        }

        if (Checks.isNotNull(pos)) {
            posJson.put("pos", pos);
        }

        if (Checks.isNotNull(posLongFormat)) {
            posJson.put("posLongFormat", posLongFormat);
        }

        if (Checks.isNotNull(state)) {
            posJson.put("state", state);
        }

        // JSONObject is a HashMap underneath, so key order in the text follows the map and need
        // not match the order of the put calls.
        return posJson.toString();
    }

    public static Position parse(String json) {
        // The text must be a JSON object, because any other JSON value fails this cast.
        JSONObject posJson = (JSONObject) JSONValue.parse(json);

        Integer begin = null;

        if (posJson.containsKey("begin")) {
            // json-simple reads JSON integers as Long, so the value passes through its string
            // form: {"begin": 12} gives Long 12, then "12", then Integer 12. A number outside the
            // int range, or a fraction such as 12.5, makes Integer.valueOf throw
            // NumberFormatException. A key holding JSON null makes get return null, so toString
            // throws NullPointerException.
            begin = Integer.valueOf(posJson.get("begin").toString());
        }

        String beginLongFormat = null;

        if (posJson.containsKey("beginLongFormat")) {
            beginLongFormat = posJson.get("beginLongFormat").toString();
        }

        Integer end = null;

        if (posJson.containsKey("end")) {
            end = Integer.valueOf(posJson.get("end").toString());
        }

        String endLongFormat = null;

        if (posJson.containsKey("endLongFormat")) {
            endLongFormat = posJson.get("endLongFormat").toString();
        }

        Integer location = null;

        if (posJson.containsKey("location")) {
            location = Integer.valueOf(posJson.get("location").toString());
        }

        Integer pos = null;

        if (posJson.containsKey("pos")) {
            pos = Integer.valueOf(posJson.get("pos").toString());
        }

        String posLongFormat = null;

        if (posJson.containsKey("posLongFormat")) {
            posLongFormat = posJson.get("posLongFormat").toString();
        }

        String state = null;

        if (posJson.containsKey("state")) {
            state = posJson.get("state").toString();
        }

        // Building through the public constructor applies its begin check to parsed input as well.
        return new Position(begin, end, pos, beginLongFormat, endLongFormat, posLongFormat, state, location);

    }

    @Override
    public int hashCode() {
        // Uses the usual multiplier-31 hash over the same eight fields that equals compares, with
        // null counted as 0, so equal positions get equal codes; int overflow simply wraps.
        int prime = 31;

        int result = 1;

        result = prime * result + (begin == null ? 0 : begin.hashCode());
        result = prime * result + (beginLongFormat == null ? 0 : beginLongFormat.hashCode());
        result = prime * result + (end == null ? 0 : end.hashCode());
        result = prime * result + (endLongFormat == null ? 0 : endLongFormat.hashCode());
        result = prime * result + (location == null ? 0 : location.hashCode());
        result = prime * result + (pos == null ? 0 : pos.hashCode());
        result = prime * result + (posLongFormat == null ? 0 : posLongFormat.hashCode());
        result = prime * result + (state == null ? 0 : state.hashCode());

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        // The classes must match exactly, and because Position is final this only rejects objects
        // of other types.
        if (getClass() != obj.getClass()) {
            return false;
        }

        Position other = (Position) obj;

        if (begin == null) {
            if (other.begin != null) {
                return false;
            }
        } else if (!begin.equals(other.begin)) {
            return false;
        }

        if (beginLongFormat == null) {
            if (other.beginLongFormat != null) {
                return false;
            }
        } else if (!beginLongFormat.equals(other.beginLongFormat)) {
            return false;
        }

        if (end == null) {
            if (other.end != null) {
                return false;
            }
        } else if (!end.equals(other.end)) {
            return false;
        }

        if (endLongFormat == null) {
            if (other.endLongFormat != null) {
                return false;
            }
        } else if (!endLongFormat.equals(other.endLongFormat)) {
            return false;
        }

        if (location == null) {
            if (other.location != null) {
                return false;
            }
        } else if (!location.equals(other.location)) {
            return false;
        }

        if (pos == null) {
            if (other.pos != null) {
                return false;
            }
        } else if (!pos.equals(other.pos)) {
            return false;
        }

        if (posLongFormat == null) {
            if (other.posLongFormat != null) {
                return false;
            }
        } else if (!posLongFormat.equals(other.posLongFormat)) {
            return false;
        }

        if (state == null) {
            if (other.state != null) {
                return false;
            }
        } else if (!state.equals(other.state)) {
            return false;
        }

        return true;
    }

}
