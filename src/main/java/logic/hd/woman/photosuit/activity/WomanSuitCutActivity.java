/*
 * Lets the user trace an outline over a picture and cut it out, then stores the result in
 * SuitConfig.cachedBitmap and opens WomanSuitActivity. onCreate reads the picture from that same
 * field, rescales it toward the screen size, sizes the container to match and adds a
 * WomanSuitCutAdapter view for tracing. The traced points live in the static
 * WomanSuitCutAdapter.points, which applyCutMask turns into a blurred mask over the picture.
 * captureLayout then renders rotateLayout after a one-second delay. Rotate and reset both rebuild
 * the tracing view over the current picture.
 */
package logic.hd.woman.photosuit.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import logic.hd.woman.photosuit.R;
import logic.hd.woman.photosuit.adapter.SuitConfig;
import logic.hd.woman.photosuit.adapter.WomanSuitCutAdapter;

public class WomanSuitCutActivity extends AppCompatActivity {
    /**
     * Static, so it is shared by every instance. Each rotation replaces it with a rotated copy,
     * and the cut and reset steps read whatever it holds at that moment.
     */
    static Bitmap sourceBitmap;
    ImageView overImage,showButton,backButton,resetButton,nextButton,rotateButton;
    RelativeLayout cutLayout,rotateLayout,cutContainer;
    int bitmapWidth,bitmapHeight,screenHeight,screenWidth;
    ProgressDialog progressDialog,loadingDialog;
    Context context;
    InterstitialAd interstitialAd;
    int rotation = 0;
    WomanSuitCutAdapter cutAdapter;

