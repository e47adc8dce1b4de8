/*
 * Holds one snapshot of a machine process setup as nested value objects that can travel between
 * Android components inside a Parcel. The outer object carries two flags and seven section
 * objects. Four of the sections share the OpenMoldEntity shape, and the others are
 * ShotStandardEntity, ShotHighLevelEntity and AddPressureEntity. Each type writes its fields in
 * writeToParcel and reads them back in its Parcel constructor, which is reached through its
 * CREATOR, so both lists must keep the same order and types. The numeric settings are kept as
 * strings and are never parsed or checked here; callers fill the objects with setters and read
 * them with getters.
 */
package com.belnoria.lightgofactory.data.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 当前工艺
 */

public class YZJCurrentWorkArtEntity implements Parcelable {
    /**
     * Sent as the first byte of the parcel. True is written as 1, and on reading any nonzero byte
     * counts as true.
     */
    private boolean canBackups;//是否可以备份
    /**
     * Sent as the second byte, right after canBackups. This class keeps and writes both
     * shotStandard and shotHighLevel whatever this flag holds; nothing here picks one of them by
     * it.
     */
    private boolean isHighLevel;//是否为高级模式
    /**
     * First of four fields of the same OpenMoldEntity type. Any of them may be null:
     * writeParcelable writes a null marker for it and readParcelable gives null back.
     */
    private OpenMoldEntity openMold;
    /**
     * Shares its type with openMold, ejectIn and ejectOut, so any change to the OpenMoldEntity
     * parcel layout changes all four sections at once.
     */
    private OpenMoldEntity combinedModel;
    private OpenMoldEntity ejectIn;
    /**
     * Last of the OpenMoldEntity sections in parcel order; shotStandard comes right after it.
     */
    private OpenMoldEntity ejectOut;
    /**
     * Both shot sections are kept side by side and both are written in every parcel, even when one
     * of them is null.
     */
    private ShotStandardEntity shotStandard;
    private ShotHighLevelEntity shotHighLevel;
    /**
     * Written last by writeToParcel and read last by the Parcel constructor.
     */
    private AddPressureEntity addPressure;

    /**
     * Rebuilds the object in exactly the order writeToParcel uses: two flag bytes, then the seven
     * nested objects from openMold to addPressure. Reading in any other order would hand one
     * field's data to another field.
     */
    protected YZJCurrentWorkArtEntity(Parcel in) {
        canBackups = in.readByte() != 0;
        isHighLevel = in.readByte() != 0;
        // Each readParcelable first reads the class name that writeParcelable stored, then uses
        // the given class loader to find that class's CREATOR. Passing the nested class's own
        // loader means the lookup does not depend on the framework's default loader.
        openMold = in.readParcelable(OpenMoldEntity.class.getClassLoader());
        combinedModel = in.readParcelable(OpenMoldEntity.class.getClassLoader());
        ejectIn = in.readParcelable(OpenMoldEntity.class.getClassLoader());
        ejectOut = in.readParcelable(OpenMoldEntity.class.getClassLoader());
        // A different type follows the four OpenMoldEntity reads, so its loader argument changes
        // to match.
        shotStandard = in.readParcelable(ShotStandardEntity.class.getClassLoader());
        shotHighLevel = in.readParcelable(ShotHighLevelEntity.class.getClassLoader());
        addPressure = in.readParcelable(AddPressureEntity.class.getClassLoader());
    }


    /**
     * Android needs a public static CREATOR on each Parcelable to rebuild instances.
     * createFromParcel only hands the parcel to the protected constructor.
     */
    public static final Creator<YZJCurrentWorkArtEntity> CREATOR = new Creator<YZJCurrentWorkArtEntity>() {
        @Override
        public YZJCurrentWorkArtEntity createFromParcel(Parcel in) {
            return new YZJCurrentWorkArtEntity(in);
        }

        @Override
        public YZJCurrentWorkArtEntity[] newArray(int size) {
            // Only allocates the array, and every slot starts as null.
            return new YZJCurrentWorkArtEntity[size];
        }
    };

    /**
     * Leaves both flags false and all seven sections null until setters fill them. A parcel made
     * from such an object holds two zero bytes followed by seven null markers.
     */
    public YZJCurrentWorkArtEntity() {
    }

