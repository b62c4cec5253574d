/*
 * Base checked exception for the library. Every constructor passes a message, a cause or both to
 * Exception, and the ExceptionType forms use the type's name as the message.
 */
package com.altetor.coinlib.exception;

import com.altetor.coinlib.enums.ExceptionType;

public class CoinException extends Exception {

    private static final long serialVersionUID = 6794815920348718319L;

    public CoinException() {
        super();
    }

    public CoinException(String message) {
        super(message);
    }

    public CoinException(Throwable cause) {
        super(cause);
    }

    public CoinException(String message, Throwable cause) {
        super(message, cause);
    }

    public CoinException(ExceptionType exceptionType) {
        super(exceptionType.getName());
    }

    public CoinException(ExceptionType exceptionType, Throwable cause) {
        super(exceptionType.getName(), cause);
    }

    /**
     * Joins the type name and the detail with " >>>>> ", so name "A" with message "b" becomes "A
     * >>>>> b". Subclasses that call the String constructor bypass this separator.
     */
    public CoinException(ExceptionType exceptionType, String message) {
        super(exceptionType.getName() + " >>>>> "  + message);
    }

    public CoinException(ExceptionType exceptionType, String message, Throwable cause) {
        super(exceptionType.getName() + " >>>>> " + message, cause);
    }

}
