package com.belnoria.filepicker;

/**
 * The texts the file picker shows. {@link DefaultPickerStrings} gives the built-in ones; a caller
 * may install others through {@link FilePicker#setFileEngine(PickerStrings)}.
 */
public interface PickerStrings {

    String showHiddenFiles();

    String sortOrder();

    String zipArchive();

    String hideHiddenFiles();

    String openDocument();

    String sortByNameDesc();

    String sortByNameAsc();

    String sortByDateAsc();

    String fileViewFailed();

    String noAppToOpen();

    String sortByDateDesc();

    String noFiles();

    String recent();

    String images();

    String rootDirectory();

    String downloads();

    String searchContent();

    String audio();

    String video();

    /**
     * A format taking the chosen count and the most that may be chosen, in that order.
     */
    String selectedCountFormat();

    String searchHint();

    String documents();
}
