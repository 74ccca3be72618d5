/*
 * Drives the home screen, MainActivity, against the feed host started by Screens.feeds. It checks
 * that the promo grid and the dress icon open their links, that the grid stays hidden while
 * SuitConfig.nativeIcon is null, and that an offline start shows a toast. It also checks that a
 * promo entry without an icon is dropped, and that a picked photo is decoded into
 * SuitConfig.cachedBitmap before the cut screen opens. setUp fills the SuitConfig statics itself,
 * so each test starts from the same values.
 */
package logic.hd.woman.photosuit;

import static logic.hd.woman.photosuit.Screens.assertOpens;
import static logic.hd.woman.photosuit.Screens.tiles;
import static logic.hd.woman.photosuit.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import logic.hd.woman.photosuit.activity.MainActivity;
import logic.hd.woman.photosuit.activity.WomanSuitCutActivity;
import logic.hd.woman.photosuit.adapter.SuitConfig;

/**
 * The shadow swap matters to the photo-pick test, whose 40x30 size checks would otherwise see the
 * blank bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeTest.RealMediaBitmaps.class)
public class HomeTest {

    /** Robolectric's own shadow answers getBitmap with a blank 100x100 bitmap; this one lets the real decoder read the picked stream. */
    @Implements(MediaStore.Images.Media.class)
    public static class RealMediaBitmaps {
    }

    @Before
    public void setUp() {
        Screens.feeds();
        SuitConfig.nativeIcon = "http://ads.example/wallpaper/images/native.png";
        SuitConfig.buttonIcon = "http://ads.example/wallpaper/images/dress.png";
        SuitConfig.buttonUrl = "https://ads.example/apps/dress";
        // Clearing the bitmap means the pick test passes only if the result handler writes a new
        // one.
        SuitConfig.cachedBitmap = null;
    }

    private static MainActivity home() {
        // setup() runs create, start and resume, so the views exist and the feed requests have
        // begun when a test receives the activity.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void promoGridAndDressIconOpenTheirLinks() {
        MainActivity home = home();
        // tiles returns only after four tiles exist and the fourth tile's progress bar is gone,
        // which means its image has loaded.
        RecyclerView grid = tiles(home, R.id.customads, 4);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.native_manactivity).getVisibility());
        // The tile at index 2 is the third promo, so it must open promo3.
        assertOpens(home, grid.getChildAt(2), "https://ads.example/apps/promo3");
        ImageView dress = home.findViewById(R.id.mandressicon);
        // The dress icon loads asynchronously, so the click is checked only after a drawable has
        // arrived.
        waitUntil("the dress icon", () -> dress.getDrawable() != null);
        assertOpens(home, dress, "https://ads.example/apps/dress");
    }

    @Test
    public void gridStaysHiddenUntilTheConfigHasLoaded() {
        SuitConfig.nativeIcon = null;
        MainActivity home = home();
        // Waiting for all four feed items first shows that the grid stays hidden because
        // nativeIcon is null, not because the feed has not yet arrived.
        waitUntil("the promo feed", () -> home.items.size() == 4);
        assertEquals(View.GONE, home.findViewById(R.id.customads).getVisibility());
    }

    @Test
    public void offlineHomeToasts() {
        // A null active network makes the app see itself as offline, and creating the screen must
        // then raise this toast.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        home();
        assertEquals("Please check the internet connectivity", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void malformedPromoElementIsSkipped() throws Exception {
        MainActivity home = home();
        tiles(home, R.id.customads, 4);
        // Of these three elements the second has no icon; the count of 2 shows that the call
        // replaces the four loaded items and skips the bad one without leaving a gap, so u3 moves
        // to index 1.
        home.populateGrid(new JSONArray("[{\"icon\":\"i1\",\"url\":\"u1\"},{\"url\":\"u2\"},{\"icon\":\"i3\",\"url\":\"u3\"}]"));
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.customads)).getAdapter().getItemCount());
        assertEquals("u3", home.items.get(1).getUrl());
    }

    @Test
    public void startPicksAPhotoWhoseBitmapOpensTheCutScreen() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.start).performClick();
        IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        // The pick request must go out as a GET_CONTENT for any image under request code 158.
        assertEquals(158, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // Clearing the recorded starts makes the later getNextStartedActivity calls see only what
        // each result triggers.
        shadowOf(home).clearNextStartedActivities();

        // A cancelled pick must start nothing.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The 40x30 PNG is served for this content URI, so the 40 and 30 checked below prove the
        // bitmap was decoded from the picked stream.
        shadowOf(home.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(40, SuitConfig.cachedBitmap.getWidth());
        assertEquals(30, SuitConfig.cachedBitmap.getHeight());
        assertEquals(WomanSuitCutActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
