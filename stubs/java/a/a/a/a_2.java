/*
 * Chained setters collect a title, message, cancel flag, bound and two listeners, then a(int)
 * shows an AlertDialog with a five-star bar starting at that rating and any non-empty note under
 * it. Submit passes the whole-star rating to d.b when it is above the bound and to b_2.a
 * otherwise, skipping whichever listener is null.
 */
package a.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

// Stand-in for the rating dialog library's builder: an AlertDialog with five stars and Submit.
public class a_2 {
    private final Context context;
    private final String note;
    private String title;
    private String message;
    private boolean cancelable = true;
    private int bound;
    private b_2 lowListener;
    private d highListener;

    public a_2(Context context, String note) {
        this.context = context;
        this.note = note;
    }

    public a_2 b(String text) {
        message = text;
        return this;
    }

    public a_2 a(String title) {
        this.title = title;
        return this;
    }

    public a_2 a(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public a_2 b(int bound) {
        this.bound = bound;
        return this;
    }

    public a_2 a(b_2 listener) {
        lowListener = listener;
        return this;
    }

    public a_2 a(d listener) {
        highListener = listener;
        return this;
    }

    // Builds and shows the dialog with the stars starting at the given rating.
    public void a(int stars) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        final RatingBar bar = new RatingBar(context);
        bar.setNumStars(5);
        bar.setStepSize(1);
        bar.setRating(stars);
        layout.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (note != null && !note.isEmpty()) {
            TextView noteView = new TextView(context);
            noteView.setText(note);
            layout.addView(noteView);
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setView(layout)
                .setCancelable(cancelable)
                .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        int rating = (int) bar.getRating();
                        if (rating > bound) {
                            if (highListener != null) {
                                highListener.b(rating);
                            }
                        } else if (lowListener != null) {
                            lowListener.a(rating);
                        }
                    }
                })
                .show();
    }
}
