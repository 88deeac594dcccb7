/*
 * Receives callbacks from the mm.purchasesdk Purchase SDK for one FruitVeggie activity and turns
 * them into log output and a payment status. Init results are wrapped in a message and sent to the
 * IAPHandler; query and unsubscribe results are only printed. Billing results are classified by
 * status code and reported back through FruitVeggie.payCallBack, which is how a DoBilling caller
 * learns the outcome.
 */
package cn.torrario.fruitveggiemm;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {

	private final String TAG = "IAPListener";

	private FruitVeggie context;
	
	private IAPHandler iapHandler;

	/**
	 * The context must be a FruitVeggie, or the cast throws a ClassCastException.
	 */
	public IAPListener(Context context, IAPHandler iapHandler) {
		this.context = (FruitVeggie) context;
		this.iapHandler = iapHandler;
	}

	@Override
	public void onAfterApply() {

	}

	@Override
	public void onAfterDownload() {

	}

	@Override
	public void onBeforeApply() {

	}

	@Override
	public void onBeforeDownload() {

	}

	@Override
	public void onInitFinish(String code) {
		Log.d(TAG, "====Init finish, status code = " + code);
		Message message = iapHandler.obtainMessage(IAPHandler.INIT_FINISH);
		// Purchase.getReason turns the SDK status code into readable text for the message.
		String result = "初始化结果："+Purchase.getReason(code);
		message.obj = result;
		message.sendToTarget();
	}

	@Override
	public void onQueryFinish(String code, HashMap arg1) {
		Log.d(TAG, "license finish, status code = " + code);
		Message message = iapHandler.obtainMessage(10002);
		String result = "查询成功,该商品已购买";
		// Only code "1050000" counts as a found purchase; blank or missing detail fields are
		// skipped, so LeftDay "3" adds ",剩余时间 ： 3" and nothing else.
		if (code.compareTo("1050000") != 0) {
			result = "查询结果：" + Purchase.getReason(code);
		} else {
			String LeftDay = (String) arg1.get("LeftDay");
			if (LeftDay != null && LeftDay.trim().length() != 0)
				result += ",剩余时间 ： " +LeftDay;
			String OrderID = (String) arg1.get("OrderId");
			if (OrderID != null && OrderID.trim().length() != 0)
				result += ",OrderID ： " + OrderID;
			String Paycode = (String) arg1.get("Paycode");
			if (Paycode != null && Paycode.trim().length() != 0)
				result += ",Paycode:" + Paycode;
		}
		System.out.println(result);
		System.out.println("======2"+ result);
	}

	@Override
	public void onBillingFinish(String code, HashMap arg1) {
		// Starts as failure and is raised to 1 only on the success path.
		int payStatus = 2;
		Log.d(TAG, "billing finish, status code = " + code);
		String result = "-";
		Message message = iapHandler.obtainMessage(10001);
		// 已经购买过此计费 / 订购成功 / 短信发送成功
		if (!"1030000".equalsIgnoreCase(code)
				&& !"1020000".equalsIgnoreCase(code)
				&& !"1090003".equalsIgnoreCase(code)) {
			// 计费失败
			result += Purchase.getReason(code);
		} else if (arg1 != null) {
			// Reached only for one of the three listed success codes with a non-null map; a
			// success code with a null map leaves payStatus at 2.
			String LeftDay = (String) arg1.get("LeftDay");
			if (LeftDay != null && LeftDay.trim().length() != 0)
				result += ",剩余时间 ： " + LeftDay;
			String OrderID = (String) arg1.get("OrderId");
			if (OrderID != null && OrderID.trim().length() != 0)
				result += ",OrderID ： " + OrderID;
			String Paycode = (String) arg1.get("Paycode");
			if (Paycode != null && Paycode.trim().length() != 0)
				result += ",Paycode:" + Paycode;
			String TradeID = (String) arg1.get("TradeID");
			if (TradeID != null && TradeID.trim().length() != 0)
				result += ",tradeID:" + TradeID;
			String OrderType = (String) arg1
					.get("OrderType");
			if (OrderType != null && OrderType.trim().length() != 0)
				result += ",ORDERTYPE:" + OrderType;
			payStatus = 1;
		}
		

		System.out.println("======1"+ result);
		// Called once per billing callback, success or not, so mIAPStatus always leaves 0 after an
		// order reaches the SDK.
		context.payCallBack(payStatus);
	}

	@Override
	public void onUnsubscribeFinish(String code) {
		String result = "退订结果："+Purchase.getReason(code);
		System.out.println(result);
	}

	
}
