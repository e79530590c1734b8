/*
 * Callback carrying a success flag and a text with it.
 */
package com.fenmeza.baddoublezxing.AD;

public interface OnBasicListener {
    void result(boolean isOK, String text);
}
