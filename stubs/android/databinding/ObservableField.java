// Stand-in for the data binding runtime (not served): an observable value holder.
package android.databinding;

import java.io.Serializable;

/**
 * Holds one value; set() notifies the callbacks when the value changes.
 */
public class ObservableField<T> extends BaseObservable implements Serializable {

    private static final long serialVersionUID = 1L;

    private T mValue;

    public ObservableField() {
    }

    public ObservableField(T value) {
        mValue = value;
    }

    public T get() {
        return mValue;
    }

    public void set(T value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
