/*
 * Holds one snapshot of machine process settings as a two-level tree. The outer object carries
 * three boolean flags and one reference for each process section, and each section is a static
 * nested class whose values are all kept as strings. Callers build a snapshot in three steps:
 * create the section objects with their no-argument constructors, fill them through their setters,
 * then attach them with the outer setters. Readers walk the same getters back down. No method
 * reads another field, converts a value or checks a range, so every number goes in and comes out
 * as text exactly as given. A section that was never attached reads as null, and an unset flag
 * reads as false.
 */
package com.belnoria.lightgofactory.module.cloudpan.entity;

/**
 * 当前过程数据
 */
public class CurrentProcessKqResult {
    /**
     * 温度
     */
    private TemperatureEntity temperature;
    /**
     * 储料
     */
    private StorageMaterialEntity storageMaterial;
    /**
     * 顶出
     */
    private EjectionEntity ejection;
    /**
     * 进模
     */
    private DieEntryEntity dieEntry;
    /**
     * 退模
     */
    private DieRetreatEntity dieRetreat;
    /**
     * 射出
     */
    private ShootOutEntity shootOut;
    /**
     * 保压
     */
    private PressurePreservingEntity pressurePreserving;
    /**
     * 智能开模
     */
    private SmartOpenModelEntity smartOpenModel;
    /**
     * 智能合模
     */
    private SmartCloseModelEntity smartCloseModel;
    /**
     * 合模
     */
    private CombinedModelEntity combinedModel;
    /**
     * 开模
     */
    private OpenMoldEntity openMold;
    /**
     * 是否可以备份
     */
    private boolean canBackups;
    /**
     * 是否是智能模式
     */
    private boolean smartMode;
    /**
     * 是否显示详细的温度信息
     */
    private boolean showDetailTempInfo;

    /**
     * Returns the stored reference itself, not a copy, or null when no combined-model section was
     * attached. On a freshly built object, a chain such as getCombinedModel().getSpeed1() throws
     * NullPointerException, so readers check each section for null before going down a level.
     */
    public CombinedModelEntity getCombinedModel() {
        return combinedModel;
    }

    /**
     * DieEntryEntity and DieRetreatEntity declare the same seven string members but are distinct
     * types with no common supertype. One cannot be stored in the other's slot, and copying values
     * between them has to go member by member.
     */
    public DieEntryEntity getDieEntry() {
        return dieEntry;
    }

    /**
     * The returned object is the one held here, so calling its setters changes this result
     * directly. For example, after getDieRetreat().setSpeed1("20"), a later
     * getDieRetreat().getSpeed1() returns "20".
     */
    public DieRetreatEntity getDieRetreat() {
        return dieRetreat;
    }

    /**
     * Ejection is the only section whose members carry no numbered suffix. It holds one distance,
     * one pressure, one speed and one time rather than numbered series.
     */
    public EjectionEntity getEjection() {
        return ejection;
    }

    /**
     * OpenMoldEntity and CombinedModelEntity share one member layout, yet the two slots are
     * independent. Setting or changing one leaves the other untouched, and nothing checks that
     * both are present together.
     */
    public OpenMoldEntity getOpenMold() {
        return openMold;
    }

    /**
     * Returns null until setPressurePreserving is given an object, because no section is created
     * lazily or by default. An absent section and a present section whose members are all null are
     * two different states that a reader may see.
     */
    public PressurePreservingEntity getPressurePreserving() {
        return pressurePreserving;
    }

    /**
     * ShootOutEntity has the most members of any section, twenty strings. Like the other sections
     * it is returned as the live instance.
     */
    public ShootOutEntity getShootOut() {
        return shootOut;
    }

    /**
     * The smart close section's members differ from the smart open section's: two low speeds, two
     * pressures and one speed, against one pressure and two speeds. One shared routine cannot read
     * both without branching on the type.
     */
    public SmartCloseModelEntity getSmartCloseModel() {
        return smartCloseModel;
    }

    public SmartOpenModelEntity getSmartOpenModel() {
        return smartOpenModel;
    }

    /**
     * Returns the stored storage-material section or null. Its members are plain strings, so
     * getStorageMaterial().getBackPressure4() gives back exactly the text that was set, with no
     * trimming, rounding or default.
     */
    public StorageMaterialEntity getStorageMaterial() {
        return storageMaterial;
    }

    /**
     * Nothing here ties the temperature section to showDetailTempInfo. The section may be present
     * while that flag is false, and the flag may be true while the section is null.
     */
    public TemperatureEntity getTemperature() {
        return temperature;
    }

    /**
     * Under the JavaBeans naming these accessors follow, an is-prefixed getter on a primitive
     * boolean gives the property name canBackups. A freshly built object reports false until
     * setCanBackups(true) is called.
     */
    public boolean isCanBackups() {
        return canBackups;
    }

