package com.jalnotra.casual.games;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.example.sdkserver.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: plays Unity's part. Launches the manifest's launcher activity, then reads the file
 * named by -Dcalls a line at a time: "store ID PRICE" adds a product to the billing stand-in,
 * "account USERID" signs that account in on the server stand-in, and "METHOD [ARGUMENT]" calls
 * that static method of UnityAndroidBridge, as Unity does.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() throws Exception {
        // Sends every log to standard output, so the results of the calls are visible.
        ShadowLog.stream = System.out;
        Application application = RuntimeEnvironment.getApplication();
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
            // Limit 2 keeps spaces inside the argument: "store gem_100 $0.99" gives "store" and
            // "gem_100 $0.99". Blank lines give an empty first word and are skipped.
            String[] words = line.trim().split(" ", 2);
            if (words[0].equals("store")) {
                String[] product = words[1].split(" ", 2);
                BillingClient.addProduct(product[0], product[1]);
            } else if (words[0].equals("account")) {
                SdkServer.signInAccount(words[1]);
            } else if (!words[0].isEmpty()) {
                call(words[0], words.length > 1 ? words[1] : null);
            }
        }
    }

    /**
     * Calls the first public method with that name and passes at most one argument. An int
     * parameter is parsed, so "vibrate 300" passes 300.
     */
    private static void call(String name, String argument) throws Exception {
        for (Method method : UnityAndroidBridge.class.getMethods()) {
            if (method.getName().equals(name)) {
                Object[] args = method.getParameterCount() == 0 ? new Object[0]
                        : new Object[]{method.getParameterTypes()[0] == int.class ? Integer.valueOf(argument) : argument};
                Object result = method.invoke(null, args);
                if (method.getReturnType() != void.class) {
                    System.out.println(name + " -> " + result);
                }
                // Runs posted work before the next line is read.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // An unknown name stops the run.
        throw new NoSuchMethodException(name);
    }
}
