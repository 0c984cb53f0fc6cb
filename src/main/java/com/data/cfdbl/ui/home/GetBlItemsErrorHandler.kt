/*
 * Reacts to a failed network request by showing one fixed toast, whatever the ANError holds.
 */
package com.data.cfdbl.ui.home

import com.androidnetworking.error.ANError
import com.data.cfdbl.utils.MyToast

object GetBlItemsErrorHandler : (ANError) -> Unit {
    override fun invoke(error: ANError) {
        MyToast("无法访问服务")
    }
}
