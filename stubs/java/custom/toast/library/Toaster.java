package custom.toast.library;

import android.content.Context;
import android.widget.Toast;

// Stand-in for the custom.toast.library Toaster: a plain Toast.
public class Toaster {
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
