package com.raltalor.znh.zhgd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.raltalor.znh.zhgd.base.AppConstant;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tests share: playing the Dart side, and running the main looper while other threads work.
 */
final class Support {
    static final String CHANNEL = "smartConstruction.method.flutter";
    static final String OFFLINE = "http://127.0.0.1:1/yl-app/";
    static final String NOT_IMPLEMENTED = "notImplemented";
    /**
     * Marks a call the handler had not answered when callFromDart returned; answers that come
     * later are not seen.
     */
    static final String NO_ANSWER = "no answer";
    /**
     * Shared by all tests. startMain clears it, so calls left from an earlier test are not found.
     */
    static final List<MethodCall> toDart = new ArrayList<>();

    /** Starts MainActivity against the backend at updateUrl, the Dart side recording what it is sent. */
    static MainActivity startMain(String updateUrl, Intent intent) {
        Utils.init(RuntimeEnvironment.getApplication()); // utilcodex keeps the first test's app
        AppConstant.UpdateUrl = updateUrl;
        toDart.clear();
        // Records every call and never answers it.
        BinaryMessenger.setDartHandler(CHANNEL, (call, result) -> toDart.add(call));
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Dart calls a native method: what the handler answered, NOT_IMPLEMENTED, or NO_ANSWER. */
    static Object callFromDart(MainActivity activity, String channel, String method, Object arguments) {
        // An array, so the anonymous Result can set it.
        Object[] answer = {NO_ANSWER};
        activity.getFlutterEngine().getDartExecutor().callFromDart(channel, new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer[0] = result;
            }

            @Override
            public void notImplemented() {
                answer[0] = NOT_IMPLEMENTED;
            }
        });
        return answer[0];
    }

    /** The arguments of the last call of method sent to Dart, once it has come (10 s at most). */
    static Object sentToDart(String method) throws InterruptedException {
        // Waiting first means get() below always finds a match; reduce keeps the last one.
        waitFor(() -> toDart.stream().anyMatch(call -> call.method.equals(method)));
        return toDart.stream().filter(call -> call.method.equals(method)).reduce((a, b) -> b).get().arguments;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 steps of 50 ms make 10 s; after that the assertion fails the test.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            settle(1);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Lets other threads work for steps * 50 ms, running what they post to the main looper. */
    static void settle(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            // The sleep lets other threads work; idle then runs what they posted.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
