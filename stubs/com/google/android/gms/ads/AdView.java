// Stand-in for the AdMob SDK's banner AdView: a plain view in the banner's place. There is no ad
// server here, so a request counts as loaded at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdListener adListener;
    private String state = "new";

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        state = "loaded";
        // onAdLoaded fires during loadAd here; the SDK's fires later.
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void pause() {
        state = "paused";
    }

    public void resume() {
        state = "resumed";
    }

    public void destroy() {
        state = "destroyed";
    }

    /** "new", "loaded", "paused", "resumed" or "destroyed": what was last done to the banner. */
    public String getState() {
        return state;
    }
}
