/*
 * Robolectric tests for the photo editor WomanSuitActivity. Before each test a red 640x320 photo,
 * full opacity and an ad counter of 1 go into SuitConfig. The editor is then driven by button
 * clicks and synthetic touch events on the zoomable image, and the work bitmap is read from that
 * image's drawable. The tests cover erasing, undo and redo, zoom and pan, opacity, the toolbar
 * toggle, the ad counter, the background picker, the save dialog, colour matching and photo
 * scaling.
 */
package logic.hd.woman.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import logic.hd.woman.photosuit.activity.WomanSuitActivity;
import logic.hd.woman.photosuit.activity.WomanSuitCategaryActivity;
import logic.hd.woman.photosuit.activity.WomanSuitSaveActivity;
import logic.hd.woman.photosuit.adapter.SuitConfig;

/**
 * Jobs 5, 6 and 8, the editor, on the 320x470 screen: a red 640x320 photo becomes a 320x160
 * work bitmap at the top left; a stroke lands 250 px above the finger.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private static final int RED = Color.RED, CLEAR = 0;
    private WomanSuitActivity editor;

    @Before
    public void photo() {
        SuitConfig.cachedBitmap = Bitmap.createBitmap(640, 320, Bitmap.Config.ARGB_8888);
        SuitConfig.cachedBitmap.eraseColor(RED);
        SuitConfig.opacity = 255;
        SuitConfig.interstitialCounter = 1;
    }

    private void open() {
        editor = Robolectric.buildActivity(WomanSuitActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View image() {
        return editor.findViewById(R.id.touchImageview);
    }

    private Bitmap work() {
        return ((BitmapDrawable) ((ImageView) image()).getDrawable()).getBitmap();
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    /** One finger: down at the first point, moves through the rest, up at the last. */
    private void drag(float... xy) {
        for (int i = 0; i <= xy.length; i += 2) {
            int j = Math.min(i, xy.length - 2);
            // Because i runs up to the array length, the last pair is sent once as a move and
            // again as the lift.
            touch(i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, xy[j], xy[j + 1]);
        }
    }

    /** Coordinates are x,y pairs, one per finger. */
    private void touch(int action, float... xy) {
        int n = xy.length / 2;
        PointerProperties[] props = new PointerProperties[n];
        PointerCoords[] coords = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new PointerProperties();
            props[i].id = i;
            coords[i] = new PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Builds one event that carries every given pointer, with ids from 0 upward, which the
        // pinch steps below need; the action may carry a pointer index.
        MotionEvent ev = MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        image().dispatchTouchEvent(ev);
        ev.recycle();
    }

    private void assertToast(String text, int button) {
        ShadowToast.reset();
        click(button);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eraseStrokeThenUndoAndRedo() {
        open();
        click(R.id.btn_erase);
        // At zoom 1 with no translation, a stroke at screen y 330 erases bitmap row 80 from x 50
        // to 250 and leaves row 150 untouched.
        drag(50, 330, 150, 330, 250, 330);
        assertEquals(CLEAR, work().getPixel(150, 80));
        assertEquals(RED, work().getPixel(150, 150));
        click(R.id.ImgUndo);
        assertEquals(RED, work().getPixel(150, 80));
        // One undo empties the history, so a second shows the refusal toast; redo then has exactly
        // one step to replay.
        assertToast("Can't ImgUndo more", R.id.ImgUndo);
        click(R.id.ImgRedo);
        assertEquals(CLEAR, work().getPixel(150, 80));
        assertToast("Can't ImgRedo more", R.id.ImgRedo);
    }

    @Test
    public void undoGoesBackTenStrokesAtMost() {
        open();
        click(R.id.btn_erase);
        ((SeekBar) editor.findViewById(R.id.SeekBar)).setProgress(0);
        // At slider progress 0, strokes 28 px apart stay separate: the pixel at x 34, between the
        // first two, keeps most of its alpha. Each stroke runs from screen y 270 to 390, bitmap
        // rows 20 to 140.
        for (int i = 0; i < 11; i++) {
            drag(20 + 28 * i, 270, 20 + 28 * i, 390);
        }
        assertTrue(Color.alpha(work().getPixel(34, 80)) > 200);
        // Ten undos pass without a toast and the eleventh is refused, so only the first stroke, at
        // x 20, stays erased, while those at x 48 and x 300 come back.
        for (int i = 0; i < 10; i++) {
            click(R.id.ImgUndo);
        }
        assertNull(ShadowToast.getTextOfLatestToast());
        assertToast("Can't ImgUndo more", R.id.ImgUndo);
        assertEquals(CLEAR, work().getPixel(20, 80));
        assertEquals(RED, work().getPixel(48, 80));
        assertEquals(RED, work().getPixel(300, 80));
    }

    @Test
    public void zoomAndPanChangeWhereTheStrokeLands() {
        open();
        click(R.id.btn_zoom);
        // Fingers at x 100 and 200 spread to 50 and 250, doubling their distance, so zoom goes
        // from 1 to 2 about the midpoint (150,300), and the translation becomes (150 - 300, 300 -
        // 600) = (-150,-300).
        touch(MotionEvent.ACTION_DOWN, 100, 300);
        // The index shifted by ACTION_POINTER_INDEX_SHIFT marks pointer 1 as the finger going
        // down; the pointer-up step marks it the same way for lifting.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 300, 200, 300);
        touch(MotionEvent.ACTION_MOVE, 50, 300, 250, 300);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 300, 250, 300);
        touch(MotionEvent.ACTION_UP, 50, 300);
        // Outside erase mode this drag pans by (40,20), giving the translation (-110,-280), and
        // leaves the bitmap red.
        drag(100, 100, 140, 120);
        assertEquals(RED, work().getPixel(125, 80));
        // zoom 2, translation (-110,-280): bitmap = ((x + 110) / 2, (y - 250 + 280) / 2), width 35
        click(R.id.btn_erase);
        // By the mapping below, this stroke covers bitmap x 100 to 150 on row 80; rows 58 and 102
        // lie 22 px away, beyond half the 35 px width, and stay red.
        drag(90, 130, 190, 130);
        assertEquals(CLEAR, work().getPixel(125, 80));
        assertEquals(RED, work().getPixel(125, 102));
        assertEquals(RED, work().getPixel(125, 58));
    }

    @Test
    public void opacitySliderAndToolBarToggle() {
        open();
        click(R.id.btn_opacity);
        ((SeekBar) editor.findViewById(R.id.seeksize)).setProgress(51);
        // Progress 51 out of 255 gives view alpha 0.2, and the same 51 is stored in
        // SuitConfig.opacity.
        assertEquals(0.2f, image().getAlpha(), 0.001f);
        assertEquals(51, SuitConfig.opacity);
        View bar = editor.findViewById(R.id.Bottomlayout);
        click(R.id.btn_contact_information);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.btn_erase).getVisibility());
        click(R.id.btn_contact_information);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.btn_erase).getVisibility());
    }

    @Test
    public void eraseAndOutfitAdvanceTheSharedAdCounter() {
        open();
        click(R.id.btn_erase);
        // Entering erase mode advances the counter by one; opening the outfit list does too and
        // starts the category screen for a result.
        assertEquals(2, SuitConfig.interstitialCounter);
        click(R.id.ImgOutfit);
        assertEquals(3, SuitConfig.interstitialCounter);
        Intent outfit = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(WomanSuitCategaryActivity.class.getName(), outfit.getComponent().getClassName());
        SuitConfig.interstitialCounter = 4;
        click(R.id.btn_erase);
        assertEquals(5, SuitConfig.interstitialCounter);
    }

    @Test
    public void backgroundButtonListsAssetsAndSetsTheScene() throws Exception {
        // Destroys any initialised ImageLoader so the editor opened next finds the shared loader
        // uninitialised.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        open();
        click(R.id.btn_back);
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.gridView);
        assertEquals(4, grid.getAdapter().getCount());
        // Picking the second background closes the dialog; the image arrives later, so the test
        // polls until the scene holds a bitmap and then compares it with the asset decoded
        // directly.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertFalse(dialog.isShowing());
        ImageView scene = editor.findViewById(R.id.ImgBackground);
        Screens.waitUntil("the background image", () -> scene.getDrawable() instanceof BitmapDrawable);
        Bitmap meadow = BitmapFactory.decodeStream(editor.getAssets().open("background/" + grid.getAdapter().getItem(1)));
        Bitmap shown = ((BitmapDrawable) scene.getDrawable()).getBitmap();
        assertEquals(scene.getWidth(), shown.getWidth());
        assertEquals(meadow.getPixel(0, 0), shown.getPixel(0, 0));
    }

    @Test
    public void saveDialogNotNowNextAndExit() {
        open();
        // The first back press only shows the save dialog; Not Now dismisses it and the editor
        // keeps running.
        editor.onBackPressed();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(R.id.LinLayNext).getGlobalVisibleRect(new Rect()));
        dialog.findViewById(R.id.LinLayNotNow).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());

        click(R.id.ImgNext);
        dialog = ShadowDialog.getLatestDialog();
        // Next replaces cachedBitmap with a bitmap the size of framelayout, still red where the
        // photo lies, and starts the save screen; a later back press and Exit finish the editor.
        dialog.findViewById(R.id.LinLayNext).performClick();
        assertEquals(WomanSuitSaveActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        Bitmap frame = SuitConfig.cachedBitmap;
        View scene = editor.findViewById(R.id.framelayout);
        assertEquals(scene.getWidth() + "x" + scene.getHeight(), frame.getWidth() + "x" + frame.getHeight());
        assertEquals(RED, frame.getPixel(150, 80));
        assertFalse(dialog.isShowing());

        editor.onBackPressed();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.LinLayExit).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void colorsMatchWithinToleranceButNeverTransparent() {
        open();
        int c = Color.rgb(200, 100, 50);
        // Each channel may differ by up to 50 either way: 50 on every channel matches, but 51 on
        // any single channel does not.
        assertTrue(editor.colorsMatch(c, Color.rgb(250, 50, 100)));
        assertFalse(editor.colorsMatch(c, Color.rgb(251, 100, 50)));
        assertFalse(editor.colorsMatch(c, Color.rgb(200, 49, 50)));
        assertFalse(editor.colorsMatch(c, Color.rgb(200, 100, 101)));
        // An alpha of 10 against 255 still matches, but two fully transparent colours do not.
        assertTrue(editor.colorsMatch(c, Color.argb(10, 200, 100, 50)));
        assertFalse(editor.colorsMatch(Color.TRANSPARENT, Color.TRANSPARENT));
    }

    @Test
    public void scaleBaseFitsTheLongerSideAndKeepsSmallBitmaps() {
        open();
        // The work bitmap fits its longer side to the 320x470 screen: 640x320 becomes 320x160,
        // 200x940 becomes 100x470, and a 100x50 photo that already fits is kept.
        assertEquals("320x160", work().getWidth() + "x" + work().getHeight());
        SuitConfig.cachedBitmap = Bitmap.createBitmap(200, 940, Bitmap.Config.ARGB_8888);
        open();
        assertEquals("100x470", work().getWidth() + "x" + work().getHeight());
        SuitConfig.cachedBitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        open();
        assertEquals("100x50", work().getWidth() + "x" + work().getHeight());
    }
}
