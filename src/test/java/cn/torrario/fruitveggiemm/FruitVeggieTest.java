/*
 * Robolectric tests that launch FruitVeggie with a chosen SIM operator, call its static billing,
 * exit, sound and analytics entry points, and check the toasts, static fields and stub log lines
 * they leave. The stub billing service never pays, so paid outcomes are reached by calling the
 * captured listener directly. FruitVeggie keeps state in static fields such as mIAPStatus and
 * exitTime, so a test that reuses one resets it first. Messages posted to the main looper run only
 * when a test idles it, so toasts are checked after idle().
 */
package cn.torrario.fruitveggiemm;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FruitVeggieTest {

    /**
     * Kept in a field so session() can pause the same activity that launch() built.
     */
    private ActivityController<FruitVeggie> controller;

    private FruitVeggie launch(String simOperator) {
        controller = Robolectric.buildActivity(FruitVeggie.class);
        // The SIM operator is set before setup() so that code run while the activity is created
        // already sees it.
        sim(controller.get(), simOperator);
        controller.setup();
        // Runs the messages queued on the main looper during setup, such as the init-result toast.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static void sim(FruitVeggie activity, String operator) {
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator(operator);
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // The activity's default toString includes a hash code, so
            // "cn.torrario.fruitveggiemm.FruitVeggie@1a2b" becomes "FV" and the expected strings
            // stay fixed.
            messages.add(item.msg.replaceAll("cn\\.torrario\\.fruitveggiemm\\.FruitVeggie@\\w+", "FV"));
        }
        return messages;
    }

    /** The listener that the launched FruitVeggie handed to the billing service. */
    private IAPListener listener() {
        launch("46000");
        // mListener is static, so it can be read without the activity instance once launch has set
        // it.
        return ReflectionHelpers.getStaticField(FruitVeggie.class, "mListener");
    }

    @Test
    public void start() throws Exception {
        FruitVeggie activity = launch("");
        assertEquals("cn.torrario.fruitveggiemm", activity.getPackageName());
        assertEquals(android.R.style.Theme_NoTitleBar_Fullscreen, activity.getPackageManager()
                .getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA).theme);
        Cocos2dxGLSurfaceView view = (Cocos2dxGLSurfaceView)
                ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Reads the private component sizes that GLSurfaceView's size-based config chooser keeps.
        Object chooser = ReflectionHelpers.getField(view, "mEGLConfigChooser");
        int[] sizes = new int[6];
        String[] names = {"Red", "Green", "Blue", "Alpha", "Depth", "Stencil"};
        for (int i = 0; i < 6; i++) {
            sizes[i] = ReflectionHelpers.<Integer>getField(chooser, "m" + names[i] + "Size");
        }
        // Expects RGB565 colour with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        assertArrayEquals(new int[] {5, 6, 5, 0, 16, 8}, sizes);
        // The stub init always reports its offline code, so the toast carries that code's reason
        // text.
        assertEquals("初始化结果：无计费服务（替身）", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void carrier() {
        FruitVeggie activity = launch("");
        // An empty operator string gives type 0.
        assertEquals(0, FruitVeggie.mTelType);
        String[] operators = {"46000", "46002", "46007", "46001", "46003", "46005", "46009", "31000"};
        // Expected mapping: 46000, 46002 and 46007 give 1, 46001 gives 2, 46003 and 46005 give 3,
        // and any other code gives 0.
        int[] types = {1, 1, 1, 2, 3, 3, 0, 0};
        for (int i = 0; i < operators.length; i++) {
            sim(activity, operators[i]);
            // checkTel reads the SIM again on every call, since the operator changes here after
            // launch.
            assertEquals(operators[i], types[i], activity.checkTel());
        }
    }

    @Test
    public void buyWithChinaMobile() {
        launch("46000");
        assertEquals(1, FruitVeggie.mTelType);
        // With type 1 the order goes to the stub, which answers unpaid, so the status becomes 2.
        FruitVeggie.DoBilling("30000000000001", 2.0, "gold");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, FruitVeggie.GetBillingStatus());
        // The only toast is the one from init, so a failed order adds none.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void buyWithOtherSim() {
        launch("46001");
        FruitVeggie.DoBilling("30000000000001", 2.0, "gold");
        // With another SIM the status is already 2 before the looper runs; only the refusal toast
        // waits for idle().
        assertEquals(2, FruitVeggie.GetBillingStatus());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("仅移动卡支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void billingResult() {
        IAPListener listener = listener();
        HashMap<String, String> info = new HashMap<>();
        info.put("OrderId", "o1");
        for (String code : new String[] {"1030000", "1020000", "1090003"}) {
            // mIAPStatus is static and kept between calls, so it is cleared to show that each code
            // sets 1 by itself.
            FruitVeggie.mIAPStatus = 0;
            listener.onBillingFinish(code, info);
            assertEquals(code, 1, FruitVeggie.GetBillingStatus());
        }
        // The same success code with a null info map still gives 2, as does 1040000 with a full
        // map.
        listener.onBillingFinish("1030000", null);
        assertEquals(2, FruitVeggie.GetBillingStatus());
        FruitVeggie.mIAPStatus = 0;
        listener.onBillingFinish("1040000", info);
        assertEquals(2, FruitVeggie.GetBillingStatus());
    }

    @Test
    public void otherBillingCallbacks() {
        IAPListener listener = listener();
        HashMap<String, String> info = new HashMap<>();
        info.put("LeftDay", "3");
        info.put("OrderId", "o1");
        info.put("Paycode", "p1");
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The stream flushes automatically, so the printed text is complete before it is read.
        System.setOut(new PrintStream(printed, true));
        try {
            listener.onQueryFinish("1050000", info);
            listener.onQueryFinish("9000002", info);
            listener.onUnsubscribeFinish("9000002");
        } finally {
            // Restored in finally so a throwing callback cannot leave System.out redirected for
            // later tests.
            System.setOut(out);
        }
        String text = printed.toString();
        // Code 1050000 prints the LeftDay, OrderId and Paycode values; the other codes print the
        // stub's reason for the code.
        assertTrue(text, text.contains("查询成功,该商品已购买,剩余时间 ： 3,OrderID ： o1,Paycode:p1"));
        assertTrue(text, text.contains("查询结果：未支付：无计费服务（替身）"));
        assertTrue(text, text.contains("退订结果：未支付：无计费服务（替身）"));
    }

    @Test
    public void exit() {
        launch("");
        FruitVeggie.ExitGame();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Moves the first press more than 2000 ms into the past, so the next call shows another
        // toast: init, first press and this one make three.
        FruitVeggie.exitTime -= 2001;
        FruitVeggie.ExitGame();
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void sound() {
        launch("");
        assertTrue(FruitVeggie.GetSoundStatus());
    }

    @Test
    public void events() {
        launch("");
        FruitVeggie.umengOnEvent("open");
        FruitVeggie.umengOnEventValue("buy", "item", "apple", 5);
        assertEquals(asList("onEvent [FV, open]", "onEventValue [FV, buy, {item=apple}, 5]"),
                logs("MobclickAgent"));
    }

    @Test
    public void levels() {
        launch("");
        FruitVeggie.umengStartLv("1");
        FruitVeggie.umengFailLv("1");
        FruitVeggie.umengFinishLv("2");
        assertEquals(asList("startLevel [1]", "failLevel [1]", "finishLevel [2]"),
                logs("UMGameAgent").subList(2, 5));
    }

    @Test
    public void economy() {
        launch("");
        FruitVeggie.umengPay(6.0, "o1", 60, 0.1, 1);
        FruitVeggie.umengUse("bomb", 2, 10.0);
        assertEquals(asList("pay [6.0, o1, 60, 0.1, 1]", "use [bomb, 2, 10.0]"),
                logs("UMGameAgent").subList(2, 4));
    }

    @Test
    public void session() {
        launch("");
        controller.pause();
        // Launch logs init then onResume, and pause() adds onPause, in lifecycle order.
        assertEquals(asList("init [FV]", "onResume [FV]", "onPause [FV]"),
                logs("UMGameAgent"));
    }
}
