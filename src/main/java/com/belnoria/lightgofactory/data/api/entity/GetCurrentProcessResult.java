/*
 * Carries one result as plain mutable state: four boolean flags and thirteen references to static
 * nested holder classes, each of which stores only String values behind getter and setter pairs.
 * No method computes, validates, copies or converts anything, so values pass in through setters
 * and out through getters unchanged. The code keeps no invariant that links a flag to a group; a
 * true smartMode, for example, does not require smartOpenModel to be non-null, so callers check
 * each reference for null themselves. No call order is required: after construction every flag
 * reads false and every group reads null.
 */
package com.belnoria.lightgofactory.data.api.entity;

/**
 * No constructor is declared, so Java supplies the public no-argument one. No field has an
 * initializer, so none of the groups is created up front. Code that builds a result by hand has to
 * call the setter for each group it wants to be non-null.
 */
public class GetCurrentProcessResult {

    /**
     * The flag is a primitive boolean, so an unset value reads as false and never as null. A
     * caller cannot tell an absent value from an explicit false.
     */
    private boolean canBackups;//是否显示备份开关按钮
    /**
     * Nothing in the class ties this flag to the temperature group. The two are set separately, so
     * a true flag together with a null temperature reference can occur.
     */
    private boolean showDetailTempInfo;//是否显示具体的温度信息
    /**
     * The field keeps the is prefix, but its accessors are isHongXun and setHongXun. Under
     * JavaBeans naming the property is therefore hongXun while the field is isHongXun. Mapping by
     * field name and mapping through accessors use different keys, so renaming either side changes
     * only one of them.
     */
    private boolean isHongXun;
    /**
     * Like the other flags this is independent state. Setting it does not create, clear or choose
     * between the plain, smart and Hx-prefixed open and close groups; any such choice is left to
     * the code that reads this object.
     */
    private boolean smartMode;
    /**
     * Thirteen group references follow. Each stays null until its setter runs, and a setter stores
     * the given object as is. Two results handed the same nested instance therefore both see any
     * later change to it.
     */
    private HxSmartOpenModelEntity hxSmartOpenModel;
    private DieEntryEntity dieEntry;
    private HxSmartCloseModelEntity hxSmartCloseModel;
    private PressurePreservingEntity pressurePreserving;
    /**
     * smartOpenModel and hxSmartOpenModel have different types with different fields. Both can be
     * set at once, and setting one never touches the other.
     */
    private SmartOpenModelEntity smartOpenModel;
    private SmartCloseModelEntity smartCloseModel;
    private ShootOutEntity shootOut;
    private TemperatureEntity temperature;
    private OpenMoldEntity openMold;
    private CombinedModelEntity combinedModel;
    private DieRetreatEntity dieRetreat;
    private StorageMaterialEntity storageMaterial;
    private EjectionEntity ejection;


    /**
     * Getters return the stored reference itself, not a copy, so changing a field on the returned
     * group changes this result as well. A null return means the setter was never called or was
     * called with null.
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

    public EjectionEntity getEjection() {
        return ejection;
    }

    public HxSmartCloseModelEntity getHxSmartCloseModel() {
        return hxSmartCloseModel;
    }

    public HxSmartOpenModelEntity getHxSmartOpenModel() {
        return hxSmartOpenModel;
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

    /**
     * Boolean accessors use the is form that JavaBeans expects for primitive boolean properties,
     * which is why the four flags have no get methods.
     */
    public boolean isCanBackups() {
        return canBackups;
    }

    public boolean isHongXun() {
        return isHongXun;
    }

    public boolean isShowDetailTempInfo() {
        return showDetailTempInfo;
    }

    public boolean isSmartMode() {
        return smartMode;
    }

    /**
     * Setters accept any value, including null for the group setters, and check nothing. A null
     * simply replaces the previous reference, and nothing else in the object is reset.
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

    public void setEjection(EjectionEntity ejection) {
        this.ejection = ejection;
    }

    /**
     * The parameter hongXun does not shadow the field isHongXun, so the assignment needs no this
     * qualifier. Giving the parameter the field's name would turn this line into a self-assignment
     * of the parameter.
     */
    public void setHongXun(boolean hongXun) {
        isHongXun = hongXun;
    }

    public void setHxSmartCloseModel(HxSmartCloseModelEntity hxSmartCloseModel) {
        this.hxSmartCloseModel = hxSmartCloseModel;
    }

