package unnamed;

import androidx.lifecycle.LiveData;

/**
 * LiveData whose value any caller may set.
 */
public class SettableLiveData<T> extends LiveData<T> {

    // Makes the inherited setter callable from outside.
    @Override
    public void setValue(T value) {
        super.setValue(value);
    }

}
