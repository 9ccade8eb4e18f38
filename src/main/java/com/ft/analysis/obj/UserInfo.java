/*
 * Holds a person's profile as text, filled once through a chain of four constructors in which each
 * longer one calls the next shorter one and then sets its extra fields. There are no setters, so
 * the values are fixed after construction, and any field a constructor does not take stays null.
 */
package com.ft.analysis.obj;

/**
 * Profile of the person being measured, as the measurement code hands it over. All values are
 * text; gender, crowd and iccardactived hold integers.
 */
public class UserInfo {
    private String iccard;
    private String age;
    private String weight;
    private String tall;
    private String iccardactived;
    private String crowd;
    private String gender;
    private String name;
    private String path;
    private String idcardactived;
    private String phone;
    private String pswd;
    private String emid;

    /**
     * Sets only age, tall and gender; every other field stays null.
     */
    public UserInfo(String age, String tall, String gender) {
        this.age = age;
        this.tall = tall;
        this.gender = gender;
    }

    /**
     * Every argument is a String, so the compiler cannot catch a swap; weight comes before tall
     * here, while the three-argument form goes age, tall.
     */
    public UserInfo(String age, String weight, String tall, String iccardactived, String crowd,
                    String gender, String name, String path) {
        this(age, tall, gender);
        this.weight = weight;
        this.iccardactived = iccardactived;
        this.crowd = crowd;
        this.name = name;
        this.path = path;
    }

    /**
     * iccard comes first here, ahead of age, so moving from the eight-argument form shifts every
     * argument by one place.
     */
    public UserInfo(String iccard, String age, String weight, String tall, String iccardactived,
                    String crowd, String gender, String name, String path, String idcardactived,
                    String phone, String pswd) {
        this(age, weight, tall, iccardactived, crowd, gender, name, path);
        this.iccard = iccard;
        this.idcardactived = idcardactived;
        this.phone = phone;
        this.pswd = pswd;
    }

    /**
     * Only adds emid to the twelve-argument form.
     */
    public UserInfo(String iccard, String age, String weight, String tall, String iccardactived,
                    String crowd, String gender, String name, String path, String idcardactived,
                    String phone, String pswd, String emid) {
        this(iccard, age, weight, tall, iccardactived, crowd, gender, name, path, idcardactived,
                phone, pswd);
        this.emid = emid;
    }

    public String getIccard() {
        return iccard;
    }

    public String getAge() {
        return age;
    }

    public String getWeight() {
        return weight;
    }

    public String getTall() {
        return tall;
    }

    public String getIccardactived() {
        return iccardactived;
    }

    public String getCrowd() {
        return crowd;
    }

    public String getGender() {
        return gender;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getIdcardactived() {
        return idcardactived;
    }

    public String getPhone() {
        return phone;
    }

    public String getPswd() {
        return pswd;
    }

    public String getEmid() {
        return emid;
    }

    @Override
    public String toString() {
        // Prints only iccard, age, weight, tall, gender and name; pswd, phone and the other fields
        // never appear in the text.
        return "UserInfo{iccard=" + iccard + ", age=" + age + ", weight=" + weight + ", tall=" + tall
                + ", gender=" + gender + ", name=" + name + "}";
    }
}
