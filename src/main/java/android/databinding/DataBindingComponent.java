package android.databinding;

/**
 * The component handed to every binding. The app's binding adapters are all static functions, so
 * it has no adapter getters.
 */
public interface DataBindingComponent {
}
