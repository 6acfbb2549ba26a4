/*
 * Tests the game screen by reaching it the way a user does. startGame makes the three choices on a
 * fresh MainActivity, presses Play and turns the main looper so the interstitial's queued close
 * lets MainActivity start the game, then builds AdActivity from that intent. Tests then click its
 * buttons and read its TextViews through text and score. The Play Again and Back tests both leave
 * through assertMainActivityStartsAfterTheAd.
 */
package io.github.bratavan.indvssl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {

    /** Makes the three choices on the main screen, presses Play and builds the game screen it starts. */
    private static ActivityController<AdActivity> startGame(int team, int format, int batOrBowl) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(team).performClick();
        main.findViewById(format).performClick();
        main.findViewById(batOrBowl).performClick();
        main.findViewById(R.id.btn_play).performClick();
        // A fresh MainActivity still has its interstitial loaded, so Play shows it and the start
        // waits for the close queued on the main looper; without this idle no intent would be
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the recorded intent, and setup takes the game screen
        // through create, start and resume.
        return Robolectric.buildActivity(AdActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    private static String text(AdActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int[] score(AdActivity activity, int id) {
        // Score text has the form runs/wickets, so "123/4" gives {123, 4}; text without a slash or
        // with non-numbers throws.
        String[] parts = text(activity, id).split("/");
        return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1])};
    }

    private static void assertMainActivityStartsAfterTheAd(AdActivity activity) {
        // This is checked before idling: the ad's close is still queued on the main looper, so no
        // start may be recorded yet.
        assertNull("MainActivity waits for the ad to close", shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue("past screens close", (started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Both team labels must be empty once the return to the main screen begins.
        assertEquals("", text(activity, R.id.bat_first_team));
        assertEquals("", text(activity, R.id.bat_second_team));
    }

    @Test
    public void gameScreenSidesFollowTeamAndBatOrBowl() {
        int[][] choices = {
                {R.id.btn_ind, R.id.radio_bat}, {R.id.btn_opp, R.id.radio_bat},
                {R.id.btn_ind, R.id.radio_bowl}, {R.id.btn_opp, R.id.radio_bowl}};
        String india = "India";
        String sriLanka = "Sri Lanka";
        // Row i gives the first and second batting sides for row i of choices; picking India to
        // bowl, the third row, sends Sri Lanka in first.
        String[][] sides = {{india, sriLanka}, {sriLanka, india}, {sriLanka, india}, {india, sriLanka}};
        // Keeps the last game's controller after the loop, so the banner's lifecycle is checked on
        // that screen.
        ActivityController<AdActivity> controller = null;
        for (int i = 0; i < choices.length; i++) {
            controller = startGame(choices[i][0], R.id.radio_t20, choices[i][1]);
            AdActivity activity = controller.get();
            assertEquals(sides[i][0], text(activity, R.id.bat_first_team));
            assertEquals(sides[i][1], text(activity, R.id.bat_second_team));
            assertEquals("0/0", text(activity, R.id.bat_first_score));
            assertEquals("0/0", text(activity, R.id.bat_second_score));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.game_btn_container).getVisibility());
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_play_again).getVisibility());
            // setup ends in resume, so the banner state is resumed rather than loaded.
            assertEquals("resumed", activity.bannerAd.getState());
        }
        AdView banner = controller.get().bannerAd;
        controller.pause();
        assertEquals("paused", banner.getState());
        controller.resume();
        assertEquals("resumed", banner.getState());
        controller.pause().stop().destroy();
        assertEquals("destroyed", banner.getState());
    }

    @Test
    public void firstInningsScoresWithinTheFormatsRange() {
        int[] formats = {R.id.radio_t20, R.id.radio_odi};
        // Inclusive top run totals per format, matched by index to formats; the bottom is 10 runs
        // for both.
        int[] maxRuns = {259, 449};
        for (int f = 0; f < formats.length; f++) {
            AdActivity activity = startGame(R.id.btn_ind, formats[f], R.id.radio_bat).get();
            int highest = 0;
            for (int i = 0; i < 300; i++) {
                activity.findViewById(R.id.btn_play_innings1).performClick();
                int[] first = score(activity, R.id.bat_first_score);
                assertTrue("runs " + first[0], first[0] >= 10 && first[0] <= maxRuns[f]);
                assertTrue("wickets " + first[1], first[1] >= 0 && first[1] <= 9);
                highest = Math.max(highest, first[0]);
            }
            // Checks that the top is reachable: a T20 run needs some innings above 199, an ODI run
            // one above 389.
            assertTrue("the range reaches near its top: " + highest, highest > maxRuns[f] - 60);
        }
    }

    @Test
    public void secondInningsNeedsTheFirstThenShowsAResultAgreeingWithTheScores() {
        AdActivity activity = startGame(R.id.btn_ind, R.id.radio_t20, R.id.radio_bat).get();
        // Before any first innings, the second is refused with a toast and its score stays 0/0.
        activity.findViewById(R.id.btn_play_innings2).performClick();
        assertEquals("Play First Innings first.", ShadowToast.getTextOfLatestToast());
        assertEquals("0/0", text(activity, R.id.bat_second_score));

        String firstTeam = text(activity, R.id.bat_first_team);
        String secondTeam = text(activity, R.id.bat_second_team);
        // Each round plays both innings again, so every result toast can be compared with the two
        // scores it followed.
        for (int i = 0; i < 200; i++) {
            activity.findViewById(R.id.btn_play_innings1).performClick();
            activity.findViewById(R.id.btn_play_innings2).performClick();
            int[] first = score(activity, R.id.bat_first_score);
            int[] second = score(activity, R.id.bat_second_score);
            String expected;
            // A higher first innings total, e.g. 180 to 172, must read as a win by 8 runs.
            if (first[0] > second[0]) {
                expected = firstTeam + " won by " + (first[0] - second[0]) + " runs.";
            } else if (first[0] == second[0]) {
                expected = "Game Tied";
            } else {
                assertTrue("a chase ends 1-4 runs above: " + first[0] + " " + second[0], second[0] <= first[0] + 4);
                // A successful chase wins by wickets in hand: a second score of 150/3 reads as won
                // by 7 wickets.
                expected = secondTeam + " won by " + (10 - second[1]) + " wickets.";
            }
            assertEquals(expected, ShadowToast.getTextOfLatestToast());
        }
        // After the results, the innings buttons are hidden and only Play Again shows.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.game_btn_container).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_play_again).getVisibility());
    }

    @Test
    public void playAgainShowsTheAdThenStartsMainScreen() {
        AdActivity activity = startGame(R.id.btn_opp, R.id.radio_odi, R.id.radio_bowl).get();
        activity.findViewById(R.id.btn_play_innings1).performClick();
        activity.findViewById(R.id.btn_play_innings2).performClick();
        activity.findViewById(R.id.btn_play_again).performClick();
        // Play Again must leave the same way as Back: the ad first, then the main screen with
        // earlier screens cleared.
        assertMainActivityStartsAfterTheAd(activity);
    }

    @Test
    public void backClearsTeamsPlaysAgainAndFinishes() {
        AdActivity activity = startGame(R.id.btn_ind, R.id.radio_t20, R.id.radio_bowl).get();
        // Back both finishes the game screen and starts the return to the main screen after the
        // ad.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertMainActivityStartsAfterTheAd(activity);
    }
}
