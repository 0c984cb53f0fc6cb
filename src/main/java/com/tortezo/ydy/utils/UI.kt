/*
 * Collects Android UI helpers: colour string formatting and parsing, dp/sp/px conversion, window
 * and status-bar setup, toasts, and a set of dialogs. Loading dialogs are reference-counted
 * through the shared Loading object, so nested startLoading/stopLoading pairs show a single
 * dialog. The choose family builds a bottom-anchored list dialog over a tree of Choice nodes.
 * ChoiceAdapter renders one level, a stack of ChoiceRecord snapshots lets the user go into groups
 * and back out, and selection is stored in the Choice objects themselves and read back by
 * getAllSelected. A cancelled dialog reports false or null to its callback.
 */
package com.tortezo.ydy.utils

import android.graphics.Color
import kotlin.math.max
import kotlin.math.min
import kotlin.text.Regex
import kotlin.text.RegexOption
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.os.Build
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortezo.ydy.R
import com.tortezo.ydy.app
import com.tortezo.ydy.component.YDYAppRecyclerView
import java.io.Closeable
import java.util.Stack
import kotlin.math.roundToInt

/**
 * Both patterns are anchored and case-insensitive. "#FFaa00" matches REGEX_RGB, while "FFAA00"
 * without the hash or the short form "#fa0" do not. Each two-digit pair is captured as its own
 * group.
 */
private val REGEX_RGB = Regex("^#([a-f0-9]{2})([a-f0-9]{2})([a-f0-9]{2})$", RegexOption.IGNORE_CASE)
private val REGEX_RGBA = Regex("^#([a-f0-9]{2})([a-f0-9]{2})([a-f0-9]{2})([a-f0-9]{2})$", RegexOption.IGNORE_CASE)

/**
 * 输出 #rrggbb 格式的颜色字符串
 */
fun formatRGB(color:Int):String{
    // Shifting and masking extract the red, green and blue bytes and drop alpha. For example,
    // 0x80FF0000 gives "#ff0000".
    return String.format("#%02x%02x%02x", color shr 16 and 0xff, color shr 8 and 0xff, color and 0xff)
}

/**
 * 输出 #rrggbbaa 格式的颜色字符串, alpha 在最后
 */
fun formatRGBA(color:Int):String{
    // Alpha is appended last, not first as in Android's #aarrggbb. For example, 0x80FF0000 gives
    // "#ff000080".
    return String.format("#%02x%02x%02x%02x", color shr 16 and 0xff, color shr 8 and 0xff, color and 0xff, color shr 24 and 0xff)
}

// 两位十六进制转换为 0..1 的颜色分量
private fun toFloat(string:String):Float{
    // Parses one hex pair and scales it to 0..1. For example, "80" gives 128/255 ≈ 0.502. A value
    // from the two-digit regex groups is already in range, so the clamp does not change it.
    val toFloat = string.toUInt(16).toFloat() / 255
    return min(max(toFloat,0F),1F)
}

/**
 * 解析 #rrggbb 格式的颜色, 只支持6位颜色, 不匹配时返回 defaultColor
 */
fun parseRGB(colorString:String, defaultColor:Color):Color{
    // The pattern is anchored, so the whole string must match. Any other input returns
    // defaultColor unchanged.
    val result = REGEX_RGB.find(colorString) ?: return defaultColor
    val r = toFloat(result.groupValues[1])
    val g = toFloat(result.groupValues[2])
    val b = toFloat(result.groupValues[3])
    // Color.valueOf with three components gives an opaque colour.
    return Color.valueOf(r, g, b)
}

/**
 * 解析 #rrggbbaa 格式的颜色, 不匹配时返回 defaultColor
 */
fun parseRGBA(colorString:String, defaultColor:Color):Color{
    val result = REGEX_RGBA.find(colorString) ?: return defaultColor
    val r = toFloat(result.groupValues[1])
    val g = toFloat(result.groupValues[2])
    val b = toFloat(result.groupValues[3])
    // Alpha is read from the fourth pair, the same position formatRGBA writes it to.
    val a = toFloat(result.groupValues[4])
    return Color.valueOf(r, g, b, a)
}

fun Color.toInt():Int{
    // Packs the float components back into one ARGB int.
    return Color.argb(alpha(), red(), green(), blue())
}

