/*
 * Exposes eight views of an inflated layout, each looked up once by id in the constructor: phone
 * and password fields, a status-bar view, a checkbox with its text, and texts for login,
 * registering and a forgotten password. No variables or observed fields are declared, so setting a
 * variable is refused and a rebind runs nothing.
 */
package com.dalbetor.zhongjidoctor.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.dalbetor.zhongjidoctor.R;

/** Binding for res/layout/activity_login.xml (root tag "layout/activity_login_0"), as the data-binding compiler would write it. */
public class ActivityLoginBinding extends ViewDataBinding {
  @NonNull public final View vStatusBar;
  @NonNull public final EditText etPhoneNo;
  @NonNull public final EditText etPwd;
  @NonNull public final TextView tvLogin;
  @NonNull public final TextView tvGoRegister;
  @NonNull public final TextView tvForgetPwd;
  @NonNull public final CheckBox cbDeal;
  @NonNull public final TextView tvDeal;

  public ActivityLoginBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
    vStatusBar = root.findViewById(R.id.v_status_bar);
    etPhoneNo = root.findViewById(R.id.et_phone_no);
    etPwd = root.findViewById(R.id.et_pwd);
    tvLogin = root.findViewById(R.id.tv_login);
    tvGoRegister = root.findViewById(R.id.tv_go_register);
    tvForgetPwd = root.findViewById(R.id.tv_forget_pwd);
    cbDeal = root.findViewById(R.id.cb_deal);
    tvDeal = root.findViewById(R.id.tv_deal);
    // The layout's string tag is cleared first; setRootTag then ties this binding to the root,
    // which is how DataBindingUtil.getBinding later returns it.
    root.setTag(null);
    setRootTag(root);
  }

  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
  @Override public boolean setVariable(int variableId, Object variable) { return false; }
  @Override protected void executeBindings() { }
  @Override public void invalidateAll() { requestRebind(); }
  @Override public boolean hasPendingBindings() { return false; }
}
