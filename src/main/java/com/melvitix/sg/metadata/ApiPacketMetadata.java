/*
 * Immutable description of one field in an API packet: identity, parent link, type, length,
 * requiredness, encoding, default value and an optional regex. The constructor turns the numeric
 * inputs into an int and a boolean and compiles the regex once, so each getter afterwards is a
 * plain field read.
 */
package com.melvitix.sg.metadata;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public class ApiPacketMetadata {
    private final String fieldId;
    private final String parentId;
    private final String directType;
    private final String fieldName;
    private final String fieldType;
    private final String fieldCode;
    private final int fieldLength;
    private final boolean required;
    private final String encoding;
    private final String fieldDefVal;
    /**
     * Compiled once in the constructor and null when no pattern string was supplied, so getPattern
     * can return null.
     */
    private final Pattern pattern;


    public ApiPacketMetadata(
            String fieldId,
            String parentId,
            String directType,
            String fieldName,
            String fieldType,
            String fieldCode,
            BigDecimal fieldLength,
            BigDecimal required,
            String encoding,
            String fieldDefVal, String fieldPattern) {
        this.fieldId = fieldId;
        this.parentId = parentId;
        this.directType = directType;
        this.fieldName = fieldName;
        this.fieldType = fieldType;
        this.fieldCode = fieldCode;
        // intValue drops any fraction and keeps only the low 32 bits, so 12.9 becomes 12; a null
        // fieldLength throws NullPointerException here.
        this.fieldLength = fieldLength.intValue();
        // Only an int value of exactly 1 counts as required: 0 or 2 give false, and 1.7 gives true
        // because intValue truncates it to 1.
        this.required = required.intValue() == 1;
        this.encoding = encoding;
        this.fieldDefVal = fieldDefVal;
        // An invalid regex throws PatternSyntaxException here, so no object is built with a bad
        // pattern.
        this.pattern = fieldPattern == null ? null : Pattern.compile(fieldPattern);
    }

    public String getFieldCode() {
        return fieldCode;
    }

    public String getFieldDefVal() {
        return fieldDefVal;
    }

    public Pattern getPattern() {
        return pattern;
    }

    public String getFieldId() {
        return fieldId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getDirectType() {
        return directType;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getFieldType() {
        return fieldType;
    }

    public int getFieldLength() {
        return fieldLength;
    }

    public boolean isRequired() {
        return required;
    }

    public String getEncoding() {
        return encoding;
    }
}
