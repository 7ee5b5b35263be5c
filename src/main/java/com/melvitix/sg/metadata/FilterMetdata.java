/*
 * Describes a filter record that points at one linked target, identified by linkId and a LinkType.
 * The constructor decodes the filter status and link type codes through the nested enums, so an
 * object exists only when both codes are recognised. The remaining fields, data included, are
 * stored as raw strings.
 */
package com.melvitix.sg.metadata;

public class FilterMetdata {


    public enum FilterStatus {
        /**
         * Codes here are single characters, unlike the two-digit link-type codes: "0" is ENABLE
         * and "1" is DISABLE.
         */
        ENABLE("0"), DISABLE("1");

        private String value;

        FilterStatus(String value) {
            this.value = value;
        }

        public static FilterStatus value(String val) {
            for (FilterStatus filterStatus : FilterStatus.values()) {
                if (filterStatus.value.equals(val)) {
                    return filterStatus;
                }
            }

            throw new IllegalArgumentException(val);
        }
    }

    public enum LinkType {
        GATEWAY("00"), MODULE("01"), INTERFACE("02");

        private String value;

        LinkType(String value) {
            this.value = value;
        }

        /**
         * Package-private, unlike FilterStatus.value, so code outside this package cannot parse
         * link-type codes through it; an unknown code throws IllegalArgumentException.
         */
        static LinkType value(String val) {
            for (LinkType linkType : LinkType.values()) {
                if (linkType.value.equals(val)) {
                    return linkType;
                }
            }

            throw new IllegalArgumentException(val);
        }

        /**
         * Returns the stored code, the reverse of value: MODULE gives "01".
         */
        public String getValue() {
            return value;
        }
    }

    private final String id;
    private final String code;
    private final FilterStatus filterStatus;
    private final String type;
    private final String linkId;
    private final LinkType linkedType;
    private final String devid;
    private final String data;

    public FilterMetdata(String id, String code, String filterStatus, String type, String linkId, String linkType, String devid, String data) {
        this.id = id;
        this.code = code;
        this.filterStatus = FilterStatus.value(filterStatus);
        this.type = type;
        this.linkId = linkId;
        // Parsed after filterStatus, so a bad status code is reported before the link-type code is
        // looked at.
        this.linkedType = LinkType.value(linkType);
        this.devid = devid;
        this.data = data;
    }

    public FilterStatus getFilterStatus() {
        return filterStatus;
    }

    public LinkType getLinkedType() {
        return linkedType;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public String getLinkId() {
        return linkId;
    }

    public String getDevid() {
        return devid;
    }

    public String getData() {
        return data;
    }

    public String getId() {
        return id;
    }
}
