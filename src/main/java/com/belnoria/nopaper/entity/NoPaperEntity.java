/*
 * Holds one row of the list returned by deliverySet, with every value a String under capitalised
 * field names and a getter and setter for most of them. Only getReceOn does any work: it unwraps a
 * "/Date(millis)/" value, parses the millis and formats the day as yyyy-MM-dd through DateUtil. It
 * also writes the unwrapped text back into ReceOn. NoPaperSignedFragment reads Vbeln and Posnr
 * from these rows to key its PDF cache and to build the readPdf request.
 */
package com.belnoria.nopaper.entity;

import android.text.TextUtils;

import com.belnoria.base.DateUtil;
import com.belnoria.base.DecimalFormatUtil;

import java.util.Date;

/**
 * Mutable, with no constructor beyond Java's default, so a new instance has every field null until
 * its setter runs.
 */
public class NoPaperEntity {

    /**
     * Vbeln : 订单编号
     * Posnr : 行号
     * Icode : 编码
     * CartonNumber : 销售数量
     * Name1 : 客户
     * MailTo : 送货地址
     * ContactPhone : 联系人电话
     * BtchNo : 批次号
     * Stevedore : 装运公司
     * Driver : 司机名字
     * DriverPhone : 司机电话
     * Idcard : 身份证
     * Truck : 车牌号
     * Sernr : 单签还是多签
     * XszImg : 行驶证的图片
     * JszImg : 驾驶证的图片
     * IdcardImg : 身份证正面的图片
     * IdcardImgBack : 身份证背面的图片
     * ZjbjCyr : 装运公司经办人
     * ZjbjShdw : 装运公司签收
     * PackingName : 公司经办人
     * PackingManPhone : 公司经办人电话
     * ZjwhCyr : 公司签字
     * ZjwhShdw : 公司是否能否入门
     * Zcomment : 备注
     */
    private String Vbeln;
    /**
     * Vbeln and Posnr together identify a row for NoPaperSignedFragment: its formatKey and its
     * ReadPdfBody both take them from here, and either may be empty.
     */
    private String Posnr;
    /**
     * Raw date text; setReceOn stores it unchanged, while getReceOn may replace it with the
     * unwrapped digits, so the field and the getter's result differ.
     */
    private String ReceOn;
    /**
     * Tsnum and Tpnum are counts held as text; nothing in this class converts or compares them.
     */
    private String Tsnum;
    private String Icode;
    private String CartonNumber;
    private String Name1;
    private String MailTo;
    private String ContactPhone;
    private String BtchNo;
    private String Stevedore;
    private String Driver;
    private String DriverPhone;
    private String Idcard;
    private String Truck;
    private String Sernr;

    /**
     * Image fields hold strings only; nothing in this class loads or decodes them.
     */
    private String XszImg;
    private String JszImg;
    private String IdcardImg;
    private String IdcardImgBack;

    private String ZjbjCyr;
    private String ZjbjShdw;

    private String PackingName;
    private String PackingManPhone;

    private String ZjwhCyr;
    private String ZjwhShdw;

    private String ZoptionCyr;
    private String ZoptionShdw;
    private String Mphone;
    private String StevedoreComment;

    /**
     * ReceComment, ReceLatitude and ReceLongitude share names with fields of
     * NoPagerSignBody.OrderInfo; nothing in either class copies values between them.
     */
    private String ReceComment;
    /**
     * Coordinates are kept as text, so any numeric use must parse them first.
     */
    private String ReceLatitude;
    private String ReceLongitude;
    private String ShipComment;
    private String ShipLatitude;
    private String ShipLongitude;
    private String CompletionPos;
    private String Tpnum;
    @Deprecated
    private String Zcomment;
    private String SealNumber;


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

    /**
     * Reads DriverName, a separate field declared at the end of the class, not Driver.
     */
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

