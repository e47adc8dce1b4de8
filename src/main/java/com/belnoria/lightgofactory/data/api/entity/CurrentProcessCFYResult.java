/*
 * Groups a set of text values into named sections and carries them as one mutable data object,
 * with no logic beyond storing and returning fields. The outer class holds three boolean flags,
 * one String and nine section objects. Each section is a static nested class made only of private
 * String fields, each with one getter and one setter. Values go in through the setters and come
 * back unchanged through the getters; nothing here computes, validates or converts them. A
 * source-only annotation type at the end declares two String code constants.
 */
package com.belnoria.lightgofactory.data.api.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declares no constructor, so the implicit no-argument one leaves the three booleans false and
 * every reference field null. A caller must set each section before reading it, and each getter
 * returns whatever was last set, including null. No field is final and nothing synchronizes
 * access, so an instance filled on one thread and read on another needs ordering supplied by the
 * caller.
 */
public class CurrentProcessCFYResult {

    /**
     * Defaults to false. It is read through isCanBackups rather than a get-prefixed method, the
     * same boolean accessor pattern the other two flags use.
     */
    private boolean canBackups;

    /**
     * Stays null until setCombinedModel is called. The getter returns this same object, so edits
     * made through the returned reference change the content held here.
     */
    private CombinedModelEntity combinedModel;

    /**
     * Holds a reference supplied by the caller. Calling setDieEntry again replaces the previous
     * object outright; it does not merge values into it.
     */
    private DieEntryEntity dieEntry;

    /**
     * DieRetreatEntity has exactly the same nine String fields as DieEntryEntity, but the two are
     * separate classes. An object of one cannot be passed to the other's setter, so moving data
     * between them means copying each value by hand.
     */
    private DieRetreatEntity dieRetreat;

    /**
     * OpenMoldEntity and CombinedModelEntity declare the same six position and six speed fields
     * yet are distinct types, so code handling both must deal with each one separately.
     */
    private OpenMoldEntity openMold;

    /**
     * The only section that stores numbered time values beside numbered pressures; see
     * PressurePreservingEntity below.
     */
    private PressurePreservingEntity pressurePreserving;

    /**
     * ShootOutEntity adds a single unindexed pressure to six positions and six speeds.
     */
    private ShootOutEntity shootOut;

    /**
     * Defaults to false until set. Nothing in this class ties it to the temperature section, so
     * the object allows a true flag alongside a null temperature.
     */
    private boolean showDetailTempInfo;

    /**
     * Stays null until set. Neither smart section depends on smartMode, and smartMode does not
     * depend on them.
     */
    private SmartCloseModelEntity smartCloseModel;

    /**
     * Stored independently of the two smart sections. Setting it true neither creates nor requires
     * smartCloseModel or smartOpenModel, so readers should null-check those even when this flag is
     * true.
     */
    private boolean smartMode;

    /**
     * Stays null until set. It holds the fewest fields of any section, five Strings.
     */
    private SmartOpenModelEntity smartOpenModel;

    /**
     * The largest section, with fifteen String fields.
     */
    private StorageMaterialEntity storageMaterial;

    /**
     * Stays null until set. It holds sixteen Strings in two numbered groups of eight.
     */
    private TemperatureEntity temperature;
    /**
     * Free-form text. No check limits which strings are accepted, and the field is null until
     * setType is called.
     */
    private String type;

    /**
     * Returns the stored reference itself, not a copy, so the caller and this object share one
     * CombinedModelEntity. Every section getter below works the same way.
     */
    public CombinedModelEntity getCombinedModel() {
        return combinedModel;
    }

    public DieEntryEntity getDieEntry() {
        return dieEntry;
    }

    public DieRetreatEntity getDieRetreat() {
        return dieRetreat;
    }

    public OpenMoldEntity getOpenMold() {
        return openMold;
    }

    public PressurePreservingEntity getPressurePreserving() {
        return pressurePreserving;
    }

    public ShootOutEntity getShootOut() {
        return shootOut;
    }

    public SmartCloseModelEntity getSmartCloseModel() {
        return smartCloseModel;
    }

    public SmartOpenModelEntity getSmartOpenModel() {
        return smartOpenModel;
    }

