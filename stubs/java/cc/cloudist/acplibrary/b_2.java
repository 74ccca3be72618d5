/*
 * Uses the nested a_2 builder to build a dialog with no title on a transparent window. Its content
 * is a square, sizeDp scaled by screen density on each side, filled with the background color and
 * holding a spinner above text in the text color.
 */
package cc.cloudist.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

// Stand-in for the cloudist progress dialog: a square box holding a spinner and a line of text.
public class b_2 extends Dialog {

    b_2(Context context, int sizeDp, int textColor, String text, int backgroundColor) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(backgroundColor);
        box.addView(new ProgressBar(context));
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(textColor);
        box.addView(label);
        int size = (int) (sizeDp * context.getResources().getDisplayMetrics().density);
        setContentView(box, new ViewGroup.LayoutParams(size, size));
    }

    public static class a_2 {
        private final Context context;
        private int sizeDp;
        private int textColor;
        private String text;
        private int backgroundColor;

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 c(int sizeDp) {
            this.sizeDp = sizeDp;
            return this;
        }

        public a_2 a(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public a_2 a(String text) {
            this.text = text;
            return this;
        }

        public a_2 b(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public b_2 a() {
            return new b_2(context, sizeDp, textColor, text, backgroundColor);
        }
    }
}
