/*
 * Groups the two lists that make up the community home page, banners and notices, into one holder,
 * with each nested class describing one list element. The getters return the stored list reference
 * itself, so changes made through it show up in this object. Either list is null until it is set.
 */
package com.belnoria.lightgofactory.data.api.entity;

import java.util.List;

/**
 * 获取社区首页数据请求返回实体
 *
 */
public class GetCommunityHomeDataEntity {

    private List<BannerListEntity> bannerList;
    private List<NoticeListEntity> noticeList;

    public List<BannerListEntity> getBannerList() {
        return bannerList;
    }

    public List<NoticeListEntity> getNoticeList() {
        return noticeList;
    }

    public void setBannerList(List<BannerListEntity> bannerList) {
        this.bannerList = bannerList;
    }

    public void setNoticeList(List<NoticeListEntity> noticeList) {
        this.noticeList = noticeList;
    }

    public static class BannerListEntity {

        private String picUrl;//图片地址
        private String webUrl;//跳转地址

        public String getPicUrl() {
            return picUrl;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public void setWebUrl(String webUrl) {
            this.webUrl = webUrl;
        }
    }

    /**
     * One notice entry. All of its fields are Strings except createTime.
     */
    public static class NoticeListEntity {

        private String content;//公告内容(富文本)
        /**
         * A primitive long defaults to 0 when it is never set, so a 0 here cannot be told apart
         * from a missing time.
         */
        private long createTime;//创建时间
        private String noticeId;
        private String title;//公告标题

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getNoticeId() {
            return noticeId;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setNoticeId(String noticeId) {
            this.noticeId = noticeId;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
