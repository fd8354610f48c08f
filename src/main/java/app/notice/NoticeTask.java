package app.notice;

/**
 * One queued notice: the factory that builds its banner, its priority and where it stands.
 */
public final class NoticeTask {
    /**
     * A new task's state is 0 until the queue sets it. A task shown at once goes straight to
     * SHOWING.
     */
    public static final int STATE_WAITING = 1;
    public static final int STATE_SHOWING = 2;
    public static final int STATE_DONE = 3;

    public final NoticeBar.ViewFactory factory;
    public int type;
    /**
     * A task replaces the banner on screen unless that one has a higher priority.
     */
    public int priority;
    public int state;

    public NoticeTask(NoticeBar.ViewFactory factory) {
        this.factory = factory;
    }
}
