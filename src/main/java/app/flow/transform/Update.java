package app.flow.transform;

public interface Update<S extends State> {
    /**
     * The result is typed Object, not S, so callers must cast whatever comes back.
     */
    Object reduce(S state, UpdateContinuation continuation);
}
