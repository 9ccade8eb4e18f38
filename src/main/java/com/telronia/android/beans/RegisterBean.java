/*
 * Carries one response with an int code, a String msg and a nested DataBean of profile values.
 * DataBean stores every value as a String, including the id and the numeric-looking ones, each
 * with a plain getter and setter. Nothing is validated, converted or derived: setters keep exactly
 * what they receive, null included. getData() returns null until setData runs.
 */
package com.telronia.android.beans;

public class RegisterBean {

    /**
     * An unset code reads 0, the int default, the same as a code explicitly set to 0.
     */
    private int code;
    private String msg;
    /**
     * Starts null; check getData() before calling any DataBean getter, or the call throws
     * NullPointerException.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored reference, so changes made through it to the DataBean are seen by every
     * holder of this RegisterBean.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class with no link to an enclosing RegisterBean. Other beans in this package
     * also declare a DataBean, so qualify this one as RegisterBean.DataBean when importing.
     */
    public static class DataBean {

        /**
         * id is a String here, not an int as in some other beans, so compare ids with equals; "12"
         * and "012" are different values.
         */
        private String id;
        private String name;
        private String pswd;
        /**
         * mobile and phone are separate fields. Setting one leaves the other untouched, so code
         * that reads a number must choose which field it means.
         */
        private String mobile;
        private String phone;
        private String wechat;
        private String icon;
        private String nationality;
        private String gender;
        /**
         * Time-like values such as birthday, duetime, stationtime, lasttime and activetime are
         * kept as unparsed text. Any date handling, including null checks, is left to the caller.
         */
        private String birthday;
        /**
         * iccardnumber and idcardnumber differ by one letter but are separate fields with separate
         * accessors; setIccardnumber never writes idcardnumber.
         */
        private String iccardnumber;
        private String idcardtype;
        private String idcardnumber;
        private String crowd;
        private String email;
        /**
         * Numeric-looking values such as tall, weight, money, score and vmoney are Strings, so
         * arithmetic needs parsing first. For example, Double.parseDouble("65.5") returns 65.5, a
         * null value makes it throw NullPointerException, and text such as "abc" makes it throw
         * NumberFormatException.
         */
        private String tall;
        private String domicile;
        private String homeplace;
        private String weight;
        private String volk;
        private String money;
        private String score;
        private String bloodtype;
        private String duetime;
        private String hospitalnumber;
        /**
         * businesskeeper, doctorkeeper and ickeeper are separate strings with no link to each
         * other or to id.
         */
        private String businesskeeper;
        private String doctorkeeper;
        private String ickeeper;
        private String stationid;
        private String stationtime;
        /**
         * The role fields (managerole, professionalrole, businessrole, stationrole, activerole)
         * are independent strings. No setter restricts them to a set of allowed values or keeps
         * them consistent with each other.
         */
        private String managerole;
        private String professionalrole;
        private String businessrole;
        private String stationrole;
        private String seetype;
        private String lasttime;
        private String active;
        private String activerole;
        private String activetime;
        private String vmoney;
        private String job;
        private String marital;
        private String qq;

        /**
         * The accessors below are not in field declaration order and are matched to their fields
         * only by name, so search by name when adding or removing one.
         */
        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }


        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getVolk() {
            return volk;
        }

        public void setVolk(String volk) {
            this.volk = volk;
        }

        public String getManagerole() {
            return managerole;
        }

        public void setManagerole(String managerole) {
            this.managerole = managerole;
        }

        public String getHomeplace() {
            return homeplace;
        }

        public void setHomeplace(String homeplace) {
            this.homeplace = homeplace;
        }

        /**
         * oldpwd is a field of DataBean like the ones above, even though it sits among the
         * methods. Java allows fields anywhere in the class body and still starts this one as
         * null.
         */
        private String oldpwd;


        public String getOldpwd() {
            return oldpwd;
        }

        public void setOldpwd(String oldpwd) {
            this.oldpwd = oldpwd;
        }

