/*
 * Screen, dialog and unit helpers that read display data from the current Unity activity. Both
 * dialog builders use answerOnCancel, so closing a dialog with Back runs the same listener as one
 * of its buttons and passes that button's constant. showErrorIfFileUrl uses showDialog to refuse
 * file: URLs. Dialog methods must run on the main thread, as Android requires for showing dialogs.
 */
package com.ralnevan.unity.core.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

import java.util.Locale;

/**
 * UI関係ユーティル
 */
public final class UiUtils {

    @SuppressLint("NewApi")
    public static Point getScreenSize() {

        WindowManager windowManager =
                UnityPlayer.currentActivity.getWindowManager();

        Display display = windowManager.getDefaultDisplay();

        Point size;

        // Display.getSize exists only from Honeycomb on, so older versions fall back to the
        // separate width and height getters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            size = new Point();
            display.getSize(size);
        } else {
            size = new Point(display.getWidth(), display.getHeight());
        }

        return size;
    }

    /**
     * OKとキャンセルのダイアログを表示
     */
    public static void showDialogWithCancel(Context context, String title, String msg, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(context);
        dlg.setTitle(title);
        dlg.setMessage(msg);
        dlg.setPositiveButton("OK", okListener);
        // A null cancelListener is replaced by an empty one before the button is added.
        dlg.setNegativeButton("キャンセル", cancelListener != null ? cancelListener :
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
        // The dialog can also be dismissed with Back, which runs the cancel listener.
        dlg.setCancelable(true);
        // Back is wired only to a cancelListener the caller passed in, with BUTTON_NEGATIVE as
        // which, so it matches a tap on the cancel button.
        answerOnCancel(dlg, cancelListener, DialogInterface.BUTTON_NEGATIVE);
        dlg.create();
        dlg.show();
    }

    /**
     * OKのダイアログを表示
     */
    public static void showDialog(Context context, String title, String msg, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(context);
        dlg.setTitle(title);
        dlg.setMessage(msg);
        dlg.setPositiveButton("OK", okListener);
        dlg.setCancelable(true);
        // Back reports BUTTON_POSITIVE, so okListener cannot tell Back from a tap on OK.
        answerOnCancel(dlg, okListener, DialogInterface.BUTTON_POSITIVE);
        dlg.create();
        dlg.show();
    }

    /**
     * Backで閉じられたとき、指定のボタンが押されたものとしてlistenerを呼ぶ
     */
    private static void answerOnCancel(AlertDialog.Builder dlg, final DialogInterface.OnClickListener listener, final int which) {
        // With a null listener no cancel handler is set, and Back simply closes the dialog.
        if (listener != null) {
            dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    listener.onClick(dialogInterface, which);
                }
            });
        }
    }

    /**
     * ロードUrlが"file:"スキームの場合、エラーダイアログを表示し、trueを返す
     */
    public static boolean showErrorIfFileUrl(String url) {
        boolean isFileUrl = false;
        String lowerCaseUrl = url.toLowerCase(Locale.ROOT);
        if (lowerCaseUrl.startsWith("file:")) {
            UiUtils.showDialog(UnityPlayer.currentActivity, "", "Invlid page", null);
            isFileUrl = true;
        }
        return isFileUrl;
    }

    /**
     * dpをpixelに変換
     */
    public static int dpToPx(int dp) {
        DisplayMetrics metrics = UnityPlayer.currentActivity.getResources().getDisplayMetrics();
        // Multiplies by the display density and truncates: 7 dp at density 1.5 is 10.5, returned
        // as 10.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        return px;
    }
}
