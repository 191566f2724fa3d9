/*
 * Checks the registration screen's mobile and email rules on sample inputs; checkEmail is called
 * on an activity made with new, under Robolectric's runner.
 */
package com.jalsalio.androidweb;

import com.jalsalio.androidweb.Activity.NewRegistrationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.jalsalio.androidweb.Activity.NewRegistrationActivity.isValidMobile;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void mobileNumbersAreTenDigitsOnceFormattingIsStripped() {
        assertTrue(isValidMobile("9876543210"));
        // A leading +91, spaces and brackets count as formatting, but the hyphen in a later case
        // does not.
        assertTrue(isValidMobile(" +91 (98765) 43210 "));
        // A comma-joined pair passes, but not when its second number is short.
        assertTrue(isValidMobile("9876543210,9123456780"));
        assertFalse(isValidMobile("9876543210,91234"));
        assertFalse(isValidMobile("987654321"));
        assertFalse(isValidMobile("98765-43210"));
        assertFalse(isValidMobile(""));
    }

    @Test
    public void emailsNeedANameADomainAndALetterSuffix() {
        NewRegistrationActivity screen = new NewRegistrationActivity();
        assertTrue(screen.checkEmail("ravi.kumar@school.co.in"));
        assertTrue(screen.checkEmail("ravi+test@example.com"));
        assertFalse(screen.checkEmail("ravi@example"));
        assertFalse(screen.checkEmail("ravi@example.c0m"));
        assertFalse(screen.checkEmail("ravi kumar@example.com"));
        assertFalse(screen.checkEmail("@example.com"));
    }
}
