/*
 * Holds one response made of a numeric code, a message and a data section with up to eleven kinds
 * of latest measurement record, each a nested static class built only from private fields with one
 * getter and one setter apiece. Callers reach a record by chaining, for example
 * getData().getBpDataUpBean().getHighpressure(), and any link in that chain can be null because
 * nothing here creates nested objects. No method validates, parses or converts: every setter
 * stores its argument as given and every getter hands back what was stored. No class declares a
 * constructor, equals, hashCode or toString.
 */
package com.telronia.android.json.obj;

/**
 * Top-level envelope. With no declared constructor, Java supplies a public no-argument one, so a
 * new instance starts with data null, code 0 and msg null until the setters run. Without an equals
 * override, two instances holding identical values still compare unequal.
 */
public class LatestMonitoringData {

    /**
     * The only link to the measurement records; it stays null unless setData is called, so any
     * chain through getData must check it first.
     */
    private DataBean data;
    /**
     * Plain int, so an unset code reads 0, which cannot be told apart from a code that was
     * explicitly set to 0.
     */
    private int code;
    /**
     * Stored text, null until set; nothing in this class relates it to code.
     */
    private String msg;

    /**
     * Returns the stored reference itself, not a copy, so calling a setter on the returned
     * DataBean changes what every later getData call sees.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the reference outright; passing null detaches the current DataBean without altering
     * that object.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Returns 0 both before any setCode call and after setCode(0).
     */
    public int getCode() {
        return code;
    }

    /**
     * Accepts any int, negative values included; no range or known-code check is made.
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the stored String or null; Strings are immutable, so sharing the reference cannot
     * change this object.
     */
    public String getMsg() {
        return msg;
    }

    /**
     * Overwrites msg with the argument; null is stored as given.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Container for the eleven record slots. Each slot is independent: any subset may be null, and
     * nothing checks that filled slots carry the same userid or reportid.
     */
    public static class DataBean {

        /**
         * All eleven slot fields default to null; in this code only a slot's own setter assigns
         * it.
         */
        private UrDataUpBeanBean urDataUpBean;
        private EcDataUpBeanBean ecDataUpBean;
        private TeDataUpBeanBean teDataUpBean;
        private BuaDataUpBeanBean buaDataUpBean;
        private BpDataUpBeanBean bpDataUpBean;
        private GluDataUpBeanBean gluDataUpBean;
        private ChDataUpBeanBean chDataUpBean;
        private BkDataUpBeanBean bkDataUpBean;
        private OxDataUpBeanBean oxDataUpBean;
        private UmDataUpBeanBean umDataUpBean;
        private BoDataUpBeanBean boDataUpBean;

        /**
         * Example: on a fresh DataBean this returns null, so getUrDataUpBean().getSg() throws
         * NullPointerException; callers test the slot before reading its fields.
         */
        public UrDataUpBeanBean getUrDataUpBean() {
            return urDataUpBean;
        }

        /**
         * The typed parameter means only a UrDataUpBeanBean fits this slot at compile time;
         * passing null clears the slot.
         */
        public void setUrDataUpBean(UrDataUpBeanBean urDataUpBean) {
            this.urDataUpBean = urDataUpBean;
        }

        /**
         * Follows the same null rule as every other slot getter: the Ec record is absent until
         * setEcDataUpBean stores one.
         */
        public EcDataUpBeanBean getEcDataUpBean() {
            return ecDataUpBean;
        }

        public void setEcDataUpBean(EcDataUpBeanBean ecDataUpBean) {
            this.ecDataUpBean = ecDataUpBean;
        }

        public TeDataUpBeanBean getTeDataUpBean() {
            return teDataUpBean;
        }

        /**
         * Setting the Te record leaves all other slots untouched; slots are written one at a time
         * with no combined update.
         */
        public void setTeDataUpBean(TeDataUpBeanBean teDataUpBean) {
            this.teDataUpBean = teDataUpBean;
        }

        /**
         * Returns the stored Bua object itself, so edits made through it are visible via this
         * DataBean.
         */
        public BuaDataUpBeanBean getBuaDataUpBean() {
            return buaDataUpBean;
        }

        public void setBuaDataUpBean(BuaDataUpBeanBean buaDataUpBean) {
            this.buaDataUpBean = buaDataUpBean;
        }

        /**
         * A null here only means the Bp slot was never filled or was cleared; it says nothing
         * about the other slots.
         */
        public BpDataUpBeanBean getBpDataUpBean() {
            return bpDataUpBean;
        }

        public void setBpDataUpBean(BpDataUpBeanBean bpDataUpBean) {
            this.bpDataUpBean = bpDataUpBean;
        }

        public GluDataUpBeanBean getGluDataUpBean() {
            return gluDataUpBean;
        }

        public void setGluDataUpBean(GluDataUpBeanBean gluDataUpBean) {
            this.gluDataUpBean = gluDataUpBean;
        }

        public ChDataUpBeanBean getChDataUpBean() {
            return chDataUpBean;
        }

        public void setChDataUpBean(ChDataUpBeanBean chDataUpBean) {
            this.chDataUpBean = chDataUpBean;
        }

