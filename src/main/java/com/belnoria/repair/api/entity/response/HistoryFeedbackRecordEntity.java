/*
 * Holds one feedback record: status, organisation, machine model and code, descriptive text, the
 * person, several dates kept as plain strings, and a list of attached file entries. The whole
 * record is Parcelable. writeToParcel and the Parcel constructor walk the fields in one shared
 * order, with the file list in the fifth slot, so the two must change together. The file list is
 * written as a typed list of FileUrlEntity and read back through FileUrlEntity's CREATOR.
 */
package com.belnoria.repair.api.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HistoryFeedbackRecordEntity implements Parcelable {


    private String state;
    private String serviceOrganization;
    private String machineModel;
    private String machineEquipmentCode;
    /**
     * Each element is parcelled through FileUrlEntity's own writeToParcel rather than as a generic
     * value.
     */
    private List<FileUrlEntity> fileUrls;
    private String feedbakcType;
    private String feedbackSheetStatus;
    private String describe;
    private String feedbackPerson;
    private String dateOfProduction;
    /**
     * Dates like this one stay as text; nothing here parses them or checks their format.
     */
    private String currdate;
    /**
     * This field and the two capitalised fields below it are parcelled last, after currdate, in
     * their declared order.
     */
    private String FeedbackDate;
    private String ReplyHistory;
    private String Account;

    public String getAccount() {
        return Account;
    }

    public String getCurrdate() {
        return currdate;
    }

    public String getDateOfProduction() {
        return dateOfProduction;
    }

    public String getDescribe() {
        return describe;
    }

    public String getFeedbackDate() {
        return FeedbackDate;
    }

    public String getFeedbackPerson() {
        return feedbackPerson;
    }

    public String getFeedbackSheetStatus() {
        return feedbackSheetStatus;
    }

    public String getFeedbakcType() {
        return feedbakcType;
    }

    public List<FileUrlEntity> getFileUrls() {
        return fileUrls;
    }

    public String getMachineEquipmentCode() {
        return machineEquipmentCode;
    }

    public String getMachineModel() {
        return machineModel;
    }

    public String getReplyHistory() {
        return ReplyHistory;
    }

    public String getServiceOrganization() {
        return serviceOrganization;
    }

    public String getState() {
        return state;
    }

    /**
     * The parameter name differs from the field only in case, so this plain assignment sets the
     * field.
     */
    public void setAccount(String account) {
        Account = account;
    }

    public void setCurrdate(String currdate) {
        this.currdate = currdate;
    }

    public void setDateOfProduction(String dateOfProduction) {
        this.dateOfProduction = dateOfProduction;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setFeedbackDate(String feedbackDate) {
        FeedbackDate = feedbackDate;
    }

    public void setFeedbackPerson(String feedbackPerson) {
        this.feedbackPerson = feedbackPerson;
    }

    public void setFeedbackSheetStatus(String feedbackSheetStatus) {
        this.feedbackSheetStatus = feedbackSheetStatus;
    }

    public void setFeedbakcType(String feedbakcType) {
        this.feedbakcType = feedbakcType;
    }

    public void setFileUrls(List<FileUrlEntity> fileUrls) {
        this.fileUrls = fileUrls;
    }

    public void setMachineEquipmentCode(String machineEquipmentCode) {
        this.machineEquipmentCode = machineEquipmentCode;
    }

    public void setMachineModel(String machineModel) {
        this.machineModel = machineModel;
    }

    public void setReplyHistory(String replyHistory) {
        ReplyHistory = replyHistory;
    }

    public void setServiceOrganization(String serviceOrganization) {
        this.serviceOrganization = serviceOrganization;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * A file reference made of two strings, parcelled with path first and then timeFilePath.
     */
    public static class FileUrlEntity implements Parcelable {

        private String path;
        private String timeFilePath;

        public String getPath() {
            return path;
        }

        public String getTimeFilePath() {
            return timeFilePath;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setTimeFilePath(String timeFilePath) {
            this.timeFilePath = timeFilePath;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.path);
            dest.writeString(this.timeFilePath);
        }

        public FileUrlEntity() {
        }

        /**
         * Reads the two strings back in the order they were written.
         */
        public FileUrlEntity(Parcel in) {
            this.path = in.readString();
            this.timeFilePath = in.readString();
        }

        /**
         * Rebuilds file entries. The record's Parcel constructor passes it to createTypedArrayList
         * explicitly.
         */
        public static final Creator<FileUrlEntity> CREATOR = new Creator<FileUrlEntity>() {
            @Override
            public FileUrlEntity createFromParcel(Parcel source) {
                return new FileUrlEntity(source);
            }

            @Override
            public FileUrlEntity[] newArray(int size) {
                return new FileUrlEntity[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor mirrors this order field for field. Inserting a field in only one
        // of the two places shifts every later value into the wrong field.
        dest.writeString(this.state);
        dest.writeString(this.serviceOrganization);
        dest.writeString(this.machineModel);
        dest.writeString(this.machineEquipmentCode);
        // writeTypedList writes the elements without class names, so the reader must name the
        // element type, as the constructor does with FileUrlEntity.CREATOR.
        dest.writeTypedList(this.fileUrls);
        dest.writeString(this.feedbakcType);
        dest.writeString(this.feedbackSheetStatus);
        dest.writeString(this.describe);
        dest.writeString(this.feedbackPerson);
        dest.writeString(this.dateOfProduction);
        dest.writeString(this.currdate);
        dest.writeString(this.FeedbackDate);
        dest.writeString(this.ReplyHistory);
        dest.writeString(this.Account);
    }

    public HistoryFeedbackRecordEntity() {
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them above.
     */
    public HistoryFeedbackRecordEntity(Parcel in) {
        this.state = in.readString();
        this.serviceOrganization = in.readString();
        this.machineModel = in.readString();
        this.machineEquipmentCode = in.readString();
        // createTypedArrayList builds and returns a new list from the CREATOR rather than filling
        // an existing one.
        this.fileUrls = in.createTypedArrayList(FileUrlEntity.CREATOR);
        this.feedbakcType = in.readString();
        this.feedbackSheetStatus = in.readString();
        this.describe = in.readString();
        this.feedbackPerson = in.readString();
        this.dateOfProduction = in.readString();
        this.currdate = in.readString();
        this.FeedbackDate = in.readString();
        this.ReplyHistory = in.readString();
        this.Account = in.readString();
    }

    /**
     * Rebuilds whole records from a Parcel for the framework; newArray only allocates empty slots.
     */
    public static final Parcelable.Creator<HistoryFeedbackRecordEntity> CREATOR = new Parcelable.Creator<HistoryFeedbackRecordEntity>() {
        @Override
        public HistoryFeedbackRecordEntity createFromParcel(Parcel source) {
            return new HistoryFeedbackRecordEntity(source);
        }

        @Override
        public HistoryFeedbackRecordEntity[] newArray(int size) {
            return new HistoryFeedbackRecordEntity[size];
        }
    };
}
