/*
 * Sends each device action through the page that open sets up and checks the reply string that
 * send returns. A success reads as "null, " followed by the value: strings come back
 * single-quoted, with inner quotes and newlines escaped, and arrays and objects come back as JSON.
 * A missing parameter comes back instead as a JSON object with code 2 that names the parameter.
 * Every test calls open before its first send.
 */
package com.valsaro.minebex.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.obterel.feifan.WebPageTest;

/** The actions that read or keep data on the device: clipboard, files, app and client facts. */
@RunWith(RobolectricTestRunner.class)
public class DeviceActionsTest extends WebPageTest {

    @Test
    public void copyThenPaste() {
        open(PAGE, "");
        // The copied text " it's 100 " comes back from paste without its surrounding spaces, and
        // its apostrophe is escaped for the single-quoted reply.
        assertEquals("null, true", send("copy", "{\"data\":\" it's 100 \"}"));
        assertEquals("null, 'it\\'s 100'", send("paste", "{}"));
        send("copy", "{\"data\":\"No.1\\nLi's home\"}");
        // The newline inside the copied text also comes back escaped, as \n within the quotes.
        assertEquals("null, 'No.1\\nLi\\'s home'", send("paste", "{}"));
        assertEquals("{\"code\":2,\"message\":\"invalid param data\"}", send("copy", "{}"));
    }

    @Test
    public void writeReadAndDeleteADoc() {
        open(PAGE, "");
        // Writing and deleting both answer null, and reading a name that has been deleted answers
        // null rather than an error.
        assertEquals("null, null", send("writeDoc", "{\"filename\":\"draft\",\"content\":\"13800138000\"}"));
        assertEquals("null, '13800138000'", send("readDoc", "{\"filename\":\"draft\"}"));
        assertEquals("null, null", send("deleteDoc", "{\"filename\":\"draft\"}"));
        assertEquals("null, null", send("readDoc", "{\"filename\":\"draft\"}"));
        assertEquals("{\"code\":2,\"message\":\"invalid param filename\"}", send("readDoc", "{}"));
    }

    @Test
    public void appsConfigAndLogin() {
        open(PAGE, "");
        String self = "\"" + activity.getPackageName() + "\"";
        assertEquals("null, true", send("checkAppInstall", "{\"package\":" + self + "}"));
        assertEquals("null, false", send("checkAppInstall", "{\"package\":\"com.absent.app\"}"));
        // checkAppsInstall answers one boolean per package, in the order given, so [true,false]
        // means this app first and the absent package second.
        assertEquals("null, [true,false]", send("checkAppsInstall", "{\"packages\":[" + self + ",\"com.absent.app\"]}"));
        assertEquals("null, [\"copy\"]", send("config", "{\"jsApiList\":{\"copy\":\"required\",\"scan\":\"optional\"}}"));
        assertEquals("null, false", send("checkLogin", "{}"));
    }

    @Test
    public void clientInfoServerTimeAndDns() throws Exception {
        open(PAGE, "");
        JSONObject info = new JSONObject(send("clientInfo", "{}").substring("null, ".length()));
        assertTrue(info.has("carrier"));
        assertTrue(info.has("app_version"));

        long now = System.currentTimeMillis() / 1000;
        // serverTime is in whole seconds, so it is compared with the local clock divided by 1000
        // and allowed 5 seconds of slack.
        long serverTime = Long.parseLong(send("serverTime", "{}").substring("null, ".length()));
        assertTrue(Math.abs(serverTime - now) < 5);

        assertEquals("null, '127.0.0.1'", send("httpDns", "{\"host\":\"localhost\"}"));
    }

    @Test
    public void locationLogsAndEvents() {
        open(PAGE, "");
        // The location answered is the one set in these two system properties, and the finally
        // clears them so no later test in the same JVM sees them.
        System.setProperty("baidu.location.latitude", "31.2");
        System.setProperty("baidu.location.longitude", "121.5");
        try {
            assertEquals("null, {\"latitude\":31.2,\"longitude\":121.5}", send("getLocation", "{}"));
        } finally {
            System.clearProperty("baidu.location.latitude");
            System.clearProperty("baidu.location.longitude");
        }
        assertTrue(send("getFeedbackLog", "{}").startsWith("null, '"));
        assertTrue(send("getFeedbackLogCurrentHead", "{}").startsWith("null, "));
        assertEquals("null, null", send("logEvent", "{\"type\":\"recharge_click\",\"params\":{\"iid\":1}}"));
        assertEquals("{\"code\":2,\"message\":\"invalid param params\"}", send("logEvent", "{\"type\":\"recharge_click\"}"));
    }
}
