/*
 * Immutable pair of an optional data value and an abort flag, with value-based equality, hashing
 * and text form.
 */
package app.flow.transform;

public final class LoadingValue<T> {

    public final T data;
    public final boolean isAbort;

    public LoadingValue(boolean isAbort, T data) {
        this.data = data;
        this.isAbort = isAbort;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof LoadingValue) {
            LoadingValue<?> otherValue = (LoadingValue<?>) other;
            // Null-safe comparison, so two values with null data and the same flag are equal.
            if (!kotlin.jvm.internal.Intrinsics.areEqual(data, otherValue.data)) return false;
            return isAbort == otherValue.isAbort;
        } else return false;
    }

    @Override
    public int hashCode() {
        // For example, null data with isAbort true hashes to 0 * 31 + 1 = 1.
        int result = (data == null) ? 0 : data.hashCode();
        result = result * 31 + (isAbort ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AbortResult(data=" + data + ", isAbort=" + isAbort + ")";
    }

}
