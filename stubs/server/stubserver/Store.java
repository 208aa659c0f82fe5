// Stands in for the game server's store (40000 products, 1009/1116 premium for coins, 1009/40001 purchase
// verification, 1009/40003 web payment link, 1009/1036 the account's customization assets) and for the store
// apps' server side (POST /store/purchases records each token the billing stand-in sells, so 40001 can check it).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class Store {

    static final class Product {
        final String sku, category, name, marketPrice;
        final int price, coins;
        final boolean consumable;

        Product(String sku, String category, String name, int price, String marketPrice, int coins, boolean consumable) {
            this.sku = sku;
            this.category = category;
            this.name = name;
            this.price = price;
            this.marketPrice = marketPrice;
            this.coins = coins;
            this.consumable = consumable;
        }
    }

    /** A token the store sold: its product and whether the game server has applied it. */
    static final class Sale {
        final String sku;
        boolean applied;

        Sale(String sku) {
            this.sku = sku;
        }
    }

    static final String PREMIUM = "PREMIUM";
    static final int PREMIUM_PRICE = 5000;

    final Api api;
    final Map<String, Product> products = new LinkedHashMap<>();
    final Map<String, Sale> sales = new HashMap<>();
    final Map<Integer, JsonObject> payments = new HashMap<>();

    Store(Api api) {
        this.api = api;
        add(new Product("premium_1_month", "subscription", "Premium, 1 month", PREMIUM_PRICE, null, 0, false));
        add(new Product("video_ad", "video_ad", "Watch a video, get coins", 0, null, 0, false));
        add(new Product("coins_1000", "coins", "1,000 coins", 0, "$0.99", 1000, true));
        add(new Product("coins_6000", "coins", "6,000 coins", 0, "$4.99", 6000, true));
        add(new Product("coins_15000", "coins", "15,000 coins", 0, "$9.99", 15000, true));
    }

    void add(Product p) {
        products.put(p.sku, p);
    }

    /** 40000: every product; the market "Web" (IR/FA) gets prices in rials and no video. */
    JsonObject list(JsonObject q) {
        boolean web = "Web".equals(Api.stringField(q, "market"));
        JsonArray list = new JsonArray();
        for (Product p : products.values()) {
            if (web && "video_ad".equals(p.category)) continue;
            JsonObject o = json(p);
            if (web && p.marketPrice != null) o.addProperty("marketPrice", (p.coins * 100) + " IRR");
            list.add(o);
        }
        JsonObject r = Api.reply(100);
        r.add("products", list);
        return r;
    }

    /** 1009/1116: premium bought with coins. */
    JsonObject buyWithCoins(Api.Account acc, JsonObject q) {
        Product p = products.get(Api.stringField(Api.obj(q, "product"), "sku"));
        if (p == null || !"subscription".equals(p.category)) return Api.fail("No such subscription.");
        if (acc.coins < p.price) return Api.fail("Not enough coins: premium costs " + p.price + " coins.");
        acc.coins -= p.price;
        acc.permissions.add(PREMIUM);
        return Api.withAccount(Api.reply(100), acc, false);
    }

    /** POST /store/purchases {market, sku, token}: the store's record of a sale. */
    boolean recordSale(JsonObject sale) {
        synchronized (api) {
            String token = Api.stringField(sale, "token"), sku = Api.stringField(sale, "sku");
            if (token == null || !products.containsKey(sku) || sales.containsKey(token)) return false;
            sales.put(token, new Sale(sku));
            return true;
        }
    }

    /** 1009/40001: a purchase is good when the store sold this token for this sku; its coins go in once. */
    JsonObject verify(Api.Account acc, JsonObject q) {
        JsonObject t = Api.obj(q, "iabTransaction");
        Sale sale = sales.get(Api.stringField(t, "token"));
        if (sale == null || !sale.sku.equals(Api.stringField(t, "sku"))) return Api.fail("This purchase could not be verified.");
        Product p = products.get(sale.sku);
        if (!sale.applied) {
            sale.applied = true;
            acc.coins += p.coins;
        }
        JsonObject r = Api.withAccount(Api.reply(100), acc, false);
        r.add("product", json(p));
        return r;
    }

    /** 1009/40003: a payment link for the product, unpaid until the payment page is paid. */
    JsonObject paymentLink(Api.Account acc, JsonObject q) {
        JsonObject t = Api.obj(q, "ipgTransaction");
        Product p = products.get(Api.stringField(t, "sku"));
        if (p == null || p.marketPrice == null) return Api.fail("This product cannot be paid on the web.");
        JsonObject payment = new JsonObject();
        int id = payments.size() + 1;
        payment.addProperty("id", id);
        payment.addProperty("userID", acc.id);
        payment.addProperty("sku", p.sku);
        payment.addProperty("payload", Api.stringField(t, "payload"));
        payment.addProperty("market", Api.stringField(t, "market"));
        payment.addProperty("paymentLink", "https://api.gameserver.example/ipg/" + id);
        payments.put(id, payment);
        JsonObject r = Api.reply(100);
        r.add("ipgTransaction", payment);
        return r;
    }

    /** 1009/1036: the customization assets, for premium accounts only. */
    JsonObject assets(Api.Account acc) {
        if (acc.permissions.isEmpty()) return Api.fail("Customizations are for premium accounts.");
        JsonArray list = new JsonArray();
        for (int i = 1; i <= 6; i++) list.add(asset("Avatar", "vip" + i));
        list.add(asset("ChatTheme", "gold"));
        JsonObject r = Api.reply(100);
        r.add("assets", list);
        return r;
    }

    static JsonObject asset(String type, String name) {
        JsonObject a = new JsonObject();
        a.addProperty("type", type);
        a.addProperty("name", name);
        a.addProperty("format", "png");
        return a;
    }

    static JsonObject json(Product p) {
        JsonObject o = new JsonObject();
        o.addProperty("sku", p.sku);
        o.addProperty("category", p.category);
        o.addProperty("name", p.name);
        o.addProperty("price", p.price);
        if (p.marketPrice != null) o.addProperty("marketPrice", p.marketPrice);
        o.addProperty("coins", p.coins);
        o.addProperty("consumable", p.consumable);
        return o;
    }
}
