// Stands in for the app's own API server's ad requests: 1009/1056 names the ad provider to try first, 1009/1057
// pays the reward for a watched ad into the account's coins.
package stubserver;

import com.google.gson.JsonObject;

final class Ads {

    /** The provider the server names first, and the coins one watched ad pays. */
    static final String PROVIDER = "Dallero";
    static final int REWARD_COINS = 50;

    private Ads() {
    }

    static JsonObject provider() {
        JsonObject r = Api.reply(100);
        JsonObject ad = new JsonObject();
        ad.addProperty("provider", PROVIDER);
        r.add("ad", ad);
        return r;
    }

    static JsonObject reward(Api.Account acc, JsonObject q) {
        if (Api.stringField(Api.obj(q, "ad"), "provider") == null) return Api.fail("No ad.");
        acc.coins += REWARD_COINS;
        JsonObject r = Api.withAccount(Api.reply(100), acc, false);
        r.addProperty("message", "You received " + REWARD_COINS + " coins.");
        return r;
    }
}
