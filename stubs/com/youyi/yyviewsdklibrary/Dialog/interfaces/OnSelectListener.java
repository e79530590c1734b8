// Stand-in for the maker's view library (not served): a bottom menu's choice.
package com.youyi.yyviewsdklibrary.Dialog.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
