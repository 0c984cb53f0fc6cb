/*
 * After a request succeeds, shows the response's errMsg text to the user as a toast.
 */
package com.data.cfdbl.ui.home

import com.data.cfdbl.network.response.BaseResponse
import com.data.cfdbl.utils.MyToast

object GetBlItemsSuccessHandler : (BaseResponse) -> Unit {
    override fun invoke(response: BaseResponse) {
        MyToast(response.errMsg)
    }
}
