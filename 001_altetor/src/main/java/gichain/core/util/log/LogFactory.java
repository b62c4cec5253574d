/*
 * Sends error text to one SLF4J logger named after LogFactory, whichever class calls it.
 */
package gichain.core.util.log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogFactory {

    private static final Logger log = LoggerFactory.getLogger(LogFactory.class);

    public static void error(String message) {
        log.error(message);
    }
}
