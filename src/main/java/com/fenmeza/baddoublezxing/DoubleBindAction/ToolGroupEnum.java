package com.fenmeza.baddoublezxing.DoubleBindAction;

/**
 * The groups of ToolEnum, one tab each on the add screen, in this order.
 */
public enum ToolGroupEnum {
    /**
     * Reordering the constants reorders the tabs, and the strings are the tab labels.
     */
    APP("应用"), Zxing("扫一扫"), TOOL("工具"), SYSTEM("系统");

    private final String groupName;

    ToolGroupEnum(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }
}
