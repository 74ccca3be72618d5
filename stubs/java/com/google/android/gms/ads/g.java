package com.google.android.gms.ads;

// Stand-in for a Google Mobile Ads type held by mediation.f; it has no members.
public class g {
}
