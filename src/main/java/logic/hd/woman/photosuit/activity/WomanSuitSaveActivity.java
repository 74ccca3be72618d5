/*
 * Final screen for the finished image held in SuitConfig.cachedBitmap: it saves that bitmap as a
 * JPEG in the app's folder, shares it through a MediaStore entry, and shows ads. Saving runs in
 * SaveImageTask. Its background step writes and registers the file, and its completion step, back
 * on the main thread, reports the result, shows a loaded interstitial and calls showRatingDialog.
 * The activity implements b_2 and d and passes itself to the a_2 built there, and its b(int) opens
 * the app's store page. onCreate wires the buttons and loads a native ad, the interstitial and the
 * SuitConfig.bannerIcon image, and it shows a loading dialog that the interstitial listener
 * dismisses.
 */
package logic.hd.woman.photosuit.activity;

import a.a.a.b_2;
import a.a.a.d;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import logic.hd.woman.photosuit.R;
import logic.hd.woman.photosuit.adapter.SuitConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Random;

public class WomanSuitSaveActivity extends AppCompatActivity implements b_2, d {
    /**
     * Shows the image from SuitConfig.bannerIcon; a tap opens SuitConfig.bannerUrl.
     */
    ImageView adBanner;
    ImageView backButton;
    Context context;
    ImageView saveButton;
    ImageView shareButton;
    private NativeAd nativeAd;
    private InterstitialAd interstitialAd;
    /**
     * The loading dialog from onCreate. SaveImageTask has its own field of the same name for its
     * saving dialog.
     */
    private ProgressDialog progressDialog;

    public class SaveImageTask extends AsyncTask<Void, Void, String> {
        /**
         * Shadows the activity's progressDialog. This one is the "Saving ..." dialog opened in
         * onPreExecute and cancelled in onSaveFinished.
         */
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(Void... params) {
            // Runs on a background thread. The folder is the same one the gallery lists.
            String path = Environment.getExternalStorageDirectory().toString();
            File mFolder = new File(path + "/" + getResources().getString(R.string.save_name));
            // Does nothing when the folder already exists, and its result is ignored. If the
            // folder cannot be made, opening the stream throws, so the save returns null.
            mFolder.mkdirs();
            // Names run from Image-0.jpg to Image-9999.jpg. A name already in use is drawn again,
            // so an earlier save is kept.
            String sImageName = "Image-" + new Random().nextInt(10000) + ".jpg";
            File image = new File(mFolder, sImageName);


            while (image.exists()) {
                image = new File(mFolder, "Image-" + new Random().nextInt(10000) + ".jpg");
            }
            String saved = null;
            try {
                FileOutputStream fos2 =new FileOutputStream(image);
                // Quality 100 is the highest JPEG setting.
                SuitConfig.cachedBitmap .compress( Bitmap.CompressFormat.JPEG, 100, fos2);
                fos2.flush();
                fos2.close();
                // Failures inside addToGallery are swallowed, so saved is still set even if no
                // MediaStore row was added.
                addToGallery(image);
                // Assigned only after the stream has closed, so any exception from writing leaves
                // saved null.
                saved = image.getPath();

                // Only scan the file once it was written
                try {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(Uri.fromFile(image));
                    sendBroadcast(mediaScanIntent);
                } catch (Exception e2) {
                }
            } catch ( Exception e) {
                e.printStackTrace();
            }
            try {
                // Sent whether or not the save succeeded; an exception here is ignored.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.save_name))));
            } catch (Exception e3) {
            }
            // The saved file's path, or null when writing failed.
            return saved;
        }

        /**
         * Runs on the main thread through onPostExecute. A failed save only says so. An exception
         * while showing the interstitial is swallowed, so the rating dialog still opens.
         */
        protected void onSaveFinished(String result) {
            super.onPostExecute(result);
            // Closes the saving dialog before either outcome is reported.
            this.progressDialog.cancel();
            if (result == null) {
                Toast.makeText(WomanSuitSaveActivity.this.getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(WomanSuitSaveActivity.this.getApplicationContext(), "Save SeccussFully", Toast.LENGTH_SHORT).show();
            try {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            } catch (Exception e) {
            }

            showRatingDialog();

        }

        @Override
        protected void onPostExecute(String result) {
            onSaveFinished(result);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground; context is the activity assigned in
            // onCreate.
            this.progressDialog = new ProgressDialog(context);
            this.progressDialog.setMessage("Saving ...");
            this.progressDialog.show();
        }
    }


    /**
     * Adds a MediaStore row holding the file's absolute path and JPEG type. Any exception is
     * swallowed, so the file stays saved even if no row is added.
     */
    private void addToGallery(File imageFile) {
        try {
            ContentValues values = new ContentValues();
            ContentResolver ctr = getContentResolver();
            values.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            ctr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
        }
    }

    /**
     * Called from onAdClosed, so the next interstitial starts loading each time one is dismissed.
     */
    private void loadInterstitialAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }



