/*
 * Holds a doctor-detail reply as read-only fields that Gson fills by name; with no setters, values
 * come only from the parser. The doctor sits in the data list, so callers check that list for null
 * or empty before taking its first item.
 */
package com.telronia.android.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Doctor detail reply: the user's remaining consultation codes and the doctor (first data item).
 */
public class DoctorInfo {

    /**
     * Reads 0 when the key is absent, because Gson leaves an unset int at its Java default.
     */
    private int code;
    /**
     * Gson accepts this key in either capitalisation, "Consultation_Code" or "consultation_Code".
     */
    @SerializedName(value = "Consultation_Code", alternate = {"consultation_Code"})
    private String consultation_Code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getConsultation_Code() {
        return consultation_Code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Field names match the JSON keys, so no annotations are needed; any missing key makes its
     * getter return null.
     */
    public static class DataBean {

        private String doctor_context;
        private String doctor_icon;
        private String doctor_name;
        private String doctor_scly;
        private String doctor_szks;
        private String doctor_workzz;
        private String doctor_zzjz;

        public String getDoctor_context() {
            return doctor_context;
        }

        public String getDoctor_icon() {
            return doctor_icon;
        }

        public String getDoctor_name() {
            return doctor_name;
        }

        public String getDoctor_scly() {
            return doctor_scly;
        }

        public String getDoctor_szks() {
            return doctor_szks;
        }

        public String getDoctor_workzz() {
            return doctor_workzz;
        }

        public String getDoctor_zzjz() {
            return doctor_zzjz;
        }
    }
}
