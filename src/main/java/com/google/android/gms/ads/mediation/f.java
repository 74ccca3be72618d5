/*
 * Holds the state of a mediated ad: a Bundle of extras, two views, a value of type g and three
 * boolean flags, each with its own setter and getter. The methods that take a view and do nothing,
 * plus e() and the non-final flag pair h and c(boolean), are left for subclasses to override.
 */
package com.google.android.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.internal.ak;

import java.util.Map;

@ak
public class f {
    /**
     * Starts as an empty Bundle, so c() returns a non-null value until a(Bundle) stores something
     * else.
     */
    protected Bundle d = new Bundle();
    private com.google.android.gms.ads.g f;
    protected View e;
    private View a;
    protected boolean b;
    protected boolean c;
    private boolean g;

    public final void a(Bundle bundle) {
        this.d = bundle;
    }

    @Deprecated
    public void a(View view) {
    }

    public void c(View view) {
        this.e = view;
    }

    public void b(View view) {
    }

    public final boolean a() {
        return this.b;
    }

    public final com.google.android.gms.ads.g g() {
        return this.f;
    }

    public void e(View view) {
        this.a = view;
    }

    public final void a(com.google.android.gms.ads.g value) {
        this.f = value;
    }

    public final void b(boolean value) {
        this.c = value;
    }

    public final void a(boolean value) {
        this.b = value;
    }

    public final Bundle c() {
        return this.d;
    }

    public View d() {
        return this.e;
    }

    public final View f() {
        return this.a;
    }

    public void e() {
    }

    public void a(View view, Map<String, View> map, Map<String, View> map2) {
    }

    public boolean h() {
        return this.g;
    }

    public final boolean b() {
        return this.c;
    }

    public void d(View view) {
    }

    public void c(boolean value) {
        this.g = value;
    }
}
