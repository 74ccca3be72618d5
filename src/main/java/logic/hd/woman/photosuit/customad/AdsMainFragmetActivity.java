/*
 * Full-screen activity with two tabs, "Trending" and "Most Popular", over a ViewPager backed by
 * TabPagerAdapter. Listeners keep the tab strip and the pager in step both ways. The back key and
 * the back icon both open an exit dialog that embeds a native ad rendered from the NativeAd
 * created in loadAds during onCreate. One dialog button sends the task to the background and
 * finishes; the other starts MainActivity and finishes this activity.
 */
package logic.hd.woman.photosuit.customad;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;

import logic.hd.woman.photosuit.R;
import logic.hd.woman.photosuit.activity.MainActivity;

public class AdsMainFragmetActivity extends AppCompatActivity {

    /**
     * Assigned in loadAds during onCreate and read by showExitDialog each time the dialog opens.
     */
    private NativeAd nativeAd;

    // loads the native ad that is shown inside the exit dialog
    private void loadAds() {
        nativeAd = new NativeAd(this,"YOUR_PLACEMENT_ID");
        // Every callback in this listener is empty, so load success and errors trigger nothing
        // here. The dialog renders the ad in whatever state it is in.
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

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

            @Override
            public void onError(Ad ad, AdError adError) {

            }
        });

        // The request is issued here, and its outcome is reported only through the listener above.
        nativeAd.loadAd();
    }
    public void showExitDialog() {
        // A new layout is inflated on each call, so each dialog gets its own empty ad container.
        View promptView = getLayoutInflater().inflate(R.layout.exit_dilog, null);
        LinearLayout yesexit=(LinearLayout)promptView.findViewById(R.id.LinLayExit);
        LinearLayout notnowexit=(LinearLayout)promptView.findViewById(R.id.LinLayNotNow);
        // Any exception from rendering the ad or adding it is swallowed, so the dialog still
        // appears, just without the ad.
        try {
            if(nativeAd != null){

                View view = NativeAdView.render(this, nativeAd, NativeAdView.Type.HEIGHT_400);

                LinearLayout adContainer = (LinearLayout) promptView.findViewById(R.id.native_diologmainactivity);

                adContainer.addView(view);

            }
        }catch (Exception e){}

        // setup a dialog window
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setView(promptView);

        // A cancelable dialog can be dismissed with back or an outside tap, which leaves the user
        // on this screen.
        alertDialogBuilder.setCancelable(true);

        // create an alert dialog
        final AlertDialog dialog = alertDialogBuilder.create();

        // The transparent window background shows only the inflated layout's own look instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();


        // The dialog is final so both click handlers can dismiss it before leaving.
        yesexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Moves the whole task to the background even when this activity is not its root,
                // then finish removes this activity.
                AdsMainFragmetActivity.this.moveTaskToBack(true);
                finish();
            }
        });
        notnowexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Starts MainActivity rather than only closing, so "not now" leads back to the
                // main screen.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }
    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the activity directly; only the dialog buttons
        // leave it.
        showExitDialog();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before setContentView, so the first layout already fills the
        // screen.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ads_main_fragmet);

        // nativeAd is non-null from here on, so the exit dialog always tries to render it, even if
        // loading has not finished.
        loadAds();

        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        ImageView ivBack=(ImageView)findViewById(R.id.ivBackview);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through onBackPressed, so the icon shows the same exit dialog as the back
                // key.
                onBackPressed();
            }
        });
        tabLayout.addTab(tabLayout.newTab().setText("Trending"));
        tabLayout.addTab(tabLayout.newTab().setText("Most Popular"));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#EDE611"));
        tabLayout.setTabTextColors(Color.parseColor("#727272"), Color.parseColor("#000000"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);


       final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // Receives the tab count, 2 after the two addTab calls above.
        final TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swiping the pager updates the selected tab; the tab listener below handles the opposite
        // direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
