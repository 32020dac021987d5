/*
 * Following the launcher's chain of started activities must end on MainActivity.
 */
package com.briritec.photorecovery;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends AppTestCase {

    @Test
    public void launcherReachesHomeWhenNoAdLoads() {
        assertEquals(MainActivity.class, StartScreen.launch().getClass());
    }
}