    /**
     * A plain stored flag: no method of this class consults it, so it changes nothing about what
     * getTemperature returns. Any choice between detailed and summary temperature output is made
     * by whoever reads the flag.
     */
    public boolean isShowDetailTempInfo() {
        return showDetailTempInfo;
    }

    /**
     * Defaults to false. It is kept apart from the smart open and close sections, so true here
     * does not ensure those sections are non-null, and false does not clear them.
     */
    public boolean isSmartMode() {
        return smartMode;
    }

    /**
     * The fields are plain and non-volatile, and no method synchronizes. An instance filled on one
     * thread and read on another needs a happens-before edge from outside, such as handing it over
     * through a concurrent collection or a synchronized block.
     */
    public void setCanBackups(boolean canBackups) {
        this.canBackups = canBackups;
    }

    /**
     * Stores the given reference as is, with no copy, so one CombinedModelEntity can end up shared
     * by several results. Passing null clears the section back to the unset state.
     */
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
     * Replacing the section swaps the whole object. Members of the previous OpenMoldEntity are not
     * merged into the new one, so a partly filled replacement drops values the old one had.
     */
    public void setOpenMold(OpenMoldEntity openMold) {
        this.openMold = openMold;
    }

    public void setPressurePreserving(PressurePreservingEntity pressurePreserving) {
        this.pressurePreserving = pressurePreserving;
    }

    public void setShootOut(ShootOutEntity shootOut) {
        this.shootOut = shootOut;
    }

    /**
     * Takes a primitive, so there is no third unknown state. A caller with no information has to
     * pick true or false explicitly.
     */
    public void setShowDetailTempInfo(boolean showDetailTempInfo) {
        this.showDetailTempInfo = showDetailTempInfo;
    }

    public void setSmartCloseModel(SmartCloseModelEntity smartCloseModel) {
        this.smartCloseModel = smartCloseModel;
    }

    /**
     * Setting this flag does not create, check or remove the smart open and smart close sections.
     * Those are attached only through their own setters.
     */
    public void setSmartMode(boolean smartMode) {
        this.smartMode = smartMode;
    }

    public void setSmartOpenModel(SmartOpenModelEntity smartOpenModel) {
        this.smartOpenModel = smartOpenModel;
    }

    public void setStorageMaterial(StorageMaterialEntity storageMaterial) {
        this.storageMaterial = storageMaterial;
    }

    /**
     * The order of calls does not matter: the section can be attached before or after its own
     * members are filled. Only the reference is stored, so later member changes show through
     * getTemperature.
     */
    public void setTemperature(TemperatureEntity temperature) {
        this.temperature = temperature;
    }

    /**
     * Being static, it is created without any outer instance, for example new
     * CurrentProcessKqResult.SmartOpenModelEntity(). It has only the implicit no-argument
     * constructor, so every member starts as null. Positions run 1 to 3 while pressure stops at 1
     * and speed at 2, and no code pairs a position with the pressure or speed of the same number.
     */
    public static class SmartOpenModelEntity {
        /**
         * Kept as text like every other member. Nothing is parsed here, so null, an empty string
         * and a malformed number are all stored and returned unchanged.
         */
        private String compensate;
        private String position1;
        private String position2;
        private String position3;
        private String pressure1;
        /**
         * This member is named reductionRatio, while SmartCloseModelEntity uses reductonRatio.
         * Code that maps or copies these values by property name has to use each spelling as it
         * stands.
         */
        private String reductionRatio;
        private String speed1;
        private String speed2;

