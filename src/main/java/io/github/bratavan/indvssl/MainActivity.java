/*
 * Main screen where the player picks a team, a match format and whether to bat or bowl, then
 * launches AdActivity with those choices as extras. Each choice is held in a field that starts
 * empty in onCreate and is set by its button or radio click, which also echoes it in a text view.
 * The play button refuses to continue until all three are set; after that it shows a loaded
 * interstitial and starts the game when the ad closes, or starts the game directly if no ad is
 * ready. A banner ad is loaded too; its listener only logs events and its pause, resume and
 * destroy follow the activity lifecycle.
 */
package io.github.bratavan.indvssl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity {

    /**
     * The values these hold are passed as extras and compared in AdActivity against the team1
     * string, "ODI" and "Bat".
     */
    String selectedTeam;
    String selectedFormat;
    String selectedBatOrBowl;

    ImageButton indButton;
    ImageButton oppButton;

    TextView teamChosenText;
    TextView formatChosenText;
    TextView batOrBowlText;

    //Radio buttons to select T20/ODI and Bat/Bowl
    RadioButton batRadio;
    RadioButton bowlRadio;
    RadioButton t20Radio;
    RadioButton odiRadio;

    Button playButton;

    //Fullscreen ad unit ids from the string resources
    String fullscreenAdKey;
    String fullscreenAdUnitId;

    //Ad unit id used for the interstitial ad
    String adUnitId;

    //Google AdMob ads
    InterstitialAd interstitialAd;
    AdView bannerAd;


    /**
     * Show the interstitial ad if a request is complete
     */
    private void showInterstitialIfLoaded(){
        if(interstitialAd.isLoaded()){
            interstitialAd.show();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Mark the ad as not yet loaded
        SharedPreferences sharedPreferences = getSharedPreferences("AdPref",Context.MODE_PRIVATE);
        // Records an N flag under AdLoadedOnce in the private AdPref store each time this screen
        // is created.
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("AdLoadedOnce", "N");
        // commit writes synchronously, so the flag is stored before the rest of setup runs.
        editor.commit();


        // Reset to the same empty literal the play button compares against, so any unset choice
        // blocks the start.
        selectedTeam = "";
        selectedFormat = "";
        selectedBatOrBowl = "";

        indButton = (ImageButton) findViewById(R.id.btn_ind);
        oppButton = (ImageButton) findViewById(R.id.btn_opp);
        t20Radio = (RadioButton) findViewById(R.id.radio_t20);
        odiRadio = (RadioButton) findViewById(R.id.radio_odi);
        batRadio = (RadioButton) findViewById(R.id.radio_bat);
        bowlRadio = (RadioButton) findViewById(R.id.radio_bowl);
        teamChosenText = (TextView) findViewById(R.id.team_chosen);
        formatChosenText = (TextView) findViewById(R.id.format_chosen);
        batOrBowlText = (TextView) findViewById(R.id.bat_or_bowl);

        fullscreenAdKey = getString(R.string.g_ad_fullscreen);

        fullscreenAdUnitId = getString(R.string.ad_fullscreen);

        // The interstitial set up below uses the id from the ad_fullscreen string resource.
        adUnitId = fullscreenAdUnitId;

        bannerAd = (AdView) findViewById(R.id.banner_ad_main);

        playButton = (Button) findViewById(R.id.btn_play);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reference comparison with the empty literal; a field still holding the value
                // from onCreate means that choice was never made.
                if(selectedTeam=="" || selectedFormat=="" || selectedBatOrBowl==""){
                    Toast.makeText(MainActivity.this, "Choose team, format, and bat/bowl", Toast.LENGTH_SHORT).show();

                }
                else {
                    // Extra keys team, format and batOrBowl are the ones AdActivity reads.
                    final Intent intent = new Intent(MainActivity.this, AdActivity.class);
                    intent.putExtra("team", selectedTeam);
                    intent.putExtra("format", selectedFormat);
                    intent.putExtra("batOrBowl", selectedBatOrBowl);

                    // If an ad is ready it is shown and the game starts only when it closes;
                    // otherwise the game starts immediately.
                    if(interstitialAd.isLoaded()){
                        showInterstitialIfLoaded();
                    }
                    else{
                        startActivity(intent);
                    }


                    // Replaced on every click that passes validation; because the ad closes after
                    // this handler returns, this listener is the one that receives onAdClosed.
                    interstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed() {
                            //After ad has been closed, start the game activity.
                            startActivity(intent);
                        }
                    });

                }

            }
        });


        //Set selected team and display to user
        indButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen value is the team1 resource string, which AdActivity compares against
                // to set the batting order.
                selectedTeam = getResources().getString(R.string.team1);
                teamChosenText.setText(selectedTeam);
            }
        });

        oppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTeam = getResources().getString(R.string.team2);
                teamChosenText.setText(selectedTeam);
            }
        });


        //Set selected format and display
        odiRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // AdActivity checks only for "ODI" to pick its wider run range; any other format
                // uses the T20 range.
                selectedFormat = "ODI";
                formatChosenText.setText(selectedFormat);
            }
        });

        t20Radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedFormat = "T20";
                formatChosenText.setText(selectedFormat);
            }
        });


        //Set selected Batting / Bowling and display
        batRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // AdActivity tests for exactly "Bat"; any other value is treated as bowling first.
                selectedBatOrBowl = "Bat";
                batOrBowlText.setText(selectedBatOrBowl);
            }
        });

        bowlRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedBatOrBowl = "Bowl";
                batOrBowlText.setText(selectedBatOrBowl);
            }
        });


        //Create the interstitial ad.
        interstitialAd = new InterstitialAd(this);

        //Set the ad unit id from the string resources
        interstitialAd.setAdUnitId(adUnitId);

        //Create AdMob ad request
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();

        //Start loading the interstitial ad in the background
        interstitialAd.loadAd(adRequest);


        //Create banner ad request
        AdRequest adBannerRequest = new AdRequest
                .Builder()
                .build();

        //Load the banner ad
        bannerAd.loadAd(adBannerRequest);

        // Only writes each banner event to the log under the Ads tag; none of them change the
        // screen.
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i("Ads", "onAdFailedToLoad");
            }

            @Override
            public void onAdLoaded() {
                Log.i("Ads", "onAdLoaded");
            }

            @Override
            public void onAdOpened() {
                Log.i("Ads", "onAdOpened");
            }

            @Override
            public void onAdClosed() {
                Log.i("Ads", "onAdClosed");
            }

            @Override
            public void onAdLeftApplication() {
                Log.i("Ads", "onAdLeftApplication");
            }
        });

    }

    //Destroy the banner ad
    @Override
    protected void onDestroy() {
        if(bannerAd != null){
            bannerAd.destroy();
        }

        super.onDestroy();
    }

    //Pause ad updates while the app is not in view
    @Override
    protected void onPause() {
        if(bannerAd != null) {
            bannerAd.pause();
        }

        super.onPause();
    }

    //Resume ad updates if user is back in the main screen
    @Override
    protected void onResume() {
        if(bannerAd != null) {
            bannerAd.resume();
        }

        super.onResume();
    }
}
