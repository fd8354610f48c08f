/*
 * Runtime exception that carries either a failed ApiResult, whose msg becomes the message, or a
 * coroutine context. kind records which of the two it holds, and payload holds the object itself.
 */
package app.api;

import com.selsanix.launcher.data.ApiResult;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

public final class ApiException extends RuntimeException {

    public ApiException(ApiResult apiResult) {
        super(apiResult.msg);
        Intrinsics.checkNotNullParameter(apiResult, "apiResult");
        this.kind = 0;
        this.payload = apiResult;
    }

    /**
     * Kind 1 wraps a CoroutineContext and has no message of its own.
     */
    public ApiException(CoroutineContext context) {
        super();
        this.kind = 1;
        this.payload = context;
    }

    /**
     * Set to 0 by the ApiResult constructor and 1 by the CoroutineContext one; it selects the
     * branch in both overrides below.
     */
    public final int kind;
    public final Object payload;

    @Override
    public Throwable fillInStackTrace() {
        switch (kind) {
            default:
                return super.fillInStackTrace();
            case 1:
                // Kind 1 records no frames: the trace is set to an empty array and this is
                // returned without walking the stack.
                setStackTrace(new StackTraceElement[0]);
                return this;
        }
    }

    @Override
    public String getLocalizedMessage() {
        switch (kind) {
            default:
                return super.getLocalizedMessage();
            // For kind 1 the message is the wrapped context's text.
            case 1:
                return ((CoroutineContext)payload).toString();
        }
    }
}
