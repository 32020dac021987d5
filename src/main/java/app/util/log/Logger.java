/*
 * Writes one log line under the image loader's tag. The message is formatted with any arguments,
 * and the error's stack trace is appended after a newline.
 */
package app.util.log;

import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;

public final class Logger {
    public static volatile boolean enabled;

    public static void log(final int priority, final Throwable error, String message, final Object... args) {
        if (args.length > 0) {
            // Formatting happens only when arguments are given, so a message with no arguments is
            // printed exactly as passed.
            message = String.format(message, args);
        }
        if (error != null) {
            // A null message plus an error reading "x" gives "x" followed by the stack trace.
            if (message == null) {
                message = error.getMessage();
            }
            message = String.format("%1$s\n%2$s",
                    message, Log.getStackTraceString(error));
        }
        Log.println(priority, ImageLoader.TAG, message);
    }
}