    public StorageMaterialEntity getStorageMaterial() {
        return storageMaterial;
    }

    public TemperatureEntity getTemperature() {
        return temperature;
    }

    public String getType() {
        return type;
    }

    /**
     * The boolean getters use the is prefix. Because the fields are primitives, these getters can
     * never return null, unlike the section getters.
     */
    public boolean isCanBackups() {
        return canBackups;
    }

    public boolean isShowDetailTempInfo() {
        return showDetailTempInfo;
    }

    public boolean isSmartMode() {
        return smartMode;
    }

    /**
     * Each setter is a plain assignment with no null check or validation. The last call wins, and
     * passing null to a section setter clears that section.
     */
    public void setCanBackups(boolean canBackups) {
        this.canBackups = canBackups;
    }

    public void setCombinedModel(CombinedModelEntity combinedModel) {
        this.combinedModel = combinedModel;
    }

    public void setDieEntry(DieEntryEntity dieEntry) {
        this.dieEntry = dieEntry;
    }

    public void setDieRetreat(DieRetreatEntity dieRetreat) {
        this.dieRetreat = dieRetreat;
    }

    public void setOpenMold(OpenMoldEntity openMold) {
        this.openMold = openMold;
    }

    public void setPressurePreserving(PressurePreservingEntity pressurePreserving) {
        this.pressurePreserving = pressurePreserving;
    }

    public void setShootOut(ShootOutEntity shootOut) {
        this.shootOut = shootOut;
    }

    public void setShowDetailTempInfo(boolean showDetailTempInfo) {
        this.showDetailTempInfo = showDetailTempInfo;
    }

    public void setSmartCloseModel(SmartCloseModelEntity smartCloseModel) {
        this.smartCloseModel = smartCloseModel;
    }

    public void setSmartMode(boolean smartMode) {
        this.smartMode = smartMode;
    }

    public void setSmartOpenModel(SmartOpenModelEntity smartOpenModel) {
        this.smartOpenModel = smartOpenModel;
    }

    public void setStorageMaterial(StorageMaterialEntity storageMaterial) {
        this.storageMaterial = storageMaterial;
    }

    public void setTemperature(TemperatureEntity temperature) {
        this.temperature = temperature;
    }

    /**
     * Accepts any string, including null or empty. Because the stored value is whatever reference
     * was passed in, callers comparing it should use equals rather than ==.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Static nested class, so it can be created without an outer instance, e.g. new
     * CurrentProcessCFYResult.CombinedModelEntity(). Its six positions and six speeds are
     * independent Strings. Nothing keeps position N and speed N in step, and any of the twelve may
     * be null.
     */
    public static class CombinedModelEntity {
        /**
         * Values are kept as text, so any reader that needs a number must parse it and handle
         * null, empty or malformed strings. For example, Integer.parseInt on an empty string
         * throws NumberFormatException.
         */
        private String position1;
        private String position2;
        private String position3;
        private String position4;
        private String position5;
        private String position6;
        /**
         * The speed fields are numbered 1 to 6 like the positions. The shared digit is the only
         * thing that pairs a speed with a position.
         */
        private String speed1;
        private String speed2;
        private String speed3;
        private String speed4;
        private String speed5;
        private String speed6;

        /**
         * Returns the stored String as is: null if the setter was never called, otherwise the last
         * value passed in.
         */
        public String getPosition1() {
            return position1;
        }

        public String getPosition2() {
            return position2;
        }

        public String getPosition3() {
            return position3;
        }

        public String getPosition4() {
            return position4;
        }

        public String getPosition5() {
            return position5;
        }

        public String getPosition6() {
            return position6;
        }

        public String getSpeed1() {
            return speed1;
        }

        public String getSpeed2() {
            return speed2;
        }

        public String getSpeed3() {
            return speed3;
        }

        public String getSpeed4() {
            return speed4;
        }

        public String getSpeed5() {
            return speed5;
        }

        public String getSpeed6() {
            return speed6;
        }

        /**
         * Overwrites the value with no range or format check, so a value like "abc" is stored just
         * as readily as "120".
         */
        public void setPosition1(String position1) {
            this.position1 = position1;
        }

