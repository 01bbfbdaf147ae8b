/*
 * Binding that finds five views of its layout once at construction, including two EditText inputs
 * and a Button. It defines no variables, so the views are handled only through these fields.
 */
package com.dalbetor.zhongjidoctor.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.dalbetor.zhongjidoctor.R;

/** Binding for res/layout/activity_card_pwd.xml (root tag "layout/activity_card_pwd_0"), as the data-binding compiler would write it. */
public class ActivityCardPwdBinding extends ViewDataBinding {
  @NonNull public final View vStatusBar;
  @NonNull public final ImageView ivBack;
  @NonNull public final EditText etCardNo;
  @NonNull public final EditText etPwd;
  @NonNull public final Button btnSubmit;

  public ActivityCardPwdBinding(Object bindingComponent, View root) {
    // 0 observed fields, consistent with onFieldChange never reporting a change.
    super(bindingComponent, root, 0);
    vStatusBar = root.findViewById(R.id.v_status_bar);
    ivBack = root.findViewById(R.id.iv_back);
    etCardNo = root.findViewById(R.id.et_card_no);
    etPwd = root.findViewById(R.id.et_pwd);
    btnSubmit = root.findViewById(R.id.btn_submit);
    // Swaps the layout tag on the root for this binding via setRootTag.
    root.setTag(null);
    setRootTag(root);
  }

  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
  @Override public boolean setVariable(int variableId, Object variable) { return false; }
  @Override protected void executeBindings() { }
  @Override public void invalidateAll() { requestRebind(); }
  /**
   * Always false, since executeBindings has nothing to apply.
   */
  @Override public boolean hasPendingBindings() { return false; }
}
