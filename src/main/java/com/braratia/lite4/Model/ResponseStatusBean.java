package com.braratia.lite4.Model;

import java.io.Serializable;

/**
 * Reply of the ad endpoints that carry only a status. Unlike CommonResultData, the status code
 * here is a number (200 = success).
 */
public class ResponseStatusBean implements Serializable {
    private StatusBean status;

    public StatusBean getStatus() {
        return status;
    }

    public static class StatusBean implements Serializable {
        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
