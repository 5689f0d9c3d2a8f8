// Stand-in for the data binding runtime (not served): the component passed to generated bindings.
package android.databinding;

/**
 * Supplies binding adapter instances. The app's bindings use static adapters only, so it has no
 * members.
 */
public interface DataBindingComponent {
}
