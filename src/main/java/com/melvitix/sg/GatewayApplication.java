/*
 * Starts the gateway as a Spring Boot application that imports the registries, the log builder and
 * its post-processor, the token manager and the event subscribers, and scans the mapper interfaces
 * of the repository package. Refresh notices come from a Redis channel when spring.redis.host is
 * set, from a ZooKeeper path when spring.cloud.zookeeper.enabled is true, or from both, since the
 * two conditions are checked independently. One shared EventBus is handed to the ZooKeeper
 * listener and to a RefreshEventSubscriber built for each Refreshable bean. Tokens are stored
 * through a RedisTemplate with string keys.
 */
package com.melvitix.sg;

import com.melvitix.sg.behavior.Refreshable;
import com.melvitix.sg.entity.AppRegistry;
import com.melvitix.sg.entity.DevRegistry;
import com.melvitix.sg.entity.FilterRegistry;
import com.melvitix.sg.entity.GatewayRegistry;
import com.melvitix.sg.entity.InterfaceRegistry;
import com.melvitix.sg.entity.KeyRegistry;
import com.melvitix.sg.entity.ModuleRegistry;
import com.melvitix.sg.event.DeadEventSubscriber;
import com.melvitix.sg.event.RefreshEventSubscriber;
import com.melvitix.sg.listener.RedisWatchListener;
import com.melvitix.sg.listener.ZooKeeperWatchListener;
import com.melvitix.sg.log.LogBeanPostProcessor;
import com.melvitix.sg.log.LogBuilderImpl;
import com.melvitix.sg.token.Token;
import com.melvitix.sg.token.impl.TokenManagerImpl;
import com.google.common.eventbus.EventBus;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.curator.framework.CuratorFramework;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.core.task.SyncTaskExecutor;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.listener.ChannelTopic;
import org.springframework.data.redis.listener.RedisMessageListenerContainer;
import org.springframework.data.redis.serializer.RedisSerializer;

/**
 * 网关核心服务启动类
 */
@SpringBootApplication
@MapperScan("com.melvitix.sg.repository")
@Import({AppRegistry.class, DevRegistry.class, FilterRegistry.class, GatewayRegistry.class, InterfaceRegistry.class,
        KeyRegistry.class, ModuleRegistry.class, LogBuilderImpl.class, LogBeanPostProcessor.class,
        TokenManagerImpl.class, DeadEventSubscriber.class, RedisWatchListener.class})
public class GatewayApplication {

    // join on the current thread does not return on its own, so main ends only when the thread is
    // interrupted, which leaves through the declared InterruptedException.
    public static void main(String[] args) throws InterruptedException {
        SpringApplication.run(GatewayApplication.class, args);
        // No other thread keeps the JVM alive; it runs until stopped and hears refresh messages.
        Thread.currentThread().join();
    }

    // As a singleton bean, this one instance is what both the subscriber list and the ZooKeeper
    // listener receive as their eventBus argument.
    @Bean
    public EventBus eventBus() {
        return new EventBus();
    }

    /**
     * One subscriber per registry, initialized as beans so that their @Log fields are filled.
     */
    @Bean
    public List<RefreshEventSubscriber> refreshEventSubscribers(EventBus eventBus, List<Refreshable> registries,
                                                                AutowireCapableBeanFactory factory) {
        // initializeBean runs the bean post-processors, LogBeanPostProcessor among them, on each
        // new subscriber without registering it as a bean of its own. Its name is the registry's
        // simple class name plus Subscriber, so AppRegistry gives AppRegistrySubscriber. The cast
        // is needed because initializeBean returns Object, and only the returned list is a bean.
        return registries.stream()
                .map(registry -> (RefreshEventSubscriber) factory.initializeBean(new RefreshEventSubscriber(eventBus, registry),
                        registry.getClass().getSimpleName() + "Subscriber"))
                .collect(Collectors.toList());
    }

    // Only the key serializer is set, so keys are plain strings while Token values go through the
    // template's default JDK serialization, which Token supports by implementing Serializable.
    // Spring calls afterPropertiesSet on the bean, so it is not called here.
    @Bean
    public RedisTemplate<String, Token> tokenRedisTemplate(RedisConnectionFactory connectionFactory) {
        RedisTemplate<String, Token> template = new RedisTemplate<>();
        template.setConnectionFactory(connectionFactory);
        template.setKeySerializer(RedisSerializer.string());
        return template;
    }

    @Bean
    @ConditionalOnProperty("spring.redis.host")
    public RedisMessageListenerContainer refreshListenerContainer(RedisConnectionFactory connectionFactory,
            RedisWatchListener listener, @Value("${gateway.refresh.channel}") String channel) {
        RedisMessageListenerContainer container = new RedisMessageListenerContainer();
        container.setConnectionFactory(connectionFactory);
        // Messages are handled one at a time, in the order they were published.
        container.setTaskExecutor(new SyncTaskExecutor());
        // ChannelTopic subscribes to exactly the one channel named by gateway.refresh.channel, not
        // to a pattern; the Redis test publishes on gw-refresh.
        container.addMessageListener(listener, new ChannelTopic(channel));
        return container;
    }

    // Created only when the property equals true; the refresh path is passed on as configured,
    // together with the shared EventBus.
    @Bean
    @ConditionalOnProperty(name = "spring.cloud.zookeeper.enabled", havingValue = "true")
    public ZooKeeperWatchListener zooKeeperWatchListener(CuratorFramework client,
            @Value("${gateway.refresh.path}") String path, EventBus eventBus) {
        return new ZooKeeperWatchListener(client, path, eventBus);
    }
}
