/*
 * Holds one record's values as mutable strings, each with a plain getter and setter, and derives
 * just one value: getReceOn turns the stored ReceOn text into a yyyy-MM-dd string. ReceOn may be
 * bare or wrapped as /Date(...)/; getReceOn reads it as a millisecond count, or returns null when
 * the text is empty or the parse gives -1. That getter also rewrites ReceOn in place, stripping
 * the wrapper, so a read can change the field's content. No other method touches shared state, and
 * the setters may be called in any order.
 */
package com.belnoria.repair.api.entity.response;

import android.text.TextUtils;

import com.belnoria.base.DateUtil;
import com.belnoria.base.DecimalFormatUtil;

import java.util.Date;

/**
 * No field has an initializer, so each starts as null until set. Every getter except getReceOn
 * returns its field unchanged, null included.
 */
public class NoPaperEntity {
    private String Vbeln;
    private String Mphone;
    /**
     * 用户名
     */
    private String Name1;
    /**
     * 司机名称
     */
    private String Driver;
    /**
     * 卡车号
     */
    private String Truck;
    private String Icode;
    private String MailTo;
    private String Sernr;
    /**
     * 完工位置
     */
    private String CompletionPos;
    /**
     * 包装人
     */
    private String PackingName;
    private String Stevedore;
    private String ContactPhone;
    private String Tpnum;
    /**
     * 包装电话
     */
    private String PackingManPhone;
    /**
     * 驾驶证图片
     */
    private String JszImg;
    /**
     * 行驶证图片
     */
    private String XszImg;
    /**
     * 身份证正面
     */
    private String IdcardImg;
    /**
     * 身份证反面
     */
    private String IdcardImgBack;
    /**
     * 身份证号
     */
    private String Idcard;
    /**
     * 驾驶员电话
     */
    private String DriverPhone;
    private String DriverName;
    /**
     * 托书号
     */
    private String Tsnum;
    private String Posnr;
    /**
     * 批次号
     */
    private String BtchNo;
    private String CartonNumber;
    /**
     * These six fields form three pairs, each stem having a Cyr and a Shdw variant. Like the rest,
     * they are plain strings that no method checks.
     */
    private String ZjbjCyr;
    private String ZoptionCyr;
    private String ZjwhCyr;
    private String ZjbjShdw;
    private String ZoptionShdw;
    private String ZjwhShdw;
    /**
     * 经度
     */
    private String ShipLongitude;
    /**
     * 纬度
     */
    private String ShipLatitude;
    /**
     * 备注
     */
    private String ShipComment;
    /**
     * 备注
     */
    private String StevedoreComment;
    /**
     * 接货经度
     */
    private String ReceLongitude;
    /**
     * 接货纬度
     */
    private String ReceLatitude;
    /**
     * 接货完成时间
     */
    private String ReceOn;
    /**
     * 接货完成备注
     */
    private String ReceComment;
    /**
     * 封号
     */
    private String SealNumber;
    @Deprecated
    private String Zcomment;

    public String getBtchNo() {
        return BtchNo;
    }

    public String getCartonNumber() {
        return CartonNumber;
    }

    public String getCompletionPos() {
        return CompletionPos;
    }

    public String getContactPhone() {
        return ContactPhone;
    }

    public String getDriver() {
        return Driver;
    }

    public String getDriverName() {
        return DriverName;
    }

    public String getDriverPhone() {
        return DriverPhone;
    }

    public String getIcode() {
        return Icode;
    }

    public String getIdcard() {
        return Idcard;
    }

    public String getIdcardImg() {
        return IdcardImg;
    }

    public String getIdcardImgBack() {
        return IdcardImgBack;
    }

    public String getJszImg() {
        return JszImg;
    }

    public String getMailTo() {
        return MailTo;
    }

    public String getMphone() {
        return Mphone;
    }

    public String getName1() {
        return Name1;
    }

    public String getPackingManPhone() {
        return PackingManPhone;
    }

    public String getPackingName() {
        return PackingName;
    }

    public String getPosnr() {
        return Posnr;
    }

    public String getReceComment() {
        return ReceComment;
    }

    public String getReceLatitude() {
        return ReceLatitude;
    }

    public String getReceLongitude() {
        return ReceLongitude;
    }

    /**
     * Returns null for null or empty text, and also when the parse yields -1. For example
     * "/Date(1500000000000)/" loses its six-character prefix and two-character suffix, leaving
     * "1500000000000". That text is read as milliseconds since the epoch and then formatted as a
     * date.
     */
    public String getReceOn() {
        // TextUtils.isEmpty is true for both null and "", so the startsWith, endsWith and
        // substring calls below never run on null.
        if (TextUtils.isEmpty(ReceOn)) {
            return null;
        }

        // The prefix is cut by reassigning the field, not a local, so ReceOn keeps the stripped
        // text after this call. A later call finds neither wrapper and goes straight to parsing,
        // giving the same result.
        if (ReceOn.startsWith("/Date(")) {
            ReceOn = ReceOn.substring(6);
        }

        // This check is independent of the prefix check, so text carrying only one of the two
        // wrappers still loses that part. Anything left between them, such as a sign or an offset,
        // is passed to toLong as is.
        if (ReceOn.endsWith(")/")) {
            ReceOn = ReceOn.substring(0, ReceOn.length() - 2);
        }

        // -1 is both the fallback handed to toLong and the failure marker tested next. A stored
        // value of exactly -1 milliseconds is therefore also reported as null.
        long time = DecimalFormatUtil.toLong(ReceOn, -1L);
        if (time == -1L) {
            return null;
        }

        // The output keeps only year, month and day, and it is not in the form this getter parses.
        // Passing it back to setReceOn would leave ReceOn holding text other than a millisecond
        // count.
        return DateUtil.format(new Date(time), "yyyy-MM-dd");
    }