object UI {

    /**
     * Divides by the display density and does not round. At density 2.0, 100 px gives 50 dp.
     */
    fun px2dp(context: Context, pxValue: Int): Float {
        val scale = context.resources.displayMetrics.density
        return pxValue / scale
    }

    fun dp2px(context: Context, dipValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Rounds to the nearest pixel. 10.3 dp at density 2.75 is 28.325, which gives 28.
        return (dipValue * scale).roundToInt()
    }

    fun px2sp(context: Context, pxValue: Int): Float {
        // scaledDensity includes the user's font-size setting, so sp conversions follow that
        // setting.
        val fontScale = context.resources.displayMetrics.scaledDensity
        return pxValue / fontScale
    }

    fun sp2px(context: Context, spValue: Float): Int {
        val fontScale = context.resources.displayMetrics.scaledDensity
        return (spValue * fontScale).roundToInt()
    }

    fun getSafeArea(activity: Activity):Rect{
        val decorView = activity.window.decorView
        return getSafeArea(decorView)
    }

    /**
     * Starts from the visible display frame. On P and later, if the window has a display cutout,
     * the frame is replaced by a Rect built from the four safe insets. The top is then shifted by
     * the root view's top and the other three sides are set to 0, so only top is meaningful in the
     * result.
     */
    fun getSafeArea(view: View):Rect{
        var safeArea = Rect()
        view.getWindowVisibleDisplayFrame(safeArea)
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
            val safeInset = view.rootWindowInsets?.displayCutout
            if(safeInset!=null){
                safeArea = Rect(safeInset.safeInsetLeft,safeInset.safeInsetTop,safeInset.safeInsetRight,safeInset.safeInsetBottom)
            }
        }
        safeArea.top -= view.rootView.top
        safeArea.left = 0
        safeArea.right = 0
        safeArea.bottom = 0
        return safeArea
    }

    fun getNavBarHeight(context: Context): Int {
        val resources: Resources = context.resources
        val resourceId =
            resources.getIdentifier("navigation_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the platform has no such dimension, and the method then
        // returns 0.
        return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
    }

    fun shakeView(view: View){
        // Keyframes swing 50, 30 and 10 px either side of the view's current translation and ease
        // out over 300 ms.
        val x = view.translationX;
        val animator =
            ObjectAnimator.ofFloat(
                view,
                "translationX",
                x, x - 50f, x + 50f, x - 30f, x + 30f, x - 10f, x + 10f, x
            );
        animator.interpolator = DecelerateInterpolator()
        animator.duration = 300;
        animator.start()
    }

    fun isNightModeActive(context: Context): Boolean{
        // An explicit app-wide MODE_NIGHT_YES or MODE_NIGHT_NO wins. Any other mode falls back to
        // the current configuration: its isNightModeActive above Q, otherwise the night bits of
        // uiMode.
        return when(AppCompatDelegate.getDefaultNightMode()){
            AppCompatDelegate.MODE_NIGHT_YES->true
            AppCompatDelegate.MODE_NIGHT_NO->false
            else -> {
                if(Build.VERSION.SDK_INT>Build.VERSION_CODES.Q) context.resources.configuration.isNightModeActive
                else(context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            }
        }
    }

    /**
     * Lets content draw under a transparent status bar. The status text colour follows night mode,
     * which is read from app rather than from the activity passed in.
     */
    fun setActivityTransparentStatusBar(activity: Activity){
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.statusBarColor = Color.TRANSPARENT
        setStatusTextColor(activity,isNightModeActive(app))
    }
    
    fun setStatusTextColor(activity: Activity,whiteTextColor:Boolean) {
        // "Light status bars" means dark icons, so asking for white text turns that appearance
        // off. When there is no controller, legacy systemUiVisibility flags are written instead,
        // and they keep the stable and fullscreen layout flags.
        val windowInsetsController = ViewCompat.getWindowInsetsController(activity.window.decorView)
        if(windowInsetsController!=null){
            windowInsetsController.isAppearanceLightStatusBars = !whiteTextColor
        }else{
            if(!whiteTextColor){
                activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }else{
                activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        }
    }

    /**
     * Maps the two choices onto Toast's own duration constants.
     */
    enum class ToastDuration(val value:Int){
        LONG_TIME(Toast.LENGTH_LONG),
        SHORT_TIME(Toast.LENGTH_SHORT)
    }

    fun toast(context: Context, msg:String, duration:ToastDuration = ToastDuration.LONG_TIME){
        // Any throwable from creating or showing the toast is printed to standard error instead of
        // propagating to the caller.
        try {
            Toast.makeText(context,msg,duration.value).show()
        }catch (err:Throwable){
            System.err.println(err)
        }
    }


    /**
     * Shared state for startLoading and stopLoading: how many start calls are still open, and the
     * closer of the single visible dialog. Both are changed only inside synchronized(Loading).
     */
    private object Loading{
        var count = 0
        var closeable: Closeable? = null
    }

    /**
     * Shows a non-cancellable dialog straight away. It stays until the caller closes the returned
     * Closeable.
     */
    fun loading(context: Context):Closeable{
        val dialog = AlertDialog.Builder(
            context,
            R.style.ydy_loading_dialog
        ).setView(R.layout.ydy_dialog_loading).setCancelable(false).show()
        return Closeable{
            dialog.dismiss()
        }
    }

    fun startLoading(context: Context){
        synchronized(Loading){
            // Only the first open call creates a dialog, using that call's context; later calls
            // just increase the count. For example, start, start, stop leaves the dialog showing,
            // and a second stop dismisses it.
            if(Loading.count==0){
                Loading.count = 1
                Loading.closeable = loading(context)
            }else Loading.count++
        }
    }

    fun stopLoading(){
        synchronized(Loading){
            // A stop with no matching start finds the count at 0 and does nothing, so the count
            // does not go negative.
            if(Loading.count>0){
                Loading.count--
                if(Loading.count==0){
                    Loading.closeable?.close()
                    Loading.closeable = null
                }
            }
        }
    }


    /**
     * A handle for a progress dialog; calling close dismisses the dialog.
     */
    interface ProgressListener:Closeable{
        fun onProgress(value:Int,maxValue:Int)
        fun onStateChange(message:String?)
    }

    /**
     * Each listener method posts its work to the dialog's views, so it can be called from a
     * background thread. The layout must contain a textView and a progressBar id.
     */
    fun progress(context: Context):ProgressListener{
        val dialog = AlertDialog.Builder(context).setView(R.layout.ydy_dialog_progress).setCancelable(false).show()
        val view = dialog.findViewById<TextView>(R.id.textView)
        val bar = dialog.findViewById<ProgressBar>(R.id.progressBar)
        return object : ProgressListener{
            override fun onProgress(value: Int, maxValue: Int) {
                bar.post {
                    // A maxValue of 0 or less, as in onProgress(0, 0), switches the bar to
                    // indeterminate mode.
                    bar.isIndeterminate = maxValue<=0
                    bar.max = maxValue
                    bar.progress = value
                }
            }

            // A null message hides the text line, and a non-null message shows it.
            override fun onStateChange(message: String?) {
                view.post {
                    if(message!=null){
                        view.visibility = View.VISIBLE
                        view.text = message
                    }else{
                        view.visibility = View.GONE
                    }
                }
            }


            override fun close() {
                view.post {
                    dialog.dismiss()
                }
            }
        }
    }



    /**
     * With setCancelable(false), back and outside taps do not cancel the dialog. Pressing OK
     * passes true to the callback.
     */
    fun alert(context: Context, msg:String, title:String? = null, callback:((Boolean)->Unit)?){
        val builder = AlertDialog.Builder(context)
        if(title!=null) builder.setTitle(title)
        builder.setPositiveButton(R.string.ydy_ok){ _, _->
            callback?.invoke(true)
        }
        builder.setCancelable(false)
        builder.setMessage(msg)
        builder.setOnCancelListener {
            callback?.invoke(false)
        }
        builder.show()
    }

    /**
     * OK passes true. Cancel or a cancel event passes false.
     */
    fun confirm(context: Context, msg:String, title:String? = null, callback:(Boolean)->Unit){
        val builder = AlertDialog.Builder(context)
        if(title!=null) builder.setTitle(title)
        builder.setMessage(msg)
        builder.setPositiveButton(R.string.ydy_ok){ _, _->
            callback(true)
        }
        builder.setNegativeButton(R.string.ydy_cancel){
                _, _->
            callback(false)
        }
        builder.setCancelable(false)
        builder.setOnCancelListener {
            callback(false)
        }
        builder.show()
    }

    /**
     * Places the message above an EditText in a vertical layout with 25 dp side padding and 20 dp
     * vertical padding. OK passes the typed text, which may be empty. Cancel passes null.
     */
    fun prompt(context: Context, msg:String, title:String? = null, callback:(String?)->Unit){
        val builder = AlertDialog.Builder(context)
        if(title!=null) builder.setTitle(title)
        val layout = LinearLayout(context)
        val paddingHorizontal = UI.dp2px(context,25f)
        val paddingVertical = UI.dp2px(context,20f)
        layout.setPadding(paddingHorizontal,paddingVertical,paddingHorizontal,paddingVertical)
        layout.orientation = LinearLayout.VERTICAL
        val textView = TextView(context)
        textView.text = msg
        layout.addView(textView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT))
        val editText = EditText(context)
        layout.addView(editText,ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT))
        builder.setView(layout)
        builder.setPositiveButton(R.string.ydy_ok){ _, _->
            callback(editText.text.toString())
        }
        builder.setNegativeButton(R.string.ydy_cancel){
                _, _->
            callback(null)
        }
        builder.setCancelable(false)
        builder.setOnCancelListener {
            callback(null)
        }
        builder.show()
    }

    /**
     * A node in the option tree. When subItems is null the node is a checkable leaf; when it is
     * non-null the node is a group that opens its own list. The dialogs change checked in place,
     * so the caller's objects hold the selection afterwards.
     */
    class Choice(
        var text:String,
        var checked: Boolean = false,
        var subItems: List<Choice>? = null,
        var tag: Any? = null
    ){
        constructor(text: String, subItems: List<Choice>):this(text,false,subItems)
        constructor(text: String, subItems: List<Choice>, tag: Any):this(text,false,subItems,tag)
    }


    /**
     * Passes min and max of 1, so the dialog closes on the first leaf tap. A null or empty result
     * becomes null.
     */
    fun chooseOne(context: Context, options:List<Choice>, title:String? = null, callback:(Choice?)->Unit){
        choose(context,options,title,1,1){
            if(it!=null && it.isNotEmpty()) callback(it[0])
            else callback(null)
        }
    }

    fun choose(context: Context, options:List<Choice>, title:String? = null, callback:(List<Choice>?)->Unit){
        // A maxSelect of -1 turns on multi-select with no upper limit, because the upper-limit
        // check applies only when maxSelect > 0.
        choose(context,options,title,1,-1,callback)
    }

    /**
     * ChoiceAdapter's view types: a checkable leaf row, a plain-text group row with an arrow, and
     * the ".." back row.
     */
    const val CHECKABLE_TEXT_VIEW = 1
    const val TEXT_VIEW = 0
    const val BACK_VIEW = 2

    private interface ChoiceViewEventListener{
        fun onClickItem(adapter:ChoiceAdapter, choice:Choice, index:Int)
        fun onBack(adapter:ChoiceAdapter)
    }


    /**
     * A snapshot of one level, pushed when entering a group, so onBack can restore its list, its
     * back-row flag and its scroll position.
     */
    class ChoiceRecord(val choices: List<Choice>, var backItem: Boolean, val scrollState: Parcelable)

    /**
     * Renders one level of the tree. When backItem is true, row 0 is the ".." back row and every
     * choice moves down one position.
     */
    private class ChoiceAdapter(
        private val context: Context,
        var choices:List<Choice>,
        val multiSelect:Boolean,
        private val eventHandler: ChoiceViewEventListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val itemSize = ResourceUtils.getDimensionPixelSize(context,R.dimen.ydy_selection_dialog_item_size)
        private val hPadding = UI.dp2px(context,20f)
        private val drawablePadding = UI.dp2px(context,4f)
        var backItem = false

        override fun getItemCount(): Int {
            // For example, a sub-level with 3 choices has 4 rows.
            return choices.size+if(backItem) 1 else 0
        }

        override fun getItemViewType(position: Int): Int {
            // With a back row, position 3 maps to choices[2].
            var realPosition = position
            if(backItem)
                if(realPosition == 0) return BACK_VIEW
                else realPosition--
            return if(choices[realPosition].subItems==null) CHECKABLE_TEXT_VIEW else TEXT_VIEW
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view =
                if(viewType == TEXT_VIEW) TextView(context)
                else CheckedTextView(context)
            // Every row gets the fixed height itemSize, read from a dimension resource.
            view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,itemSize)
            view.gravity = Gravity.CENTER_VERTICAL
            view.isClickable = true
            view.isFocusable = true
            view.compoundDrawablePadding = drawablePadding
            view.background = ResourceUtils.getDrawable(context,R.drawable.ydy_bg_transparent_button_background)
            view.setPadding(hPadding,0,hPadding,0)
            when(viewType){
                TEXT_VIEW->{
                    view.setTextAppearance(R.style.ydy_text_selection_dialog_group_item)
                    // In multi-select, a group row puts ydy_ic_baseline_blank_24 in the left slot
                    // where leaf rows show the checkbox selector, and it also shows the right
                    // arrow.
                    if(multiSelect) view.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ydy_ic_baseline_blank_24,
                        0,
                        R.drawable.ydy_ic_baseline_keyboard_arrow_right_24,
                        0
                    )
                    else view.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ydy_ic_baseline_keyboard_arrow_right_24,0)
                }
                CHECKABLE_TEXT_VIEW->{
                    view.setTextAppearance(R.style.ydy_text_selection_dialog_item)
                    if(multiSelect) view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ydy_selector_checkbox,0,0,0)
                }
                BACK_VIEW->{
                    view.setTextAppearance(R.style.ydy_text_selection_dialog_item)
                    view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ydy_ic_baseline_keyboard_return_24,0,0,0)
                }
            }
            // The back item carries no tag; other items carry their index in choices
            view.setOnClickListener {
                // The tag is read at click time, so a recycled view uses whatever onBindViewHolder
                // last stored. A null tag while the back row is shown means back; otherwise the
                // tag is the Int index into choices.
                if(backItem && view.tag==null) eventHandler.onBack(this)
                else view.tag.let {int->
                    val index = int as Int
                    eventHandler.onClickItem(this,choices[index],index)
                }
            }
            return object : RecyclerView.ViewHolder(view){}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            var realPosition = position
            if(backItem) realPosition--
            val view = holder.itemView as TextView
            // The back row clears its tag and returns before reading choices.
            if(holder.itemViewType == BACK_VIEW){
                view.text = ".."
                view.tag = null
                return
            }
            val item = choices[realPosition]
            if(holder.itemViewType == CHECKABLE_TEXT_VIEW){
                (view as CheckedTextView).isChecked = item.checked
                view.text = item.text
            }else{
                view.text = item.text
            }
            // The tag stores the index into choices, not the adapter position, so the click
            // handler can use it without adjusting it.
            view.tag = realPosition
        }
    }

    /**
     * context must be an Activity because of the cast below. A maxSelect other than 1 means
     * multi-select with OK and Clear buttons; a maxSelect of 1 selects on tap.
     */
    fun choose(context: Context, options:List<Choice>, title:String? = null,minSelect:Int = 1,maxSelect:Int = 1, callback:(List<Choice>?)->Unit){
        val builder = AlertDialog.Builder(context, R.style.ydy_action_dialog)
        if(title!=null) builder.setTitle(title)
        val paddingVertical = UI.dp2px(context,15f)
        val paddingHorizontal = UI.dp2px(context,5f)
        val recyclerView = YDYAppRecyclerView(context)
        val maxHeight:Int = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            (context as Activity).windowManager.currentWindowMetrics.bounds.height()
        else
            (context as Activity).windowManager.defaultDisplay.height
        // Limits the list to half of the window height.
        recyclerView.maxHeight = maxHeight / 2
        recyclerView.setPadding(paddingHorizontal,paddingVertical,paddingHorizontal,paddingVertical)
        recyclerView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        // Holds the levels above the one on screen, one record per group entered.
        val recordStack = Stack<ChoiceRecord>()
        builder.setView(recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        var dialog: AlertDialog? = null
        val adapter = ChoiceAdapter(context,options,maxSelect!=1,object: ChoiceViewEventListener{
            override fun onBack(adapter: ChoiceAdapter) {
                // backItem is set to true only when a record is pushed, and it is restored from
                // the popped record, so each back tap has a matching record to pop.
                val record = recordStack.pop()
                adapter.choices = record.choices
                adapter.backItem = record.backItem
                adapter.notifyDataSetChanged()
                recyclerView.layoutManager?.onRestoreInstanceState(record.scrollState)
            }

            override fun onClickItem(adapter: ChoiceAdapter, choice: Choice, index: Int) {
                val subItems = choice.subItems
                if(subItems!=null){
                    val currentChoice = adapter.choices
                    // Saves the current list, back-row flag and scroll position before replacing
                    // them with the group's children. Nested groups push further records.
                    recordStack.push(ChoiceRecord(currentChoice,adapter.backItem,recyclerView.layoutManager!!.onSaveInstanceState()!!))
                    adapter.choices = subItems
                    adapter.backItem = true
                    adapter.notifyDataSetChanged()
                }else{
                    if(maxSelect == 1){
                        // Single-select: the tapped leaf is marked checked, returned as a
                        // one-element list, and the dialog is dismissed.
                        choice.checked = true
                        callback(listOf(choice))
                        dialog?.dismiss()
                    } else {
                        choice.checked = !choice.checked
                        // Converts the index into choices back into an adapter position. With a
                        // back row, choices[2] is at row 3.
                        adapter.notifyItemChanged(if(adapter.backItem) index + 1 else index)
                    }
                }
            }

        })
        recyclerView.adapter = adapter
        if(maxSelect!=1){
            // Real click handling is installed in the show listener so the dialog can stay open
            builder.setNeutralButton(R.string.ydy_clear){_,_->}
            builder.setPositiveButton(R.string.ydy_ok){_,_->}
        }
        builder.setCancelable(true)
        // The dialog is cancelable, so a back or outside tap reaches this listener and the
        // callback gets null.
        builder.setOnCancelListener {
            callback(null)
        }
        // dialog is assigned here, before it is shown, so the onClickItem closure above can
        // dismiss it.
        dialog = builder.create()
        if(maxSelect != 1){
            dialog.setOnShowListener {
                // The buttons exist only once the dialog is shown. For example, with minSelect 1
                // and maxSelect 3, zero selections toast the at-least message, four toast the
                // at-most message, and two are returned and the dialog closes.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                    // The selection is collected from the whole option tree, not just the level on
                    // screen.
                    val selected = getAllSelected(options)
                    if(selected.size<minSelect)
                        toast(context,ResourceUtils.getString(context,R.string.ydy_at_least_choose,minSelect))
                    else if(maxSelect>0 && selected.size>maxSelect)
                        toast(context,ResourceUtils.getString(context,R.string.ydy_at_most_choose,maxSelect))
                    else{
                        callback(selected)
                        dialog.dismiss()
                    }
                }
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener {
                    // Unchecks every level of the tree, then rebinds the rows that are visible.
                    clearSelection(options)
                    adapter.notifyDataSetChanged()
                }
            }
        }
        dialog.show()
        // After show, the window is moved to the bottom, made full width, given no padding and
        // given the action-dialog animation.
        dialog.window?.let {window->
            window.setGravity(Gravity.BOTTOM)
            window.decorView.setPadding(0,0,0,0)
            window.setWindowAnimations(R.style.ydy_action_dialog_animation)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Checked leaves at one level come first, followed by each group's selections in order. For
     * example, [A✓, G{B✓, C}, D✓] gives [A, D, B].
     */
    private fun getAllSelected(list:List<Choice>): List<Choice> {
        val selectedList = list.filter { it.subItems==null && it.checked }
        val subList = list.filter { it.subItems!=null }
        return selectedList + subList.flatMap { getAllSelected(it.subItems!!) }
    }

    /**
     * Sets checked to false on every node, groups included, and recurses into every subItems list.
     */
    private fun clearSelection(list: List<Choice>){
        list.forEach {
            it.checked = false
        }
        val subList = list.filter { it.subItems!=null }
        subList.forEach {
            clearSelection(it.subItems!!)
        }
    }
}