    /**
     * Getters hand back the stored section object itself, so edits made through the returned
     * object also show up in this one.
     */
    public AddPressureEntity getAddPressure() {
        return addPressure;
    }

    public OpenMoldEntity getCombinedModel() {
        return combinedModel;
    }

    public OpenMoldEntity getEjectIn() {
        return ejectIn;
    }

    public OpenMoldEntity getEjectOut() {
        return ejectOut;
    }

    public OpenMoldEntity getOpenMold() {
        return openMold;
    }

    public ShotHighLevelEntity getShotHighLevel() {
        return shotHighLevel;
    }

    public ShotStandardEntity getShotStandard() {
        return shotStandard;
    }

    /**
     * Returns false for an object built with the no-arg constructor until setCanBackups(true) is
     * called.
     */
    public boolean isCanBackups() {
        return canBackups;
    }

    public boolean isHighLevel() {
        return isHighLevel;
    }

    /**
     * Setters store the given reference as it is, with no null check or copy, and a null section
     * stays null through a parcel round trip.
     */
    public void setAddPressure(AddPressureEntity addPressure) {
        this.addPressure = addPressure;
    }

    public void setCanBackups(boolean canBackups) {
        this.canBackups = canBackups;
    }

    public void setCombinedModel(OpenMoldEntity combinedModel) {
        this.combinedModel = combinedModel;
    }

    public void setEjectIn(OpenMoldEntity ejectIn) {
        this.ejectIn = ejectIn;
    }

    public void setEjectOut(OpenMoldEntity ejectOut) {
        this.ejectOut = ejectOut;
    }

    /**
     * The parameter is named highLevel but it sets the field isHighLevel, which the isHighLevel
     * getter reads.
     */
    public void setHighLevel(boolean highLevel) {
        isHighLevel = highLevel;
    }

    public void setOpenMold(OpenMoldEntity openMold) {
        this.openMold = openMold;
    }

    public void setShotHighLevel(ShotHighLevelEntity shotHighLevel) {
        this.shotHighLevel = shotHighLevel;
    }

    public void setShotStandard(ShotStandardEntity shotStandard) {
        this.shotStandard = shotStandard;
    }

    /**
     * Returning 0 tells the framework the parcel holds no file descriptors, and each nested type
     * returns 0 as well.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the layout that the Parcel constructor reads back. A new field has to be added to
     * both methods at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans travel as single bytes: true becomes 1 and false becomes 0, which the != 0 test
        // on read turns back into the same value.
        dest.writeByte(canBackups ? (byte) 1 : (byte) 0);
        dest.writeByte(isHighLevel ? (byte) 1 : (byte) 0);
        // writeParcelable puts the nested class name ahead of its data, or a null marker when the
        // field is null, and passes flags on unchanged to the nested writeToParcel.
        dest.writeParcelable(openMold, flags);
        dest.writeParcelable(combinedModel, flags);
        dest.writeParcelable(ejectIn, flags);
        dest.writeParcelable(ejectOut, flags);
        dest.writeParcelable(shotStandard, flags);
        dest.writeParcelable(shotHighLevel, flags);
        dest.writeParcelable(addPressure, flags);
    }

    /**
     * Three groups of five string slots each: flow, pressure and location. The outer object uses
     * this one type for openMold, combinedModel, ejectIn and ejectOut.
     */
    public static class OpenMoldEntity implements Parcelable {
        /**
         * The slots are numbered 1 to 5 in each group. In the parcel all five flows go first, then
         * all pressures, then all locations.
         */
        private String flow1;
        private String flow2;
        private String flow3;
        private String flow4;
        private String flow5;
        private String pressure1;
        private String pressure2;
        private String pressure3;
        private String pressure4;
        private String pressure5;
        private String location1;
        private String location2;
        private String location3;
        private String location4;
        private String location5;

        /**
         * Reads fifteen strings in the order flow1 to flow5, pressure1 to pressure5, location1 to
         * location5. readString gives null for a string that was written as null, so unset slots
         * come back as null and not as empty text.
         */
        protected OpenMoldEntity(Parcel in) {
            flow1 = in.readString();
            flow2 = in.readString();
            flow3 = in.readString();
            flow4 = in.readString();
            flow5 = in.readString();
            pressure1 = in.readString();
            pressure2 = in.readString();
            pressure3 = in.readString();
            pressure4 = in.readString();
            pressure5 = in.readString();
            location1 = in.readString();
            location2 = in.readString();
            location3 = in.readString();
            location4 = in.readString();
            location5 = in.readString();
        }

