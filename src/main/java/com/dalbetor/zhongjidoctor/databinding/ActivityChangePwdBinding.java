/*
 * Gives typed access to seven views of an inflated layout (a status-bar view, a back image, phone,
 * verification-code and password fields, a TimeButton and a login text), each found once by id.
 * The binding then stores itself on the root; it declares no variables, so its hooks do nothing.
 */
package com.dalbetor.zhongjidoctor.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.dalbetor.core.view.TimeButton;
import com.dalbetor.zhongjidoctor.R;

/** Binding for res/layout/activity_change_pwd.xml (root tag "layout/activity_change_pwd_0"), as the data-binding compiler would write it. */
public class ActivityChangePwdBinding extends ViewDataBinding {
  @NonNull public final View vStatusBar;
  @NonNull public final ImageView ivBack;
  @NonNull public final EditText etPhoneNo;
  @NonNull public final EditText etVerifyCode;
  @NonNull public final TimeButton tbSendMsg;
  @NonNull public final EditText etPwd;
  @NonNull public final TextView tvLogin;

  public ActivityChangePwdBinding(Object bindingComponent, View root) {
    // The 0 is the number of observed fields, so onFieldChange never has anything to handle.
    super(bindingComponent, root, 0);
    vStatusBar = root.findViewById(R.id.v_status_bar);
    ivBack = root.findViewById(R.id.iv_back);
    etPhoneNo = root.findViewById(R.id.et_phone_no);
    etVerifyCode = root.findViewById(R.id.et_verify_code);
    tbSendMsg = root.findViewById(R.id.tb_send_msg);
    etPwd = root.findViewById(R.id.et_pwd);
    tvLogin = root.findViewById(R.id.tv_login);
    // The layout's string tag is cleared first, then setRootTag stores this binding on the root,
    // where DataBindingUtil.getBinding can find it.
    root.setTag(null);
    setRootTag(root);
  }

  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
  @Override public boolean setVariable(int variableId, Object variable) { return false; }
  @Override protected void executeBindings() { }
  @Override public void invalidateAll() { requestRebind(); }
  @Override public boolean hasPendingBindings() { return false; }
}
