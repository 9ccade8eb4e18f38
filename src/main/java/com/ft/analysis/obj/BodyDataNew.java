/*
 * Gson reads one page of body composition history into this HistoryData; only weight arrives as a
 * number, and every other measured value arrives as text that stays null when its key is missing,
 * so a reader must null-check and parse each before using it.
 */
package com.ft.analysis.obj;

import com.google.gson.annotations.SerializedName;

/** One page of the server's body composition history. */
public class BodyDataNew extends HistoryData<BodyDataNew.DataBean> {

    /**
     * One record; normal is 0 when the values are in range.
     */
    public static class DataBean {

        private String examtime;
        private int normal;
        private double weight;
        /**
         * Read from either "BMIValue" or "bmivalue" and written as "BMIValue"; bmrvalue below
         * follows the same rule.
         */
        @SerializedName(value = "BMIValue", alternate = {"bmivalue"})
        private String bmivalue;
        @SerializedName(value = "BMRValue", alternate = {"bmrvalue"})
        private String bmrvalue;
        private String fatweight;
        private String muscleweight;
        private String waterweight;
        private String bonesValue;
        private String visceralfat;
        private String kcalValue;
        private String waterValue;
        private String proteinValue;
        /**
         * axWeight is text here but a double in BodyData, so copying a record across needs a
         * parse, which throws on null or non-numeric text.
         */
        private String axWeight;
        private String bodyAge;
        private String muscleValue;
        private String fatValue;

        public String getExamtime() {
            return examtime;
        }

        public int getNormal() {
            return normal;
        }

        public double getWeight() {
            return weight;
        }

        /**
         * The getter name follows the JSON key rather than the field; both getters here return the
         * same text Gson stored.
         */
        public String getBMIValue() {
            return bmivalue;
        }

        public String getBMRValue() {
            return bmrvalue;
        }

        public String getFatweight() {
            return fatweight;
        }

        public String getMuscleweight() {
            return muscleweight;
        }

        public String getWaterweight() {
            return waterweight;
        }

        public String getBonesValue() {
            return bonesValue;
        }

        public String getVisceralfat() {
            return visceralfat;
        }

        public String getKcalValue() {
            return kcalValue;
        }

        public String getWaterValue() {
            return waterValue;
        }

        public String getProteinValue() {
            return proteinValue;
        }

        public String getAxWeight() {
            return axWeight;
        }

        public String getBodyAge() {
            return bodyAge;
        }

        public String getMuscleValue() {
            return muscleValue;
        }

        public String getFatValue() {
            return fatValue;
        }
    }
}
