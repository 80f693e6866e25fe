/*
 * Checks ShopUtils: price and count formatting, parsing of mall names and item ids out of link
 * query strings, routing of links to in-app or outside activities, and the mall badge put at the
 * front of titles. A plain Activity built before each test serves as the context for starting
 * activities and building labels. open and openProduct return the next intent that activity
 * started.
 */
package com.zalravio.youhui;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.zalravio.youhui.activity.GoodsDetailActivity;
import com.zalravio.youhui.activity.WebActivity;
import com.zalravio.youhui.util.ShopUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

public class ShopUtilsTest extends AppTest {
    private Activity activity;

    @Before
    public void makeActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Intent open(String url) {
        ShopUtils.openUrl(activity, "t", url);
        return next(activity);
    }

    private Intent openProduct(String url) {
        ShopUtils.openProductUrl(activity, url);
        return next(activity);
    }

    @Test
    public void formatsPriceAndCount() {
        // Prices are in cents, so 1999 becomes 19.99 with the unit. Counts up to 10000 print as
        // they are; above that they are shown in units of ten thousand with one decimal, so 10001
        // gives 1.0 with the unit.
        assertEquals("19.99元", ShopUtils.formatPrice(1999));
        assertEquals("10000", ShopUtils.formatCount(10000));
        assertEquals("1.0万", ShopUtils.formatCount(10001));
    }

    @Test
    public void parsesNumbersMallsAndIds() {
        // Digits only: an empty string and a minus sign both fail.
        assertTrue(ShopUtils.isNumeric("0123"));
        assertFalse(ShopUtils.isNumeric(""));
        assertFalse(ShopUtils.isNumeric("-1"));
        // The value must follow mall= in lower case; an upper-case value or a missing key gives an
        // empty string.
        assertEquals("tb", ShopUtils.extractMallName("h5/goods?mall=tb&item_id=12"));
        assertEquals("", ShopUtils.extractMallName("mall=TB"));
        assertEquals("", ShopUtils.extractMallName("item_id=12"));
        // item_id must be numeric; a non-numeric value or a different key gives -1.
        assertEquals(12, ShopUtils.extractItemId("h5/goods?mall=tb&item_id=12"));
        assertEquals(-1, ShopUtils.extractItemId("item_id=x"));
        assertEquals(-1, ShopUtils.extractItemId("id=12"));
    }

    @Test
    public void openUrlRoutes() {
        // A goods link with a mall and a positive id opens the in-app detail screen.
        Intent detail = open("http://shop.example/h5/goods?mall=jd&item_id=1004");
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1004, detail.getLongExtra("item_id", 0));
        assertEquals("jd", detail.getStringExtra("mall_name"));

        // With no mall and an id of 0, the link falls back to WebActivity carrying the full URL.
        Intent web = open("http://shop.example/h5/goods?item_id=0");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://shop.example/h5/goods?item_id=0", web.getStringExtra("url"));
        assertEquals(WebActivity.class.getName(), open("http://shop.example/help").getComponent().getClassName());

        // Links to an outside shop are handed to the system with ACTION_VIEW and the URL
        // unchanged.
        Intent taobao = open("https://item.taobao.com/item.htm?id=1");
        assertEquals(Intent.ACTION_VIEW, taobao.getAction());
        assertEquals("https://item.taobao.com/item.htm?id=1", taobao.getDataString());
    }

    @Test
    public void openProductUrlRoutesByMall() {
        Intent tmall = openProduct("https://detail.tmall.com/item.htm?id=2");
        assertEquals(Intent.ACTION_VIEW, tmall.getAction());
        assertEquals("https://detail.tmall.com/item.htm?id=2", tmall.getDataString());

        // A JD short link is opened as it is and shows the toast about opening the JD app.
        Intent jd = openProduct("https://u.3.cn/abc");
        assertEquals(Intent.ACTION_VIEW, jd.getAction());
        assertEquals("https://u.3.cn/abc", jd.getDataString());
        assertEquals("正在打开京东app", toast());

        // The https scheme is swapped for the pinduoduo scheme, keeping host, path and query.
        Intent pdd = openProduct("https://mobile.yangkeduo.com/goods.html?goods_id=3");
        assertEquals(Intent.ACTION_VIEW, pdd.getAction());
        assertEquals("pinduoduo://mobile.yangkeduo.com/goods.html?goods_id=3", pdd.getDataString());

        // A link of no known mall and an empty string both start nothing; the error toast is
        // checked after the empty one.
        assertNull(openProduct("http://shop.example/x"));
        assertNull(openProduct(""));
        assertEquals("链接错误", toast());
    }

    @Test
    public void mallLabelBadgesKnownMalls() {
        // Each known prefix, in either case, gets one image span over characters 0 to 2, even the
        // three-letter pdd.
        for (String title : new String[]{"TB衣服", "tm衣服", "jd衣服", "pdd衣服"}) {
            Spanned label = (Spanned) ShopUtils.buildMallLabel(activity, title, 20);
            ImageSpan[] spans = label.getSpans(0, label.length(), ImageSpan.class);
            assertEquals(title, 1, spans.length);
            assertEquals(0, label.getSpanStart(spans[0]));
            assertEquals(2, label.getSpanEnd(spans[0]));
        }
        // The text under the TB badge is lower-cased.
        assertEquals("tb衣服", ShopUtils.buildMallLabel(activity, "TB衣服", 20).toString());
        // An unknown prefix gets no badge.
        Spanned other = (Spanned) ShopUtils.buildMallLabel(activity, "vip衣服", 20);
        assertEquals(0, other.getSpans(0, other.length(), ImageSpan.class).length);
    }
}
