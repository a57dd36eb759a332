package com.alvovex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startLandsOnAuthForNewUser() throws Exception {
        assertEquals(Auth.class, AppStart.land().getClass());
    }
}
