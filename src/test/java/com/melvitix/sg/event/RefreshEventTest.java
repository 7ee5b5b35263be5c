/*
 * Checks how a refresh message of the form id,behavior is read: parts are trimmed and empty parts
 * skipped, 1 means UPDATE and 0 means DELETE, so user42,,0 reads as a delete of user42.
 */
package com.melvitix.sg.event;

import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RefreshEventTest {

    @Test
    public void readsIdAndBehaviorSkippingEmptyParts() {
        RefreshEvent update = new RefreshEvent(" user42 , 1");
        assertEquals("user42", update.getId());
        assertEquals(RefreshEvent.Behavior.UPDATE, update.getBehavior());
        RefreshEvent delete = new RefreshEvent("user42,,0");
        assertEquals(RefreshEvent.Behavior.DELETE, delete.getBehavior());
    }

    @Test
    public void refusesMalformedMessages() {
        // Null, an empty string, a missing behavior, an empty id and the unknown behavior 2 must
        // each raise a RuntimeException.
        for (String message : new String[]{null, "", "user42", ",1", "user42,2"}) {
            assertThatThrownBy(() -> new RefreshEvent(message)).isInstanceOf(RuntimeException.class);
        }
    }
}
