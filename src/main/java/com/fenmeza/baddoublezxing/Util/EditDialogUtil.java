/*
 * Builds input dialogs from plain EditText fields and hands what the user typed to a caller's
 * callback when the confirm button is tapped; cancel only closes the dialog. Each dialog is built
 * with AlertDialog.Builder and shown through LayoutDialogUtil.show, so it can also open from a
 * non-Activity context as an overlay window. The bottom menu is passed straight on to
 * LayoutDialogUtil.
 */
package com.fenmeza.baddoublezxing.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Input dialogs: one field, or the name and URL of a web page.
 */
public class EditDialogUtil {
    private static final EditDialogUtil ourInstance = new EditDialogUtil();

    public interface EditMethod {
        void edit(String text);
    }

    public interface UrlSchemeMethod {
        void edit(String name, String url);
    }

    public interface OnMenuClickListener {
        void click(int position);
    }

    /**
     * The detail argument is accepted but not stored; only the icon and name reach the base item,
     * and those are what the bottom menu shows.
     */
    public static class MenuBean extends LayoutDialogUtil.MenuBean {
        public MenuBean(int icon, String name, String detail) {
            super(icon, name);
        }
    }

    public static EditDialogUtil getInstance() {
        return ourInstance;
    }

    public void edit(Context context, int inputType, String title, String msg, String hint, String text, final EditMethod method) {
        final EditText editText = field(context, inputType, hint, text);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The field is read only when confirm is tapped, so the callback gets the
                        // final text, possibly empty; cancelling never calls it.
                        method.edit(editText.getText().toString());
                    }
                });
        // A null or empty message leaves the dialog with only its title and field.
        if (!TextUtils.isEmpty(msg)) {
            builder.setMessage(msg);
        }
        LayoutDialogUtil.show(context, builder.create());
    }

    public void editOpenWeb(Context context, String name, String url, final UrlSchemeMethod method) {
        final EditText nameText = field(context, InputType.TYPE_CLASS_TEXT, "网页名称", name);
        // The URI variation only picks an address-friendly keyboard; the text comes back
        // unchanged, with no check that it is a URL.
        final EditText urlText = field(context, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI, "网页地址", url);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(nameText);
        layout.addView(urlText);
        LayoutDialogUtil.show(context, new AlertDialog.Builder(context).setTitle("打开网页").setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        method.edit(nameText.getText().toString(), urlText.getText().toString());
                    }
                }).create());
    }

    public void bottomMenuDialog(Context context, List<MenuBean> list, OnMenuClickListener listener) {
        // Passes false for showCancel; LayoutDialogUtil takes any list of its own MenuBean, so
        // these subclass items fit.
        LayoutDialogUtil.getInstance().bottomMenuDialog(context, list, listener, false);
    }

    /**
     * Shared by both edit dialogs: the hint shows only while the field is empty, and text
     * pre-fills it.
     */
    private static EditText field(Context context, int inputType, String hint, String text) {
        EditText editText = new EditText(context);
        editText.setInputType(inputType);
        editText.setHint(hint);
        editText.setText(text);
        return editText;
    }
}
