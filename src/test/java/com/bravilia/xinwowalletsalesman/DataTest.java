/*
 * Checks the data layer the screens rely on. UserTypeParser and ItemListParser turn a JSON reply
 * envelope into a ResponseEvent whose data holds the parsed payload. DbHelper reads and writes the
 * local tables, and UserSession keeps its values in the braviliaUser shared preferences.
 * HttpClient.post hands failed calls to the listener's onFailure. Each test stands alone; only the
 * last one talks to backend() and so needs waitFor, because its request completes asynchronously.
 */
package com.bravilia.xinwowalletsalesman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.bravilia.xinwowalletsalesman.common.user.UserSession;
import com.bravilia.xinwowalletsalesman.db.DbConfig;
import com.bravilia.xinwowalletsalesman.db.DbHelper;
import com.bravilia.xinwowalletsalesman.http.ApiRequest;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.http.ResponseEvent;
import com.bravilia.xinwowalletsalesman.http.ResponseListener;
import com.bravilia.xinwowalletsalesman.model2.PageResult;
import com.bravilia.xinwowalletsalesman.model2.SessionInfo;
import com.bravilia.xinwowalletsalesman.model2.UserProfile;
import com.bravilia.xinwowalletsalesman.parser2.ItemListParser;
import com.bravilia.xinwowalletsalesman.parser2.UserTypeParser;
import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the jobs rest on: the reply envelope, list parsing, the local database, the session. */
@RunWith(RobolectricTestRunner.class)
public class DataTest extends TestSupport {

    @Test
    public void envelopeGivesCodeMessageResultAndImCount() throws JSONException {
        // error_code, error_msg, result and im_count fill the event's fields, and the parser turns
        // the data object into a UserProfile, so success here comes from "result":"success".
        ResponseEvent ok = new UserTypeParser().parse("{\"error_code\":0,\"error_msg\":\"\",\"result\":\"success\","
                + "\"im_count\":3,\"data\":{\"type\":\"login\",\"user_id\":\"7\"}}");
        assertEquals(0, ok.errorCode);
        assertTrue(ok.success);
        assertEquals(3, ok.imCount);
        assertEquals("login", ((UserProfile) ok.data).getType());
        assertEquals("7", ((UserProfile) ok.data).getUserId());

        // With no im_count the event reports -1, and with no data object the parser still yields a
        // UserProfile whose fields are null, so callers can cast data without a null check.
        ResponseEvent failed = new UserTypeParser().parse(
                "{\"error_code\":2,\"error_msg\":\"验证码错误\",\"result\":\"fail\"}");
        assertEquals(2, failed.errorCode);
        assertEquals("验证码错误", failed.errorMsg);
        assertFalse(failed.success);
        assertEquals(-1, failed.imCount);
        assertNull(((UserProfile) failed.data).getUserId());
    }

    @Test
    public void emptyBodyGivesDefaultsAndMalformedJsonThrows() throws JSONException {
        // An empty body is not an error: errorCode stays 0 but success is false and data is null,
        // so a caller must look at success rather than at errorCode alone.
        ResponseEvent empty = new UserTypeParser().parse("");
        assertEquals(0, empty.errorCode);
        assertFalse(empty.success);
        assertNull(empty.data);
        // A body that is not JSON throws instead of returning a failed event; the last test shows
        // a request turns this into onFailure with -1.
        assertThrows(JSONException.class, () -> new UserTypeParser().parse("<html>502</html>"));
    }

    @Test
    public void listParserReadsPagingAndItemsAndDropsAPageWithoutCursor() throws JSONException {
        String item = "{\"id\":5,\"sales_phone\":\"13800000001\",\"desc\":\"新店\",\"user_state\":2,"
                + "\"create_time\":1700000000}";
        // next_pos is the cursor the screens send back to fetch the following page.
        PageResult page = (PageResult) new ItemListParser().parse("{\"error_code\":0,\"result\":\"success\","
                + "\"data\":{\"next_pos\":20,\"items\":[" + item + "]}}").data;
        assertEquals(20, page.getNextPos());
        SessionInfo first = (SessionInfo) page.getRecords().get(0);
        assertEquals("13800000001", first.getSalesPhone());
        assertEquals("新店", first.getDesc());
        assertEquals(1700000000L, first.getCreateTime());

        PageResult emptyPage = (PageResult) new ItemListParser().parse(
                "{\"error_code\":0,\"data\":{\"next_pos\":0,\"items\":[]}}").data;
        assertTrue(emptyPage.getRecords().isEmpty());

        // Without next_pos the records stay null rather than an empty list, even though an item
        // was present, so a caller can tell this case apart from an empty page.
        PageResult noCursor = (PageResult) new ItemListParser().parse(
                "{\"error_code\":0,\"data\":{\"items\":[" + item + "]}}").data;
        assertNull(noCursor.getRecords());
    }

