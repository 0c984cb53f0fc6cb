/*
 * Binds the fragment_zxblb layout with no expressions to evaluate, so its only work is finding
 * views. The static id table tells mapBindings which array slot each view with an id goes into.
 * The private constructor casts those slots into the superclass fields, tags the root view and
 * marks the binding dirty. Later passes of executeBindings only clear the dirty flag, because
 * setVariable and onFieldChange observe nothing.
 */
package com.data.cfdbl.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.data.cfdbl.R;

public class FragmentZxblbBindingImpl extends FragmentZxblbBinding  {

    /**
     * There are no included layouts, so mapBindings creates no nested bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is not in the table; the
     * constructor reads it as the NestedScrollView root, and the 14 ids fill slots 1 through 14.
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
        sViewsWithIds.put(R.id.txtBlsl, 7);
        sViewsWithIds.put(R.id.btnAdd, 8);
        sViewsWithIds.put(R.id.btnMinus, 9);
        sViewsWithIds.put(R.id.btnBl, 10);
        sViewsWithIds.put(R.id.TableBl, 11);
        sViewsWithIds.put(R.id.btnSc, 12);
        sViewsWithIds.put(R.id.btnTj, 13);
        sViewsWithIds.put(R.id.btnClose, 14);
    }

    public FragmentZxblbBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 15 is the 14 mapped slots plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentZxblbBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable objects are tracked. The casts follow the
        // table above; for example, slot 11 (TableBl) becomes the first view argument and slot 2
        // (txtWlbm) the last.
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
        // The initial value has all bits set, which is nonzero, so this reports pending work even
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
        // Nothing is observed (the local field count is 0), so no change ever leads to a rebind.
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
