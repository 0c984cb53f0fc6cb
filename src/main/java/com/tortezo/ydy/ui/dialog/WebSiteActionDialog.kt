/*
 * A menu anchored at the bottom of the screen, whose buttons record an ActionType and dismiss the
 * dialog. The caller's callback gets the choice once, from onDestroy, so closing the menu any
 * other way reports CANCEL. show passes the share address in the arguments and the callback as a
 * plain field.
 */
package com.tortezo.ydy.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.tortezo.ydy.R
import com.tortezo.ydy.databinding.YdyDialogWebsiteMenuBinding

/** What the user picked in a website page's menu. */
enum class ActionType { SHARE, RELOAD, OPEN_EXTERNAL, CANCEL }

/** The bottom menu of a website page: share, reload, open in the browser. */
class WebSiteActionDialog : DialogFragment() {
    /**
     * The callback is held only in memory, not in the arguments. After the fragment is recreated
     * it is null, and no choice is reported.
     */
    private var callback: ((ActionType) -> Unit)? = null
    private var picked = ActionType.CANCEL

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = YdyDialogWebsiteMenuBinding.inflate(layoutInflater)
        val pick = { type: ActionType -> picked = type; dismiss() }
        binding.ydyButtonShare.setOnClickListener { pick(ActionType.SHARE) }
        binding.ydyButtonReload.setOnClickListener { pick(ActionType.RELOAD) }
        binding.ydyButtonOpenBrowser.setOnClickListener { pick(ActionType.OPEN_EXTERNAL) }
        // show always supplies shareAddr, so only an empty address disables Share.
        binding.ydyButtonShare.isEnabled = !arguments?.getString("shareAddr").isNullOrEmpty()
        return AlertDialog.Builder(requireContext(), R.style.ydy_action_dialog).setView(binding.root).create().apply {
            window?.setGravity(Gravity.BOTTOM)
            window?.setWindowAnimations(R.style.ydy_action_dialog_animation)
        }
    }

    override fun onStart() {
        super.onStart()
        // Once the dialog is started, its window is widened to the full width and keeps the menu's
        // own height.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reports the last pick, or CANCEL if no button was pressed, then drops the reference to
        // the caller's lambda.
        callback?.invoke(picked)
        callback = null
    }

    companion object {
        fun show(fm: FragmentManager, shareAddr: String, cb: (ActionType) -> Unit) {
            WebSiteActionDialog().apply {
                arguments = Bundle().apply { putString("shareAddr", shareAddr) }
                callback = cb
            }.show(fm, "WebSiteActionDialog")
        }
    }
}
