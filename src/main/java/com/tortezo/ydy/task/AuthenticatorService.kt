/*
 * Bound service exposing an Authenticator's binder, plus a companion helper that registers an
 * account named "sync", typed by the package name, and hands it to SyncService.initSyncSetting.
 * onBind depends on onCreate having created the authenticator first.
 */
package com.tortezo.ydy.task

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.tortezo.ydy.app
import com.tortezo.ydy.utils.debugLog

/**
 * 返回用于身份验证的 identity service。当系统要将验证身份的调用动作组成一个账号(如使用 addAccount())时，
 * 调用 service comes 方法创建一个实例来创建账号。
 */
class AuthenticatorService : Service() {

    companion object {
        private lateinit var mAccount: Account

        fun createSyncAccount(context: Context) {
            val am: AccountManager = context.getSystemService(ACCOUNT_SERVICE) as AccountManager
            val accountType: String = app.packageName
            val newAccount = Account("sync", accountType)
            /**
             * 添加此账户并获取账户
             */
            if (!am.addAccountExplicitly(newAccount, null, null)) {
                // A false result, as when the account already exists, is only logged; the same
                // Account is still stored and used for sync setup.
                debugLog("createSyncAccount: account exist!")
            }
            mAccount = newAccount
            //init sync setting!
            SyncService.initSyncSetting(mAccount)
        }

    }

    private lateinit var mAuthenticator: Authenticator

    override fun onCreate() {
        mAuthenticator = Authenticator(this)
    }

    override fun onBind(intent: Intent): IBinder {
        return mAuthenticator.iBinder
    }
}
