/*
 * Hooks the test lifecycle into the app. The before hooks do nothing, and afterTest calls
 * TestApp.finish so sockets and requests do not outlive a test.
 */
package com.talnotix.mars;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The app as every test runs it (robolectric.properties): Robolectric calls afterTest when a test
 * ends, before it resets the main looper, and TestApp.finish() drops what the test left in flight.
 */
public class TestMarsApplication extends MarsApplication implements TestLifecycleApplication {
    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        try {
            TestApp.finish();
        } catch (InterruptedException e) {
            // Interruption while closing sockets fails the test instead of being ignored.
            throw new AssertionError(e);
        }
    }
}
