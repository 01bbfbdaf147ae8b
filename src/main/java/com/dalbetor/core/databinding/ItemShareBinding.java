/*
 * Binding for one share-list row. The constructor finds an icon ImageView and a name TextView on
 * the row root. Since the layout has no variables, setVariable rejects every id and
 * executeBindings has nothing to run.
 */
package com.dalbetor.core.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.dalbetor.core.R;

/** Binding for res/layout/item_share.xml (root tag "layout/item_share_0"), as the data-binding compiler would write it. */
public class ItemShareBinding extends ViewDataBinding {
  @NonNull public final ImageView ivIcon;
  @NonNull public final TextView tvName;

  public ItemShareBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
    ivIcon = root.findViewById(R.id.iv_icon);
    tvName = root.findViewById(R.id.tv_name);
    root.setTag(null);
    setRootTag(root);
  }

  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
  @Override public boolean setVariable(int variableId, Object variable) { return false; }
  @Override protected void executeBindings() { }
  /**
   * Only schedules a rebind, and with executeBindings empty the rebind changes no view.
   */
  @Override public void invalidateAll() { requestRebind(); }
  @Override public boolean hasPendingBindings() { return false; }
}
