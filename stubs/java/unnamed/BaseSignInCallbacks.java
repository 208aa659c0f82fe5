// Stand-in for play-services-base signin.internal.zac (ISignInCallbacks stub) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;

public abstract class BaseSignInCallbacks {
    public abstract void onStatusCompleted(Status status);

    public abstract void onConnectionResult(ConnectionResult connectionResult, zaa accountResult);

    public abstract void onStatusUpdated(Status status);

    public abstract void onAccountResult(Status status, GoogleSignInAccount account);
}
