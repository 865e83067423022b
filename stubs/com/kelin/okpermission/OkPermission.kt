// Stand-in for com.kelin.okpermission.OkPermission (OkPermission library, served by no registry):
// asks Android for the permissions through a headless android.app.Fragment and calls back with
// (all granted, denied permissions). When some are denied, the missing-permission hook runs first.
package com.kelin.okpermission

import android.app.Activity
import android.app.Fragment
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.core.content.ContextCompat

class OkPermission private constructor(private val activity: Activity) {
    private val permissions = ArrayList<String>()
    private var onMissing: ((Renewable) -> Unit)? = null

    fun addDefaultPermissions(vararg permission: String): OkPermission {
        permissions.addAll(permission)
        return this
    }

    fun interceptMissingPermissionDialog(onMissing: (Renewable) -> Unit): OkPermission {
        this.onMissing = onMissing
        return this
    }

    fun checkAndApply(onResult: (Boolean, Array<String>) -> Unit) {
        if (denied().isEmpty()) {
            onResult(true, arrayOf())
            return
        }
        val fragment = PermissionFragment()
        fragment.request = this
        fragment.onResult = onResult
        activity.fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss()
    }

    internal fun denied(): Array<String> = permissions.filter {
        ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
    }.toTypedArray()

    /** Receives the answers of the system dialog and of the settings page. */
    class PermissionFragment : Fragment() {
        internal var request: OkPermission? = null
        internal var onResult: ((Boolean, Array<String>) -> Unit)? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val request = request
            if (request == null) {
                // Recreated by the system without a pending request
                fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            } else if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(request.denied(), REQUEST_CODE)
            } else {
                afterRequest()
            }
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode == REQUEST_CODE) afterRequest()
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            if (requestCode == REQUEST_CODE) deliver()
        }

        private fun afterRequest() {
            val onMissing = request?.onMissing
            if (request?.denied().isNullOrEmpty() || onMissing == null) {
                deliver()
                return
            }
            onMissing(object : Renewable {
                override fun continueWorking(isContinue: Boolean) {
                    if (isContinue) {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.packageName, null))
                        startActivityForResult(intent, REQUEST_CODE)
                    } else {
                        deliver()
                    }
                }
            })
        }

        private fun deliver() {
            val denied = request?.denied() ?: arrayOf()
            val onResult = onResult
            request = null
            this.onResult = null
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
            onResult?.invoke(denied.isEmpty(), denied)
        }
    }

    companion object {
        private const val TAG = "OkPermission"
        private const val REQUEST_CODE = 0x4f4b

        @JvmStatic
        fun with(activity: Activity): OkPermission = OkPermission(activity)
    }
}
