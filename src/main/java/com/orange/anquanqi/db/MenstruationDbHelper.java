/*
 * Connects the menstruation data layer to the shared DbHelper, which is built from a Context.
 */
package com.orange.anquanqi.db;

import android.content.Context;

import com.orange.base.db.DbHelper;

public class MenstruationDbHelper extends DbHelper{


    public MenstruationDbHelper(Context context) {
        super(context);
    }
}
