package com.onesignal;

import android.content.Context;

// Stand-in for OneSignal push: there is no push service here, so init does nothing.
public class OneSignal {
    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        public void init() {
        }
    }
}
