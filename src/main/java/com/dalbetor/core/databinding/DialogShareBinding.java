/*
 * Binding for the share dialog's layout that looks up its single RecyclerView once at
 * construction. It holds no variables, so its update hooks do nothing.
 */
package com.dalbetor.core.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.dalbetor.core.R;

/** Binding for res/layout/dialog_share.xml (root tag "layout/dialog_share_0"), as the data-binding compiler would write it. */
public class DialogShareBinding extends ViewDataBinding {
  @NonNull public final RecyclerView rvShare;

  public DialogShareBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
    rvShare = root.findViewById(R.id.rv_share);
    // Replaces the root's layout tag with this binding, via setRootTag, so the root view leads
    // back to the binding.
    root.setTag(null);
    setRootTag(root);
  }

  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
  @Override public boolean setVariable(int variableId, Object variable) { return false; }
  @Override protected void executeBindings() { }
  @Override public void invalidateAll() { requestRebind(); }
  @Override public boolean hasPendingBindings() { return false; }
}
