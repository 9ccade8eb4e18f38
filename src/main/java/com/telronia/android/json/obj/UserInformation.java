/*
 * Holds a login response as plain mutable fields: a message, a numeric code and a nested DataBean
 * with the user's record. Nothing here validates, copies or derives values; getters return the
 * stored reference and setters overwrite it, so every content rule lives in the code that fills
 * and reads these objects. Fields typed Object accept any value, and readers must check the
 * runtime type before casting.
 */
package com.telronia.android.json.obj;

/**
 * 获取登录信息
 */
public class UserInformation {

    /**
     * Stays null until setMsg is called; nothing here supplies a default text.
     */
    private String msg;
    /**
     * Being an int, an unset code reads as 0, so a response that never set it cannot be told apart
     * from one that set 0.
     */
    private int code;
    /**
     * Null until setData runs, so callers must check for null before reading any user field
     * through getData.
     */
    private DataBean data;

    /**
     * Returns null if no message was ever set.
     */
    public String getMsg() {
        return msg;
    }

    /**
     * Overwrites the message, and null is accepted.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    /**
     * Any int is accepted, including 0 and negatives, and nothing in this class gives the code a
     * meaning.
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Hands back the held DataBean itself, so changes made through the result show up in this
     * object too.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the reference outright; passing null drops the user record.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A flat user record: String fields carry text as given, and Object fields may hold a value of
     * any type. No field depends on another, so updating one never adjusts a related one.
     */
    public static class DataBean {

        /**
         * An int, so a record whose id was never set reports 0 rather than null.
         */
        private int id;
        /**
         * Typed Object, unlike the String fields around it, so reading it as text takes a type
         * check or String.valueOf.
         */
        private Object user_em;
        private String user_mobile;
        private String user_idcard;
        /**
         * Kept and returned exactly as set; this class does not transform the value.
         */
        private String user_pswd;
        private String user_name;
        private String user_gender;
        private String user_birthday;
        /**
         * Held as a String and kept separate from user_birthday; nothing here computes one from
         * the other. Numeric use needs parsing, which throws on null or on non-digit text.
         */
        private String age;
        /**
         * user_height is a String while user_weight below is an Object, so code handling the two
         * together must convert each one differently.
         */
        private String user_height;
        private Object user_weight;
        /**
         * user_status is an Object while user_type is a String. Compare user_status with equals
         * against a value of the matching runtime type, since a number and its text form are not
         * equal.
         */
        private Object user_status;
        private String user_type;
        /**
         * No date parsing happens here; the value stays in whatever form it was set.
         */
        private Object user_createtime;
        private String user_picpath;
        private Object user_contact;
        private Object user_contact_people;
        private Object user_context;
        private Object user_address;
        private Object user_line;
        /**
         * The three ID fields and the province, city and district fields below are set
         * independently, so nothing keeps an ID and its matching name in step.
         */
        private Object user_provinceid;
        private Object user_cityid;
        private Object user_districtid;
        private Object province;
        private Object city;
        private Object district;
        private Object user_emid;
        private String user_face_status;
        /**
         * user_token and user_rongid are plain Strings, null until set, with no length or format
         * check.
         */
        private String user_token;
        private String user_rongid;
        /**
         * user_x and user_y are separate Object fields; this class does not pair or convert them.
         */
        private Object user_x;
        private Object user_y;
        private String user_looking;
        /**
         * Every field from here to the end of the class is typed Object, so each getter below
         * returns Object and each setter accepts any value. A wrong type stored here fails only
         * later, as a ClassCastException at the place that casts it.
         */
        private Object jobaddress;
        private Object contactsmobile;
        private Object contactsname;
        private Object residenttype;
        private Object volk;
        private Object blood;
        private Object bloodrh;
        private Object doe;
        private Object profession;
        private Object marriage;
        private Object medicalfee;
        /**
         * Each _other field is its own slot. Setting the base field does not set or clear its
         * _other companion, and the reverse holds too.
         */
        private Object medicalfee_other;
        private Object dl;
        private Object dl_other;
        private Object ex;
        private Object fdt;
        /**
         * fdt has two companions, fdt_other1 and fdt_other2, each stored apart from fdt and from
         * each other.
         */
        private Object fdt_other1;
        private Object fdt_other2;
        private Object takedrugs;
        private Object volunteer;
        private Object interests;
        /**
         * In the same way, interests_other1 and interests_other2 are independent of interests and
         * of each other.
         */
        private Object interests_other1;
        private Object interests_other2;
        private Object disease;
        private Object operat;
        private Object hurt;
        private Object bloods;
        private Object tumor;
        private Object occupational;
        private Object dis_other;
        /**
         * The father, mother, brother and children fields each come with a matching _other field,
         * kept in separate slots with no link between them.
         */
        private Object father;
        private Object father_other;
        private Object mother;
        private Object mother_other;
        private Object brother;
        private Object brother_other;
        private Object children;
        private Object children_other;
        private Object family;
        private Object inheritance;
        private Object inheritance_other;
        private Object dt;
        private Object dt_other;
        private Object kvf;
        private Object fuel;
        private Object water;
        private Object tol;
        private Object birds;

