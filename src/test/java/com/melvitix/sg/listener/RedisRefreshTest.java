/*
 * Runs the whole application against a local Redis and checks that messages on gw-refresh reach
 * the app registry: id,1 loads a newly inserted row, id,0 drops it, and a malformed message sent
 * in between does not stop the later ones. It also checks that an event posted with no subscriber
 * is logged.
 */
package com.melvitix.sg.listener;

import static org.junit.Assert.assertTrue;

import com.melvitix.sg.TestSupport;
import com.melvitix.sg.entity.AppRegistry;
import com.google.common.eventbus.EventBus;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest
public class RedisRefreshTest {
    @Autowired
    StringRedisTemplate redis;
    @Autowired
    AppRegistry apps;
    @Autowired
    EventBus eventBus;

    /**
     * One method serves as both BeforeClass and AfterClass, so test rows are cleared before and
     * after the class.
     */
    @BeforeClass
    @AfterClass
    public static void removeRows() throws Exception {
        TestSupport.resetRows();
    }

    @Test
    public void publishedIdsRefreshTheCachesPastAMalformedMessage() throws Exception {
        TestSupport.insert("dev_app", "t-rapp1", "tc-rapp1", "Redis app", null, "04", "t-dev1");
        // Publishing is repeated until the app appears, because delivery is asynchronous and Redis
        // drops a published message that no subscriber is listening for yet.
        TestSupport.until(() -> redis.convertAndSend("gw-refresh", "t-rapp1,1"), () -> apps.getByAppid("t-rapp1") != null);
        redis.convertAndSend("gw-refresh", "abc");
        TestSupport.until(() -> redis.convertAndSend("gw-refresh", "t-rapp1,0"), () -> apps.getByAppid("t-rapp1") == null);
        assertTrue(TestSupport.logLines().stream().anyMatch(line -> line.contains("receive message form channel:gw-refresh")));
    }

    @Test
    public void eventsWithoutSubscribersAreLogged() throws Exception {
        // No subscriber takes a String, so Guava wraps it in a DeadEvent, and the log is expected
        // to end with No subscribers for t-dead.
        eventBus.post("t-dead");
        assertTrue(TestSupport.logLines().stream().anyMatch(line -> line.endsWith("No subscribers for t-dead")));
    }
}
