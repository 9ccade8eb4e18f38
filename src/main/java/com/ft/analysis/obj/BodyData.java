/*
 * Holds one body composition reading on top of MeasureData's shared record fields, as plain fields
 * with getters and setters and no checks. Which fields carry meaning depends on pp, but nothing
 * here ties them to it: every field can be set whatever pp holds. Numbers default to 0, so an
 * unset field cannot be told from a reading of 0.
 */
package com.ft.analysis.obj;

/**
 * Body composition. pp "1": a raw reading (weight in kg, res = impedance in ohm) the app computes
 * from; pp "2": values the scale computed (fat, muscle, water in %). systemTime in ms.
 */
public class BodyData extends MeasureData {
    private long systemTime;
    /**
     * pp is text, so it must be compared as "1" or "2", not as a number; null matches neither.
     */
    private String pp;
    private double height;
    private double weight;
    private int age;
    /**
     * sex and gro are integer codes whose values are not defined here.
     */
    private int sex;
    private int gro;
    private double imp;
    /**
     * res is the impedance for pp "1"; imp is a separate field, and neither setter changes the
     * other.
     */
    private double res;
    /**
     * fat, muscle and water are percentages; muscle_rate and bf_rate are separate fields, each set
     * on its own.
     */
    private double fat;
    private double muscle;
    private double water;
    private double skl;
    private double ifat;
    private double bmi;
    /**
     * bmr is an int while the other derived values are doubles, so a caller holding a double must
     * cast it, which drops the fraction: 1523.8 is stored as 1523.
     */
    private int bmr;
    private double wet;
    private double muscle_rate;
    private double kcal;
    private double axWeight;
    private double bf_rate;
    private double protein;
    /**
     * physical_age is a double, so a fractional value survives, unlike the int age above.
     */
    private double physical_age;

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public String getPp() {
        return pp;
    }

    public void setPp(String pp) {
        this.pp = pp;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        // No range check: zero, negative or NaN weights are stored as given.
        this.weight = weight;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getGro() {
        return gro;
    }

    public void setGro(int gro) {
        this.gro = gro;
    }

    public double getImp() {
        return imp;
    }

    public void setImp(double imp) {
        this.imp = imp;
    }

    public double getRes() {
        return res;
    }

    public void setRes(double res) {
        this.res = res;
    }

    public double getFat() {
        return fat;
    }

    public void setFat(double fat) {
        this.fat = fat;
    }

    public double getMuscle() {
        return muscle;
    }

    public void setMuscle(double muscle) {
        this.muscle = muscle;
    }

    public double getWater() {
        return water;
    }

    public void setWater(double water) {
        this.water = water;
    }

    public double getSkl() {
        return skl;
    }

    public void setSkl(double skl) {
        this.skl = skl;
    }

    public double getIfat() {
        return ifat;
    }

    public void setIfat(double ifat) {
        this.ifat = ifat;
    }

    public double getBmi() {
        return bmi;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }

    public int getBmr() {
        return bmr;
    }

    public void setBmr(int bmr) {
        this.bmr = bmr;
    }

    public double getWet() {
        return wet;
    }

    public void setWet(double wet) {
        this.wet = wet;
    }

    public double getMuscle_rate() {
        return muscle_rate;
    }

    public void setMuscle_rate(double muscle_rate) {
        this.muscle_rate = muscle_rate;
    }

    public double getKcal() {
        return kcal;
    }

    public void setKcal(double kcal) {
        this.kcal = kcal;
    }

    public double getAxWeight() {
        return axWeight;
    }

    public void setAxWeight(double axWeight) {
        this.axWeight = axWeight;
    }

    public double getBf_rate() {
        return bf_rate;
    }

    public void setBf_rate(double bf_rate) {
        this.bf_rate = bf_rate;
    }

    public double getProtein() {
        return protein;
    }

    public void setProtein(double protein) {
        this.protein = protein;
    }

    public double getPhysical_age() {
        return physical_age;
    }

    public void setPhysical_age(double physical_age) {
        this.physical_age = physical_age;
    }
}
