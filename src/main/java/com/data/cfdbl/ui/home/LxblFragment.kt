/*
 * Drives an entry screen where a person identifier is resolved to a name through a local
 * confllr.txt file and then to a warehouse list from the user-warehouse table, which fills a
 * spinner. Choosing a real warehouse reveals the material code, position type, position code and
 * quantity rows. Typing in the three code fields runs DAO lookups scoped to the selected warehouse
 * and shows the matches in an anchored popup. Two scan buttons fill the person or material field
 * from a camera scan once both permissions are granted. Saving validates each field in order,
 * inserts one TLxBlData row, then clears the item fields while keeping the person and warehouse.
 */
package com.data.cfdbl.ui.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.ListPopupWindow
import androidx.navigation.fragment.findNavController
import com.data.cfdbl.DataAsyncApplication
import com.data.cfdbl.R
import com.data.cfdbl.base.BaseFragment
import com.data.cfdbl.dao.DaoManager
import com.data.cfdbl.dao.model.LxData.TLxBlData
import com.data.cfdbl.utils.DateUtils
import com.data.cfdbl.utils.MyToast
import com.data.cfdbl.utils.SPUtils
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.util.Locale
import java.util.UUID
import javax.inject.Inject

class LxblFragment : BaseFragment() {
    override fun getLayoutResId(): Int = R.layout.fragment_lxbl

    /**
     * Request codes passed to ScanUtil.startScan; onActivityResult writes a scan-one result into
     * txtBlr and a scan-two result into txtWlbm.
     */
    val REQUEST_CODE_SCAN_ONE = 1
    val REQUEST_CODE_SCAN_TWO = 2
    val DECODE = 1
    /**
     * Permission request code for the person scan; the material scan uses CAMERA_REQ_CODE + 1
     * (112), and onRequestPermissionsResult maps each of the two to its scan request code.
     */
    val CAMERA_REQ_CODE = 111

    @Inject
    lateinit var spUtils: SPUtils

    @Inject
    lateinit var daoManager: DaoManager

    /**
     * Holds the current material-code popup; it is replaced on every qualifying keystroke, so
     * isInitialized is false only before the first one.
     */
    private lateinit var listWlbmPopupWindow: ListPopupWindow

    /**
     * Queries material codes for the selected warehouse text and the trimmed field text. The
     * spinner's selected item string is passed as is, so the placeholder entry is sent as the
     * warehouse when no real one is chosen.
     */
    private fun showListWlbmPopWindow() {
        val tLxwlDao = daoManager.tLxwlDao
        val ck = view?.findViewById<Spinner>(R.id.spCk)!!.selectedItem.toString()
        val wlbm = view?.findViewById<AppCompatAutoCompleteTextView>(R.id.txtWlbm)!!.text.toString()
        val wlbmList = tLxwlDao.queryLxwlWithwlbm(ck, wlbm.trim())

        val items = ArrayList<String>()
        if (wlbmList.isNotEmpty()) {
            for (s: String in wlbmList) {
                items.add(s)
            }
        }

        // Dismisses the previous popup so that at most one list is shown under the field.
        if (::listWlbmPopupWindow.isInitialized) {
            listWlbmPopupWindow.dismiss()
        }

        // A fresh popup is built each time so that its adapter holds only the latest query
        // results.
        listWlbmPopupWindow = ListPopupWindow(context ?: throw NullPointerException())
        listWlbmPopupWindow.setAdapter(if (context != null) ArrayAdapter(context!!, android.R.layout.simple_list_item_1, items) else null)
        listWlbmPopupWindow.anchorView = view?.findViewById<AppCompatAutoCompleteTextView>(R.id.txtWlbm)
        // Non-modal, so the field keeps receiving key input while the list is open.
        listWlbmPopupWindow.isModal = false
        listWlbmPopupWindow.setOnItemClickListener { parent, view, position, id ->
            this@LxblFragment.view?.findViewById<AppCompatAutoCompleteTextView>(R.id.txtWlbm)!!.setText(items[position])
            // setText above fires the field's watcher, which can build and show a new popup into
            // this property. Because the property is read only now, whichever popup is current
            // gets closed.
            listWlbmPopupWindow.dismiss()
        }
        listWlbmPopupWindow.show()
    }

    private lateinit var listCwlxPopupWindow: ListPopupWindow

