/*
 * Robolectric tests for the saved-photo gallery and its full-screen pager. JPEGs written to the
 * WomanPhotoSuit folder on external storage appear in the gallery grid. Tapping one records its
 * index in SuitConfig.selectedIndex and opens the pager at that index. The pager shares or deletes
 * the shown file, returns to the gallery, and decodes large photos down to fit. ThumbnailAdapter's
 * list handling and the empty case are checked too.
 */
package logic.hd.woman.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import logic.hd.woman.photosuit.activity.WomanSuitGalleryActivity;
import logic.hd.woman.photosuit.activity.WomanSuitPagerActivity;
import logic.hd.woman.photosuit.adapter.SuitConfig;
import logic.hd.woman.photosuit.adapter.ThumbnailAdapter;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private final File folder = new File(Environment.getExternalStorageDirectory(), "WomanPhotoSuit");

    @Before
    public void setUp() {
        // selectedIndex is static, so it is reset to keep one test's tap from setting another
        // test's start page.
        SuitConfig.selectedIndex = 0;
    }

    @Test
    public void galleryTapOpensPagerWhoseShownPageIsSharedAndDeleted() throws IOException {
        saveImages(3);
        WomanSuitGalleryActivity gallery = Robolectric.buildActivity(WomanSuitGalleryActivity.class).setup().get();
        GridView grid = gallery.findViewById(R.id.GridView);
        assertEquals(3, grid.getChildCount());
        String[] paths = new String[3];
        // Records the paths in adapter order, so paths[2] names the file on the page the swipe
        // reaches.
        for (int i = 0; i < 3; i++) paths[i] = (String) grid.getAdapter().getItem(i);
        // Tapping the second tile sets selectedIndex to 1, finishes the gallery and yields the
        // intent that opens the pager.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(1, SuitConfig.selectedIndex);
        assertTrue(gallery.isFinishing());
        Intent open = shadowOf(gallery).getNextStartedActivity();

        WomanSuitPagerActivity pager = Robolectric.buildActivity(WomanSuitPagerActivity.class, open).setup().get();
        ViewPager pages = pager.findViewById(R.id.viewpager);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        // Remembers page 1's scroll offset, so arrival at page 2 shows as exactly one page width
        // further.
        int shown = pages.getScrollX();
        swipeLeft(pages);
        View window = pager.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // View.draw runs the pager's computeScroll, so each poll advances the clock by one 16 ms
        // frame and draws the window, which moves the settle animation forward until the scroll
        // reaches the next page.
        Screens.waitUntil("the swipe", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(frame);
            return pages.getScrollX() == shown + pages.getWidth();
        });
        assertEquals(2, pages.getCurrentItem());

        pager.findViewById(R.id.ImgShare).performClick();
        // The share button starts an intent that wraps ACTION_SEND in EXTRA_INTENT, streaming the
        // file of the page now shown, paths[2].
        Intent send = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(new File(paths[2])), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Delete removes only the shown file and issues one MediaStore delete whose first
        // selection argument is that path. It then finishes the pager and starts the gallery,
        // which lists two photos.
        pager.findViewById(R.id.ImgDelete).performClick();
        assertFalse(new File(paths[2]).exists());
        assertTrue(new File(paths[1]).exists());
        ShadowContentResolver.DeleteStatement row = shadowOf(pager.getContentResolver()).getDeleteStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        assertEquals(paths[2], row.getSelectionArgs()[0]);
        assertTrue(pager.isFinishing());
        Intent refreshed = shadowOf(pager).getNextStartedActivity();
        assertEquals(WomanSuitGalleryActivity.class.getName(), refreshed.getComponent().getClassName());
        Activity again = Robolectric.buildActivity(WomanSuitGalleryActivity.class, refreshed).setup().get();
        assertEquals(2, ((GridView) again.findViewById(R.id.GridView)).getAdapter().getCount());
    }

    @Test
    public void pagerBackReturnsToGallery() throws IOException {
        saveImages(1);
        Robolectric.buildActivity(WomanSuitGalleryActivity.class).setup();
        // A gallery is set up first to list the single saved file, and the pager here is built
        // without an intent.
        WomanSuitPagerActivity pager = Robolectric.buildActivity(WomanSuitPagerActivity.class).setup().get();
        pager.findViewById(R.id.Imgback).performClick();
        assertTrue(pager.isFinishing());
        assertEquals(WomanSuitGalleryActivity.class.getName(),
                shadowOf(pager).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pagerDecodesALargePhotoToFitTheScreen() throws IOException {
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "Image-1.jpg"))) {
            Bitmap.createBitmap(1000, 1400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Robolectric.buildActivity(WomanSuitGalleryActivity.class).setup();
        WomanSuitPagerActivity pager = Robolectric.buildActivity(WomanSuitPagerActivity.class).setup().get();
        ImageView page = (ImageView) ((ViewPager) pager.findViewById(R.id.viewpager)).getChildAt(0);
        Bitmap shown = ((BitmapDrawable) page.getDrawable()).getBitmap();
        // The 1000x1400 photo is shown at 250x350, a quarter of each side; halving alone, to
        // 500x700, would still exceed the 320x470 screen.
        assertEquals("250x350", shown.getWidth() + "x" + shown.getHeight());
    }

    @Test
    public void thumbnailAdaptersEachShowTheirOwnList() throws IOException {
        saveImages(2);
        String[] paths = {new File(folder, "Image-0.jpg").getPath(), new File(folder, "Image-1.jpg").getPath()};
        Context context = RuntimeEnvironment.getApplication();
        // Each adapter keeps its own list: creating a second one with one path leaves the first at
        // two entries.
        ThumbnailAdapter first = new ThumbnailAdapter(context, new ArrayList<>(Arrays.asList(paths)));
        new ThumbnailAdapter(context, new ArrayList<>(Arrays.asList(paths[1])));
        assertEquals(2, first.getCount());
        // An adapter built without a list reports one entry, the size of the list passed last, and
        // builds a view for position 0.
        ThumbnailAdapter latest = new ThumbnailAdapter(context);
        assertEquals(1, latest.getCount());
        assertNotNull(latest.getView(0, null, new GridView(context)));
    }

    @Test
    public void galleryWithoutSaveFolderIsEmpty() {
        // Nothing is saved in this test, and the gallery shows no entries and no tiles.
        WomanSuitGalleryActivity gallery = Robolectric.buildActivity(WomanSuitGalleryActivity.class).setup().get();
        GridView grid = gallery.findViewById(R.id.GridView);
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(0, grid.getChildCount());
    }

    private void saveImages(int count) throws IOException {
        folder.mkdirs();
        for (int i = 0; i < count; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, "Image-" + i + ".jpg"))) {
                Bitmap image = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
                // Each image gets a solid fill that steps with its index, so the saved files
                // differ.
                image.eraseColor(0xff3060c0 + i * 0x300000);
                image.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
    }

    private static void swipeLeft(ViewPager pages) {
        long t = SystemClock.uptimeMillis();
        // Starts at 90% of the width and moves left in eight steps of a tenth of that start,
        // lifting at a fifth of it after 180 ms.
        float y = pages.getHeight() / 2f, from = pages.getWidth() * 0.9f;
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 8; i++) {
            pages.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, from - i * from / 10, y, 0));
        }
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 180, MotionEvent.ACTION_UP, from * 0.2f, y, 0));
    }
}
