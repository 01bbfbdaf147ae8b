/*
 * Wraps an inflated layout whose only referenced view is a ViewPager2, found by id in the
 * constructor. The binding then attaches itself to the root so it can be recovered from that view
 * later.
 */
package com.dalbetor.zhongjidoctor.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.dalbetor.zhongjidoctor.R;

/** Binding for res/layout/activity_first_open.xml (root tag "layout/activity_first_open_0"), as the data-binding compiler would write it. */
public class ActivityFirstOpenBinding extends ViewDataBinding {
  @NonNull public final ViewPager2 vpFirstOpen;

  public ActivityFirstOpenBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // The lookup searches the whole tree under root, so the pager may sit at any depth.
    vpFirstOpen = root.findViewById(R.id.vp_first_open);
    root.setTag(null);
    setRootTag(root);
  }

  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
  @Override public boolean setVariable(int variableId, Object variable) { return false; }
  @Override protected void executeBindings() { }
  @Override public void invalidateAll() { requestRebind(); }
  @Override public boolean hasPendingBindings() { return false; }
}
