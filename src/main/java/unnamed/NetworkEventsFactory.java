/*
 * get builds a new gy2 from three uu4 request constants on every call and checks it with gg4.b.
 * create returns ay2.a().
 */
package unnamed;

public final class NetworkEventsFactory implements bg4 {

    public static NetworkEventsFactory create() {
        return ay2.a();
    }

    @Override
    public final Object get() {
        gy2 networkEvents = new gy2(uu4.REQUEST_WILL_MAKE_NETWORK_REQUEST, uu4.REQUEST_DID_RECEIVE_NETWORK_RESPONSE, uu4.REQUEST_FAILED_TO_MAKE_NETWORK_REQUEST);
        gg4.b(networkEvents, "Cannot return null from a non-@Nullable @Provides method");
        return networkEvents;
    }
}
