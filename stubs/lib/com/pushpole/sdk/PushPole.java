/*
 * Stand-in for the PushPole push-notification SDK, a service that can't be had here. Not the
 * app's code: initialize accepts the call and registers nothing, so no notification arrives.
 */
package com.pushpole.sdk;

import android.content.Context;

public class PushPole {

    public static void initialize(Context context, boolean showDialog) {
    }
}
