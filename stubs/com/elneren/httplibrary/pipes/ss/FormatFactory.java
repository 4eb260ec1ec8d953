// Stand-in for the VPN library's cipher factory: AES stream ciphers in CFB mode by method name.
package com.elneren.httplibrary.pipes.ss;

public class FormatFactory {
    /** Returns a cipher for aes-128-cfb, aes-192-cfb or aes-256-cfb, or null for any other method. */
    public static FormatsImpl get(String method, String password) {
        if (method == null || password == null) return null;
        switch (method.toLowerCase()) {
            case "aes-128-cfb": return new FormatsImpl(16, password);
            case "aes-192-cfb": return new FormatsImpl(24, password);
            case "aes-256-cfb": return new FormatsImpl(32, password);
            default: return null;
        }
    }
}