    /**
     * Same flow as the material popup, but it suggests position types for the selected warehouse.
     */
    private fun showListCwlxPopWindow() {
        val tLxCkDao = daoManager.tLxCkDao
        val ck = view?.findViewById<Spinner>(R.id.spCk)!!.selectedItem.toString()
        val cwlx = view?.findViewById<AppCompatAutoCompleteTextView>(R.id.txtCwlx)!!.text.toString()
        val cwlxList = tLxCkDao.queryLxckWithCwlx(ck, cwlx.trim())

        val items = ArrayList<String>()
        if (cwlxList.isNotEmpty()) {
            for (s: String in cwlxList) {
                items.add(s)
            }
        }

        if (::listCwlxPopupWindow.isInitialized) {
            listCwlxPopupWindow.dismiss()
        }

        listCwlxPopupWindow = ListPopupWindow(context ?: throw NullPointerException())
        listCwlxPopupWindow.setAdapter(if (context != null) ArrayAdapter(context!!, android.R.layout.simple_list_item_1, items) else null)
        listCwlxPopupWindow.anchorView = view?.findViewById<AppCompatAutoCompleteTextView>(R.id.txtCwlx)
        listCwlxPopupWindow.isModal = false
        listCwlxPopupWindow.setOnItemClickListener { parent, view, position, id ->
            this@LxblFragment.view?.findViewById<AppCompatAutoCompleteTextView>(R.id.txtCwlx)!!.setText(items[position])
            listCwlxPopupWindow.dismiss()
        }
        listCwlxPopupWindow.show()
    }

    private lateinit var listCwbmPopupWindow: ListPopupWindow

    /**
     * Suggests position codes filtered by warehouse, the current position type text and the typed
     * code. Changing the position type therefore changes these suggestions.
     */
    private fun showListCwbmPopWindow() {
        val tLxCkDao = daoManager.tLxCkDao
        val ck = view?.findViewById<Spinner>(R.id.spCk)!!.selectedItem.toString()
        val cwlx = view?.findViewById<AppCompatAutoCompleteTextView>(R.id.txtCwlx)!!.text.toString()
        val cwbm = view?.findViewById<AppCompatAutoCompleteTextView>(R.id.txtCwbm)!!.text.toString()
        val cwbmList = tLxCkDao.queryLxckWithCwbm(ck, cwlx.trim(), cwbm.trim())

        val items = ArrayList<String>()
        if (cwbmList.isNotEmpty()) {
            for (s: String in cwbmList) {
                items.add(s)
            }
        }

        if (::listCwbmPopupWindow.isInitialized) {
            listCwbmPopupWindow.dismiss()
        }

        listCwbmPopupWindow = ListPopupWindow(context ?: throw NullPointerException())
        listCwbmPopupWindow.setAdapter(if (context != null) ArrayAdapter(context!!, android.R.layout.simple_list_item_1, items) else null)
        listCwbmPopupWindow.anchorView = view?.findViewById<AppCompatAutoCompleteTextView>(R.id.txtCwbm)
        listCwbmPopupWindow.isModal = false
        listCwbmPopupWindow.setOnItemClickListener { parent, view, position, id ->
            this@LxblFragment.view?.findViewById<AppCompatAutoCompleteTextView>(R.id.txtCwbm)!!.setText(items[position])
            listCwbmPopupWindow.dismiss()
        }
        listCwbmPopupWindow.show()
    }

