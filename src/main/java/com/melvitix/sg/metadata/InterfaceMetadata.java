/*
 * Immutable record of an interface, together with a mutable list of its packet field definitions.
 * The constructor decodes the status and the authentication-mode code into enums and throws
 * IllegalArgumentException on unknown values. Version, module id, transaction type and the two
 * translate flags stay raw strings. The field-definition list is attached afterwards through
 * setApiPackets.
 */
package com.melvitix.sg.metadata;

import java.util.List;

public class InterfaceMetadata {
    private final String id;
    private final String code;
    private final String name;
    private final InterfaceStatus status;
    /**
     * Holds the decoded AuditModel, while the constructor argument of the same name is the raw
     * code.
     */
    private final AuditModel authModule;
    private final String moduleId;
    private final String version;
    private final String transType;
    private final String openIdTranslateFlag;
    private final String orgJnlIdTranslateFlag;
    /**
     * Not set in the constructor: getApiPackets returns null until setApiPackets stores a list,
     * which is kept by reference.
     */
    private List<ApiPacketMetadata> apiPackets;

    public InterfaceMetadata(String id, String code, String name, String status,
                             String authModule, String moduleId, String version, String transType,
                             String openIdTranslateFlag, String orgJnlIdTranslateFlag) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.status = InterfaceStatus.value(status);
        this.version = version;
        this.moduleId = moduleId;
        this.authModule = AuditModel.value(authModule);
        this.transType = transType;
        // Both translate flags stay uninterpreted strings, and this class neither checks nor
        // compares them.
        this.openIdTranslateFlag = openIdTranslateFlag;
        this.orgJnlIdTranslateFlag = orgJnlIdTranslateFlag;
    }

    public String getTransType() {
        return transType;
    }

    public String getOpenIdTranslateFlag() {
        return openIdTranslateFlag;
    }

    public String getOrgJnlIdTranslateFlag() {
        return orgJnlIdTranslateFlag;
    }

    public List<ApiPacketMetadata> getApiPackets() {
        return apiPackets;
    }

    public void setApiPackets(List<ApiPacketMetadata> apiPackets) {
        this.apiPackets = apiPackets;
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public AuditModel getAuthModule() {
        return authModule;
    }

    public String getModuleId() {
        return moduleId;
    }

    public InterfaceStatus getStatus() {
        return status;
    }

    public String getVersion() {
        return version;
    }

    public enum AuditModel {
        /**
         * Declaration order differs from the codes: INTERFACE has ordinal 0 but code "01", so the
         * code has to be read through value() and cannot be derived from ordinal().
         */
        INTERFACE("01"), MODULE("00");
        private String value;

        public static AuditModel value(String value) {
            for (AuditModel auditModel : values()) {
                if (auditModel.value.equals(value)) {
                    return auditModel;
                }
            }
            throw new IllegalArgumentException(value);
        }

        AuditModel(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }

    public enum InterfaceStatus {
        WAIT_ONLINE("00"), ONLINE("01"), OFFLINE("02");

        private String value;

        /**
         * Exact-match lookup: "00" gives WAIT_ONLINE, "02" gives OFFLINE, and anything else throws
         * IllegalArgumentException.
         */
        public static InterfaceStatus value(String value) {
            for (InterfaceStatus intfStatus : values()) {
                if (intfStatus.value.equals(value)) {
                    return intfStatus;
                }
            }
            throw new IllegalArgumentException(value);
        }

        InterfaceStatus(String value) {
            this.value = value;
        }
    }
}
