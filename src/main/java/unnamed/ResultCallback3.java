/*
 * Records an asynchronous outcome by setting the owner's yx1.c value to 1 on success or -1 on
 * failure. The result object is not read.
 */
package unnamed;

public final class ResultCallback3 implements pz3 {
    public final yx1 owner;

    public ResultCallback3(yx1 owner) {
        this.owner = owner;
    }

    @Override
    public final void a(Throwable th) {
        yx1.c(this.owner).set(-1);
    }

    @Override
    public final void onSuccess(Object obj) {
        yx1.c(this.owner).set(1);
    }
}
