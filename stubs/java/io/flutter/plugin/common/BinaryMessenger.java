// Stand-in for Flutter's BinaryMessenger (not served): routes method calls by channel name between
// the native handlers and the Dart side, which a run or test plays through callFromDart (Dart calls
// native) and setDartHandler (the app's Dart code listens to what native invokes).
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private static final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new HashMap<>();

    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    public void send(String channel, MethodCall call) {
        MethodChannel.MethodCallHandler dartHandler = dartHandlers.get(channel);
        if (dartHandler != null) {
            dartHandler.onMethodCall(call, null);
        }
    }

    public void callFromDart(String channel, MethodCall call, MethodChannel.Result result) {
        // With no handler on the channel this throws NullPointerException; Flutter replies empty
        // instead.
        handlers.get(channel).onMethodCall(call, result);
    }

    public static void setDartHandler(String channel, MethodChannel.MethodCallHandler handler) {
        dartHandlers.put(channel, handler);
    }
}
