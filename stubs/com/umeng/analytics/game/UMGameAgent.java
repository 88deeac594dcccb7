// Stand-in for Umeng's game analytics service, which can't be reached here: each call only logs
// its name and values under the tag UMGameAgent.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class UMGameAgent {

    private static final String TAG = "UMGameAgent";

    public static void init(Context context) {
        Log.i(TAG, "init " + Arrays.asList(context));
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + Arrays.asList(context));
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + Arrays.asList(context));
    }

    public static void startLevel(String level) {
        Log.i(TAG, "startLevel " + Arrays.asList(level));
    }

    public static void failLevel(String level) {
        Log.i(TAG, "failLevel " + Arrays.asList(level));
    }

    public static void finishLevel(String level) {
        Log.i(TAG, "finishLevel " + Arrays.asList(level));
    }

    public static void pay(double cash, String order, int coin, double price, int source) {
        Log.i(TAG, "pay " + Arrays.asList(cash, order, coin, price, source));
    }

    public static void use(String item, int number, double price) {
        Log.i(TAG, "use " + Arrays.asList(item, number, price));
    }
}
