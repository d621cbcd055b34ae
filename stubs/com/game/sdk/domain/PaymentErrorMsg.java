/* Stand-in for the game SDK, a sign-in and billing service that is not rebuilt. */
package com.game.sdk.domain;

public class PaymentErrorMsg {
    public int code;
    public float money;
    public String msg;

    public PaymentErrorMsg(int code, float money, String msg) {
        this.code = code;
        this.money = money;
        this.msg = msg;
    }
}
