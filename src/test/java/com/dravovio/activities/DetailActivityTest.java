/*
 * Robolectric checks of the profile detail screen, opened with name, date, image and number extras
 * after the ad preferences are set. They cover unlocking the number with no ad, with an ad that is
 * shown first and then closed, with an ad that fails to load, and while offline, where an error
 * dialog offers to try again or exit.
 */
package com.dravovio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dravovio.numbersprank.AppTestBase;
import com.dravovio.numbersprank.R;
import com.dravovio.utils.PrefsManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class DetailActivityTest extends AppTestBase {

    private DetailActivity open(String myAd, String myAdId) {
        // The tests rely on myAd "yes" asking for an ad before the number. With it,
        // "stub-native-ad" lets the ad load and an empty id makes it fail.
        new PrefsManager(context()).setMyAd(myAd);
        new PrefsManager(context()).setMyAdId(myAdId);
        Intent intent = new Intent(context(), DetailActivity.class)
                .putExtra("name", "Anna").putExtra("date", "2024-05-01")
                .putExtra("image", "p1.png").putExtra("number", "+1 555 0101");
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    private static void assertNumberDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // ctv2 shows a fixed unlock line followed by the number from the intent.
        assertEquals("Number Unlocked! \n+1 555 0101", ((TextView) dialog.findViewById(R.id.ctv2)).getText().toString());
    }

    @Test
    public void showsProfileAndUnlocksNumberWithoutAd() {
        DetailActivity detail = open("no", "");
        // gage shows the name extra and gpro shows the date extra.
        assertEquals("Anna", ((TextView) detail.findViewById(R.id.gage)).getText().toString());
        assertEquals("2024-05-01", ((TextView) detail.findViewById(R.id.gpro)).getText().toString());

        View numberButton = detail.findViewById(R.id.number);
        numberButton.performClick();
        assertNumberDialog();
        // The first dialog shown must already be closed by the time the number dialog appears.
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
        assertEquals(View.GONE, numberButton.getVisibility());

        TextView copy = ShadowDialog.getLatestDialog().findViewById(R.id.btn_startvideo);
        assertEquals("COPY NUMBER", copy.getText().toString());
        // The copy button puts the number, as given, on the clipboard and relabels itself.
        copy.performClick();
        ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("+1 555 0101", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("NUMBER COPIED!", copy.getText().toString());
    }

    @Test
    public void showsAdFirstAndNumberAfterClosingIt() {
        DetailActivity detail = open("yes", "stub-native-ad");
        detail.findViewById(R.id.number).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        View ad = detail.findViewById(R.id.adcards);
        waitUntil(() -> ad.getVisibility() == View.VISIBLE);
        // The loading dialog opened by the click must be gone once the ad card is visible.
        assertFalse(loading.isShowing());
        // Closing the ad hides its card, and only after that is the number dialog shown.
        detail.findViewById(R.id.button_close).performClick();
        assertEquals(View.GONE, ad.getVisibility());
        assertNumberDialog();
    }

    @Test
    public void failedAdStillUnlocksNumber() {
        DetailActivity detail = open("yes", "");
        detail.findViewById(R.id.number).performClick();
        // Two dialogs, the loading one and then the number dialog, so the number still unlocks
        // when no ad arrives.
        waitUntil(() -> ShadowDialog.getShownDialogs().size() == 2);
        assertNumberDialog();
        assertEquals(View.GONE, detail.findViewById(R.id.adcards).getVisibility());
    }

    @Test
    public void offlineShowsErrorDialogWhoseExitCloses() {
        DetailActivity detail = open("no", "");
        goOffline();
        detail.findViewById(R.id.number).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Try again", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The negative button exits. The activity finishes and the number button stays visible
        // because nothing was unlocked.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(detail::isFinishing);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.number).getVisibility());
    }
}
