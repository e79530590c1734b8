package com.fenmeza.baddoublezxing.Bean.SQL;

/**
 * The parameter of a bound action: a text value (package, number, URL, picture path), an on/off
 * state, a 0-100 progress, and a remark shown under the action's name.
 */
public class ValueBean {
    private String value;
    private boolean open;
    /**
     * ActionSDK reads this as 0-100 and scales it to the volume and brightness ranges, and nothing
     * here clamps it.
     */
    private int progress;
    private String remark;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