        public String getBusinesskeeper() {
            return businesskeeper;
        }

        public void setBusinesskeeper(String businesskeeper) {
            this.businesskeeper = businesskeeper;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getHospitalnumber() {
            return hospitalnumber;
        }

        public void setHospitalnumber(String hospitalnumber) {
            this.hospitalnumber = hospitalnumber;
        }

        public String getStationtime() {
            return stationtime;
        }

        public void setStationtime(String stationtime) {
            this.stationtime = stationtime;
        }

        public String getBusinessrole() {
            return businessrole;
        }

        public void setBusinessrole(String businessrole) {
            this.businessrole = businessrole;
        }

        public String getDoctorkeeper() {
            return doctorkeeper;
        }

        public void setDoctorkeeper(String doctorkeeper) {
            this.doctorkeeper = doctorkeeper;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStationid() {
            return stationid;
        }

        public void setStationid(String stationid) {
            this.stationid = stationid;
        }

        public String getLasttime() {
            return lasttime;
        }

        public void setLasttime(String lasttime) {
            this.lasttime = lasttime;
        }

        public String getIckeeper() {
            return ickeeper;
        }

        public void setIckeeper(String ickeeper) {
            this.ickeeper = ickeeper;
        }

        public String getDuetime() {
            return duetime;
        }

        public void setDuetime(String duetime) {
            this.duetime = duetime;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getActivetime() {
            return activetime;
        }

        public void setActivetime(String activetime) {
            this.activetime = activetime;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getCrowd() {
            return crowd;
        }

        public void setCrowd(String crowd) {
            this.crowd = crowd;
        }

        public String getSeetype() {
            return seetype;
        }

        public void setSeetype(String seetype) {
            this.seetype = seetype;
        }

        public String getTall() {
            return tall;
        }

        public void setTall(String tall) {
            this.tall = tall;
        }

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getIdcardnumber() {
            return idcardnumber;
        }

        public void setIdcardnumber(String idcardnumber) {
            this.idcardnumber = idcardnumber;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getDomicile() {
            return domicile;
        }

        public void setDomicile(String domicile) {
            this.domicile = domicile;
        }

        public String getIdcardtype() {
            return idcardtype;
        }

        public void setIdcardtype(String idcardtype) {
            this.idcardtype = idcardtype;
        }

        public String getJob() {
            return job;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public String getBloodtype() {
            return bloodtype;
        }

        public void setBloodtype(String bloodtype) {
            this.bloodtype = bloodtype;
        }

        public String getVmoney() {
            return vmoney;
        }

        public void setVmoney(String vmoney) {
            this.vmoney = vmoney;
        }

        public String getProfessionalrole() {
            return professionalrole;
        }

        public void setProfessionalrole(String professionalrole) {
            this.professionalrole = professionalrole;
        }

        public String getNationality() {
            return nationality;
        }

        public void setNationality(String nationality) {
            this.nationality = nationality;
        }

        public String getActiverole() {
            return activerole;
        }

        public void setActiverole(String activerole) {
            this.activerole = activerole;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getStationrole() {
            return stationrole;
        }

        public void setStationrole(String stationrole) {
            this.stationrole = stationrole;
        }

        /**
         * active, activerole and activetime are three independent strings; setting active does not
         * update activetime.
         */
        public String getActive() {
            return active;
        }

        public void setActive(String active) {
            this.active = active;
        }

        public String getPswd() {
            return pswd;
        }

        /**
         * setPswd writes pswd only. Nothing copies the earlier value into oldpwd, so a caller that
         * needs both must call setOldpwd itself.
         */
        public void setPswd(String pswd) {
            this.pswd = pswd;
        }

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public String getIccardnumber() {
            return iccardnumber;
        }

        public void setIccardnumber(String iccardnumber) {
            this.iccardnumber = iccardnumber;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getMarital() {
            return marital;
        }

        public void setMarital(String marital) {
            this.marital = marital;
        }
    }
}