    /**
     * Rotates about the origin. createBitmap with the matrix sizes the result to the rotated
     * bounds, so a 90-degree turn swaps width and height (1062×795 becomes 795×1062). The last
     * argument turns on filtering while resampling.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private void requestAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * With keepInside true the image is kept only inside the traced outline (SRC_IN); with false,
     * only outside it (SRC_OUT). The result is screen-sized and the image is drawn from the
     * top-left corner.
     */
    public void applyCutMask(boolean keepInside) {
        // Needs at least one traced point, because get(0) throws on an empty list; applyCut
        // returns early in that case. The picture is drawn at 0,0, so the points are taken in this
        // bitmap's coordinates from its top-left corner.
        final Bitmap resultBitmap = Bitmap.createBitmap(screenWidth,screenHeight,sourceBitmap.getConfig());
        Paint paint = new Paint();
        paint.setMaskFilter(new BlurMaskFilter(50, BlurMaskFilter.Blur.NORMAL));
        paint.setAntiAlias(true);
        Canvas canvas = new Canvas(resultBitmap);
        Path path = new Path();
        path.moveTo(WomanSuitCutAdapter.points.get(0).x,WomanSuitCutAdapter.points.get(0).y);
        // Starts at index 0, so the first lineTo repeats the start point. The path is never closed
        // explicitly, but a filled draw closes it implicitly.
        for (int i = 0; i < WomanSuitCutAdapter.points.size(); i++) {
            path.lineTo(WomanSuitCutAdapter.points.get(i).x,WomanSuitCutAdapter.points.get(i).y);
        }
        // The outline is drawn first with no transfer mode, because the mode set below compares
        // the picture against the alpha already on the canvas. The blur gives that alpha a soft
        // edge.
        canvas.drawPath(path, paint);
        if (keepInside) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);
        overImage.setImageBitmap(resultBitmap);
    }
    
    public void initViews() {
        cutContainer = findViewById(R.id.LinLayCut);
        resetButton = findViewById(R.id.ImgReset);
        nextButton = findViewById(R.id.ImgNext);
        cutLayout = findViewById(R.id.RelLayCut);
        backButton = findViewById(R.id.ImgCutBack);
        showButton = findViewById(R.id.ImgShow);
        overImage = findViewById(R.id.ImgOver);
        rotateButton = findViewById(R.id.ImgRotate);
        rotateLayout = findViewById(R.id.RelativeRotateImgLay);
        // Hidden until applyCut shows it. captureLayout renders this layout.
        rotateLayout.setVisibility(View.INVISIBLE);
        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.image_anim);
                v.startAnimation(animation);
                // Cycles through 90, 180, 270 and back to 0.
                rotation = rotation + 90 ;
                if (rotation == 360){
                    rotation = 0;
                }
                // Each turn rotates the already-rotated bitmap, so four turns resample the picture
                // four times.
                sourceBitmap = rotateBitmap(sourceBitmap, 90);
                // Drops any earlier cut result, which was made for the old orientation.
                overImage.setImageBitmap(null);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cutContainer.getLayoutParams();
                // The container takes the rotated bitmap's size so the new tracing view, which
                // replaces the old one, matches its swapped width and height.
                params.height = sourceBitmap.getHeight();
                params.width = sourceBitmap.getWidth();
                cutContainer.setLayoutParams(params);
                cutContainer.removeView(cutAdapter);
                cutAdapter = new WomanSuitCutAdapter(WomanSuitCutActivity.this, sourceBitmap);
                cutContainer.addView(cutAdapter);
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.image_anim);
                v.startAnimation(animation);
                resetCut();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the cut layout; the activity stays open.
                cutLayout.setVisibility(View.INVISIBLE);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.image_anim);
                v.startAnimation(animation);
                applyCut();
            }
        });
    }

    /**
     * Clears the shown result, resizes the container to the current sourceBitmap, then swaps in a
     * new tracing view over it. onCreate also ends with this call.
     */
    public void resetCut() {
        overImage.setImageBitmap(null);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cutContainer.getLayoutParams();
        params.height = sourceBitmap.getHeight();
        params.width = sourceBitmap.getWidth();
        cutContainer.setLayoutParams(params);
        cutContainer.removeView(cutAdapter);
        cutAdapter = new WomanSuitCutAdapter(WomanSuitCutActivity.this, sourceBitmap);
        cutContainer.addView(cutAdapter);
    }
    
    public void applyCut() {
        // Made visible before the point check, so even an empty tracing leaves the layout shown.
        rotateLayout.setVisibility(View.VISIBLE);
        if (WomanSuitCutAdapter.points.size() == 0)
        {
            return;
        }
        // Whether the inside or the outside is kept comes from WomanSuitCutAdapter.isSourceIn().
        applyCutMask(WomanSuitCutAdapter.isSourceIn());
        saveAndReturn();
    }

    public void saveAndReturn() {
        progressDialog = ProgressDialog.show(this, "Please Wait", "Image is saving");
        // The Handler is created on the main thread and posts there. The one-second delay lets the
        // new result image and the newly visible rotateLayout be laid out before captureLayout
        // reads the measured size.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Overwrites the same static field onCreate read from. Catching Throwable also
                    // covers an OutOfMemoryError; in that case the field keeps its previous bitmap
                    // and WomanSuitActivity still opens.
                    SuitConfig.cachedBitmap = captureLayout();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(WomanSuitCutActivity.this, WomanSuitActivity.class);
                startActivity(intent);
                overImage.setImageBitmap(null);
                progressDialog.dismiss();
                try {
                    // Shown after the next activity is started. Any exception from the ad is
                    // swallowed so that finish() still runs.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                } catch (Exception e2) {
                }
                finish();
            }
        }, 1000);
    }

    /**
     * The size comes from the last measure pass. A zero width or height makes createBitmap throw
     * IllegalArgumentException, which is caught here, and null is returned. The background is
     * cleared first so only the child views are drawn into the bitmap.
     */
    public Bitmap captureLayout() {
        Bitmap returnedBitmap = null;
        try {
            rotateLayout.setBackgroundColor(Color.TRANSPARENT);
            returnedBitmap = Bitmap.createBitmap(rotateLayout.getMeasuredWidth(), rotateLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            rotateLayout.draw(canvas);
            return returnedBitmap;
        } catch (Exception e) {
            return returnedBitmap;
        }
    }

    /**
     * Same ad setup as the category screen. The listener dismisses loadingDialog, which onCreate
     * creates just after this call.
     */
    public void initInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interestial_add));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                loadingDialog.dismiss();
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                loadingDialog.dismiss();
            }

            @Override
            public void onAdClosed() {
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
        setContentView(R.layout.activity_woman_suit_cut);
        initViews();
        context = this;
        initInterstitialAd();
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("Loading");
        loadingDialog.setMessage("Wait while loading...");
        loadingDialog.setCancelable(true);
        loadingDialog.show();
        // Precondition: SuitConfig.cachedBitmap must hold a bitmap before this activity starts,
        // because the next line reads its size.
        sourceBitmap = SuitConfig.cachedBitmap;
        bitmapWidth = sourceBitmap.getWidth();
        bitmapHeight = sourceBitmap.getHeight();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // The targets are the screen width minus one dp and the screen height minus 60 dp, with
        // the density truncated to an int. For example, 1080×1920 px at density 3 gives 1077×1740.
        int screenWidth2 = screenWidth - (int) getResources().getDisplayMetrics().density;
        int screenHeight2 = screenHeight - (int) (getResources().getDisplayMetrics().density * 60.0f);
        // scale the bitmap in steps until it fits the available screen area
        if (bitmapWidth >= screenWidth2 || bitmapHeight >= screenHeight2) {
            // Each step shrinks both sides by 10% with truncation. With targets of 1077×1740, a
            // 2000×1500 picture goes to 1800×1350, 1620×1215, 1458×1093, 1312×983, 1180×884 and
            // 1062×795, then stops. A side exactly at its target enters this branch but skips the
            // loop.
            while (bitmapWidth > screenWidth2 || bitmapHeight > screenHeight2) {
                bitmapWidth = (int) (((double) bitmapWidth) * 0.9d);
                bitmapHeight = (int) (((double) bitmapHeight) * 0.9d);
            }
        } else {
            // Grows while the width is more than 20 px under its target and the height is under
            // its own target. The step that crosses the bound is kept. With targets of 1077×1740,
            // a 400×300 picture ends at 1135×849 after eleven steps.
            while (bitmapWidth < screenWidth2 - 20 && bitmapHeight < screenHeight2) {
                // At least one pixel a step, since 1.1 truncates to no growth below 10 px.
                bitmapWidth = Math.max(bitmapWidth + 1, (int) (((double) bitmapWidth) * 1.1d));
                bitmapHeight = Math.max(bitmapHeight + 1, (int) (((double) bitmapHeight) * 1.1d));
            }
        }
        // The scaled copy replaces sourceBitmap. All later cuts, rotations and container sizes use
        // this size, not the original one.
        sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, bitmapWidth, bitmapHeight, true);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cutContainer.getLayoutParams();
        params.height = sourceBitmap.getHeight();
        params.width = sourceBitmap.getWidth();
        cutContainer.setLayoutParams(params);
        cutAdapter = new WomanSuitCutAdapter(WomanSuitCutActivity.this, sourceBitmap);
        cutContainer.addView(cutAdapter);
        resetCut();
    }
}
