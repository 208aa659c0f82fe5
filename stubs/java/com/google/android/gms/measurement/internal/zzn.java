// Stand-in for play-services-measurement internal.zzn (app metadata parcel) (a renamed/obfuscated library type that no served artifact has under this name).
package com.google.android.gms.measurement.internal;

public final class zzn {
    public String a;
    public String A;
}