    /**
     * Both permissions are requested together, and the request code alone decides which scan
     * starts after they are granted.
     */
    private fun requestPermission(requestCode: Int, mode: Int) {
        requestPermissions(
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE),
            requestCode
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Requires the first two results to be granted. A denial, or an empty result array from an
        // interrupted request, starts no scan and shows nothing.
        if (grantResults.size >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
            && grantResults[1] == PackageManager.PERMISSION_GRANTED
        ) {

            if (requestCode == CAMERA_REQ_CODE) {
                ScanUtil.startScan(
                    lifecycleActivity as Activity,
                    REQUEST_CODE_SCAN_ONE,
                    HmsScanAnalyzerOptions.Creator().create()
                )
            }

            if (requestCode == CAMERA_REQ_CODE + 1) {
                ScanUtil.startScan(
                    lifecycleActivity as Activity,
                    REQUEST_CODE_SCAN_TWO,
                    HmsScanAnalyzerOptions.Creator().create()
                )
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled scan or a missing intent leaves both fields unchanged.
        if (resultCode != Activity.RESULT_OK || null == data) {
            return
        }

        //接收相机返回的data,获取扫码结果
        if (requestCode == REQUEST_CODE_SCAN_ONE) {
            val obj: Parcelable = data.getParcelableExtra<Parcelable>(ScanUtil.RESULT)!!
            if (obj != null) {
                val hmsScan = obj as HmsScan
                //receive result after your activity finished scanning
                view?.findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr)!!.setText(hmsScan.originalValue)
            }
        }
        // A scanned material code lands in txtWlbm. It opens a popup only if that field has focus,
        // because the watcher checks hasFocus.
        if (requestCode == REQUEST_CODE_SCAN_TWO) {
            val obj: Parcelable = data.getParcelableExtra<Parcelable>(ScanUtil.RESULT)!!
            if (obj != null) {
                val hmsScan = obj as HmsScan
                //receive result after your activity finished scanning
                view?.findViewById<AppCompatAutoCompleteTextView>(R.id.txtWlbm)!!.setText(hmsScan.originalValue)
            }
        }
    }

    /**
     * initPage runs before the watchers are attached, so clearing the fields here cannot open a
     * popup.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initPage()

        view.findViewById<Button>(R.id.btnBlrScan).setOnClickListener {
            requestPermission(CAMERA_REQ_CODE, DECODE)
        }

        view.findViewById<Button>(R.id.btnWlbmScan).setOnClickListener {
            requestPermission(CAMERA_REQ_CODE + 1, DECODE)
        }

        //txtWlbm
        view.findViewById<AppCompatAutoCompleteTextView>(R.id.txtWlbm)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val wlbm = view.findViewById<AppCompatAutoCompleteTextView>(R.id.txtWlbm).text.toString()
                // Popups open only for non-blank text while this field has focus. Clearing it, or
                // a programmatic setText while another view has focus, does not open one.
                if (wlbm.trim().length > 0 && view.findViewById<AppCompatAutoCompleteTextView>(R.id.txtWlbm).hasFocus()) {
                    showListWlbmPopWindow()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        //txtCwlx
        view.findViewById<AppCompatAutoCompleteTextView>(R.id.txtCwlx)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val cwlx = view.findViewById<AppCompatAutoCompleteTextView>(R.id.txtCwlx).text.toString()
                if (cwlx.trim().length > 0 && view.findViewById<AppCompatAutoCompleteTextView>(R.id.txtCwlx).hasFocus()) {
                    showListCwlxPopWindow()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        //txtCwbm
        view.findViewById<AppCompatAutoCompleteTextView>(R.id.txtCwbm)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val cwbm = view.findViewById<AppCompatAutoCompleteTextView>(R.id.txtCwbm).text.toString()
                if (cwbm.trim().length > 0 && view.findViewById<AppCompatAutoCompleteTextView>(R.id.txtCwbm).hasFocus()) {
                    showListCwbmPopWindow()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // Resolves the typed person and loads that person's warehouse list into the spinner.
        view.findViewById<Button>(R.id.btnOk).setOnClickListener {
            txtOk()
        }

        // Replaces the NavController's graph, which leaves this screen for that graph's start
        // destination.
        view.findViewById<Button>(R.id.btnClose).setOnClickListener {
            findNavController().setGraph(R.navigation.mainlx_navigation)
        }

        // Validates the inputs and stores one record.
        view.findViewById<Button>(R.id.btnTj).setOnClickListener {
            saveLxData()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen here, before onViewCreated wires the listeners that read
        // daoManager.
        DataAsyncApplication.appDagger.inject(this)
    }

    /**
     * The checks run in this order, and the first failure shows a toast and returns without
     * saving. Text is trimmed for the blank tests and again when stored.
     */
    private fun saveLxData() {
        val blr = view?.findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr)!!.text.toString()    //备料人
        if (blr.trim() == "") {
            MyToast("请输入备料人信息")
            return
        }
        // Rejects a spinner that has no child views, which is treated as no warehouse data for the
        // person.
        if (view?.findViewById<Spinner>(R.id.spCk)!!.childCount <= 0) {
            MyToast("没有识别到备料人仓库信息")
            return
        }
        // Position 0 is either the placeholder added by txtSearch or the single empty item that
        // txtOk installs, so saving requires a real warehouse choice.
        if (view?.findViewById<Spinner>(R.id.spCk)!!.selectedItemPosition.toString() == "0") {
            MyToast("请选择仓库")
            return
        }
        val wlbm = view?.findViewById<AppCompatAutoCompleteTextView>(R.id.txtWlbm)!!.text.toString()  //物料编码
        if (wlbm.trim() == "") {
            MyToast("请输入物料编码信息")
            return
        }
        val sl = view?.findViewById<AppCompatAutoCompleteTextView>(R.id.txtSl)!!.text.toString()      //数量
        if (sl.trim() == "") {
            MyToast("请输入数量信息")
            return
        }
        val cwlx = view?.findViewById<AppCompatAutoCompleteTextView>(R.id.txtCwlx)!!.text.toString() //仓位类型
        if (cwlx.trim() == "") {
            MyToast("请输入仓位类型信息")
            return
        }
        val cwbm = view?.findViewById<AppCompatAutoCompleteTextView>(R.id.txtCwbm)!!.text.toString() //仓位编码
        if (cwbm.trim() == "") {
            MyToast("请输入仓位编码信息")
            return
        }
        // Each record gets a fresh random UUID, upper-cased with a locale-independent rule.
        val lxblId = UUID.randomUUID().toString().uppercase(Locale.ROOT)
        val dateNow = DateUtils.instance.getCurrentDate()
        val lxblData = TLxBlData(lxblId).also {
            it.blrId = view?.findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr)!!.text.toString().trim()
            it.ckId = view?.findViewById<Spinner>(R.id.spCk)!!.selectedItem.toString()
            it.wlbm = view?.findViewById<AppCompatAutoCompleteTextView>(R.id.txtWlbm)!!.text.toString().trim()
            it.sl = view?.findViewById<AppCompatAutoCompleteTextView>(R.id.txtSl)!!.text.toString().trim()
            it.cwlx = view?.findViewById<AppCompatAutoCompleteTextView>(R.id.txtCwlx)!!.text.toString().trim()
            it.cwbm = view?.findViewById<AppCompatAutoCompleteTextView>(R.id.txtCwbm)!!.text.toString().trim()
            it.createTime = dateNow
            // Both status pairs start as code "0" with the same display text.
            it.maximoBlStatus = "0"
            it.maximoBlStatusShow = "未提交"
            it.sapBlStatus = "0"
            it.sapBlStatusShow = "未提交"
        }

