/*
 * Shows a two-column grid of outfit items for one of five clothing tabs, built from a JSON array
 * fetched with Volley. onCreate builds the views, starts an interstitial ad load and a loading
 * dialog, then loads the Suit tab. Each tab click sets the static SuitConfig.category, calls
 * loadCategories with that tab's URL and may show the interstitial. The category is set before the
 * load because the response reads it when it arrives. Responses refill the shared categoryItems
 * list and rebuild the adapter, and all loads share one request tag so a new load cancels the
 * previous one.
 */
package logic.hd.woman.photosuit.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import custom.toast.library.Toaster;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import logic.hd.woman.photosuit.R;
import logic.hd.woman.photosuit.adapter.ClothAdapter;
import logic.hd.woman.photosuit.adapter.RequestManager;
import logic.hd.woman.photosuit.adapter.SuitConfig;
import logic.hd.woman.photosuit.adapter.SuitItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WomanSuitCategaryActivity extends AppCompatActivity {
    ImageView backButton;
    TextView suitText,blezerText,tshirtText,indoText,kurtaText;
    RecyclerView categoryList;
    ClothAdapter adapter;
    Context context;
    ProgressDialog progressDialog;
    InterstitialAd interstitialAd;
    LinearLayout suitLayout,blezerLayout,tshirtLayout,indoLayout,kurtaLayout;
    /**
     * Backs the grid: each adapter is built over this same list object, so clearing and refilling
     * it changes what an existing adapter shows once notified. onCreate swaps in a fresh empty
     * list before the first load.
     */
    public ArrayList<SuitItem> categoryItems = new ArrayList<>();
    /**
     * Volley tag shared by every category load, so queuing a new load can cancel the one before
     * it.
     */
    static final String CATEGORY_REQUEST = "category";

    /**
     * Starts loading the next interstitial after one closes, so isLoaded can become true again
     * before a later tab switch reaches the counter threshold.
     */
    private void requestAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Fetches a JSON array with Volley and rebuilds the grid from it. Only each object's "title"
     * is read. It goes through the setter for SuitConfig.category as it is when the response
     * arrives; switching tabs mid-request cancels the earlier load. When offline nothing is
     * fetched and the grid keeps its earlier items; a failed load empties the grid and says so.
     */
    public void loadCategories(String url) {
        if (isOnline(getApplicationContext())) {
            // Volley delivers both listeners on the main thread, which is why they update the
            // list, adapter and RecyclerView directly.
            StringRequest textRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONArray result = new JSONArray(response);
                        // Runs only after the whole body parsed as an array. A body that isn't an
                        // array throws before this line and leaves the old items in place.
                        categoryItems.clear();
                        // One SuitItem per element. An element without "title" makes getString
                        // throw, which ends the loop with the list only partly refilled and the
                        // adapter not rebuilt.
                        for (int i=0; i<result.length(); i++) {
                            JSONObject sub_cat_obj = result.getJSONObject(i);
                            SuitItem catItem = new SuitItem();
                            // The current category picks which SuitItem setter receives the title.
                            // A category value matching none of the five branches adds nothing for
                            // that element.
                            if (SuitConfig.category == "Suit") {
                                catItem.setSuitUrl(sub_cat_obj.getString("title"));
                                categoryItems.add(catItem);
                            } else if (SuitConfig.category == "blezer") {
                                catItem.setBlezerUrl(sub_cat_obj.getString("title"));
                                categoryItems.add(catItem);
                            } else if (SuitConfig.category == "tshirts") {
                                catItem.setTshirtUrl(sub_cat_obj.getString("title"));
                                categoryItems.add(catItem);
                            } else if (SuitConfig.category == "indo") {
                                catItem.setIndoUrl(sub_cat_obj.getString("title"));
                                categoryItems.add(catItem);
                            } else if (SuitConfig.category == "kurta") {
                                catItem.setKurtaUrl(sub_cat_obj.getString("title"));
                                categoryItems.add(catItem);
                            }

                        }

                        // A new adapter and a new two-column GridLayoutManager are made on every
                        // successful response. For example, five titles give three rows, with one
                        // cell in the last row.
                        adapter = new ClothAdapter(WomanSuitCategaryActivity.this, categoryItems);
                        categoryList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
                        categoryList.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        // Malformed JSON only prints a stack trace. The user sees no message, and
                        // the grid is not rebuilt.
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Emptying the list the current adapter holds and then notifying it clears the
                    // grid. Before the first successful response there is no adapter yet, which is
                    // why the null check is needed.
                    categoryItems.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    Toaster.makeText(getApplicationContext(), "Could not load the outfits", Toast.LENGTH_LONG).show();
                }
            }
            );
            // All loads share the app's request queue. A load still running for another tab is
            // cancelled, so its items can't replace this tab's.
            RequestManager.getInstance(this).getRequestQueue().cancelAll(CATEGORY_REQUEST);
            RequestManager.getInstance(this).addToRequestQueue(textRequest, CATEGORY_REQUEST);
        } else {
            // When offline, no request is queued and no earlier request is cancelled, so a load
            // that is still running can still fill the grid.
            Toaster.makeText(getApplicationContext(), "Please Check your Internet connectivity First", Toast.LENGTH_LONG).show();
        }

    }

    public boolean isOnline(Context context) {
        // getActiveNetworkInfo returns null when there is no default network, and that counts as
        // offline. Otherwise the network's isConnected state decides.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected());
    }

    /**
     * Wires the back button and the five tabs. Every tab click recolors the tabs, switches
     * SuitConfig.category, starts a load and advances the shared counter
     * SuitConfig.interstitialCounter. The handlers read the context field, which onCreate sets
     * right after this method returns and before any click can arrive.
     */
    public void initViews() {
        suitText = findViewById(R.id.txtSuitUrl);
        suitText.setTextColor(Color.parseColor("#333333"));
        blezerText = findViewById(R.id.txtBlezerUrl);
        tshirtText = findViewById(R.id.txtTshirtUrl);
        indoText = findViewById(R.id.txtIndowesterUrl);
        kurtaText = findViewById(R.id.txtKurtaUrl);
        categoryList = findViewById(R.id.recyclerview);
        suitLayout = findViewById(R.id.linlaysuit);
        backButton = findViewById(R.id.imageViewBack);
        blezerLayout = findViewById(R.id.linlayblezer);
        tshirtLayout = findViewById(R.id.linlaytshirt);
        indoLayout = findViewById(R.id.linlayindowestern);
        kurtaLayout = findViewById(R.id.linlaykurta);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.image_anim);
                v.startAnimation(animation);
                // Same as pressing the system back key. AppCompatActivity's default handling
                // finishes this activity.
                onBackPressed();
            }
        });
        suitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.image_anim);
                v.startAnimation(animation);
                suitText.setTextColor(Color.parseColor("#333333"));
                blezerText.setTextColor(Color.parseColor("#FFC1BCBC"));
                tshirtText.setTextColor(Color.parseColor("#FFC1BCBC"));
                indoText.setTextColor(Color.parseColor("#FFC1BCBC"));
                kurtaText.setTextColor(Color.parseColor("#FFC1BCBC"));
                // Set before loadCategories, so the response stores its titles through the Suit
                // setter.
                SuitConfig.category = "Suit";
                loadCategories(SuitConfig.kurtaJsonUrl);
                // show the interstitial once enough category switches have been counted
                if(SuitConfig.interstitialCounter >= 4 ) {
                    // Trace: after a show the counter is reset to 1 and then incremented to 2, so
                    // the next show comes on the third click (2→3, 3→4, then the click that sees
                    // 4). If no ad is loaded, the counter keeps growing, and the next click that
                    // finds a loaded ad shows it.
                    if (interstitialAd.isLoaded()){
                        interstitialAd.show();
                        SuitConfig.interstitialCounter = 1;
                    }
                }
                SuitConfig.interstitialCounter++;
            }
        });
        blezerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.image_anim);
                v.startAnimation(animation);
                // Same steps as the Suit tab: recolor the labels, set the category, load, then
                // check the shared counter. The clicked label takes the color initViews gave the
                // Suit label at start.
                blezerText.setTextColor(Color.parseColor("#333333"));
                suitText.setTextColor(Color.parseColor("#FFC1BCBC"));
                tshirtText.setTextColor(Color.parseColor("#FFC1BCBC"));
                indoText.setTextColor(Color.parseColor("#FFC1BCBC"));
                kurtaText.setTextColor(Color.parseColor("#FFC1BCBC"));
                SuitConfig.category = "blezer";
                loadCategories(SuitConfig.sareeJsonUrl);
                if(SuitConfig.interstitialCounter >= 4 ) {
                    if (interstitialAd.isLoaded()){
                        interstitialAd.show();
                        SuitConfig.interstitialCounter = 1;
                    }
                }
                SuitConfig.interstitialCounter++;
            }
        });
        tshirtLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.image_anim);
                v.startAnimation(animation);
                tshirtText.setTextColor(Color.parseColor("#333333"));
                suitText.setTextColor(Color.parseColor("#FFC1BCBC"));
                blezerText.setTextColor(Color.parseColor("#FFC1BCBC"));
                indoText.setTextColor(Color.parseColor("#FFC1BCBC"));
                kurtaText.setTextColor(Color.parseColor("#FFC1BCBC"));
                SuitConfig.category = "tshirts";
                loadCategories(SuitConfig.traditionalJsonUrl);
                if(SuitConfig.interstitialCounter >= 4 ) {
                    if (interstitialAd.isLoaded()){
                        interstitialAd.show();
                        SuitConfig.interstitialCounter = 1;
                    }
                }
                SuitConfig.interstitialCounter++;
            }
        });
        indoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.image_anim);
                v.startAnimation(animation);
                indoText.setTextColor(Color.parseColor("#333333"));
                suitText.setTextColor(Color.parseColor("#FFC1BCBC"));
                blezerText.setTextColor(Color.parseColor("#FFC1BCBC"));
                tshirtText.setTextColor(Color.parseColor("#FFC1BCBC"));
                kurtaText.setTextColor(Color.parseColor("#FFC1BCBC"));
                SuitConfig.category = "indo";
                loadCategories(SuitConfig.weddingJsonUrl);
                if(SuitConfig.interstitialCounter >= 4 ) {
                    if (interstitialAd.isLoaded()){
                        interstitialAd.show();
                        SuitConfig.interstitialCounter = 1;
                    }
                }
                SuitConfig.interstitialCounter++;
            }
        });
        kurtaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.image_anim);
                v.startAnimation(animation);
                kurtaText.setTextColor(Color.parseColor("#333333"));
                suitText.setTextColor(Color.parseColor("#FFC1BCBC"));
                blezerText.setTextColor(Color.parseColor("#FFC1BCBC"));
                tshirtText.setTextColor(Color.parseColor("#FFC1BCBC"));
                indoText.setTextColor(Color.parseColor("#FFC1BCBC"));
                SuitConfig.category = "kurta";
                loadCategories(SuitConfig.otherJsonUrl);
                if(SuitConfig.interstitialCounter >= 4 ) {
                    if (interstitialAd.isLoaded()){
                        interstitialAd.show();
                        SuitConfig.interstitialCounter = 1;
                    }
                }
                SuitConfig.interstitialCounter++;
            }
        });
    }

    /**
     * Creates one ad per activity, with the unit id from the interestial_add string resource. The
     * listener dismisses progressDialog, which onCreate creates right after this call, so it
     * relies on no load result arriving before that.
     */
    public void initInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interestial_add));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed ad load also dismisses the dialog, so the dialog does not stay up when
                // no ad arrives.
                progressDialog.dismiss();
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                progressDialog.dismiss();
            }

            @Override
            public void onAdClosed() {
                // Reloads after the ad is dismissed, so a later tab switch can show another one.
                requestAd();
                super.onAdClosed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_woman_suit_category);
        initViews();
        initInterstitialAd();
        context = this;
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Wait while loading...");
        progressDialog.setCancelable(true);
        // Dismissed only by the ad listener or by the user, since it is cancelable. Category
        // responses never close it.
        progressDialog.show();
        categoryItems = new ArrayList<>();
        // Starts on the Suit tab, whose label initViews already colored as the selected one.
        SuitConfig.category = "Suit";
        loadCategories(SuitConfig.kurtaJsonUrl);
    }
}
