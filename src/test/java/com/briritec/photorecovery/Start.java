/*
 * Runs StartScreen through JUnit on a daemon thread and waits for it, printing each failure's
 * stack trace and throwing if anything failed, so the command ends in error.
 */
package com.briritec.photorecovery;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Starts the app in Robolectric from the manifest's launcher activity: `mvn -q test-compile exec:exec@start`. */
public class Start {

    public static void main(String[] args) throws Exception {
        // A one-slot array lets the lambda hand back its result.
        Result[] result = new Result[1];
        Thread thread = new Thread(() -> result[0] = new JUnitCore().run(StartScreen.class));
        thread.setDaemon(true);
        thread.start();
        thread.join();
        for (Failure failure : result[0].getFailures()) {
            System.err.println(failure.getTrace());
        }
        if (!result[0].wasSuccessful()) {
            throw new IllegalStateException("the app did not start");
        }
    }
}
