/*
 * Holds one paperless delivery record as text fields: material and document numbers, quality-check
 * images and signatures, consignee and driver contacts, shipping and receiving coordinates, ID and
 * licence images, comments, and packing, carton and seal details. Most members are plain
 * accessors. The one getter that does real work is getReceOn. It turns the stored receipt time
 * into a yyyy-MM-dd string through DecimalFormatUtil and DateUtil, and it writes the trimmed
 * number back into ReceOn as it goes.
 */
package com.belnoria.lightgofactory.data.api.entity;

import android.text.TextUtils;

import com.belnoria.base.DateUtil;
import com.belnoria.base.DecimalFormatUtil;

import java.util.Date;

public class NoPaperEntity {
    /**
     * 物料编码 Icode
     */
    private String Icode;
    /**
     * MaterialName 物料名
     */
    private String Name1;
    /**
     * TsNum	运输单号
     */
    private String Tsnum;
    /**
     * TpNum	合同号
     */
    private String Tpnum;
    /**
     * ReceOn	收货日期(时间戳）
     */
    private String ReceOn;
    /**
     * Posnr	行项目号*/
    private String Posnr;
    /**
     * Vbeln	凭证编号
     */
    private String Vbeln;
    /**
     * BtchNo	批次号
     */
    private String BtchNo;
    /**
     * SerNr	序号
     */
    private String Sernr;
    /**
     * ZjbjCyr	质检背景图(产品)
     */
    private String ZjbjCyr;
    /**
     * ZjbjShdw	质检背景图（单位）
     */
    private String ZjbjShdw;
    /**
     * ZjwhCyr	签名(产品)
     */
    private String ZjwhCyr;
    /**
     * ZjwhShdw	签名(单位)
     */
    private String ZjwhShdw;
    /**
     * ZoptionCyr	无纸化选项(产品)
     */
    private String ZoptionCyr;
    /**
     * ZoptionShdw	无纸化选项（单位）
     */
    private String ZoptionShdw;
    /**
     * MailTo	收货单位名称
     */
    private String MailTo;
    /**
     * Mphone	收货单位联系电话
     */
    private String Mphone;
    /**
     * Driver	司机信息
     */
    private String Driver;
    /**
     * DriverPhone	司机联系电话
     */
    private String DriverPhone;

    /**
     * ReceLongitude	签收经度
     */
    private String ReceLongitude;
    /**
     * ReceLatitude	签收纬度
     */
    private String ReceLatitude;
    /**
     * ShipLongitude	发货经度
     */
    private String ShipLongitude;
    /**
     * ShipLatitude	发货纬度
     */
    private String ShipLatitude;
    /**
     * IdcardImg	身份证（签收）
     */
    private String IdcardImg;
    /**
     * IdcardImgBack	身份证（签收）反面
     */
    private String IdcardImgBack;
    /**
     * XszImg	行驶证
     */
    private String XszImg;
    /**
     * JszImg	驾驶证
     */
    private String JszImg;
    /**
     * StevedoreComment	理货意见
     */
    private String StevedoreComment;
    /**
     * ShipComment	发货意见
     */
    private String ShipComment;
    /**
     * ReceComment	签收意见
     */
    private String ReceComment;
    /**
     * Has no description here; it is stored and returned unchanged, like every field except
     * ReceOn.
     */
    private String CompletionPos;
    /**
     * PackingManPhone	联系电话
     */
    private String PackingManPhone;
    /**
     * PackingName	包装工签名
     */
    private String PackingName;
    /**
     * ContactPhone	现场负责人电话
     */
    private String ContactPhone;
    /**
     * CartonNumber	箱号
     */
    private String CartonNumber;
    /**
     * SealNumber	封签号
     */
    private String SealNumber;
    /**
     * DriverName	司机签名
     */
    private String DriverName;
    /**
     * Truck	车牌号
     */
    private String Truck;
    /**
     * Stevedore	理货人
     */
    private String Stevedore;
    /**
     * Idcard	联系方式
     */
    private String Idcard;

    /**
     * Zcomment	备注
     */
    @Deprecated
    private String Zcomment;

    /**
     * Apart from getReceOn, every getter returns its field exactly as stored, null included, with
     * no formatting or defaulting.
     */
    public String getIcode() {
        return Icode;
    }

    public String getName1() {
        return Name1;
    }

    public String getTsnum() {
        return Tsnum;
    }

    public String getTpnum() {
        return Tpnum;
    }

    /**
     * Returns the receipt date as yyyy-MM-dd, or null when ReceOn is null or empty or its number
     * part cannot be used. TextUtils.isEmpty catches both null and empty before any string method
     * runs, so the prefix and suffix checks below never see a null.
     */
    public String getReceOn() {
        if (TextUtils.isEmpty(ReceOn)) {
            return null;
        }

        // Removes the six characters of the /Date( prefix, so "/Date(1500000000000)/" becomes
        // "1500000000000)/". The result is assigned back to the field, so a later call no longer
        // finds the prefix and skips this step.
        if (ReceOn.startsWith("/Date(")) {
            ReceOn = ReceOn.substring(6);
        }
        // Removes the two-character )/ suffix, which leaves "1500000000000" in the example. Each
        // marker is checked on its own, so a value carrying only one of them still loses that one.
        if (ReceOn.endsWith(")/")) {
            ReceOn = ReceOn.substring(0, ReceOn.length() - 2);
        }
        // Reads the remaining text as a number, with -1L passed in as the fallback that the check
        // below treats as no date. A stored value of exactly -1 is therefore also returned as null
        // rather than as a date.
        long time = DecimalFormatUtil.toLong(ReceOn, -1L);
        if (time == -1) {
            return null;
        }
        // new Date(long) takes the number as milliseconds since the epoch. The pattern keeps only
        // year, month and day, so the time of day is dropped.
        return DateUtil.format(new Date(time), "yyyy-MM-dd");
    }

