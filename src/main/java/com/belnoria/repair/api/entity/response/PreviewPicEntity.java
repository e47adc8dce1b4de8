package com.belnoria.repair.api.entity.response;

import java.util.List;

/**
 * Answer of the service server's picture preview: code 20000 on success, with the addresses of
 * the pictures.
 */
public class PreviewPicEntity {

    private int code;
    private String message;
    private DataEntity data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private List<String> preViewList;

        public List<String> getPreViewList() {
            return preViewList;
        }
    }
}
