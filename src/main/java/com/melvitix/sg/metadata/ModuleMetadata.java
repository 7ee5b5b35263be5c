/*
 * Immutable record of a module: id, code, name, version, environment id, gateway id and a status
 * decoded from a two-digit code. The constructor converts the status string through
 * ModuleStatus.value, so no instance is created with an unrecognised code.
 */
package com.melvitix.sg.metadata;

public class ModuleMetadata {
    private final String id;
    private final String code;
    private final String name;
    private final String version;
    private final String svEnvId;
    private final String gwId;
    private final ModuleStatus status;

    public ModuleMetadata(String id, String code, String name, String version, String svEnvId, String gwId, String moduleStatus) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.version = version;
        this.gwId = gwId;
        this.status = ModuleStatus.value(moduleStatus);
        this.svEnvId = svEnvId;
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

    public String getVersion() {
        return version;
    }

    public String getGwId() {
        return gwId;
    }

    public ModuleStatus getStatus() {
        return status;
    }

    public String getSvEnvId() {
        return svEnvId;
    }

    public enum ModuleStatus {
        /**
         * Same codes as InterfaceMetadata.InterfaceStatus but a separate type, so a value of one
         * cannot be assigned to the other.
         */
        WAIT_ONLINE("00"), ONLINE("01"), OFFLINE("02");

        private String value;

        ModuleStatus(String value) {
            this.value = value;
        }

        /**
         * Scans every constant for an exact code match, so "01" yields ONLINE; any other input,
         * null included, throws IllegalArgumentException carrying that value.
         */
        public static ModuleStatus value(String value) {
            for (ModuleStatus moduleStatus : ModuleStatus.values()) {
                if (moduleStatus.value.equals(value)) {
                    return moduleStatus;
                }
            }
            throw new IllegalArgumentException(value);
        }
    }
}
