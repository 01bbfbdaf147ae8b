package androidx.databinding;

/** Generated per app by the data-binding compiler (lists instance BindingAdapter holders); with none, it is empty. */
public interface DataBindingComponent {
}
