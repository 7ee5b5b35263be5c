/*
 * Checks that the gateway refuses to start without Redis or ZooKeeper settings, once through full
 * application starts and once by handing CheckEnv an environment-prepared event directly.
 */
package com.melvitix.sg.check;

import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.junit.Assert.assertTrue;

import com.melvitix.sg.GatewayApplication;

import java.util.Collections;

import org.junit.Test;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.context.event.ApplicationEnvironmentPreparedEvent;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.env.MapPropertySource;
import org.springframework.core.env.StandardEnvironment;

public class CheckEnvTest {

    @Test
    public void startsOnlyWhenBootstrapNamesRedisOrZooKeeper() {
        // The bootstrap name bootstrap-none must make startup fail with the CheckEnv message,
        // while the default bootstrap in the second run must start; try-with-resources closes that
        // context.
        assertThatThrownBy(() -> new SpringApplicationBuilder(GatewayApplication.class)
                .run("--spring.cloud.bootstrap.name=bootstrap-none"))
                .hasMessageContaining("we need redis/zookeeper to start");
        try (ConfigurableApplicationContext context = new SpringApplicationBuilder(GatewayApplication.class).run()) {
            assertTrue(context.isRunning());
        }
    }

    @Test
    public void readsTheZooKeeperSwitchWhenItIsMissingOrText() {
        check("spring.redis.host", "localhost");
        check("spring.cloud.zookeeper.enabled", "true");
        assertThatThrownBy(() -> check("spring.cloud.zookeeper.enabled", "false"))
                .hasMessageContaining("we need redis/zookeeper to start");
    }

    /**
     * The environment holds a single property in defaultProperties, so CheckEnv sees only that
     * key; returning without an exception means the setting is accepted, and zookeeper.enabled set
     * to false must be refused.
     */
    private static void check(String key, Object value) {
        StandardEnvironment env = new StandardEnvironment();
        env.getPropertySources().addLast(new MapPropertySource("defaultProperties", Collections.singletonMap(key, value)));
        new CheckEnv().onApplicationEvent(new ApplicationEnvironmentPreparedEvent(new SpringApplication(), new String[0], env));
    }
}