        public BkDataUpBeanBean getBkDataUpBean() {
            return bkDataUpBean;
        }

        public void setBkDataUpBean(BkDataUpBeanBean bkDataUpBean) {
            this.bkDataUpBean = bkDataUpBean;
        }

        /**
         * Returns the shared Ox object; two DataBeans given the same instance see each other's
         * changes to it.
         */
        public OxDataUpBeanBean getOxDataUpBean() {
            return oxDataUpBean;
        }

        public void setOxDataUpBean(OxDataUpBeanBean oxDataUpBean) {
            this.oxDataUpBean = oxDataUpBean;
        }

        /**
         * Null until setUmDataUpBean stores a record.
         */
        public UmDataUpBeanBean getUmDataUpBean() {
            return umDataUpBean;
        }

        public void setUmDataUpBean(UmDataUpBeanBean umDataUpBean) {
            this.umDataUpBean = umDataUpBean;
        }

        /**
         * The Bo slot is the last of the eleven; like the others it returns null until set.
         */
        public BoDataUpBeanBean getBoDataUpBean() {
            return boDataUpBean;
        }

        public void setBoDataUpBean(BoDataUpBeanBean boDataUpBean) {
            this.boDataUpBean = boDataUpBean;
        }

        /**
         * Largest record kind. Its text fields come in groups keyed by a common stem: eleven value
         * fields (sg, ph, pro, glu, ket, ubil, ubc, nit, leu, ery, vc), nine level fields (every
         * stem except sg and ph) and eleven int mark fields, one per stem. No code ties a value to
         * its level or mark, so updating one leaves the others as they were until they are set
         * too.
         */
        public static class UrDataUpBeanBean {

            /**
             * An int id defaults to 0 when never set; the same holds for id in every other record
             * class.
             */
            private int id;
            /**
             * Identifiers are kept as text and not parsed, so their exact characters, leading
             * zeros included, come back unchanged.
             */
            private String userid;
            private String reportid;
            /**
             * examtime is plain text; any time handling happens outside this class, and a
             * malformed value is stored without complaint.
             */
            private String examtime;
            /**
             * emid is an int with no range check; an unset emid reads 0.
             */
            private int emid;
            /**
             * normal is a plain int; nothing here derives it from the mark fields or checks it
             * against them.
             */
            private int normal;
            /**
             * sg and ph each have a mark field but, unlike the nine stems after them, no level
             * field.
             */
            private String sg;
            private String ph;
            /**
             * Each level field is declared just before its value field; declaration order has no
             * effect on getter or setter behaviour.
             */
            private String prolevel;
            private String pro;
            private String glulevel;
            private String glu;
            private String ketlevel;
            private String ket;
            private String ubillevel;
            private String ubil;
            private String ubclevel;
            private String ubc;
            private String nitlevel;
            private String nit;
            private String leulevel;
            private String leu;
            private String erylevel;
            private String ery;
            private String vclevel;
            private String vc;
            /**
             * Mark fields are ints defaulting to 0, so a record built without marks reports 0 for
             * all eleven of them.
             */
            private int sgmark;
            private int phmark;
            private int promark;
            private int glumark;
            private int ketmark;
            private int ubilmark;
            private int ubcmark;
            private int nitmark;
            private int leumark;
            private int erymark;
            private int vcmark;
            /**
             * yccount and allcount appear in all eleven record classes; nothing here relates one
             * to the other, so a yccount larger than allcount is stored just as readily.
             */
            private int yccount;
            private int allcount;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getReportid() {
                return reportid;
            }

            public void setReportid(String reportid) {
                this.reportid = reportid;
            }

            /**
             * Returns examtime exactly as stored; no ordering between records can be derived here
             * without parsing it first.
             */
            public String getExamtime() {
                return examtime;
            }

            public void setExamtime(String examtime) {
                this.examtime = examtime;
            }

            public int getEmid() {
                return emid;
            }

            public void setEmid(int emid) {
                this.emid = emid;
            }

            public int getNormal() {
                return normal;
            }

            public void setNormal(int normal) {
                this.normal = normal;
            }

            /**
             * Returns raw text. Converting it, for example with Double.parseDouble, throws
             * NumberFormatException on non-numeric text and NullPointerException when sg was never
             * set.
             */
            public String getSg() {
                return sg;
            }

            public void setSg(String sg) {
                this.sg = sg;
            }

            public String getPh() {
                return ph;
            }

            public void setPh(String ph) {
                this.ph = ph;
            }

            /**
             * prolevel and pro are independent: setPro leaves prolevel as it was.
             */
            public String getProlevel() {
                return prolevel;
            }

            public void setProlevel(String prolevel) {
                this.prolevel = prolevel;
            }

            public String getPro() {
                return pro;
            }

            public void setPro(String pro) {
                this.pro = pro;
            }

            public String getGlulevel() {
                return glulevel;
            }

            public void setGlulevel(String glulevel) {
                this.glulevel = glulevel;
            }

            public String getGlu() {
                return glu;
            }

            public void setGlu(String glu) {
                this.glu = glu;
            }

