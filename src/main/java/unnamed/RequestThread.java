/*
 * A thread that, when started, passes its request string to the a method of a fresh ix1.
 */
package unnamed;

public final class RequestThread extends Thread {
    public final String request;

    public RequestThread(uw1 owner, String request) {
        this.request = request;
    }

    @Override
    public final void run() {
        new ix1().a(this.request);
    }
}
