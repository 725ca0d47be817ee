// Stand-in for the data-binding runtime (android.databinding library), which no registry here serves.
package android.databinding;

/** Holds instance binding adapters; this app has none, so it only names the type. */
public interface DataBindingComponent {
}
