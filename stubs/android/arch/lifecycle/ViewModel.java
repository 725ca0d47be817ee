// Stand-in for android.arch.lifecycle viewmodel, which no registry here serves.
package android.arch.lifecycle;

/** Holds a screen's data; the activity that makes one keeps it. */
public abstract class ViewModel {
}
