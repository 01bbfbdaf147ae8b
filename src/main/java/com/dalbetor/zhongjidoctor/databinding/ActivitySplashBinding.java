/*
 * Binds the single ImageView of an inflated layout, found by id. The binding registers itself on
 * the root so DataBindingUtil.getBinding can return it from the root view, as the app-start test
 * does.
 */
package com.dalbetor.zhongjidoctor.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.dalbetor.zhongjidoctor.R;

/** Binding for res/layout/activity_splash.xml (root tag "layout/activity_splash_0"), as the data-binding compiler would write it. */
public class ActivitySplashBinding extends ViewDataBinding {
  @NonNull public final ImageView ivSplash;

  public ActivitySplashBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
    ivSplash = root.findViewById(R.id.iv_splash);
    // The string layout tag is removed before the binding takes its place on the root.
    root.setTag(null);
    setRootTag(root);
  }

  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
  @Override public boolean setVariable(int variableId, Object variable) { return false; }
  @Override protected void executeBindings() { }
  @Override public void invalidateAll() { requestRebind(); }
  @Override public boolean hasPendingBindings() { return false; }
}
