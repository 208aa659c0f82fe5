// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk 4.5.0, not served): the purchases and product details billing reports.
package ir.tapsell.sdk.billing;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    public final Map<String, String> purchases = new HashMap<>();
    public final Map<String, String> details = new HashMap<>();
}
