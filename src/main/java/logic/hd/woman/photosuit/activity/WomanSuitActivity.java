/*
 * Runs a photo-suit editor screen: a picked photo is scaled into an editable bitmap, shown over an
 * outfit image and a background, and the user erases, restores or removes colour from it before
 * saving a snapshot of the composed frame. Touches on the image view are mapped from screen space
 * to bitmap space and turned into paths or fills. Each one is committed into three parallel
 * history lists that redrawCanvas replays over baseBitmap, and undo and redo move entries between
 * these lists and their redo twins. When the history reaches maxHistory, the oldest entry is
 * merged into baseBitmap for good. Pan mode, set by enablePan and cleared by resetTool, sends
 * every touch to the zoomable image view instead. The static SuitConfig carries the photo, the
 * opacity and an ad counter shared with the outfit picker and save screens.
 */
package logic.hd.woman.photosuit.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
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
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Vector;

import logic.hd.woman.photosuit.R;
import logic.hd.woman.photosuit.adapter.BrushImageView;
import logic.hd.woman.photosuit.adapter.ImageGridAdapter;
import logic.hd.woman.photosuit.adapter.SuitConfig;
import logic.hd.woman.photosuit.adapter.TouchImageView;

public class WomanSuitActivity extends AppCompatActivity {


    Boolean adsEnabled = true;
    /**
     * Shown at the end of onCreate and dismissed by the interstitial listener once the ad loads or
     * fails.
     */
    ProgressDialog loadingDialog;

    Context context;

    int displayWidth;
    int displayHeight;
    NativeAd nativeAd;
    InterstitialAd interstitialAd;
    /**
     * When true, drawn strokes and shape previews use a blur mask of radius 10 instead of 1, which
     * softens their edges.
     */
    public boolean blurEnabled = false;


    //----------------------------------
    //INT VARIABLES
    int pointCount, strokeWidth, tool = 1, pointLimit = 20, touchState = 0, drawOffsetY = 250, colorTolerance = 50, touchX, touchY, moveStartX, moveStartY, maxHistory = 10, screenWidth, screenHeight;
    /**
     * brushWidth is the brush diameter in screen pixels: startStroke divides it by the zoom to get
     * the bitmap-space strokeWidth, and the cursor radius is half of it. lastX and lastY hold the
     * latest move position.
     */
    float brushWidth = 70, lastX = 0, lastY = 0;
    /**
     * Subtracted from the touch y by the wand and colour-removal taps before they are mapped into
     * bitmap space; initScreenSize sets it to 66 times the integer display density.
     */
    public float topOffset;
    /**
     * hasFillTarget marks that a fill landed, so the tolerance slider may run it again;
     * reapplyLast tells applyFillDelayed to drop and redo the last fill; strokeDrawn turns true
     * once a stroke point falls inside the bitmap; pointLimitReached keeps a long one-finger
     * stroke drawing even when more fingers touch.
     */
    boolean hasFillTarget, reapplyLast, alreadyScaled, useSavedBitmap, strokeDrawn, pointLimitReached;
    public String saveName;
    String[] backgroundFiles;
    //----------------------------------

    Bitmap sourceBitmap, patternBitmap, workBitmap, baseBitmap;


    //Canvas references
    Canvas workCanvas;

    //Path references
    Path currentPath;

    /**
     * Pixels cleared by the latest flood fill or colour replacement; commitStroke turns each into
     * a 1x1 rectangle of the stored path and then empties the list.
     */
    Vector<Point> fillPoints; //flood fill points list

    /**
     * While true, the touch listener hands every event to the image view for zoom and pan, so
     * nothing is drawn.
     */
    public boolean touchLocked = false;

    //rendered stroke history
    Vector<Integer> strokeWidths = new Vector<Integer>();
    /**
     * The three stroke lists are parallel: index i of strokePaths, strokeTypes and strokeWidths
     * describes one history entry, so every add and remove has to touch all three at the same
     * index.
     */
    Vector<Integer> strokeTypes = new Vector<Integer>();
    ArrayList<Path> strokePaths = new ArrayList<Path>();

    //redo history
    Vector<Integer> redoStrokeWidths = new Vector<Integer>();
    /**
     * Filled by undo and emptied by redo or by clearFillHistory, in the same parallel layout as
     * the stroke lists.
     */
    Vector<Integer> redoStrokeTypes = new Vector<Integer>();
    ArrayList<Path> redoPaths = new ArrayList<Path>();

    //fill history
    ArrayList<Vector<Point>> fillHistory = new ArrayList<Vector<Point>>();


    /**
     * Display size from Display.getSize, used to centre the brush cursor.
     */
    Point screenSize;

    /**
     * Handed to the brush view as its offset on every position update.
     */
    private int brushSize = 250;

    GridView gridView;

    /**
     * The display density truncated to an int, so 2.625 becomes 2.
     */
    int density;
    /**
     * Created by onCreateDialog for LOAD_DIALOG and dismissed after each delayed fill.
     */
    ProgressDialog fillProgress;

    ArrayList<View> viewList;
    private AdView adView;