    public String getPosnr() {
        return Posnr;
    }

    public String getVbeln() {
        return Vbeln;
    }

    public String getBtchNo() {
        return BtchNo;
    }

    public String getSernr() {
        return Sernr;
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

    public String getMailTo() {
        return MailTo;
    }

    public String getMphone() {
        return Mphone;
    }

    public String getDriver() {
        return Driver;
    }

    public String getDriverPhone() {
        return DriverPhone;
    }

    /**
     * Coordinates are held as text exactly as set; neither the getter nor the setter parses them
     * or checks their range.
     */
    public String getReceLongitude() {
        return ReceLongitude;
    }

    public String getReceLatitude() {
        return ReceLatitude;
    }

    public String getShipLongitude() {
        return ShipLongitude;
    }

    public String getShipLatitude() {
        return ShipLatitude;
    }

    /**
     * Image fields hold whatever string the setter received; this class neither loads nor checks
     * the image it refers to.
     */
    public String getIdcardImg() {
        return IdcardImg;
    }

    public String getIdcardImgBack() {
        return IdcardImgBack;
    }

    public String getXszImg() {
        return XszImg;
    }

    public String getJszImg() {
        return JszImg;
    }

    public String getStevedoreComment() {
        return StevedoreComment;
    }

    public String getShipComment() {
        return ShipComment;
    }

    public String getReceComment() {
        return ReceComment;
    }

    public String getCompletionPos() {
        return CompletionPos;
    }

    public String getPackingManPhone() {
        return PackingManPhone;
    }

    public String getPackingName() {
        return PackingName;
    }

    public String getContactPhone() {
        return ContactPhone;
    }

    public String getCartonNumber() {
        return CartonNumber;
    }

    public String getSealNumber() {
        return SealNumber;
    }

    public String getDriverName() {
        return DriverName;
    }

    public String getTruck() {
        return Truck;
    }

    public String getStevedore() {
        return Stevedore;
    }

    public String getIdcard() {
        return Idcard;
    }

    /**
     * Every setter assigns its argument directly with no trimming or validation, so null and empty
     * strings are kept as given.
     */
    public void setIcode(String icode) {
        Icode = icode;
    }

    public void setName1(String name1) {
        Name1 = name1;
    }

    public void setTsnum(String tsnum) {
        Tsnum = tsnum;
    }

    public void setTpnum(String tpnum) {
        Tpnum = tpnum;
    }

    /**
     * Stores the raw text unchanged. Both a bare millisecond count and one wrapped as /Date(...)/
     * are accepted, and they are only interpreted when getReceOn runs.
     */
    public void setReceOn(String receOn) {
        ReceOn = receOn;
    }

    public void setPosnr(String posnr) {
        Posnr = posnr;
    }

    public void setVbeln(String vbeln) {
        Vbeln = vbeln;
    }

    public void setBtchNo(String btchNo) {
        BtchNo = btchNo;
    }

    public void setSernr(String sernr) {
        Sernr = sernr;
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

    public void setMailTo(String mailTo) {
        MailTo = mailTo;
    }

    public void setMphone(String mphone) {
        Mphone = mphone;
    }

    public void setDriver(String driver) {
        Driver = driver;
    }

    public void setDriverPhone(String driverPhone) {
        DriverPhone = driverPhone;
    }

    public void setReceLongitude(String receLongitude) {
        ReceLongitude = receLongitude;
    }

    public void setReceLatitude(String receLatitude) {
        ReceLatitude = receLatitude;
    }

    public void setShipLongitude(String shipLongitude) {
        ShipLongitude = shipLongitude;
    }

    public void setShipLatitude(String shipLatitude) {
        ShipLatitude = shipLatitude;
    }

    public void setIdcardImg(String idcardImg) {
        IdcardImg = idcardImg;
    }

    public void setIdcardImgBack(String idcardImgBack) {
        IdcardImgBack = idcardImgBack;
    }

    public void setXszImg(String xszImg) {
        XszImg = xszImg;
    }

    public void setJszImg(String jszImg) {
        JszImg = jszImg;
    }

    public void setStevedoreComment(String stevedoreComment) {
        StevedoreComment = stevedoreComment;
    }

    public void setShipComment(String shipComment) {
        ShipComment = shipComment;
    }

    public void setReceComment(String receComment) {
        ReceComment = receComment;
    }

    public void setCompletionPos(String completionPos) {
        CompletionPos = completionPos;
    }

    public void setPackingManPhone(String packingManPhone) {
        PackingManPhone = packingManPhone;
    }

    public void setPackingName(String packingName) {
        PackingName = packingName;
    }

    public void setContactPhone(String contactPhone) {
        ContactPhone = contactPhone;
    }

    public void setCartonNumber(String cartonNumber) {
        CartonNumber = cartonNumber;
    }

    public void setSealNumber(String sealNumber) {
        SealNumber = sealNumber;
    }

    public void setDriverName(String driverName) {
        DriverName = driverName;
    }

    public void setTruck(String truck) {
        Truck = truck;
    }

    public void setStevedore(String stevedore) {
        Stevedore = stevedore;
    }

    public void setIdcard(String idcard) {
        Idcard = idcard;
    }
}