        public void setPosition2(String position2) {
            this.position2 = position2;
        }

        public void setPosition3(String position3) {
            this.position3 = position3;
        }

        public void setPosition4(String position4) {
            this.position4 = position4;
        }

        public void setPosition5(String position5) {
            this.position5 = position5;
        }

        public void setPosition6(String position6) {
            this.position6 = position6;
        }

        public void setSpeed1(String speed1) {
            this.speed1 = speed1;
        }

        public void setSpeed2(String speed2) {
            this.speed2 = speed2;
        }

        public void setSpeed3(String speed3) {
            this.speed3 = speed3;
        }

        public void setSpeed4(String speed4) {
            this.speed4 = speed4;
        }

        public void setSpeed5(String speed5) {
            this.speed5 = speed5;
        }

        public void setSpeed6(String speed6) {
            this.speed6 = speed6;
        }
    }

    /**
     * Three numbered groups of position, pressure and speed. DieRetreatEntity repeats this exact
     * field set as its own class, so changing one class does not change the other.
     */
    public static class DieEntryEntity {
        private String position1;
        private String position2;
        private String position3;
        /**
         * Pressures are numbered 1 to 3 in step with the positions and speeds. The index is the
         * only thing that groups pressureN with positionN and speedN.
         */
        private String pressure1;
        private String pressure2;
        private String pressure3;
        private String speed1;
        private String speed2;
        private String speed3;

        public String getPosition1() {
            return position1;
        }

        public String getPosition2() {
            return position2;
        }

        public String getPosition3() {
            return position3;
        }

        public String getPressure1() {
            return pressure1;
        }

        public String getPressure2() {
            return pressure2;
        }

        public String getPressure3() {
            return pressure3;
        }

        public String getSpeed1() {
            return speed1;
        }

        public String getSpeed2() {
            return speed2;
        }

        public String getSpeed3() {
            return speed3;
        }

        public void setPosition1(String position1) {
            this.position1 = position1;
        }

        public void setPosition2(String position2) {
            this.position2 = position2;
        }

        public void setPosition3(String position3) {
            this.position3 = position3;
        }

        public void setPressure1(String pressure1) {
            this.pressure1 = pressure1;
        }

        public void setPressure2(String pressure2) {
            this.pressure2 = pressure2;
        }

        public void setPressure3(String pressure3) {
            this.pressure3 = pressure3;
        }

        public void setSpeed1(String speed1) {
            this.speed1 = speed1;
        }

        public void setSpeed2(String speed2) {
            this.speed2 = speed2;
        }

        public void setSpeed3(String speed3) {
            this.speed3 = speed3;
        }
    }

    /**
     * Has the same shape as DieEntryEntity, field for field. Converting one into the other means
     * calling all nine getter and setter pairs by hand.
     */
    public static class DieRetreatEntity {
        private String position1;
        private String position2;
        private String position3;
        private String pressure1;
        private String pressure2;
        private String pressure3;
        private String speed1;
        private String speed2;
        private String speed3;

        public String getPosition1() {
            return position1;
        }

        public String getPosition2() {
            return position2;
        }

        public String getPosition3() {
            return position3;
        }

        public String getPressure1() {
            return pressure1;
        }

        public String getPressure2() {
            return pressure2;
        }

        public String getPressure3() {
            return pressure3;
        }

        public String getSpeed1() {
            return speed1;
        }

        public String getSpeed2() {
            return speed2;
        }

        public String getSpeed3() {
            return speed3;
        }

        public void setPosition1(String position1) {
            this.position1 = position1;
        }

        public void setPosition2(String position2) {
            this.position2 = position2;
        }

        public void setPosition3(String position3) {
            this.position3 = position3;
        }

        public void setPressure1(String pressure1) {
            this.pressure1 = pressure1;
        }

        public void setPressure2(String pressure2) {
            this.pressure2 = pressure2;
        }

        public void setPressure3(String pressure3) {
            this.pressure3 = pressure3;
        }

        public void setSpeed1(String speed1) {
            this.speed1 = speed1;
        }

        public void setSpeed2(String speed2) {
            this.speed2 = speed2;
        }