        daoManager.tLxBlDataDao.insert(lxblData)

        // initPage clears and hides the item rows, and the spinner selection is unchanged, so the
        // spinner would not call its listener again. The manual call below re-shows the rows while
        // a warehouse is still selected, ready for the next item under the same person.
        initPage()
        view?.findViewById<Spinner>(R.id.spCk)!!.let { it.onItemSelectedListener?.onItemSelected(it, it.selectedView, it.selectedItemPosition, it.selectedItemId) }

        MyToast("保存成功！")
    }

    /**
     * Resolves txtBlr through confllr.txt and then always continues into txtSearch unless the
     * input is blank.
     */
    private fun txtOk() {
        // Swapping in one empty item drops any warehouse list left from a previous person before
        // the lookup.
        view?.findViewById<Spinner>(R.id.spCk)!!.adapter =
            if (context != null) ArrayAdapter(context!!, R.layout.support_simple_spinner_dropdown_item, arrayOf("")) else null

        val blr = view?.findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr)!!.text.toString()    //备料人
        val blrtrim = blr.trim().uppercase(Locale.getDefault())
        if (blrtrim.isEmpty()) {
            MyToast(R.string.tips_please_input_blr_id)
            return
        }

        // The file is read from the app-specific external files directory. If that directory is
        // unavailable, the null becomes part of the path text and the file is treated as missing.
        var filePath = (context?.getExternalFilesDir(null)?.absolutePath
                + File.separator + "confllr.txt")
        val confllrData: MutableMap<String, String> = mutableMapOf()
        // Lines of confllr.txt without '=' are skipped. The key is the text before the first '=' and
        // the value is the text between the first and second '='. For example, "AB=Name" gives key
        // "AB" and value "Name". A missing file leaves the map empty.
        if (File(filePath).exists()) InputStreamReader(FileInputStream(filePath), "UTF-8").forEachLine {
            val line = it
            if (!line.contains("=")) return@forEachLine
            val key = line.split("=")[0]
            val value = line.split("=")[1]
            confllrData.put(key, value)
        }

        // Matching is a case-sensitive substring test of the upper-cased input against the file's
        // keys. The map keeps insertion order, so the first matching line wins: input "ab" becomes
        // "AB", and with lines "XAB=N1" then "AB=N2" the field becomes "N1". If a key repeats, the
        // later value replaces the earlier one but keeps the first position.
        val filterKeyData = confllrData.filterKeys { it.contains(blrtrim) }

        if (filterKeyData.any()) {
            val filterUserName = filterKeyData.map { it.value }

            val userName = filterUserName.first()
            view?.findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr)!!.setText(userName)
        } else {
            // As a fallback the input is matched inside the values, and the field is still set to
            // the matching value.
            val filterUserId = confllrData.filterValues { it.contains(blrtrim) }
            if (filterUserId.any()) {
                val filterUserName = filterUserId.map { it.value }

                val userName = filterUserName.first()
                view?.findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr)!!.setText(userName)
            } else {
                // On no match the item rows are cleared, but the typed text stays, and txtSearch
                // below still runs with it.
                initPage()
                MyToast("没有查询到人员简写信息")
            }
        }

        // txtSearch rereads txtBlr, so after a match it queries with the text just written,
        // upper-cased.
        txtSearch()
    }

    /**
     * Fills the warehouse spinner for the person in txtBlr. If the query returns null, the spinner
     * keeps the single empty item from txtOk, and saving is refused at position 0.
     */
    private fun txtSearch() {
        val blr = view?.findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr)!!.text.toString()    //备料人
        val blrtrim = blr.trim().uppercase(Locale.getDefault())
        if (blrtrim.isEmpty()) {
            MyToast(R.string.tips_please_input_print_id)
            return
        }

        val userList = daoManager.tUserCkDao.queryUserWithUserId(blrtrim)

        userList?.also {
            // The placeholder takes position 0. For example, userCK "A1,B2" gives three items:
            // placeholder, A1 and B2.
            val ck = mutableListOf("请选择仓库")
            // A record whose userCK is null throws here instead of leaving the spinner empty.
            ck.addAll(it.userCK?.split(",") ?: throw NullPointerException())
            if (ck.size > 0) {
                view?.findViewById<Spinner>(R.id.spCk)!!.adapter =
                    if (context != null) ArrayAdapter(
                        context!!,
                        R.layout.support_simple_spinner_dropdown_item,
                        ck
                    ) else null
                view?.findViewById<Spinner>(R.id.spCk)!!.onItemSelectedListener =
                    object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(
                            parent: AdapterView<*>?,
                            view: View?,
                            position: Int,
                            id: Long
                        ) {
                            // Only a real warehouse reveals the four rows. Choosing the
                            // placeholder again leaves them as they are; only initPage hides them.
                            if (position > 0) {
                                this@LxblFragment.view?.findViewById<LinearLayout>(R.id.llWlbm)!!.visibility =
                                    View.VISIBLE
                                this@LxblFragment.view?.findViewById<LinearLayout>(R.id.llCwbm)!!.visibility =
                                   View.VISIBLE
                                this@LxblFragment.view?.findViewById<LinearLayout>(R.id.llCwlx)!!.visibility =
                                    View.VISIBLE
                                this@LxblFragment.view?.findViewById<LinearLayout>(R.id.llSl)!!.visibility =
                                    View.VISIBLE
                            }

                        }

                        override fun onNothingSelected(parent: AdapterView<*>?) {
                        }
                    }
            }
        }
    }

    /**
     * Resets the item entry area: the three code fields are cleared, quantity defaults to "1" and
     * all four rows are hidden. It does not touch txtBlr or the spinner. Clearing fires the
     * watchers, but blank text never opens a popup.
     */
    fun initPage() {
        view?.findViewById<AppCompatAutoCompleteTextView>(R.id.txtWlbm)!!.setText("")
        view?.findViewById<LinearLayout>(R.id.llWlbm)!!.visibility =
            View.INVISIBLE
        view?.findViewById<AppCompatAutoCompleteTextView>(R.id.txtCwbm)!!.setText("")
        view?.findViewById<LinearLayout>(R.id.llCwbm)!!.visibility =
            View.INVISIBLE
        view?.findViewById<AppCompatAutoCompleteTextView>(R.id.txtCwlx)!!.setText("")
        view?.findViewById<LinearLayout>(R.id.llCwlx)!!.visibility =
            View.INVISIBLE
        view?.findViewById<AppCompatAutoCompleteTextView>(R.id.txtSl)!!.setText("1")
        view?.findViewById<LinearLayout>(R.id.llSl)!!.visibility =
            View.INVISIBLE
    }
}
