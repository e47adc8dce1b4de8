/*
 * Holds an account record as plain fields with getters and setters, plus a list of contact
 * entries, each of which may carry several addresses. The outer class is a plain holder that
 * cannot itself be written to a Parcel. The nested contact and address types implement Parcelable,
 * so they can be written to and rebuilt from a Parcel one by one. For both nested types, the
 * Parcel constructor must read values in exactly the order writeToParcel wrote them, since a
 * Parcel stores no field names. The two selection flags on a contact are left out of that order,
 * so they come back false after a round trip.
 */
package com.belnoria.repair.api.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AccountInfoEntity {

    private String accId;
    private String address;
    private String alias;
    private String authentcationStatus;
    /**
     * The account's contact entries. This is null until set, and the getter hands back this same
     * list, so changes a caller makes to it show up here.
     */
    private ArrayList<ConListEntity> conList;
    private String contactInFormation;
    private String corporateName;
    /**
     * Stored as a primitive, so an account where it was never set reports false rather than null.
     * It is read through getDefaultComp rather than an is-prefixed getter.
     */
    private boolean defaultComp;
    private String name;
    private String salesName;
    private String serviceAgenciesId;
    private String serviceName;
    private String takeResponsibility;
    private String userStar;

    public String getAccId() {
        return accId;
    }

    public String getAddress() {
        return address;
    }

    public String getAlias() {
        return alias;
    }

    public String getAuthentcationStatus() {
        return authentcationStatus;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<ConListEntity> getConList() {
        return conList;
    }

    public String getContactInFormation() {
        return contactInFormation;
    }

    public String getCorporateName() {
        return corporateName;
    }

    public boolean getDefaultComp() {
        return defaultComp;
    }

    public String getName() {
        return name;
    }

    public String getSalesName() {
        return salesName;
    }

    public String getServiceAgenciesId() {
        return serviceAgenciesId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getTakeResponsibility() {
        return takeResponsibility;
    }

    public String getUserStar() {
        return userStar;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAuthentcationStatus(String authentcationStatus) {
        this.authentcationStatus = authentcationStatus;
    }

    /**
     * Keeps the caller's list as given, without copying it, so later changes to that list affect
     * this account.
     */
    public void setConList(ArrayList<ConListEntity> conList) {
        this.conList = conList;
    }

    public void setContactInFormation(String contactInFormation) {
        this.contactInFormation = contactInFormation;
    }

    public void setCorporateName(String corporateName) {
        this.corporateName = corporateName;
    }

    public void setDefaultComp(boolean defaultComp) {
        this.defaultComp = defaultComp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSalesName(String salesName) {
        this.salesName = salesName;
    }

    public void setServiceAgenciesId(String serviceAgenciesId) {
        this.serviceAgenciesId = serviceAgenciesId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setTakeResponsibility(String takeResponsibility) {
        this.takeResponsibility = takeResponsibility;
    }

    public void setUserStar(String userStar) {
        this.userStar = userStar;
    }

    /**
     * One contact of the account. Its strings, address list and edit permission go through a
     * Parcel, while the chosen and isAdd flags live only in memory on this object.
     */
    public static class ConListEntity implements Parcelable {
        /**
         * chosen 是否被选择
         * isAdd true 添加，false 编辑
         */

        private String userStar;
        private String otherContact;
        private String name;
        private String introduct;
        private String email;
        private String duty;
        private String contact;
        private String authentcationStatus;
        private String accContId;
        /**
         * Marked transient and left out of writeToParcel, so Java serialization drops it and it
         * resets to false when a contact is rebuilt from a Parcel.
         */
        private transient boolean chosen;
        /**
         * Like chosen, this flag is excluded from both Java serialization and the Parcel, so a
         * rebuilt contact reports false here.
         */
        private transient boolean isAdd;
        /**
         * Unlike the two flags above, this one is parcelled, as a single byte.
         */
        private boolean canEdit;
        /**
         * Each element is a Parcelable AddressEntity. After a contact is read back from a Parcel,
         * this is a fresh ArrayList and never null.
         */
        private List<AddressEntity> address;

        public String getAccContId() {
            return accContId;
        }

        public List<AddressEntity> getAddress() {
            return address;
        }

        public String getAuthentcationStatus() {
            return authentcationStatus;
        }

        public String getContact() {
            return contact;
        }

        public String getDuty() {
            return duty;
        }

        public String getEmail() {
            return email;
        }

        public String getIntroduct() {
            return introduct;
        }

        public String getName() {
            return name;
        }

        public String getOtherContact() {
            return otherContact;
        }

        public String getUserStar() {
            return userStar;
        }

        /**
         * Reports the transient add flag, which is false on any contact built from a Parcel.
         */
        public boolean isAdd() {
            return isAdd;
        }

        public boolean isCanEdit() {
            return canEdit;
        }

        public boolean isChosen() {
            return chosen;
        }

        public void setAccContId(String accContId) {
            this.accContId = accContId;
        }

        public void setAdd(boolean add) {
            isAdd = add;
        }

        public void setAddress(List<AddressEntity> address) {
            this.address = address;
        }

        public void setAuthentcationStatus(String authentcationStatus) {
            this.authentcationStatus = authentcationStatus;
        }

        public void setCanEdit(boolean canEdit) {
            this.canEdit = canEdit;
        }

        public void setChosen(boolean chosen) {
            this.chosen = chosen;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public void setDuty(String duty) {
            this.duty = duty;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setIntroduct(String introduct) {
            this.introduct = introduct;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOtherContact(String otherContact) {
            this.otherContact = otherContact;
        }

        public void setUserStar(String userStar) {
            this.userStar = userStar;
        }

        /**
         * One address of a contact. All eight values are kept as strings and parcelled in their
         * declaration order.
         */
        public static class AddressEntity implements Parcelable {

            private String province;
            private String district;
            private String detailedAddress;
            private String country;
            private String city;
            private String addressId;
            private String addressAreaName;
            private String address;

            public String getAddress() {
                return address;
            }

            public String getAddressAreaName() {
                return addressAreaName;
            }

            public String getAddressId() {
                return addressId;
            }

            public String getCity() {
                return city;
            }

            public String getCountry() {
                return country;
            }

            public String getDetailedAddress() {
                return detailedAddress;
            }

            public String getDistrict() {
                return district;
            }

            public String getProvince() {
                return province;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setAddressAreaName(String addressAreaName) {
                this.addressAreaName = addressAreaName;
            }

            public void setAddressId(String addressId) {
                this.addressId = addressId;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setCountry(String country) {
                this.country = country;
            }

            public void setDetailedAddress(String detailedAddress) {
                this.detailedAddress = detailedAddress;
            }

            public void setDistrict(String district) {
                this.district = district;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            @Override
            public int describeContents() {
                // No file descriptors are written, so no content flags are reported.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The write order is the wire format: the Parcel constructor below reads the same
                // eight strings in the same sequence, so adding or moving a field means changing
                // both places together.
                dest.writeString(this.province);
                dest.writeString(this.district);
                dest.writeString(this.detailedAddress);
                dest.writeString(this.country);
                dest.writeString(this.city);
                dest.writeString(this.addressId);
                dest.writeString(this.addressAreaName);
                dest.writeString(this.address);
            }

            /**
             * No-argument constructor for building an address in code; every field starts as null.
             */
            public AddressEntity() {
            }

            /**
             * Rebuilds an address by reading the strings back in the order writeToParcel wrote
             * them. A string written as null reads back as null.
             */
            public AddressEntity(Parcel in) {
                this.province = in.readString();
                this.district = in.readString();
                this.detailedAddress = in.readString();
                this.country = in.readString();
                this.city = in.readString();
                this.addressId = in.readString();
                this.addressAreaName = in.readString();
                this.address = in.readString();
            }

            /**
             * Factory the Parcel framework looks up by the name CREATOR to rebuild addresses,
             * including when a contact's address list is read back.
             */
            public static final Creator<AddressEntity> CREATOR = new Creator<AddressEntity>() {
                @Override
                public AddressEntity createFromParcel(Parcel source) {
                    return new AddressEntity(source);
                }

                @Override
                public AddressEntity[] newArray(int size) {
                    // Only allocates the array; its slots stay null for the caller to fill.
                    return new AddressEntity[size];
                }
            };
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The same string order must be read back in ConListEntity(Parcel). The chosen and
            // isAdd flags are not written at all.
            dest.writeString(this.userStar);
            dest.writeString(this.otherContact);
            dest.writeString(this.name);
            dest.writeString(this.introduct);
            dest.writeString(this.email);
            dest.writeString(this.duty);
            dest.writeString(this.contact);
            dest.writeString(this.authentcationStatus);
            // writeList stores each element along with its type, which is why the reader only
            // needs a class loader to rebuild the AddressEntity objects.
            dest.writeList(this.address);
            dest.writeString(this.accContId);
            // The boolean is written as one byte: true becomes 1 and false becomes 0.
            dest.writeByte(this.canEdit ? (byte) 1 : (byte) 0);
        }

        public ConListEntity() {
        }

        /**
         * Reads the fields back in the exact order writeToParcel wrote them. A mismatch would
         * shift every later value into the wrong field.
         */
        public ConListEntity(Parcel in) {
            this.userStar = in.readString();
            this.otherContact = in.readString();
            this.name = in.readString();
            this.introduct = in.readString();
            this.email = in.readString();
            this.duty = in.readString();
            this.contact = in.readString();
            this.authentcationStatus = in.readString();
            // The list is created first because readList fills an existing list rather than
            // returning a new one.
            this.address = new ArrayList<AddressEntity>();
            // AddressEntity's class loader lets the Parcel find that class by name when it
            // recreates each address.
            in.readList(this.address, AddressEntity.class.getClassLoader());
            this.accContId = in.readString();
            // Any nonzero byte counts as true, so 1 reads back as true and 0 reads back as false.
            this.canEdit = in.readByte() != 0;
        }

        /**
         * Used by the Parcel framework to rebuild contacts, including when a list of contacts is
         * read back from a Parcel.
         */
        public static final Parcelable.Creator<ConListEntity> CREATOR = new Parcelable.Creator<ConListEntity>() {
            @Override
            public ConListEntity createFromParcel(Parcel source) {
                return new ConListEntity(source);
            }

            @Override
            public ConListEntity[] newArray(int size) {
                return new ConListEntity[size];
            }
        };
    }
}