            public String getKetlevel() {
                return ketlevel;
            }

            public void setKetlevel(String ketlevel) {
                this.ketlevel = ketlevel;
            }

            public String getKet() {
                return ket;
            }

            public void setKet(String ket) {
                this.ket = ket;
            }

            /**
             * Returns the level text for ubil, or null when no level was stored.
             */
            public String getUbillevel() {
                return ubillevel;
            }

            public void setUbillevel(String ubillevel) {
                this.ubillevel = ubillevel;
            }

            public String getUbil() {
                return ubil;
            }

            public void setUbil(String ubil) {
                this.ubil = ubil;
            }

            public String getUbclevel() {
                return ubclevel;
            }

            public void setUbclevel(String ubclevel) {
                this.ubclevel = ubclevel;
            }

            public String getUbc() {
                return ubc;
            }

            public void setUbc(String ubc) {
                this.ubc = ubc;
            }

            public String getNitlevel() {
                return nitlevel;
            }

            public void setNitlevel(String nitlevel) {
                this.nitlevel = nitlevel;
            }

            public String getNit() {
                return nit;
            }

            public void setNit(String nit) {
                this.nit = nit;
            }

            public String getLeulevel() {
                return leulevel;
            }

            public void setLeulevel(String leulevel) {
                this.leulevel = leulevel;
            }

            public String getLeu() {
                return leu;
            }

            public void setLeu(String leu) {
                this.leu = leu;
            }

            public String getErylevel() {
                return erylevel;
            }

            public void setErylevel(String erylevel) {
                this.erylevel = erylevel;
            }

            public String getEry() {
                return ery;
            }

            public void setEry(String ery) {
                this.ery = ery;
            }

            public String getVclevel() {
                return vclevel;
            }

            public void setVclevel(String vclevel) {
                this.vclevel = vclevel;
            }

            public String getVc() {
                return vc;
            }

            public void setVc(String vc) {
                this.vc = vc;
            }

            /**
             * Returns 0 both for an unset mark and for an explicit 0, so a zero does not prove the
             * mark was supplied.
             */
            public int getSgmark() {
                return sgmark;
            }

            public void setSgmark(int sgmark) {
                this.sgmark = sgmark;
            }

            public int getPhmark() {
                return phmark;
            }

            public void setPhmark(int phmark) {
                this.phmark = phmark;
            }

            public int getPromark() {
                return promark;
            }

            public void setPromark(int promark) {
                this.promark = promark;
            }

            public int getGlumark() {
                return glumark;
            }

            public void setGlumark(int glumark) {
                this.glumark = glumark;
            }

            public int getKetmark() {
                return ketmark;
            }

            public void setKetmark(int ketmark) {
                this.ketmark = ketmark;
            }

            public int getUbilmark() {
                return ubilmark;
            }

            public void setUbilmark(int ubilmark) {
                this.ubilmark = ubilmark;
            }

            public int getUbcmark() {
                return ubcmark;
            }

            public void setUbcmark(int ubcmark) {
                this.ubcmark = ubcmark;
            }

            public int getNitmark() {
                return nitmark;
            }

            public void setNitmark(int nitmark) {
                this.nitmark = nitmark;
            }

            public int getLeumark() {
                return leumark;
            }

            public void setLeumark(int leumark) {
                this.leumark = leumark;
            }

            public int getErymark() {
                return erymark;
            }

            public void setErymark(int erymark) {
                this.erymark = erymark;
            }

            public int getVcmark() {
                return vcmark;
            }

            public void setVcmark(int vcmark) {
                this.vcmark = vcmark;
            }

            /**
             * yccount and allcount are read separately; no ratio is computed here, so a caller
             * deriving a percentage must guard against an allcount of 0, since integer division by
             * zero throws ArithmeticException.
             */
            public int getYccount() {
                return yccount;
            }

            public void setYccount(int yccount) {
                this.yccount = yccount;
            }

            public int getAllcount() {
                return allcount;
            }

            public void setAllcount(int allcount) {
                this.allcount = allcount;
            }
        }

        /**
         * Record with a single text reading hr, its int mark hrmark, and an ecgdata payload typed
         * as Object, alongside id, userid, reportid, examtime, emid, normal, yccount and allcount.
         */
        public static class EcDataUpBeanBean {

            private int id;
            private String userid;
            private String reportid;
            /**
             * hr is text while hrmark is an int; the two are set independently and nothing keeps
             * them consistent.
             */
            private String hr;
            private String examtime;
            private int emid;
            private int hrmark;
            private int normal;
            /**
             * Typed Object, so it accepts a value of any class; readers must test with instanceof
             * before casting or risk ClassCastException.
             */
            private Object ecgdata;
            private int yccount;
            private int allcount;

            /**
             * Returns 0 until setId stores a value.
             */
            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getReportid() {
                return reportid;
            }

            public void setReportid(String reportid) {
                this.reportid = reportid;
            }

            /**
             * Returns the hr text as stored; a numeric test against it needs parsing first.
             */
            public String getHr() {
                return hr;
            }

            public void setHr(String hr) {
                this.hr = hr;
            }

