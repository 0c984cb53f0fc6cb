/*
 * Lets a user record an item against a person and a warehouse, then stores it as a TLxTlData row.
 * Pressing btnOk resolves the typed txtBlr text through the key=value file confllr.txt, then loads
 * that person's comma-separated warehouse list into spCk. Picking any entry past the prompt
 * reveals four hidden input rows, whose fields txtWlbm, txtCwlx and txtCwbm show database
 * suggestions while typed in. Two scan buttons request permissions and start an HMS scan that
 * fills txtBlr or txtWlbm. btnTj saves only after btnOk has filled spCk and a warehouse is chosen,
 * then resets the rows through initPage.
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
import com.data.cfdbl.dao.model.LxData.TLxTlData
import com.data.cfdbl.utils.DateUtils
import com.data.cfdbl.utils.MyToast
import com.data.cfdbl.utils.SPUtils
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStreamReader
import java.util.Locale
import java.util.UUID
import javax.inject.Inject

/**
 * Fragment whose view comes from fragment_lxtl; every handler looks its widgets up again with
 * requireView(), so all of them need the view to exist.
 */
class LxtlFragment : BaseFragment() {
    override fun getLayoutResId(): Int {
        return R.layout.fragment_lxtl
    }

    /**
     * Set by the Dagger inject call in onCreate, which runs before onViewCreated, so the lateinit
     * fields are ready when the listeners that use them are attached.
     */
    @Inject
    lateinit var daoManager: DaoManager

    @Inject
    lateinit var spUtils: SPUtils

    /**
     * The three popup fields are created lazily on first use and replaced on every later call;
     * isInitialized guards the first dismiss.
     */
    private lateinit var listWlbmPopupWindow: ListPopupWindow

    private lateinit var listCwlxPopupWindow: ListPopupWindow

    private lateinit var listCwbmPopupWindow: ListPopupWindow

