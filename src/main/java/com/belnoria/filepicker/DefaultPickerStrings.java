/*
 * Supplies fixed Chinese text for every label and message the PickerStrings contract asks for,
 * such as sort options, media categories, search prompts and error or empty-list messages. Each
 * method returns a string literal, so results are the same on every call and need no locale
 * lookup.
 */
package com.belnoria.filepicker;

public class DefaultPickerStrings implements PickerStrings {

    @Override
    public String showHiddenFiles() {
        return "显示隐藏文件";
    }

    @Override
    public String sortOrder() {
        return "排序方式";
    }

    @Override
    public String zipArchive() {
        return "压缩包";
    }

    @Override
    public String hideHiddenFiles() {
        return "不显示隐藏文件";
    }

    @Override
    public String openDocument() {
        return "打开文档";
    }

    /**
     * The four sort labels form two pairs, by file name and by modification date, each in both
     * directions.
     */
    @Override
    public String sortByNameDesc() {
        return "文件名（从Z到A）";
    }

    @Override
    public String sortByNameAsc() {
        return "文件名（从A到Z）";
    }

    @Override
    public String sortByDateAsc() {
        return "修改日期（从旧到新）";
    }

    @Override
    public String fileViewFailed() {
        return "文件查看失败";
    }

    @Override
    public String noAppToOpen() {
        return "无打开此文件的程序";
    }

    @Override
    public String sortByDateDesc() {
        return "修改日期（从新到旧）";
    }

    @Override
    public String noFiles() {
        return "无任何文件";
    }

    @Override
    public String recent() {
        return "最近";
    }

    @Override
    public String images() {
        return "图片";
    }

    @Override
    public String rootDirectory() {
        return "根目录";
    }

    @Override
    public String downloads() {
        return "下载内容";
    }

    @Override
    public String searchContent() {
        return "搜索内容";
    }

    @Override
    public String audio() {
        return "音频";
    }

    @Override
    public String video() {
        return "视频";
    }

    /**
     * Positional format for String.format with two integer arguments: 3 and 10 give "已选择 3 / 10";
     * a non-integer argument makes it throw IllegalFormatConversionException.
     */
    @Override
    public String selectedCountFormat() {
        return "已选择 %1$d / %2$d";
    }

    @Override
    public String searchHint() {
        return "搜索...";
    }

    @Override
    public String documents() {
        return "文档";
    }

}
