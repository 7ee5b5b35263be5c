/*
 * Immutable record of a gateway: id, code, url, key id and an enabled or disabled status decoded
 * from "00" or "01". Decoding happens in the constructor, and any other code throws
 * IllegalArgumentException.
 */
package com.melvitix.sg.metadata;

public class GatewayMetadata {
    private final String id;
    private final String code;
    private final String url;
    private final String keyId;
    private final Status status;

    public GatewayMetadata(String id, String code, String url, String keyId,String gwStatus) {
        this.id = id;
        this.code = code;
        this.url = url;
        this.keyId = keyId;
        this.status = Status.value(gwStatus);
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    public String getKeyId() {
        return keyId;
    }

    public Status getStatus() {
        return status;
    }

    public static enum Status {
        ENABLED("00"),DISABLED("01");

        private String code;

        Status(String code) {
            this.code = code;
        }

        public static Status value(String text) {
            for (Status status : values()) {
                if (status.code.equals(text)) {
                    return status;
                }
            }
            throw new IllegalArgumentException(text);
        }

        /**
         * Prints code and name together, such as "01:DISABLED"; name() is untouched, so
         * Enum.valueOf still expects the bare constant name.
         */
        @Override
        public String toString() {
            return code + ":" + this.name();
        }
    }
}
