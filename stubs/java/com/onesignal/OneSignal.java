package com.onesignal;

import android.content.Context;

// Stand-in for OneSignal push: there is no push service here, so init does nothing.
public class OneSignal {
    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    public static Builder b(Context context) {
        return new Builder();
    }

    public static class Builder {
        public Builder a(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder a(boolean unsubscribeWhenNotificationsAreDisabled) {
            return this;
        }

        // Init.
        public void a() {
        }
    }
}
