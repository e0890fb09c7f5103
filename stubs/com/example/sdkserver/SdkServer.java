/*
 * Stand-in for the SDK's account and report server; the real one is not rebuilt. Sign-in answers
 * for the account that the example or a test signed in, with a token issued for it, and refuses
 * when there is none; reports are logged.
 */
package com.example.sdkserver;

import android.util.Log;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

public final class SdkServer {
    private static final String TAG = "SdkServer";
    public static final int NOT_SIGNED_IN = 401;

    private static String sAccount;

    /** Refusal of a request, with its state code. */
    public static final class RefusedException extends Exception {
        private final int code;

        RefusedException(int code, String message) {
            super(message);
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private SdkServer() {
    }

    /** Signs the account in, as its user would on the device. */
    public static void signInAccount(String userId) {
        sAccount = userId;
    }

    /** Returns the user ID and a newly issued token. */
    public static String[] signIn() throws RefusedException {
        if (sAccount == null) {
            throw new RefusedException(NOT_SIGNED_IN, "no account is signed in");
        }
        return new String[]{sAccount, UUID.randomUUID().toString()};
    }

    public static void report(String kind, Map<String, ?> fields) {
        Log.i(TAG, "report " + kind + " " + new JSONObject(fields));
    }
}
