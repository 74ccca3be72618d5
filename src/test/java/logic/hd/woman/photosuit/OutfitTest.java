/*
 * Covers choosing an outfit. From the editor, WomanSuitActivity, the outfit button starts
 * WomanSuitCategaryActivity for a result; a tapped tile puts its image URL in
 * SuitConfig.selectedUrl and finishes with RESULT_OK. The editor then shows a progress dialog
 * while Glide loads that URL and closes it on success or failure. Each tab of the category screen
 * loads its own feed and advances SuitConfig.interstitialCounter, and offline starts and tab taps
 * toast instead. The choice passes between the activities through SuitConfig statics, so setUp
 * resets them and supplies a 200x300 bitmap in place of a picked photo.
 */
package logic.hd.woman.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import logic.hd.woman.photosuit.activity.WomanSuitActivity;
import logic.hd.woman.photosuit.activity.WomanSuitCategaryActivity;
import logic.hd.woman.photosuit.adapter.SuitConfig;

@RunWith(RobolectricTestRunner.class)
public class OutfitTest {
    /**
     * Every expected image URL is this base plus the feed name, a 1-based index and ".png".
     */
    private static final String IMAGES = "http://suits.example/hdwallpaper/womancouplesuit/images/";

    @Before
    public void setUp() {
        Screens.feeds();
        // The counter starts at 1, so after the tab at index t is clicked it must equal t + 2.
        SuitConfig.interstitialCounter = 1;
        SuitConfig.selectedUrl = null;
        SuitConfig.cachedBitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void outfitTapDressesTheCutOut() {
        WomanSuitActivity editor = Robolectric.buildActivity(WomanSuitActivity.class).setup().get();
        editor.findViewById(R.id.ImgOutfit).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(WomanSuitCategaryActivity.class.getName(), pick.getComponent().getClassName());
        WomanSuitCategaryActivity outfits = Robolectric.buildActivity(WomanSuitCategaryActivity.class, pick).setup().get();
        RecyclerView grid = outfits.findViewById(R.id.recyclerview);
        // The first tab's grid shows four tiles.
        Screens.waitUntil("the outfit grid", () -> grid.getChildCount() == 4);
        tap(grid, 1);
        // Position 1 is the second tile, hence the 1-based file number 2.
        assertEquals(IMAGES + "kurta2.png", SuitConfig.selectedUrl);
        assertTrue(outfits.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(outfits).getResultCode());

        // The result carries no data; the editor must take the URL from SuitConfig.selectedUrl.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, null);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        ImageView outfit = editor.findViewById(R.id.ImgOutfitBackground);
        // The progress dialog may close only once Glide has set the outfit image.
        Screens.waitUntil("the outfit image", () -> outfit.getDrawable() instanceof GlideDrawable);
        assertFalse(progress.isShowing());
    }

    @Test
    public void outfitThatFailsToLoadClosesTheProgress() {
        WomanSuitActivity editor = Robolectric.buildActivity(WomanSuitActivity.class).setup().get();
        editor.findViewById(R.id.ImgOutfit).performClick();
        // This file name is set between the click and the result, so the editor loads an image
        // outside the outfit feeds; the load fails and the dialog must still be dismissed.
        SuitConfig.selectedUrl = IMAGES + "missing.png";
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        Screens.waitUntil("the failed load", () -> !progress.isShowing());
    }

    @Test
    public void eachTabListsItsOwnOutfitsAndAdvancesTheCounter() {
        WomanSuitCategaryActivity outfits = Robolectric.buildActivity(WomanSuitCategaryActivity.class).setup().get();
        RecyclerView grid = outfits.findViewById(R.id.recyclerview);
        // Waiting for the first adapter makes before a real adapter on the first loop pass.
        Screens.waitUntil("the first tab", () -> grid.getAdapter() != null);
        // Tabs, feed names and tile counts are paired by index.
        int[] tabs = {R.id.linlayblezer, R.id.linlaytshirt, R.id.linlayindowestern, R.id.linlaykurta, R.id.linlaysuit};
        String[] feeds = {"saree", "traditional", "wedding", "other", "kurta"};
        int[] sizes = {4, 3, 4, 3, 4};
        for (int t = 0; t < tabs.length; t++) {
            RecyclerView.Adapter<?> before = grid.getAdapter();
            outfits.findViewById(tabs[t]).performClick();
            assertEquals(t + 2, SuitConfig.interstitialCounter);
            // Each tab sets a new adapter instance; waiting for both the swap and a finished
            // layout keeps the taps off the old grid.
            Screens.waitUntil(feeds[t], () -> grid.getAdapter() != before && !grid.isLayoutRequested());
            List<String> expected = new ArrayList<>(), picked = new ArrayList<>();
            // Tapping each tile in order must yield feed1.png, feed2.png and so on; for the first
            // tab that is saree1 to saree4.
            for (int i = 0; i < sizes[t]; i++) {
                expected.add(IMAGES + feeds[t] + (i + 1) + ".png");
                tap(grid, i);
                picked.add(SuitConfig.selectedUrl);
            }
            assertEquals(sizes[t], grid.getAdapter().getItemCount());
            assertEquals(expected, picked);
        }
    }

    @Test
    public void offlineTabToasts() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        WomanSuitCategaryActivity outfits = Robolectric.buildActivity(WomanSuitCategaryActivity.class).setup().get();
        assertEquals("Please Check your Internet connectivity First", ShadowToast.getTextOfLatestToast());
        // Resetting the toasts means the next check sees only the toast from the tab tap.
        ShadowToast.reset();
        outfits.findViewById(R.id.linlaytshirt).performClick();
        assertEquals("Please Check your Internet connectivity First", ShadowToast.getTextOfLatestToast());
        RecyclerView grid = outfits.findViewById(R.id.recyclerview);
        // With no network, neither the start nor the tab ever set an adapter.
        assertEquals(null, grid.getAdapter());
    }

    /**
     * Tiles off screen have no view holder, so the helper scrolls first and waits for the holder
     * before clicking its view.
     */
    private static void tap(RecyclerView grid, int position) {
        grid.scrollToPosition(position);
        Screens.waitUntil("tile " + position, () -> grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
