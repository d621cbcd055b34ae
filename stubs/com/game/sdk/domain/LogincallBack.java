/* Stand-in for the game SDK, a sign-in and billing service that is not rebuilt. */
package com.game.sdk.domain;

public class LogincallBack {
    public String mem_id;
    public String user_token;
    public boolean isAuthenticated;
    public String birthday;
}
