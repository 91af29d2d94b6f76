package com.fg.sdk.test;

import com.google.android.gms.common.GoogleApiAvailability;

import org.junit.After;
import org.junit.Before;

/** Each test starts the app as the system does, through AppDriver, and closes it after. */
public abstract class AppTest {
    protected AppDriver driver;
    protected GameActivity game;

    @Before
    public void startApp() {
        driver = new AppDriver(0);
        game = driver.startGame();
    }

    @After
    public void stopApp() {
        driver.stop();
        GoogleApiAvailability.setAvailability(1);
    }
}
