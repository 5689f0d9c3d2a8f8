// Stand-in for the data binding runtime (not served): an observable boolean holder.
package android.databinding;

import java.io.Serializable;

/**
 * Holds one boolean; set() notifies the callbacks when the value changes.
 */
public class ObservableBoolean extends BaseObservable implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean mValue;

    public ObservableBoolean() {
    }

    public ObservableBoolean(boolean value) {
        mValue = value;
    }

    public boolean get() {
        return mValue;
    }

    public void set(boolean value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
