/*
 * Runs at launch. On first install it fills four local tables from pipe-delimited asset files and
 * shows a permission notice; on other launches it asks for permissions at once. On both paths it
 * then copies default configuration files from assets when they are absent, and reads a server
 * address and login values from two KEY=VALUE files into SPUtils. MainActivity opens only after
 * RxPermissions reports that every requested permission was granted. A refusal leads to a dialog
 * that asks again or closes the activity.
 */
package com.data.cfdbl

import android.Manifest
import android.content.Intent
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.data.cfdbl.base.BaseActivity
import com.data.cfdbl.dao.DaoManager
import com.data.cfdbl.dao.model.LxData.TLxck
import com.data.cfdbl.dao.model.LxData.TLxckpz
import com.data.cfdbl.dao.model.LxData.TLxwl
import com.data.cfdbl.dao.model.User.TUserCk
import com.data.cfdbl.utils.SPUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import javax.inject.Inject

class StartActivity : BaseActivity() {
    /**
     * Supplies the four DAOs whose rows the import methods replace.
     */
    @Inject lateinit var daoManager: DaoManager
    /**
     * Holds the first-run flag and the values read from the configuration files.
     */
    @Inject lateinit var spUtils: SPUtils

    override fun getLayoutResId() = R.layout.activity_start

    override fun onCreate() {
        hindActionBar()
        window.navigationBarColor = ContextCompat.getColor(baseContext, R.color.colorPrimary)
        // Must run before spUtils or daoManager is used, because both are lateinit and throw if
        // read before injection.
        DataAsyncApplication.appDagger.inject(this)
        //判断是否是第一次安装：提示开启权限，并初始化关联表数据
        if (spUtils.isFirst){
            // The dialog does not block, so the four table imports below run while it is still
            // showing. Permission is requested only after its button is pressed.
            showPermissionHint()
            createUserCk()//人员仓库权限配置
            createLxck()//零星仓库库对应表
            createLxwl()//零星仓库物品对应表
            createLxckpz()//零星仓库配置
            // The flag is cleared only after all four imports return, so an exception during
            // seeding leaves it set and the next launch repeats the first-run path.
            spUtils.isFirst = false
        }else{
            //非首次启动，直接申请权限
            requestPermission()
        }
        //从assets复制配置文件到外部目录
        createLlrFile()
        // These copies and reads run on both start paths and do not wait for the permission
        // result.
        createCkFile()
        createSzFile()
        //读取配置文件内的MAXIMO地址和登录用户
        getSzinfo()
        getDlyhszinfo()

    }
    //对系统SZ存储文件
    private fun getSzinfo() {
        // The same file createSzFile seeds from XTSZ.txt.
        var fileSz = "${getExternalFilesDir(null)?.absolutePath}${File.separator}confSz.txt"
        // The file is seeded from the asset only when it is missing, so edits made to the copy on
        // the device survive later launches.
        if (!File(fileSz).exists()){
            val inputStream = assets?.open("XTSZ.txt")
            val fos = FileOutputStream(fileSz)
            inputStream?.copyTo(fos)
            fos.flush()
            fos.close()
            inputStream?.close()
        }
        // LinkedHashMap keeps keys in file order, which decides which entry values.first() picks
        // below. A repeated key keeps its first position but takes the last value.
        val stringMap = LinkedHashMap<String, String>()
        val bufferedReader = BufferedReader(InputStreamReader(FileInputStream(fileSz),"UTF-8"))
        while (true) {
            val text = bufferedReader.readLine() ?: break
            // Each line is split on every "=" and only parts 0 and 1 are used. "A=B" gives key A
            // and value B, and "A=B=C" also gives value B.
            val stringMap1 = text.split("=")
            stringMap.put(stringMap1[0],stringMap1[1])
        }
        bufferedReader.close()
        // Any key containing MAXIMO matches. When several match, the first in the file sets
        // maximoIp; when none match, the stored value is left unchanged.
        var dd =  stringMap.filter { (key, value) ->
            key.contains("MAXIMO")
        }
        if(dd.isNotEmpty()){
            spUtils.maximoIp = dd.values.first()
        }
    }
    //对系统DLYHSZ存储文件
    private fun getDlyhszinfo() {
        // It holds the login password, so it is kept in internal storage; a copy that an earlier
        // version left in external storage is moved here.
        var fileSz = "${filesDir.absolutePath}${File.separator}confDlyhsz.txt"
        val oldFile = File(getExternalFilesDir(null), "confDlyhsz.txt")
        if (!File(fileSz).exists()){
            // An existing external copy is preferred over the bundled asset, so values already on
            // the device are carried over instead of being reset to defaults.
            val inputStream = if (oldFile.exists()) FileInputStream(oldFile) else assets?.open("DLYHSZ.txt")
            val fos = FileOutputStream(fileSz)
            inputStream?.copyTo(fos)
            fos.flush()
            fos.close()
            inputStream?.close()
        }
        // Runs on every launch after the internal copy exists. delete() returns false when there
        // is no external file.
        oldFile.delete()
        val stringMap = LinkedHashMap<String, String>()
        val bufferedReader = BufferedReader(InputStreamReader(FileInputStream(fileSz),"UTF-8"))
        //每行格式: KEY=VALUE
        while (true) {
            val text = bufferedReader.readLine() ?: break
            val stringMap1 = text.split("=")
            stringMap.put(stringMap1[0],stringMap1[1])
        }
        bufferedReader.close()
        // The first key in file order whose name contains USER supplies dlyhId. Nothing is written
        // when no key matches.
        var dd =  stringMap.filter { (key, value) ->
            key.contains("USER")
        }
        if(dd.isNotEmpty()){
            spUtils.dlyhId = dd.values.first()
        }
        // The first key containing USERPASS supplies dlyhPass, and the stored password is
        // untouched when there is none.
        var bb =  stringMap.filter { (key, value) ->
            key.contains("USERPASS")
        }
        if(bb.isNotEmpty()){
            spUtils.dlyhPass = bb.values.first()
        }
    }

