/*
 * Checked exception for business-rule failures, built on CoinException. The ExceptionType
 * constructors use the type's name as the message, with any extra text joined after a full-width
 * colon.
 */
package com.altetor.coinlib.exception;

import com.altetor.coinlib.enums.ExceptionType;

public class BusinessException extends CoinException {

    private static final long serialVersionUID = 3017936844991780508L;

    public BusinessException() {
        super();
    }

    public BusinessException(String message) {
        super(message);
    }

    public BusinessException(Throwable cause) {
        super(cause);
    }

    public BusinessException(String message, Throwable cause) {
        super(message, cause);
    }

    public BusinessException(ExceptionType exceptionType) {
        super(exceptionType.getName());
    }

    public BusinessException(ExceptionType exceptionType, Throwable cause) {
        super(exceptionType.getName(), cause);
    }

    /**
     * This calls CoinException(String), not its typed form, so the separator is "：" rather than "
     * >>>>> ". Name "A" with message "b" gives "A：b".
     */
    public BusinessException(ExceptionType exceptionType, String message) {
        super(exceptionType.getName() + "：" + message);
    }

    public BusinessException(ExceptionType exceptionType, String message, Throwable cause) {
        super(exceptionType.getName() + "：" + message, cause);
    }
}
