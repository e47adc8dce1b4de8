/*
 * Holds the server's answer to a picture upload as read-only values: a code, a message and a
 * nested data object whose resultForSF part carries the path and timeFilePath strings. No setter
 * or constructor here fills them, so every getter just returns what was stored from outside.
 */
package com.belnoria.repair.api.entity.response;

/**
 * Answer of the service server's picture upload: code 20000 on success, with the stored paths.
 */
public class UploadPicEntity {

    private int code;
    private String message;
    /**
     * The paths are reached through getData().getResultForSF(), and each step hands back its field
     * as stored, which is null when nothing set it.
     */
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

        private ResultForSFEntity resultForSF;

        public ResultForSFEntity getResultForSF() {
            return resultForSF;
        }

        public static class ResultForSFEntity {

            private String path;
            private String timeFilePath;

            public String getPath() {
                return path;
            }

            public String getTimeFilePath() {
                return timeFilePath;
            }
        }
    }
}
