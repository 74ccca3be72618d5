/*
 * Shows the images saved in the app's folder on external storage as a thumbnail grid and opens the
 * full-screen pager on the tapped one. onCreate fills imagePaths and the static imageFiles from
 * the same directory listing, so grid position i and imageFiles[i] name the same file. The pager
 * relies on that: it reads the tapped position from SuitConfig.selectedIndex and the files from
 * imageFiles. The grid is also published to WomanSuitPagerActivity.gridView and withdrawn in
 * onDestroy, and a native banner ad is loaded into the layout's ad container.
 */
package logic.hd.woman.photosuit.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

import java.io.File;
import java.util.ArrayList;

import logic.hd.woman.photosuit.R;
import logic.hd.woman.photosuit.adapter.SuitConfig;
import logic.hd.woman.photosuit.adapter.ThumbnailAdapter;

public class WomanSuitGalleryActivity extends AppCompatActivity {
    /**
     * Static so that WomanSuitPagerActivity can read this listing by index. loadImages assigns it
     * only when the folder exists; otherwise it keeps whatever it held before.
     */
    static File[] imageFiles;
    String appName;
    ArrayList<String> imagePaths = new ArrayList<>();
    ImageView backImage;
    DisplayImageOptions displayOptions;
    GridView gridView;

    /**
     * LIFO processing serves the most recently requested thumbnails first. Three threads decode,
     * only one size per image is kept in memory, and disk cache files are named by an MD5 hash.
     */
    public static void initImageLoader(Context context) {
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context).threadPoolSize(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build());
    }

    NativeBannerAd nativeAd;

    private void loadNativeAd() {

        this.nativeAd = new NativeBannerAd(this, "FACEBOOK_PLACEMENT_ID_GALLERY");
        nativeAd.setAdListener(new NativeAdListener()

        {
            @Override
            public void onAdLoaded(Ad ad) {
                // Rendered only after the ad loads. onError and the other callbacks do nothing, so
                // a failed ad leaves the container empty.
                View nativeAdView = NativeBannerAdView.render(WomanSuitGalleryActivity.this, nativeAd, NativeBannerAdView.Type.HEIGHT_120);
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
     * Lists the folder named by R.string.save_name under the external storage root. The loop keeps
     * the listFiles order, so imagePaths[i] matches imageFiles[i]. If the path is not a directory,
     * nothing is added and the grid stays empty.
     */
    public void loadImages() {
        File file = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.save_name));
        if (file.isDirectory()) {
            imageFiles = file.listFiles();
            for (File imageFile : imageFiles) {
                imagePaths.add(imageFile.getAbsolutePath());
            }
        }
    }

    public void onBackPressed() {
        finish();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_woman_suit_gallery);
        gridView = (GridView) findViewById(R.id.GridView);
        backImage = (ImageView) findViewById(R.id.BackImgView);
        // Runs before the adapter is built, so the adapter receives the filled list.
        loadImages();
        loadNativeAd();
        appName = getResources().getString(R.string.app_name);
        initImageLoader(getApplicationContext());
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(0).showImageForEmptyUri(Color.GREEN).showImageOnFail(Color.BLACK).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        gridView.setAdapter(new ThumbnailAdapter(this, imagePaths));
        // onDestroy clears this only if it still points at this grid, so a newer gallery's grid is
        // kept.
        WomanSuitPagerActivity.gridView = gridView;
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                Intent intent = new Intent(WomanSuitGalleryActivity.this.getApplicationContext(), WomanSuitPagerActivity.class);
                // The pager opens at this index. For example, tapping the third thumbnail stores
                // 2, and the pager's setCurrentItem(2) shows imageFiles[2].
                SuitConfig.selectedIndex = i;
                WomanSuitGalleryActivity.this.startActivity(intent);
                // Finishing keeps the gallery from staying beneath the pager. The pager's back
                // handler starts a fresh gallery, which lists the folder again.
                WomanSuitGalleryActivity.this.finish();
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WomanSuitGalleryActivity.this.onBackPressed();
            }
        });
    }

    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        //let the finished gallery's grid go
        if (WomanSuitPagerActivity.gridView == gridView) {
            WomanSuitPagerActivity.gridView = null;
        }
        super.onDestroy();
    }

}
