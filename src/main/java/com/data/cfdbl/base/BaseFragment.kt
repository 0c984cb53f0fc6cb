package com.data.cfdbl.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Base of the cfdbl screens: inflates the subclass's layout. Subclasses inject themselves.
 */
abstract class BaseFragment : Fragment() {
    abstract fun getLayoutResId(): Int

    /** The hosting activity, handed to the scanner. */
    val lifecycleActivity: FragmentActivity?
        get() = activity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutResId(), container, false)
    }
}
