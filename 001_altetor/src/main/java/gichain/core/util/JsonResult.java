/*
 * Carries a Boolean success flag and a message text. The two factories fix the flag to true or
 * false; the no-arg constructor leaves both fields null until the setters fill them.
 */
package gichain.core.util;

import java.io.Serializable;

/**
 * Success flag and message of a remote call; it crosses dubbo, so it is Serializable.
 */
public class JsonResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private Boolean success;
    private String msg;

    public JsonResult() {
    }

    public JsonResult(Boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public static JsonResult successResult(String msg) {
        return new JsonResult(true, msg);
    }

    public static JsonResult failResult(String msg) {
        return new JsonResult(false, msg);
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