            public String getExamtime() {
                return examtime;
            }

            public void setExamtime(String examtime) {
                this.examtime = examtime;
            }

            public int getEmid() {
                return emid;
            }

            public void setEmid(int emid) {
                this.emid = emid;
            }

            public int getHrmark() {
                return hrmark;
            }

            public void setHrmark(int hrmark) {
                this.hrmark = hrmark;
            }

            public int getNormal() {
                return normal;
            }

            public void setNormal(int normal) {
                this.normal = normal;
            }

            /**
             * Returns whatever object was stored, possibly null; no copy is made, so changes to a
             * mutable payload show through.
             */
            public Object getEcgdata() {
                return ecgdata;
            }

            /**
             * Stores the reference as given; a later change to the passed object is visible
             * through getEcgdata.
             */
            public void setEcgdata(Object ecgdata) {
                this.ecgdata = ecgdata;
            }

            public int getYccount() {
                return yccount;
            }

            public void setYccount(int yccount) {
                this.yccount = yccount;
            }

            public int getAllcount() {
                return allcount;
            }

            public void setAllcount(int allcount) {
                this.allcount = allcount;
            }
        }

        /**
         * Record holding one text reading, temperaturevalue, with its int mark temperaturemark,
         * alongside id, userid, reportid, examtime, emid, normal, yccount and allcount.
         */
        public static class TeDataUpBeanBean {

            private int id;
            private String userid;
            private String reportid;
            /**
             * The reading is text, so String.compareTo orders it lexically: "100" sorts before
             * "95" because '1' precedes '9'. Parse it before any numeric comparison.
             */
            private String temperaturevalue;
            private String examtime;
            private int emid;
            private int temperaturemark;
            private int normal;
            private int yccount;
            private int allcount;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getReportid() {
                return reportid;
            }

            public void setReportid(String reportid) {
                this.reportid = reportid;
            }

            /**
             * Returns the text as stored, or null if never set.
             */
            public String getTemperaturevalue() {
                return temperaturevalue;
            }

            public void setTemperaturevalue(String temperaturevalue) {
                this.temperaturevalue = temperaturevalue;
            }

            public String getExamtime() {
                return examtime;
            }

            public void setExamtime(String examtime) {
                this.examtime = examtime;
            }

            public int getEmid() {
                return emid;
            }

            public void setEmid(int emid) {
                this.emid = emid;
            }

            /**
             * temperaturemark is separate from normal; setting one does not update the other.
             */
            public int getTemperaturemark() {
                return temperaturemark;
            }

            public void setTemperaturemark(int temperaturemark) {
                this.temperaturemark = temperaturemark;
            }

            public int getNormal() {
                return normal;
            }

            public void setNormal(int normal) {
                this.normal = normal;
            }

            public int getYccount() {
                return yccount;
            }

            public void setYccount(int yccount) {
                this.yccount = yccount;
            }

            public int getAllcount() {
                return allcount;
            }

            public void setAllcount(int allcount) {
                this.allcount = allcount;
            }
        }

        /**
         * Same field layout as the Bk and Um records: id, addtime, userid, reportid, examtime,
         * emid, a text reading, an int mark, normal, yccount and allcount. The three share no
         * supertype, so code handling them together must address each class on its own.
         */
        public static class BuaDataUpBeanBean {

            private int id;
            /**
             * addtime is Object while examtime is a String; cast addtime only after an instanceof
             * check.
             */
            private Object addtime;
            private String userid;
            private String reportid;
            private String examtime;
            private int emid;
            /**
             * buavalue is text and buamark an int; each is stored separately and neither updates
             * the other.
             */
            private String buavalue;
            private int buamark;
            private int normal;
            private int yccount;
            private int allcount;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            /**
             * Returns the stored Object, null by default.
             */
            public Object getAddtime() {
                return addtime;
            }

            public void setAddtime(Object addtime) {
                this.addtime = addtime;
            }

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getReportid() {
                return reportid;
            }

            public void setReportid(String reportid) {
                this.reportid = reportid;
            }

            public String getExamtime() {
                return examtime;
            }

            public void setExamtime(String examtime) {
                this.examtime = examtime;
            }

            public int getEmid() {
                return emid;
            }

            public void setEmid(int emid) {
                this.emid = emid;
            }

            /**
             * Returns buavalue unparsed; null when never set.
             */
            public String getBuavalue() {
                return buavalue;
            }

            public void setBuavalue(String buavalue) {
                this.buavalue = buavalue;
            }

            public int getBuamark() {
                return buamark;
            }

            public void setBuamark(int buamark) {
                this.buamark = buamark;
            }

            public int getNormal() {
                return normal;
            }

            public void setNormal(int normal) {
                this.normal = normal;
            }

            public int getYccount() {
                return yccount;
            }

            public void setYccount(int yccount) {
                this.yccount = yccount;
            }

            public int getAllcount() {
                return allcount;
            }

            public void setAllcount(int allcount) {
                this.allcount = allcount;
            }
        }

        /**
         * Record with four text readings (highpressure, lowpressure, averagepressure, pulserate)
         * and three int marks; averagepressure is the only reading without a mark.
         */
        public static class BpDataUpBeanBean {

