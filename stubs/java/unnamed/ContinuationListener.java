// Stand-in for play-services-tasks zze (continueWithTask listener) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

public class ContinuationListener implements OnSuccessListener<Object>, OnFailureListener, OnCanceledListener {
    public final Continuation continuation;
    public final TaskCompletionSource<Object> completionSource;

    public ContinuationListener(Continuation continuation, TaskCompletionSource<Object> completionSource) {
        this.continuation = continuation;
        this.completionSource = completionSource;
    }

    public static Continuation getContinuation(ContinuationListener listener) {
        return listener.continuation;
    }

    public static TaskCompletionSource<Object> getCompletionSource(ContinuationListener listener) {
        return listener.completionSource;
    }

    @Override
    public void onSuccess(Object result) {
        completionSource.setResult(result);
    }

    @Override
    public void onFailure(Exception e) {
        completionSource.setException(e);
    }

    @Override
    public void onCanceled() {
        // Cancellation fails the task with a CancellationException here, whereas Play services
        // marks the continuation task canceled.
        completionSource.trySetException(new java.util.concurrent.CancellationException());
    }
}
