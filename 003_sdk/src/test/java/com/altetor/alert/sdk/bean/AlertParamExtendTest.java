/*
 * Checks equals and hashCode of AlertParamExtend. Params that match on the six fields the helper
 * sets besides system are equal, and alertLevel compares without regard to case ("INFO" equals
 * "info"). A differing system does not break equality, while a differing contentKey or level does.
 */
package com.altetor.alert.sdk.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

class AlertParamExtendTest {

    private static AlertParamExtend param(String level, String contentKey) {
        AlertParamExtend param = new AlertParamExtend();
        param.setAppName("app");
        param.setModuleName("coinlib");
        param.setEventName("scan");
        param.setAlertLevel(level);
        param.setPriorityLevel("high");
        param.setContentKey(contentKey);
        param.setSystem("one");
        return param;
    }

    @Test
    void sameSixFieldsAreEqualAndOneDifferentFieldIsNot() {
        AlertParamExtend other = param("INFO", "k1");
        other.setSystem("two");
        assertEquals(param("info", "k1"), other);
        assertNotEquals(param("info", "k1"), param("info", "k2"));
        assertNotEquals(param("info", "k1"), param("warn", "k1"));

        // Params with only alertLevel set are equal and hash alike, so null fields match each
        // other; param("info", null) still differs from bare because its name and priority fields
        // are filled.
        AlertParamExtend bare = new AlertParamExtend();
        bare.setAlertLevel("info");
        AlertParamExtend same = new AlertParamExtend();
        same.setAlertLevel("info");
        assertEquals(bare, same);
        assertEquals(bare.hashCode(), same.hashCode());
        assertNotEquals(param("info", null), bare);
    }
}
