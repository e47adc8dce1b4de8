package com.belnoria.lightgofactory;

import static org.junit.Assert.assertSame;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void applicationStarts() {
        assertSame(MyApplication.getInstance(), RuntimeEnvironment.getApplication());
    }
}
