// Stand-in for the callbacks of China Mobile's MM billing SDK, which no registry here serves.
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {

    void onAfterApply();

    void onAfterDownload();

    void onBeforeApply();

    void onBeforeDownload();

    void onInitFinish(String code);

    void onQueryFinish(String code, HashMap arg1);

    void onBillingFinish(String code, HashMap arg1);

    void onUnsubscribeFinish(String code);
}
