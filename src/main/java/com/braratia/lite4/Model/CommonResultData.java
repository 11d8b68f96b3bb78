package com.braratia.lite4.Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The body of every {"status": {...}, "data": ...} reply. The status code is text ("200", "401",
 * ...). config, ads and dataArr come only with the replies that carry them and are null otherwise.
 */
public class CommonResultData<T> implements Serializable {
    private Status status;
    private T data;
    private Config config;
    private ArrayList<Banner> ads;
    private DataArr dataArr;

    public Status getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public Config getConfig() {
        return config;
    }

    public ArrayList<Banner> getAds() {
        return ads;
    }

    public DataArr getDataArr() {
        return dataArr;
    }

    public static class Status implements Serializable {
        private String code;
        private String message;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * The choice lists of the personal settings screen.
     */
    public static class DataArr implements Serializable {
        private List<String> interests;
        private List<String> professions;
        private List<String> educations;

        public List<String> getInterests() {
            return interests;
        }

        public List<String> getProfessions() {
            return professions;
        }

        public List<String> getEducations() {
            return educations;
        }
    }
}