            private int id;
            private String userid;
            private String reportid;
            private String highpressure;
            private String lowpressure;
            /**
             * Not computed from highpressure and lowpressure: setHighpressure("120") leaves
             * averagepressure exactly as it was, so a caller wanting them to agree must set each
             * one.
             */
            private String averagepressure;
            /**
             * Shares its name with pulserate in the Ox record, but the two fields live in separate
             * objects and nothing here copies one into the other.
             */
            private String pulserate;
            private String examtime;
            private int emid;
            private int highpressuremark;
            private int lowpressuremark;
            private int pulseratemark;
            private int normal;
            private int yccount;
            private int allcount;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getReportid() {
                return reportid;
            }

            public void setReportid(String reportid) {
                this.reportid = reportid;
            }

            /**
             * Returns the text as stored; parsing is left to the caller.
             */
            public String getHighpressure() {
                return highpressure;
            }

            public void setHighpressure(String highpressure) {
                this.highpressure = highpressure;
            }

            public String getLowpressure() {
                return lowpressure;
            }

            public void setLowpressure(String lowpressure) {
                this.lowpressure = lowpressure;
            }

            public String getAveragepressure() {
                return averagepressure;
            }

            public void setAveragepressure(String averagepressure) {
                this.averagepressure = averagepressure;
            }

            public String getPulserate() {
                return pulserate;
            }

            public void setPulserate(String pulserate) {
                this.pulserate = pulserate;
            }

            public String getExamtime() {
                return examtime;
            }

            public void setExamtime(String examtime) {
                this.examtime = examtime;
            }

            public int getEmid() {
                return emid;
            }

            public void setEmid(int emid) {
                this.emid = emid;
            }

            /**
             * Each mark pairs with the reading of the same stem by name only; nothing enforces the
             * pairing.
             */
            public int getHighpressuremark() {
                return highpressuremark;
            }

            public void setHighpressuremark(int highpressuremark) {
                this.highpressuremark = highpressuremark;
            }

            public int getLowpressuremark() {
                return lowpressuremark;
            }

            public void setLowpressuremark(int lowpressuremark) {
                this.lowpressuremark = lowpressuremark;
            }

            public int getPulseratemark() {
                return pulseratemark;
            }

            public void setPulseratemark(int pulseratemark) {
                this.pulseratemark = pulseratemark;
            }

            public int getNormal() {
                return normal;
            }

            public void setNormal(int normal) {
                this.normal = normal;
            }

            public int getYccount() {
                return yccount;
            }

            public void setYccount(int yccount) {
                this.yccount = yccount;
            }

            public int getAllcount() {
                return allcount;
            }

            public void setAllcount(int allcount) {
                this.allcount = allcount;
            }
        }

        /**
         * Record with one text reading gl and no field ending in mark; besides gl it carries an
         * int named state.
         */
        public static class GluDataUpBeanBean {

            private int id;
            private String userid;
            private String reportid;
            private String gl;
            private String examtime;
            private int emid;
            /**
             * state is a plain int defaulting to 0; the values it may take are not constrained
             * here.
             */
            private int state;
            private int normal;
            private int yccount;
            private int allcount;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getReportid() {
                return reportid;
            }

            public void setReportid(String reportid) {
                this.reportid = reportid;
            }

            /**
             * Returns gl as stored, null until set.
             */
            public String getGl() {
                return gl;
            }

            public void setGl(String gl) {
                this.gl = gl;
            }

            public String getExamtime() {
                return examtime;
            }

            public void setExamtime(String examtime) {
                this.examtime = examtime;
            }

            public int getEmid() {
                return emid;
            }

            public void setEmid(int emid) {
                this.emid = emid;
            }

            /**
             * Returns 0 both before any setState call and after setState(0).
             */
            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public int getNormal() {
                return normal;
            }

            public void setNormal(int normal) {
                this.normal = normal;
            }

            public int getYccount() {
                return yccount;
            }

            public void setYccount(int yccount) {
                this.yccount = yccount;
            }

            public int getAllcount() {
                return allcount;
            }

            public void setAllcount(int allcount) {
                this.allcount = allcount;
            }
        }

        /**
         * Record whose fields mix types: tg, tc, hdlc and ldlc are Strings, seven level, ratio and
         * mark fields are Object, and tgmark, tcmark and ldlcmark are Strings rather than the ints
         * used for marks in most other records.
         */
        public static class ChDataUpBeanBean {

            private int id;
            private String userid;
            private String reportid;
            private String examtime;
            private int emid;
            private int normal;
            private String tg;
            /**
             * Object-typed: holds whatever was stored, null by default; use instanceof before
             * casting.
             */
            private Object tglevel;
            /**
             * ratio is Object and is not computed from tg, tc or any other field here.
             */
            private Object ratio;
            private Object ratiolevel;
            private String tc;
            private Object tclevel;
            /**
             * A String mark: compare it with equals rather than ==, and parse before numeric use;
             * Integer.parseInt(null) throws NumberFormatException.
             */
            private String tgmark;
            private Object ratiomark;
            private String tcmark;
            private String hdlc;
            private Object hdlclevel;
            private String ldlc;
            private Object ldlclevel;
            private String ldlcmark;
            /**
             * hdlcmark is Object while ldlcmark is String, so code reading both marks cannot treat
             * them the same way.
             */
            private Object hdlcmark;
            private int yccount;
            private int allcount;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getReportid() {
                return reportid;
            }

