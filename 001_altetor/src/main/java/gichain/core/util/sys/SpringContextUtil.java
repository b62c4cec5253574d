/*
 * Spring calls setApplicationContext when it creates this bean, and the context is kept in a
 * static field so that getBean can look beans up by name from any code.
 */
package gichain.core.util.sys;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Holds the application context for code that is not itself a bean.
 */
@Component
public class SpringContextUtil implements ApplicationContextAware {

    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        // Static, so the last context set wins; before Spring has created this bean, getBean
        // throws NullPointerException.
        SpringContextUtil.applicationContext = context;
    }

    public static Object getBean(String name) {
        return applicationContext.getBean(name);
    }
}
