package android.databinding;

/**
 * The component interface the data-binding compiler generates for the app. The app's binding
 * adapters are all static, so it declares no getters.
 */
public interface DataBindingComponent {
}
