/*
 * Binds the fragment_zxtlb layout with no expressions to evaluate, so its only work is finding
 * views. The static id table tells mapBindings where each view with an id goes in the bindings
 * array. The private constructor casts those slots into the superclass fields, tags the root view
 * and marks the binding dirty. Later passes of executeBindings only clear the dirty flag, since
 * setVariable and onFieldChange observe nothing.
 */
package com.data.cfdbl.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.data.cfdbl.R;

public class FragmentZxtlbBindingImpl extends FragmentZxtlbBinding  {

    /**
     * No included layouts, so mapBindings creates no nested bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each id to a slot from 1 through 14. Slot 0 is not in the table and is read as the
     * NestedScrollView root.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rootView_ll, 1);
        sViewsWithIds.put(R.id.txtWlbm, 2);
        sViewsWithIds.put(R.id.btnCx, 3);
        sViewsWithIds.put(R.id.btnScan, 4);
        sViewsWithIds.put(R.id.lblWlms, 5);
        sViewsWithIds.put(R.id.TableCxwl, 6);
        sViewsWithIds.put(R.id.txtTlsl, 7);
        sViewsWithIds.put(R.id.btnAdd, 8);
        sViewsWithIds.put(R.id.btnMinus, 9);
        sViewsWithIds.put(R.id.btnTl, 10);
        sViewsWithIds.put(R.id.TableTl, 11);
        sViewsWithIds.put(R.id.btnSc, 12);
        sViewsWithIds.put(R.id.btnTj, 13);
        sViewsWithIds.put(R.id.btnClose, 14);
    }

    public FragmentZxtlbBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 15 is the 14 mapped slots plus slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentZxtlbBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed. The casts follow the table; for
        // example, slot 6 (TableCxwl) is the first view argument and slot 10 (btnTl) fills the
        // btnTl parameter.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[14]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[13]
            , (android.widget.Button) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.core.widget.NestedScrollView) bindings[0]
            , (androidx.appcompat.widget.AppCompatAutoCompleteTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatAutoCompleteTextView) bindings[2]
            );
        // Clears the root view's tag, then setRootTag stores this binding on root so later lookups
        // of the view's binding return this instance.
        this.scrollViewRoot.setTag(null);
        setRootTag(root);
        // Queues the first, empty pass of executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // mDirtyFlags is read and written only under this instance's lock, so hasPendingBindings
        // sees the value set here.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The initial value has all bits set, which is nonzero, so pending work is reported even
        // before the constructor's invalidateAll sets the flags to 0x1.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and returns true for any id and any value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so there is nothing to observe and no change leads to a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag makes hasPendingBindings return false until invalidateAll runs
            // again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
