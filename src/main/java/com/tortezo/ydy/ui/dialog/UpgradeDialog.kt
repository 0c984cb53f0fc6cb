/*
 * Shows an available update's version and description, downloads the package into the app cache,
 * and hands it to the system package installer. showUpgrade passes the UpdateInfo as JSON in the
 * arguments, and onCreateDialog rebuilds it, fixes the target file and wires the buttons. upgrade
 * streams the download on the IO dispatcher and switches to Main for progress and results, then
 * calls install. install starts the installer or first asks for the unknown-sources permission
 * through a result launcher. reset restores the first layout after a failure, and the coroutines
 * started here are cancelled in onDestroy.
 */
package com.tortezo.ydy.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.method.ScrollingMovementMethod
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.tortezo.ydy.R
import com.tortezo.ydy.api.Api
import com.tortezo.ydy.api.module.UpdateInfo
import com.tortezo.ydy.app
import com.tortezo.ydy.databinding.YdyFragmentUpgradeBinding
import com.tortezo.ydy.provider.FileProvider
import com.tortezo.ydy.utils.IO
import com.tortezo.ydy.utils.ResourceUtils
import com.tortezo.ydy.utils.Serializer
import com.tortezo.ydy.utils.UI
import java.io.File
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Delegating to MainScope makes each launch here start on the main thread, so upgrade can touch
 * views before it switches dispatchers.
 */
class UpgradeDialog : DialogFragment(), CoroutineScope by MainScope() {

    internal lateinit var mUpdateInfo: UpdateInfo
    internal lateinit var mBinding: YdyFragmentUpgradeBinding
    /**
     * Its existence on disk decides whether upgrade offers a reinstall instead of downloading.
     */
    private lateinit var mSavedFile: File