        public void setSpeed3(String speed3) {
            this.speed3 = speed3;
        }
    }

    /**
     * Same twelve fields as CombinedModelEntity: six positions and six speeds with matching
     * indices, all independent and nullable.
     */
    public static class OpenMoldEntity {
        private String position1;
        private String position2;
        private String position3;
        private String position4;
        private String position5;
        private String position6;
        private String speed1;
        private String speed2;
        private String speed3;
        private String speed4;
        private String speed5;
        private String speed6;

        public String getPosition1() {
            return position1;
        }

        public String getPosition2() {
            return position2;
        }

        public String getPosition3() {
            return position3;
        }

        public String getPosition4() {
            return position4;
        }

        public String getPosition5() {
            return position5;
        }

        public String getPosition6() {
            return position6;
        }

        public String getSpeed1() {
            return speed1;
        }

        public String getSpeed2() {
            return speed2;
        }

        public String getSpeed3() {
            return speed3;
        }

        public String getSpeed4() {
            return speed4;
        }

        public String getSpeed5() {
            return speed5;
        }

        public String getSpeed6() {
            return speed6;
        }

        public void setPosition1(String position1) {
            this.position1 = position1;
        }

        public void setPosition2(String position2) {
            this.position2 = position2;
        }

        public void setPosition3(String position3) {
            this.position3 = position3;
        }

        public void setPosition4(String position4) {
            this.position4 = position4;
        }

        public void setPosition5(String position5) {
            this.position5 = position5;
        }

        public void setPosition6(String position6) {
            this.position6 = position6;
        }

        public void setSpeed1(String speed1) {
            this.speed1 = speed1;
        }

        public void setSpeed2(String speed2) {
            this.speed2 = speed2;
        }

        public void setSpeed3(String speed3) {
            this.speed3 = speed3;
        }

        public void setSpeed4(String speed4) {
            this.speed4 = speed4;
        }

        public void setSpeed5(String speed5) {
            this.speed5 = speed5;
        }

        public void setSpeed6(String speed6) {
            this.speed6 = speed6;
        }
    }

    /**
     * Holds four numbered pressure values and four numbered time values, plus changePosition,
     * changeStyle, changeTime and productColdTime, twelve Strings in all.
     */
    public static class PressurePreservingEntity {
        /**
         * changePosition, changeStyle and changeTime are three separate values. Nothing here
         * enforces which of them is used, or that only one of them is set.
         */
        private String changePosition;
        private String changeStyle;
        private String changeTime;
        /**
         * The four pressures pair with the four times only by their shared digit. For example,
         * pressure2 and time2 share index 2, but either may be null while the other is set.
         */
        private String pressure1;
        private String pressure2;
        private String pressure3;
        private String pressure4;
        /**
         * Carries no index, so it stands apart from the four numbered pressure and time pairs.
         */
        private String productColdTime;
        private String time1;
        private String time2;
        private String time3;
        private String time4;

        public String getChangePosition() {
            return changePosition;
        }

        public String getChangeStyle() {
            return changeStyle;
        }

        public String getChangeTime() {
            return changeTime;
        }

        public String getPressure1() {
            return pressure1;
        }

        public String getPressure2() {
            return pressure2;
        }

        public String getPressure3() {
            return pressure3;
        }

        public String getPressure4() {
            return pressure4;
        }

        public String getProductColdTime() {
            return productColdTime;
        }

        public String getTime1() {
            return time1;
        }

        public String getTime2() {
            return time2;
        }

        public String getTime3() {
            return time3;
        }

        public String getTime4() {
            return time4;
        }

        public void setChangePosition(String changePosition) {
            this.changePosition = changePosition;
        }

        public void setChangeStyle(String changeStyle) {
            this.changeStyle = changeStyle;
        }

        public void setChangeTime(String changeTime) {
            this.changeTime = changeTime;
        }

        public void setPressure1(String pressure1) {
            this.pressure1 = pressure1;
        }

        public void setPressure2(String pressure2) {
            this.pressure2 = pressure2;
        }

        public void setPressure3(String pressure3) {
            this.pressure3 = pressure3;
        }

        public void setPressure4(String pressure4) {
            this.pressure4 = pressure4;
        }

