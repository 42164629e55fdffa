// Stand-in for the Tencent MTA analytics SDK: the account an event reports.
package com.tencent.stat;

public class StatAccount {
    private final String uid;
    private final String mac;
    private final int userType;

    public StatAccount(String uid, String mac, int userType) {
        this.uid = uid;
        this.mac = mac;
        this.userType = userType;
    }

    public String getUid() {
        return uid;
    }

    public String getMac() {
        return mac;
    }

    public int getUserType() {
        return userType;
    }
}