            public void setReportid(String reportid) {
                this.reportid = reportid;
            }

            public String getExamtime() {
                return examtime;
            }

            public void setExamtime(String examtime) {
                this.examtime = examtime;
            }

            public int getEmid() {
                return emid;
            }

            public void setEmid(int emid) {
                this.emid = emid;
            }

            public int getNormal() {
                return normal;
            }

            public void setNormal(int normal) {
                this.normal = normal;
            }

            /**
             * Returns tg as stored text, null if never set.
             */
            public String getTg() {
                return tg;
            }

            public void setTg(String tg) {
                this.tg = tg;
            }

            public Object getTglevel() {
                return tglevel;
            }

            public void setTglevel(Object tglevel) {
                this.tglevel = tglevel;
            }

            public Object getRatio() {
                return ratio;
            }

            public void setRatio(Object ratio) {
                this.ratio = ratio;
            }

            public Object getRatiolevel() {
                return ratiolevel;
            }

            public void setRatiolevel(Object ratiolevel) {
                this.ratiolevel = ratiolevel;
            }

            /**
             * Returns tc unparsed; no check ties it to tclevel or tcmark.
             */
            public String getTc() {
                return tc;
            }

            public void setTc(String tc) {
                this.tc = tc;
            }

            public Object getTclevel() {
                return tclevel;
            }

            public void setTclevel(Object tclevel) {
                this.tclevel = tclevel;
            }

            /**
             * Returns a String, unlike getHrmark and the other int mark getters, so int-based mark
             * handling cannot be reused here.
             */
            public String getTgmark() {
                return tgmark;
            }

            public void setTgmark(String tgmark) {
                this.tgmark = tgmark;
            }

            public Object getRatiomark() {
                return ratiomark;
            }

            public void setRatiomark(Object ratiomark) {
                this.ratiomark = ratiomark;
            }

            public String getTcmark() {
                return tcmark;
            }

            public void setTcmark(String tcmark) {
                this.tcmark = tcmark;
            }

            /**
             * Returns hdlc as stored; hdlclevel and hdlcmark are read separately.
             */
            public String getHdlc() {
                return hdlc;
            }

            public void setHdlc(String hdlc) {
                this.hdlc = hdlc;
            }

            public Object getHdlclevel() {
                return hdlclevel;
            }

            public void setHdlclevel(Object hdlclevel) {
                this.hdlclevel = hdlclevel;
            }

            /**
             * Returns ldlc text, null until set.
             */
            public String getLdlc() {
                return ldlc;
            }

            public void setLdlc(String ldlc) {
                this.ldlc = ldlc;
            }

            public Object getLdlclevel() {
                return ldlclevel;
            }

            public void setLdlclevel(Object ldlclevel) {
                this.ldlclevel = ldlclevel;
            }

            public String getLdlcmark() {
                return ldlcmark;
            }

            public void setLdlcmark(String ldlcmark) {
                this.ldlcmark = ldlcmark;
            }

            /**
             * Returns Object; a caller expecting a String must check and cast.
             */
            public Object getHdlcmark() {
                return hdlcmark;
            }

            public void setHdlcmark(Object hdlcmark) {
                this.hdlcmark = hdlcmark;
            }

            public int getYccount() {
                return yccount;
            }

            public void setYccount(int yccount) {
                this.yccount = yccount;
            }

            public int getAllcount() {
                return allcount;
            }

            public void setAllcount(int allcount) {
                this.allcount = allcount;
            }
        }

        /**
         * Same layout as the Bua and Um records, with bkvalue as its text reading and bkmark as
         * its int mark.
         */
        public static class BkDataUpBeanBean {

            private int id;
            /**
             * addtime defaults to null and no code here relates it to examtime.
             */
            private Object addtime;
            private String userid;
            private String reportid;
            private String examtime;
            private int emid;
            private String bkvalue;
            private int bkmark;
            private int normal;
            private int yccount;
            private int allcount;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public Object getAddtime() {
                return addtime;
            }

            public void setAddtime(Object addtime) {
                this.addtime = addtime;
            }

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getReportid() {
                return reportid;
            }

            public void setReportid(String reportid) {
                this.reportid = reportid;
            }

            public String getExamtime() {
                return examtime;
            }

            public void setExamtime(String examtime) {
                this.examtime = examtime;
            }

            public int getEmid() {
                return emid;
            }

            public void setEmid(int emid) {
                this.emid = emid;
            }

            /**
             * Raw text, returned as stored; null when never set.
             */
            public String getBkvalue() {
                return bkvalue;
            }

            public void setBkvalue(String bkvalue) {
                this.bkvalue = bkvalue;
            }