        public void setProductColdTime(String productColdTime) {
            this.productColdTime = productColdTime;
        }

        public void setTime1(String time1) {
            this.time1 = time1;
        }

        public void setTime2(String time2) {
            this.time2 = time2;
        }

        public void setTime3(String time3) {
            this.time3 = time3;
        }

        public void setTime4(String time4) {
            this.time4 = time4;
        }
    }

    /**
     * Unlike CombinedModelEntity and OpenMoldEntity, carries a thirteenth field, a single
     * pressure, beside six positions and six speeds.
     */
    public static class ShootOutEntity {
        private String position1;
        private String position2;
        private String position3;
        private String position4;
        private String position5;
        private String position6;
        /**
         * The only pressure value in this section. It has no index, so it is not tied to any one
         * of the six numbered steps.
         */
        private String pressure;
        private String speed1;
        private String speed2;
        private String speed3;
        private String speed4;
        private String speed5;
        private String speed6;

        public String getPosition1() {
            return position1;
        }

        public String getPosition2() {
            return position2;
        }

        public String getPosition3() {
            return position3;
        }

        public String getPosition4() {
            return position4;
        }

        public String getPosition5() {
            return position5;
        }

        public String getPosition6() {
            return position6;
        }

        public String getPressure() {
            return pressure;
        }

        public String getSpeed1() {
            return speed1;
        }

        public String getSpeed2() {
            return speed2;
        }

        public String getSpeed3() {
            return speed3;
        }

        public String getSpeed4() {
            return speed4;
        }

        public String getSpeed5() {
            return speed5;
        }

        public String getSpeed6() {
            return speed6;
        }

        public void setPosition1(String position1) {
            this.position1 = position1;
        }

        public void setPosition2(String position2) {
            this.position2 = position2;
        }

        public void setPosition3(String position3) {
            this.position3 = position3;
        }

        public void setPosition4(String position4) {
            this.position4 = position4;
        }

        public void setPosition5(String position5) {
            this.position5 = position5;
        }

        public void setPosition6(String position6) {
            this.position6 = position6;
        }

        public void setPressure(String pressure) {
            this.pressure = pressure;
        }

        public void setSpeed1(String speed1) {
            this.speed1 = speed1;
        }

        public void setSpeed2(String speed2) {
            this.speed2 = speed2;
        }

        public void setSpeed3(String speed3) {
            this.speed3 = speed3;
        }

        public void setSpeed4(String speed4) {
            this.speed4 = speed4;
        }

        public void setSpeed5(String speed5) {
            this.speed5 = speed5;
        }

        public void setSpeed6(String speed6) {
            this.speed6 = speed6;
        }
    }

    /**
     * Counts differ between groups: four positions, two pressures and three speeds. So index N
     * does not exist in every group; there is no pressure3 and no speed4. Code looping over
     * indices must stop at each group's own bound.
     */
    public static class SmartCloseModelEntity {
        private String position1;
        private String position2;
        private String position3;
        private String position4;
        private String pressure1;
        private String pressure2;
        private String speed1;
        private String speed2;
        private String speed3;

        public String getPosition1() {
            return position1;
        }

        public String getPosition2() {
            return position2;
        }

        public String getPosition3() {
            return position3;
        }

        public String getPosition4() {
            return position4;
        }

        public String getPressure1() {
            return pressure1;
        }

        public String getPressure2() {
            return pressure2;
        }

        public String getSpeed1() {
            return speed1;
        }

        public String getSpeed2() {
            return speed2;
        }

        public String getSpeed3() {
            return speed3;
        }

        public void setPosition1(String position1) {
            this.position1 = position1;
        }

        public void setPosition2(String position2) {
            this.position2 = position2;
        }

        public void setPosition3(String position3) {
            this.position3 = position3;
        }

        public void setPosition4(String position4) {
            this.position4 = position4;
        }

        public void setPressure1(String pressure1) {
            this.pressure1 = pressure1;
        }

        public void setPressure2(String pressure2) {
            this.pressure2 = pressure2;
        }

        public void setSpeed1(String speed1) {
            this.speed1 = speed1;
        }

