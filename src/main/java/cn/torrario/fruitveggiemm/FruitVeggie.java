/*
 * Hosts the Cocos2d-x game activity and exposes static methods for billing, exit, sound and Umeng
 * analytics. onCreate stores the activity and context in static fields, classifies the SIM
 * carrier, and sets up the purchase SDK with an IAPListener; the static methods rely on that
 * having run first. Billing is asynchronous: DoBilling resets mIAPStatus to 0, IAPListener later
 * reports the result through payCallBack, and GetBillingStatus returns 1 for success or 2 for
 * failure. Orders and toasts are posted to the UI thread with runOnUiThread.
 */
package cn.torrario.fruitveggiemm;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.Map;

import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class FruitVeggie extends Cocos2dxActivity {
    
    private static final String APPID = "YOUR_MM_APP_ID";
	private static final String APPKEY = "YOUR_MM_APP_KEY";
	/**
	 * Set in onCreate; every static method below dereferences it, so calling one before onCreate
	 * throws a NullPointerException.
	 */
	private static Cocos2dxActivity mInstance;
	public static Purchase mPurchase;
	private static Context mContext;		
	private static IAPListener mListener;
	/**
	 * Billing result shared with GetBillingStatus: 0 while an order is pending, 1 after a
	 * successful billing callback, 2 after any failure.
	 */
	public static int mIAPStatus = 0;
	/**
	 * Time in milliseconds of the last exit prompt; starting at 0 makes the first ExitGame call
	 * always show the prompt.
	 */
	public static long exitTime = 0;
	/**
	 * Carrier class from checkTel; only the value 1 lets DoBilling place an order.
	 */
	public static int mTelType = 0;
	
    static {
         // Runs once when the class loads, before any activity instance exists.
         System.loadLibrary("cocos2dcpp");
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        
        mInstance = this;
        
        // Computed before billing setup because DoBilling branches on it.
        mTelType = checkTel();
        
        //友盟初始化
        UMGameAgent.init(this); 
   
        mContext = this;
		IAPHandler iapHandler = new IAPHandler(this);
		mListener = new IAPListener(this, iapHandler);
		// setAppInfo has to come before init; each call is caught separately, so a failure is only
		// logged and the activity still starts.
		mPurchase = Purchase.getInstance();
		try { 
			mPurchase.setAppInfo(APPID, APPKEY,1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			mPurchase.init(mContext, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}		
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
    	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
    	// FruitVeggie should create stencil buffer
    	glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);    	
    	
    	return glSurfaceView;
    }
    
    
    /**
     * Maps the SIM operator code by prefix: "46002…" gives 1, "46001…" gives 2, "46005…" gives 3,
     * and "46004…" or anything not starting with "460" gives 0.
     */
    public int checkTel()
	{
		int ret = 0;
		TelephonyManager tel = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tel.getSimOperator();
			
		if(operator.startsWith("460") )
		{
			// The non-short-circuit | evaluates all three startsWith calls but gives the same
			// answer as ||.
			if (operator.startsWith("46000")|
				operator.startsWith("46002")|
				operator.startsWith("46007"))
			{
				//中国移动
				ret = 1;
			} else if (operator.startsWith("46001"))
			{
				//中国联通
				ret = 2;
			} else if( operator.startsWith("46003")|
					operator.startsWith("46005"))
			{
				//中国电信
				ret = 3;
			}	   
		    
		}
		
		return ret;
	}
    
    /**
     * Only iapStr reaches the SDK, as the pay code; the outcome arrives later through the listener
     * and payCallBack, not from this method.
     */
    public static void DoBilling(String iapStr, double price, String iapNameStr){	
    	System.out.println("====DoBilling===");
    	
    	mIAPStatus = 0;
    	
    	if(1 == mTelType )
    	{
    		try {
        		mInstance.runOnUiThread(new Runnable() {
        			
        			@Override
        			public void run() {
        					try {
        						// Orders quantity 1 and passes mListener, so onBillingFinish
        						// receives the result.
        						mPurchase.order(mContext, iapStr, 1, "0", false, mListener);
        					} catch (Exception e) {

        						// Marks failure here because no billing callback follows a thrown
        						// order.
        						mIAPStatus = 2;
        					}
        			}
        		});
        	} catch (Exception e) {
        		mIAPStatus = 2;
        		e.printStackTrace();
        	}
    	}else
    	{
    		// Any carrier other than type 1 fails at once and only shows a toast.
    		mIAPStatus = 2;
    		
    		//支付结果通知
    		mInstance.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(mContext, "仅移动卡支付", Toast.LENGTH_SHORT).show();
				}
			});
    	}
		
    }

    public void payCallBack(int status)
    {
    	System.out.println("====payCallBack===");
    	// Called from IAPListener.onBillingFinish with 1 or 2.
    	mIAPStatus = status;
    }
	
	public static int GetBillingStatus(){
		
		return mIAPStatus;
	}
	
	/**
	 * Exits only on a second call within 2000 ms: a call at t shows the toast and records t, a
	 * call at t+1500 exits, a call at t+2500 shows the toast again.
	 */
	public static void ExitGame(){
		mInstance.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {						
					if((System.currentTimeMillis()-exitTime) > 2000){  
			            Toast.makeText(mContext, "再按一次退出程序", Toast.LENGTH_SHORT).show();  
			            exitTime = System.currentTimeMillis();  
			        } else {
			        	// Ends the whole process directly instead of finishing the activity.
			        	Runtime.getRuntime().exit(0);
			        }
				} catch (Exception e) {
					// Any exception while prompting also exits the process.
					Runtime.getRuntime().exit(0);
				}							
			}
		});	
	}
	
	public static boolean GetSoundStatus(){
		return true;
	}
	
	public static void MoreGame(){			
		
	}
	
	public static void umengOnEvent(String eventId){
		// Uses the stored activity as the Context for the event.
		MobclickAgent.onEvent(mInstance, eventId);
		
		System.out.println("====umengOnEvent===");
		System.out.println(eventId);
		System.out.println("====umengOnEvent===");
	}	
	
	/**
	 * Wraps the single key/value pair in a map and passes du through as the event's numeric value.
	 */
	public static void umengOnEventValue(String eventId, String key, String value, int du){
		Map<String,String> keyValueMap = new HashMap<String,String>();
		keyValueMap.put(key, value);
		
		MobclickAgent.onEventValue(mInstance, eventId, keyValueMap, du);
		
		System.out.println("====umengOnEventValue===");
		System.out.println(eventId);
		System.out.println(key);
		System.out.println(value);
		System.out.println(du);
		System.out.println("====umengOnEventValue===");
	}	
	
	public static void umengStartLv(String level){
		UMGameAgent.startLevel(level);
		
		System.out.println("====umengStartLv====");
		System.out.println(level);
		System.out.println("====umengStartLv====");
	}
	
	public static void umengFailLv(String level){
		UMGameAgent.failLevel(level);
		
		System.out.println("====umengFailLv====");
		System.out.println(level);
		System.out.println("====umengFailLv====");
	}
	
	public static void umengFinishLv(String level){
		UMGameAgent.finishLevel(level);
		
		System.out.println("====umengFinishLv====");
		System.out.println(level);
		System.out.println("====umengFinishLv====");
	}	
	
	public static void umengPay(double cash, String order, int coin, double prices, int source){
		UMGameAgent.pay(cash,order,coin,prices,source);
		
		System.out.println("====umengPay====");
		System.out.println(cash);
		System.out.println(order);
		System.out.println(coin);
		System.out.println(prices);
		System.out.println(source);
		System.out.println("====umengPay====");
	}	

	public static void umengUse(String item,int number, double price){
		UMGameAgent.use(item, number, price);
		
		System.out.println("====umengUse====");
		System.out.println(item);
		System.out.println(number);
		System.out.println(price);
		System.out.println("====umengUse====");
	}
	
    @Override
    protected void onResume() {
        super.onResume();
       
        //友盟奇兵打开视图
        UMGameAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        
        //友盟奇兵关闭视图
        UMGameAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