            public int getBkmark() {
                return bkmark;
            }

            public void setBkmark(int bkmark) {
                this.bkmark = bkmark;
            }

            public int getNormal() {
                return normal;
            }

            public void setNormal(int normal) {
                this.normal = normal;
            }

            public int getYccount() {
                return yccount;
            }

            public void setYccount(int yccount) {
                this.yccount = yccount;
            }

            public int getAllcount() {
                return allcount;
            }

            public void setAllcount(int allcount) {
                this.allcount = allcount;
            }
        }

        /**
         * Record with two text readings, spo2 and pulserate, each paired by name with an int mark.
         */
        public static class OxDataUpBeanBean {

            private int id;
            private String userid;
            private String reportid;
            /**
             * spo2 is a String, so String comparison orders it lexically; parse it before testing
             * a numeric range.
             */
            private String spo2;
            private String pulserate;
            private String examtime;
            private int emid;
            private int spo2mark;
            /**
             * This pulseratemark is independent of the pulseratemark in the Bp record.
             */
            private int pulseratemark;
            private int normal;
            private int yccount;
            private int allcount;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getReportid() {
                return reportid;
            }

            public void setReportid(String reportid) {
                this.reportid = reportid;
            }

            /**
             * Returns spo2 as stored; spo2mark is not recomputed when it changes.
             */
            public String getSpo2() {
                return spo2;
            }

            public void setSpo2(String spo2) {
                this.spo2 = spo2;
            }

            public String getPulserate() {
                return pulserate;
            }

            public void setPulserate(String pulserate) {
                this.pulserate = pulserate;
            }

            public String getExamtime() {
                return examtime;
            }

            public void setExamtime(String examtime) {
                this.examtime = examtime;
            }

            public int getEmid() {
                return emid;
            }

            public void setEmid(int emid) {
                this.emid = emid;
            }

            public int getSpo2mark() {
                return spo2mark;
            }

            public void setSpo2mark(int spo2mark) {
                this.spo2mark = spo2mark;
            }

            public int getPulseratemark() {
                return pulseratemark;
            }

            public void setPulseratemark(int pulseratemark) {
                this.pulseratemark = pulseratemark;
            }

            public int getNormal() {
                return normal;
            }

            public void setNormal(int normal) {
                this.normal = normal;
            }

            public int getYccount() {
                return yccount;
            }

            public void setYccount(int yccount) {
                this.yccount = yccount;
            }

            public int getAllcount() {
                return allcount;
            }

            public void setAllcount(int allcount) {
                this.allcount = allcount;
            }
        }

        /**
         * Same layout as the Bua and Bk records, with umvalue as its text reading and ummark as
         * its int mark.
         */
        public static class UmDataUpBeanBean {

            private int id;
            private Object addtime;
            private String userid;
            private String reportid;
            private String examtime;
            private int emid;
            /**
             * umvalue stays as text; ummark is not recomputed when umvalue changes.
             */
            private String umvalue;
            private int ummark;
            private int normal;
            private int yccount;
            private int allcount;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public Object getAddtime() {
                return addtime;
            }

            public void setAddtime(Object addtime) {
                this.addtime = addtime;
            }

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getReportid() {
                return reportid;
            }

            public void setReportid(String reportid) {
                this.reportid = reportid;
            }

            public String getExamtime() {
                return examtime;
            }

            public void setExamtime(String examtime) {
                this.examtime = examtime;
            }

            public int getEmid() {
                return emid;
            }

            public void setEmid(int emid) {
                this.emid = emid;
            }

            /**
             * Returns umvalue unparsed, null until set.
             */
            public String getUmvalue() {
                return umvalue;
            }

            public void setUmvalue(String umvalue) {
                this.umvalue = umvalue;
            }

            public int getUmmark() {
                return ummark;
            }

            public void setUmmark(int ummark) {
                this.ummark = ummark;
            }

            public int getNormal() {
                return normal;
            }

            public void setNormal(int normal) {
                this.normal = normal;
            }

            public int getYccount() {
                return yccount;
            }

            public void setYccount(int yccount) {
                this.yccount = yccount;
            }

            public int getAllcount() {
                return allcount;
            }

            public void setAllcount(int allcount) {
                this.allcount = allcount;
            }
        }

        /**
         * Record with no mark fields. It declares yccount and allcount first, while the other ten
         * record classes declare them last; declaration order does not change any accessor.
         */
        public static class BoDataUpBeanBean {

            private int yccount;
            private int allcount;
            private int id;
            private String userid;
            private String reportid;
            private String examtime;
            private int emid;
            private int normal;
            /**
             * impValue, groupValue, height, ageValue and fatweight are Object; the remaining
             * readings in this record are Strings.
             */
            private Object impValue;
            private Object groupValue;
            /**
             * height is Object but weight is String, so any computation from both needs a type
             * check on height and parsing of weight.
             */
            private Object height;
            private String weight;
            private Object ageValue;
            /**
             * fatweight is Object while fatValue, waterweight and muscleweight are Strings; none
             * is derived from weight in this class.
             */
            private Object fatweight;
            private String genderValue;
            private String proteinValue;
            private String bodywater;
            /**
             * bf is a String stored without parsing, like most readings in this record.
             */
            private String bf;
            private String axWeight;
            private String bodyAge;
            private String visceralfat;
            private String fatValue;
            private String kcalValue;
            /**
             * bmivalue is stored, not computed: setting weight or height leaves it unchanged.
             */
            private String bmivalue;
            private String bmrvalue;
            /**
             * waterweight, waterValue and bodywater are three separate String fields; nothing
             * keeps them in step.
             */
            private String waterweight;
            private String muscleValue;
            private String bonesValue;
            private String waterValue;
            private String muscleweight;