    private void showRatingDialog() {
        new a.a.a.a_2(this, "")
                .b("Thank you For Using Our App.")
                .a("Rate Us")
                .a(false)
                .b(2)
                .a((b_2) this)
                .a((d) this)
                .a(0);

    }

    @Override
    public void a(int i) {

    }

    @Override
    public void b(int i) {
        // Builds the store details URL from getPackageName() and opens it with ACTION_VIEW.
        startActivity(new Intent(
                Intent.ACTION_VIEW, Uri
                .parse("https://play.google.com/store/apps/details?id="
                        + getPackageName())));
    }

    /**
     * Runs before onCreate assigns context. This works because the listeners read context only
     * when tapped, after onCreate has returned.
     */
    public void setupViews() {

        this.saveButton = (ImageView) findViewById(R.id.Save);
        this.shareButton = (ImageView) findViewById(R.id.Share);
        this.adBanner = (ImageView) findViewById(R.id.ImgAdsBanner);
        this.backButton = (ImageView) findViewById(R.id.Back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(context,
                        R.anim.image_anim));
                onBackPressed();

            }
        });
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(context,
                        R.anim.image_anim));
                // A new task is created per tap because an AsyncTask can be executed only once.
                // Each tap saves another file under a new random name.
                new SaveImageTask().execute();
            }
        });
        // Each tap inserts a new MediaStore image and shares its content URI, so every share
        // leaves one more image row. If writing fails, the error is printed and nothing is
        // shared.
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(context,
                        R.anim.image_anim));
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.Images.Media.TITLE, "title");
                contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                Uri imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                try {
                    OutputStream outputStream = getContentResolver().openOutputStream(imageUri);
                    SuitConfig.cachedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.close();
                } catch (Exception e) {
                    System.err.println(e.toString());
                    Toast.makeText(getApplicationContext(), "Image not shared", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(Intent.createChooser(intent, "Share Image"));
            }
        });

    }

    /**
     * Both onAdFailedToLoad(int) and onAdLoaded() dismiss the loading dialog from onCreate.
     * onAdClosed() requests another ad through loadInterstitialAd.
     */
    public void initInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interestial_add));
        AdRequest adRequest = new AdRequest.Builder().build();
        this.interstitialAd.loadAd(adRequest);
        this.interstitialAd.setAdListener(new AdListener() {
            public void onAdFailedToLoad(int i) {
                progressDialog.dismiss();
                super.onAdFailedToLoad(i);
            }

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

    public void loadBanner() {
        // Both listener methods return false, so Glide still handles the result itself and sets
        // the loaded image, or its error handling, on adBanner.
        Glide.with(getApplicationContext()).load(SuitConfig.bannerIcon).listener(new RequestListener<String, GlideDrawable>() {
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                return false;
            }
        }).into(this.adBanner);
        // The catch swallows a missing or unparsable SuitConfig.bannerUrl, or the case where no
        // app can open it.
        this.adBanner.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    Uri uri = Uri.parse(SuitConfig.bannerUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
    }

    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    private void loadNativeAd() {

        this.nativeAd = new NativeAd(this, "FACEBOOK_PLACEMENT_ID_SAVE");
        nativeAd.setAdListener(new NativeAdListener()

        {
            @Override
            public void onAdLoaded(Ad ad) {
                // Rendered at HEIGHT_300 into LinearAdsChoice only once loaded. A failed load
                // leaves the container empty because onError does nothing.
                View nativeAdView = NativeAdView.render(WomanSuitSaveActivity.this, nativeAd, NativeAdView.Type.HEIGHT_300);
                LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.LinearAdsChoice);
                nativeAdContainer.addView(nativeAdView);
            }

            @Override
            public void onError(Ad ad, AdError adError) {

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

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_woman_suit_save);
        // Allow file:// URIs to be handed to other apps on API 24+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Must run before loadBanner, which uses the adBanner view that setupViews looks up.
        setupViews();
        this.context = this;

        loadNativeAd();
        initInterstitialAd();

        // Created after initInterstitialAd and dismissed by that listener's onAdFailedToLoad(int) or
        // onAdLoaded().
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Wait while loading...");
        progressDialog.setCancelable(true);
        progressDialog.show();

        loadBanner();

    }

}
