/*
 * Looks up a status-bar view and a WebView by id in an inflated layout, once, and stores the
 * binding on the root view. No layout variables exist, so setVariable turns every id away and
 * executeBindings has nothing to apply.
 */
package com.dalbetor.zhongjidoctor.databinding;

import android.view.View;
import android.webkit.WebView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.dalbetor.zhongjidoctor.R;

/** Binding for res/layout/home_fragment.xml (root tag "layout/home_fragment_0"), as the data-binding compiler would write it. */
public class HomeFragmentBinding extends ViewDataBinding {
  @NonNull public final View vStatusBar;
  @NonNull public final WebView wvWeb;

  public HomeFragmentBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
    vStatusBar = root.findViewById(R.id.v_status_bar);
    wvWeb = root.findViewById(R.id.wv_web);
    // The string layout tag is cleared before setRootTag puts this binding on the root.
    root.setTag(null);
    setRootTag(root);
  }

  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
  @Override public boolean setVariable(int variableId, Object variable) { return false; }
  @Override protected void executeBindings() { }
  @Override public void invalidateAll() { requestRebind(); }
  @Override public boolean hasPendingBindings() { return false; }
}
