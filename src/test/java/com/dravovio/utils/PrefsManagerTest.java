/*
 * Checks PrefsManager's wall-type fallback and its defaults, and that ad settings outlive the
 * instance that wrote them. getWallType depends on the static enable flags in AppConfig, which
 * tests change and restoreFlags resets after each test.
 */
package com.dravovio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsManagerTest {
    private final PrefsManager prefs = new PrefsManager(RuntimeEnvironment.getApplication());

    @After
    public void restoreFlags() {
        // These flags are static and would otherwise stay changed for later tests.
        AppConfig.portraitEnabled = true;
        AppConfig.landscapeEnabled = true;
        AppConfig.squareEnabled = true;
    }

    private String wallType(String stored) {
        prefs.setWallType(stored);
        return prefs.getWallType();
    }

    @Test
    public void wallTypeIsTheStoredOneOnlyWhileItsFlagIsOn() {
        assertEquals("Portrait", prefs.getWallType());
        assertEquals("Landscape", wallType("Landscape"));
        assertEquals("Square", wallType("Square"));
        // An unknown type falls back to Portrait.
        assertEquals("Portrait", wallType("Panorama"));
        AppConfig.landscapeEnabled = false;
        AppConfig.squareEnabled = false;
        // A stored type whose flag is off also falls back to Portrait.
        assertEquals("Portrait", wallType("Landscape"));
        assertEquals("Portrait", wallType("Square"));
        AppConfig.portraitEnabled = false;
        // Portrait comes back even with its own flag off, so the fallback does not depend on any
        // flag.
        assertEquals("Portrait", wallType("Portrait"));
    }

    @Test
    public void defaultsAndAdSettings() {
        assertTrue(prefs.getRegistered());
        assertTrue(prefs.getGifEnabled());
        assertEquals("no", prefs.getMyAd());
        assertEquals("", prefs.getMyAdId());
        prefs.setMyAd("yes");
        prefs.setMyAdId("unit-1");
        // A new instance reads the values just set, so they are stored outside the PrefsManager
        // object.
        PrefsManager later = new PrefsManager(RuntimeEnvironment.getApplication());
        assertEquals("yes", later.getMyAd());
        assertEquals("unit-1", later.getMyAdId());
    }
}
