/*
 * Data binding mapper for this module with no layouts registered. The flag table is empty, and the
 * tag table has only the "_all" entry, so both binder lookups return null. collectDependencies
 * lists the base adapters mapper as this module's single dependency.
 */
package com.priderex.xchat_android_library;

public class DataBinderMapperImpl extends android.databinding.DataBinderMapper {
  /**
   * Flags per layout id. With no entries, get gives 0 for every id.
   */
  private static final android.util.SparseIntArray viewTagFlags = new android.util.SparseIntArray(0);

  @Override
  public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent component, android.view.View[] views, int layoutId) {
    // Every layout id yields 0 from the empty flag table, so this returns null before the tag
    // check could throw.
    if(views == null || views.length == 0 || viewTagFlags.get(layoutId) <= 0) {
      return null;
    }
    if(views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }
  @Override
  public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent component, android.view.View view, int layoutId) {
    if(viewTagFlags.get(layoutId) <= 0) {
      return null;
    }
    if(view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }
  @Override
  public int getLayoutId(java.lang.String tag) {
    if (tag == null) {
      return 0;
    }
    // An unknown tag finds no entry and yields 0, the same as a null tag.
    final Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }
  @Override
  public java.lang.String convertBrIdToString(int id) {
    // Only id 0 is stored, so SparseArray.get gives null for any other id.
    return InnerBrLookup.sKeys.get(id);
  }
  @Override
  public java.util.List<android.databinding.DataBinderMapper> collectDependencies() {
    java.util.ArrayList<android.databinding.DataBinderMapper> result = new java.util.ArrayList<android.databinding.DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
  private static class InnerBrLookup {
    static final android.util.SparseArray<java.lang.String> sKeys = new android.util.SparseArray<java.lang.String>(1);
    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final java.util.HashMap<java.lang.String, java.lang.Integer> sKeys = new java.util.HashMap<java.lang.String, java.lang.Integer>(0);
  }
}