    /**
     * Rebuilds the TLxck table from LXCK.txt, one row per line, with three pipe-separated fields
     * mapped in order. For example, "a|b|c" yields ckh=a, cwlx=b, cwbm=c. A line with fewer than
     * three fields throws IndexOutOfBoundsException.
     */
    private fun createLxck() {
        val ckList = ArrayList<TLxck>()
        val lineList = BufferedReader(InputStreamReader(assets?.open("LXCK.txt"), "UTF-8")).readLines()
        lineList.forEach {
            // Each row gets a fresh random UUID in upper case. Locale.ROOT keeps the casing the
            // same whatever the device language.
            val item = TLxck(UUID.randomUUID().toString().toUpperCase(Locale.ROOT))
            item.ckh = it.split("|")[0]
            item.cwlx = it.split("|")[1]
            item.cwbm = it.split("|")[2]
            ckList.add(item)
        }
        // Existing rows are deleted only when the asset produced at least one row, so an empty
        // file leaves the old table as it was.
        if (ckList.size > 0){
            daoManager.tLxCkDao.deleteAllLxck()
            daoManager.tLxCkDao.insertAll(ckList)
        }
    }

    /**
     * Uses the same pattern for LXCKPZ.txt, with four fields per line mapped to gsh, gch, kcdd and
     * ckh.
     */
    private fun createLxckpz() {
        val ckList = ArrayList<TLxckpz>()
        val lineList = BufferedReader(InputStreamReader(assets?.open("LXCKPZ.txt"), "UTF-8")).readLines()
        lineList.forEach {
            val item = TLxckpz(UUID.randomUUID().toString().toUpperCase(Locale.ROOT))
            item.gsh = it.split("|")[0]
            item.gch = it.split("|")[1]
            item.kcdd = it.split("|")[2]
            item.ckh = it.split("|")[3]
            ckList.add(item)
        }
        if (ckList.size > 0){
            daoManager.tLxCkpzDao.deleteAllLxckpz()
            daoManager.tLxCkpzDao.insertAll(ckList)
        }
    }

    /**
     * Uses the same pattern for LXWL.txt, with two fields: ckh, then wlbm.
     */
    private fun createLxwl() {
        val ckList = ArrayList<TLxwl>()
        val lineList = BufferedReader(InputStreamReader(assets?.open("LXWL.txt"), "UTF-8")).readLines()
        lineList.forEach {
            val item = TLxwl(UUID.randomUUID().toString().toUpperCase(Locale.ROOT))
            item.ckh = it.split("|")[0]
            item.wlbm = it.split("|")[1]
            ckList.add(item)
        }
        if (ckList.size > 0){
            daoManager.tLxwlDao.deleteAllLxwl()
            daoManager.tLxwlDao.insertAll(ckList)
        }
    }

