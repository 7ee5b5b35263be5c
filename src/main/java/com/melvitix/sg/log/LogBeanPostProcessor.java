/*
 * Fills each field marked with Log on every bean with the logger that the LogBuilder bean returns
 * for the spring.application.name setting, before the bean's initialization callbacks.
 * setApplicationContext must have run before the first bean is processed, since both the setting
 * and the LogBuilder are read from that context.
 */
package com.melvitix.sg.log;

import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.Ordered;
import org.springframework.core.PriorityOrdered;
import org.springframework.util.ReflectionUtils;

/**
 * 为标记 {@link Log} 的字段注入日志对象
 * The logger is named after spring.application.name. It runs first, so fields are filled before
 * any @PostConstruct method.
 */
public class LogBeanPostProcessor implements BeanPostProcessor, PriorityOrdered, ApplicationContextAware {
    private ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext context) {
        this.context = context;
    }

    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName) {
        // doWithFields visits the fields of the class and its superclasses, and the filter keeps
        // only annotated ones; makeAccessible lets private fields be set. The LogBuilder bean is
        // looked up again for each matching field.
        ReflectionUtils.doWithFields(bean.getClass(), field -> {
            ReflectionUtils.makeAccessible(field);
            String name = context.getEnvironment().getProperty("spring.application.name");
            ReflectionUtils.setField(field, bean, context.getBean(LogBuilder.class).getLogger(name));
        }, field -> field.isAnnotationPresent(Log.class));
        return bean;
    }

    @Override
    public int getOrder() {
        return Ordered.HIGHEST_PRECEDENCE;
    }
}
