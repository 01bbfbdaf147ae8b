/*
 * Binds the one ImageView of an inflated item layout, found by id, and registers the binding on
 * the root so it can be recovered from that view. With no variables or observed fields, the rebind
 * hooks do nothing.
 */
package com.dalbetor.zhongjidoctor.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.dalbetor.zhongjidoctor.R;

/** Binding for res/layout/item_fullscreen_img.xml (root tag "layout/item_fullscreen_img_0"), as the data-binding compiler would write it. */
public class ItemFullscreenImgBinding extends ViewDataBinding {
  @NonNull public final ImageView ivImg;

  public ItemFullscreenImgBinding(Object bindingComponent, View root) {
    // The 0 means no observed fields are tracked.
    super(bindingComponent, root, 0);
    ivImg = root.findViewById(R.id.iv_img);
    root.setTag(null);
    setRootTag(root);
  }

  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
  @Override public boolean setVariable(int variableId, Object variable) { return false; }
  @Override protected void executeBindings() { }
  @Override public void invalidateAll() { requestRebind(); }
  @Override public boolean hasPendingBindings() { return false; }
}
