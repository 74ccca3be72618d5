/*
 * Shows the gallery's images one per page at a resolution that fits the screen, and lets the user
 * delete or share the current one. onCreate builds every page by decoding
 * WomanSuitGalleryActivity.imageFiles in index order, then opens at the SuitConfig.selectedIndex
 * the gallery set. The scroll callback rebinds the delete and share listeners to the index it
 * reports. Delete and back both start a new gallery, so the folder is listed again. A native
 * banner ad and an interstitial load on creation, while a progress dialog stays open until the
 * interstitial loads or fails.
 */
package logic.hd.woman.photosuit.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import logic.hd.woman.photosuit.R;
import logic.hd.woman.photosuit.adapter.ImagePagerAdapter;
import logic.hd.woman.photosuit.adapter.SuitConfig;
import logic.hd.woman.photosuit.adapter.ThumbnailAdapter;

public class WomanSuitPagerActivity extends AppCompatActivity {
    /**
     * Written by the gallery while it is alive and set back to null in its onDestroy.
     */
    public static GridView gridView;
    ImageView backImage;
    List<ImageView> imageViews;
    String appName;
    ImageView deleteImage;
    Context context;
    /**
     * Shared state: the scroll callback sets it, and the delete listener reads it.
     */
    File currentFile;
    NativeBannerAd nativeAd;
    ImageView shareImage;
    ViewPager viewPager;
    ImageView imageView;
    ProgressDialog progressDialog;
    InterstitialAd interstitialAd;
    private void loadNativeAd() {

        this.nativeAd = new NativeBannerAd(this, "FACEBOOK_PLACEMENT_ID_PAGER");
        nativeAd.setAdListener(new NativeAdListener()

        {
            @Override
            public void onAdLoaded(Ad ad) {
                // Rendered only once the ad loads. Because onError does nothing, a failed ad
                // leaves linlay_native_ad_container empty.
                View nativeAdView = NativeBannerAdView.render(WomanSuitPagerActivity.this, nativeAd, NativeBannerAdView.Type.HEIGHT_120);
                LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.linlay_native_ad_container);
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
    /**
     * Called from the listener's onAdClosed() so that another interstitial is requested.
     */
    private void requestInterstitialAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
    public void initInterstitialAd() {
        // The listener touches progressDialog only when a callback runs, so onCreate must have
        // created the dialog by then. onCreate creates it later in the same method.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interestial_add));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // Both onAdFailedToLoad(int) and onAdLoaded() dismiss the loading dialog opened in onCreate,
        // so it closes whichever of them runs.
        interstitialAd.setAdListener(new AdListener() {
            public void onAdFailedToLoad(int i) {
                progressDialog.dismiss();
                super.onAdFailedToLoad(i);
            }

            public void onAdLoaded() {
                progressDialog.dismiss();
            }

            @Override
            public void onAdClosed() {
                requestInterstitialAd();
                super.onAdClosed();
            }
        });
    }

    /**
     * Starting a new gallery makes it list the folder again, so any deletion shows up there. The
     * interstitial is shown only when isLoaded() reports true.
     */
    public void onBackPressed() {
        Intent intent = new Intent(this, WomanSuitGalleryActivity.class);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        finish();
        super.onBackPressed();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_woman_suit_pager);
        // Allow file:// URIs to be handed to other apps on API 24+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        loadNativeAd();

        initInterstitialAd();

        deleteImage = (ImageView) findViewById(R.id.ImgDelete);
        shareImage = (ImageView) findViewById(R.id.ImgShare);
        backImage = (ImageView) findViewById(R.id.Imgback);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Wait while loading...");
        // Cancelable, so the user can close it without waiting for the interstitial callbacks.
        progressDialog.setCancelable(true);
        progressDialog.show();
        // Kept in a field because the click listeners below use it for animations and the content
        // resolver.
        context = this;
        // Only its getCount() is used here, to decide how many pages to build.
        ThumbnailAdapter thumbnailAdapter = new ThumbnailAdapter(context);
        imageViews = new ArrayList<>();

        // One page per adapter entry. Page i decodes imageFiles[i], halved until it fits the
        // screen, so the adapter count must not exceed the length of imageFiles.
        for (int i = 0; i < thumbnailAdapter.getCount(); i++) {
            imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageViews.add(imageView);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first decode reads only the size into outWidth and outHeight and allocates no
            // pixels.
            options.inJustDecodeBounds = true;
            options.inSampleSize = 1;
            BitmapFactory.decodeFile(WomanSuitGalleryActivity.imageFiles[i].toString(), options);
            // For example, a 4000x3000 image on a 1080x1920 screen tries 1 (4000 too wide), then 2
            // (2000 too wide), then 4 (1000x750 fits). The image is then decoded at about
            // 1000x750. Integer division is used, so a side fits once its quotient is at most the
            // screen size.
            while (options.outWidth / options.inSampleSize > getResources().getDisplayMetrics().widthPixels
                    || options.outHeight / options.inSampleSize > getResources().getDisplayMetrics().heightPixels) {
                options.inSampleSize *= 2;
            }
            // Must be cleared; otherwise the second decode again returns only bounds and no
            // bitmap.
            options.inJustDecodeBounds = false;
            imageView.setImageBitmap(BitmapFactory.decodeFile(WomanSuitGalleryActivity.imageFiles[i].toString(),
                    options));
            appName = getResources().getString(R.string.app_name);
            // Installed again on every pass, each time as an equivalent listener that animates the
            // back icon and goes back. With zero pages it is never set.
            backImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    view.startAnimation(AnimationUtils.loadAnimation(context,
                            R.anim.image_anim));
                    onBackPressed();
                }
            });
        }
        // One ImageView per page, in the same order as imageFiles.
        viewPager.setAdapter(new ImagePagerAdapter(imageViews));
        // The index refers to the gallery's listing, which imageFiles still holds.
        viewPager.setCurrentItem(SuitConfig.selectedIndex);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
            }

            // selectedPage is the position the ViewPager reports as the first visible page.
            // Mid-swipe it can therefore still be the page being left, and the buttons act on that
            // index.
            public void onPageScrolled(final int selectedPage, float offset, int offsetPixels) {
                currentFile = new File(WomanSuitGalleryActivity.imageFiles[selectedPage].toString());
                deleteImage.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        view.startAnimation(AnimationUtils.loadAnimation(context,
                                R.anim.image_anim));
                        // The file is removed first, then its MediaStore row is deleted by
                        // matching the _data column to its path. A new gallery is then started so
                        // the list is read again.
                        if (currentFile.exists()) {
                            currentFile.delete();
                            context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    "_data=?", new String[]{currentFile.getPath()});
                            startActivity(new Intent(WomanSuitPagerActivity.this, WomanSuitGalleryActivity.class));
                            finish();
                            return;
                        }
                        // Reached only when the file no longer exists.
                        Toast.makeText(getApplicationContext(), "file not Deleted ", Toast.LENGTH_LONG).show();
                    }
                });
                shareImage.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        view.startAnimation(AnimationUtils.loadAnimation(context,
                                R.anim.image_anim));
                        String appName = getResources().getString(R.string.app_name);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
                        Uri uri = Uri.fromFile(new File(WomanSuitGalleryActivity.imageFiles[selectedPage].toString()));
                        intent.setType("image/jpg");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(Intent.createChooser(intent, "Share Image"));
                    }
                });
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
    }

}
