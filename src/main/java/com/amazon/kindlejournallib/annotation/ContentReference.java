package com.amazon.kindlejournallib.annotation;

import com.amazon.kindlejournallib.utils.Checks;
import com.amazon.kindlejournallib.utils.HashUtil;

import org.json.simple.JSONAware;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * The content reference represents a specific revision of an artifact (ie, specific e-book or specific
 * version of an e-book).
 */
public final class ContentReference implements JSONAware {
    /**
     * All five fields take part in equals, hashCode and toJSONString. They are final and hold
     * strings, an Integer and a Format constant, so a ContentReference does not change after
     * construction.
     */
    private final String asin;
    private final String type;
    private final String guid;
    private final Format format;
    private final Integer version;

    /**
     * Uses the same five fields as equals, with a null field counting as 0.
     */
    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        result = prime * result + (this.asin == null?0:this.asin.hashCode());
        result = prime * result + (this.format == null?0:this.format.hashCode());
        result = prime * result + (this.guid == null?0:this.guid.hashCode());
        result = prime * result + (this.type == null?0:this.type.hashCode());
        result = prime * result + (this.version == null?0:this.version.hashCode());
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
            ContentReference other = (ContentReference)o;
            if(this.asin == null) {
                if(other.asin != null) {
                    return false;
                }
            } else if(!this.asin.equals(other.asin)) {
                return false;
            }

            if(this.format == null) {
                if(other.format != null) {
                    return false;
                }
            } else if(!this.format.equals(other.format)) {
                return false;
            }

            if(this.guid == null) {
                if(other.guid != null) {
                    return false;
                }
            } else if(!this.guid.equals(other.guid)) {
                return false;
            }

            if(this.type == null) {
                if(other.type != null) {
                    return false;
                }
            } else if(!this.type.equals(other.type)) {
                return false;
            }

            // Integer.equals compares values, so two references with version 3 are equal even when
            // their Integer objects differ.
            if(this.version == null) {
                if(other.version != null) {
                    return false;
                }
            } else if(!this.version.equals(other.version)) {
                return false;
            }

            return true;
        }
    }

    /**
     * Creates an instance with the parameters specified.
     * @param asin asin of this reference
     * @param type type of this reference
     * @param guid guid of this reference
     * @param format format of this reference
     * @param version version of this reference
     */
    public ContentReference(
            final String asin
            , final String type
            , final String guid
            , final Format format
            , final Integer version) {
        // The three strings go through Checks.requireNonBlank, and format and version go through Checks.requireNotNull. All
        // of these run before any field is assigned.
        Checks.requireNonBlank(asin, "asin");
        Checks.requireNonBlank(type, "type");
        Checks.requireNonBlank(guid, "guid");
        Checks.requireNotNull(format, "format");
        Checks.requireNotNull(version, "version");
        this.asin = asin;
        this.type = type;
        this.guid = guid;
        this.format = format;
        this.version = version;
    }

    /**
     * The ASIN for the object.
     * Cannot be null.
     * @return the asin
     */
    public String getAsin() {
        return asin;
    }

    /**
     * The type of the artifact being referenced.
     * Cannot be null.
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * The guid of the artifact being referenced.
     * Cannot be null.
     * @return the guid
     */
    public String getGuid() {
        return guid;
    }

    /**
     * The format of the artifact being referenced.
     * Cannot be null.
     * @return the format
     */
    public Format getFormat() {
        return format;
    }

    /**
     * the version of the artifact that is being referenced.
     * Cannot be null.
     * @return the version
     */
    public Integer getVersion() {
        return version;
    }

    @Override
    public String toJSONString() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("asin", getAsin());
        jsonObject.put("type", getType());
        jsonObject.put("guid", getGuid());
        // format is written as its name, such as "Mobi8", which Format.fromString reads back.
        // version is written as a JSON number.
        jsonObject.put("format", getFormat().toString());
        jsonObject.put("version", getVersion());
        return jsonObject.toString();
    }

    @Override
    public String toString() {
        // Only the value HashUtil.md5 returns for the ASIN appears here. The ASIN itself, type,
        // guid, format and version are all left out of this text.
        return "ContentReference [asinHash=" + HashUtil.md5(getAsin()) + "]";
    }

    /**
     * Parses the json serialized string and returns the content reference object.
     * @param s serialized json
     * @return a ContentReference
     */
    public static ContentReference parse(String s) {
        // A missing key throws NullPointerException at its toString call. An unknown format name
        // throws IllegalArgumentException from Format.fromString.
        JSONObject json = (JSONObject)JSONValue.parse(s);
        String asin = json.get("asin").toString();
        String type = json.get("type").toString();
        String guid = json.get("guid").toString();
        Format format = Format.fromString(json.get("format").toString());
        // json-simple reads JSON integers as Long, so the value passes through its text form to
        // become an Integer. For example, 7 becomes Long 7, then "7", then Integer 7. A number
        // outside int range, or one with a fraction such as 7.0, throws NumberFormatException.
        Integer version = Integer.valueOf(json.get("version").toString());
        return new ContentReference(asin, type, guid, format, version);
    }

    /**
     * Enum representing the different formats that Content Reference supports.
     */
    public static class Format {
        /**
         * The constructor is private, so only these constants exist and equals is not overridden.
         * The names are the text stored in JSON, so renaming one stops fromString from reading
         * data written with the old name.
         */
        public static final Format MOBI7 = new Format("Mobi7");
        public static final Format MOBI8 = new Format("Mobi8");
        public static final Format YJ_BINARY = new Format("YJBinary");
        public static final Format TOPAZ = new Format("Topaz");
        public static final Format AAX_22 = new Format("AAX_22");
        public static final Format AAX_22_32 = new Format("AAX_22_32");
        public static final Format AAX_44 = new Format("AAX_44");
        public static final Format AAX_44_64 = new Format("AAX_44_64");
        public static final Format AA = new Format("AA");
        private String name;
        private Format(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }

        /**
         * Parses the supplied string
         * @param format String value representing the Format
         * @return the format
         */
        public static Format fromString(String format) {
            // Matching is exact and case-sensitive against the same names toString returns. Null
            // falls through to the exception.
            if ("Mobi7".equals(format)) {
                return MOBI7;
            } else if ("Mobi8".equals(format)) {
                return MOBI8;
            } else if ("YJBinary".equals(format)) {
                return YJ_BINARY;
            } else if ("Topaz".equals(format)) {
                return TOPAZ;
            } else if ("AAX_22".equals(format)) {
                return AAX_22;
            } else if ("AAX_22_32".equals(format)) {
                return AAX_22_32;
            } else if ("AAX_44".equals(format)) {
                return AAX_44;
            } else if ("AAX_44_64".equals(format)) {
                return AAX_44_64;
            } else if ("AA".equals(format)) {
                return AA;
            } else {
                throw new IllegalArgumentException("Illegal format value " + format);
            }
        }

    }
}