    public String getSealNumber() {
        return SealNumber;
    }

    public String getSernr() {
        return Sernr;
    }

    public String getShipComment() {
        return ShipComment;
    }

    public String getShipLatitude() {
        return ShipLatitude;
    }

    public String getShipLongitude() {
        return ShipLongitude;
    }

    public String getStevedore() {
        return Stevedore;
    }

    public String getStevedoreComment() {
        return StevedoreComment;
    }

    public String getTpnum() {
        return Tpnum;
    }

    public String getTruck() {
        return Truck;
    }

    public String getTsnum() {
        return Tsnum;
    }

    public String getVbeln() {
        return Vbeln;
    }

    public String getXszImg() {
        return XszImg;
    }

    public String getZjbjCyr() {
        return ZjbjCyr;
    }

    public String getZjbjShdw() {
        return ZjbjShdw;
    }

    public String getZjwhCyr() {
        return ZjwhCyr;
    }

    public String getZjwhShdw() {
        return ZjwhShdw;
    }

    public String getZoptionCyr() {
        return ZoptionCyr;
    }

    public String getZoptionShdw() {
        return ZoptionShdw;
    }

    public void setBtchNo(String btchNo) {
        BtchNo = btchNo;
    }

    public void setCartonNumber(String cartonNumber) {
        CartonNumber = cartonNumber;
    }

    public void setCompletionPos(String completionPos) {
        CompletionPos = completionPos;
    }

    public void setContactPhone(String contactPhone) {
        ContactPhone = contactPhone;
    }

    public void setDriver(String driver) {
        Driver = driver;
    }

    public void setDriverName(String driverName) {
        DriverName = driverName;
    }

    public void setDriverPhone(String driverPhone) {
        DriverPhone = driverPhone;
    }

    public void setIcode(String icode) {
        Icode = icode;
    }

    public void setIdcard(String idcard) {
        Idcard = idcard;
    }

    public void setIdcardImg(String idcardImg) {
        IdcardImg = idcardImg;
    }

    public void setIdcardImgBack(String idcardImgBack) {
        IdcardImgBack = idcardImgBack;
    }

    public void setJszImg(String jszImg) {
        JszImg = jszImg;
    }

    public void setMailTo(String mailTo) {
        MailTo = mailTo;
    }

    public void setMphone(String mphone) {
        Mphone = mphone;
    }

    public void setName1(String name1) {
        Name1 = name1;
    }

    public void setPackingManPhone(String packingManPhone) {
        PackingManPhone = packingManPhone;
    }

    public void setPackingName(String packingName) {
        PackingName = packingName;
    }

    public void setPosnr(String posnr) {
        Posnr = posnr;
    }

    public void setReceComment(String receComment) {
        ReceComment = receComment;
    }

    public void setReceLatitude(String receLatitude) {
        ReceLatitude = receLatitude;
    }

    public void setReceLongitude(String receLongitude) {
        ReceLongitude = receLongitude;
    }

    /**
     * Stores the text as given, with or without the /Date( )/ wrapper; any conversion waits until
     * getReceOn is called.
     */
    public void setReceOn(String receOn) {
        ReceOn = receOn;
    }

    public void setSealNumber(String sealNumber) {
        SealNumber = sealNumber;
    }

    public void setSernr(String sernr) {
        Sernr = sernr;
    }

    public void setShipComment(String shipComment) {
        ShipComment = shipComment;
    }

    public void setShipLatitude(String shipLatitude) {
        ShipLatitude = shipLatitude;
    }

    public void setShipLongitude(String shipLongitude) {
        ShipLongitude = shipLongitude;
    }

    public void setStevedore(String stevedore) {
        Stevedore = stevedore;
    }

    public void setStevedoreComment(String stevedoreComment) {
        StevedoreComment = stevedoreComment;
    }

    public void setTpnum(String tpnum) {
        Tpnum = tpnum;
    }

    public void setTruck(String truck) {
        Truck = truck;
    }

    public void setTsnum(String tsnum) {
        Tsnum = tsnum;
    }

    public void setVbeln(String vbeln) {
        Vbeln = vbeln;
    }

    public void setXszImg(String xszImg) {
        XszImg = xszImg;
    }

    public void setZjbjCyr(String zjbjCyr) {
        ZjbjCyr = zjbjCyr;
    }

    public void setZjbjShdw(String zjbjShdw) {
        ZjbjShdw = zjbjShdw;
    }

    public void setZjwhCyr(String zjwhCyr) {
        ZjwhCyr = zjwhCyr;
    }

    public void setZjwhShdw(String zjwhShdw) {
        ZjwhShdw = zjwhShdw;
    }

    public void setZoptionCyr(String zoptionCyr) {
        ZoptionCyr = zoptionCyr;
    }

    public void setZoptionShdw(String zoptionShdw) {
        ZoptionShdw = zoptionShdw;
    }
}
