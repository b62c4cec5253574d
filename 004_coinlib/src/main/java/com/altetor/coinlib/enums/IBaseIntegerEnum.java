/*
 * Contract for enums that expose an Integer code and a display name.
 */
package com.altetor.coinlib.enums;

public interface IBaseIntegerEnum {
    Integer getCode();
    String getName();
}
