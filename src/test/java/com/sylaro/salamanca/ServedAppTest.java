package com.sylaro.salamanca;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import replacements.ReplacementServers;

/** A test of the app against the replacement servers, started for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServedAppTest {
    protected ReplacementServers servers;

    @Before
    public void startServers() throws Exception {
        AppHost.resetStatics();
        servers = ReplacementServers.start();
    }

    @After
    public void stopServers() {
        servers.stop();
    }
}
