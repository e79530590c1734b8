/*
 * Builds and shows the app's alert dialogs: a confirm message, a bottom list of icon rows and a
 * bottom 0-100 slider. Every dialog goes through show, which makes the window an overlay when the
 * context is not an Activity, then displays it. Callers learn the outcome only through the
 * listener interfaces declared here, which are called from the dialogs' button or row click
 * handlers.
 */
package com.fenmeza.baddoublezxing.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's dialogs. They may be opened from a service or the application context (the floating
 * list, a scan result), where they are shown as overlay windows.
 */
public class LayoutDialogUtil {
    private static final LayoutDialogUtil ourInstance = new LayoutDialogUtil();

    public interface OnResultClickListener {
        void result(boolean sure);
    }

    public interface OnProgressListener {
        void result(int progress);
    }

    /**
     * One row of the bottom menu: a drawable resource id shown left of the name. The adapter in
     * bottomMenuDialog reads both fields, and an icon of 0 shows no drawable.
     */
    public static class MenuBean {
        private final int icon;
        private final String name;

        public MenuBean(int icon, String name) {
            this.icon = icon;
            this.name = name;
        }
    }

    public static LayoutDialogUtil getInstance() {
        return ourInstance;
    }

    public static void show(Context context, Dialog dialog) {
        // Only an Activity gives a dialog a normal window; from a service or the application
        // context the window is typed as an overlay, which needs the draw-over-other-apps grant.
        // API 26 and up require TYPE_APPLICATION_OVERLAY, and older releases use TYPE_PHONE.
        if (!(context instanceof Activity)) {
            dialog.getWindow().setType(Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE);
        }
        dialog.show();
    }

    /**
     * A message with a cancel and a sure button; the listener hears which one was tapped.
     */
    public static void showSureDialog(Context context, boolean cancelable, String title, String msg, boolean showCancel, boolean outsideCancel, String cancelText, String sureText, final OnResultClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setCancelable(cancelable)
                .setPositiveButton(sureText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.result(true);
                    }
                });
        // Without a cancel button the listener can only hear true; closing by back or an outside
        // touch calls it with nothing.
        if (showCancel) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.result(false);
                }
            });
        }
        AlertDialog dialog = builder.create();
        // Set on the built dialog after create; it decides whether a touch outside the dialog
        // closes it.
        dialog.setCanceledOnTouchOutside(outsideCancel);
        show(context, dialog);
    }

    /** A list of icons and names at the bottom; the listener gets the tapped position. */
    public void bottomMenuDialog(Context context, List<? extends MenuBean> list, final EditDialogUtil.OnMenuClickListener listener, boolean showCancel) {
        // The items are copied into a new ArrayList, so the caller's list is left untouched. The
        // wildcard lets a list of EditDialogUtil.MenuBean pass.
        ArrayAdapter<MenuBean> adapter = new ArrayAdapter<MenuBean>(context, android.R.layout.simple_list_item_1, new ArrayList<MenuBean>(list)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // simple_list_item_1 is a single TextView, so the cast holds. Name and icon are
                // set on every call because convertView may be a recycled row still showing
                // another item.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).name);
                view.setCompoundDrawablesWithIntrinsicBounds(getItem(position).icon, 0, 0, 0);
                // Reuses the row's left padding as the gap between icon and name.
                view.setCompoundDrawablePadding(view.getPaddingLeft());
                return view;
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(context).setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row's position in the list, 0 for the first.
                listener.click(which);
            }
        }).create();
        // Window gravity pins the dialog to the bottom of the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        show(context, dialog);
    }

    /** A 0-100 slider starting at start; the confirm button hands on its value. */
    public void bottomProgress(Context context, String title, int start, final OnProgressListener listener) {
        final TextView value = new TextView(context);
        value.setGravity(Gravity.CENTER);
        value.setText(String.valueOf(start));
        final SeekBar seekBar = new SeekBar(context);
        seekBar.setMax(100);
        seekBar.setProgress(start);
        // The listener is attached after setProgress, so the label starts from the setText above
        // rather than from a callback; after that it follows every change.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                value.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(value);
        layout.addView(seekBar);
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The value is read at confirm time. There is no cancel button, so closing
                        // by back or an outside touch reports nothing.
                        listener.result(seekBar.getProgress());
                    }
                }).create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        show(context, dialog);
    }
}
