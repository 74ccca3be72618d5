/*
 * Splash screen that downloads a JSON config into SuitConfig's static fields and loads an
 * interstitial while it waits 4.5 seconds. When the delay ends it opens MainActivity, shows the
 * interstitial if one loaded, and finishes. MainActivity reads some of these fields, such as
 * nativeIcon for its native-ad fallback and buttonIcon and buttonUrl for the dress icon.
 */
package logic.hd.woman.photosuit.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import logic.hd.woman.photosuit.R;
import logic.hd.woman.photosuit.adapter.RequestManager;
import logic.hd.woman.photosuit.adapter.SuitConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    /**
     * Milliseconds the splash stays before the timer opens MainActivity.
     */
    private static int SPLASH_TIME_OUT = 4500;

    private InterstitialAd mInterstitial;

    /**
     * Created on the main thread, so the delayed runnable runs there; held as a field so that
     * onDestroy can cancel it.
     */
    private final Handler handler = new Handler();

    String splashUrl = "http://ads.example/wallpaper/home/splash.json";


    /**
     * Every element writes the same six SuitConfig fields, so with two elements the second one's
     * values win. A missing key throws JSONException, which is logged and ends the loop, keeping
     * whatever was already assigned, including fields set from the failing element before its bad
     * key.
     */
    public void loadSplashConfig(JSONArray response) {
        for (int i = 0; i < response.length(); i++) {
            try {
                JSONObject obj = response.getJSONObject(i);
                SuitConfig.nativeIcon = obj.getString("nativeicon");
                SuitConfig.nativeUrl = obj.getString("nativeurl");
                SuitConfig.buttonIcon = obj.getString("btnicon");
                SuitConfig.buttonUrl = obj.getString("btnurl");
                SuitConfig.bannerIcon = obj.getString("bannericon");
                SuitConfig.bannerUrl = obj.getString("baneerurl");
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }
    }

    public boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }


    /**
     * The request is asynchronous and the splash timer does not wait for it; on failure or when
     * offline, SuitConfig keeps its earlier values.
     */
    public void fetchSplashData() {
        if (isNetworkAvailable(getApplicationContext())) {
            RequestManager.getInstance(getApplicationContext()).
                    addToRequestQueue(new JsonArrayRequest(
                            splashUrl,
                            new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray response) {
                                    loadSplashConfig(response);
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("ContentValues", "Error: " + error.getMessage());
                        }
                    }), splashUrl);

        } else {
            Toast.makeText(getApplicationContext(), "Please check the internet connectivity", Toast.LENGTH_SHORT).show();
        }
    }


    public void setupInterstitial() {

        mInterstitial = new InterstitialAd(this);
        // Uses the same unit id resource as MainActivity; the listener only defers to its
        // superclass, so readiness is checked with isLoaded when the timer fires.
        mInterstitial.setAdUnitId(getResources().getString(R.string.interestial_add));

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitial.loadAd(adRequest);
        mInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // System.exit ends the whole process, so the pending timer never opens MainActivity.
        finish();
        System.exit(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keep-screen-on flag lasts only while the splash is visible; onStop and onDestroy
        // clear it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);


        fetchSplashData();
        setupInterstitial();

        // After the delay, MainActivity is started before the interstitial is shown, and finish
        // keeps the splash off the back stack.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(i);
                try {
                    // Any error from the ad is ignored, so finish still runs.
                    if (mInterstitial.isLoaded()) {
                        mInterstitial.show();
                    }
                } catch (Exception err) {
                }
                finish();

            }
        }, SPLASH_TIME_OUT);

    }

    @Override
    protected void onStop() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();

    }


    @Override
    protected void onDestroy() {
        //a destroyed splash, such as one recreated on rotation, opens nothing
        handler.removeCallbacksAndMessages(null);
        // Only a hint; the VM may skip the collection.
        System.gc();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }
}
