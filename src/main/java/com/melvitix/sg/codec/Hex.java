package com.melvitix.sg.codec;

import com.google.common.io.BaseEncoding;

/**
 * 十六进制编解码
 */
public class Hex {

    /**
     * Encodes the bytes as upper-case hex text, two characters per byte.
     */
    public static String toHex(byte[] bytes) {
        return BaseEncoding.base16().encode(bytes);
    }

    /**
     * Decodes hex text in either case back to its bytes.
     */
    public static byte[] toByte(String hex) {
        return BaseEncoding.base16().decode(hex.toUpperCase());
    }
}