        public String getCompensate() {
            return compensate;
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

        public String getReductionRatio() {
            return reductionRatio;
        }

        public String getSpeed1() {
            return speed1;
        }

        public String getSpeed2() {
            return speed2;
        }

        public void setCompensate(String compensate) {
            this.compensate = compensate;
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

        public void setReductionRatio(String reductionRatio) {
            this.reductionRatio = reductionRatio;
        }

        public void setSpeed1(String speed1) {
            this.speed1 = speed1;
        }

        public void setSpeed2(String speed2) {
            this.speed2 = speed2;
        }
    }

    /**
     * Holds nine strings: two low speeds, three positions, two pressures, one speed and
     * reductonRatio. As in every section, no member is derived from another and none has a
     * default, so each must be set on its own.
     */
    public static class SmartCloseModelEntity {
        private String lowSpeed1;
        private String lowSpeed2;
        private String position1;
        private String position2;
        private String position3;
        private String pressure1;
        private String pressure2;
        private String reductonRatio;
        private String speed1;

        public String getLowSpeed1() {
            return lowSpeed1;
        }

        public String getLowSpeed2() {
            return lowSpeed2;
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

        public String getReductonRatio() {
            return reductonRatio;
        }

        public String getSpeed1() {
            return speed1;
        }

        public void setLowSpeed1(String lowSpeed1) {
            this.lowSpeed1 = lowSpeed1;
        }

        public void setLowSpeed2(String lowSpeed2) {
            this.lowSpeed2 = lowSpeed2;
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

        public void setReductonRatio(String reductonRatio) {
            this.reductonRatio = reductonRatio;
        }

        public void setSpeed1(String speed1) {
            this.speed1 = speed1;
        }
    }

    /**
     * Holds seven strings: two pressures, two speeds and three start positions. The start-position
     * series is one longer than the others, so index n in one series is not tied by code to index
     * n in another.
     */
    public static class DieRetreatEntity {
        private String pressure1;
        private String pressure2;
        private String speed1;
        private String speed2;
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
     * Same layout as DieRetreatEntity but kept as its own class. A member added to or removed from
     * one is not picked up by the other, so both must be edited to keep them matching.
     */
    public static class DieEntryEntity {
        private String pressure1;
        private String pressure2;
        private String speed1;
        private String speed2;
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
     * Four independent strings with no numbered series. Each getter returns null until its setter
     * has run.
     */
    public static class EjectionEntity {
        private String distance;
        private String pressure;
        private String speed;
        /**
         * A string, so its units and format are whatever the producer wrote. This class converts
         * nothing, and a reader that needs a number must parse it and handle a parse failure
         * itself.
         */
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
     * Holds nineteen strings. Position, pressure and speed each run 1 to 5, while back pressure
     * stops at 4, so a loop over indices 1 to 5 has no fifth back-pressure accessor to call.
     */
    public static class StorageMaterialEntity {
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

        /**
         * Plain accessor. Like every getter in the sections, it returns the stored reference, or
         * null when nothing was set.
         */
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
     * Holds eighteen strings: eight actual temperatures, eight set values, plus a motor
     * temperature and an oil temperature. The numbered pairs exist only by name.
     */
    public static class TemperatureEntity {
        private String actualTemperature1;
        private String actualTemperature2;
        private String actualTemperature3;
        private String actualTemperature4;
        private String actualTemperature5;
        private String actualTemperature6;
        private String actualTemperature7;
        private String actualTemperature8;
        /**
         * motorTemperature and oilTemperature sit outside the numbered series and have no
         * set-value partner here.
         */
        private String motorTemperature;
        private String oilTemperature;
        /**
         * No code compares a setValueN with actualTemperatureN. Both are free text, so a gap
         * between them only shows up for callers that parse and compare the two themselves.
         */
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
     * Holds seventeen strings: one coolingTime, an unnumbered pressure, and three numbered series
     * of five (pressure, speed, time).
     */
    public static class PressurePreservingEntity {
        private String coolingTime;
        /**
         * This unnumbered pressure sits beside pressure1 to pressure5 with no relation to them.
         * Neither is computed from the other, and both must be set separately.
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
         * time1 to time5 form a series of five alongside the five pressures and speeds. The class
         * stores them only by name, with no check that all five are filled or that they are in any
         * order.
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
     * Holds twenty strings: pressureHoldingSwitching, injectionTime, an unnumbered position,
     * positions 1 to 5, and pressures and speeds 1 to 6. The pressure and speed series are one
     * longer than the numbered positions.
     */
    public static class ShootOutEntity {
        private String pressureHoldingSwitching;
        private String injectionTime;
        /**
         * The unnumbered position is separate from position1 to position5. Setting one never fills
         * or changes another.
         */
        private String position;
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
        private String pressure6;
        private String speed1;
        private String speed2;
        private String speed3;
        private String speed4;
        private String speed5;
        private String speed6;

        /**
         * Accessors are grouped alphabetically rather than in declaration order, so this getter
         * comes first although the field is second. The order has no effect on behaviour.
         */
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

        /**
         * Stores the text without checking it. A null here reads back as null from
         * getInjectionTime, just as on a freshly built object.
         */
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
     * Holds sixteen strings: six positions and five each of pressure and speed. The position
     * series is one longer, so code that walks the series together must stop the pressure and
     * speed reads at 5.
     */
    public static class OpenMoldEntity {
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

        /**
         * Setters here return void, so they cannot be chained. Each value is set in its own
         * statement on the same section object.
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
     * Shares OpenMoldEntity's sixteen-member layout but not its type. Moving values from an
     * OpenMoldEntity into a CombinedModelEntity needs sixteen explicit get and set calls.
     */
    public static class CombinedModelEntity {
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

        /**
         * Like every section setter, it accepts null, which returns the member to the state of a
         * freshly built object.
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

        /**
         * The last setter of the last section. Like the rest, it overwrites the previous value
         * with no history, so only the latest call is kept.
         */
        public void setSpeed5(String speed5) {
            this.speed5 = speed5;
        }
    }
}
