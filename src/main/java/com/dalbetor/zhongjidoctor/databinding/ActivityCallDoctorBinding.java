/*
 * Binding that resolves six views of its layout by id in the constructor and keeps them as final
 * fields for callers to wire up. With no layout variables, every data-binding hook is empty or
 * returns false.
 */
package com.dalbetor.zhongjidoctor.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.dalbetor.zhongjidoctor.R;

/** Binding for res/layout/activity_call_doctor.xml (root tag "layout/activity_call_doctor_0"), as the data-binding compiler would write it. */
public class ActivityCallDoctorBinding extends ViewDataBinding {
  @NonNull public final View vStatusBar;
  @NonNull public final ImageView ivBack;
  @NonNull public final ImageView ivCallDoctor;
  @NonNull public final TextView tvDeadlineTime;
  @NonNull public final TextView tvCallBtn;
  @NonNull public final TextView tvDoctorRecord;

  public ActivityCallDoctorBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
    vStatusBar = root.findViewById(R.id.v_status_bar);
    ivBack = root.findViewById(R.id.iv_back);
    ivCallDoctor = root.findViewById(R.id.iv_call_doctor);
    tvDeadlineTime = root.findViewById(R.id.tv_deadline_time);
    tvCallBtn = root.findViewById(R.id.tv_call_btn);
    tvDoctorRecord = root.findViewById(R.id.tv_doctor_record);
    root.setTag(null);
    // After the layout tag is cleared, setRootTag ties the root to this binding so the root view
    // can be mapped back to it.
    setRootTag(root);
  }

  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
  /**
   * Returns false for every id, meaning no variable is accepted.
   */
  @Override public boolean setVariable(int variableId, Object variable) { return false; }
  @Override protected void executeBindings() { }
  @Override public void invalidateAll() { requestRebind(); }
  @Override public boolean hasPendingBindings() { return false; }
}
