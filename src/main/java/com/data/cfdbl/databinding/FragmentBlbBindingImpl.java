/*
 * Concrete binding for fragment_blb. A static table gives each of the fourteen views with ids a
 * slot from 1 to 14. mapBindings walks the root view and fills a fifteen-slot array, with slot 0
 * holding the root NestedScrollView. The private constructor hands the slots to the parent's
 * fields, and since the layout binds no variables, rebinding only resets a dirty flag.
 */
package com.data.cfdbl.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.data.cfdbl.R;

public class FragmentBlbBindingImpl extends FragmentBlbBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // rootView_ll is the inner LinearLayout and takes slot 1, because slot 0 already holds the
        // scroll view root.
        sViewsWithIds.put(R.id.rootView_ll, 1);
        sViewsWithIds.put(R.id.txtWlbm, 2);
        sViewsWithIds.put(R.id.btnCx, 3);
        sViewsWithIds.put(R.id.btnScan, 4);
        sViewsWithIds.put(R.id.lblWlms, 5);
        sViewsWithIds.put(R.id.TableCxwl, 6);
        sViewsWithIds.put(R.id.txtBlsl, 7);
        sViewsWithIds.put(R.id.btnAdd, 8);
        sViewsWithIds.put(R.id.btnMinus, 9);
        sViewsWithIds.put(R.id.btnBl, 10);
        sViewsWithIds.put(R.id.TableBl, 11);
        sViewsWithIds.put(R.id.btnSc, 12);
        sViewsWithIds.put(R.id.btnTj, 13);
        sViewsWithIds.put(R.id.btnClose, 14);
    }

    public FragmentBlbBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots: the root plus the fourteen entries above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentBlbBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: TableBl, the first parameter, is slot 11, and
        // txtWlbm, the last, is slot 2. Swapping two entries here would cast the wrong view, which
        // fails at run time when the types differ.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[14]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[13]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.core.widget.NestedScrollView) bindings[0]
            , (androidx.appcompat.widget.AppCompatAutoCompleteTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatAutoCompleteTextView) bindings[2]
            );
        // Clears the root's layout tag after the views are mapped.
        this.scrollViewRoot.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that executeBindings runs once on the next rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag this binding uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from an invalidateAll until the following executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The binding stores no variables; true is returned for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing to bind, only the flag is cleared.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
