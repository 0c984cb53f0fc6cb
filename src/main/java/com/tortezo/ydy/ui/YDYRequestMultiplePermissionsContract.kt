/*
 * Wraps the platform multiple-permissions contract so that a launch yields one PermissionResult,
 * holding a success flag and the permissions that were not granted. The request's permission list
 * goes straight into the wrapped contract's intent, and parseResult reduces the returned grant map
 * to the denied names.
 */
package com.tortezo.ydy.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions

//基于RequestMultiplePermissions，对Result结果进行包装
class YDYRequestMultiplePermissionsContract :
    ActivityResultContract<PermissionRequest, PermissionResult>() {

    private val mPermissionsContract = RequestMultiplePermissions()
    override fun createIntent(context: Context, input: PermissionRequest): Intent {
        return mPermissionsContract.createIntent(context, input.permissions)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): PermissionResult {
        val permissions =
            if (resultCode != Activity.RESULT_OK) {
                // When the result is not OK, such as a cancelled request, every permission carried
                // in the intent counts as not granted. With no intent the list is empty, yet
                // success still stays false, because it also needs an OK code.
                val array = intent?.getStringArrayExtra(RequestMultiplePermissions.EXTRA_PERMISSIONS) ?: arrayOf()
                array
            } else {
                mPermissionsContract.parseResult(resultCode, intent).filterValues { !it }.keys
                    .toTypedArray()
            }
        // 这里必须是权限同意才是同意
        val isGrantAll = resultCode == Activity.RESULT_OK && permissions.isEmpty()
        return PermissionResult(success = isGrantAll, permissions)
    }
}
