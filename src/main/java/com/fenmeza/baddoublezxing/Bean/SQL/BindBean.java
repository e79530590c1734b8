/*
 * Plain holder mirroring one row of BindBeanSqlUtil's table. The constructor takes every column in
 * table order, and id, name, icon and value may be changed afterwards.
 */
package com.fenmeza.baddoublezxing.Bean.SQL;

/**
 * A bound action, one row of BindBeanSqlUtil's table. id is null until the row is stored; bindID
 * is the key the add screen looks it up by; bindActionType is a ToolEnum constant's name.
 */
public class BindBean {
    /**
     * A Long so that null can mark an unstored bean; add00 fills it in after inserting.
     */
    private Long id;
    private String bindID;
    private String bindName;
    private String bindIcon;
    private String bindActionType;
    /**
     * Rows are listed ascending by this value, then by id.
     */
    private int sort;
    private String actionID;
    private int versionCode;
    private String versionName;
    /**
     * Stored as JSON text; a null bean is stored as a null column.
     */
    private ValueBean mValueBean;

    public BindBean(Long id, String bindID, String bindName, String bindIcon, String bindActionType, int sort, String actionID, int versionCode, String versionName, ValueBean mValueBean) {
        this.id = id;
        this.bindID = bindID;
        this.bindName = bindName;
        this.bindIcon = bindIcon;
        this.bindActionType = bindActionType;
        this.sort = sort;
        this.actionID = actionID;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.mValueBean = mValueBean;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBindID() {
        return bindID;
    }

    public String getBindName() {
        return bindName;
    }

    public void setBindName(String bindName) {
        this.bindName = bindName;
    }

    public String getBindIcon() {
        return bindIcon;
    }

    public void setBindIcon(String bindIcon) {
        this.bindIcon = bindIcon;
    }

    public String getBindActionType() {
        return bindActionType;
    }

    public int getSort() {
        return sort;
    }

    public String getActionID() {
        return actionID;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public ValueBean getMValueBean() {
        return mValueBean;
    }

    public void setMValueBean(ValueBean mValueBean) {
        this.mValueBean = mValueBean;
    }
}
