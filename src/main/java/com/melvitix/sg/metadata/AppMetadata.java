/*
 * Immutable record of an application: ids, name, public key, owning developer id and a status
 * decoded from a two-digit code. The constructor turns the raw status string into an AppStatus and
 * fails rather than storing an unknown code.
 */
package com.melvitix.sg.metadata;

import java.sql.SQLException;

public class AppMetadata {
    private final String appId;
    private final String appCode;
    private final String appName;
    private final String publicKey;
    private final AppStatus status;
    private final String devId;

    public AppMetadata(String appId, String appCode, String appName, String publicKey, String appStatus, String devId) throws SQLException {
        this.appId = appId;
        this.appCode = appCode;
        this.appName = appName;
        this.publicKey = publicKey;
        // An unknown code, null included, sends IllegalArgumentException out of the constructor.
        this.status = AppStatus.value(appStatus);
        this.devId = devId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getAppName() {
        return appName;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public AppStatus getStatus() {
        return status;
    }

    public String getDevId() {
        return devId;
    }

    public enum AppStatus {
        WAIT_AUDIT("00"),
        AUDIT_PASS("01"),
        AUDIT_REJECT("02"),
        WAIT_ONLINE_AUDIT("03"),
        ONLINE_AUDIT_PASS("04"),
        ONLINE_AUDIT_REJECT("05"),
        OFFLINE("06"),
        CLOSE("07");

        /**
         * Two-digit string matched exactly, so "3" does not match "03".
         */
        private String code;

        /**
         * Scans every constant comparing codes with equals, so "04" returns ONLINE_AUDIT_PASS. The
         * constant's code is the receiver of equals, so a null argument matches nothing and ends
         * in the exception.
         */
        public static AppStatus value(String value) {
            for (AppStatus as : AppStatus.values()) {
                if (as.code.equals(value)) {
                    return as;
                }
            }
            throw new IllegalArgumentException(value);
        }

        AppStatus(String value) {
            this.code = value;
        }
    }
}
