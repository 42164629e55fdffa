// Stand-in for the Tencent MTA analytics SDK: event kinds and their wire values.
package com.tencent.stat.event;

public enum EventType {
    SESSION_ENV(2), ERROR(3), CUSTOM(1000);

    private final int value;

    EventType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