        public void setSpeed2(String speed2) {
            this.speed2 = speed2;
        }

        public void setSpeed3(String speed3) {
            this.speed3 = speed3;
        }
    }

    /**
     * The smallest section: two positions, one numbered pressure and two speeds. Even though there
     * is only one pressure, it is named pressure1.
     */
    public static class SmartOpenModelEntity {
        private String position1;
        private String position2;
        private String pressure1;
        private String speed1;
        private String speed2;

        public String getPosition1() {
            return position1;
        }

        public String getPosition2() {
            return position2;
        }

        public String getPressure1() {
            return pressure1;
        }

        public String getSpeed1() {
            return speed1;
        }

        public String getSpeed2() {
            return speed2;
        }

        public void setPosition1(String position1) {
            this.position1 = position1;
        }

        public void setPosition2(String position2) {
            this.position2 = position2;
        }

        public void setPressure1(String pressure1) {
            this.pressure1 = pressure1;
        }

        public void setSpeed1(String speed1) {
            this.speed1 = speed1;
        }

        public void setSpeed2(String speed2) {
            this.speed2 = speed2;
        }
    }

    /**
     * Fifteen Strings: three numbered groups of backpressure, position, pressure and speed, plus
     * three retreat values without an index.
     */
    public static class StorageMaterialEntity {
        /**
         * backpressureN and pressureN are separate fields with the same index range of 1 to 3.
         * Setting one does not affect the other.
         */
        private String backpressure1;
        private String backpressure2;
        private String backpressure3;
        private String position1;
        private String position2;
        private String position3;
        private String pressure1;
        private String pressure2;
        private String pressure3;
        /**
         * retreatPosition, retreatSpeed and retreatTime carry no index and are separate from the
         * numbered groups.
         */
        private String retreatPosition;
        private String retreatSpeed;
        private String retreatTime;
        private String speed1;
        private String speed2;
        private String speed3;

        public String getBackpressure1() {
            return backpressure1;
        }

        public String getBackpressure2() {
            return backpressure2;
        }

        public String getBackpressure3() {
            return backpressure3;
        }

        public String getPosition1() {
            return position1;
        }

        public String getPosition2() {
            return position2;
        }

        public String getPosition3() {
            return position3;
        }

        public String getPressure1() {
            return pressure1;
        }

        public String getPressure2() {
            return pressure2;
        }

        public String getPressure3() {
            return pressure3;
        }

        public String getRetreatPosition() {
            return retreatPosition;
        }

        public String getRetreatSpeed() {
            return retreatSpeed;
        }

        public String getRetreatTime() {
            return retreatTime;
        }

        public String getSpeed1() {
            return speed1;
        }

        public String getSpeed2() {
            return speed2;
        }

        public String getSpeed3() {
            return speed3;
        }

        public void setBackpressure1(String backpressure1) {
            this.backpressure1 = backpressure1;
        }

        public void setBackpressure2(String backpressure2) {
            this.backpressure2 = backpressure2;
        }

        public void setBackpressure3(String backpressure3) {
            this.backpressure3 = backpressure3;
        }

        public void setPosition1(String position1) {
            this.position1 = position1;
        }

        public void setPosition2(String position2) {
            this.position2 = position2;
        }

        public void setPosition3(String position3) {
            this.position3 = position3;
        }

        public void setPressure1(String pressure1) {
            this.pressure1 = pressure1;
        }

        public void setPressure2(String pressure2) {
            this.pressure2 = pressure2;
        }

        public void setPressure3(String pressure3) {
            this.pressure3 = pressure3;
        }

        public void setRetreatPosition(String retreatPosition) {
            this.retreatPosition = retreatPosition;
        }

        public void setRetreatSpeed(String retreatSpeed) {
            this.retreatSpeed = retreatSpeed;
        }

        public void setRetreatTime(String retreatTime) {
            this.retreatTime = retreatTime;
        }

        public void setSpeed1(String speed1) {
            this.speed1 = speed1;
        }

        public void setSpeed2(String speed2) {
            this.speed2 = speed2;
        }

        public void setSpeed3(String speed3) {
            this.speed3 = speed3;
        }
    }

