// Stand-in for the Tencent MTA analytics SDK: no account is ever signed in to MTA here.
package com.tencent.stat;

import android.content.Context;

public final class StatManager {
    private static final StatManager INSTANCE = new StatManager();

    private StatManager() {
    }

    public static StatManager getInstance(Context context) {
        return INSTANCE;
    }

    public StatAccount getAccount(Context context) {
        return null;
    }
}
