// Stand-in for China Mobile's MM billing service, which can't be reached here: it has no
// service behind it, so init reports that, and every order answers unpaid.
package mm.purchasesdk;

import android.content.Context;

public class Purchase {

    private static final String INIT_OFFLINE = "9000001";
    private static final String ORDER_UNPAID = "9000002";

    private static final Purchase INSTANCE = new Purchase();

    public static Purchase getInstance() {
        return INSTANCE;
    }

    public void setAppInfo(String appId, String appKey, int count) {
        // No billing service to register the app with.
    }

    public void init(Context context, OnPurchaseListener listener) {
        listener.onInitFinish(INIT_OFFLINE);
    }

    public void order(Context context, String paycode, int count, String userData,
            boolean once, OnPurchaseListener listener) {
        // Ignores the paycode, count and user data the real SDK bills against, and passes a null
        // info map.
        listener.onBillingFinish(ORDER_UNPAID, null);
    }

    public static String getReason(String code) {
        if (INIT_OFFLINE.equals(code)) {
            return "无计费服务（替身）";
        }
        if (ORDER_UNPAID.equals(code)) {
            return "未支付：无计费服务（替身）";
        }
        return "未知代码 " + code;
    }
}
