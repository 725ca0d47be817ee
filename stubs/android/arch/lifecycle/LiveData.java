// Stand-in for android.arch.lifecycle livedata-core, which no registry here serves.
package android.arch.lifecycle;

/** Holds a value; nothing in this app observes one. */
public abstract class LiveData<T> {
    private T mData;

    public T getValue() {
        return mData;
    }

    protected void setValue(T value) {
        // The library also checks for the main thread and notifies observers.
        mData = value;
    }
}
