/*
 * Unchecked startup failure; the int constructor ignores its argument and uses a fixed message.
 */
package startup;

public final class StartupException extends RuntimeException {
    public StartupException() {
    }

    public StartupException(int i) {
        super("Context cannot be null");
    }

    public StartupException(Throwable th) {
        super(th);
    }
}
