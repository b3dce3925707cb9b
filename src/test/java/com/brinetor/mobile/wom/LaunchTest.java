package com.brinetor.mobile.wom;

import com.brinetor.mobile.wom.service.DataInitService;

import org.junit.Test;
import org.junit.runner.RunWith;

import stub.phone.PhoneDriver;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import stub.phone.Phone;

/** The start: the manifest's launcher shows the splash screen; a first run goes on to the guide. */
@RunWith(Phone.Runner.class)
public class LaunchTest {

    @Test
    public void firstRunShowsSplashThenGuide() {
        PhoneDriver phone = new PhoneDriver().quiet();
        assertTrue(phone.launch());
        assertTrue(phone.activity() instanceof LaunchActivitys);
        phone.waitMs(2500);
        assertNotNull(phone.service(DataInitService.class));
        assertTrue(phone.activity() instanceof GuideActivity);
    }
}
