/*
 * Every method uses the category's enum name as the log tag and formats the message with
 * String.format in Locale.US, so number formatting does not follow the device locale.
 */
package com.syredor.mudolook.debug.log;

import android.util.Log;

import java.util.Locale;

/**
 * Logs through android.util.Log, tagged with the category.
 */
public class DpsLog {

    public static void v(DpsLogCategory category, String format, Object... args) {
        Log.v(category.name(), format(format, args));
    }

    public static void d(DpsLogCategory category, String format, Object... args) {
        Log.d(category.name(), format(format, args));
    }

    public static void w(DpsLogCategory category, String format, Object... args) {
        Log.w(category.name(), format(format, args));
    }

    public static void e(DpsLogCategory category, String format, Object... args) {
        Log.e(category.name(), format(format, args));
    }

    public static void e(DpsLogCategory category, Throwable throwable) {
        // String.valueOf turns a null message into the text null before it reaches Log.e.
        Log.e(category.name(), String.valueOf(throwable.getMessage()), throwable);
    }

    public static void e(DpsLogCategory category, Throwable throwable, String format, Object... args) {
        Log.e(category.name(), format(format, args), throwable);
    }

    private static String format(String format, Object... args) {
        // With no arguments the text is logged as is, so a plain message containing % is not
        // parsed as a format.
        return args.length == 0 ? format : String.format(Locale.US, format, args);
    }
}
