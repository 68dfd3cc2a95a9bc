/*
 * Wraps XXPermissions. requestPermissionsTurn asks for the given permissions and calls the
 * listener only when every one is granted. Any denial sends the user to the system permission
 * page. The return from that page lands in BaseActivity.onActivityResult with
 * XXPermissions.REQUEST_CODE.
 */
package com.torteren.clone.clone.util;

import android.app.Activity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * Asks for permissions; when they are refused, opens the system permission page instead.
 */
public class MyPermissionsUtils {

    public interface HavePermissionListener {
        void havePermission();
    }

    public static void requestPermissionsTurn(Activity activity, HavePermissionListener listener, String... permissions) {
        XXPermissions.with(activity).permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                // A partial grant also reaches onGranted, with all set to false; the listener is
                // called only when every permission is granted.
                if (all) listener.havePermission();
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                // Opens the settings page for the whole requested set, not only the denied ones,
                // whether or not the denial is permanent.
                XXPermissions.startPermissionActivity(activity, permissions);
            }
        });
    }
}