    /**
     * Uses the same pattern for RYCKPZ.txt, with two fields, userID then userCK, replacing the
     * rows of tUserCkDao.
     */
    private fun createUserCk() {
        val ckList = ArrayList<TUserCk>()
        val lineList = BufferedReader(InputStreamReader(assets?.open("RYCKPZ.txt"), "UTF-8")).readLines()
        lineList.forEach {
            val item = TUserCk(UUID.randomUUID().toString().toUpperCase(Locale.ROOT))
            item.userID = it.split("|")[0]
            item.userCK = it.split("|")[1]
            ckList.add(item)
        }
        if (ckList.size > 0){
            daoManager.tUserCkDao.deleteAllUser()
            daoManager.tUserCkDao.insertAll(ckList)
        }
    }

    private fun showPermissionHint() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_permission, null)
        // The dialog cannot be cancelled, so the only way out is the agree button, which leads
        // into requestPermission.
        val dialog = AlertDialog.Builder(this)
                .setCancelable(false)
                .setView(view)
                .show()
        view.findViewById<TextView>(R.id.agreePermission)
                .setOnClickListener {
                    dialog.dismiss()
                    requestPermission()
                }
    }

    private fun toMain() {
        val timer = Timer()
        // Fires once after 1 ms on the Timer's own thread. Cancelling inside run ends that thread;
        // MainActivity is then started and this activity finished, so Back does not return here.
        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                startActivity(Intent(baseContext, MainActivity::class.java))
                finish()
            }
        }, 1)
    }

    private fun requestPermission() {
        val rxPermissions = RxPermissions(this)
        // The subscriber receives true only when all four permissions are granted. Any denial goes
        // to the refusal dialog.
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA)
                .subscribe {
                    if (!it){
                        showPermissionRefuse()
                    }else{
                        cacheData()
                        toMain()
                    }
                }
    }

    private fun showPermissionRefuse() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_permission_refuse, null)
        val dialog = AlertDialog.Builder(this)
                .setCancelable(false)
                .setView(view)
                .show()
        // Asking again re-enters requestPermission, so refusal and request can repeat until the
        // user grants everything or exits.
        view.findViewById<TextView>(R.id.agreePermissionAgain)
                .setOnClickListener {
                    dialog.dismiss()
                    requestPermission()
                }

        view.findViewById<TextView>(R.id.exitApp)
                .setOnClickListener {
                    // Closes only this activity; MainActivity is never started on this path.
                    finish()
                }
    }

    /**
     * Called once after permissions are granted and before toMain. Its body is empty, so granting
     * permissions leads straight to toMain.
     */
    private fun cacheData() {

    }

    /**
     * Copies LLR.txt to confllr.txt in the app's external files directory only when it is absent,
     * so an existing copy is never overwritten.
     */
    private fun createLlrFile() {
        //固定目录
        val conftxt = "${getExternalFilesDir(null)?.absolutePath}${File.separator}confllr.txt"
        if (!File(conftxt).exists()){
            val inputStream = assets?.open("LLR.txt")
            val fos = FileOutputStream(conftxt)
            inputStream?.copyTo(fos)
            fos.flush()
            fos.close()
            inputStream?.close()
        }
    }

    /**
     * Applies the same copy-if-absent rule to CKPZ.txt, copying it into confck.txt.
     */
    private fun createCkFile() {
        //固定目录
        val confck = "${getExternalFilesDir(null)?.absolutePath}${File.separator}confck.txt"
        if (!File(confck).exists()){
            val inputStream = assets?.open("CKPZ.txt")
            val fos = FileOutputStream(confck)
            inputStream?.copyTo(fos)
            fos.flush()
            fos.close()
            inputStream?.close()
        }
    }

    /**
     * Applies the same rule to XTSZ.txt, copying it into confSz.txt, the file getSzinfo reads
     * afterwards.
     */
    private fun createSzFile() {
        //固定目录
        val confsz = "${getExternalFilesDir(null)?.absolutePath}${File.separator}confSz.txt"
        if (!File(confsz).exists()){
            val inputStream = assets?.open("XTSZ.txt")
            val fos = FileOutputStream(confsz)
            inputStream?.copyTo(fos)
            fos.flush()
            fos.close()
            inputStream?.close()
        }
    }

}
