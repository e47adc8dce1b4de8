/*
 * Models one auxiliary-material entry in an overview: id, name, a set quantity as text, a usage
 * condition as an int code, and a list of title and content pairs for display. It is a plain
 * holder with no Parcel or serialization support, unlike GetAuxiliariesAndStatusEntity, which
 * carries a similar id, name and condition and can be parceled.
 */
package com.belnoria.lightgofactory.data.api.entity;

import java.util.List;

public class GetAnOverviewAuxiliariesEntity {

    /**
     * auxiliaries : 一套辅料数量
     * auxiliaryCondition : 辅料使用情况 1有可以 2缺料
     * auxiliaryId : 2
     * auxiliaryInfo : [{"content":"辅料使用情况：白板-1个,红胶-3个,白胶-3个,绿胶-4个,墨水-1个,酒精-5只","title":"辅料使用情况"},{"content":"单套辅料使用情况：白板-0个,红胶-1个,白胶-1个,绿胶-1个,墨水-0个,酒精-2只","title":"一套辅料(0/1)"}]
     * auxiliaryName : 辅料名称
     */

    private String auxiliaries;
    /**
     * auxiliaryCondition is an int, so an unset value reads as 0, which is neither of the codes 1
     * and 2 listed above.
     */
    private int auxiliaryCondition;
    private String auxiliaryId;
    private String auxiliaryName;
    private List<AuxiliaryInfoEntity> auxiliaryInfo;

    public String getAuxiliaries() {
        return auxiliaries;
    }

    public int getAuxiliaryCondition() {
        return auxiliaryCondition;
    }

    public String getAuxiliaryId() {
        return auxiliaryId;
    }

    public List<AuxiliaryInfoEntity> getAuxiliaryInfo() {
        return auxiliaryInfo;
    }

    public String getAuxiliaryName() {
        return auxiliaryName;
    }

    public void setAuxiliaries(String auxiliaries) {
        this.auxiliaries = auxiliaries;
    }

    public void setAuxiliaryCondition(int auxiliaryCondition) {
        this.auxiliaryCondition = auxiliaryCondition;
    }

    public void setAuxiliaryId(String auxiliaryId) {
        this.auxiliaryId = auxiliaryId;
    }

    public void setAuxiliaryInfo(List<AuxiliaryInfoEntity> auxiliaryInfo) {
        this.auxiliaryInfo = auxiliaryInfo;
    }

    public void setAuxiliaryName(String auxiliaryName) {
        this.auxiliaryName = auxiliaryName;
    }

    /**
     * Each element pairs a heading with its text; both are free text, and nothing here parses the
     * item counts inside content.
     */
    public static class AuxiliaryInfoEntity {
        /**
         * content : 辅料使用情况：白板-1个,红胶-3个,白胶-3个,绿胶-4个,墨水-1个,酒精-5只
         * title : 辅料使用情况
         */

        private String content;
        private String title;

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