    public void setHxSmartOpenModel(HxSmartOpenModelEntity hxSmartOpenModel) {
        this.hxSmartOpenModel = hxSmartOpenModel;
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
     * Static, so it can be created with new GetCurrentProcessResult.EjectionEntity() without any
     * outer instance. It holds four unnumbered values, unlike the numbered groups below. The
     * values are strings, so arithmetic needs parsing first: Double.parseDouble turns a value such
     * as "12.5" into 12.5, while a null field makes it throw NullPointerException.
     */
    public static class EjectionEntity {
        /**
         * No setter checks that these values are numeric. Whatever text is stored passes through
         * unchanged to the reader, which has to handle values that do not parse.
         */
        private String distance;
        private String pressure;
        private String speed;
        private String time;

        public String getDistance() {
            return distance;
        }

        public String getPressure() {
            return pressure;
        }

        public String getSpeed() {
            return speed;
        }

        public String getTime() {
            return time;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setPressure(String pressure) {
            this.pressure = pressure;
        }

        public void setSpeed(String speed) {
            this.speed = speed;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * The numbered runs have different lengths: five positions, five pressures and five speeds,
     * but only four back pressures. A loop from 1 to 5 over all four kinds finds no back-pressure
     * getter for index 5.
     */
    public static class StorageMaterialEntity {
        /**
         * The values are separate named members rather than arrays, so there is no access by
         * index. Reading index n means calling the matching numbered getter; for n = 3 that is
         * getBackPressure3, getPosition3, getPressure3 and getSpeed3.
         */
        private String backPressure1;
        private String backPressure2;
        private String backPressure3;
        private String backPressure4;
        private String position1;
        private String position2;
        private String position3;
        private String position4;
        private String position5;
        private String pressure1;
        private String pressure2;
        private String pressure3;
        private String pressure4;
        private String pressure5;
        private String speed1;
        private String speed2;
        private String speed3;
        private String speed4;
        private String speed5;

        public String getBackPressure1() {
            return backPressure1;
        }

        public String getBackPressure2() {
            return backPressure2;
        }

        public String getBackPressure3() {
            return backPressure3;
        }

        public String getBackPressure4() {
            return backPressure4;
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

        public String getPosition4() {
            return position4;
        }

        public String getPosition5() {
            return position5;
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

        public String getPressure5() {
            return pressure5;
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

        public void setBackPressure1(String backPressure1) {
            this.backPressure1 = backPressure1;
        }

        public void setBackPressure2(String backPressure2) {
            this.backPressure2 = backPressure2;
        }

        public void setBackPressure3(String backPressure3) {
            this.backPressure3 = backPressure3;
        }

        public void setBackPressure4(String backPressure4) {
            this.backPressure4 = backPressure4;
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

        public void setPressure5(String pressure5) {
            this.pressure5 = pressure5;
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
    }

    /**
     * Has exactly the same seven fields as DieEntryEntity but is a distinct type with no shared
     * supertype. Values move between the two only by copying field by field.
     */
    public static class DieRetreatEntity {
        private String pressure1;
        private String pressure2;
        private String speed1;
        private String speed2;
        /**
         * There are three start positions but only two speed and pressure pairs. No code in the
         * class pairs startPos n with speed n, so how the counts relate is decided where the
         * values are read.
         */
        private String startPos1;
        private String startPos2;
        private String startPos3;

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

        public String getStartPos1() {
            return startPos1;
        }

        public String getStartPos2() {
            return startPos2;
        }

        public String getStartPos3() {
            return startPos3;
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

        public void setStartPos1(String startPos1) {
            this.startPos1 = startPos1;
        }

        public void setStartPos2(String startPos2) {
            this.startPos2 = startPos2;
        }

        public void setStartPos3(String startPos3) {
            this.startPos3 = startPos3;
        }
    }

    /**
     * Six positions against five pressures and five speeds. The field set matches OpenMoldEntity's
     * field for field, yet the two types are unrelated, so one helper cannot accept both without
     * overloads.
     */
    public static class CombinedModelEntity {
        private String position1;
        private String position2;
        private String position3;
        private String position4;
        private String position5;
        /**
         * position6 has no matching pressure6 or speed6. A loop over indices 1 to 6 finds pressure
         * and speed getters only up to 5.
         */
        private String position6;
        private String pressure1;
        private String pressure2;
        private String pressure3;
        private String pressure4;
        private String pressure5;
        private String speed1;
        private String speed2;
        private String speed3;
        private String speed4;
        private String speed5;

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

        public String getPressure5() {
            return pressure5;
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

        public void setPressure5(String pressure5) {
            this.pressure5 = pressure5;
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
    }

    /**
     * Mirrors CombinedModelEntity's sixteen string fields: six positions, five pressures and five
     * speeds. Adding or renaming a field in one class leaves the other unchanged.
     */
    public static class OpenMoldEntity {
        /**
         * As in the other numbered groups, a field stays null until its setter is called. Getters
         * after the implicit constructor return null for all sixteen.
         */
        private String position1;
        private String position2;
        private String position3;
        private String position4;
        private String position5;
        private String position6;
        private String pressure1;
        private String pressure2;
        private String pressure3;
        private String pressure4;
        private String pressure5;
        private String speed1;
        private String speed2;
        private String speed3;
        private String speed4;
        private String speed5;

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

        public String getPressure5() {
            return pressure5;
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

        public void setPressure5(String pressure5) {
            this.pressure5 = pressure5;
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
    }

    /**
     * Holds twenty strings: an unnumbered position plus five numbered positions, six pressures,
     * six speeds, injectionTime and pressureHoldingSwitching.
     */
    public static class ShootOutEntity {
        private String injectionTime;
        /**
         * The unnumbered position is a field of its own, separate from position1 through
         * position5. Setting one never alters the others, and getPosition() does not fall back to
         * a numbered value when it is null.
         */
        private String position;
        private String position1;
        private String position2;
        private String position3;
        private String position4;
        private String position5;
        /**
         * Pressures and speeds run to 6 while the numbered positions stop at 5. Index 6 has
         * pressure6 and speed6 but no position6.
         */
        private String pressure1;
        private String pressure2;
        private String pressure3;
        private String pressure4;
        private String pressure5;
        private String pressure6;
        /**
         * Stored independently of the pressurePreserving group in the outer class. No code copies,
         * derives or compares the two.
         */
        private String pressureHoldingSwitching;
        private String speed1;
        private String speed2;
        private String speed3;
        private String speed4;
        private String speed5;
        private String speed6;

        public String getInjectionTime() {
            return injectionTime;
        }

        public String getPosition() {
            return position;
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

        public String getPosition4() {
            return position4;
        }

        public String getPosition5() {
            return position5;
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

        public String getPressure5() {
            return pressure5;
        }

        public String getPressure6() {
            return pressure6;
        }

        public String getPressureHoldingSwitching() {
            return pressureHoldingSwitching;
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

        public void setInjectionTime(String injectionTime) {
            this.injectionTime = injectionTime;
        }

        public void setPosition(String position) {
            this.position = position;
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

        public void setPressure5(String pressure5) {
            this.pressure5 = pressure5;
        }

        public void setPressure6(String pressure6) {
            this.pressure6 = pressure6;
        }

        public void setPressureHoldingSwitching(String pressureHoldingSwitching) {
            this.pressureHoldingSwitching = pressureHoldingSwitching;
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
     * Eight numbered pairs plus two single readings. actualTemperatureN and setValueN share the
     * index numbers 1 to 8, while motorTemperature and oilTemperature have no set-value
     * counterpart.
     */
    public static class TemperatureEntity {
        /**
         * Compare a reading with its set value only after parsing. As strings,
         * "95".compareTo("100") is positive because '9' sorts after '1', which puts 95 above 100.
         * Parsed with Double.parseDouble they give 95.0 < 100.0 as expected.
         */
        private String actualTemperature1;
        private String actualTemperature2;
        private String actualTemperature3;
        private String actualTemperature4;
        private String actualTemperature5;
        private String actualTemperature6;
        private String actualTemperature7;
        private String actualTemperature8;
        /**
         * Motor and oil readings sit outside the numbered runs. A loop over 1 to 8 skips them, and
         * they are read through their own getters.
         */
        private String motorTemperature;
        private String oilTemperature;
        private String setValue1;
        private String setValue2;
        private String setValue3;
        private String setValue4;
        private String setValue5;
        private String setValue6;
        private String setValue7;
        private String setValue8;

        public String getActualTemperature1() {
            return actualTemperature1;
        }

        public String getActualTemperature2() {
            return actualTemperature2;
        }

        public String getActualTemperature3() {
            return actualTemperature3;
        }

        public String getActualTemperature4() {
            return actualTemperature4;
        }

        public String getActualTemperature5() {
            return actualTemperature5;
        }

        public String getActualTemperature6() {
            return actualTemperature6;
        }

        public String getActualTemperature7() {
            return actualTemperature7;
        }

        public String getActualTemperature8() {
            return actualTemperature8;
        }

        public String getMotorTemperature() {
            return motorTemperature;
        }

        public String getOilTemperature() {
            return oilTemperature;
        }

        public String getSetValue1() {
            return setValue1;
        }

        public String getSetValue2() {
            return setValue2;
        }

        public String getSetValue3() {
            return setValue3;
        }

        public String getSetValue4() {
            return setValue4;
        }

        public String getSetValue5() {
            return setValue5;
        }

        public String getSetValue6() {
            return setValue6;
        }

        public String getSetValue7() {
            return setValue7;
        }

        public String getSetValue8() {
            return setValue8;
        }

        public void setActualTemperature1(String actualTemperature1) {
            this.actualTemperature1 = actualTemperature1;
        }

        public void setActualTemperature2(String actualTemperature2) {
            this.actualTemperature2 = actualTemperature2;
        }

        public void setActualTemperature3(String actualTemperature3) {
            this.actualTemperature3 = actualTemperature3;
        }

        public void setActualTemperature4(String actualTemperature4) {
            this.actualTemperature4 = actualTemperature4;
        }

        public void setActualTemperature5(String actualTemperature5) {
            this.actualTemperature5 = actualTemperature5;
        }

        public void setActualTemperature6(String actualTemperature6) {
            this.actualTemperature6 = actualTemperature6;
        }

        public void setActualTemperature7(String actualTemperature7) {
            this.actualTemperature7 = actualTemperature7;
        }

        public void setActualTemperature8(String actualTemperature8) {
            this.actualTemperature8 = actualTemperature8;
        }

        public void setMotorTemperature(String motorTemperature) {
            this.motorTemperature = motorTemperature;
        }

        public void setOilTemperature(String oilTemperature) {
            this.oilTemperature = oilTemperature;
        }

        public void setSetValue1(String setValue1) {
            this.setValue1 = setValue1;
        }

        public void setSetValue2(String setValue2) {
            this.setValue2 = setValue2;
        }

        public void setSetValue3(String setValue3) {
            this.setValue3 = setValue3;
        }

        public void setSetValue4(String setValue4) {
            this.setValue4 = setValue4;
        }

        public void setSetValue5(String setValue5) {
            this.setValue5 = setValue5;
        }

        public void setSetValue6(String setValue6) {
            this.setValue6 = setValue6;
        }

        public void setSetValue7(String setValue7) {
            this.setValue7 = setValue7;
        }

        public void setSetValue8(String setValue8) {
            this.setValue8 = setValue8;
        }
    }

    /**
     * Five numbered triples of pressure, speed and time, plus an unnumbered pressure and
     * coolingTime: seventeen strings in all.
     */
    public static class PressurePreservingEntity {
        /**
         * coolingTime carries no index and is not part of the time1 to time5 run. A total over
         * those five numbered times does not include it.
         */
        private String coolingTime;
        /**
         * The unnumbered pressure is separate from pressure1 through pressure5, following the same
         * pattern as ShootOutEntity's position. Neither is derived from the others.
         */
        private String pressure;
        private String pressure1;
        private String pressure2;
        private String pressure3;
        private String pressure4;
        private String pressure5;
        private String speed1;
        private String speed2;
        private String speed3;
        private String speed4;
        private String speed5;
        /**
         * Times are strings like every other value here. A sum over the numbered times has to
         * parse them first: "1.5" and "2" give 3.5 as doubles, whereas string concatenation would
         * give "1.52".
         */
        private String time1;
        private String time2;
        private String time3;
        private String time4;
        private String time5;

        public String getCoolingTime() {
            return coolingTime;
        }

        public String getPressure() {
            return pressure;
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

        public String getPressure5() {
            return pressure5;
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

        public String getTime5() {
            return time5;
        }

        public void setCoolingTime(String coolingTime) {
            this.coolingTime = coolingTime;
        }

        public void setPressure(String pressure) {
            this.pressure = pressure;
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

        public void setPressure5(String pressure5) {
            this.pressure5 = pressure5;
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

        public void setTime5(String time5) {
            this.time5 = time5;
        }
    }

    /**
     * Has no common supertype with DieRetreatEntity even though the fields match. A helper written
     * for one cannot take the other without an overload.
     */
    public static class DieEntryEntity {
        private String pressure1;
        private String pressure2;
        private String speed1;
        private String speed2;
        /**
         * These members are named startPos rather than position. Code that looks up fields by the
         * position prefix used in the other groups will not find them.
         */
        private String startPos1;
        private String startPos2;
        private String startPos3;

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

        public String getStartPos1() {
            return startPos1;
        }

        public String getStartPos2() {
            return startPos2;
        }

        public String getStartPos3() {
            return startPos3;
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

        public void setStartPos1(String startPos1) {
            this.startPos1 = startPos1;
        }

        public void setStartPos2(String startPos2) {
            this.startPos2 = startPos2;
        }

        public void setStartPos3(String startPos3) {
            this.startPos3 = startPos3;
        }
    }

    /**
     * Fields are named by level rather than by index. High and low each have a speed, a start and
     * a pressure, and a plain pressure and speed1 stand apart. The class has no speed2 and no
     * pressure1.
     */
    public static class HxSmartCloseModelEntity {
        private String highPressSpeed;
        private String highPressStart;
        private String highPressure;
        private String lowPressSpeed;
        private String lowPressStart;
        private String lowPressure;
        /**
         * pressure is a field distinct from highPressure and lowPressure. The class does not
         * compute it from them or keep it consistent with them.
         */
        private String pressure;
        private String speed1;

        public String getHighPressSpeed() {
            return highPressSpeed;
        }

        public String getHighPressStart() {
            return highPressStart;
        }

        public String getHighPressure() {
            return highPressure;
        }

        public String getLowPressSpeed() {
            return lowPressSpeed;
        }

        public String getLowPressStart() {
            return lowPressStart;
        }

        public String getLowPressure() {
            return lowPressure;
        }

        public String getPressure() {
            return pressure;
        }

        public String getSpeed1() {
            return speed1;
        }

        public void setHighPressSpeed(String highPressSpeed) {
            this.highPressSpeed = highPressSpeed;
        }

        public void setHighPressStart(String highPressStart) {
            this.highPressStart = highPressStart;
        }

        public void setHighPressure(String highPressure) {
            this.highPressure = highPressure;
        }

        public void setLowPressSpeed(String lowPressSpeed) {
            this.lowPressSpeed = lowPressSpeed;
        }

        public void setLowPressStart(String lowPressStart) {
            this.lowPressStart = lowPressStart;
        }

        public void setLowPressure(String lowPressure) {
            this.lowPressure = lowPressure;
        }

        public void setPressure(String pressure) {
            this.pressure = pressure;
        }

        public void setSpeed1(String speed1) {
            this.speed1 = speed1;
        }
    }

    /**
     * Six strings with gaps in the numbering: speed1 and speed3 exist but there is no speed2, and
     * both an unnumbered pressure and pressure1 are present. Index-based code cannot assume
     * contiguous suffixes here.
     */
    public static class HxSmartOpenModelEntity {
        private String position1;
        private String position2;
        private String pressure;
        private String pressure1;
        private String speed1;
        /**
         * getSpeed3() is the only speed here besides speed1. A call to getSpeed2(), which
         * SmartOpenModelEntity has, does not compile against this class.
         */
        private String speed3;

        public String getPosition1() {
            return position1;
        }

        public String getPosition2() {
            return position2;
        }

        public String getPressure() {
            return pressure;
        }

        public String getPressure1() {
            return pressure1;
        }

        public String getSpeed1() {
            return speed1;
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

        public void setPressure(String pressure) {
            this.pressure = pressure;
        }

        public void setPressure1(String pressure1) {
            this.pressure1 = pressure1;
        }

        public void setSpeed1(String speed1) {
            this.speed1 = speed1;
        }

        public void setSpeed3(String speed3) {
            this.speed3 = speed3;
        }
    }

    /**
     * Four positions, two pressures and three speeds. Each index has only the kinds whose
     * numbering reaches it, so index 4 has a position and nothing else.
     */
    public static class SmartCloseModelEntity {
        /**
         * Positions outnumber speeds by one here, the same pattern as CombinedModelEntity and
         * OpenMoldEntity with six positions and five speeds, but this class shares no type with
         * them.
         */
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
     * The smallest group: two positions, one pressure and two speeds. Its numbering is contiguous,
     * unlike HxSmartOpenModelEntity, which jumps from speed1 to speed3.
     */
    public static class SmartOpenModelEntity {
        /**
         * After the implicit no-argument constructor all five getters return null. An instance
         * never filled and one whose setters were each given null look the same to a reader.
         */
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
}