        /**
         * The outer Parcel constructor reaches this when the class name stored by writeParcelable
         * is this nested class.
         */
        public static final Creator<OpenMoldEntity> CREATOR = new Creator<OpenMoldEntity>() {
            @Override
            public OpenMoldEntity createFromParcel(Parcel in) {
                return new OpenMoldEntity(in);
            }

            @Override
            public OpenMoldEntity[] newArray(int size) {
                return new OpenMoldEntity[size];
            }
        };

        /**
         * All fifteen strings start out null.
         */
        public OpenMoldEntity() {

        }

        /**
         * Each getter returns the stored text as it is, which is null for a slot that was never
         * set or was parcelled as null.
         */
        public String getFlow1() {
            return flow1;
        }

        public String getFlow2() {
            return flow2;
        }

        public String getFlow3() {
            return flow3;
        }

        public String getFlow4() {
            return flow4;
        }

        public String getFlow5() {
            return flow5;
        }

        public String getLocation1() {
            return location1;
        }

        public String getLocation2() {
            return location2;
        }

        public String getLocation3() {
            return location3;
        }

        public String getLocation4() {
            return location4;
        }

        public String getLocation5() {
            return location5;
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

        /**
         * Setters accept any text, including null or non-numeric values; no range or format check
         * happens here.
         */
        public void setFlow1(String flow1) {
            this.flow1 = flow1;
        }

        public void setFlow2(String flow2) {
            this.flow2 = flow2;
        }

        public void setFlow3(String flow3) {
            this.flow3 = flow3;
        }

        public void setFlow4(String flow4) {
            this.flow4 = flow4;
        }

        public void setFlow5(String flow5) {
            this.flow5 = flow5;
        }

        public void setLocation1(String location1) {
            this.location1 = location1;
        }

        public void setLocation2(String location2) {
            this.location2 = location2;
        }

        public void setLocation3(String location3) {
            this.location3 = location3;
        }

        public void setLocation4(String location4) {
            this.location4 = location4;
        }

        public void setLocation5(String location5) {
            this.location5 = location5;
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

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Must list the same fifteen fields in the same order as the constructor. If pressure5 and
         * location1 were swapped here alone, a parcelled pressure5 value would come back as
         * location1.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(flow1);
            dest.writeString(flow2);
            dest.writeString(flow3);
            dest.writeString(flow4);
            dest.writeString(flow5);
            dest.writeString(pressure1);
            dest.writeString(pressure2);
            dest.writeString(pressure3);
            dest.writeString(pressure4);
            dest.writeString(pressure5);
            dest.writeString(location1);
            dest.writeString(location2);
            dest.writeString(location3);
            dest.writeString(location4);
            dest.writeString(location5);
        }
    }

    /**
     * Standard-mode shot settings. It holds nine pressure, flow, time and mode strings, three
     * machineHand flags with three position strings, a boostPressure string, a hammerFlowPosition
     * string and four more check flags.
     */
    public static class ShotStandardEntity implements Parcelable {
        private String pressureBeforeHammer;
        private String flowBeforeHammer;
        private String injectionTime;
        private String hammerFlow;
        private String fastPowerPressure;
        private String addPowerPressure;
        private String powerFlow;
        private String coolingTime;
        private String presureShotMode;
        /**
         * In the parcel, machineHand1 comes straight after presureShotMode, while machineHand2 and
         * machineHand3 come only after boostPressure. The parcel order therefore differs from the
         * declaration order.
         */
        private boolean machineHand1;
        private String position1;
        private boolean machineHand2;
        private String position2;
        private boolean machineHand3;
        private String position3;
        private String boostPressure;
        /**
         * The two shot checks are written as bytes right after the machineHand2 and machineHand3
         * bytes.
         */
        private boolean shotCheck1;
        private boolean shotCheck2;
        private boolean boostPressureCheck;//增压压力
        private boolean hammerFlowCheck;//树锤流量
        /**
         * The only string after the run of six flag bytes, and the last item in this type's parcel
         * layout.
         */
        private String hammerFlowPosition;//树锤流量位置

