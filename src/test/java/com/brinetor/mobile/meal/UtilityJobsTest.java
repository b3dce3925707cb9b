package com.brinetor.mobile.meal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import stub.phone.Phone;

/** Jobs 5 and 8 of the meal part: the utility tools (number lookup, wonderful 3G) and entertainment. */
@RunWith(Phone.Runner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class UtilityJobsTest extends MealPartTest {

    { // the Anhui tools (module 29)
        num = AH;
        pwd = "258036";
    }

    @Test
    public void numberLookupAndWonderful3G() {
        phone.tap("便民工具");
        phone.tap("归属地查询");
        assertEquals(screen(), "com.brinetor.mobile.utility.AttributionActivity", on());
        phone.type("attribution_search_input", "18655556666").tap("search_btn");
        assertTrue(screen(), screen().contains("合肥 联通"));
        assertTrue(screen(), screen().contains("0551"));

        phone.back().tap("精彩3G");
        assertEquals(screen(), "com.brinetor.mobile.utility.AhWonderful3GActivity", on());
        assertEquals(screen(), 3, screen().split("#wonderful_imageView").length - 1);
        assertTrue(StubServer.last("splendid3g_getModules.cst").tag.startsWith("/womthrah/"));
    }

    @Test
    public void entertainmentListsItsModules() {
        phone.tap("休闲娱乐");
        assertEquals(screen(), "com.brinetor.mobile.entertainment.EntertainmentActivity", on());
        phone.tap("entertainment_item_img");
        assertEquals(screen(), "com.brinetor.mobile.wom.WebViewActivity", on());
    }
}
