/*
 * Record of a developer account: id, account and a status decoded from a code, plus a map attached
 * after construction. Status parsing happens in the constructor and throws on unknown codes, while
 * the map starts null and stays null until setAppIds is called.
 */
package com.melvitix.sg.metadata;

import java.util.List;
import java.util.Map;

public class DevMetadata {
    private final String devId;
    /**
     * Not final and not set by the constructor; getAppIds returns null before setAppIds, and the
     * map passed in is stored as is.
     */
    private Map<String, List<Map<String, String>>> appIds;
    private final String devAcct;
    private final DevStatus status;

    public DevMetadata(String devId, String devAcct, String devStatus) {
        this.devId = devId;
        this.devAcct = devAcct;
        this.status = DevStatus.value(devStatus);
    }

    public String getDevId() {
        return devId;
    }

    public Map<String, List<Map<String, String>>> getAppIds() {
        return appIds;
    }

    public void setAppIds(Map<String, List<Map<String, String>>> appIds) {
        this.appIds = appIds;
    }

    public String getDevAcct() {
        return devAcct;
    }

    public DevStatus getStatus() {
        return status;
    }


    public enum DevStatus {
        WAIT_AUDIT("00"),
        AUDIT_PASS("01"),
        AUDIT_REJECT("02"),
        CLOSE("03");
        private String value;

        /**
         * Exact-match lookup, so "02" gives AUDIT_REJECT; any other input, null included, throws
         * IllegalArgumentException.
         */
        public static DevStatus value(String value) {
            for (DevStatus devStatus : values()) {
                if (devStatus.value.equals(value)) {
                    return devStatus;
                }
            }
            throw new IllegalArgumentException(value);
        }

        DevStatus(String value) {
            this.value = value;
        }
    }
}