        /**
         * Reads 21 items: nine strings, the machineHand1 byte, four strings (position1 to
         * position3 and boostPressure), six flag bytes, then hammerFlowPosition. The tenth item is
         * a byte, so reading it as a string would shift every field after it.
         */
        protected ShotStandardEntity(Parcel in) {
            pressureBeforeHammer = in.readString();
            flowBeforeHammer = in.readString();
            injectionTime = in.readString();
            hammerFlow = in.readString();
            fastPowerPressure = in.readString();
            addPowerPressure = in.readString();
            powerFlow = in.readString();
            coolingTime = in.readString();
            presureShotMode = in.readString();
            // machineHand1 is read here, before the three positions, to match where writeToParcel
            // puts it.
            machineHand1 = in.readByte() != 0;
            position1 = in.readString();
            position2 = in.readString();
            position3 = in.readString();
            boostPressure = in.readString();
            // machineHand2 and machineHand3 come after boostPressure, matching writeToParcel.
            machineHand2 = in.readByte() != 0;
            machineHand3 = in.readByte() != 0;
            shotCheck1 = in.readByte() != 0;
            shotCheck2 = in.readByte() != 0;
            boostPressureCheck = in.readByte() != 0;
            hammerFlowCheck = in.readByte() != 0;
            // Read last; it has to stay after hammerFlowCheck in both methods.
            hammerFlowPosition = in.readString();
        }

        /**
         * Used by the outer constructor's readParcelable for the shotStandard field.
         */
        public static final Creator<ShotStandardEntity> CREATOR = new Creator<ShotStandardEntity>() {
            @Override
            public ShotStandardEntity createFromParcel(Parcel in) {
                return new ShotStandardEntity(in);
            }

            @Override
            public ShotStandardEntity[] newArray(int size) {
                return new ShotStandardEntity[size];
            }
        };

        /**
         * All strings start null and all six flags false.
         */
        public ShotStandardEntity() {

        }

        /**
         * Getters return the stored strings unchanged; any of them may be null.
         */
        public String getAddPowerPressure() {
            return addPowerPressure;
        }

        public String getBoostPressure() {
            return boostPressure;
        }

        public String getCoolingTime() {
            return coolingTime;
        }

        public String getFastPowerPressure() {
            return fastPowerPressure;
        }

        public String getFlowBeforeHammer() {
            return flowBeforeHammer;
        }

        public String getHammerFlow() {
            return hammerFlow;
        }

        public String getHammerFlowPosition() {
            return hammerFlowPosition;
        }

