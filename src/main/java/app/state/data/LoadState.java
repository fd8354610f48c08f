/*
 * Models the state of a data load as a small family of subtypes. NotLoading carries the loaded
 * data, Loading and Error carry a UI-state object in extra, and Idle offers a shared INSTANCE. The
 * base holds the endOfPaginationReached flag and the extra payload, and only NotLoading sets the
 * flag to true. Static methods on Factory, reached through delegating statics on LoadState, build
 * the common empty, error, retry and loading states with their UI-state objects preset.
 */
package app.state.data;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public abstract class LoadState {
    public static final class Factory {
        public static LoadState.NotLoading emptyState(String message) {
            // The data is null and the empty description goes into extra; mask 121 keeps the
            // message and makes the button text empty.
            return new NotLoading(null, new EmptyUiState(message, 121));
        }

        public static LoadState.Error errorState(Throwable throwable) {
            // throwable must be non-null because its message is read; a null message becomes the
            // empty string.
            String message = throwable.getMessage();
            if (message == null) {
                message = "";
            }
            return new Error(new ErrorUiState(message, false, null, false, null, 121), throwable);
        }

        public static LoadState.Error errorWithRetry(Throwable throwable, String message, View.OnClickListener onClickListener) {
            Intrinsics.checkNotNullParameter(message, "message");
            // Mask 9 keeps every argument, so the error shows a focused button with a fixed label
            // whose click runs onClickListener.
            return new Error(new ErrorUiState(message, true, "重试", true, onClickListener, 9), throwable);
        }

        public static LoadState.Loading loadingState() {
            // Mask 2 only resets messageId to 0, keeping the fixed message and showIndicator true.
            return new Loading(new LoadingUiState("正在加载，请稍后...", 0, true, 2));
        }
    }

    public static LoadState.NotLoading emptyState(String message) {
        return Factory.emptyState(message);
    }

    public static LoadState.Error errorState(Throwable throwable) {
        return Factory.errorState(throwable);
    }

    public static LoadState.Error errorWithRetry(Throwable throwable, String message, View.OnClickListener onClickListener) {
        return Factory.errorWithRetry(throwable, message, onClickListener);
    }

    public static LoadState.Loading loadingState() {
        return Factory.loadingState();
    }

    public static final class NotLoading extends LoadState {
        public final Object data;

        public NotLoading(Object data) {
            this(data, null);
        }

        public NotLoading(Object data, Object extra) {
            // Passing true marks pagination as finished for every NotLoading.
            super(true, extra);
            this.data = data;
        }

        public final boolean equals(Object other) {
            if (this != other) {
                if (!(other instanceof NotLoading)) {
                    return false;
                }

                NotLoading that = (NotLoading) other;

                return Intrinsics.areEqual(this.data, that.data) && this.endOfPaginationReached == that.endOfPaginationReached && Intrinsics.areEqual(this.extra, that.extra);
            }

            return true;
        }

        public final int hashCode() {
            int dataHash = this.data == null ? 0 : this.data.hashCode();
            // 1231 and 1237 are the values Boolean.hashCode gives for true and false, and the
            // three parts are added together rather than multiplied.
            int result = (this.endOfPaginationReached ? 1231 : 1237) + dataHash;
            return result + (this.extra == null ? 0 : this.extra.hashCode());
        }

        public final String toString() {
            return "NotLoading(data=" + this.data + ",endOfPaginationReached=" + this.endOfPaginationReached + ",extra=" + this.extra + ")";
        }
    }

    public static final class Loading extends LoadState {
        /**
         * mask is not used; the state gets no extra.
         */
        public Loading(int mask) {
            super(false, null);
        }

        public Loading() {
            this(0);
        }

        public Loading(Object extra) {
            super(false, extra);
        }

        public boolean equals(Object obj) {
            // Equality looks only at extra, so two results of loadingState() are equal because
            // their LoadingUiState values are equal.
            if (obj instanceof Loading && Intrinsics.areEqual(this.extra, ((Loading) obj).extra)) {
                return true;
            }

            return false;
        }

        public int hashCode() {
            return extra != null ? extra.hashCode() : 0;
        }

        public String toString() {
            return "Loading(extra=" + this.extra + ")";
        }
    }

    public static final class Idle extends LoadState {
        public static final Idle INSTANCE = new Idle();
        /**
         * Idle has no equals override, so instances compare by identity, and INSTANCE is the
         * shared one.
         */
        public Idle() {
            super(false, null);
        }
    }

    public static final class Error extends LoadState {
        public final Throwable error;

        public Error(ErrorUiState extra, Throwable error) {
            super(false, extra);
            this.error = error;
        }

        public boolean equals(Object other) {
            // Equality and hashing use only the throwable and ignore the ErrorUiState in extra, so
            // two errors with the same throwable but different messages or buttons compare equal;
            // hashCode needs error to be non-null.
            if (other instanceof Error && Intrinsics.areEqual(error, ((Error) other).error)) {
                return true;
            }

            return false;
        }

        public int hashCode() {
            return error.hashCode();
        }

        public String toString() {
            return "Error(error=" + error + ")";
        }
    }

    public final boolean endOfPaginationReached;
    public final Object extra;

    static {
        new Factory();
    }

    /**
     * Starting state: a NotLoading holding Unit with no extra, so endOfPaginationReached is true.
     */
    public static final LoadState.NotLoading initial = new NotLoading(Unit.INSTANCE, null);

    public LoadState(boolean endOfPaginationReached, Object extra) {
        this.endOfPaginationReached = endOfPaginationReached;
        this.extra = extra;
    }
}
