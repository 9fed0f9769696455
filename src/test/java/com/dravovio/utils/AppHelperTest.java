/*
 * Checks AppHelper's request building, encryption, number and URL formatting, column width and
 * screen helpers, and NetworkUtils.getJsonString against the stub server. sent() turns a built
 * request body back into the JSON it carries, so each request case is compared as parsed JSON
 * rather than as raw text. Tests that need no screen use the application context; the UI test
 * builds a plain AppCompatActivity and passes a listener to the helper.
 */
package com.dravovio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dravovio.numbersprank.AppTestBase;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import core.data.network.NetworkUtils;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;

public class AppHelperTest extends AppTestBase {

    /**
     * The empty-string arguments fill the parameters that these tests do not exercise. The body
     * must be a form with exactly one part named data. Its content is the Base64 text between the
     * part headers' blank line and the next CRLF, and it is decoded as UTF-8 before being parsed.
     */
    private JsonElement sent(String method, int page, String type, String catId, String text, String id, String token, String reportFor) throws Exception {
        RequestBody body = new AppHelper(context()).buildApiRequest(method, page, "", type, catId, text, id, "", "", "", "", "", token, reportFor);
        MultipartBody multipart = (MultipartBody) body;
        assertEquals(MultipartBody.FORM, multipart.type());
        assertEquals(1, multipart.size());
        assertTrue(multipart.part(0).headers().get("Content-Disposition").contains("name=\"data\""));
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        // The written body reads as boundary, part headers, CRLF CRLF, the Base64 text, then CRLF
        // and the closing boundary. Element [1] of the first split therefore starts with the
        // Base64 text, and the second split cuts it off at its line end.
        String data = buffer.readUtf8().split("\r\n\r\n")[1].split("\r\n")[0];
        return JsonParser.parseString(new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8));
    }

    private static JsonElement json(String fields) {
        // Every expected object starts with the same package_name field. Gson compares JSON
        // objects by their members, so the order of keys does not matter.
        return JsonParser.parseString("{\"package_name\":\"com.dravovio.numbersprank\"," + fields + "}");
    }

    @Test
    public void buildApiRequestSendsTheMethodsFieldsAsBase64Data() throws Exception {
        // get_home keeps only type; the page, category, text, id, token and report arguments are
        // all left out of the data.
        assertEquals(json("\"method_name\":\"get_home\",\"type\":\"Portrait\""),
                sent("get_home", 1, "Portrait", "7", "t", "9", "3", "r"));
        // get_wallpaper sends page 2 as the string "2", and color_id takes the value passed in the
        // token position ("3").
        assertEquals(json("\"method_name\":\"get_wallpaper\",\"page\":\"2\",\"type\":\"Landscape\",\"cat_id\":\"7\",\"color_id\":\"3\""),
                sent("get_wallpaper", 2, "Landscape", "7", "t", "9", "3", "r"));
        // user_report maps the token argument to user_id, the id to item_id and the text to
        // user_txt.
        assertEquals(json("\"method_name\":\"user_report\",\"user_id\":\"3\",\"item_id\":\"9\",\"user_txt\":\"t\",\"report_for\":\"r\""),
                sent("user_report", 1, "Portrait", "7", "t", "9", "3", "r"));
        // An unknown method sends only its name and the package name.
        assertEquals(json("\"method_name\":\"no_such\""), sent("no_such", 1, "Portrait", "7", "t", "9", "3", "r"));
    }

    @Test
    public void decryptReversesEncryptAcrossInstancesAndFailsAsNullText() {
        String secret = new AppHelper(context()).encrypt("0123 456 789");
        assertNotEquals("0123 456 789", secret);
        // Decrypting with a second instance works, so nothing an instance creates for itself is
        // needed to reverse the ciphertext.
        assertEquals("0123 456 789", new AppHelper(context()).decrypt(secret));
        // Input that cannot be decrypted gives the literal four-letter string "null", not a Java
        // null.
        assertEquals("null", new AppHelper(context()).decrypt("not a ciphertext"));
    }

    @Test
    public void formatCountShortensFromAThousand() {
        AppHelper helper = new AppHelper(context());
        assertEquals("999", helper.formatCount(999));
        assertEquals("0", helper.formatCount(0));
        // Counts of 1000 and over are shortened with one decimal: 15300 becomes 15.3k and 1234567
        // becomes 1.2M, while 999 and 0 are returned as they are.
        assertEquals("15.3k", helper.formatCount(15300));
        assertEquals("1.2M", helper.formatCount(1234567L));
    }

    @Test
    public void resizeImageUrlRewritesTheSizeTokenPerType() {
        AppHelper helper = new AppHelper(context());
        String url = "http://img.example/w.jpg?id=1&size=300x300";
        assertEquals("http://img.example/w.jpg?id=1&size=200x350", helper.resizeImageUrl(url, "Portrait"));
        // An empty type gets the same 200x350 size as Portrait.
        assertEquals("http://img.example/w.jpg?id=1&size=200x350", helper.resizeImageUrl(url, ""));
        assertEquals("http://img.example/w.jpg?id=1&size=350x200", helper.resizeImageUrl(url, "Landscape"));
        assertEquals("http://img.example/w.jpg?id=1&size=500x500", helper.resizeImageUrl(url, "Details"));
        assertEquals("http://img.example/w.jpg?id=1&size=400x550", helper.resizeImageUrl(url, "HomePortrait"));
        assertEquals("http://img.example/w.jpg?id=1&size=300x250", helper.resizeImageUrl(url, "Categories"));
        // A URL with no size= token is returned unchanged.
        assertEquals("http://img.example/w.jpg?id=1", helper.resizeImageUrl("http://img.example/w.jpg?id=1", "Landscape"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void columnWidthLeavesAPaddingGapAroundEveryColumn() {
        // At xhdpi, 360dp is 720 px and a 4dp padding is 8 px. Three columns have four gaps, so
        // the width is (720 - 32) / 3 = 229 after integer division.
        assertEquals((720 - 4 * 8) / 3, new AppHelper(context()).getColumnWidth(3, 4));
    }

    @Test
    public void dialogSnackbarAndListenerActOnTheScreen() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> clicks = new ArrayList<>();
        AppHelper helper = new AppHelper(activity, (position, tag) -> clicks.add(position + tag));

        helper.showDialog("Title", "Message");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Title", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Message", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The dialog's only button checked here, OK, is the negative one, and clicking it
        // dismisses the dialog.
        Button ok = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("OK", ok.getText().toString());
        ok.performClick();
        waitUntil(() -> !dialog.isShowing());

        helper.showSnackbar(activity.findViewById(android.R.id.content), "Added to favourites");
        waitUntil(() -> visibleTexts(activity).contains("Added to favourites"));

        // The listener handed to the constructor receives the position and tag unchanged, so 2 and
        // Nature become the single entry 2Nature.
        helper.notifyListener(2, "Nature");
        assertEquals(List.of("2Nature"), clicks);
    }

    @Test
    public void getJsonStringGivesNullForAnErrorStatus() {
        // The stub server serves myads.json, while the missing path returns an error status, which
        // getJsonString turns into null.
        assertTrue(NetworkUtils.getJsonString("http://ads.example/myads.json").contains("stub-native-ad"));
        assertNull(NetworkUtils.getJsonString("http://ads.example/missing.json"));
    }
}
