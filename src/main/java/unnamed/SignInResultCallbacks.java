/*
 * Each of the four callbacks is final, so subclasses cannot add handling. The class fits callers
 * that need a callbacks object but no results.
 */
package unnamed;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;

// Ignores every sign-in callback.
public class SignInResultCallbacks extends BaseSignInCallbacks
{

    @Override
    public final void onStatusCompleted(Status status)
    {
    }

    @Override
    public final void onConnectionResult(ConnectionResult connectionResult, zaa accountResult)
    {
    }

    @Override
    public final void onStatusUpdated(Status status)
    {
    }

    @Override
    public final void onAccountResult(Status status, GoogleSignInAccount account)
    {
    }
}
