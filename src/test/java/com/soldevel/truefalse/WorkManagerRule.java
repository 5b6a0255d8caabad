/*
 * After each test, blocks until cancelAllWork has completed, then sets WorkManagerImpl's two
 * static instance fields to null by reflection, so the next getInstance must initialise afresh.
 * Any exception, such as a missing field, is rethrown unchecked and fails the test.
 */
package com.soldevel.truefalse;

import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Robolectric keeps static fields across the tests of one sandbox, so after each test the work is
 * cancelled and WorkManager's static instances are cleared; else the next application start
 * finds WorkManager already initialised.
 */
public class WorkManagerRule extends ExternalResource {
    @Override
    protected void after() {
        try {
            WorkManager.getInstance(RuntimeEnvironment.getApplication()).cancelAllWork().getResult().get();
            for (String name : new String[]{"sDefaultInstance", "sDelegatedInstance"}) {
                Field field = WorkManagerImpl.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