            /**
             * Returns 0 until set, as allcount does; a 0 therefore does not show whether counts
             * were provided.
             */
            public int getYccount() {
                return yccount;
            }

            public void setYccount(int yccount) {
                this.yccount = yccount;
            }

            public int getAllcount() {
                return allcount;
            }

            public void setAllcount(int allcount) {
                this.allcount = allcount;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getReportid() {
                return reportid;
            }

            public void setReportid(String reportid) {
                this.reportid = reportid;
            }

            public String getExamtime() {
                return examtime;
            }

            public void setExamtime(String examtime) {
                this.examtime = examtime;
            }

            public int getEmid() {
                return emid;
            }

            public void setEmid(int emid) {
                this.emid = emid;
            }

            public int getNormal() {
                return normal;
            }

            public void setNormal(int normal) {
                this.normal = normal;
            }

            /**
             * Returns Object; the runtime type is whatever was stored, possibly null.
             */
            public Object getImpValue() {
                return impValue;
            }

            public void setImpValue(Object impValue) {
                this.impValue = impValue;
            }

            public Object getGroupValue() {
                return groupValue;
            }

            public void setGroupValue(Object groupValue) {
                this.groupValue = groupValue;
            }

            public Object getHeight() {
                return height;
            }

            public void setHeight(Object height) {
                this.height = height;
            }

            /**
             * Returns weight text as stored; Double.parseDouble on it throws NumberFormatException
             * for non-numeric text.
             */
            public String getWeight() {
                return weight;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public Object getAgeValue() {
                return ageValue;
            }

            public void setAgeValue(Object ageValue) {
                this.ageValue = ageValue;
            }

            public Object getFatweight() {
                return fatweight;
            }

            public void setFatweight(Object fatweight) {
                this.fatweight = fatweight;
            }

            public String getGenderValue() {
                return genderValue;
            }

            public void setGenderValue(String genderValue) {
                this.genderValue = genderValue;
            }

            public String getProteinValue() {
                return proteinValue;
            }

            public void setProteinValue(String proteinValue) {
                this.proteinValue = proteinValue;
            }

            public String getBodywater() {
                return bodywater;
            }

            public void setBodywater(String bodywater) {
                this.bodywater = bodywater;
            }

            public String getBf() {
                return bf;
            }

            public void setBf(String bf) {
                this.bf = bf;
            }

            /**
             * Returns axWeight as stored; it is a field of its own and not derived from weight.
             */
            public String getAxWeight() {
                return axWeight;
            }

            public void setAxWeight(String axWeight) {
                this.axWeight = axWeight;
            }

            public String getBodyAge() {
                return bodyAge;
            }

            public void setBodyAge(String bodyAge) {
                this.bodyAge = bodyAge;
            }

            public String getVisceralfat() {
                return visceralfat;
            }

            public void setVisceralfat(String visceralfat) {
                this.visceralfat = visceralfat;
            }

            public String getFatValue() {
                return fatValue;
            }

            public void setFatValue(String fatValue) {
                this.fatValue = fatValue;
            }

            public String getKcalValue() {
                return kcalValue;
            }

            public void setKcalValue(String kcalValue) {
                this.kcalValue = kcalValue;
            }

            /**
             * Returns bmivalue as stored; no recalculation happens on read.
             */
            public String getBmivalue() {
                return bmivalue;
            }

            public void setBmivalue(String bmivalue) {
                this.bmivalue = bmivalue;
            }

            public String getBmrvalue() {
                return bmrvalue;
            }

            public void setBmrvalue(String bmrvalue) {
                this.bmrvalue = bmrvalue;
            }

            public String getWaterweight() {
                return waterweight;
            }

            public void setWaterweight(String waterweight) {
                this.waterweight = waterweight;
            }

            public String getMuscleValue() {
                return muscleValue;
            }

            public void setMuscleValue(String muscleValue) {
                this.muscleValue = muscleValue;
            }

            public String getBonesValue() {
                return bonesValue;
            }

            public void setBonesValue(String bonesValue) {
                this.bonesValue = bonesValue;
            }

            public String getWaterValue() {
                return waterValue;
            }

            public void setWaterValue(String waterValue) {
                this.waterValue = waterValue;
            }

            public String getMuscleweight() {
                return muscleweight;
            }

            /**
             * Overwrites muscleweight only; muscleValue is a separate field and keeps its value.
             */
            public void setMuscleweight(String muscleweight) {
                this.muscleweight = muscleweight;
            }
        }
    }
}
