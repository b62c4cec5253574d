/*
 * Wraps the outcome of a call in four boxed fields (success flag, numeric code, message and
 * payload), built through static factories or through the constructors and setters. The success
 * factories set success true and code 0, with message "ok" unless one is passed. The error
 * factories set success false and code -1 unless a code is given, and leave message or data null
 * where the overload does not take them. An instance made with the no-arg constructor reports null
 * for all four fields until they are set.
 */
package com.altetor.dto;

import java.io.Serializable;

/**
 * Outcome of a call: success flag, code, message and data. Successes carry code 0 and errors -1
 * unless a code is given.
 */
public class Result<T> implements Serializable {

    /**
     * Pins the serialized form's version, so instances written before a field change still read
     * back unless this number changes.
     */
    private static final long serialVersionUID = 1L;

    public static final int SUCCESS_CODE = 0;
    public static final int ERROR_CODE = -1;

    private Boolean success;
    private Integer code;
    private String message;
    private T data;

    public Result() {
    }

    public Result(Boolean success, Integer code, String message, T data) {
        this.success = success;
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static <T> Result<T> success(T data) {
        return new Result<>(true, SUCCESS_CODE, "ok", data);
    }

    public static <T> Result<T> success(String message, T data) {
        return new Result<>(true, SUCCESS_CODE, message, data);
    }

    public static <T> Result<T> error() {
        return new Result<>(false, ERROR_CODE, null, null);
    }

    public static <T> Result<T> error(String message) {
        return new Result<>(false, ERROR_CODE, message, null);
    }

    public static <T> Result<T> error(String message, T data) {
        return new Result<>(false, ERROR_CODE, message, data);
    }

    /**
     * With a String second argument Java picks this overload over error(Integer, T), so the text
     * becomes the message; to carry a String as data, use the three-argument form.
     */
    public static <T> Result<T> error(Integer code, String message) {
        return new Result<>(false, code, message, null);
    }

    public static <T> Result<T> error(Integer code, T data) {
        return new Result<>(false, code, null, data);
    }

    public static <T> Result<T> error(Integer code, String message, T data) {
        return new Result<>(false, code, message, data);
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
