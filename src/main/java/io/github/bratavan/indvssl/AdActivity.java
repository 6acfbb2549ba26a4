/*
 * Runs one simulated cricket match between the two teams chosen on the previous screen, and shows
 * AdMob banner and interstitial ads around it. onCreate reads the team, format and bat/bowl
 * extras, decides which team bats first, loads both ads and wires three buttons. The first-innings
 * button stores firstInningsRuns, which the second innings depends on: its button refuses while
 * the first score still reads 0/0, and simulateInnings caps a successful chase just above that
 * stored total. showResult compares the two totals, then swaps the innings buttons for the
 * play-again button, which returns to MainActivity, after the interstitial if one has loaded.
 */
package io.github.bratavan.indvssl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class AdActivity extends AppCompatActivity {

    //Ad unit ids for the interstitial ad request
    String adUnitId;
    String fallbackAdUnitId;
    String adUnitIdResource;

    //Google AdMob ads
    InterstitialAd interstitialAd;
    AdView bannerAd;

    TextView firstScoreText;
    TextView firstTeamText;
    TextView secondScoreText;
    TextView secondTeamText;

    Button firstInningsButton;
    Button secondInningsButton;
    Button playAgainButton;

    /**
     * Written by the first-innings click and read by simulateInnings and showResult, so it must be
     * set before the second innings is simulated.
     */
    int firstInningsRuns;
    int secondInningsRuns;

    int firstInningsWickets;
    int secondInningsWickets;

    /**
     * Default to empty so the comparisons in onCreate still have a value when the intent carries
     * no extras.
     */
    String selectedTeam = "";
    String selectedFormat = "";
    String selectedBatOrBowl = "";

    /**
     * Names of the teams batting first and second, set in onCreate and used by showResult for the
     * winner text.
     */
    String firstTeam;
    String secondTeam;

    //This returns the simulated outcome of innings - int array with runs and wickets
    private int [] simulateInnings(String format, int inningsNo){

        // Slot 0 holds runs and slot 1 holds wickets; callers read them in that order.
        int [] runsWickets = new int[]{0,0};

        int runRange = 260;
        if("ODI".equals(format)){
            runRange = 450;
        }
        // Shifts the range so that, with the +10 below, T20 gives 10 to 259 runs and ODI gives 10
        // to 449, so an innings never scores below 10.
        runRange = runRange - 10;

        Random rand = new Random();

        int result = rand.nextInt(runRange) + 10;
        // Wickets fall between 0 and 9, so an innings never ends all out.
        int wickets = rand.nextInt(10);

        //If it is a second innings target reached, score some more that the first innings score
        if(inningsNo == 1 && result > firstInningsRuns){
            // A chase that overshoots stops 1 to 4 runs past the target, for example 150 to beat
            // becomes 151 to 154; a roll equal to the target is kept and ties the game.
            result = firstInningsRuns + rand.nextInt(4) + 1;
        }

        runsWickets[0] = result;
        runsWickets[1] = wickets;

        return runsWickets;
    }

    /**
     * Decides the winner from the stored totals: defending wins by the run gap, and a chase wins
     * by the wickets left out of ten.
     */
    private void showResult(){
        String resultText = "";
        if(firstInningsRuns>secondInningsRuns){
            resultText = firstTeam + " won by "
                    + (firstInningsRuns-secondInningsRuns) + " runs.";
        }
        else if(firstInningsRuns==secondInningsRuns){
            resultText = "Game Tied";
        }
        else{
            // With 3 wickets lost this reads "won by 7 wickets"; because wickets stay below 10,
            // the margin is 1 to 10.
            resultText = secondTeam + " won by "
                    + (10 - secondInningsWickets) + " wickets.";
        }

        Toast.makeText(this, resultText, Toast.LENGTH_LONG).show();

        // Hides both innings buttons so a finished game cannot be replayed, leaving only
        // play-again.
        findViewById(R.id.game_btn_container).setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_play_again).setVisibility(View.VISIBLE);


    }

    /**
     * Show the interstitial ad if a request is complete
     */
    private void showInterstitialIfLoaded(){
        if(interstitialAd.isLoaded()){
            interstitialAd.show();
        }
    }
    //Destroy the banner ad
    @Override
    protected void onDestroy() {
        if(bannerAd != null){
            bannerAd.destroy();
        }

        super.onDestroy();
    }

    //Pause banner ad updates when the app is not in view
    @Override
    protected void onPause() {
        if(bannerAd != null) {
            bannerAd.pause();
        }

        super.onPause();
    }

    //Resume the ad updates if the app is back in view
    @Override
    protected void onResume() {
        if(bannerAd != null) {
            bannerAd.resume();
        }

        super.onResume();
    }

    //Pressing back button clears the team names and triggers play again
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        firstTeamText.setText("");
        secondTeamText.setText("");
        // Runs the play-again handler even though the button may be invisible, so the main screen
        // is started or the interstitial is shown first.
        playAgainButton.performClick();


        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);

        // Keys must match the extras put by MainActivity's play button.
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            selectedTeam = (String) extras.get("team");
            selectedFormat = (String) extras.get("format");
            selectedBatOrBowl = (String) extras.get("batOrBowl");
        }



        firstTeamText = (TextView) findViewById(R.id.bat_first_team);
        firstScoreText = (TextView) findViewById(R.id.bat_first_score);
        firstTeamText.setText("");

        secondTeamText = (TextView) findViewById(R.id.bat_second_team);
        secondScoreText = (TextView) findViewById(R.id.bat_second_score);
        secondTeamText.setText("");

        firstInningsButton = (Button) findViewById(R.id.btn_play_innings1);
        secondInningsButton = (Button) findViewById(R.id.btn_play_innings2);
        playAgainButton = (Button) findViewById(R.id.btn_play_again);
        // Stays hidden until showResult reveals it at the end of the match.
        playAgainButton.setVisibility(View.INVISIBLE);

        findViewById(R.id.game_btn_container).setVisibility(View.VISIBLE);


        //First Play an Ad - banner and interstitial ads from AdMob
        bannerAd = (AdView) findViewById(R.id.banner_ad_play);
        //Create the interstitial ad.
        interstitialAd = new InterstitialAd(this);

        //Find the Ad IDs from app resources
        fallbackAdUnitId = getString(R.string.g_ad_fullscreen);
        adUnitIdResource = getString(R.string.ad_fullscreen);

        // The interstitial is requested with the unit id taken from the ad_fullscreen string
        // resource.
        adUnitId = adUnitIdResource;

        interstitialAd.setAdUnitId(adUnitId);

        AdRequest adRequest = new AdRequest.Builder().build();

        interstitialAd.loadAd(adRequest);


        AdRequest adBannerRequest = new AdRequest.Builder().build();

        bannerAd.loadAd(adBannerRequest);


        //Set up the scores for displaying
        if(selectedBatOrBowl.equals("Bat")){
            // Batting with team1 puts team1 first; any other team value falls to the else branch
            // and bats first itself.
            if(selectedTeam.equals(getResources().getString(R.string.team1))){
                firstTeamText.setText(getResources().getString(R.string.team1));
                secondTeamText.setText(getResources().getString(R.string.team2));

                firstTeam = getResources().getString(R.string.team1);
                secondTeam = getResources().getString(R.string.team2);
            }
            else{
                firstTeamText.setText(getResources().getString(R.string.team2));
                secondTeamText.setText(getResources().getString(R.string.team1));

                firstTeam = getResources().getString(R.string.team2);
                secondTeam = getResources().getString(R.string.team1);
            }
        }
        else{
            // Bowling reverses the order, so the chosen team bats second, for example picking
            // team1 makes team2 bat first.
            if(selectedTeam.equals(getResources().getString(R.string.team1))){
                firstTeamText.setText(getResources().getString(R.string.team2));
                secondTeamText.setText(getResources().getString(R.string.team1));
                firstTeam = getResources().getString(R.string.team2);
                secondTeam = getResources().getString(R.string.team1);
            }
            else{
                firstTeamText.setText(getResources().getString(R.string.team1));
                secondTeamText.setText(getResources().getString(R.string.team2));
                firstTeam = getResources().getString(R.string.team1);
                secondTeam = getResources().getString(R.string.team2);
            }
        }
        // This 0/0 text is also the flag the second-innings button checks, and it cannot reappear
        // after a real innings since runs start at 10.
        firstScoreText.setText("0/0");
        secondScoreText.setText("0/0");


        firstInningsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking again rerolls and overwrites the first innings.
                int [] innings1Details = simulateInnings(selectedFormat, 0);

                int innings1Result = innings1Details[0];
                int innings1Wickets = innings1Details[1];

                firstInningsRuns = innings1Result;
                firstInningsWickets = innings1Wickets;

                firstScoreText.setText(innings1Result + "/" + innings1Wickets);
            }
        });

        secondInningsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks the chase until the first innings has been played, because
                // simulateInnings caps against firstInningsRuns.
                if(firstScoreText.getText().toString().equals("0/0")){
                    Toast.makeText(AdActivity.this, "Play First Innings first.", Toast.LENGTH_SHORT).show();
                }
                else {
                    int[] innings2Details = simulateInnings(selectedFormat, 1);

                    int innings2Result = innings2Details[0];
                    int innings2Wickets = innings2Details[1];

                    secondInningsRuns = innings2Result;
                    secondInningsWickets = innings2Wickets;
                    secondScoreText.setText(innings2Result + "/" + innings2Wickets);

                    // Each second-innings click rerolls and shows a new result toast.
                    showResult();
                }
            }
        });

        playAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Intent intent = new Intent(AdActivity.this, MainActivity.class);
                // Closes this finished game and the main screen under it, so the screens of past
                // rounds do not pile up behind the new main screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


                // Without a loaded ad the main screen starts at once; otherwise it opens only when
                // the ad's close callback fires.
                if(interstitialAd.isLoaded()){
                    showInterstitialIfLoaded();
                }
                else{
                    startActivity(intent);
                }



                // Set on every click; the close event comes later, after this handler has
                // returned, so the listener is in place when the ad is dismissed.
                interstitialAd.setAdListener(new AdListener(){
                    @Override
                    public void onAdClosed() {
                        //After ad has been closed, start the main activity.
                        startActivity(intent);
                    }
                });

                firstTeamText.setText("");
                secondTeamText.setText("");

            }
        });

    }
}