    /**
     * Binds the views, wires the buttons, both sliders and the drawing touch listener, then loads
     * the bitmaps. initScreenSize has to run before loadBitmaps, because scaleBase reads
     * screenWidth and screenHeight and resetTool centres the brush with screenSize.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initViews() {

        // The path being drawn; commitStroke hands it to the history and replaces it with a new
        // Path.
        currentPath = new Path();

        fillPoints = new Vector<Point>();

        imageView = (TouchImageView) findViewById(R.id.touchImageview);


        outfitImage = (ImageView) findViewById(R.id.ImgOutfit);
        undoButton = (ImageView) findViewById(R.id.ImgUndo);
        backArrow = (ImageView) findViewById(R.id.Back);
        redoButton = (ImageView) findViewById(R.id.ImgRedo);

        opacityLayout = findViewById(R.id.OpacityLayOut);

        eraseText = (TextView) findViewById(R.id.txterase);
        brushSeekBar = (SeekBar) findViewById(R.id.SeekBar);


        frameLayout = (FrameLayout) findViewById(R.id.framelayout);
        brushView = (BrushImageView) findViewById(R.id.brushImageView);

        outfitBackground = (ImageView) findViewById(R.id.ImgOutfitBackground);
        outfitBackground.setImageResource(R.drawable.main_imggg);
        brushLayout = findViewById(R.id.BrushLayout);

        bottomLayout = (LinearLayout) findViewById(R.id.Bottomlayout);
        sizeSeekBar = (SeekBar) findViewById(R.id.seeksize);
        backgroundImage = (ImageView) findViewById(R.id.ImgBackground);


        nextButton = (ImageView) findViewById(R.id.ImgNext);


        // The brush cursor stays hidden until the erase button is pressed.
        brushView.setVisibility(View.INVISIBLE);


        linlayOpacityLayOut = (LinearLayout) findViewById(R.id.linlayOpacityLayOut);
        linlayEraseLayout = (LinearLayout) findViewById(R.id.linlayEraseLayout);

        btn_erase = (ImageView) findViewById(R.id.btn_erase);
        btn_opacity = (ImageView) findViewById(R.id.btn_opacity);
        btn_zoom = (ImageView) findViewById(R.id.btn_zoom);
        btn_back = (ImageView) findViewById(R.id.btn_back);

        btn_contact_information = (ImageView) findViewById(R.id.btn_contact_information);

        // Erase mode shows the cursor and the brush-size controls and hides the other buttons.
        // resetTool then sets tool 1 with pan off, so one-finger touches draw again.
        btn_erase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(WomanSuitActivity.this, R.anim.image_anim));
                opacityLayout.setVisibility(View.VISIBLE);
                linlayOpacityLayOut.setVisibility(View.VISIBLE);
                brushView.setVisibility(View.VISIBLE);
                brushLayout.setVisibility(View.GONE);
                btn_zoom.setVisibility(View.INVISIBLE);
                btn_opacity.setVisibility(View.INVISIBLE);
                btn_back.setVisibility(View.INVISIBLE);
                linlayEraseLayout.setVisibility(View.GONE);

                resetTool();
                // SuitConfig.interstitialCounter is shared across screens. At 4 or more, when
                // interstitialAd.isLoaded() is true, show() is called and the count restarts at 1,
                // so the increment below leaves it at 2.
                if (SuitConfig.interstitialCounter >= 4) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        SuitConfig.interstitialCounter = 1;
                    }
                }
                SuitConfig.interstitialCounter = SuitConfig.interstitialCounter + 1;

            }
        });

        // Toggles the bottom bar together with the four tool buttons.
        btn_contact_information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomLayout.getVisibility() == View.VISIBLE) {

                    bottomLayout.setVisibility(View.INVISIBLE);
                    btn_erase.setVisibility(View.INVISIBLE);
                    btn_opacity.setVisibility(View.INVISIBLE);
                    btn_zoom.setVisibility(View.INVISIBLE);
                    btn_back.setVisibility(View.INVISIBLE);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                    btn_erase.setVisibility(View.VISIBLE);
                    btn_opacity.setVisibility(View.VISIBLE);
                    btn_zoom.setVisibility(View.VISIBLE);
                    btn_back.setVisibility(View.VISIBLE);
                }

            }
        });

        // Opacity mode leaves pan on so touches move the image, and it reuses the size slider as
        // an opacity slider, replacing that slider's listener on every press.
        btn_opacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(WomanSuitActivity.this, R.anim.image_anim));

                enablePan();
                opacityLayout.setVisibility(View.GONE);
                linlayOpacityLayOut.setVisibility(View.GONE);
                brushView.setVisibility(View.INVISIBLE);
                brushLayout.setVisibility(View.VISIBLE);
                linlayEraseLayout.setVisibility(View.VISIBLE);
                btn_zoom.setVisibility(View.INVISIBLE);
                btn_erase.setVisibility(View.INVISIBLE);
                btn_back.setVisibility(View.INVISIBLE);
                sizeSeekBar.setProgress(SuitConfig.opacity);
                sizeSeekBar.setMax(255);

                sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Progress maps to view alpha as progress / 255, so 255 is opaque and 128
                        // gives about 0.5; the value is kept in SuitConfig.opacity for other
                        // screens.
                        SuitConfig.opacity = progress;
                        imageView.setAlpha(progress / 255f);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
            }
        });

        // Zoom mode only hides the tool controls and turns pan on; from then on the image view
        // handles pinch and drag.
        btn_zoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(WomanSuitActivity.this, R.anim.image_anim));
                linlayOpacityLayOut.setVisibility(View.GONE);
                btn_erase.setVisibility(View.INVISIBLE);
                btn_opacity.setVisibility(View.INVISIBLE);
                btn_back.setVisibility(View.INVISIBLE);
                linlayEraseLayout.setVisibility(View.INVISIBLE);
                opacityLayout.setVisibility(View.GONE);
                brushView.setVisibility(View.INVISIBLE);
                enablePan();
            }
        });

        // Background mode turns pan on and opens the background picker dialog.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(WomanSuitActivity.this, R.anim.image_anim));
                brushView.setVisibility(View.INVISIBLE);
                linlayOpacityLayOut.setVisibility(View.INVISIBLE);
                linlayEraseLayout.setVisibility(View.GONE);
                btn_zoom.setVisibility(View.INVISIBLE);
                btn_opacity.setVisibility(View.INVISIBLE);
                btn_erase.setVisibility(View.INVISIBLE);

                enablePan();
                showBackgroundDialog();
            }
        });

        // Opens the outfit picker with request code 555, which onActivityResult answers. It uses
        // the same shared interstitial counter as the erase button, but shows the ad from a count
        // of 3 rather than 4.
        outfitImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                v.startAnimation(AnimationUtils.loadAnimation(WomanSuitActivity.this, R.anim.image_anim));

                Intent i = new Intent(WomanSuitActivity.this, WomanSuitCategaryActivity.class);
                startActivityForResult(i, 555);

                if (SuitConfig.interstitialCounter >= 3) {


                    if (interstitialAd.isLoaded()) {

                        interstitialAd.show();

                        SuitConfig.interstitialCounter = 1;


                    }

                }
                SuitConfig.interstitialCounter = SuitConfig.interstitialCounter + 1;

            }
        });


//----------------------default seekbar position set to minimum
        brushSeekBar.setProgress((int) (brushWidth - 20));
//----------------------

        brushSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Progress is the brush diameter minus 20: progress 50 gives brushWidth 70 and a
                // cursor radius of 35.
                brushWidth = progress + 20;
                updateBrushSize();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release, a fill tool runs the last fill again with the slider value as the
                // new tolerance; the paint tools only use the width set above.
                if (tool == 3 || tool == 4) {

                    colorTolerance = seekBar.getProgress();

                    //if no selection, do not perform
                    if (!hasFillTarget) {
                        return;
                    }

                    if (tool == 4) //magic wand uses region detection
                    {
                        // reapplyLast makes the delayed task drop the last fill and restore its
                        // pixels before it floods again from touchX, touchY.
                        reapplyLast = true;
                        applyFillDelayed();

                    } else if (tool == 3) //color removal reapplies with the new tolerance
                    {
                        // touchX/touchY hold the bitmap pixel stored by the last fill tap; the
                        // last fill is undone first, so that pixel has its colour again.
                        removeFillStroke();
                        // Passing true skips the tinted restore overlay, so the sampled pixel and
                        // the replaced colours are the bitmap's own.
                        redrawCanvas(true);
                        int pixelColor = workBitmap.getPixel(touchX, touchY);
                        // replaceColor clears every matching pixel anywhere in the bitmap and
                        // collects them in fillPoints for the new history entry.
                        replaceColor(workBitmap, pixelColor, 0);
                        commitStroke();
                    }
                }

            }
        });

        //touch listeners


        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                final int action = event.getAction();

                // Draws only when pan is off and either one finger is down or the current stroke
                // has already collected pointLimit points; any other event goes to the zoom and
                // pan branch below. Tool codes, from the branches: 1 erase, 2 restore, 3 colour
                // removal, 4 magic wand, 7 shape.
                if (!touchLocked && (event.getPointerCount() == 1 || (pointLimitReached))) {
                    //One finger touch
                    if (action == MotionEvent.ACTION_DOWN) {
                        strokeDrawn = false;

                        imageView.onTouchEvent(event);

                        // touchState 1 marks a one-finger gesture in progress; undo and redo do
                        // nothing until it drops back to 0.
                        touchState = 1;
                        pointCount = 0;
                        pointLimitReached = false;

                        if (tool == 1 || tool == 2 || tool == 7) {
                            startStroke(event.getX(), event.getY());
                            setBrushPosition(event.getX(), event.getY());
                        }
                    } else if (action == MotionEvent.ACTION_MOVE) {
                        if (touchState == 1) {
                            lastX = event.getX();
                            lastY = event.getY();

                            setBrushPosition(lastX, lastY);

                            if (tool == 1 || tool == 2 || tool == 7)
                             {//path tools add points to the stroke

                                lineTo(workBitmap, lastX, lastY);

                                // The shape tool only collects its outline here; on release
                                // drawPathPreview cuts the bitmap to it.
                                if (tool != 7) {
                                    // drawStroke paints the whole path so far on every move, not
                                    // just the newest segment.
                                    drawStroke();
                                }
                            }

                        }
                    } else if (action == MotionEvent.ACTION_UP ||
                            action == MotionEvent.ACTION_POINTER_UP) {
                        if (touchState == 1) {
                            if (tool == 4) //wand selects area color on tap
                            {
                                // The wand always starts with tolerance 25; releasing the size
                                // slider can change it afterwards.
                                colorTolerance = 25;
                                selectFillPoint(event.getX(), event.getY());

                            } else if (tool == 3) //color removal on tap
                            {
                                fillTap(event.getX(), event.getY());
                            } else if (tool == 1 || tool == 2 || tool == 7) //path tools
                            {
                                // Nothing is committed when the finger never moved (pointCount 0)
                                // or when no point landed inside the bitmap (strokeDrawn false).
                                if (pointCount > 0) {
                                    if (tool == 7 && strokeDrawn) {
                                        drawPathPreview();
                                    }
                                    if (strokeDrawn) {
                                        commitStroke();
                                    }
                                }
                            }
                        }

                        //reset point and touch properties
                        pointLimitReached = false;
                        pointCount = 0;
                        touchState = 0;
                    }
                } else {
                    //zoom and pan via image viewer touch matrix
                    if (pointCount > 0) {
                        // A second finger during an erase or restore stroke discards it: the
                        // canvas is rebuilt from history and the path reset, so the partial stroke
                        // leaves no trace.
                        if (tool == 1 || tool == 2) {
                            redrawCanvas(false);
                            currentPath.reset();
                            imageView.invalidate();
                        } else if (tool == 7) {
                            brushView.invalidate();
                        }
                        pointCount = 0;
                    }

                    imageView.onTouchEvent(event);
                    imageView.invalidate();
                    // 5 marks a zoom or pan gesture; it also blocks undo and redo until the finger
                    // lifts.
                    touchState = 5;
                }

                // Any lift returns touchState to 0, whichever branch ran.
                if (action == MotionEvent.ACTION_UP ||
                        action == MotionEvent.ACTION_POINTER_UP) {
                    touchState = 0;
                }

                imageView.invalidate();
                return true;
            }
        });

        // loadBitmaps looks for the saved edit file only while useSavedBitmap is true.
        useSavedBitmap = true;
        workCanvas = null;
        initScreenSize();
        // The photo to edit arrives through the static SuitConfig.cachedBitmap; the Next choice in
        // showSaveDialog writes the composed snapshot into this same field.
        sourceBitmap = SuitConfig.cachedBitmap;
        loadBitmaps();


        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(WomanSuitActivity.this, R.anim.image_anim));

                undo();
            }
        });

        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(WomanSuitActivity.this, R.anim.image_anim));

                redo();
            }
        });


        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(WomanSuitActivity.this, R.anim.image_anim));

                onBackPressed();

            }
        });

        // The bottom bar is hidden before the save dialog opens.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(WomanSuitActivity.this, R.anim.image_anim));

                bottomLayout.setVisibility(View.GONE);

                showSaveDialog();
            }

        });


    }

    LinearLayout bottomLayout;
    ImageView outfitBackground, backgroundImage;
    LinearLayout linlayOpacityLayOut, linlayEraseLayout;
    ImageView nextButton, outfitImage, undoButton, backArrow, redoButton, btn_erase, btn_zoom, btn_opacity, btn_back, btn_contact_information;
    View opacityLayout;
    TextView eraseText;
    SeekBar brushSeekBar = null;
    View brushLayout;
    SeekBar sizeSeekBar;
    FrameLayout frameLayout;
    BrushImageView brushView;
    TouchImageView imageView;

    /**
     * Drops the newest history entry only if it is a fill (type 6), leaving an erase or restore on
     * top as it is. It reads index size - 1, so the history must hold at least one entry.
     */
    public void removeFillStroke() {
        int ind = strokePaths.size() - 1;

        //remove a fill stroke if present
        if (strokeTypes.get(ind) == 6) {
            strokePaths.remove(ind);
            strokeTypes.remove(ind);
            strokeWidths.remove(ind);
        }
    }