    /**
     * Rebuilds the txtWlbm suggestion popup from tLxwlDao, filtered by the spCk selection text and
     * the trimmed field text. Each result is shown through its toString(), so an empty result
     * gives an empty popup that is still shown.
     */
    private fun showListWlbmPopWindow() {
        val wlbms: MutableList<String> = mutableListOf()
        val lxwlWlbm = daoManager.tLxwlDao
            .queryLxwlWithwlbm(
                requireView().findViewById<Spinner>(R.id.spCk).selectedItem.toString(),
                requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtWlbm).text.trim().toString()
            )
        if (lxwlWlbm.size > 0) {
            for (pair in lxwlWlbm) {
                wlbms.add(pair.toString())
            }
        }
        // Closing the previous popup before replacing the reference keeps only one list visible
        // per field while the user keeps typing.
        if (this::listWlbmPopupWindow.isInitialized) {
            listWlbmPopupWindow.dismiss()
        }
        listWlbmPopupWindow = ListPopupWindow(context!!)
        listWlbmPopupWindow.setAdapter(
            context?.let {
                ArrayAdapter(
                    it,
                    android.R.layout.simple_list_item_1,
                    wlbms
                )
            }
        )
        listWlbmPopupWindow.anchorView = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtWlbm)
        // Non-modal, so the text field keeps focus and input while the list is open.
        listWlbmPopupWindow.isModal = false
        listWlbmPopupWindow.setOnItemClickListener { adapterView, view, i, l ->
            requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtWlbm).setText(wlbms[i])
            listWlbmPopupWindow.dismiss()
        }
        listWlbmPopupWindow.show()
    }

    /**
     * Same flow as showListWlbmPopWindow, but reads tLxCkDao with the warehouse and the txtCwlx
     * text and anchors under txtCwlx.
     */
    private fun showListCwlxPopWindow() {
        val cwlxs: MutableList<String> = mutableListOf()
        val lxwlcwlx = daoManager.tLxCkDao
            .queryLxckWithCwlx(
                requireView().findViewById<Spinner>(R.id.spCk).selectedItem.toString(),
                requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtCwlx).text.trim().toString()
            )
        if (lxwlcwlx.size > 0) {
            for (pair in lxwlcwlx) {
                cwlxs.add(pair.toString())
            }
        }
        if (this::listCwlxPopupWindow.isInitialized) {
            listCwlxPopupWindow.dismiss()
        }
        listCwlxPopupWindow = ListPopupWindow(context!!)
        listCwlxPopupWindow.setAdapter(
            context?.let {
                ArrayAdapter(
                    it,
                    android.R.layout.simple_list_item_1,
                    cwlxs
                )
            }
        )
        listCwlxPopupWindow.anchorView = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtCwlx)
        listCwlxPopupWindow.isModal = false
        listCwlxPopupWindow.setOnItemClickListener { adapterView, view, i, l ->
            requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtCwlx).setText(cwlxs[i])
            listCwlxPopupWindow.dismiss()
        }
        listCwlxPopupWindow.show()
    }

    /**
     * Like the other two popups, but the query also takes the current txtCwlx text. For example,
     * warehouse C1, txtCwlx "X" and typed "A" are passed as the three filter values.
     */
    private fun showListCwbmPopWindow() {
        val cwbms: MutableList<String> = mutableListOf()
        val lxwlcwbm = daoManager.tLxCkDao
            .queryLxckWithCwbm(
                requireView().findViewById<Spinner>(R.id.spCk).selectedItem.toString(),
                requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtCwlx).text.trim().toString(),
                requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtCwbm).text.trim().toString()
            )
        if (lxwlcwbm.size > 0) {
            for (pair in lxwlcwbm) {
                cwbms.add(pair.toString())
            }
        }
        if (this::listCwbmPopupWindow.isInitialized) {
            listCwbmPopupWindow.dismiss()
        }
        listCwbmPopupWindow = ListPopupWindow(context!!)
        listCwbmPopupWindow.setAdapter(
            context?.let {
                ArrayAdapter(
                    it,
                    android.R.layout.simple_list_item_1,
                    cwbms
                )
            }
        )
        listCwbmPopupWindow.anchorView = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtCwbm)
        listCwbmPopupWindow.isModal = false
        listCwbmPopupWindow.setOnItemClickListener { adapterView, view, i, l ->
            requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtCwbm).setText(cwbms[i])
            listCwbmPopupWindow.dismiss()
        }
        listCwbmPopupWindow.show()
    }

    //权限申请
    private fun requestPermission(askRequestCode:Int,requestCode:Int){
        // The askRequestCode becomes the permission request code, and onRequestPermissionsResult
        // uses it to decide which scan to start: 111 or 112.
        requestPermissions(arrayOf(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE),askRequestCode)
    }
    //请求权限结果
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Both CAMERA and READ_EXTERNAL_STORAGE must be granted, in that array order; if either is
        // denied, no scan starts and no message is shown.
        if(grantResults.size >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED){
            if(requestCode == CAMERA_REQ_CODE){
                // Code 111 from btnBlrScan starts a scan whose result comes back with request code
                // 1 and fills txtBlr.
                ScanUtil.startScan(lifecycleActivity, REQUEST_CODE_SCAN_ONE, HmsScanAnalyzerOptions.Creator().create())
            }
            // 112 comes from btnWlbmScan; its scan returns with request code 2 and fills txtWlbm.
            if(requestCode == 112){
                ScanUtil.startScan(lifecycleActivity, REQUEST_CODE_SCAN_TWO, HmsScanAnalyzerOptions.Creator().create())
            }
        }
    }
    //解析结果
    override fun onActivityResult(requestCode: Int, intResultCode: Int, data: Intent?) {
        // A cancelled scan or a missing Intent leaves both fields unchanged.
        if(intResultCode != Activity.RESULT_OK || data == null){
            return
        }
        if(requestCode == REQUEST_CODE_SCAN_ONE){
            // The HMS result Parcelable under ScanUtil.RESULT carries the decoded text in
            // originalValue.
            val obj = data.getParcelableExtra<Parcelable>(ScanUtil.RESULT) as HmsScan
            if(obj!=null){
                // This sets text programmatically, so txtBlr is not looked up until btnOk is
                // pressed.
                requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr).setText(obj.originalValue)
            }
        }
        if(requestCode == REQUEST_CODE_SCAN_TWO){
            val obj = data.getParcelableExtra<Parcelable>(ScanUtil.RESULT) as HmsScan
            if(obj!=null){
                // A scanned code written here triggers txtWlbm's TextWatcher, which shows
                // suggestions only if the field has focus.
                requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtWlbm).setText(obj.originalValue)
            }
        }
    }

    // 权限请求码和扫描请求码
    val CAMERA_REQ_CODE = 111
    /**
     * Result request codes for the two scans; they must differ from each other, because
     * onActivityResult picks the target field by them alone.
     */
    val REQUEST_CODE_SCAN_TWO = 2
    val REQUEST_CODE_SCAN_ONE = 1

    // 解码方式
    val DECODE = 1

    /**
     * Wires every control after initPage has cleared the inputs and hidden the four optional rows.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPage()

        requireView().findViewById<Button>(R.id.btnBlrScan).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                requestPermission(CAMERA_REQ_CODE,DECODE)
            }
        })


        requireView().findViewById<Button>(R.id.btnWlbmScan).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                requestPermission(112,DECODE)
            }
        })



        // Suggestions appear only when the trimmed text is non-empty and the field has focus, so
        // the empty setText calls in initPage never open a popup.
        requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtWlbm)?.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(p0: Editable?)
            {
            }

            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun onTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
                if (requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtWlbm).text.trim().toString().length > 0 && requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtWlbm).hasFocus()) {
                    showListWlbmPopWindow()
                }
            }
        })

        // Same rule as the txtWlbm watcher, opening the txtCwlx popup.
        requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtCwlx)?.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(p0: Editable?)
            {
            }

            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun onTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
                if (requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtCwlx).text.trim().toString().length > 0 && requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtCwlx).hasFocus()) {
                    showListCwlxPopWindow()
                }
            }

        })

        // Same rule again, opening the txtCwbm popup, whose query also depends on the current
        // txtCwlx text.
        requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtCwbm)?.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(p0: Editable?)
            {

            }

            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun onTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
                if (requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtCwbm).text.trim().toString().length > 0 && requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtCwbm).hasFocus()) {
                    showListCwbmPopWindow()
                }
            }

        })

        requireView().findViewById<Button>(R.id.btnOk).setOnClickListener {
            // Looks up the person and fills the warehouse spinner; this must happen before btnTj
            // can save.
            txtOk()
        }

        requireView().findViewById<Button>(R.id.btnClose).setOnClickListener {
            // Setting the graph again reloads mainlx_navigation at its start destination instead
            // of popping back.
            findNavController().setGraph(R.navigation.mainlx_navigation)
        }

        requireView().findViewById<Button>(R.id.btnTj).setOnClickListener {
            saveLxData()
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataAsyncApplication.appDagger.inject(this)
    }

    /**
     * Checks each field in a fixed order and stops at the first empty one with a toast, so at most
     * one message appears per press.
     */
    private fun saveLxData(){
        var wlId = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtWlid).text.toString()
        if (wlId.trim().toString() == ""){
            MyToast("请输入物料ID信息")
            return
        }
        var blrId = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr).text.toString()
        if (blrId.trim().toString() == ""){
            MyToast("请输入备料人信息")
            return
        }
        // Saving requires the spinner to have child views and a selection other than position 0,
        // which holds the prompt entry that txtSearch adds.
        if(requireView().findViewById<Spinner>(R.id.spCk).childCount > 0) {
            if (requireView().findViewById<Spinner>(R.id.spCk).selectedItemPosition.toString() == "0") {
                MyToast("请选择仓库")
                return
            }
        }else{
            MyToast("没有识别到备料人仓库信息")
            return
        }
        var wlbm = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtWlbm).text.toString()
        if (wlbm.trim().toString() == ""){
            MyToast("请输入物料编码信息")
            return
        }
        var sl = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtSl).text.toString()
        if (sl.trim().toString() == ""){
            MyToast("请输入数量信息")
            return
        }
        var cwlx = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtCwlx).text.toString()
        if (cwlx.trim().toString() == ""){
            MyToast("请输入仓位类型信息")
            return
        }
        var cwbm = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtCwbm).text.toString()
        if (cwbm.trim().toString() == ""){
            MyToast("请输入仓位编码信息")
            return
        }
        // Each row gets a fresh uppercase random UUID as its key, so pressing save twice with the
        // same input inserts two rows.
        val tLxTlData = TLxTlData(java.util.UUID.randomUUID().toString().uppercase())
        val timeNow: String = DateUtils.instance.getCurrentDate()
        tLxTlData.wlId = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtWlid).text.toString().trim()
        tLxTlData.blrId = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr).text.toString().trim()
        // Stores the selected warehouse text itself, not its position.
        tLxTlData.ckId = requireView().findViewById<Spinner>(R.id.spCk).selectedItem.toString()
        tLxTlData.wlbm = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtWlbm).text.toString().trim()
        tLxTlData.sl = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtSl).text.toString().trim()
        tLxTlData.cwlx = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtCwlx).text.toString().trim()
        tLxTlData.cwbm = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtCwbm).text.toString().trim()
        tLxTlData.createTime = timeNow
        // Both status pairs start as code "0" with a matching display text.
        tLxTlData.maximoTlStatus = "0"
        tLxTlData.maximoTlStatusShow = "未提交"
        tLxTlData.sapTlStatus = "0"
        tLxTlData.sapTlStatusShow = "未提交"
        daoManager.tLxTlDataDao.insert(tLxTlData)
        //清空输入框
        initPage()
        // initPage has just hidden the four rows, and changing text does not fire the spinner
        // listener. Calling that listener by hand with the current selection shows the rows again
        // while a warehouse is still chosen, so several items can be entered in a row.
        requireView().findViewById<Spinner>(R.id.spCk).let { it.onItemSelectedListener?.onItemSelected(it, it.selectedView, it.selectedItemPosition, it.selectedItemId) }
        //弹出保存成功信息
        MyToast( "保存成功！")
    }

    /**
     * Resolves txtBlr against confllr.txt and then calls txtSearch. The spinner is first reset to
     * a single empty entry, so a failed lookup never leaves the previous person's warehouses
     * selectable.
     */
    private fun txtOk(){
        requireView().findViewById<Spinner>(R.id.spCk).adapter = context?.let {
            ArrayAdapter(
                it, R.layout.support_simple_spinner_dropdown_item,
                arrayOf("")
            )
        }
        // Uppercased with the default locale before matching; the file's keys and values are not
        // uppercased, so they match only if they are already uppercase.
        val blrId = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr).text.toString().trim().uppercase(Locale.getDefault())
        if(blrId.isEmpty()){
            MyToast(R.string.tips_please_input_blr_id)
            return
        }

        // The file is read from the app's external files directory, without a subdirectory.
        val sourceUserConfigProperties = context?.getExternalFilesDir(null)?.absolutePath + File.separator + "confllr.txt"
        // mutableMapOf keeps insertion order, so the lookups below see keys in the order they
        // first appear in the file.
        var userInfos = mutableMapOf<String,String>()
        try {
            BufferedReader(InputStreamReader(FileInputStream(sourceUserConfigProperties),"UTF-8")).use { bufferedReader ->
                while (true) {
                    val lines: String = bufferedReader.readLine() ?: break
                    // Each line is split on "=", and only the pieces before the first and second "=" are
                    // kept, so "K1=V1=x" gives key K1 and value V1. A line with no "=" is skipped.
                    // A repeated key keeps its last value.
                    val parts = lines.split("=")
                    if (parts.size < 2) continue
                    userInfos.put(parts[0],parts[1])
                }
            }
        } catch (e: FileNotFoundException) {
            MyToast("没有找到人员配置文件")
            return
        }
        var userInfoSearch = mutableMapOf<String,String>()
        // Substring match on keys first. For example, input "ab" becomes "AB", a line "AB12=U01"
        // matches, and txtBlr becomes "U01".
        for (user in userInfos){
            if(user.key.contains(blrId))
            {
                userInfoSearch.put(user.key,user.value)
            }
        }
        if(userInfoSearch.isNotEmpty()){
            // When several keys match, the value of the earliest inserted one is used.
            var userName = userInfoSearch.entries.map {
                it.value.toString()
            }.first()
            requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr).setText(userName)
        }else{
            // Only if no key matches are the values searched, with the same substring rule and
            // first-match choice.
            var userInfoSearch = mutableMapOf<String,String>()
            for (user in userInfos){
                if(user.value.contains(blrId))
                {
                    userInfoSearch.put(user.key,user.value)
                }
            }
            if(userInfoSearch.isNotEmpty()){
                var userName = userInfoSearch.entries.map {
                    it.value.toString()
                }.first()
                requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr).setText(userName)
            }else{
                // With no match, the other inputs are cleared and hidden, but txtBlr keeps the
                // typed text, and txtSearch still runs with it.
                initPage()
                MyToast("没有查询到人员简写信息")
            }
        }
        // Runs after every outcome of the lookup except a missing file. It reads txtBlr again, so
        // it queries the resolved value, uppercased, not the raw input.
        txtSearch()
    }

    //根据备料人查询数据库中的仓库信息
    private fun txtSearch(){
        //查询输入框没有内容进行提醒
        val blrId = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr).text.toString().trim().uppercase(Locale.getDefault())
        if(blrId.isEmpty()){
            MyToast(R.string.tips_please_input_print_id)
            return
        }
        //1、根据备料人ID查询
        var userInfo = daoManager.tUserCkDao.queryUserWithUserId(blrId)
        //2、查询数据库中是否有承接人仓库信息
        if(userInfo != null) {
            //3、设置仓库数据初始数据
            var weightResult = mutableListOf<String>("请选择仓库")
            // userCK is split on ",". For example "C1,C2" gives a spinner of the prompt, C1 and
            // C2, with C1 at position 1.
            var cks = userInfo.userCK!!.split(",")
            weightResult.addAll(cks)
            //设置仓库下拉列表
            if (weightResult.size > 0) {
                // A new adapter selects position 0 again, so the optional rows stay hidden until
                // the user picks a warehouse.
                requireView().findViewById<Spinner>(R.id.spCk).adapter = context?.let {
                    ArrayAdapter(
                        it, R.layout.support_simple_spinner_dropdown_item,
                        weightResult
                    )
                }
                //控制物料编码、仓位编码、仓位类型和数量是否显示
                requireView().findViewById<Spinner>(R.id.spCk).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?, position: Int, id: Long
                    ) {
                        // Only positions past the prompt reveal the rows; moving back to position
                        // 0 does not hide them again.
                        if (position > 0)
                        {
                            requireView().findViewById<LinearLayout>(R.id.llWlbm).visibility = View.VISIBLE
                            requireView().findViewById<LinearLayout>(R.id.llCwbm).visibility = View.VISIBLE
                            requireView().findViewById<LinearLayout>(R.id.llCwlx).visibility = View.VISIBLE
                            requireView().findViewById<LinearLayout>(R.id.llSl).visibility = View.VISIBLE
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {

                    }
                }
            }
        }
    }

    /**
     * Shared reset used at start-up, after a save and after a failed lookup. It does not touch
     * txtBlr or spCk.
     */
    fun initPage(){
        //清空输入框，物料编码、仓位编码、仓位类型和数量默认不显示
        requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtWlid).setText("")
        requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtWlbm).setText("")
        requireView().findViewById<LinearLayout>(R.id.llWlbm).visibility = View.INVISIBLE
        requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtCwbm).setText("")
        requireView().findViewById<LinearLayout>(R.id.llCwbm).visibility = View.INVISIBLE
        requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtCwlx).setText("")
        requireView().findViewById<LinearLayout>(R.id.llCwlx).visibility = View.INVISIBLE
        // The quantity defaults to "1" rather than empty, so after a reset the quantity check in
        // saveLxData passes unless the user clears it.
        requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtSl).setText("1")
        requireView().findViewById<LinearLayout>(R.id.llSl).visibility = View.INVISIBLE
    }
}
