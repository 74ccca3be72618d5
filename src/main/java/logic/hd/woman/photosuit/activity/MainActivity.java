/*
 * Home screen of the photo app. On creation it asks for storage permissions, shows a loading
 * dialog, loads a banner, a native ad and an interstitial, and downloads a JSON list of icon and
 * link pairs into a three-column grid. The native ad and the grid share one slot: a loaded native
 * ad hides the grid, and a failed one shows the grid again when SuitConfig.nativeIcon is set. The
 * start button opens an image picker whose result is decoded into SuitConfig.cachedBitmap before
 * the cutting screen opens, and the creation button opens the gallery and shows the interstitial
 * if it is ready.
 */
package logic.hd.woman.photosuit.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OneSignal;

import java.io.IOException;
import java.util.ArrayList;

import logic.hd.woman.photosuit.R;
import logic.hd.woman.photosuit.adapter.ImageInfo;
import logic.hd.woman.photosuit.adapter.RequestManager;
import logic.hd.woman.photosuit.adapter.SuitConfig;
import logic.hd.woman.photosuit.customad.AdsItemAdapter;
import logic.hd.woman.photosuit.customad.AdsMainFragmetActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    private NativeAd nativeAd;
    private ProgressDialog progressDialog;
    /**
     * Endpoint for the grid entries; fetchGridData requests it and populateGrid parses the
     * returned JSON array.
     */
    String gridUrl = "http://ads.example/wallpaper/home/grid.json";

    private InterstitialAd mInterstitialAd;

    Uri selectedImageUri;
    /**
     * Columns for the GridLayoutManager set in onCreate and again in populateGrid; with 3 columns,
     * seven entries fill two full rows and a third row with one tile.
     */
    int columnCount = 3;
    private RecyclerView customAdForm;
    /**
     * List behind the grid; populateGrid clears and refills this same instance, so the adapter
     * made in onCreate and the one made there share it.
     */
    public ArrayList<ImageInfo> items = new ArrayList<ImageInfo>();
    private AdsItemAdapter mAdapter;

    /**
     * Requested together under code 100; index 0 is the read permission and index 1 the write
     * permission, which the checks in onCreate rely on.
     */
    private static String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    /**
     * Before runtime permissions it reports true without asking, since such permissions are
     * granted at install time.
     */
    private boolean hasPermission(String permission) {
        if (isRuntimePermissionRequired()) {
            return ContextCompat.checkSelfPermission(this, permission)
                    == PackageManager.PERMISSION_GRANTED;
        }

        return true;
    }

    private boolean isRuntimePermissionRequired() {
        // SDK_INT above LOLLIPOP_MR1 means API 23 or later: on API 22 this is false and
        // hasPermission returns true, while on API 23 it queries the grant.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }


    /**
     * Called when a shown interstitial is closed, so that a fresh ad can be ready for the next tap
     * on the creation button.
     */
    private void loadInterstitialAd() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

    }

    private LinearLayout nativeAdContainer;
    private AdView adView;


    /**
     * Only the load and error callbacks act; the three other listener methods are empty.
     */
    private void loadNativeAd() {

        nativeAd = new NativeAd(this, "YOUR_NATIVE_PLACEMENT_ID");

        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

                // A loaded native ad takes the grid's slot: the grid is hidden and the rendered
                // HEIGHT_400 view is added to the container.
                customAdForm.setVisibility(View.GONE);
                nativeAdContainer.setVisibility(View.VISIBLE);
                try {
                    View adView = NativeAdView.render(MainActivity.this, nativeAd, NativeAdView.Type.HEIGHT_400);
                    nativeAdContainer.addView(adView);
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                // Fall back to the custom ad grid when the server config was loaded
                if (SuitConfig.nativeIcon != null) {

                    nativeAdContainer.setVisibility(View.GONE);
                    customAdForm.setVisibility(View.VISIBLE);


                }


            }

            @Override
            public void b(Ad ad) {

            }

            @Override
            public void c(Ad ad) {

            }

            @Override
            public void d(Ad ad) {

            }
        });

        nativeAd.loadAd();
    }

    /**
     * Each element must be an object with string fields icon and url; an element lacking either is
     * logged and skipped, so a three-element array with one bad entry yields two tiles.
     */
    public void populateGrid(JSONArray response) {
        if (items != null) {
            items.clear();
        }
        for (int i = 0; i < response.length(); i++) {
            try {
                JSONObject obj = response.getJSONObject(i);
                ImageInfo imageInfo = new ImageInfo();

                imageInfo.setIcon(obj.getString("icon"));
                imageInfo.setUrl(obj.getString("url"));

                items.add(imageInfo);

            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
        }
        try {
            // A new adapter and layout manager are bound to the refilled list, and any exception
            // while binding is swallowed.
            mAdapter = new AdsItemAdapter(this, items);
            customAdForm.setLayoutManager(new GridLayoutManager(getApplicationContext(), columnCount));
            customAdForm.setAdapter(mAdapter);
            mAdapter.notifyItemChanged(0, items.size());
        } catch (Exception err) {

        }
    }


    /**
     * True only when an active network exists and reports itself connected; a null active network
     * short-circuits to false.
     */
    public boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    public void setupInterstitial() {

        // The listener below dismisses progressDialog on both load outcomes, so onCreate must
        // create that dialog before calling this; the dialog therefore stays up until the first
        // interstitial load finishes or the user cancels it.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interestial_add));

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                progressDialog.dismiss();
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {
                progressDialog.dismiss();
            }

            @Override
            public void onAdClosed() {
                loadInterstitialAd();
                super.onAdClosed();
            }
        });

    }

    /**
     * Queues a JSON array request through RequestManager; success passes the array to
     * populateGrid, and failure is only logged, leaving the grid as it was. When offline, only a
     * toast is shown and nothing is requested.
     */
    public void fetchGridData() {
        if (isNetworkAvailable(getApplicationContext())) {
            RequestManager.getInstance(getApplicationContext()).
                    addToRequestQueue(new JsonArrayRequest(
                            gridUrl,
                            new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray response) {
                                    populateGrid(response);
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("ContentValues", "Error: " + error.getMessage());
                        }
                    }), gridUrl);

        } else {
            Toast.makeText(getApplicationContext(), "Please check the internet connectivity", Toast.LENGTH_SHORT).show();
        }
    }

    ImageView startButton;
    ImageView creationButton;
    private ImageView dressicon;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Must run after dressicon is found, as onCreate does. Both listener methods return false, so
     * Glide handles success and failure itself, and the icon comes from SuitConfig.buttonIcon.
     */
    public void loadDressIcon() {
        Glide.with(getApplicationContext())
                .load(SuitConfig.buttonIcon)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(dressicon);


        dressicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null buttonUrl, or an intent that no app can handle, throws here and is
                // ignored, so the tap does nothing.
                try {
                    Uri uri = Uri.parse(SuitConfig.buttonUrl);
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(appIntent);
                } catch (Exception err) {
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for code 158, the start button's picker, is handled; the picked
        // URI is decoded to a full bitmap and stored in SuitConfig.cachedBitmap for the cutting
        // screen.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 158) {
                try {
                    selectedImageUri = data.getData();

                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                    SuitConfig.cachedBitmap = bitmap;
                } catch (IOException e) {
                    e.printStackTrace();
                    // If decoding fails, the toast is shown and the cutting screen is not opened.
                    Toast.makeText(getApplicationContext(), "Could not open the image", Toast.LENGTH_SHORT).show();
                    return;
                }

                startActivity(new Intent(this, WomanSuitCutActivity.class));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves for AdsMainFragmetActivity and finishes this screen instead of returning to
        // the previous one.
        startActivity(new Intent(getApplicationContext(), AdsMainFragmetActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasPermission(permissions[0])) {
                ActivityCompat.requestPermissions(this, permissions, 100);
            }
        }
        // Requests both storage permissions with code 100 when either is missing; the answer
        // arrives in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasPermission(permissions[0])
                    || !hasPermission(permissions[1])
                    ) {
                ActivityCompat.requestPermissions(this, permissions, 100);
            }
        }

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

        // The grid gets an adapter over the still-empty list at once, so it is laid out before the
        // JSON arrives; populateGrid later swaps in a new adapter.
        customAdForm = (RecyclerView) findViewById(R.id.customads);

        customAdForm.setLayoutManager(new GridLayoutManager(this, columnCount));

        mAdapter = new AdsItemAdapter(this, items);
        customAdForm.setAdapter(mAdapter);

        nativeAdContainer = (LinearLayout) findViewById(R.id.native_manactivity);

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Wait while loading...");
        progressDialog.setCancelable(true);
        progressDialog.show();

        setupInterstitial();

        adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
        loadNativeAd();
        fetchGridData();

        // These views must be found before loadDressIcon and the click listeners below use them.
        startButton = (ImageView) findViewById(R.id.start);
        creationButton = (ImageView) findViewById(R.id.creation);
        dressicon = (ImageView) findViewById(R.id.mandressicon);

        loadDressIcon();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Notifications arriving while the app is in front are shown as system notifications, and
        // the device is unsubscribed while notifications are disabled.
        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification).unsubscribeWhenNotificationsAreDisabled(true).init();
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(MainActivity.this.getApplicationContext(), R.anim.image_anim));
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, 158);
            }
        });

        creationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creationButton.startAnimation(AnimationUtils.loadAnimation(MainActivity.this.getApplicationContext(), R.anim.image_anim));
                // The gallery opens first, and the interstitial is shown only if already loaded,
                // so an unready ad never holds up navigation; errors from the ad are ignored.
                Intent intent = new Intent(MainActivity.this, WomanSuitGalleryActivity.class);
                startActivity(intent);

                try {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();

                    }
                } catch (Exception err) {
                }
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        switch (requestCode) {
            case 100:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                }
                break;
        }
    }
}
