/*
 * Exercises the save screen, WomanSuitSaveActivity, with a 120x160 red SuitConfig.cachedBitmap.
 * Save writes a JPEG under WomanPhotoSuit on external storage, records its path through the
 * content resolver, toasts, and shows a rating dialog whose stars decide whether the Play Store
 * page opens. A file blocking that folder gives an "Image not saved" toast instead. Share sends
 * the image in a chooser, and the banner opens SuitConfig.bannerUrl. saveAndRate drives the
 * save-then-rate sequence.
 */
package logic.hd.woman.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;

import logic.hd.woman.photosuit.activity.WomanSuitSaveActivity;
import logic.hd.woman.photosuit.adapter.SuitConfig;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {
    private WomanSuitSaveActivity save;

    @Before
    public void setUp() {
        Screens.feeds();
        SuitConfig.bannerIcon = "http://ads.example/wallpaper/images/banner.png";
        SuitConfig.bannerUrl = "https://ads.example/apps/banner";
        SuitConfig.cachedBitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        // A solid red fill lets the test check one pixel after lossy JPEG compression.
        SuitConfig.cachedBitmap.eraseColor(Color.RED);
        // The activity is built after the statics are set, so its onCreate sees them.
        save = Robolectric.buildActivity(WomanSuitSaveActivity.class).setup().get();
    }

    @Test
    public void saveWritesJpegAndHighRatingOpensStore() {
        AlertDialog rating = saveAndRate(3);
        File[] files = new File(Environment.getExternalStorageDirectory(), "WomanPhotoSuit").listFiles();
        assertEquals(1, files.length);
        // Exactly one file, named Image- followed by digits and .jpg.
        assertTrue(files[0].getName().matches("Image-\\d+\\.jpg"));
        Bitmap written = BitmapFactory.decodeFile(files[0].getPath());
        assertEquals(120, written.getWidth());
        int pixel = written.getPixel(60, 80);
        // JPEG is lossy, so the centre pixel only needs red above 240 and green below 16.
        assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16);
        ContentValues row = shadowOf(save.getContentResolver()).getInsertStatements().get(0).getContentValues();
        // The first insert must store the written file's absolute path in the _data column.
        assertEquals(files[0].getAbsolutePath(), row.getAsString("_data"));
        assertFalse(rating.isShowing());
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=logic.hd.woman.photosuit"), store.getData());
    }

    @Test
    public void saveThatCannotWriteSaysSoAndAsksNoRating() throws Exception {
        File blocked = new File(Environment.getExternalStorageDirectory(), "WomanPhotoSuit");
        blocked.getParentFile().mkdirs();
        // A plain file at the folder's path keeps the folder from being created, so the write
        // fails; createNewFile returning true confirms nothing was there before.
        assertTrue(blocked.createNewFile());
        save.findViewById(R.id.Save).performClick();
        Screens.waitUntil("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void ratingAtTheBoundOpensNothing() {
        // Two stars must open nothing, while the three stars in the first test open the store.
        saveAndRate(2);
        assertNull(nextStarted());
    }

    @Test
    public void shareSendsTheImageAndBannerOpensTheConfigLink() {
        Uri row = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // The share's image row is expected at id 1 of the external images URI; registering an
        // output stream there captures the bytes the activity writes, which are decoded below to
        // check the 120-pixel width.
        shadowOf(save.getContentResolver()).registerOutputStream(row, written);
        save.findViewById(R.id.Share).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(row, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(120, BitmapFactory.decodeByteArray(written.toByteArray(), 0, written.size()).getWidth());

        ImageView banner = save.findViewById(R.id.ImgAdsBanner);
        // The banner image loads through Glide, so the click waits until it is shown.
        Screens.waitUntil("the banner", () -> banner.getDrawable() instanceof GlideDrawable);
        banner.performClick();
        assertEquals(Uri.parse(SuitConfig.bannerUrl), nextStarted().getData());
    }

    private AlertDialog saveAndRate(int stars) {
        save.findViewById(R.id.Save).performClick();
        // The save may finish after the click returns, so the helper polls for the success toast
        // before it reads the latest dialog.
        Screens.waitUntil("the saved toast", () -> "Save SeccussFully".equals(ShadowToast.getTextOfLatestToast()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ratingBar(dialog.getWindow().getDecorView()).setRating(stars);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the positive-button click before the caller checks the
        // dialog and the started intents.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * Depth-first search through the view tree; returns the first RatingBar found, or null if
     * there is none.
     */
    private static RatingBar ratingBar(View view) {
        if (view instanceof RatingBar) return (RatingBar) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RatingBar bar = ratingBar(((ViewGroup) view).getChildAt(i));
                if (bar != null) return bar;
            }
        }
        return null;
    }

    private Intent nextStarted() {
        // Removes and returns the oldest started intent, or null when none is left, so successive
        // calls see successive starts.
        return shadowOf(save).getNextStartedActivity();
    }
}
