package com.orange.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SPUtilTest {

    @Test
    public void missingKeysReadAsDefaultsAndStoredValuesOutliveTheInstance() {
        // The application set SPUtil up at start.
        SPUtil sp = SPUtil.getInstance();
        assertEquals("", sp.getString("agreement"));
        assertFalse(sp.getBoolean("menstruation", false));
        assertEquals(0L, sp.getLong("image_save", 0));

        sp.putString("agreement", "success");
        sp.putBoolean("menstruation", true);
        sp.putLong("image_save", 42L);
        Context app = RuntimeEnvironment.getApplication();
        SPUtil.init(app, app.getPackageName() + "_preference", Context.MODE_MULTI_PROCESS);
        assertEquals("success", SPUtil.getInstance().getString("agreement"));
        assertEquals(true, SPUtil.getInstance().getBoolean("menstruation", false));
        assertEquals(42L, SPUtil.getInstance().getLong("image_save", 0));
    }
}
