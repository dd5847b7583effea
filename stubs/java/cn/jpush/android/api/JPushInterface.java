/*
 * Stand-in for JPush's JPushInterface (no push server here): setTags answers success (0) with the
 * tags on the main looper; setSilenceTime keeps the quiet hours in the "jpush" preferences as
 * "startHour:startMinute-endHour:endMinute"; onResume/onPause only feed JPush's usage statistics.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
    public static void onResume(Context context) {
        // usage statistics only: nothing to record without JPush's server
    }

    public static void onPause(Context context) {
        // usage statistics only: nothing to record without JPush's server
    }

    public static void setTags(Context context, final Set<String> tags, final TagAliasCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, null, tags));
    }

    public static void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit()
                .putString("silenceTime", startHour + ":" + startMinute + "-" + endHour + ":" + endMinute).apply();
    }
}
