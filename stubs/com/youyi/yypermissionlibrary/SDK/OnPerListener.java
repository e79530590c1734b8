// Stand-in for the maker's permission library (not served): the callback of a permission request.
package com.youyi.yypermissionlibrary.SDK;

public interface OnPerListener {
    void result(boolean isAllowed, String msg);
}
