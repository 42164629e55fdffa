package com.orange.anquanqi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.orange.base.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The allow-list and the Taobao hand-off states read from the stored settings. */
@RunWith(RobolectricTestRunner.class)
public class UrlConfigCheckerTest {

    @Test
    public void allowListPassesEverythingWhenEmptyElseOnlyUrlsHoldingAKey() {
        assertTrue(UrlConfigChecker.matchesDnsConfig("http://anything.example/"));
        SPUtil.getInstance().putString("dns_config", "5xing.shop,alicdn.com");
        assertTrue(UrlConfigChecker.matchesDnsConfig("http://img.alicdn.com/a.png"));
        assertTrue(UrlConfigChecker.matchesDnsConfig("http://www.5xing.shop/index.php"));
        assertFalse(UrlConfigChecker.matchesDnsConfig("http://anything.example/"));
    }

    @Test
    public void taobaoStateIsMinusOneOneOrTwo() {
        assertEquals(-1, UrlConfigChecker.getTaobaoConfigState("https://uland.taobao.com/x"));
        SPUtil.getInstance().putString("taobao_config", "uland.taobao.com,click.taobao.com");
        SPUtil.getInstance().putString("taobao_load_config", "uland.taobao.com");
        assertEquals(-1, UrlConfigChecker.getTaobaoConfigState("https://www.5xing.shop/x"));
        assertEquals(1, UrlConfigChecker.getTaobaoConfigState("https://click.taobao.com/t"));
        assertEquals(2, UrlConfigChecker.getTaobaoConfigState("https://uland.taobao.com/x"));
    }
}
