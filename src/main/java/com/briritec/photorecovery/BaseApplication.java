/*
 * Application subclass holding only a static isActive flag, initially false.
 */
package com.briritec.photorecovery;

import android.app.Application;

public class BaseApplication extends Application {

    public static boolean isActive = false;
}
