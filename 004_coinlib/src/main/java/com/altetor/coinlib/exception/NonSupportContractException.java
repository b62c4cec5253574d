/*
 * BusinessException whose message always starts with the NONSUPPORT_CONTRACT_ADDR type name.
 * Callers supply only optional detail text and an optional cause.
 */
package com.altetor.coinlib.exception;

import com.altetor.coinlib.enums.ExceptionType;

public class NonSupportContractException extends BusinessException {

    private static final long serialVersionUID = -4980098929447646243L;

    public NonSupportContractException() {
        super(ExceptionType.NONSUPPORT_CONTRACT_ADDR.getName());
    }

    /**
     * The detail goes after a full-width colon, giving "name：message".
     */
    public NonSupportContractException(String message) {
        super(ExceptionType.NONSUPPORT_CONTRACT_ADDR.getName() + "：" + message);
    }

    public NonSupportContractException(Throwable cause) {
        super(ExceptionType.NONSUPPORT_CONTRACT_ADDR.getName(), cause);
    }

    public NonSupportContractException(String message, Throwable cause) {
        super(ExceptionType.NONSUPPORT_CONTRACT_ADDR.getName() + "：" + message, cause);
    }

}