    /**
     * The launcher must be registered when the fragment is constructed, not on click. Only
     * RESULT_OK is handled; if the file disappeared while the settings screen was open, the dialog
     * returns to its initial buttons.
     */
    private val mRequestInstallPermissionLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                if (mSavedFile.isFile) {
                    installApk()
                } else {
                    reset()
                }
            }
        }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("mSavedFile", mSavedFile.absolutePath)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawableResource(R.color.ydy_color_transparent)
    }

    override fun onDestroy() {
        cancel()
        super.onDestroy()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The !! throws when the arguments lack this key, so instances are meant to come from
        // showUpgrade.
        val updateInfoString = requireArguments().getString("updateInfo")!!
        mUpdateInfo = Serializer.fromJson(updateInfoString, UpdateInfo::class.java)

        val builder = AlertDialog.Builder(requireContext())
        mBinding = YdyFragmentUpgradeBinding.inflate(layoutInflater)

        mBinding.ydyTextVersion.text = StringBuilder("V").append(mUpdateInfo.version).toString()
        mBinding.ydyTextDesc.text = mUpdateInfo.description
        mBinding.ydyTextDesc.movementMethod = ScrollingMovementMethod.getInstance()

        val dir = IO.appCachePath.resolve("app-upgrade")
        // A plain file with the directory's name would make mkdirs fail, so it is removed first.
        if (dir.isFile) dir.delete()
        dir.mkdirs()

        // For version 1.2.0 this is app-1.2.0.apk, so a package left from another version is never
        // taken for this one.
        mSavedFile = dir.resolve("app-${mUpdateInfo.version}.apk")

        mBinding.ydyButtonUpgrade.setOnClickListener { launch { upgrade() } }
        mBinding.ydyButtonClose.setOnClickListener { dismiss() }
        mBinding.ydyInstallDirectly.setOnClickListener { install() }

        // Deleting first makes upgrade skip the reinstall shortcut and fetch a fresh copy.
        mBinding.ydyDownloadAgain.setOnClickListener {
            mSavedFile.delete()
            launch { upgrade() }
        }
        reset()

        builder.setView(mBinding.root)
        return builder.create()
    }

    private fun installApk() {
        val intent = Intent(Intent.ACTION_VIEW)
        // The read grant lets the installer open the content URI from the FileProvider.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        val uri = FileProvider.getUriForFile(requireContext(), mSavedFile)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    internal fun install() {
        // Resetting first leaves the dialog in its initial state if the user returns from the
        // installer or the settings screen.
        reset()
        val packageManager = requireContext().packageManager
        if (packageManager.canRequestPackageInstalls()) {
            installApk()
        } else {
            val packageUri = Uri.parse("package:${requireContext().packageName}")
            val intent = Intent(
                Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                packageUri
            )
            mRequestInstallPermissionLauncher.launch(intent)
        }
    }

    internal fun reset() {
        mBinding.ydyProgressbar.visibility = View.GONE
        mBinding.ydyReinstall.visibility = View.GONE
        mBinding.ydyTextVersion.visibility = View.VISIBLE
        mBinding.ydyTextDesc.visibility = View.VISIBLE
        mBinding.ydyButtonUpgrade.visibility = View.VISIBLE

        // isCancelable is false only when showUpgrade saw an enforced update, so a mandatory
        // update offers no close button.
        if (!isCancelable) {
            mBinding.ydyButtonClose.visibility = View.GONE
        } else {
            mBinding.ydyButtonClose.visibility = View.VISIBLE
        }
    }

    internal suspend fun upgrade() {
        try {
            // This runs on the main thread, since upgrade is started from MainScope.
            mBinding.ydyProgressbar.progress = 0
            mBinding.ydyTextDesc.visibility = View.GONE
            mBinding.ydyButtonUpgrade.visibility = View.GONE
            mBinding.ydyButtonClose.visibility = View.GONE
            mBinding.ydyReinstall.visibility = View.GONE
            mBinding.ydyProgressbar.visibility = View.VISIBLE

            withContext(Dispatchers.IO) {
                val response = Api.update.download(app.config.appId, "android", mUpdateInfo.version)
                // On an HTTP error, an enforced update returns to the upgrade button, while an
                // optional one dismisses the dialog; both then show the server message in a toast.
                if (!response.isSuccessful) {
                    return@withContext withContext(Dispatchers.Main) {
                        if (mUpdateInfo.enforce) {
                            reset()
                        } else {
                            dialog?.dismiss()
                        }

                        UI.toast(
                            requireContext(),
                            "${
                                ResourceUtils.getString(
                                    requireContext(),
                                    R.string.ydy_upgrade_failed
                                )
                            }:${response.message()}"
                        )
                    }
                }

                // An already downloaded package is offered for reinstall instead of downloading again
                if (mSavedFile.isFile) return@withContext withContext(Dispatchers.Main) {
                    response.body()?.close()
                    mBinding.ydyProgressbar.visibility = View.GONE
                    mBinding.ydyReinstall.visibility = View.VISIBLE
                }

                // With a 4,000,000-byte header, the first 8192-byte read gives 0.2048 %, which
                // rounds to 0. After 245 reads (2,007,040 bytes), the bar shows 50. A non-numeric
                // header throws and ends in the catch below.
                val filesize = response.headers()["X-File-Size"]?.toLong() ?: 0
                var currentPosition = 0L
                val buffer = ByteArray(1024 * 8)

                // During the download, outside touches must not close an optional update; enforced
                // ones are already non-cancelable.
                if (!mUpdateInfo.enforce) {
                    dialog?.setCanceledOnTouchOutside(false)
                }

                response.body()!!.byteStream().use { input ->
                    mSavedFile.outputStream().use { output ->
                        var count = input.read(buffer)
                        // read returns -1 at the end of the stream, which ends the loop.
                        while (count > 0) {
                            currentPosition += count
                            val percent = (currentPosition.toDouble() / filesize * 100).roundToInt()
                            // Progress is posted to the main thread once per 8 KB chunk.
                            withContext(Dispatchers.Main) {
                                mBinding.ydyProgressbar.progress = percent
                            }
                            output.write(buffer, 0, count)
                            count = input.read(buffer)
                        }
                    }
                }

                if (!mUpdateInfo.enforce) {
                    dialog?.setCanceledOnTouchOutside(true)
                }

                // install runs only after both streams are closed, so the installer sees the
                // complete file.
                withContext(Dispatchers.Main) {
                    install()
                }
            }
        } catch (_: Throwable) {
            // Any failure removes the partial file, so a later attempt does not mistake it for a
            // finished download offered for reinstall.
            mSavedFile.delete()
            withContext(Dispatchers.Main) {
                reset()
                UI.toast(
                    requireContext(),
                    ResourceUtils.getString(requireContext(), R.string.ydy_upgrade_failed)
                )
            }
        }
    }

    companion object {

        fun showUpgrade(fragmentManager: FragmentManager, updateInfo: UpdateInfo) {
            // Showing after the state is saved would make the fragment transaction throw, so the
            // dialog is skipped.
            if (fragmentManager.isStateSaved) return
            val dialog = UpgradeDialog()
            dialog.arguments = Bundle().apply {
                putString("updateInfo", Serializer.toJsonString(updateInfo))
            }
            if (updateInfo.enforce) {
                dialog.isCancelable = false
            }
            dialog.show(fragmentManager, null)
        }
    }
}
