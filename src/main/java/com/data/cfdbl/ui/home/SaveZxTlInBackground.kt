/*
 * Runs SaveZxTlData's saveZxTl on the IO dispatcher, suspending the caller until it finishes and
 * returning its result.
 */
package com.data.cfdbl.ui.home

import android.content.Context

import com.data.cfdbl.save_data.SaveZxTlData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveZxTlInBackground(context: Context) = withContext(Dispatchers.IO) {
    SaveZxTlData.instance.saveZxTl(context)
}
