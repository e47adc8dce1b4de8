/*
 * Holds one grid entry's data as plain get-and-set properties. No method checks or converts a
 * value, so a field never set reads null, or false for the two flags.
 */
package model;

/**
 * An item of the function and report grids.
 */
public class AppFunctionItem {

    private String id;
    private String appId;
    private String name;
    private String value;
    private String level;
    /**
     * Read by AppListAdapter in edit mode, where true shows the remove icon and false the add
     * icon.
     */
    private boolean isChecked;
    /**
     * Only stored here; nothing in this class acts on it.
     */
    private boolean isShow;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

}
