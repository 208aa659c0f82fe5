// Stand-in for measurement-shaded protobuf InvalidProtocolBufferException (a renamed/obfuscated library type that no served artifact has under this name).
package com.google.android.gms.internal.measurement;

import java.io.IOException;

public class zzig extends IOException {
    public zzig(String message) {
        super(message);
    }
}