        /**
         * Returns the primitive directly, so callers never get null here, unlike the Object
         * getters.
         */
        public int getId() {
            return id;
        }

        /**
         * Accepts any int, including 0 and negatives, with no range check.
         */
        public void setId(int id) {
            this.id = id;
        }

        /**
         * The result may be null, a String, a number or any other object, depending on what was
         * set.
         */
        public Object getUser_em() {
            return user_em;
        }

        /**
         * Stores the argument as is, with no type check, so the reader must cope with whatever
         * type arrives.
         */
        public void setUser_em(Object user_em) {
            this.user_em = user_em;
        }

        public String getUser_mobile() {
            return user_mobile;
        }

        public void setUser_mobile(String user_mobile) {
            this.user_mobile = user_mobile;
        }

        public String getUser_idcard() {
            return user_idcard;
        }

        public void setUser_idcard(String user_idcard) {
            this.user_idcard = user_idcard;
        }

        public String getUser_pswd() {
            return user_pswd;
        }

        public void setUser_pswd(String user_pswd) {
            this.user_pswd = user_pswd;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_gender() {
            return user_gender;
        }

        public void setUser_gender(String user_gender) {
            this.user_gender = user_gender;
        }

        public String getUser_birthday() {
            return user_birthday;
        }

        public void setUser_birthday(String user_birthday) {
            this.user_birthday = user_birthday;
        }

        /**
         * Returns text, not a number: a value such as "30" must be parsed before any arithmetic.
         */
        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getUser_height() {
            return user_height;
        }

        public void setUser_height(String user_height) {
            this.user_height = user_height;
        }

        /**
         * Returns Object. A caller that expects a number must check instanceof Number before
         * converting, since a String here would fail the cast.
         */
        public Object getUser_weight() {
            return user_weight;
        }

        public void setUser_weight(Object user_weight) {
            this.user_weight = user_weight;
        }

        public Object getUser_status() {
            return user_status;
        }

        public void setUser_status(Object user_status) {
            this.user_status = user_status;
        }

        public String getUser_type() {
            return user_type;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        /**
         * Returns the stored value untouched; turning it into a date is left to the caller.
         */
        public Object getUser_createtime() {
            return user_createtime;
        }

        public void setUser_createtime(Object user_createtime) {
            this.user_createtime = user_createtime;
        }

        public String getUser_picpath() {
            return user_picpath;
        }

        public void setUser_picpath(String user_picpath) {
            this.user_picpath = user_picpath;
        }

        public Object getUser_contact() {
            return user_contact;
        }

        public void setUser_contact(Object user_contact) {
            this.user_contact = user_contact;
        }

        public Object getUser_contact_people() {
            return user_contact_people;
        }

        public void setUser_contact_people(Object user_contact_people) {
            this.user_contact_people = user_contact_people;
        }

        public Object getUser_context() {
            return user_context;
        }

        public void setUser_context(Object user_context) {
            this.user_context = user_context;
        }

        public Object getUser_address() {
            return user_address;
        }

        public void setUser_address(Object user_address) {
            this.user_address = user_address;
        }

        public Object getUser_line() {
            return user_line;
        }

        public void setUser_line(Object user_line) {
            this.user_line = user_line;
        }

        public Object getUser_provinceid() {
            return user_provinceid;
        }

        public void setUser_provinceid(Object user_provinceid) {
            this.user_provinceid = user_provinceid;
        }

        public Object getUser_cityid() {
            return user_cityid;
        }

        public void setUser_cityid(Object user_cityid) {
            this.user_cityid = user_cityid;
        }

        public Object getUser_districtid() {
            return user_districtid;
        }

        public void setUser_districtid(Object user_districtid) {
            this.user_districtid = user_districtid;
        }

        public Object getProvince() {
            return province;
        }

        public void setProvince(Object province) {
            this.province = province;
        }

        public Object getCity() {
            return city;
        }

        public void setCity(Object city) {
            this.city = city;
        }

        public Object getDistrict() {
            return district;
        }

        public void setDistrict(Object district) {
            this.district = district;
        }

        public Object getUser_emid() {
            return user_emid;
        }

        public void setUser_emid(Object user_emid) {
            this.user_emid = user_emid;
        }

        public String getUser_face_status() {
            return user_face_status;
        }

        public void setUser_face_status(String user_face_status) {
            this.user_face_status = user_face_status;
        }

        /**
         * Returns the token string exactly as stored, or null if setUser_token was never called.
         */
        public String getUser_token() {
            return user_token;
        }

        public void setUser_token(String user_token) {
            this.user_token = user_token;
        }

        public String getUser_rongid() {
            return user_rongid;
        }

        public void setUser_rongid(String user_rongid) {
            this.user_rongid = user_rongid;
        }

        /**
         * Returns Object, as getUser_y does; each value must be type-checked on its own before
         * use.
         */
        public Object getUser_x() {
            return user_x;
        }

        public void setUser_x(Object user_x) {
            this.user_x = user_x;
        }

        public Object getUser_y() {
            return user_y;
        }

        public void setUser_y(Object user_y) {
            this.user_y = user_y;
        }

        public String getUser_looking() {
            return user_looking;
        }

        public void setUser_looking(String user_looking) {
            this.user_looking = user_looking;
        }

        public Object getJobaddress() {
            return jobaddress;
        }

        public void setJobaddress(Object jobaddress) {
            this.jobaddress = jobaddress;
        }

        public Object getContactsmobile() {
            return contactsmobile;
        }

        public void setContactsmobile(Object contactsmobile) {
            this.contactsmobile = contactsmobile;
        }

        public Object getContactsname() {
            return contactsname;
        }

        public void setContactsname(Object contactsname) {
            this.contactsname = contactsname;
        }

        public Object getResidenttype() {
            return residenttype;
        }

        public void setResidenttype(Object residenttype) {
            this.residenttype = residenttype;
        }

        public Object getVolk() {
            return volk;
        }

        public void setVolk(Object volk) {
            this.volk = volk;
        }

        public Object getBlood() {
            return blood;
        }

        public void setBlood(Object blood) {
            this.blood = blood;
        }

        public Object getBloodrh() {
            return bloodrh;
        }

        public void setBloodrh(Object bloodrh) {
            this.bloodrh = bloodrh;
        }

        public Object getDoe() {
            return doe;
        }

        public void setDoe(Object doe) {
            this.doe = doe;
        }

        public Object getProfession() {
            return profession;
        }

        public void setProfession(Object profession) {
            this.profession = profession;
        }

        public Object getMarriage() {
            return marriage;
        }

        public void setMarriage(Object marriage) {
            this.marriage = marriage;
        }

        public Object getMedicalfee() {
            return medicalfee;
        }

        public void setMedicalfee(Object medicalfee) {
            this.medicalfee = medicalfee;
        }

        /**
         * Returns only the _other slot and does not fall back to getMedicalfee when it is empty.
         */
        public Object getMedicalfee_other() {
            return medicalfee_other;
        }

        public void setMedicalfee_other(Object medicalfee_other) {
            this.medicalfee_other = medicalfee_other;
        }

        public Object getDl() {
            return dl;
        }

        public void setDl(Object dl) {
            this.dl = dl;
        }

        public Object getDl_other() {
            return dl_other;
        }

        public void setDl_other(Object dl_other) {
            this.dl_other = dl_other;
        }

        public Object getEx() {
            return ex;
        }

        public void setEx(Object ex) {
            this.ex = ex;
        }

        public Object getFdt() {
            return fdt;
        }

        public void setFdt(Object fdt) {
            this.fdt = fdt;
        }

        /**
         * Returns only fdt_other1; a value set through setFdt_other2 never shows up here.
         */
        public Object getFdt_other1() {
            return fdt_other1;
        }

        public void setFdt_other1(Object fdt_other1) {
            this.fdt_other1 = fdt_other1;
        }

        public Object getFdt_other2() {
            return fdt_other2;
        }

        public void setFdt_other2(Object fdt_other2) {
            this.fdt_other2 = fdt_other2;
        }

        public Object getTakedrugs() {
            return takedrugs;
        }

        public void setTakedrugs(Object takedrugs) {
            this.takedrugs = takedrugs;
        }

        public Object getVolunteer() {
            return volunteer;
        }

        public void setVolunteer(Object volunteer) {
            this.volunteer = volunteer;
        }

        public Object getInterests() {
            return interests;
        }

        public void setInterests(Object interests) {
            this.interests = interests;
        }

        public Object getInterests_other1() {
            return interests_other1;
        }

        public void setInterests_other1(Object interests_other1) {
            this.interests_other1 = interests_other1;
        }

        public Object getInterests_other2() {
            return interests_other2;
        }

        public void setInterests_other2(Object interests_other2) {
            this.interests_other2 = interests_other2;
        }

        public Object getDisease() {
            return disease;
        }

        public void setDisease(Object disease) {
            this.disease = disease;
        }

        public Object getOperat() {
            return operat;
        }

        public void setOperat(Object operat) {
            this.operat = operat;
        }

        public Object getHurt() {
            return hurt;
        }

        public void setHurt(Object hurt) {
            this.hurt = hurt;
        }

        public Object getBloods() {
            return bloods;
        }

        public void setBloods(Object bloods) {
            this.bloods = bloods;
        }

        public Object getTumor() {
            return tumor;
        }

        public void setTumor(Object tumor) {
            this.tumor = tumor;
        }

        public Object getOccupational() {
            return occupational;
        }

        public void setOccupational(Object occupational) {
            this.occupational = occupational;
        }

        public Object getDis_other() {
            return dis_other;
        }

        public void setDis_other(Object dis_other) {
            this.dis_other = dis_other;
        }

        public Object getFather() {
            return father;
        }

        public void setFather(Object father) {
            this.father = father;
        }

        public Object getFather_other() {
            return father_other;
        }

        public void setFather_other(Object father_other) {
            this.father_other = father_other;
        }

        public Object getMother() {
            return mother;
        }

        public void setMother(Object mother) {
            this.mother = mother;
        }

        public Object getMother_other() {
            return mother_other;
        }

        public void setMother_other(Object mother_other) {
            this.mother_other = mother_other;
        }

        public Object getBrother() {
            return brother;
        }

        public void setBrother(Object brother) {
            this.brother = brother;
        }

        public Object getBrother_other() {
            return brother_other;
        }

        public void setBrother_other(Object brother_other) {
            this.brother_other = brother_other;
        }

        public Object getChildren() {
            return children;
        }

        public void setChildren(Object children) {
            this.children = children;
        }

        public Object getChildren_other() {
            return children_other;
        }

        public void setChildren_other(Object children_other) {
            this.children_other = children_other;
        }

        public Object getFamily() {
            return family;
        }

        public void setFamily(Object family) {
            this.family = family;
        }

        public Object getInheritance() {
            return inheritance;
        }

        public void setInheritance(Object inheritance) {
            this.inheritance = inheritance;
        }

        public Object getInheritance_other() {
            return inheritance_other;
        }

        public void setInheritance_other(Object inheritance_other) {
            this.inheritance_other = inheritance_other;
        }

        public Object getDt() {
            return dt;
        }

        public void setDt(Object dt) {
            this.dt = dt;
        }

        public Object getDt_other() {
            return dt_other;
        }

        public void setDt_other(Object dt_other) {
            this.dt_other = dt_other;
        }

        public Object getKvf() {
            return kvf;
        }

        public void setKvf(Object kvf) {
            this.kvf = kvf;
        }

        public Object getFuel() {
            return fuel;
        }

        public void setFuel(Object fuel) {
            this.fuel = fuel;
        }

        public Object getWater() {
            return water;
        }

        public void setWater(Object water) {
            this.water = water;
        }

        public Object getTol() {
            return tol;
        }

        public void setTol(Object tol) {
            this.tol = tol;
        }

        /**
         * Like every getter in this class, this returns the field directly, with no lazy loading
         * and no default.
         */
        public Object getBirds() {
            return birds;
        }

        /**
         * Overwrites birds; passing null returns the field to the state of a fresh DataBean.
         */
        public void setBirds(Object birds) {
            this.birds = birds;
        }
    }
}