    @Test
    public void dbHelperQueriesTheTablesThatDatabaseHelperCreates() {
        // The T_TALK table already exists here, because DbHelper opens the tables the app's
        // database helper creates.
        DbHelper db = new DbHelper(DbConfig.WRITE, RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 2; i++) {
            ContentValues values = new ContentValues();
            values.put("dest_phone", "13900000009");
            values.put("content", "第" + i + "条");
            values.put("insert_time", 1000 * i);
            values.put("user_id", "1001");
            assertTrue(db.insert("T_TALK", null, values) > 0);
        }
        // query returns one Map per row, keyed by the upper-cased column name.
        List rows = db.query("select content from T_TALK where user_id = '1001' order by _ID");
        assertEquals(2, rows.size());
        assertEquals("第2条", ((Map) rows.get(1)).get("CONTENT"));
        Map newest = db.queryFirst("select insert_time from T_TALK order by _ID desc");
        // Values come back as strings: the insert_time stored as 1000 * 2 reads as "2000".
        assertEquals("2000", newest.get("INSERT_TIME"));
        // queryFirst gives null, not an empty map, when no row matches.
        assertNull(db.queryFirst("select * from T_TALK where user_id = 'nobody'"));
        // count takes the table, an empty second argument and the where clause, and counts both
        // inserted rows.
        assertEquals(2, db.count("T_TALK", "", "dest_phone = '13900000009'"));
    }

    @Test
    public void userSessionKeepsItsValuesInTheBraviliaUserPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        // The setters take no Context, yet the getters read the values back from the braviliaUser
        // preferences, and the token is the user id itself.
        UserSession.setUserId("1001");
        UserSession.setCookie("session=ab12");
        assertEquals("1001", UserSession.getToken(context));
        assertEquals("1001", context.getSharedPreferences("braviliaUser", Context.MODE_PRIVATE)
                .getString("user_id", null));
        assertEquals("session=ab12", UserSession.getCookie(context));

        // After the preferences are cleared, both getters return an empty string rather than null.
        context.getSharedPreferences("braviliaUser", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals("", UserSession.getToken(context));
        assertEquals("", UserSession.getCookie(context));
    }

    @Test
    public void failedRequestOrABodyThatIsNotJsonReachesOnFailure() {
        // An unknown path fails with its HTTP status; a page (HTML, not the envelope) with -1.
        String page = backend().settings.publishPage("outage", "维护中", "稍后再试");
        String[] paths = {"/no/such/path/?", page.substring(backend().baseUrl().length())};
        int[] codes = {404, -1};
        for (int i = 0; i < paths.length; i++) {
            // A one-slot array lets the listener callback hand its event back to the test thread.
            ResponseEvent[] failure = new ResponseEvent[1];
            HttpClient.post(new RequestParams(), new ApiRequest(RuntimeEnvironment.getApplication(),
                    paths[i], "tag", 9, new UserTypeParser(), new ResponseListener() {
                        @Override
                        public void onSuccess(ResponseEvent event) {
                        }

                        @Override
                        public void onFailure(ResponseEvent event) {
                            failure[0] = event;
                        }
                    }));
            // The 404 case checks that the HTTP status becomes errorCode; the HTML page answers
            // but is not an envelope, so it arrives with -1.
            assertTrue(waitFor(() -> failure[0] != null));
            assertEquals(codes[i], failure[0].errorCode);
            // The request code and tag given to ApiRequest come back on the failure event, so a
            // screen can tell its calls apart.
            assertEquals(9, failure[0].requestCode);
            assertEquals("tag", failure[0].tag);
        }
    }
}
