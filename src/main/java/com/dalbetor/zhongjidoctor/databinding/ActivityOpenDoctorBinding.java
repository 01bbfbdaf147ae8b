/*
 * Holds four views from an inflated layout, each found once by id: a status-bar view, a back
 * image, a radio button and a text used as a button. The binding then marks the root with itself
 * and tracks no observables.
 */
package com.dalbetor.zhongjidoctor.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.dalbetor.zhongjidoctor.R;

/** Binding for res/layout/activity_open_doctor.xml (root tag "layout/activity_open_doctor_0"), as the data-binding compiler would write it. */
public class ActivityOpenDoctorBinding extends ViewDataBinding {
  @NonNull public final View vStatusBar;
  @NonNull public final ImageView ivBack;
  @NonNull public final RadioButton rbKm;
  @NonNull public final TextView tvOpenBtn;

  public ActivityOpenDoctorBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
    vStatusBar = root.findViewById(R.id.v_status_bar);
    ivBack = root.findViewById(R.id.iv_back);
    // Callers read the radio button's checked state through this field; the binding keeps no copy
    // of it.
    rbKm = root.findViewById(R.id.rb_km);
    tvOpenBtn = root.findViewById(R.id.tv_open_btn);
    root.setTag(null);
    setRootTag(root);
  }

  /**
   * This returns false for every change because the constructor registered zero observed fields.
   */
  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
  @Override public boolean setVariable(int variableId, Object variable) { return false; }
  @Override protected void executeBindings() { }
  @Override public void invalidateAll() { requestRebind(); }
  @Override public boolean hasPendingBindings() { return false; }
}
