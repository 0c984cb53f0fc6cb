/*
 * Maps layout resources to their binding classes for the data binding framework. A layout id is
 * first translated through INTERNAL_LAYOUT_ID_LOOKUP into a small local constant. getDataBinder
 * then checks the root view's tag against the expected "layout/<name>_0" string before it
 * constructs the matching binding. getLayoutId works in the other direction, turning such a tag
 * string back into a layout resource id through InnerLayoutIdLookup. convertBrIdToString resolves
 * binding-variable ids through InnerBrLookup, and collectDependencies supplies the base-adapters
 * mapper as a dependency of this one.
 */
package com.data.cfdbl;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.data.cfdbl.databinding.FragmentBlaBindingImpl;
import com.data.cfdbl.databinding.FragmentBlbBindingImpl;
import com.data.cfdbl.databinding.FragmentZxblbBindingImpl;
import com.data.cfdbl.databinding.FragmentZxbllistBindingImpl;
import com.data.cfdbl.databinding.FragmentZxtlaBindingImpl;
import com.data.cfdbl.databinding.FragmentZxtlbBindingImpl;
import com.data.cfdbl.databinding.FragmentZxtllistBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 so that the 0 which SparseIntArray.get returns for an absent key
   * can mean "not one of this module's layouts". Each value must stay unique and match the one put
   * for its layout in the static block below.
   */
  private static final int LAYOUT_FRAGMENTBLA = 1;

  private static final int LAYOUT_FRAGMENTBLB = 2;

  private static final int LAYOUT_FRAGMENTCX = 3;

  private static final int LAYOUT_FRAGMENTDLSZ = 4;

  private static final int LAYOUT_FRAGMENTDLYH = 5;

  private static final int LAYOUT_FRAGMENTDY = 6;

  private static final int LAYOUT_FRAGMENTHOME = 7;

  private static final int LAYOUT_FRAGMENTLXBL = 8;

  private static final int LAYOUT_FRAGMENTLXBLLIST = 9;

  private static final int LAYOUT_FRAGMENTLXBLTJALIST = 10;

  private static final int LAYOUT_FRAGMENTLXBLTJBLIST = 11;

  private static final int LAYOUT_FRAGMENTLXTL = 12;

  private static final int LAYOUT_FRAGMENTLXTLLIST = 13;

  private static final int LAYOUT_FRAGMENTLXTLTJALIST = 14;

  private static final int LAYOUT_FRAGMENTLXTLTJBLIST = 15;

  private static final int LAYOUT_FRAGMENTSZ = 16;

  private static final int LAYOUT_FRAGMENTTEST = 17;

  private static final int LAYOUT_FRAGMENTTLA = 18;

  private static final int LAYOUT_FRAGMENTTLB = 19;

  private static final int LAYOUT_FRAGMENTZXBLA = 20;

  private static final int LAYOUT_FRAGMENTZXBLB = 21;

  private static final int LAYOUT_FRAGMENTZXBLLIST = 22;

  private static final int LAYOUT_FRAGMENTZXTLA = 23;

  private static final int LAYOUT_FRAGMENTZXTLB = 24;

  private static final int LAYOUT_FRAGMENTZXTLLIST = 25;

  /**
   * The capacity of 25 matches the number of layouts registered below, but it is only an initial
   * size, so registering more layouts still works.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(25);

  static {
    // Each R.layout id is keyed to its local constant. A layout registered here that has no case
    // in getDataBinder passes the tag check there and then returns null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bla, LAYOUT_FRAGMENTBLA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_blb, LAYOUT_FRAGMENTBLB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cx, LAYOUT_FRAGMENTCX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dlsz, LAYOUT_FRAGMENTDLSZ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dlyh, LAYOUT_FRAGMENTDLYH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dy, LAYOUT_FRAGMENTDY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_lxbl, LAYOUT_FRAGMENTLXBL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_lxbllist, LAYOUT_FRAGMENTLXBLLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_lxbltjalist, LAYOUT_FRAGMENTLXBLTJALIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_lxbltjblist, LAYOUT_FRAGMENTLXBLTJBLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_lxtl, LAYOUT_FRAGMENTLXTL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_lxtllist, LAYOUT_FRAGMENTLXTLLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_lxtltjalist, LAYOUT_FRAGMENTLXTLTJALIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_lxtltjblist, LAYOUT_FRAGMENTLXTLTJBLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sz, LAYOUT_FRAGMENTSZ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_test, LAYOUT_FRAGMENTTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tla, LAYOUT_FRAGMENTTLA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tlb, LAYOUT_FRAGMENTTLB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_zxbla, LAYOUT_FRAGMENTZXBLA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_zxblb, LAYOUT_FRAGMENTZXBLB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_zxbllist, LAYOUT_FRAGMENTZXBLLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_zxtla, LAYOUT_FRAGMENTZXTLA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_zxtlb, LAYOUT_FRAGMENTZXTLB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_zxtllist, LAYOUT_FRAGMENTZXTLLIST);
  }

  /**
   * Builds the binding for a single root view. An unregistered layoutId returns null at once, a
   * registered one requires a non-null tag, and the tag must equal the exact string for that
   * layout or an IllegalArgumentException reports what was received. For example, a view inflated
   * from fragment_bla must carry "layout/fragment_bla_0". Registered layouts with no case below,
   * such as fragment_home, leave the switch and also return null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 for an unknown id, and the > 0 test below treats that as a
    // layout not handled here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Checking for null before the switch reports a missing tag with its own message instead of
      // letting it reach the "Received: null" invalid-tag message.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTBLA: {
          // Calling equals on the literal keeps the comparison null-safe and rejects any tag that
          // is not an equal String.
          if ("layout/fragment_bla_0".equals(tag)) {
            return new FragmentBlaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bla is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBLB: {
          if ("layout/fragment_blb_0".equals(tag)) {
            return new FragmentBlbBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_blb is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTZXBLB: {
          if ("layout/fragment_zxblb_0".equals(tag)) {
            return new FragmentZxblbBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_zxblb is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTZXBLLIST: {
          if ("layout/fragment_zxbllist_0".equals(tag)) {
            return new FragmentZxbllistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_zxbllist is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTZXTLA: {
          if ("layout/fragment_zxtla_0".equals(tag)) {
            return new FragmentZxtlaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_zxtla is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTZXTLB: {
          if ("layout/fragment_zxtlb_0".equals(tag)) {
            return new FragmentZxtlbBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_zxtlb is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTZXTLLIST: {
          if ("layout/fragment_zxtllist_0".equals(tag)) {
            return new FragmentZxtllistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_zxtllist is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Multi-root variant. A null or empty array returns null, and only the tag of views[0] is
   * checked, so a registered layout whose first view is untagged throws. Because the switch has no
   * cases, every other path returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Converts a tag such as "layout/fragment_sz_0" into R.layout.fragment_sz, the reverse of the
   * check in getDataBinder. A null or unknown tag returns 0, so callers test against 0 rather than
   * null.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The value is unboxed only when it was found, because unboxing a missing entry would throw a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Only id 0 is known, and it maps to "_all". SparseArray.get gives null for any other id, and
   * that null is returned as it is.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Each call builds a new single-element list holding a new instance of the library's
   * base-adapters mapper, which declares that mapper as a dependency of this one.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The JVM initializes this holder class, and so fills sKeys, only when sKeys is first accessed
   * from convertBrIdToString.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * This tag-to-layout table is read only by getLayoutId and is initialized on first use. Its keys
   * must match the tag strings that getDataBinder compares against; otherwise a tag could resolve
   * here yet be rejected there.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(25);

    static {
      sKeys.put("layout/fragment_bla_0", R.layout.fragment_bla);
      sKeys.put("layout/fragment_blb_0", R.layout.fragment_blb);
      sKeys.put("layout/fragment_cx_0", R.layout.fragment_cx);
      sKeys.put("layout/fragment_dlsz_0", R.layout.fragment_dlsz);
      sKeys.put("layout/fragment_dlyh_0", R.layout.fragment_dlyh);
      sKeys.put("layout/fragment_dy_0", R.layout.fragment_dy);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_lxbl_0", R.layout.fragment_lxbl);
      sKeys.put("layout/fragment_lxbllist_0", R.layout.fragment_lxbllist);
      sKeys.put("layout/fragment_lxbltjalist_0", R.layout.fragment_lxbltjalist);
      sKeys.put("layout/fragment_lxbltjblist_0", R.layout.fragment_lxbltjblist);
      sKeys.put("layout/fragment_lxtl_0", R.layout.fragment_lxtl);
      sKeys.put("layout/fragment_lxtllist_0", R.layout.fragment_lxtllist);
      sKeys.put("layout/fragment_lxtltjalist_0", R.layout.fragment_lxtltjalist);
      sKeys.put("layout/fragment_lxtltjblist_0", R.layout.fragment_lxtltjblist);
      sKeys.put("layout/fragment_sz_0", R.layout.fragment_sz);
      sKeys.put("layout/fragment_test_0", R.layout.fragment_test);
      sKeys.put("layout/fragment_tla_0", R.layout.fragment_tla);
      sKeys.put("layout/fragment_tlb_0", R.layout.fragment_tlb);
      sKeys.put("layout/fragment_zxbla_0", R.layout.fragment_zxbla);
      sKeys.put("layout/fragment_zxblb_0", R.layout.fragment_zxblb);
      sKeys.put("layout/fragment_zxbllist_0", R.layout.fragment_zxbllist);
      sKeys.put("layout/fragment_zxtla_0", R.layout.fragment_zxtla);
      sKeys.put("layout/fragment_zxtlb_0", R.layout.fragment_zxtlb);
      sKeys.put("layout/fragment_zxtllist_0", R.layout.fragment_zxtllist);
    }
  }
}
