/*
 * Tests the choice screen. On creation it records AdLoadedOnce as N, binds its banner and loads
 * its interstitial, and each choice shows in its label. Play refuses with a toast until team,
 * format and bat/bowl are all chosen. It then shows the interstitial once and starts AdActivity
 * only when the ad's close runs on the main looper.
 */
package io.github.bratavan.indvssl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void mainScreenOpensWithAdsAndMarksAdNotLoaded() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        // The AdPref preference file holds AdLoadedOnce, and a fresh screen must have set it to N;
        // null would mean it was never written.
        assertEquals("N", activity.getSharedPreferences("AdPref", Context.MODE_PRIVATE)
                .getString("AdLoadedOnce", null));
        assertSame(activity.findViewById(R.id.banner_ad_main), activity.bannerAd);
        assertEquals("resumed", activity.bannerAd.getState());
        assertEquals(activity.getString(R.string.ad_fullscreen), activity.adUnitId);
        // The interstitial is loaded during setup, before any Play press can show it.
        assertTrue(activity.interstitialAd.isLoaded());

        controller.pause();
        assertEquals("paused", activity.bannerAd.getState());
        controller.resume();
        assertEquals("resumed", activity.bannerAd.getState());
        controller.pause().stop().destroy();
        assertEquals("destroyed", activity.bannerAd.getState());
    }

    @Test
    public void choicesShowInTheirLabels() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        activity.findViewById(R.id.btn_ind).performClick();
        // Each team button writes its team string resource into the team label.
        assertEquals(activity.getString(R.string.team1), text(activity, R.id.team_chosen));
        activity.findViewById(R.id.btn_opp).performClick();
        assertEquals(activity.getString(R.string.team2), text(activity, R.id.team_chosen));

        activity.findViewById(R.id.radio_t20).performClick();
        assertEquals("T20", text(activity, R.id.format_chosen));
        activity.findViewById(R.id.radio_odi).performClick();
        assertEquals("ODI", text(activity, R.id.format_chosen));

        activity.findViewById(R.id.radio_bat).performClick();
        assertEquals("Bat", text(activity, R.id.bat_or_bowl));
        activity.findViewById(R.id.radio_bowl).performClick();
        assertEquals("Bowl", text(activity, R.id.bat_or_bowl));
    }

    @Test
    public void playNeedsAllThreeChoicesThenStartsGameAfterTheAd() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        activity.findViewById(R.id.btn_play).performClick();
        assertEquals("Choose team, format, and bat/bowl", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btn_opp).performClick();
        activity.findViewById(R.id.radio_odi).performClick();
        activity.findViewById(R.id.btn_play).performClick();
        // Both presses so far lacked a choice, the second only bat/bowl, so each was refused with
        // a toast.
        assertEquals(2, ShadowToast.shownToastCount());
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first proves that no start was merely queued behind the looper.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.radio_bowl).performClick();
        activity.findViewById(R.id.btn_play).performClick();
        // Showing the ad clears its loaded flag, so the press with all choices made did reach
        // show.
        assertFalse(activity.interstitialAd.isLoaded());
        // The start is held until onAdClosed, which runs only when the main looper turns.
        assertNull("the game waits for the ad to close", shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), started.getComponent().getClassName());
        // The extras carry the team label text and the format and bat/bowl labels as shown, e.g.
        // ODI and Bowl.
        assertEquals(activity.getString(R.string.team2), started.getStringExtra("team"));
        assertEquals("ODI", started.getStringExtra("format"));
        assertEquals("Bowl", started.getStringExtra("batOrBowl"));

        // The interstitial shows once: a later press starts the game at once.
        activity.findViewById(R.id.btn_play).performClick();
        assertEquals(AdActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
