package app.animation;

/**
 * Receives each animated offset value from AnimatorOffsetListener.
 */
public interface OffsetController {
    /**
     * Each call carries one value from AnimatorOffsetListener; no range is enforced here.
     */
    void update(float value);
}
