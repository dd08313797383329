/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package com.fenrerix.shenjian;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.fenrerix.shenjian.permission.JPUSH_MESSAGE";
    }
}
