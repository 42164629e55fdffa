/*
 * Holder of a code, message text and optional timestamp; the two-argument constructor leaves time
 * at 0, and toString shows only the message.
 */
package com.orange.base.j;

public class Message2 {

    private String message;

    public String getMessage() {
        return message;
    }


    public Message2(int code, String message, long time) {
        this(code, message);
        this.time = time;
    }

    public Message2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    private long time;

    public long getTime() {
        return time;
    }

    private int code;

    public int getCode() {
        return code;
    }



    @Override
    public String toString() {
        return "--message= " + message;

    }
}
