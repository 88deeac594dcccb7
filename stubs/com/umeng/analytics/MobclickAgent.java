// Stand-in for Umeng's analytics service, which can't be reached here: each call only logs its
// name and values under the tag MobclickAgent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "onEvent " + Arrays.asList(context, eventId));
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map,
            int du) {
        Log.i(TAG, "onEventValue " + Arrays.asList(context, eventId, map, du));
    }
}
