/*
 * Tests a generator of 64-bit ids whose layout the assertions pin down: milliseconds since EPOCH
 * from bit 22 up, the second constructor argument in bits 17 to 21, the first in bits 12 to 16,
 * and a per-millisecond counter in the low 12 bits. A subclass with a scripted clock lets the
 * tests force a clock that goes back and a millisecond whose counter runs out.
 */
package com.melvitix.sg.id;

import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.LongSupplier;

import org.junit.Test;

public class SnowflakeSequenceTest {
    /**
     * The generator's time origin as the tests assume it: a clock reading of EPOCH plus 1000 puts
     * 1000 into the time bits.
     */
    private static final long EPOCH = 1494575286033L;

    /**
     * Overriding currentTimeMillis replaces the real clock with the supplied one; the two
     * arguments are 2 and 1.
     */
    private static SnowflakeSequence sequence(LongSupplier clock) {
        return new SnowflakeSequence(2, 1) {
            @Override
            protected long currentTimeMillis() {
                return clock.getAsLong();
            }
        };
    }

    @Test
    public void idsIncreaseAndCarryDatacenterAndInstance() {
        SnowflakeSequence sequence = new SnowflakeSequence(3, 5);
        long last = -1;
        for (int i = 0; i < 10000; i++) {
            long id = sequence.nextId();
            assertTrue(id > last);
            assertEquals(3, (id >> 12) & 31);
            assertEquals(5, (id >> 17) & 31);
            last = id;
        }
        // With the clock at EPOCH plus 1000, the first id is 1000 shifted by 22 = 4194304000, plus
        // 1 shifted by 17 = 131072, plus 2 shifted by 12 = 8192, plus counter 0, giving
        // 4194443264; adding 3 gives 4194443267.
        assertEquals(4194443267L, sequence(() -> EPOCH + 1000).nextId() + 3);
    }

    @Test
    public void mainPrintsAThousandIds() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            SnowflakeSequence.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // Each id is printed on its own line, so splitting on newlines yields 1000 parts.
        assertEquals(1000, printed.toString().split("\n").length);
    }

    @Test
    public void outOfRangeIdsAreRefused() {
        // Each argument must fit in 5 bits, 0 to 31; 32 and -1 are refused.
        assertThatThrownBy(() -> new SnowflakeSequence(32, 0)).isInstanceOf(IllegalArgumentException.class);
        assertThatThrownBy(() -> new SnowflakeSequence(-1, 0)).isInstanceOf(IllegalArgumentException.class);
        assertThatThrownBy(() -> new SnowflakeSequence(0, 32)).isInstanceOf(IllegalArgumentException.class);
        assertThatThrownBy(() -> new SnowflakeSequence(0, -1)).isInstanceOf(IllegalArgumentException.class);
    }

    @Test
    public void aClockThatGoesBackIsRefused() {
        AtomicInteger calls = new AtomicInteger();
        // Each clock read is one millisecond earlier than the one before, so the second id sees
        // time going back.
        SnowflakeSequence sequence = sequence(() -> EPOCH + 2000 - calls.getAndIncrement());
        sequence.nextId();
        assertThatThrownBy(sequence::nextId).hasMessageContaining("Clock moved backwards");
    }

    @Test
    public void aFullMillisecondWaitsForTheNext() {
        AtomicInteger calls = new AtomicInteger();
        // The first 4097 reads return EPOCH plus 1000: 4096 ids use counters 0 to 4095, the next
        // read finds that millisecond full, and the generator reads again until it sees 1001.
        SnowflakeSequence sequence = sequence(() -> EPOCH + (calls.getAndIncrement() < 4097 ? 1000 : 1001));
        for (int i = 0; i < 4096; i++) {
            assertEquals(i, sequence.nextId() & 4095);
        }
        long id = sequence.nextId();
        // The time bits hold 1001 and the counter starts again at 0.
        assertEquals(1001, id >> 22);
        assertEquals(0, id & 4095);
    }
}
