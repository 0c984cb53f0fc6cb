/*
 * Concrete binding for fragment_zxtllist with no bound variables. A static table maps six view ids
 * to slots 1 to 6, mapBindings fills a seven-slot array with the root in slot 0, and the
 * constructor hands each slot to the parent's fields. A single dirty-flag long tracks whether a
 * rebind is pending: invalidateAll sets it and requests a rebind, and executeBindings only clears
 * it.
 */
package com.data.cfdbl.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.data.cfdbl.R;

public class FragmentZxtllistBindingImpl extends FragmentZxtllistBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers here must match the indexes the private constructor reads; for example,
        // btnClose is put at 6 and read back as bindings[6]. Slot 0 is kept for the root
        // NestedScrollView.
        sViewsWithIds.put(R.id.rootView_ll, 1);
        sViewsWithIds.put(R.id.TableCxzxtl, 2);
        sViewsWithIds.put(R.id.btnSc, 3);
        sViewsWithIds.put(R.id.btnTj, 4);
        sViewsWithIds.put(R.id.btnSx, 5);
        sViewsWithIds.put(R.id.btnClose, 6);
    }

    public FragmentZxtllistBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 is the array size: the root plus the six ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentZxtllistBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 declares no observable local fields, which fits onFieldChange always returning
        // false.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.core.widget.NestedScrollView) bindings[0]
            );
        // Resets the tag on the scroll view, which is the root, before setRootTag stores this
        // binding on it.
        this.scrollViewRoot.setTag(null);
        setRootTag(root);
        // Marks everything dirty so that the first rebind runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag bit used, because there are no variables to give their own
                // bits.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock the writers use, so a flag set on another thread is seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Returns true for every variableId and stores nothing.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flags, since no expressions are bound to push into the views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
