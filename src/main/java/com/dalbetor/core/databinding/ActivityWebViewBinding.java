/*
 * Binding that finds four views of the web-page layout by id once, in its constructor, and exposes
 * them as final fields. It declares no variables or expressions, so every binding hook is a no-op.
 */
package com.dalbetor.core.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.dalbetor.core.R;

/** Binding for res/layout/activity_web_view.xml (root tag "layout/activity_web_view_0"), as the data-binding compiler would write it. */
public class ActivityWebViewBinding extends ViewDataBinding {
  @NonNull public final View vStatusBar;
  @NonNull public final TextView tvWebTitle;
  @NonNull public final ProgressBar pbWeb;
  @NonNull public final WebView wvWeb;

  public ActivityWebViewBinding(Object bindingComponent, View root) {
    // The 0 tells ViewDataBinding this binding observes no fields, which matches onFieldChange
    // always returning false.
    super(bindingComponent, root, 0);
    vStatusBar = root.findViewById(R.id.v_status_bar);
    tvWebTitle = root.findViewById(R.id.tv_web_title);
    pbWeb = root.findViewById(R.id.pb_web);
    wvWeb = root.findViewById(R.id.wv_web);
    // Clears the layout tag that identified the root. setRootTag then stores this binding on the
    // root so the same view maps back to it.
    root.setTag(null);
    setRootTag(root);
  }

  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
  @Override public boolean setVariable(int variableId, Object variable) { return false; }
  @Override protected void executeBindings() { }
  @Override public void invalidateAll() { requestRebind(); }
  @Override public boolean hasPendingBindings() { return false; }
}
