/*
 * Checked CoinException subtype thrown for connection and service-call failures, such as blank
 * HTTP replies or invalid client settings in the helpers. Its constructors forward to
 * CoinException's plain String and cause forms.
 */
package com.altetor.coinlib.exception;

import com.altetor.coinlib.enums.ExceptionType;

public class ConnectionException extends CoinException {

    private static final long serialVersionUID = 4084670989694309719L;

    public ConnectionException() {
        super();
    }

    public ConnectionException(String message) {
        super(message);
    }

    public ConnectionException(Throwable cause) {
        super(cause);
    }

    public ConnectionException(String message, Throwable cause) {
        super(message, cause);
    }

    public ConnectionException(ExceptionType exceptionType) {
        super(exceptionType.getName());
    }

    public ConnectionException(ExceptionType exceptionType, Throwable cause) {
        super(exceptionType.getName(), cause);
    }

    /**
     * Builds "name：message" itself and passes it on as a plain message, so CoinException's " >>>>>
     * " form is not used.
     */
    public ConnectionException(ExceptionType exceptionType, String message) {
        super(exceptionType.getName() + "：" + message);
    }

    public ConnectionException(ExceptionType exceptionType, String message, Throwable cause) {
        super(exceptionType.getName() + "：" + message, cause);
    }

}
