/*
 * Checks that the Log field of GatewayRegistry holds the same logger the builder gives for the
 * name gw, and that an info line reaches the day's log file once while a debug line with the same
 * text does not.
 */
package com.melvitix.sg.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.melvitix.sg.TestSupport;
import com.melvitix.sg.entity.GatewayRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.util.ReflectionTestUtils;

@RunWith(SpringRunner.class)
@SpringBootTest
public class LogBuilderImplTest {
    @Autowired
    LogBuilder builder;
    @Autowired
    GatewayRegistry registry;

    @Test
    public void logFieldsWriteEachLineOnceToTheDailyFileAtTheSetLevel() throws Exception {
        Logger logger = (Logger) ReflectionTestUtils.getField(registry, "logger");
        assertSame(logger, builder.getLogger("gw"));
        // The nanoTime suffix makes the text unique, so lines left by earlier runs in the same
        // daily file cannot match.
        String line = "t-line-" + System.nanoTime();
        logger.info(line);
        logger.debug(line);
        // A count of exactly 1 means the info line was written once and the debug line was
        // filtered out by the logger's level.
        assertEquals(1, TestSupport.logLines().stream().filter(written -> written.endsWith(line)).count());
    }
}
