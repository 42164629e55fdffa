// Replacement of the LeanCloud SDK (com.avos.avoscloud): an error of a cloud call, with its code.
package com.avos.avoscloud;

public class AVException extends Exception {
    public static final int OBJECT_NOT_FOUND = 101;
    public static final int DUPLICATE_VALUE = 137;
    public static final int INVALID_AUTH_DATA = 251;

    private final int code;

    public AVException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
