/*
 * Maps a data-binding layout to the binding class that wraps its views. DataBindingUtil first
 * reads the tag that data binding places on a layout's root view. getLayoutId turns that tag into
 * a layout resource id, and getDataBinder then builds the matching binding over the inflated root.
 * Seventeen layouts appear in both tables. A tag or id missing from them yields 0 or null, which
 * the library reads as "not bound". No state is kept: every call is answered from the id or tag
 * alone.
 */
package androidx.databinding;

import android.view.View;
import com.dalbetor.core.databinding.ActivityWebViewBinding;
import com.dalbetor.core.databinding.DialogShareBinding;
import com.dalbetor.core.databinding.ItemShareBinding;
import com.dalbetor.zhongjidoctor.R;
import com.dalbetor.zhongjidoctor.databinding.ActivityCallDoctorBinding;
import com.dalbetor.zhongjidoctor.databinding.ActivityCardPwdBinding;
import com.dalbetor.zhongjidoctor.databinding.ActivityChangePwdBinding;
import com.dalbetor.zhongjidoctor.databinding.ActivityFirstOpenBinding;
import com.dalbetor.zhongjidoctor.databinding.ActivityLoginBinding;
import com.dalbetor.zhongjidoctor.databinding.ActivityMainBinding;
import com.dalbetor.zhongjidoctor.databinding.ActivityOpenDoctorBinding;
import com.dalbetor.zhongjidoctor.databinding.ActivityRegisterBinding;
import com.dalbetor.zhongjidoctor.databinding.ActivitySplashBinding;
import com.dalbetor.zhongjidoctor.databinding.CartFragmentBinding;
import com.dalbetor.zhongjidoctor.databinding.HomeFragmentBinding;
import com.dalbetor.zhongjidoctor.databinding.ItemFullscreenImgBinding;
import com.dalbetor.zhongjidoctor.databinding.MeFragmentBinding;
import com.dalbetor.zhongjidoctor.databinding.SortFragmentBinding;

/** DataBindingUtil does `new androidx.databinding.DataBinderMapperImpl()`: layout id and root tag to binding. */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Checks the seventeen known layout ids in turn and constructs the binding for the first match.
   * The ids are distinct resources, so the order of the checks does not change the result.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Ids for the core module's layouts are read here through the app's R class, next to the app's
    // own layouts, so one table serves both packages.
    if (layoutId == R.layout.activity_web_view) return new ActivityWebViewBinding(component, view);
    if (layoutId == R.layout.dialog_share) return new DialogShareBinding(component, view);
    if (layoutId == R.layout.item_share) return new ItemShareBinding(component, view);
    if (layoutId == R.layout.activity_splash) return new ActivitySplashBinding(component, view);
    if (layoutId == R.layout.activity_first_open) return new ActivityFirstOpenBinding(component, view);
    if (layoutId == R.layout.item_fullscreen_img) return new ItemFullscreenImgBinding(component, view);
    if (layoutId == R.layout.activity_login) return new ActivityLoginBinding(component, view);
    if (layoutId == R.layout.activity_register) return new ActivityRegisterBinding(component, view);
    if (layoutId == R.layout.activity_change_pwd) return new ActivityChangePwdBinding(component, view);
    if (layoutId == R.layout.activity_main) return new ActivityMainBinding(component, view);
    if (layoutId == R.layout.activity_open_doctor) return new ActivityOpenDoctorBinding(component, view);
    if (layoutId == R.layout.activity_card_pwd) return new ActivityCardPwdBinding(component, view);
    if (layoutId == R.layout.activity_call_doctor) return new ActivityCallDoctorBinding(component, view);
    if (layoutId == R.layout.home_fragment) return new HomeFragmentBinding(component, view);
    if (layoutId == R.layout.sort_fragment) return new SortFragmentBinding(component, view);
    if (layoutId == R.layout.cart_fragment) return new CartFragmentBinding(component, view);
    if (layoutId == R.layout.me_fragment) return new MeFragmentBinding(component, view);
    // Any unlisted layout id gets null rather than an exception.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of the mapped layouts is handled here, so a multi-root inflate of any of them yields no
    // binding.
    return null; // only for layouts whose root is <merge>
  }

  @Override
  public int getLayoutId(String tag) {
    // A root without a tag is not a data-binding layout. 0 is never a valid resource id, so
    // callers read it as "not found".
    if (tag == null) return 0;
    // Tags end in _0, the suffix marking the root view. For example, "layout/home_fragment_0"
    // gives R.layout.home_fragment, while "layout/home_fragment" or any unlisted name falls to
    // default and gives 0.
    switch (tag) {
      case "layout/activity_web_view_0": return R.layout.activity_web_view;
      case "layout/dialog_share_0": return R.layout.dialog_share;
      case "layout/item_share_0": return R.layout.item_share;
      case "layout/activity_splash_0": return R.layout.activity_splash;
      case "layout/activity_first_open_0": return R.layout.activity_first_open;
      case "layout/item_fullscreen_img_0": return R.layout.item_fullscreen_img;
      case "layout/activity_login_0": return R.layout.activity_login;
      case "layout/activity_register_0": return R.layout.activity_register;
      case "layout/activity_change_pwd_0": return R.layout.activity_change_pwd;
      case "layout/activity_main_0": return R.layout.activity_main;
      case "layout/activity_open_doctor_0": return R.layout.activity_open_doctor;
      case "layout/activity_card_pwd_0": return R.layout.activity_card_pwd;
      case "layout/activity_call_doctor_0": return R.layout.activity_call_doctor;
      case "layout/home_fragment_0": return R.layout.home_fragment;
      case "layout/sort_fragment_0": return R.layout.sort_fragment;
      case "layout/cart_fragment_0": return R.layout.cart_fragment;
      case "layout/me_fragment_0": return R.layout.me_fragment;
      default: return 0;
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Id 0 is the data-binding "_all" id used for whole-binding change notifications. None of
    // these bindings declares variables, so every other id has no name.
    return localId == 0 ? "_all" : null;
  }
}
