/*
 * Asks for first-use consent and remembers the answer as the boolean "agreed" in the private
 * SharedPreferences file "privacy". showPrivacy reads that flag first. When the flag is already
 * true, nothing is shown and the caller gets false. Otherwise the dialog is built and shown, true
 * is returned at once, and the user's choice arrives later through OnClickBottomListener.
 */
package com.torteren.clone.clone.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.torteren.clone.clone.R;
import com.torteren.clone.clone.activity.PrivacyActivity;

/**
 * First-run consent to the user agreement and privacy policy. Agreeing is stored.
 */
public class PrivacyDialog {
    private static final String KEY_AGREED = "agreed";

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    /**
     * Returns false when consent is already stored; otherwise shows the dialog and returns true.
     */
    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        SharedPreferences sp = activity.getSharedPreferences("privacy", Context.MODE_PRIVATE);
        if (sp.getBoolean(KEY_AGREED, false)) {
            return false;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy, null);
        // tv_user_agreement passes 1 and tv_privacy_policy passes 0 to PrivacyActivity.showRule,
        // and neither link closes the dialog.
        view.findViewById(R.id.tv_user_agreement).setOnClickListener(v -> PrivacyActivity.showRule(activity, 1));
        view.findViewById(R.id.tv_privacy_policy).setOnClickListener(v -> PrivacyActivity.showRule(activity, 0));
        // Not cancelable, so back or an outside tap cannot dismiss it and one of the two buttons
        // has to be pressed.
        new AlertDialog.Builder(activity)
                .setTitle("用户协议和隐私政策")
                .setView(view)
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    // The flag is saved before the listener runs, so the next call returns false.
                    // Declining saves nothing, so the dialog comes back on the next call.
                    sp.edit().putBoolean(KEY_AGREED, true).apply();
                    listener.onPositiveClick();
                })
                .setNegativeButton("不同意", (dialog, which) -> listener.onNegtiveClick())
                .show();
        return true;
    }
}
