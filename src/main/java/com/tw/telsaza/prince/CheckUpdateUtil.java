/*
 * Constructing one keeps the login activity and immediately runs getVersionTask with it.
 */
package com.tw.telsaza.prince;

public class CheckUpdateUtil {
    private loginActivity context;

    CheckUpdateUtil(loginActivity context) {
        this.context = context;
        new getVersionTask(context).execute();
    }
}
