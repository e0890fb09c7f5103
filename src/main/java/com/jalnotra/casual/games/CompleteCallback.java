package com.jalnotra.casual.games;

/**
 * Receives the result of an SDK call: onSuccess with its data, or onFailure with the state code
 * and message of the refusal.
 */
public interface CompleteCallback<T> {
    void onSuccess(T data);

    /**
     * For purchases, stateCode is a Play Billing response code.
     */
    void onFailure(int stateCode, String message);
}
