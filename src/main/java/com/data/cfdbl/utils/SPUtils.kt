/*
 * Caches login state, server settings, sync markers and a few small string lists in the app's
 * private "cache_data" preferences file. Each property reads its key on every get and writes
 * through put on every set, so nothing is held in memory by this class. Strings default to "" and
 * flags to false, except isFirst. Each list is kept as a string set: cacheListString adds only
 * new, non-empty entries, and getStringSet reads the set back as a list.
 */
package com.data.cfdbl.utils

import android.content.Context
import android.content.SharedPreferences

class SPUtils(context: Context) {

    /**
     * Every instance opened on this name shares one stored file, so values written by one SPUtils
     * are visible to all others.
     */
    private val sharedPreferences = context.getSharedPreferences("cache_data",Context.MODE_PRIVATE)

    private val keyIsLogin = "key_is_login"
    private val keyMaximoIp = "key_maximo_ip"
    private val keyDlyh = "key_Dlyhy_id"
    private val keyDlyhPass = "key_Dlyhy_pass"
    private val keyIsLxLogin = "key_is_lx_login"
    private val keyUserId = "key_user_id"
    private val keyLoginUserId = "key_login_user_id"
    private val keyUserName = "key_user_name"
    private val keyUserSyncDate = "key_user_sync_date"
    private val keyStandardWorkSyncData = "key_standard_work_sync_data"
    private val keyStandardWorkFileSyncData = "key_standard_work_file_sync_data"
    private val keyFirst = "key_first"
    private val keyCacheUserLoginIdList = "key_cache_user_login_id_list"
    private val keyCacheBBSObservePosition = "key_cache_bbs_observe_position"
    private val keyCacheHSELocation = "key_cache_hse_location"

    var isLogin : Boolean
        set(value) = put(keyIsLogin,value)
        get() = sharedPreferences.getBoolean(keyIsLogin,false)

    var maximoIp : String
        set(value) = put(keyMaximoIp,value)
        get() = sharedPreferences.getString(keyMaximoIp,"")!!

    var dlyhId : String
        set(value) = put(keyDlyh,value)
        get() = sharedPreferences.getString(keyDlyh,"")!!

    var dlyhPass : String
        set(value) = put(keyDlyhPass,value)
        get() = sharedPreferences.getString(keyDlyhPass,"")!!

    var isLxLogin : Boolean
        set(value) = put(keyIsLxLogin,value)
        get() = sharedPreferences.getBoolean(keyIsLxLogin,false)

    var userId : String
        set(value) = put(keyUserId,value)
        get() = sharedPreferences.getString(keyUserId,"")!!

    /**
     * Unlike the other string getters, a null result becomes "" here instead of throwing.
     */
    var loginId : String
        set(value) = put(keyLoginUserId,value)
        get() = sharedPreferences.getString(keyLoginUserId,"")?:""

    var userName : String
        set(value) = put(keyUserName,value)
        get() = sharedPreferences.getString(keyUserName,"")!!

    var userSyncDate : String
        set(value) = put(keyUserSyncDate,value)
        get() = sharedPreferences.getString(keyUserSyncDate,"")!!

    var standardWorSyncData : String
        set(value) = put(keyStandardWorkSyncData,value)
        get() = sharedPreferences.getString(keyStandardWorkSyncData,"")!!

    var standardWorFileSyncData : String
        set(value) = put(keyStandardWorkFileSyncData,value)
        get() = sharedPreferences.getString(keyStandardWorkFileSyncData,"")!!

    /**
     * The default is true, so a fresh install reads true until something stores false.
     */
    var isFirst : Boolean
        set(value) = put(keyFirst,value)
        get() = sharedPreferences.getBoolean(keyFirst,true)

    /**
     * The property reads the stored list, and the same-named function below appends to it.
     */
    val cacheLoginId : List<String>
        get() = getStringSet(keyCacheUserLoginIdList)
    fun cacheLoginId(loginId: String){
        cacheListString(keyCacheUserLoginIdList,loginId)
    }


    val cacheBBSObservePosition : List<String>
        get() = getStringSet(keyCacheBBSObservePosition)
    fun cacheBBSObserverPosition(position: String){
        cacheListString(keyCacheBBSObservePosition,position)
    }


    val cacheHSELocation : List<String>
        get() = getStringSet(keyCacheHSELocation)
    fun cacheHSELocation(location: String){
        cacheListString(keyCacheHSELocation,location)
    }


    /**
     * Adding "C" to a stored {"A","B"} writes {"A","B","C"}. Adding "A" again, or adding "",
     * returns before anything is written.
     */
    private fun cacheListString(key : String, cacheData: String){
        if (cacheData.isEmpty())return
        val list = getStringSet(key)
        if(list.contains(cacheData))return
        // The concatenated list is written only because it matches put's ArrayList branch. Other
        // value types fall through the when and are silently dropped.
        put(key,list + cacheData)
    }

    private fun getStringSet(key: String) : List<String>{
        // Because the data is stored as a set, the returned list is in no guaranteed order.
        val list = sharedPreferences.getStringSet(key, setOf())
        // toList copies the entries, so callers never hold the set that SharedPreferences
        // returned.
        return list?.toList()?: (ArrayList())
    }

    /**
     * Each call opens its own editor and uses apply, which updates memory at once and writes to
     * disk in the background. Empty keys are ignored.
     */
    private fun put(key : String, data : Any?){
        if(key.isEmpty())return
        when(data){
            is String -> sharedPreferences.edit().putString(key,data).apply()
            is Boolean -> sharedPreferences.edit().putBoolean(key, data).apply()
            is ArrayList<*> -> sharedPreferences.edit().putStringSet(key, (data as ArrayList<String>).toSet()).apply()
        }
    }

}
