/*
 * Holds one result string; the field is package-private rather than private.
 */
package com.welnonex.ashvattha.model;

public class PaymentResult {
    String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