    /**
     * Eight numbered pairs of cur and set values. Each curTempN matches setTempN only through the
     * shared digit, and both are stored as text.
     */
    public static class TemperatureEntity {
        /**
         * Each of the eight current values can be null on its own. A reader comparing curTemp3
         * with setTemp3, for example, must handle either being absent.
         */
        private String curTemp1;
        private String curTemp2;
        private String curTemp3;
        private String curTemp4;
        private String curTemp5;
        private String curTemp6;
        private String curTemp7;
        private String curTemp8;
        /**
         * Because these field names already begin with set, their setters are named setSetTemp1
         * through setSetTemp8 and their getters getSetTemp1 through getSetTemp8.
         */
        private String setTemp1;
        private String setTemp2;
        private String setTemp3;
        private String setTemp4;
        private String setTemp5;
        private String setTemp6;
        private String setTemp7;
        private String setTemp8;

        public String getCurTemp1() {
            return curTemp1;
        }

        public String getCurTemp2() {
            return curTemp2;
        }

        public String getCurTemp3() {
            return curTemp3;
        }

        public String getCurTemp4() {
            return curTemp4;
        }

        public String getCurTemp5() {
            return curTemp5;
        }

        public String getCurTemp6() {
            return curTemp6;
        }

        public String getCurTemp7() {
            return curTemp7;
        }

        public String getCurTemp8() {
            return curTemp8;
        }

        public String getSetTemp1() {
            return setTemp1;
        }

        public String getSetTemp2() {
            return setTemp2;
        }

        public String getSetTemp3() {
            return setTemp3;
        }

        public String getSetTemp4() {
            return setTemp4;
        }

        public String getSetTemp5() {
            return setTemp5;
        }

        public String getSetTemp6() {
            return setTemp6;
        }

        public String getSetTemp7() {
            return setTemp7;
        }

        public String getSetTemp8() {
            return setTemp8;
        }

        public void setCurTemp1(String curTemp1) {
            this.curTemp1 = curTemp1;
        }

        public void setCurTemp2(String curTemp2) {
            this.curTemp2 = curTemp2;
        }

        public void setCurTemp3(String curTemp3) {
            this.curTemp3 = curTemp3;
        }

        public void setCurTemp4(String curTemp4) {
            this.curTemp4 = curTemp4;
        }

        public void setCurTemp5(String curTemp5) {
            this.curTemp5 = curTemp5;
        }

        public void setCurTemp6(String curTemp6) {
            this.curTemp6 = curTemp6;
        }

        public void setCurTemp7(String curTemp7) {
            this.curTemp7 = curTemp7;
        }

        public void setCurTemp8(String curTemp8) {
            this.curTemp8 = curTemp8;
        }

        public void setSetTemp1(String setTemp1) {
            this.setTemp1 = setTemp1;
        }

        public void setSetTemp2(String setTemp2) {
            this.setTemp2 = setTemp2;
        }

        public void setSetTemp3(String setTemp3) {
            this.setTemp3 = setTemp3;
        }

        public void setSetTemp4(String setTemp4) {
            this.setTemp4 = setTemp4;
        }

        public void setSetTemp5(String setTemp5) {
            this.setTemp5 = setTemp5;
        }

        public void setSetTemp6(String setTemp6) {
            this.setTemp6 = setTemp6;
        }

        public void setSetTemp7(String setTemp7) {
            this.setTemp7 = setTemp7;
        }

        public void setSetTemp8(String setTemp8) {
            this.setTemp8 = setTemp8;
        }
    }

    /**
     * SOURCE retention means the compiler discards this annotation, so reflection cannot read it
     * at runtime; it only marks source code. Target PARAMETER limits it to method and constructor
     * parameters.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface MACType {
        /**
         * Members of an annotation type are implicitly public static final, so this one is read as
         * MACType.NOT_HAVE_PRESSURE. Being a String, it must be compared with equals, not ==.
         */
        String NOT_HAVE_PRESSURE = "0";//没有稳压
        /**
         * Both constants are one-character Strings. A code held as the int 1 will not equal this
         * constant unless it is first converted to text.
         */
        String HAVE_PRESSURE = "1";//有稳压
    }
}
