/*
 * Decides at app start whether the privacy dialog stands between the user and LauncherActivity.
 * showPrivacy reports whether it actually displayed the dialog. If it did not, the launcher opens
 * at once. If it did, accepting opens the launcher and declining just closes the app.
 */
package com.torteren.clone.clone.activity

import com.torteren.clone.clone.R
import com.torteren.clone.clone.base.BaseActivity
import com.torteren.clone.clone.view.PrivacyDialog
import org.jetbrains.anko.internals.AnkoInternals

class StartActivity : BaseActivity() {
    override fun getContentViewId() = R.layout.activity_start
    override fun init() {
            val showPrivacy = PrivacyDialog.showPrivacy(this, object : PrivacyDialog.OnClickBottomListener {
                override fun onPositiveClick() {
                    AnkoInternals.internalStartActivity(this@StartActivity, LauncherActivity::class.java, emptyArray())
                    finish()
                }

                override fun onNegtiveClick() {
                    finish()
                }
            }
            )
            // A false result means no dialog was shown, so none of its callbacks will fire and
            // navigation has to happen here.
            if (!showPrivacy) {
                AnkoInternals.internalStartActivity(this, LauncherActivity::class.java, emptyArray())
                finish()
            }

    }
}
