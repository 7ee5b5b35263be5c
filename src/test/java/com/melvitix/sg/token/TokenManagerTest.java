/*
 * Checks against a running Spring context and Redis that a token for a device and app is stored
 * with a two-hour lifetime, reads back unchanged, gets a fresh id when created again, and that a
 * missing id is rejected on create and gives null on lookup.
 */
package com.melvitix.sg.token;

import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melvitix.sg.security.ValidationException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest
public class TokenManagerTest {
    @Autowired
    TokenManager tokens;
    @Autowired
    RedisTemplate<String, Token> redis;

    @Test
    public void tokensAreKeptInRedisForTwoHours() {
        Token token = tokens.createToken("t-device", "t-app");
        // Two hours in milliseconds: 2 * 60 * 60 * 1000 = 7,200,000.
        assertEquals(2 * 60 * 60 * 1000, token.getExpireIn());
        Token stored = tokens.getToken("t-device", "t-app");
        assertEquals(token.getTokenId(), stored.getTokenId());
        assertEquals("t-device", stored.getDeviceId());
        assertEquals("t-app", stored.getAppId());
        assertEquals(token.getCreateTime(), stored.getCreateTime());
        // The key is the device id followed directly by the app id, with no separator; getExpire
        // reports the remaining time in seconds.
        long seconds = redis.getExpire("t-devicet-app");
        // Allows up to 100 seconds to pass between creation and this check.
        assertTrue(seconds > 7100 && seconds <= 7200);
        assertNotEquals(token.getTokenId(), tokens.createToken("t-device", "t-app").getTokenId());
        // Removes the key so the next run starts without this entry.
        redis.delete("t-devicet-app");
    }

    @Test
    public void missingIdsGiveNoToken() {
        assertThatThrownBy(() -> tokens.createToken(null, "t-app")).isInstanceOf(ValidationException.class);
        assertNull(tokens.getToken(null, "t-app"));
        assertNull(tokens.getToken("t-device", null));
    }
}