    public String getReceOn() {
        // Empty or null input gives null before any string work, so callers get null rather than a
        // date for a missing value.
        if (TextUtils.isEmpty(ReceOn)) {
            return null;
        }
        // The prefix and suffix are stripped independently, so bare digits such as "1500000000000"
        // pass through unchanged, and a value with only one wrapper part still loses that part.
        if (ReceOn.startsWith("/Date(")) {
            // Assigning back to the field makes later calls see the unwrapped digits; a second
            // call finds no wrapper and parses the same number.
            ReceOn = ReceOn.substring("/Date(".length());
        }

        if (ReceOn.endsWith(")/")) {
            ReceOn = ReceOn.substring(0, ReceOn.length() - ")/".length());
        }

        // The result of DecimalFormatUtil.toLong is compared with the -1L passed as its fallback,
        // so that value means no date; a stored timestamp of exactly -1 also gives null.
        long timeMills = DecimalFormatUtil.toLong(ReceOn, -1L);
        if (timeMills == -1L) {
            return null;
        }
        // Formats the day only, through DateUtil: for "/Date(1500000000000)/" the digits
        // 1500000000000 become a Date that many milliseconds after the epoch, shown as
        // year-month-day with the time of day dropped.
        return DateUtil.format(new Date(timeMills), "yyyy-MM-dd");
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

    public void setBtchNo(String BtchNo) {
        this.BtchNo = BtchNo;
    }

    public void setCartonNumber(String CartonNumber) {
        this.CartonNumber = CartonNumber;
    }

    public void setCompletionPos(String CompletionPos) {
        this.CompletionPos = CompletionPos;
    }

    public void setContactPhone(String ContactPhone) {
        this.ContactPhone = ContactPhone;
    }

    public void setDriver(String Driver) {
        this.Driver = Driver;
    }

    public void setDriverName(String DriverName) {
        this.DriverName = DriverName;
    }

    public void setDriverPhone(String DriverPhone) {
        this.DriverPhone = DriverPhone;
    }

    public void setIcode(String Icode) {
        this.Icode = Icode;
    }

    public void setIdcard(String Idcard) {
        this.Idcard = Idcard;
    }

    public void setIdcardImg(String IdcardImg) {
        this.IdcardImg = IdcardImg;
    }

    public void setIdcardImgBack(String IdcardImgBack) {
        this.IdcardImgBack = IdcardImgBack;
    }

    public void setJszImg(String JszImg) {
        this.JszImg = JszImg;
    }

    public void setMailTo(String MailTo) {
        this.MailTo = MailTo;
    }

    public void setMphone(String Mphone) {
        this.Mphone = Mphone;
    }

    public void setName1(String Name1) {
        this.Name1 = Name1;
    }

    public void setPackingManPhone(String PackingManPhone) {
        this.PackingManPhone = PackingManPhone;
    }

    public void setPackingName(String PackingName) {
        this.PackingName = PackingName;
    }

    public void setPosnr(String Posnr) {
        this.Posnr = Posnr;
    }

    public void setReceComment(String ReceComment) {
        this.ReceComment = ReceComment;
    }

    public void setReceLatitude(String ReceLatitude) {
        this.ReceLatitude = ReceLatitude;
    }

    public void setReceLongitude(String ReceLongitude) {
        this.ReceLongitude = ReceLongitude;
    }

    /**
     * Stores the raw text; unwrapping and formatting happen only when getReceOn is read.
     */
    public void setReceOn(String ReceOn) {
        this.ReceOn = ReceOn;
    }

    public void setSealNumber(String SealNumber) {
        this.SealNumber = SealNumber;
    }

    public void setSernr(String Sernr) {
        this.Sernr = Sernr;
    }

    public void setShipComment(String ShipComment) {
        this.ShipComment = ShipComment;
    }

    public void setShipLatitude(String ShipLatitude) {
        this.ShipLatitude = ShipLatitude;
    }

    public void setShipLongitude(String ShipLongitude) {
        this.ShipLongitude = ShipLongitude;
    }

    public void setStevedore(String Stevedore) {
        this.Stevedore = Stevedore;
    }

    public void setStevedoreComment(String StevedoreComment) {
        this.StevedoreComment = StevedoreComment;
    }

    public void setTpnum(String Tpnum) {
        this.Tpnum = Tpnum;
    }

    public void setTruck(String Truck) {
        this.Truck = Truck;
    }

    public void setTsnum(String Tsnum) {
        this.Tsnum = Tsnum;
    }

    public void setVbeln(String Vbeln) {
        this.Vbeln = Vbeln;
    }

    public void setXszImg(String XszImg) {
        this.XszImg = XszImg;
    }

    public void setZjbjCyr(String ZjbjCyr) {
        this.ZjbjCyr = ZjbjCyr;
    }

    public void setZjbjShdw(String ZjbjShdw) {
        this.ZjbjShdw = ZjbjShdw;
    }

    public void setZjwhCyr(String ZjwhCyr) {
        this.ZjwhCyr = ZjwhCyr;
    }

    public void setZjwhShdw(String ZjwhShdw) {
        this.ZjwhShdw = ZjwhShdw;
    }

    public void setZoptionCyr(String ZoptionCyr) {
        this.ZoptionCyr = ZoptionCyr;
    }

    public void setZoptionShdw(String ZoptionShdw) {
        this.ZoptionShdw = ZoptionShdw;
    }

    /**
     * Declared apart from the other fields and distinct from Driver; getDriverName and
     * setDriverName are its only accessors.
     */
    private String DriverName;

}
