/*
 * Drives the app's opening screens (splash, register and the first menu) and checks what each
 * stores, shows and starts next. Timed steps are pinned by moving the main looper's clock with
 * idleFor to just before and just at each delay, and the activity launched next is read from the
 * activity's shadow. Preferences written in one step of a test stay visible to later steps of the
 * same test, which the register test relies on when it opens the screen a second time. The stub
 * server and the per-test cleanup come from AppTestBase.
 */
package com.dravovio.numbersprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.dravovio.cards.MainActivity;
import com.dravovio.utils.PrefsManager;
import com.dravovio.video.VideoActivityNew;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NumbersFlowTest extends AppTestBase {

    @Test
    public void splashStoresAdSettingsAfterTwoSecondsAndOpensRegister() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 1999 ms is one millisecond short of the splash delay, so the delayed step must not have
        // run yet; the single extra millisecond below crosses the boundary.
        idleFor(1999);
        assertFalse(splash.isFinishing());

        idleFor(1);
        // After the delay, work also runs off the main thread, so the test waits for the finish
        // instead of asserting at once. The ad values checked next are the ones the stub server's
        // ad JSON holds.
        waitUntil(splash::isFinishing);
        PrefsManager prefs = new PrefsManager(context());
        assertEquals("yes", prefs.getMyAd());
        assertEquals("stub-native-ad", prefs.getMyAdId());
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashOfflineOffersTryAgainAndExit() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so that it can be put back after goOffline clears it.
        NetworkInfo online = manager.getActiveNetworkInfo();
        goOffline();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // An offline splash shows its dialog once the same two-second delay has passed.
        idleFor(2000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Try again", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // The network is restored before Try again is clicked, so the retry finds a connection and
        // goes on to RegisterActivity.
        shadowOf(manager).setActiveNetworkInfo(online);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(splash::isFinishing);
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        goOffline();
        // A second offline splash checks the other button: Exit finishes the screen without
        // starting any activity.
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(2000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(second::isFinishing);
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void registerWithNameAndPolicyOpensFirstMainThenAsksOnlyForPolicy() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.edtName)).setText("Tom");
        register.policyCheckBox.setChecked(true);
        register.nextButton.performClick();
        // The move to FirstMain is delayed by 1500 ms: at 1499 nothing has started, and one more
        // millisecond finishes the screen and starts FirstMain.
        idleFor(1499);
        assertNull(shadowOf(register).getNextStartedActivity());
        idleFor(1);
        assertTrue(register.isFinishing());
        assertEquals(FirstMain.class.getName(),
                shadowOf(register).getNextStartedActivity().getComponent().getClassName());

        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Once a name has been registered earlier in this test, a new RegisterActivity hides the
        // name field, so only the policy box gates the button.
        assertEquals(View.GONE, again.findViewById(R.id.edtName).getVisibility());
        again.nextButton.performClick();
        assertEquals("Please Accept Policies", ShadowToast.getTextOfLatestToast());
        again.policyCheckBox.setChecked(true);
        again.nextButton.performClick();
        idleFor(1500);
        assertEquals(FirstMain.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerRejectsBlankNameBeforeUncheckedPolicy() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        EditText name = register.findViewById(R.id.edtName);
        CheckBox box = register.policyCheckBox;
        box.setChecked(true);
        // A name of spaces only counts as blank, and the name check runs before the policy check,
        // because the box is ticked here and still only the name error appears.
        name.setText("   ");
        register.nextButton.performClick();
        assertEquals("Please enter your name", name.getError().toString());

        name.setText("Tom");
        box.setChecked(false);
        register.nextButton.performClick();
        assertEquals("Please Accept Policies", ShadowToast.getTextOfLatestToast());
        idleFor(1500);
        assertNull(shadowOf(register).getNextStartedActivity());
        // The flag is true even though both attempts were rejected; PrefsManagerTest shows that
        // true is its default.
        assertTrue(new PrefsManager(context()).getRegistered());
    }

    @Test
    public void firstMainOpensCardsVideoAndWallpapers() {
        Activity main = Robolectric.buildActivity(FirstMain.class).setup().get();
        // The two arrays are parallel: button i must start target i. getNextStartedActivity
        // consumes each intent it returns, so each pass reads only the launch made by that pass's
        // click.
        int[] buttons = {R.id.btn_cards, R.id.btn_video, R.id.btn_wallpapers};
        Class<?>[] targets = {MainActivity.class, VideoActivityNew.class, MainWallpapers.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(targets[i].getName(), started.getComponent().getClassName());
        }
    }
}
