/* Stand-in for the game SDK, a sign-in and billing service that is not rebuilt. */
package com.game.sdk.domain;

public class PaymentCallbackInfo {
    public float money;
    public String msg;
}
