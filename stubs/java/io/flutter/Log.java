// Stand-in for Flutter's io.flutter.Log (the Flutter engine is not served): writes to android.util.Log.
package io.flutter;

public class Log {
    public static void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }
}
