package com.melvitix.sg.check;

import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.junit.Assert.assertTrue;

import com.melvitix.sg.GatewayApplication;

import org.junit.Test;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;

public class CheckEnvTest {

    @Test
    public void startsOnlyWhenBootstrapNamesRedisOrZooKeeper() {
        assertThatThrownBy(() -> new SpringApplicationBuilder(GatewayApplication.class)
                .run("--spring.cloud.bootstrap.name=bootstrap-none"))
                .hasMessageContaining("we need redis/zookeeper to start");
        try (ConfigurableApplicationContext context = new SpringApplicationBuilder(GatewayApplication.class).run()) {
            assertTrue(context.isRunning());
        }
    }
}
