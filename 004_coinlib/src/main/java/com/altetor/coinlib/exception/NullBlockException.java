/*
 * CoinException whose message always starts with the DO_NOT_GET_VALID_TRANSACTIONS type name.
 * Optional detail follows a full-width colon, and a cause may be attached.
 */
package com.altetor.coinlib.exception;

import com.altetor.coinlib.enums.ExceptionType;

public class NullBlockException extends CoinException {

    private static final long serialVersionUID = 6157809568585840950L;

    /**
     * Even with no arguments, the message is the fixed type name.
     */
    public NullBlockException() {
        super(ExceptionType.DO_NOT_GET_VALID_TRANSACTIONS.getName());
    }

    public NullBlockException(String message) {
        super(ExceptionType.DO_NOT_GET_VALID_TRANSACTIONS.getName() + "：" + message);
    }

    public NullBlockException(Throwable cause) {
        super(ExceptionType.DO_NOT_GET_VALID_TRANSACTIONS.getName(), cause);
    }

    public NullBlockException(String message, Throwable cause) {
        super(ExceptionType.DO_NOT_GET_VALID_TRANSACTIONS.getName() + "：" + message, cause);
    }

}
