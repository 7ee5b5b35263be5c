/*
 * Checks at startup, once the environment is prepared and before beans are built, that the
 * property source named defaultProperties either enables ZooKeeper or sets a Redis host, and stops
 * startup otherwise. Only that one source is read, so values set in other property sources do not
 * count.
 */
package com.melvitix.sg.check;

import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.event.ApplicationEnvironmentPreparedEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MutablePropertySources;
import org.springframework.core.env.PropertySource;

public class CheckEnv implements ApplicationListener<ApplicationEnvironmentPreparedEvent>{
    Logger logger= LoggerFactory.getLogger(getClass());

    @Override
    public void onApplicationEvent(ApplicationEnvironmentPreparedEvent applicationEnvironmentPreparedEvent) {
        ConfigurableEnvironment env=applicationEnvironmentPreparedEvent.getEnvironment();
        MutablePropertySources propertySources=env.getPropertySources();
        // With no property sources it returns quietly, and startup goes on unchecked.
        if(propertySources==null){
            return;
        }
        Iterator<PropertySource<?>> iterator=propertySources.iterator();
        while(iterator.hasNext()){
            PropertySource ps=iterator.next();
            if("defaultProperties".equals(ps.getName())){
                // A missing property gives String.valueOf(null) = "null", which parses to false,
                // so an absent switch counts as ZooKeeper disabled; so does any value other than
                // "true" in any letter case.
                boolean zkSwitch=Boolean.parseBoolean(String.valueOf(ps.getProperty("spring.cloud.zookeeper.enabled")));
                String redisValue=(String)ps.getProperty("spring.redis.host");
                // Fails only when both are missing: enabled=false with host "localhost" passes,
                // and so does enabled=true with no host.
                if(!zkSwitch && redisValue==null){
                    throw new RuntimeException("application start error, we need redis/zookeeper to start, make sure the config is correct");
                }
                logger.info("zookeeper value:"+ps.getProperty("spring.cloud.zookeeper.enabled"));
                logger.info("redis value:"+ps.getProperty("spring.redis.host"));
            }
        }
    }
}