        public String getInjectionTime() {
            return injectionTime;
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

        public String getPowerFlow() {
            return powerFlow;
        }

        public String getPressureBeforeHammer() {
            return pressureBeforeHammer;
        }

        public String getPresureShotMode() {
            return presureShotMode;
        }

        /**
         * Flag getters return false on an object built with the no-arg constructor until the
         * matching setter is called.
         */
        public boolean isBoostPressureCheck() {
            return boostPressureCheck;
        }

        public boolean isHammerFlowCheck() {
            return hammerFlowCheck;
        }

        public boolean isMachineHand1() {
            return machineHand1;
        }

        public boolean isMachineHand2() {
            return machineHand2;
        }

        public boolean isMachineHand3() {
            return machineHand3;
        }

        public boolean isShotCheck1() {
            return shotCheck1;
        }

        public boolean isShotCheck2() {
            return shotCheck2;
        }

        /**
         * Setters only assign the field, with no checks or side effects on the other fields.
         */
        public void setAddPowerPressure(String addPowerPressure) {
            this.addPowerPressure = addPowerPressure;
        }

        public void setBoostPressure(String boostPressure) {
            this.boostPressure = boostPressure;
        }

        public void setBoostPressureCheck(boolean boostPressureCheck) {
            this.boostPressureCheck = boostPressureCheck;
        }

        public void setCoolingTime(String coolingTime) {
            this.coolingTime = coolingTime;
        }

        public void setFastPowerPressure(String fastPowerPressure) {
            this.fastPowerPressure = fastPowerPressure;
        }

        public void setFlowBeforeHammer(String flowBeforeHammer) {
            this.flowBeforeHammer = flowBeforeHammer;
        }

        public void setHammerFlow(String hammerFlow) {
            this.hammerFlow = hammerFlow;
        }

        public void setHammerFlowCheck(boolean hammerFlowCheck) {
            this.hammerFlowCheck = hammerFlowCheck;
        }

        public void setHammerFlowPosition(String hammerFlowPosition) {
            this.hammerFlowPosition = hammerFlowPosition;
        }

        public void setInjectionTime(String injectionTime) {
            this.injectionTime = injectionTime;
        }

        public void setMachineHand1(boolean machineHand1) {
            this.machineHand1 = machineHand1;
        }

        public void setMachineHand2(boolean machineHand2) {
            this.machineHand2 = machineHand2;
        }

        public void setMachineHand3(boolean machineHand3) {
            this.machineHand3 = machineHand3;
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

        public void setPowerFlow(String powerFlow) {
            this.powerFlow = powerFlow;
        }

        public void setPressureBeforeHammer(String pressureBeforeHammer) {
            this.pressureBeforeHammer = pressureBeforeHammer;
        }

        public void setPresureShotMode(String presureShotMode) {
            this.presureShotMode = presureShotMode;
        }

        public void setShotCheck1(boolean shotCheck1) {
            this.shotCheck1 = shotCheck1;
        }

        public void setShotCheck2(boolean shotCheck2) {
            this.shotCheck2 = shotCheck2;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Mirrors the constructor's mixed order item by item, and any change here needs the same
         * change there.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(pressureBeforeHammer);
            dest.writeString(flowBeforeHammer);
            dest.writeString(injectionTime);
            dest.writeString(hammerFlow);
            dest.writeString(fastPowerPressure);
            dest.writeString(addPowerPressure);
            dest.writeString(powerFlow);
            dest.writeString(coolingTime);
            dest.writeString(presureShotMode);
            // machineHand1 sits between presureShotMode and position1, unlike the other two
            // machineHand flags.
            dest.writeByte(machineHand1 ? (byte) 1 : (byte) 0);
            dest.writeString(position1);
            dest.writeString(position2);
            dest.writeString(position3);
            dest.writeString(boostPressure);
            // The remaining six flags go out together after boostPressure.
            dest.writeByte(machineHand2 ? (byte) 1 : (byte) 0);
            dest.writeByte(machineHand3 ? (byte) 1 : (byte) 0);
            dest.writeByte(shotCheck1 ? (byte) 1 : (byte) 0);
            dest.writeByte(shotCheck2 ? (byte) 1 : (byte) 0);
            dest.writeByte(boostPressureCheck ? (byte) 1 : (byte) 0);
            dest.writeByte(hammerFlowCheck ? (byte) 1 : (byte) 0);
            // The trailing string closes the layout, and the constructor reads it last for the
            // same reason.
            dest.writeString(hammerFlowPosition);
        }
    }

    /**
     * High-level shot settings: ten speed slots and ten location slots, ten further single
     * strings, and four flags.
     */
    public static class ShotHighLevelEntity implements Parcelable {
        /**
         * Speeds 1 to 10 and then locations 1 to 10 form the first twenty strings of the parcel.
         */
        private String speed1;
        private String speed2;
        private String speed3;
        private String speed4;
        private String speed5;
        private String speed6;
        private String speed7;
        private String speed8;
        private String speed9;
        private String speed10;
        private String location1;
        private String location2;
        private String location3;
        private String location4;
        private String location5;
        private String location6;
        private String location7;
        private String location8;
        private String location9;
        private String location10;
        /**
         * After the twenty numbered slots come ten single strings, from hammerFlow through
         * boostPressure, in declaration order.
         */
        private String hammerFlow;
        private String hammerLocation;
        private String fastPowerPressure;
        private String addPowerPressure;
        private String powerFlow;
        private String fillEndLocation;
        private String brakeSlopePercentage;
        private String coolingTime;
        private String presureShotMode;
        private String boostPressure;
        /**
         * The four flags are written last, as bytes.
         */
        private boolean machineHand1;
        private boolean machineHand2;
        private boolean machineHand3;
        private boolean hammerFlowCheck;

        /**
         * Reads thirty strings and then four bytes, following declaration order exactly. For
         * example, the 21st string read becomes hammerFlow and the 31st item, a byte, becomes
         * machineHand1.
         */
        protected ShotHighLevelEntity(Parcel in) {
            speed1 = in.readString();
            speed2 = in.readString();
            speed3 = in.readString();
            speed4 = in.readString();
            speed5 = in.readString();
            speed6 = in.readString();
            speed7 = in.readString();
            speed8 = in.readString();
            speed9 = in.readString();
            speed10 = in.readString();
            location1 = in.readString();
            location2 = in.readString();
            location3 = in.readString();
            location4 = in.readString();
            location5 = in.readString();
            location6 = in.readString();
            location7 = in.readString();
            location8 = in.readString();
            location9 = in.readString();
            location10 = in.readString();
            hammerFlow = in.readString();
            hammerLocation = in.readString();
            fastPowerPressure = in.readString();
            addPowerPressure = in.readString();
            powerFlow = in.readString();
            fillEndLocation = in.readString();
            brakeSlopePercentage = in.readString();
            coolingTime = in.readString();
            presureShotMode = in.readString();
            boostPressure = in.readString();
            // Every string has already been read by this point, so the flag bytes start right
            // after boostPressure.
            machineHand1 = in.readByte() != 0;
            machineHand2 = in.readByte() != 0;
            machineHand3 = in.readByte() != 0;
            hammerFlowCheck = in.readByte() != 0;
        }

        /**
         * Used by the outer constructor's readParcelable for the shotHighLevel field.
         */
        public static final Creator<ShotHighLevelEntity> CREATOR = new Creator<ShotHighLevelEntity>() {
            @Override
            public ShotHighLevelEntity createFromParcel(Parcel in) {
                return new ShotHighLevelEntity(in);
            }

            @Override
            public ShotHighLevelEntity[] newArray(int size) {
                return new ShotHighLevelEntity[size];
            }
        };

        /**
         * All thirty strings start null and all four flags false.
         */
        public ShotHighLevelEntity() {

        }

        public String getAddPowerPressure() {
            return addPowerPressure;
        }

        public String getBoostPressure() {
            return boostPressure;
        }

        public String getBrakeSlopePercentage() {
            return brakeSlopePercentage;
        }

        public String getCoolingTime() {
            return coolingTime;
        }

        public String getFastPowerPressure() {
            return fastPowerPressure;
        }

        public String getFillEndLocation() {
            return fillEndLocation;
        }

        public String getHammerFlow() {
            return hammerFlow;
        }

        public String getHammerLocation() {
            return hammerLocation;
        }

        /**
         * Getters return the stored value itself; unset slots read as null.
         */
        public String getLocation1() {
            return location1;
        }

        public String getLocation10() {
            return location10;
        }

        public String getLocation2() {
            return location2;
        }

        public String getLocation3() {
            return location3;
        }

        public String getLocation4() {
            return location4;
        }

        public String getLocation5() {
            return location5;
        }

        public String getLocation6() {
            return location6;
        }

        public String getLocation7() {
            return location7;
        }

        public String getLocation8() {
            return location8;
        }

        public String getLocation9() {
            return location9;
        }

        public String getPowerFlow() {
            return powerFlow;
        }

        public String getPresureShotMode() {
            return presureShotMode;
        }

        public String getSpeed1() {
            return speed1;
        }

        public String getSpeed10() {
            return speed10;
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

        public String getSpeed7() {
            return speed7;
        }

        public String getSpeed8() {
            return speed8;
        }

        public String getSpeed9() {
            return speed9;
        }

        /**
         * Returns false until setHammerFlowCheck(true) is called or a parcel with a nonzero byte
         * is read.
         */
        public boolean isHammerFlowCheck() {
            return hammerFlowCheck;
        }

        public boolean isMachineHand1() {
            return machineHand1;
        }

        public boolean isMachineHand2() {
            return machineHand2;
        }

        public boolean isMachineHand3() {
            return machineHand3;
        }

        /**
         * Setters store the value as given, with no bounds or format check on the text.
         */
        public void setAddPowerPressure(String addPowerPressure) {
            this.addPowerPressure = addPowerPressure;
        }

        public void setBoostPressure(String boostPressure) {
            this.boostPressure = boostPressure;
        }

        public void setBrakeSlopePercentage(String brakeSlopePercentage) {
            this.brakeSlopePercentage = brakeSlopePercentage;
        }

        public void setCoolingTime(String coolingTime) {
            this.coolingTime = coolingTime;
        }

        public void setFastPowerPressure(String fastPowerPressure) {
            this.fastPowerPressure = fastPowerPressure;
        }

        public void setFillEndLocation(String fillEndLocation) {
            this.fillEndLocation = fillEndLocation;
        }

        public void setHammerFlow(String hammerFlow) {
            this.hammerFlow = hammerFlow;
        }

        public void setHammerFlowCheck(boolean hammerFlowCheck) {
            this.hammerFlowCheck = hammerFlowCheck;
        }

        public void setHammerLocation(String hammerLocation) {
            this.hammerLocation = hammerLocation;
        }

        public void setLocation1(String location1) {
            this.location1 = location1;
        }

        public void setLocation10(String location10) {
            this.location10 = location10;
        }

        public void setLocation2(String location2) {
            this.location2 = location2;
        }

        public void setLocation3(String location3) {
            this.location3 = location3;
        }

        public void setLocation4(String location4) {
            this.location4 = location4;
        }

        public void setLocation5(String location5) {
            this.location5 = location5;
        }

        public void setLocation6(String location6) {
            this.location6 = location6;
        }

        public void setLocation7(String location7) {
            this.location7 = location7;
        }

        public void setLocation8(String location8) {
            this.location8 = location8;
        }

        public void setLocation9(String location9) {
            this.location9 = location9;
        }

        public void setMachineHand1(boolean machineHand1) {
            this.machineHand1 = machineHand1;
        }

        public void setMachineHand2(boolean machineHand2) {
            this.machineHand2 = machineHand2;
        }

        public void setMachineHand3(boolean machineHand3) {
            this.machineHand3 = machineHand3;
        }

        public void setPowerFlow(String powerFlow) {
            this.powerFlow = powerFlow;
        }

        public void setPresureShotMode(String presureShotMode) {
            this.presureShotMode = presureShotMode;
        }

        public void setSpeed1(String speed1) {
            this.speed1 = speed1;
        }

        public void setSpeed10(String speed10) {
            this.speed10 = speed10;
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

        public void setSpeed7(String speed7) {
            this.speed7 = speed7;
        }

        public void setSpeed8(String speed8) {
            this.speed8 = speed8;
        }

        public void setSpeed9(String speed9) {
            this.speed9 = speed9;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes thirty strings and then four bytes, matching the constructor, so a field added
         * here needs the same position there.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(speed1);
            dest.writeString(speed2);
            dest.writeString(speed3);
            dest.writeString(speed4);
            dest.writeString(speed5);
            dest.writeString(speed6);
            dest.writeString(speed7);
            dest.writeString(speed8);
            dest.writeString(speed9);
            dest.writeString(speed10);
            dest.writeString(location1);
            dest.writeString(location2);
            dest.writeString(location3);
            dest.writeString(location4);
            dest.writeString(location5);
            dest.writeString(location6);
            dest.writeString(location7);
            dest.writeString(location8);
            dest.writeString(location9);
            dest.writeString(location10);
            dest.writeString(hammerFlow);
            dest.writeString(hammerLocation);
            dest.writeString(fastPowerPressure);
            dest.writeString(addPowerPressure);
            dest.writeString(powerFlow);
            dest.writeString(fillEndLocation);
            dest.writeString(brakeSlopePercentage);
            dest.writeString(coolingTime);
            dest.writeString(presureShotMode);
            dest.writeString(boostPressure);
            // Flags are encoded as 1 for true and 0 for false.
            dest.writeByte(machineHand1 ? (byte) 1 : (byte) 0);
            dest.writeByte(machineHand2 ? (byte) 1 : (byte) 0);
            dest.writeByte(machineHand3 ? (byte) 1 : (byte) 0);
            dest.writeByte(hammerFlowCheck ? (byte) 1 : (byte) 0);
        }
    }

    /**
     * Ten pressure slots and ten time slots, all kept as strings.
     */
    public static class AddPressureEntity implements Parcelable {
        /**
         * The parcel sends pressure1 to pressure10 first and time1 to time10 after them.
         */
        private String pressure1;
        private String pressure2;
        private String pressure3;
        private String pressure4;
        private String pressure5;
        private String pressure6;
        private String pressure7;
        private String pressure8;
        private String pressure9;
        private String pressure10;
        private String time1;
        private String time2;
        private String time3;
        private String time4;
        private String time5;
        private String time6;
        private String time7;
        private String time8;
        private String time9;
        private String time10;

        /**
         * Reads twenty strings, pressures first and then times. The 11th string read becomes
         * time1, so keep this split in step with writeToParcel.
         */
        protected AddPressureEntity(Parcel in) {
            pressure1 = in.readString();
            pressure2 = in.readString();
            pressure3 = in.readString();
            pressure4 = in.readString();
            pressure5 = in.readString();
            pressure6 = in.readString();
            pressure7 = in.readString();
            pressure8 = in.readString();
            pressure9 = in.readString();
            pressure10 = in.readString();
            time1 = in.readString();
            time2 = in.readString();
            time3 = in.readString();
            time4 = in.readString();
            time5 = in.readString();
            time6 = in.readString();
            time7 = in.readString();
            time8 = in.readString();
            time9 = in.readString();
            time10 = in.readString();
        }

        /**
         * Used by the outer constructor's readParcelable for the addPressure field.
         */
        public static final Creator<AddPressureEntity> CREATOR = new Creator<AddPressureEntity>() {
            @Override
            public AddPressureEntity createFromParcel(Parcel in) {
                return new AddPressureEntity(in);
            }

            @Override
            public AddPressureEntity[] newArray(int size) {
                return new AddPressureEntity[size];
            }
        };

        /**
         * All twenty slots start null.
         */
        public AddPressureEntity() {

        }

        /**
         * Getters return the stored text, or null for a slot that was never set.
         */
        public String getPressure1() {
            return pressure1;
        }

        public String getPressure10() {
            return pressure10;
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

        public String getPressure7() {
            return pressure7;
        }

        public String getPressure8() {
            return pressure8;
        }

        public String getPressure9() {
            return pressure9;
        }

        public String getTime1() {
            return time1;
        }

        public String getTime10() {
            return time10;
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

        public String getTime6() {
            return time6;
        }

        public String getTime7() {
            return time7;
        }

        public String getTime8() {
            return time8;
        }

        public String getTime9() {
            return time9;
        }

        /**
         * Setters assign the slot directly; empty, null or non-numeric text is accepted.
         */
        public void setPressure1(String pressure1) {
            this.pressure1 = pressure1;
        }

        public void setPressure10(String pressure10) {
            this.pressure10 = pressure10;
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

        public void setPressure7(String pressure7) {
            this.pressure7 = pressure7;
        }

        public void setPressure8(String pressure8) {
            this.pressure8 = pressure8;
        }

        public void setPressure9(String pressure9) {
            this.pressure9 = pressure9;
        }

        public void setTime1(String time1) {
            this.time1 = time1;
        }

        public void setTime10(String time10) {
            this.time10 = time10;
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

        public void setTime6(String time6) {
            this.time6 = time6;
        }

        public void setTime7(String time7) {
            this.time7 = time7;
        }

        public void setTime8(String time8) {
            this.time8 = time8;
        }

        public void setTime9(String time9) {
            this.time9 = time9;
        }

        /**
         * No file descriptors are written, so 0 is returned.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the ten pressures and then the ten times, matching the constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(pressure1);
            dest.writeString(pressure2);
            dest.writeString(pressure3);
            dest.writeString(pressure4);
            dest.writeString(pressure5);
            dest.writeString(pressure6);
            dest.writeString(pressure7);
            dest.writeString(pressure8);
            dest.writeString(pressure9);
            dest.writeString(pressure10);
            // The times start at the 11th string, which is where the constructor begins reading
            // time1.
            dest.writeString(time1);
            dest.writeString(time2);
            dest.writeString(time3);
            dest.writeString(time4);
            dest.writeString(time5);
            dest.writeString(time6);
            dest.writeString(time7);
            dest.writeString(time8);
            dest.writeString(time9);
            dest.writeString(time10);
        }
    }
}