    /**
     * Moves the newest entry from the three stroke lists to the redo lists and rebuilds the
     * canvas. It does nothing mid-gesture (touchState not 0), and it clears hasFillTarget so the
     * slider cannot run a fill that is no longer on top. Entries already merged into baseBitmap by
     * commitToBase cannot come back.
     */
    public void undo() {
        if (touchState == 0) {
            hasFillTarget = false;

            int totitemsc = strokePaths.size();
            if (totitemsc != 0) {
                int lastitem = totitemsc - 1;

                //store removed values for potential redo
                redoPaths.add(strokePaths.remove(lastitem));
                redoStrokeTypes.add(strokeTypes.remove(lastitem));
                redoStrokeWidths.add(strokeWidths.remove(lastitem));

                redrawCanvas(false);
            } else {
                Toast.makeText(getApplicationContext(), "Can't ImgUndo more", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Mirror of undo: the newest redo entry goes back on top of the history and the canvas is
     * replayed. A new stroke or fill empties the redo lists through clearFillHistory.
     */
    public void redo() {
        if (touchState == 0) {
            hasFillTarget = false;

            int totitemsc = redoPaths.size();
            if (totitemsc != 0) {
                int lastitem = totitemsc - 1;

                strokePaths.add(redoPaths.remove(lastitem));
                strokeTypes.add(redoStrokeTypes.remove(lastitem));
                strokeWidths.add(redoStrokeWidths.remove(lastitem));

                redrawCanvas(false);
            } else {
                Toast.makeText(getApplicationContext(), "Can't ImgRedo more", Toast.LENGTH_LONG).show();
            }
        }
    }

    public void showBackgroundDialog() {
        View dialog_view = getLayoutInflater().inflate(R.layout.dialog, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        gridView = (GridView) dialog_view.findViewById(R.id.gridView);

        ArrayList<String> imageList = new ArrayList<>(Arrays.asList(backgroundFiles));

        gridView.setAdapter(new ImageGridAdapter(WomanSuitActivity.this, imageList));

        dialog.setView(dialog_view);
        dialog.setCancelable(true);
        final AlertDialog alert = dialog.create();

        // A transparent window background, so only the inflated layout's own drawing shows around
        // the dialog.
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alert.show();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                ImageLoader.getInstance().displayImage("assets://background/" + SuitConfig.imagePaths.get(position), backgroundImage);
                alert.dismiss();
            }
        });

        imageView.invalidate();
    }

    /**
     * Offers Next, Not now and Exit, with the native ad placed in the dialog when one has been
     * created. Back presses also land here, so Exit is the choice that finishes this screen.
     */
    public void showSaveDialog() {
        View view = getLayoutInflater().inflate(R.layout.savedilog, null);

        final LinearLayout lin_lay_next = (LinearLayout) view.findViewById(R.id.LinLayNext);
        LinearLayout lin_lay_not_now = (LinearLayout) view.findViewById(R.id.LinLayNotNow);
        LinearLayout lin_lay_exit = (LinearLayout) view.findViewById(R.id.LinLayExit);

        // Any failure while rendering the ad is swallowed, so the dialog still opens without it.
        try {
            if (nativeAd != null) {
                View adView = NativeAdView.render(this, nativeAd, NativeAdView.Type.HEIGHT_400);
                LinearLayout ad_container = (LinearLayout) view.findViewById(R.id.ad_container);
                ad_container.addView(adView);
            }
        } catch (Exception e) {

        }

        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setView(view);
        dialog.setCancelable(true);
        final AlertDialog alert = dialog.create();

        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alert.show();

        lin_lay_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(WomanSuitActivity.this, R.anim.image_anim));

                // The cursor is hidden first so it is left out of the snapshot. The drawing cache
                // of frameLayout is copied with createBitmap before the cache is disabled, and the
                // copy is handed on through SuitConfig.cachedBitmap.
                brushView.setVisibility(View.GONE);
                frameLayout.setDrawingCacheEnabled(true);
                SuitConfig.cachedBitmap = Bitmap.createBitmap(frameLayout.getDrawingCache());
                frameLayout.setDrawingCacheEnabled(false);
                Intent inext = new Intent(getApplicationContext(), WomanSuitSaveActivity.class);
                startActivity(inext);
                alert.dismiss();
                try {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();

                    }
                } catch (Exception e) {
                }
            }
        });

        lin_lay_not_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(WomanSuitActivity.this, R.anim.image_anim));

                alert.dismiss();
            }
        });

        lin_lay_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(WomanSuitActivity.this, R.anim.image_anim));

                alert.dismiss();
                finish();
            }
        });
    }

    /**
     * Reads the display size into screenSize, screenWidth and screenHeight, which scaleBase and
     * the brush centring rely on, and derives topOffset from the density.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public void initScreenSize() {

        //determine device dimensions


        Display display = this.getWindowManager().getDefaultDisplay();
        screenSize = new Point();

        display.getSize(screenSize);


        //check density
        density = (int) this.getResources().getDisplayMetrics().density;
        // Because density was cut to an int, a density of 2.625 gives 2 * 66 = 132 pixels.
        topOffset = 66 * density;

        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(new Rect());

        screenWidth = screenSize.x;
        screenHeight = screenSize.y;
        //set default brush position to center
        setBrushPosition(screenSize.x / 2, screenSize.y / 2);

    }

    /**
     * Turns on the image view's pan mode and sets touchLocked, so the touch listener forwards
     * every event to the view; resetTool undoes both.
     */
    public void enablePan() {
        imageView.setPan(true);
        touchLocked = true;
        imageView.invalidate();

    }

    /**
     * Paints currentPath onto workCanvas with a paint built for the active tool. Erase (1) draws
     * transparent with SRC, which replaces pixels instead of blending, so they become fully clear.
     * Restore (2) paints patternBitmap through a repeating shader, putting the scaled photo's
     * pixels back under the path.
     */
    private void drawStroke() {
        //draw the current stroke

        Paint fillPaint = new Paint();
        MaskFilter filter;

        if (blurEnabled) {
            filter = new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL);
        } else {
            filter = new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL);
        }

        fillPaint.setMaskFilter(filter);


        if (tool == 1) //erase to transparent
        {
            fillPaint.setStrokeWidth(strokeWidth);
            fillPaint.setColor(Color.TRANSPARENT);
            fillPaint.setStyle(Style.STROKE);
            fillPaint.setAntiAlias(true);

            fillPaint.setStrokeJoin(Paint.Join.ROUND);
            fillPaint.setStrokeCap(Paint.Cap.ROUND);

            fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        } else if (tool == 2) //restore from the pattern bitmap
        {
            fillPaint.setStrokeWidth(strokeWidth);
            fillPaint.setStyle(Style.STROKE);

            fillPaint.setAntiAlias(true);

            fillPaint.setStrokeJoin(Paint.Join.ROUND);
            fillPaint.setStrokeCap(Paint.Cap.ROUND);

            // The shader is anchored at the bitmap origin, so each restored pixel comes from the
            // same position in patternBitmap.
            BitmapShader bitmapShader = new BitmapShader(patternBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

            fillPaint.setColor(Color.WHITE);
            fillPaint.setShader(bitmapShader);
        }

        workCanvas.drawPath(currentPath, fillPaint);

        imageView.invalidate();
    }

    /**
     * Adds a mapped point to currentPath and counts it. The mapping matches startStroke: subtract
     * drawOffsetY from y, then remove the view translation and divide by the zoom; x 500 with
     * translation x 100 at zoom 2 gives bitmap x 200.
     */
    private void lineTo(Bitmap bitmap, float x, float y) {
        //count points up to the limit
        if (pointCount < pointLimit) {
            // pointCount stops at pointLimit (20); reaching it sets pointLimitReached, which lets
            // the touch listener keep drawing this stroke even if more fingers touch.
            pointCount++;

            if (pointCount == pointLimit) {
                pointLimitReached = true;
            }
        }

        float zoom = getZoom();
        y = y - drawOffsetY;

        //map the touch point into bitmap space
        PointF transForm = getTransform();
        float newX, newY;

        newX = (x - transForm.x) / zoom;
        newY = (y - transForm.y) / zoom;

        int startX = (int) newX;
        int startY = (int) newY;

        // strokeDrawn becomes true only once a point lies strictly inside the bitmap; a stroke
        // drawn wholly outside it is never committed.
        if (!strokeDrawn) {
            if (startX > 0 && startX < bitmap.getWidth() && startY > 0 && startY < bitmap.getHeight()) {
                strokeDrawn = true;
            }
        }
        //add point to path
        currentPath.lineTo(startX, startY);
    }

    /**
     * Begins a new path at the mapped touch point and fixes the stroke's width in bitmap pixels.
     * Example: brushWidth 70 at zoom 2 gives strokeWidth 35, so the line looks 70 screen pixels
     * wide at that zoom.
     */
    private void startStroke(float x, float y) {

        float zoom = getZoom();
        y = y - drawOffsetY;

        //a new stroke clears the redo history
        if (redoPaths.size() > 0) {
            clearFillHistory();
        }


        //map the touch point into bitmap space
        PointF transForm = getTransform();
        float newX, newY;

        newX = (x - transForm.x) / zoom;
        newY = (y - transForm.y) / zoom;

        int startX = (int) newX;
        int startY = (int) newY;

        //add the starting point
        currentPath.moveTo(startX, startY);

        if (tool == 7) //shape tool keeps its start point
        {
            // The shape tool keeps its start point in moveStartX and moveStartY.
            moveStartX = startX;
            moveStartY = startY;
        }

        strokeWidth = ((int) (brushWidth / zoom));
    }

    //selections and fills

    private void floodFill(final Bitmap image, final Point node, final int targetColor, final int replacementColor) {
        // A transparent seed ends the fill at once and clears hasFillTarget, so applyFillDelayed
        // commits nothing.
        if (targetColor == Color.TRANSPARENT) {
            hasFillTarget = false;
            return;
        }

        // Scanline fill: each queued point that still matches is widened left and right along its
        // row. Every matching pixel is set to replacementColor and recorded in fillPoints, and
        // matching pixels just above and below are queued. Matching is always against the seed
        // colour within colorTolerance, not against the neighbour.
        LinkedList<Point> q = new LinkedList<Point>();
        q.add(node);

        while (q.size() > 0) {
            Point n = q.poll();
            // At the one call site the replacement is 0, and colorsMatch never matches 0, so a
            // filled pixel is never filled or queued again; duplicate queue entries fail this
            // check and drop out.
            if (colorsMatch(image.getPixel(n.x, n.y), targetColor)) {
                Point w = new Point(n.x + 1, n.y);
                while (n.x > 0 && colorsMatch(image.getPixel(n.x, n.y), targetColor)) {
                    image.setPixel(n.x, n.y, replacementColor);
                    fillPoints.add(new Point(n.x, n.y)); //collect flood fill points

                    if (n.y > 0 && colorsMatch(image.getPixel(n.x, n.y - 1), targetColor))
                        q.add(new Point(n.x, n.y - 1));
                    if (n.y < image.getHeight() - 1 && colorsMatch(image.getPixel(n.x, n.y + 1), targetColor))
                        q.add(new Point(n.x, n.y + 1));
                    n.x--;
                }
                while (w.x < image.getWidth() - 1 && colorsMatch(image.getPixel(w.x, w.y), targetColor)) {
                    image.setPixel(w.x, w.y, replacementColor);
                    fillPoints.add(new Point(w.x, w.y));

                    if (w.y > 0 && colorsMatch(image.getPixel(w.x, w.y - 1), targetColor))
                        q.add(new Point(w.x, w.y - 1));
                    if (w.y < image.getHeight() - 1 && colorsMatch(image.getPixel(w.x, w.y + 1), targetColor))
                        q.add(new Point(w.x, w.y + 1));
                    w.x++;
                }
            }
        }
    }

    /**
     * Maps a wand tap into bitmap space, with topOffset as the vertical shift, stores it in
     * touchX, touchY and schedules the flood fill. A tap outside the bitmap returns with
     * hasFillTarget false, so the slider has nothing to run again.
     */
    private void selectFillPoint(float x, float y) {
        hasFillTarget = false;
        //obtain touch point relative to displayed bitmap
        float zoom = getZoom();
        y = y - topOffset;

        PointF transform = getTransform();
        float newX, newY;

        newX = (x - transform.x) / zoom;
        newY = (y - transform.y) / zoom;

        int startX = (int) newX;
        int startY = (int) newY;


        if (startX < 0 || startX >= workBitmap.getWidth()) return;
        if (startY < 0 || startY >= workBitmap.getHeight()) return;

        hasFillTarget = true;

        touchX = startX;
        touchY = startY;

        //show loading and apply the flood fill after a short delay
        reapplyLast = false;
        // reapplyLast is false because this is a fresh fill, so no earlier fill is removed first.
        applyFillDelayed();
    }

    /**
     * Colour removal on tap clears every pixel in the whole bitmap within colorTolerance of the
     * tapped colour, not only the connected region as the wand does. A tap outside the bitmap or
     * on a pixel equal to 0 does nothing.
     */
    private void fillTap(float x, float y) {
        hasFillTarget = false;
        //obtain touch point relative to displayed bitmap
        float zoom = getZoom();
        y = y - topOffset;

        PointF transform = getTransform();
        float newX, newY;

        newX = (x - transform.x) / zoom;
        newY = (y - transform.y) / zoom;

        int startX = (int) newX;
        int startY = (int) newY;

        if (startX < 0 || startX >= workBitmap.getWidth()) return;
        if (startY < 0 || startY >= workBitmap.getHeight()) return;

        //check if the selected point is not transparent
        if (workBitmap.getPixel(startX, startY) == 0) return;

        touchX = startX;
        touchY = startY;

        int pixel = workBitmap.getPixel(startX, startY);
        replaceColor(workBitmap, pixel, 0);

        // Only a tap that cleared at least one pixel becomes a history entry and arms the slider
        // for another run.
        if (fillPoints.size() != 0) {
            hasFillTarget = true;
            //this stroke will be committed

            //clear the redo history
            if (redoPaths.size() > 0) {
                clearFillHistory();
            }

            commitStroke();
        }
    }

    /**
     * The fill runs on the main thread, so the progress dialog is shown first and the work is
     * posted 100 ms later. After the fill, a second task posted another 100 ms later clears
     * FLAG_NOT_TOUCHABLE from the window.
     */
    private void applyFillDelayed() {
        //show the progress dialog, then fill after a short delay
        showDialog(LOAD_DIALOG);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (reapplyLast) {
                    removeFillStroke();
                    //bring back the pixels of the removed fill before filling again
                    redrawCanvas(true);
                }
                // The seed colour is read here, after any removal, so a second run floods from the
                // restored pixel.
                floodFill(workBitmap, new Point(touchX, touchY), workBitmap.getPixel(touchX, touchY), 0);

                // A fill's history entry has type 6, and its path holds the filled pixels (see
                // commitStroke), so a rebuild of the canvas clears them again.
                if (hasFillTarget) {
                    commitStroke();
                    // A new fill empties the redo lists, as a new stroke does.
                    clearFillHistory();
                }

                // fillProgress is the instance onCreateDialog returned for LOAD_DIALOG, so both
                // calls act on the same dialog.
                dismissDialog(LOAD_DIALOG);

                fillProgress.dismiss();

                new Handler().postDelayed(new ClearFlagsTask(), 100);
            }
        }, 100);
    }

    /**
     * Clears FLAG_NOT_TOUCHABLE from the window, so it takes touches again.
     */
    class ClearFlagsTask implements Runnable {
        public void run() {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    //id of the fill progress dialog
    static final int LOAD_DIALOG = 0;

    /**
     * The activity calls this the first time showDialog(LOAD_DIALOG) runs and reuses the result
     * afterwards, so fillProgress is set once.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == LOAD_DIALOG) {
            fillProgress = new ProgressDialog(this);
            fillProgress.setMessage("Wait while loading...");
            return fillProgress;
        }
        return super.onCreateDialog(id);
    }

    /**
     * Requests a fresh interstitial; onAdClosed calls it so another ad can load after each one is
     * shown.
     */
    private void loadInterstitialAd() {

        interstitialAd.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Creates and loads the native ad that showSaveDialog renders. Every listener callback is
     * empty, and the dialog only checks that nativeAd is not null.
     */
    private void loadFacebookAd() {
        nativeAd = new NativeAd(this, "YOUR_PLACEMENT_ID");
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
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
     * Appends currentPath to the history with the current width and a type set by the tool, then
     * starts a new path. At maxHistory (10) entries the oldest is first painted into baseBitmap
     * and dropped, so at most 10 steps can be undone: with 10 entries, the 11th commit merges
     * entry 0 and the list holds 10 again.
     */
    private void commitStroke() {
        if (strokePaths.size() >= maxHistory) {
            commitToBase();
            strokePaths.remove(0);
            strokeTypes.remove(0);
            strokeWidths.remove(0);
        }

        //the stroke type is stored apart from the tool type
        if (tool == 1)
            strokeTypes.add(1); //erase
        else if (tool == 2)
            strokeTypes.add(2); //restore
        else if (tool == 4 || tool == 3) { //fills keep their pixels as a path
            // A fill is stored as a 1x1 rectangle per cleared pixel, so redrawCanvas can clear
            // exactly those pixels again with a filled transparent paint.
            strokeTypes.add(6);
            for (Point p : fillPoints) {
                currentPath.addRect(p.x, p.y, p.x + 1, p.y + 1, Path.Direction.CW);
            }
            fillPoints.clear();
        }
        else if (tool == 7)
            strokeTypes.add(7); //shape

        // strokeWidth comes from the last startStroke; fills store whatever value it holds, and
        // their FILL style ignores it.
        strokeWidths.add(strokeWidth);
        strokePaths.add(currentPath);

        currentPath = new Path();
    }

    /**
     * Cuts workBitmap down to the inside of the shape outline. A copy of the bitmap is taken, the
     * canvas is cleared, and the path is drawn with a default opaque paint. The copy is then drawn
     * back with SRC_IN, so only pixels under the path survive.
     */
    private void drawPathPreview() {

        Bitmap toMove = workBitmap.copy(workBitmap.getConfig(), true);
        Canvas c = new Canvas(toMove);

        c.drawBitmap(workBitmap, 0, 0, null);

        workCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        Paint nPaint = new Paint();

        MaskFilter filter;

        if (blurEnabled) {
            filter = new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL);
        } else {
            filter = new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL);
        }

        nPaint.setMaskFilter(filter);

        nPaint.setAntiAlias(true);

        workCanvas.drawPath(currentPath, nPaint);

        nPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        workCanvas.drawBitmap(toMove, 0, 0, nPaint);

        imageView.invalidate();
    }

    /**
     * Only index 0, the oldest stroke, is merged. It is painted by its type, as redrawCanvas
     * replays it.
     */
    public void commitToBase() {
        //draw the oldest stroke into the base bitmap
        Canvas c = new Canvas(baseBitmap);

        for (int i = 0; i < 1; i++) {
            int w = strokeWidths.get(i);
            Paint fillPaint = new Paint();

            fillPaint.setColor(Color.TRANSPARENT);
            fillPaint.setStyle(Style.STROKE);
            fillPaint.setAntiAlias(true);

            fillPaint.setStrokeJoin(Paint.Join.ROUND);
            fillPaint.setStrokeCap(Paint.Cap.ROUND);

            fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            fillPaint.setStrokeWidth(w);

            c.drawPath(storedStroke(i, fillPaint), fillPaint);
        }
    }

    /**
     * Current zoom of the image view; dividing screen distances by it turns them into bitmap
     * pixels.
     */
    public float getZoom() {
        return imageView.getCurrentZoom();
    }

    /**
     * Translation of the displayed bitmap within the view, subtracted from touch coordinates
     * before the division by the zoom.
     */
    public PointF getTransform() {
        return imageView.getTransForm();
    }

    /**
     * Empties the redo lists and fillHistory; called when a new stroke or fill makes the redo
     * entries stale.
     */
    public void clearFillHistory() {
        fillHistory.clear();

        redoPaths.clear();
        redoStrokeWidths.clear();
        redoStrokeTypes.clear();
    }

    /**
     * Rebuilds workBitmap from baseBitmap and replays every stored stroke by its type (see
     * storedStroke) at its stored bitmap-space width. With holdPath true, both the restore overlay
     * and the invalidate are skipped.
     */
    public void redrawCanvas(boolean holdPath) {
        // The clear is needed because strokes are replayed on top of the base: without it, old
        // pixels would remain wherever baseBitmap is transparent.
        workCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        workCanvas.drawBitmap(baseBitmap, 0, 0, null);

        for (int i = 0; i < strokePaths.size(); i++) {
            int w = strokeWidths.get(i);

            Paint fillPaint = new Paint();

            fillPaint.setColor(Color.TRANSPARENT);
            fillPaint.setStyle(Style.STROKE);

            fillPaint.setAntiAlias(true);
            fillPaint.setStrokeJoin(Paint.Join.ROUND);
            fillPaint.setStrokeCap(Paint.Cap.ROUND);
            fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            fillPaint.setStrokeWidth(w);

            workCanvas.drawPath(storedStroke(i, fillPaint), fillPaint);
        }

        if (!holdPath) {

            //display pattern overlay if the restore tool is being used
            if (tool == 2) {
                // Restore overlay: the current image is saved, the full pattern is drawn and
                // tinted green at alpha 150, and the image is put back on top, so erased areas
                // show the tinted original as a guide. The tint goes into workBitmap itself;
                // resetTool redraws without it when leaving tool 2.
                Bitmap persistent = workBitmap.copy(workBitmap.getConfig(), false);

                workCanvas.drawBitmap(patternBitmap, 0, 0, null);
                workCanvas.drawColor(Color.argb(150, 0, 255, 20));
                workCanvas.drawBitmap(persistent, 0, 0, null);
            }

            imageView.invalidate();
        }
    }

    /**
     * Turns the transparent SRC stroke paint into the one for stored stroke i and returns the
     * path to draw: an erase (1) stays as it is, a restore (2) paints the pattern back, a fill (6)
     * clears the pixels its path holds and a shape (7) clears everything outside its outline.
     */
    private Path storedStroke(int i, Paint fillPaint) {
        Path path = strokePaths.get(i);
        int type = strokeTypes.get(i);
        if (type == 2) {
            fillPaint.setXfermode(null);
            fillPaint.setColor(Color.WHITE);
            fillPaint.setShader(new BitmapShader(patternBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        } else if (type == 6 || type == 7) {
            fillPaint.setStyle(Style.FILL);
            if (type == 7) {
                // The outline is copied before its fill type is changed, so the stored path itself
                // is left unchanged.
                path = new Path(path);
                path.setFillType(Path.FillType.INVERSE_WINDING);
            }
        }
        return path;
    }

    /**
     * Moves the brush cursor to a screen point with a radius of half brushWidth, which is 35 for
     * the default 70.
     */
    public void setBrushPosition(float x, float y) {
        brushView.offset = brushSize;

        brushView.centerX = x;
        brushView.centerY = y;
        brushView.radius = (brushWidth / 2); //brush radius

        brushView.invalidate();
    }

    /**
     * Two colours match when neither is the int 0 and each of red, green and blue differs by at
     * most colorTolerance; alpha is not compared. With tolerance 25, (200,100,50) and (220,90,60)
     * differ by 20, 10 and 10 and match, while a red of 230 differs by 30 and does not.
     */
    public boolean colorsMatch(int color, int compare) {
        //check if two colors are similar or related
        if (color == Color.TRANSPARENT || compare == Color.TRANSPARENT) return false;

        if (color == compare) {
            return true;
        } else {
            int similarR = 0, similarG = 0, similarB = 0;

            int rA, rB, gA, gB, bA, bB;

            rA = Color.red(color);
            rB = Color.red(compare);

            gA = Color.green(color);
            gB = Color.green(compare);

            bA = Color.blue(color);
            bB = Color.blue(compare);

            //check the individual color deviation
            similarR = Math.abs(rA - rB);

            similarG = Math.abs(gA - gB);

            similarB = Math.abs(bA - bB);

            //if the deviation is larger than the tolerance, do not match
            if (similarR > colorTolerance) {
                return false;
            }
            if (similarG > colorTolerance) {
                return false;
            }
            if (similarB > colorTolerance) {
                return false;
            }

            return true;
        }
    }

    private String[] listAssets(String path) throws IOException {
        return getAssets().list(path);
    }

    /**
     * Scans every pixel column by column, sets each one that matches origColor to targetColor and
     * records it in fillPoints. The cost grows with width times height: a 720 by 1280 bitmap takes
     * 921,600 getPixel calls.
     */
    public void replaceColor(Bitmap curBitmap, int origColor, int targetColor) {
        for (int x = 0; x < curBitmap.getWidth(); x++) {
            for (int y = 0; y < curBitmap.getHeight(); y++) {
                if (colorsMatch(curBitmap.getPixel(x, y), origColor)) {
                    curBitmap.setPixel(x, y, targetColor);
                    fillPoints.add(new Point(x, y));
                }
            }
        }

        imageView.invalidate();
    }

    /**
     * Handles only request 555 with RESULT_OK. The outfit chosen in the picker, taken from
     * SuitConfig.selectedUrl, is loaded into outfitBackground while a progress view shows. Both
     * listener methods dismiss the view and return false, which leaves Glide to handle the result
     * in its usual way.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case 555:

                    final cc.cloudist.acplibrary.b_2 progress = new cc.cloudist.acplibrary.b_2.a_2(WomanSuitActivity.this)
                            .c(100)
                            .a(Color.WHITE)
                            .a("Loading....")
                            .b(Color.DKGRAY)
                            .a();
                    progress.show();
                    Glide.with(getApplicationContext())
                            .load(SuitConfig.selectedUrl)
                            .listener(new RequestListener<String, GlideDrawable>()
                            {

                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            progress.dismiss();
                            return false;
                        }

                        @Override

                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                            progress.dismiss();
                            return false;
                        }
                            }).into(outfitBackground);

                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Drops every undo and redo entry; loadBitmaps calls it so no stored stroke refers to the
     * replaced images.
     */
    public void clearHistory() {
        fillHistory.clear();
        strokePaths.clear();
        strokeWidths.clear();
        strokeTypes.clear();

        redoPaths.clear();
        redoStrokeWidths.clear();
        redoStrokeTypes.clear();
    }

    /**
     * Builds the three bitmaps. patternBitmap is the source scaled to the screen and feeds the
     * restore tool. baseBitmap is the bottom layer that old strokes are merged into: a saved edit
     * from app storage if one exists, else a copy of the pattern. workBitmap is the displayed
     * result, rebuilt from the base plus the history. The old pattern and work bitmaps are
     * recycled first.
     */
    public void loadBitmaps() {
        alreadyScaled = false;

        if (patternBitmap != null) {
            patternBitmap.recycle();
            patternBitmap = null;
        }

        if (workBitmap != null) {
            workBitmap.recycle();
            workBitmap = null;
        }

        workCanvas = null;

        //default image
        patternBitmap = scaleBase(true);

        //also load edited file if present
        if (useSavedBitmap) {
            Bitmap baseFile = loadEditedBitmap();

            if (baseFile != null) {
                // A mutable ARGB_8888 copy is needed because commitToBase draws into baseBitmap
                // through a Canvas.
                baseBitmap = baseFile.copy(Bitmap.Config.ARGB_8888, true);
                baseFile.recycle();
            } else {
                baseBitmap = patternBitmap.copy(Bitmap.Config.ARGB_8888, true);

            }
        } else {
            baseBitmap = patternBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }

        // workBitmap matches the base size and starts as a copy of it; the image view shows it
        // directly, so each draw on workCanvas appears after an invalidate.
        workBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        workCanvas = new Canvas(workBitmap);

        workCanvas.drawBitmap(baseBitmap, 0, 0, null);
        imageView.setImageBitmap(workBitmap);

        imageView.invalidate();
        clearHistory();

        resetTool();
    }

    /**
     * Decodes the file BITMAP_EDITED from the app's private files. It returns null when the file
     * is missing or reading fails, and decodeStream also gives null for data it cannot decode.
     */
    public Bitmap loadEditedBitmap() {
        try {
            FileInputStream fis = openFileInput("BITMAP_EDITED");
            Bitmap bit = BitmapFactory.decodeStream(fis);
            fis.close();
            return bit;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns to the erase tool with drawing enabled and the cursor centred. When leaving the
     * restore tool with history present, the redraw runs with tool already set to 1, which drops
     * the green overlay from workBitmap.
     */
    public void resetTool() {
        //set full touch functionality
        if (tool == 2) {
            tool = 1;
            if (strokePaths.size() > 0) {
                redrawCanvas(false);
            }
        }
        imageView.setPan(false);
        touchLocked = false;
        tool = 1;

        //center the brush
        setBrushPosition(screenSize.x / 2, screenSize.y / 2);
        imageView.invalidate();
    }

    /**
     * Resizes the cursor to half of the current brushWidth.
     */
    public void updateBrushSize() {
        brushView.radius = (brushWidth / 2); //brush radius
        brushView.invalidate();
    }

    /**
     * Fits the source to the screen along its longer side while keeping the aspect ratio. A
     * 1080x1920 source on a 720x1280 screen is height-led: 1280 high, 1280 * 1080 / 1920 = 720
     * wide, drawn at scale 720 / 1080 with filtering. A 400x600 source would need 1280 high, more
     * than 600, so the source itself is returned and alreadyScaled stays false.
     */
    public Bitmap scaleBase(boolean setRatio) {
        //scale the source bitmap to fit the screen;
        //bitmaps that would have to be enlarged are returned as they are
        Bitmap rBase;

        float baseWidth = sourceBitmap.getWidth();
        float baseHeight = sourceBitmap.getHeight();

        float scaledWidth, scaledHeight;

        if (baseWidth > baseHeight) //width is primary scale method
        {
            scaledWidth = screenWidth;
            scaledHeight = screenWidth * baseHeight / baseWidth;
        } else //height is primary scale method
        {
            scaledHeight = screenHeight;
            scaledWidth = screenHeight * baseWidth / baseHeight;
        }

        //prevents scaling very small bitmaps
        if (scaledWidth > baseWidth || scaledHeight > baseHeight) {
            return sourceBitmap;
        }


        rBase = Bitmap.createBitmap((int) scaledWidth, (int) scaledHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(rBase);

        float scaleX = scaledWidth / baseWidth;

        Matrix scaleM = new Matrix();
        // dy centres the image vertically; with one scale factor for both axes it comes to zero in
        // both branches, apart from rounding.
        float dy = (scaledHeight - baseHeight * scaleX) / 2;
        scaleM.postTranslate(0, dy);

        // preScale after postTranslate means the bitmap is scaled first and shifted after.
        scaleM.preScale(scaleX, scaleX);


        Paint mPaint = new Paint();
        mPaint.setFilterBitmap(true);
        canvas.drawBitmap(sourceBitmap, scaleM, mPaint);

        alreadyScaled = true;

        return rBase;
    }

    /**
     * Sets full screen before the layout is inflated, builds the editor and the ads, then shows
     * loadingDialog, which the interstitial listener dismisses. It ends with enablePan, so the
     * screen opens in pan mode until a tool button is pressed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_woman_suit);

        initViews();
        initInterstitial();
        loadFacebookAd();
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        context = this;

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("Loading");
        loadingDialog.setMessage("Wait while loading...");
        loadingDialog.setCancelable(true);
        loadingDialog.show();

        saveName = getResources().getString(R.string.save_name);
        try {
            // Asset names for the background picker grid.
            backgroundFiles = listAssets("background");
        } catch (IOException e) {
            e.printStackTrace();
        }

        viewList = new ArrayList<>();

        DisplayMetrics metrics = new DisplayMetrics();

        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        displayWidth = metrics.widthPixels;

        displayHeight = metrics.heightPixels;

        enablePan();

    }

    /**
     * Creates the interstitial with the unit id from resources, requests the first ad and sets a
     * listener that dismisses loadingDialog and reloads after each close.
     */
    public void initInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interestial_add));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                // Failure dismisses the loading dialog too, so the screen is usable without an ad.
                loadingDialog.dismiss();
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {

                loadingDialog.dismiss();
            }

            // Each closed ad triggers a new request, so the next show has a chance to find one
            // loaded.
            @Override
            public void onAdClosed() {
                loadInterstitialAd();

                super.onAdClosed();
            }
        });
    }

    /**
     * Recycles the bitmaps this screen holds, freeing their pixel memory, and sets each field to
     * null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (baseBitmap != null) {
            baseBitmap.recycle();
            baseBitmap = null;
        }

        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }

        if (patternBitmap != null) {
            patternBitmap.recycle();
            patternBitmap = null;
        }

        if (workBitmap != null) {
            workBitmap.recycle();
            workBitmap = null;
        }
    }

    /**
     * Back never closes the screen directly; it opens the save dialog, whose Exit choice calls
     * finish.
     */
    @Override
    public void onBackPressed() {
        showSaveDialog();
    }

}
