/*
 * Holds one recent CNC program record: its name, its file content and a line number, all as
 * Strings with only get and set.
 */
package com.belnoria.lightgofactory.data.api.entity;

public class GetCncProgramRecentEntity {

    private String fileContent;
    /**
     * The line number is text, not an int, so it must be parsed before it is used as an index.
     */
    private String lineNumber;
    private String programName;

    public String getFileContent() {
        return fileContent;
    }

    public String getLineNumber() {
        return lineNumber;
    }

    public String getProgramName() {
        return programName;
    }

    public void setFileContent(String fileContent) {
        this.fileContent = fileContent;
    }

    public void setLineNumber(String lineNumber) {
        this.lineNumber = lineNumber;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }
}
