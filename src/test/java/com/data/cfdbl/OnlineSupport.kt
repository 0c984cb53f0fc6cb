package com.data.cfdbl

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.data.cfdbl.Cfdbl.click
import com.data.cfdbl.Cfdbl.type
import com.data.cfdbl.Cfdbl.v
import com.data.cfdbl.dao.DaoManager
import com.data.cfdbl.network.HttpRequest
import com.data.cfdbl.network.HttpSapPdaCallback
import com.data.cfdbl.network.response.SapStockResponse
import com.data.cfdbl.save_data.SaveLxBlData
import com.data.cfdbl.save_data.SaveLxTlData
import com.data.cfdbl.save_data.SaveZxBlData
import com.data.cfdbl.save_data.SaveZxTlData
import com.sun.net.httpserver.HttpServer
import java.io.File
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.WarehouseServices

/**
 * The online jobs against the warehouse services stand-in: the settings point at it (confSz.txt, as
 * the settings screen writes it, which StartActivity then reads), WorkManager is initialised by hand
 * (no manifest merger runs the start-up provider here) and calls are awaited on the main looper,
 * where their callbacks land.
 */
object Online {
    lateinit var server: HttpServer
    lateinit var dao: DaoManager

    fun start(login: Boolean = true): MainActivity {
        Cfdbl.init()
        server = WarehouseServices.start(0)
        val at = "127.0.0.1:${server.address.port}"
        File(Cfdbl.app.getExternalFilesDir(null), "confSz.txt").writeText("SZ=SZ\nPRINT=127.0.0.9\nBLCK=1001\nMAXIMO=$at\nSAP=$at")
        val config = Configuration.Builder().build()
        // A device's package manager fills in the process name; here it is null (SDK 35), and
        // WorkManager then takes the app for a secondary process and schedules no work.
        Cfdbl.app.applicationInfo.processName = Application.getProcessName()
        WorkManagerImpl.setDelegate(WorkManagerImpl(Cfdbl.app, config, WorkManagerTaskExecutor(config.taskExecutor), true))
        // a connected device's network, which the work's CONNECTED constraint waits for
        val cm = Cfdbl.app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        // The save_data singletons live as long as the process; each test is a new application
        DataAsyncApplication.appDagger.let { dagger ->
            dagger.inject(SaveZxBlData.instance); dagger.inject(SaveZxTlData.instance)
            dagger.inject(SaveLxBlData.instance); dagger.inject(SaveLxTlData.instance)
        }
        dao = DaoManager(Cfdbl.app)
        Cfdbl.sp.isLogin = login
        return Cfdbl.startToMain()
    }

    fun stop() = server.stop(0)

    /** Runs the main looper until [done] holds (callbacks of the services and workers run there). */
    fun <T> until(done: () -> T?): T {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            done()?.takeIf { it != false }?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("not reached within 15 s")
    }

    /** A person screen: the short name looked up as OK does, then on to the next screen with btnCx. */
    inline fun <reified T : Fragment> person(main: MainActivity, tile: Int, name: String = "zs") {
        click(main, tile)
        val f = Cfdbl.frag<T>(main)
        type(f, R.id.txtBlr, name)
        click(f, R.id.btnOk)
        until { f.v<TextView>(R.id.lblCK).text.isNotEmpty() }
        click(f, R.id.btnCx)
    }

    fun table(f: Fragment, id: Int): List<List<String>> = Cfdbl.rows(f, id).children.map { row ->
        (row as ViewGroup).children.map { (it as TextView).text.toString() }.toList()
    }.toList()

    /** Stock of a material in a warehouse on the stand-in, "type/bin" to quantity, as Get_WmsBalance reports it. */
    fun stock(lgnum: String, matnr: String): Map<String, String> {
        var rows: Map<String, String>? = null
        HttpRequest.webSapWmsBalance("3100", "3110", lgnum, matnr, HttpSapPdaCallback(SapStockResponse::class.java).apply {
            onResponseSuccess = { r -> rows = r.data.associate { it.LGTYP + "/" + it.LGPLA to it.VERME } }
            onResponseFail = { rows = emptyMap() }
        })
        return until { rows }
    }

    fun work(name: String): WorkInfo.State? =
        WorkManager.getInstance(Cfdbl.app).getWorkInfosForUniqueWork(name).get().singleOrNull()?.state
}
