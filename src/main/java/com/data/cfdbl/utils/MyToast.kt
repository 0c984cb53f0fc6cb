/*
 * Shows a short toast for a String or an Int string resource id, reusing one shared Toast. init
 * must therefore store a Context before the first message.
 */
package com.data.cfdbl.utils

import android.content.Context
import android.widget.Toast

class MyToast(data: Any) {

    companion object {

        var context: Context? = null

        fun init(context: Context){
            this.context = context
        }

        //先获得一个toast对象
        private var toast: Toast? = null
    }

    init {
        if (data is String) {
            // The first message creates the toast with the stored context, and later messages only
            // replace its text.
            if (toast == null) {
                toast = Toast.makeText(context, data, Toast.LENGTH_SHORT)
            } else {
                toast?.setText(data)
            }
            toast?.show()
        } else if (data is Int) {
            if (toast == null) {
                toast = Toast.makeText(context, data, Toast.LENGTH_SHORT)
            } else {
                toast?.setText(data)
            }
        }
        // For data that is neither a String nor an Int, this shows the previous toast again, if
        // there is one.
        toast?.show()
    }

}
