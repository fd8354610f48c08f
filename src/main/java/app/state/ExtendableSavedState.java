/*
 * View saved state that carries a map of named Bundles along with the parent's saved state.
 * writeToParcel writes the count, then the keys as a string array, then the Bundles as a typed
 * array. The Parcel constructor reads them back in the same order and pairs key i with bundle i.
 * CREATOR passes a class loader when Android provides one and null otherwise.
 */
package app.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

public final class ExtendableSavedState extends AbsSavedState {
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
        @Override
        public ExtendableSavedState createFromParcel(Parcel in) {
            return new ExtendableSavedState(in, null);
        }

        @Override
        public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader) {
            return new ExtendableSavedState(in, loader);
        }

        @Override
        public ExtendableSavedState[] newArray(int size) {
            return new ExtendableSavedState[size];
        }
    };
    public final SimpleArrayMap<String, Bundle> states;

    /** 内部方法：用于序列化时反序列化	 */
    public ExtendableSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        // The read order must mirror writeToParcel exactly (count, keys, bundles), or the parcel
        // data is misread.
        int size = source.readInt();
        String[] keys = new String[size];
        // Fills the array pre-sized to the count that was just read.
        source.readStringArray(keys);
        Bundle[] states = new Bundle[size];
        source.readTypedArray(states, Bundle.CREATOR);
        this.states = new SimpleArrayMap<>(size);
        // Pairs by position: key i belongs with bundle i as written.
        for (int i = 0; i < size; i++) {
            this.states.put(keys[i], states[i]);
        }
    }

    // 不可直接构造
    public ExtendableSavedState() {
        super(EMPTY_STATE);
        // throw null raises NullPointerException, so this constructor always fails and instances
        // come only from the Parcel constructor.
        throw null;
    }

    @Override
    public void writeToParcel(android.os.Parcel out, int flags) {
        super.writeToParcel(out, flags);
        final int size = states.size();
        out.writeInt(size);
        String[] keys = new String[size];
        Bundle[] states = new Bundle[size];
        for (int i = 0; i < size; i++) {
            // Copies by index so the two arrays stay aligned for the reader.
            keys[i] = this.states.keyAt(i);
            states[i] = this.states.valueAt(i);
        }
        out.writeStringArray(keys);
        // Each Bundle is written with flags 0.
        out.writeTypedArray(states, 0);
    }

    @Override
    public String toString() {
        return "ExtendableSavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " states=" + states + "}";
    }
}
