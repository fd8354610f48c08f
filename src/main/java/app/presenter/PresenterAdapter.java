package app.presenter;

import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.DiffCallback;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.PresenterSelector;
import androidx.recyclerview.widget.BatchingListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings("all")
public final class PresenterAdapter extends ItemBridgeAdapter {

    public final Items wrapped;

    public final PresenterSelector presenterSelector;

    public PresenterAdapter() {
        this(new Items(), new ClassPresenterSelector());
    }

    public PresenterAdapter(Items wrapped, PresenterSelector presenterSelector) {
        this.wrapped = wrapped;
        this.presenterSelector = presenterSelector;

        setPresenter(presenterSelector);

        // The observer moves only when the wrapped list is a different object, so passing the
        // current one never registers the observer twice.
        setAdapter(wrapped);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        var presenters = presenterSelector.getPresenters();
        Intrinsics.checkNotNullExpressionValue(presenters, "presenterSelector.presenters");
        for (var presenter : presenters) {
            if (presenter instanceof ItemPresenter) {
                var itemPresenter = (ItemPresenter) presenter;
                itemPresenter.recyclerView = recyclerView;
                itemPresenter.restoreFocus();
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        var presenters = presenterSelector.getPresenters();
        Intrinsics.checkNotNullExpressionValue(presenters, "presenterSelector.presenters");
        for (var presenter : presenters) {
            if (presenter instanceof ItemPresenter) {
                var itemPresenter = (ItemPresenter) presenter;
                // The reference is cleared only if it still points at the view being detached, so
                // a presenter already moved to another RecyclerView keeps it.
                if (Intrinsics.areEqual(itemPresenter.recyclerView, recyclerView)) {
                    itemPresenter.recyclerView = null;
                }
            }
        }
    }

    /**
     * A null list counts as empty. Without a callback the list is replaced and observers get one
     * generic change. With a callback the old and new lists are diffed.
     */
    public void setItems(List<?> items, DiffCallback callback) {
        List<?> newItems;
        if (items == null) {
            newItems = Collections.emptyList();
        } else {
            newItems = items;
        }

        var adapter = this.wrapped;
        final ArrayList<Object> oldItems = adapter.b;
        if (callback == null) {
            oldItems.clear();
            oldItems.addAll(newItems);
            adapter.a.a();
        } else {
            // The old contents are copied to adapter.c before oldItems is overwritten below. The
            // copy is cleared again after dispatch.
            ArrayList<Object> oldItemsCopy = adapter.c;
            oldItemsCopy.clear();
            oldItemsCopy.addAll(oldItems);
            final Items.Diff diffCallback =
                    new Items.Diff(adapter, newItems, callback);
            final int oldSize = oldItemsCopy.size();
            final int newSize = newItems.size();

            // Myers diff: split each range at its middle snake until no range is left
            final ArrayList<j_2.f_2> snakes = new ArrayList<>();
            final ArrayList<j_2.e_2> stack = new ArrayList<>();
            stack.add(new j_2.e_2(oldSize, newSize));
            // Diagonal k runs from -max to max and is stored at max + k. For example, 3 old and 5
            // new items give max 10 and arrays of length 20.
            final int max = Math.abs(oldSize - newSize) + (oldSize + newSize);
            final int length = max * 2;
            final int[] forward = new int[length];
            final int[] backward = new int[length];
            final ArrayList<j_2.e_2> rangePool = new ArrayList<>();
            while (!stack.isEmpty()) {
                j_2.e_2 range = stack.remove(stack.size() - 1);
                int oldStart = range.a;
                int oldEnd = range.b;
                int newStart = range.c;
                int newEnd = range.d;
                int oldRangeSize = oldEnd - oldStart;
                int newRangeSize = newEnd - newStart;
                j_2.f_2 snake;
                findSnake: {
                    // A range with an empty side has no snake. It yields null and the range object
                    // goes back to the pool.
                    if (oldRangeSize >= 1 && newRangeSize >= 1) {
                        int delta = oldRangeSize - newRangeSize;
                        // Each direction runs at most half the edits, rounded up. For example, 4
                        // old and 3 new items give (7 + 1) / 2 = 4 steps.
                        int dLimit = (oldRangeSize + newRangeSize + 1) / 2;
                        int fillStart = max - dLimit - 1;
                        int fillEnd = max + dLimit + 1;
                        Arrays.fill(forward, fillStart, fillEnd, 0);
                        // The backward search starts at the range's end, so its diagonals are
                        // shifted by delta and start at oldRangeSize.
                        Arrays.fill(backward, fillStart + delta, fillEnd + delta, oldRangeSize);
                        int checkForward;
                        // With an odd delta the paths can only meet during a forward step, and
                        // with an even delta during a backward step.
                        if (delta % 2 != 0) {
                            checkForward = 1;
                        } else {
                            checkForward = 0;
                        }
                        int step = 0;
                        nextStep: while (step <= dLimit) {
                            int minusStep = -step;
                            int k = minusStep;
                            boolean reverse;
                            while (true) {
                                if (k > step) {
                                    // forward pass finished, walk the backward diagonals
                                    int backK = minusStep;
                                    while (true) {
                                        if (backK > step) {
                                            step++;
                                            continue nextStep;
                                        }
                                        int kOffset = backK + delta;
                                        int oldIndex;
                                        boolean removal;
                                        // An edge diagonal has only one neighbour. Otherwise the
                                        // neighbour that has reached further is taken.
                                        if (kOffset != step + delta) {
                                            if (kOffset != minusStep + delta) {
                                                int slot = max + kOffset;
                                                if (backward[slot - 1] < backward[slot + 1]) {
                                                    oldIndex = backward[max + kOffset - 1];
                                                    removal = false;
                                                } else {
                                                    oldIndex = backward[max + kOffset + 1] - 1;
                                                    removal = true;
                                                }
                                            } else {
                                                oldIndex = backward[max + kOffset + 1] - 1;
                                                removal = true;
                                            }
                                        } else {
                                            oldIndex = backward[max + kOffset - 1];
                                            removal = false;
                                        }
                                        int newIndex = oldIndex - kOffset;
                                        // Moves back along equal items, which is the snake, until
                                        // a mismatch or the range's start.
                                        for (; oldIndex > 0 && newIndex > 0
                                                && diffCallback.b(oldStart + oldIndex - 1, newStart + newIndex - 1);
                                             oldIndex--, newIndex--) {}
                                        int index = max + kOffset;
                                        backward[index] = oldIndex;
                                        if (checkForward == 0 && kOffset >= minusStep && kOffset <= step
                                                && forward[index] >= oldIndex) {
                                            snake = new j_2.f_2();
                                            int snakeStart = backward[index];
                                            snake.a = snakeStart;
                                            snake.b = snakeStart - kOffset;
                                            snake.c = forward[index] - snakeStart;
                                            snake.d = removal;
                                            reverse = true;
                                            break;
                                        }
                                        backK += 2;
                                    }
                                    break;
                                }
                                int oldIndex;
                                boolean removal;
                                // Comes down from diagonal k+1 as an insertion or across from k-1
                                // as a removal, whichever has reached further. Edge diagonals have
                                // one choice only.
                                if (k != minusStep) {
                                    if (k != step) {
                                        int slot = max + k;
                                        if (forward[slot - 1] < forward[slot + 1]) {
                                            oldIndex = forward[max + k + 1];
                                            removal = false;
                                        } else {
                                            oldIndex = forward[max + k - 1] + 1;
                                            removal = true;
                                        }
                                    } else {
                                        oldIndex = forward[max + k - 1] + 1;
                                        removal = true;
                                    }
                                } else {
                                    oldIndex = forward[max + k + 1];
                                    removal = false;
                                }
                                int newIndex = oldIndex - k;
                                for (; oldIndex < oldRangeSize && newIndex < newRangeSize
                                        && diffCallback.b(oldStart + oldIndex, newStart + newIndex);
                                     oldIndex++, newIndex++) {}
                                int index = max + k;
                                forward[index] = oldIndex;
                                // Overlap is tested only on diagonals the backward search reached
                                // last step, delta-(step-1) to delta+(step-1), and only where the
                                // forward point has passed the backward one.
                                if (checkForward == 0 || k < delta - step + 1 || k > delta + step - 1
                                        || oldIndex < backward[index]) {
                                    k += 2;
                                    continue;
                                }
                                snake = new j_2.f_2();
                                int snakeStart = backward[index];
                                snake.a = snakeStart;
                                snake.b = snakeStart - k;
                                snake.c = forward[index] - snakeStart;
                                snake.d = removal;
                                reverse = false;
                                break;
                            }
                            snake.e = reverse;
                            break findSnake;
                        }
                        // Reached only if no overlap appears within dLimit steps, which consistent
                        // item comparisons rule out.
                        throw new IllegalStateException("DiffUtil hit an unexpected case while trying to calculate the optimal path. Please make sure your data is not changing during the diff calculation.");
                    }
                    snake = null;
                }
                if (snake != null) {
                    // A zero-length snake is not recorded but still splits the range.
                    if (snake.c > 0) {
                        snakes.add(snake);
                    }
                    // Snake coordinates are relative to the range until shifted here.
                    snake.a += range.a;
                    snake.b += range.c;
                    j_2.e_2 left;
                    // Popped ranges are reused to limit allocation inside the loop.
                    if (rangePool.isEmpty()) {
                        left = new j_2.e_2();
                    } else {
                        left = rangePool.remove(rangePool.size() - 1);
                    }
                    left.a = range.a;
                    left.c = range.c;
                    // The single edit beside the snake is kept out of both halves. A forward snake
                    // has the edit before it, so the left half stops one short on the edited side.
                    // A reverse snake has it after, so the right half starts one past it.
                    if (snake.e) {
                        left.b = snake.a;
                        left.d = snake.b;
                    } else if (!snake.d) {
                        left.b = snake.a;
                        left.d = snake.b - 1;
                    } else {
                        left.b = snake.a - 1;
                        left.d = snake.b;
                    }
                    stack.add(left);
                    // the current range is reused for the part after the snake
                    if (snake.e) {
                        if (!snake.d) {
                            range.a = snake.a + snake.c;
                            range.c = snake.b + snake.c + 1;
                        } else {
                            range.a = snake.a + snake.c + 1;
                            range.c = snake.b + snake.c;
                        }
                    } else {
                        range.a = snake.a + snake.c;
                        range.c = snake.b + snake.c;
                    }
                    stack.add(range);
                } else {
                    rangePool.add(range);
                }
            }
            // The dispatch loop walks these snakes from last to first and relies on the order set
            // here.
            Collections.sort(snakes, j_2.a);
            final j_2.c_2 result = new j_2.c_2(diffCallback, snakes, forward, backward);
            // The new items are in place before any event is sent, so observers reading the
            // adapter during dispatch see the new list.
            oldItems.clear();
            oldItems.addAll(newItems);
            if (adapter.e == null) {
                adapter.e = new Items.Updates(adapter);
            }
            final ListUpdateCallback listUpdateCallback = adapter.e;
            final Batching batchingCallback;
            if (listUpdateCallback instanceof Batching) {
                batchingCallback = (Batching) listUpdateCallback;
            } else {
                batchingCallback = new Batching(listUpdateCallback);
            }
            final ArrayList<j_2.d_2> postponedUpdates = new ArrayList<>();
            int posOld = result.e;
            int posNew = result.f;
            // Gaps are handled back to front so events never shift positions still to be sent. The
            // gap after each snake holds the removals (old side) and insertions (new side).
            for (int snakeIndex = snakes.size() - 1; snakeIndex >= 0; snakeIndex--) {
                final j_2.f_2 snake = snakes.get(snakeIndex);
                final int snakeSize = snake.c;
                final int endOld = snake.a + snakeSize;
                final int endNew = snake.b + snakeSize;
                final j_2.b_2 moveTracker = result.d;
                if (endOld < posOld) {
                    // When result.g is true, each gap position is looked up by flag. Otherwise the
                    // whole gap goes out as one removal or one insertion.
                    if (result.g) {
                        for (int i = posOld - 1; i >= endOld; i--) {
                            final int status = result.b[i];
                            // The low 5 bits hold the flag and status >> 5 holds the partner
                            // position. For example, 0x64 gives flag 4 and position 3.
                            final int flags = status & 0x1f;
                            switch (flags) {
                                case 0:
                                    batchingCallback.a(i, 1);
                                    for (j_2.d_2 update : postponedUpdates) {
                                        // A removal shifts every postponed position down by one.
                                        update.b--;
                                    }
                                    break;
                                case 4:
                                case 8:
                                    final int newPos = status >> 5;
                                    j_2.d_2 update = j_2.c_2.b(newPos, postponedUpdates, false);
                                    batchingCallback.b(i, update.b - 1);
                                    // Flag 4 is a move that also carries a content change, so a
                                    // change event follows the move.
                                    if (flags == 4) {
                                        // also dispatch a change
                                        final int changedPos = update.b - 1;
                                        moveTracker.c(i, newPos);
                                        batchingCallback.d(changedPos, 1, null);
                                    }
                                    break;
                                case 16:
                                    // The partner position has not been dispatched yet, so the
                                    // current position is remembered for when it is.
                                    postponedUpdates.add(new j_2.d_2(i, i, true));
                                    break;
                                default:
                                    throw new IllegalStateException(
                                            "unknown flag for pos " + i + " "
                                                    + Long.toBinaryString(flags));
                            }
                        }
                    } else {
                        batchingCallback.a(endOld, posOld - endOld);
                    }
                }
                if (endNew < posNew) {
                    if (result.g) {
                        for (int i = posNew - 1; i >= endNew; i--) {
                            final int status = result.c[i];
                            final int flags = status & 0x1f;
                            switch (flags) {
                                case 0:
                                    // Insertions land at endOld, the current write point, which
                                    // pushes postponed positions up by one.
                                    batchingCallback.c(endOld, 1);
                                    for (j_2.d_2 update : postponedUpdates) {
                                        update.b++;
                                    }
                                    break;
                                case 4:
                                case 8:
                                    final int oldPos = status >> 5;
                                    final int updatedPos = j_2.c_2.b(oldPos,
                                            postponedUpdates, true).b;
                                    batchingCallback.b(updatedPos, endOld);
                                    if (flags == 4) {
                                        // also dispatch a change
                                        moveTracker.c(oldPos, i);
                                        batchingCallback.d(endOld, 1, null);
                                    }
                                    break;
                                case 16:
                                    postponedUpdates.add(new j_2.d_2(i, endOld, false));
                                    break;
                                default:
                                    throw new IllegalStateException(
                                            "unknown flag for pos " + i + " "
                                                    + Long.toBinaryString(flags));
                            }
                        }
                    } else {
                        // no move tracking. dispatch insertions
                        batchingCallback.c(endOld, posNew - endNew);
                    }
                }

                for (int i = snakeSize - 1; i >= 0; i--) {
                    // Flag 2 inside a snake marks an item kept in place whose content changed.
                    if ((result.b[snake.a + i] & 0x1f) == 2) {
                        // dispatch replacement
                        moveTracker.c(snake.a + i, snake.b + i);
                        batchingCallback.d(snake.a + i, 1,
                                null);
                    }
                }

                // The next gap ends where this snake begins.
                posOld = snake.a;
                posNew = snake.b;
            }
            // Flushes any events the callback still holds.
            batchingCallback.e();
            oldItemsCopy.clear();
        }
    }

    /**
     * The list behind this adapter. It stands in for leanback's ArrayObjectAdapter, whose fields
     * setItems works on are not public: a = its observers (a() = notifyChanged()), b = mItems,
     * c = mOldItems (the old list while a diff runs), e = mListUpdateCallback (made on first use).
     */
    public static final class Items extends ObjectAdapter {

        final Observers a = new Observers();

        final ArrayList<Object> b = new ArrayList<>();

        final ArrayList<Object> c = new ArrayList<>();

        ListUpdateCallback e;

        @Override
        public int size() {
            return b.size();
        }

        @Override
        public Object get(int index) {
            return b.get(index);
        }

        public int indexOf(Object item) {
            return b.indexOf(item);
        }

        public <E> List<E> unmodifiableList() {
            return Collections.unmodifiableList((List<E>) b);
        }

        /** a(): every observer is told that the whole list changed. */
        final class Observers {
            void a() {
                notifyChanged();
            }
        }

        /** Compares the old items (adapter.c) with the new ones through the DiffCallback. */
        static final class Diff extends j_2.b_2 {

            private final Items adapter;

            private final List<?> itemList;

            private final DiffCallback callback;

            Diff(Items adapter, List<?> itemList, DiffCallback callback) {
                this.adapter = adapter;
                this.itemList = itemList;
                this.callback = callback;
            }

            @Override
            public int getOldListSize() {
                return adapter.c.size();
            }

            @Override
            public int getNewListSize() {
                return itemList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return callback.areItemsTheSame(adapter.c.get(oldItemPosition), itemList.get(newItemPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return callback.areContentsTheSame(adapter.c.get(oldItemPosition), itemList.get(newItemPosition));
            }

            @Override
            public Object getChangePayload(int oldItemPosition, int newItemPosition) {
                return callback.getChangePayload(adapter.c.get(oldItemPosition), itemList.get(newItemPosition));
            }
        }

        /** Hands each list update on to the adapter's observers. */
        static final class Updates implements ListUpdateCallback {

            private final Items adapter;

            Updates(Items adapter) {
                this.adapter = adapter;
            }

            @Override
            public void onInserted(int position, int count) {
                adapter.notifyItemRangeInserted(position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                adapter.notifyItemRangeRemoved(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                adapter.notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onChanged(int position, int count, Object payload) {
                adapter.notifyItemRangeChanged(position, count, payload);
            }
        }
    }

    /** BatchingListUpdateCallback: a = onRemoved, b = onMoved, c = onInserted, d = onChanged, e = dispatchLastEvent. */
    static final class Batching extends BatchingListUpdateCallback {

        Batching(ListUpdateCallback callback) {
            super(callback);
        }

        void a(int position, int count) {
            onRemoved(position, count);
        }

        void b(int fromPosition, int toPosition) {
            onMoved(fromPosition, toPosition);
        }

        void c(int position, int count) {
            onInserted(position, count);
        }

        void d(int position, int count, Object payload) {
            onChanged(position, count, payload);
        }

        void e() {
            dispatchLastEvent();
        }
    }

    /**
     * The parts of recyclerview 1.1.0's DiffUtil that setItems uses and that have no public form
     * (1.2 dropped them), under the short names setItems calls them by.
     */
    static final class j_2 {

        private static final int FLAG_NOT_CHANGED = 1;
        private static final int FLAG_CHANGED = 2;
        private static final int FLAG_MOVED_CHANGED = 4;
        private static final int FLAG_MOVED_NOT_CHANGED = 8;
        private static final int FLAG_IGNORE = 16;
        private static final int FLAG_OFFSET = 5;

        /** SNAKE_COMPARATOR: by old position, then by new position. */
        static final Comparator<f_2> a = (o1, o2) -> {
            int cmpX = o1.a - o2.a;
            return cmpX == 0 ? o1.b - o2.b : cmpX;
        };

        /** DiffUtil.Callback: b = areItemsTheSame, c = getChangePayload. */
        abstract static class b_2 extends DiffUtil.Callback {

            final boolean b(int oldItemPosition, int newItemPosition) {
                return areItemsTheSame(oldItemPosition, newItemPosition);
            }

            final Object c(int oldItemPosition, int newItemPosition) {
                return getChangePayload(oldItemPosition, newItemPosition);
            }
        }

        /**
         * DiffResult: a = the snakes, b / c = the old / new item statuses (flag in the low 5 bits,
         * partner position above), d = the callback, e / f = the old / new list size, g = moves are
         * detected (always, as ArrayObjectAdapter asks). The constructor fills the statuses.
         */
        static final class c_2 {

            final List<f_2> a;
            final int[] b;
            final int[] c;
            final b_2 d;
            final int e;
            final int f;
            final boolean g;

            c_2(b_2 callback, List<f_2> snakes, int[] oldItemStatuses, int[] newItemStatuses) {
                a = snakes;
                b = oldItemStatuses;
                c = newItemStatuses;
                Arrays.fill(b, 0);
                Arrays.fill(c, 0);
                d = callback;
                e = callback.getOldListSize();
                f = callback.getNewListSize();
                g = true;
                // a root snake at (0, 0) so the gap before the first snake is walked too
                f_2 first = a.isEmpty() ? null : a.get(0);
                if (first == null || first.a != 0 || first.b != 0) {
                    a.add(0, new f_2());
                }
                findMatchingItems();
            }

            private void findMatchingItems() {
                int posOld = e;
                int posNew = f;
                for (int i = a.size() - 1; i >= 0; i--) {
                    final f_2 snake = a.get(i);
                    final int endX = snake.a + snake.c;
                    final int endY = snake.b + snake.c;
                    if (g) {
                        while (posOld > endX) {
                            // a removal, unless a later insertion turns out to be the same item
                            if (b[posOld - 1] == 0) {
                                findMatchingItem(posOld, posNew, i, false);
                            }
                            posOld--;
                        }
                        while (posNew > endY) {
                            // an insertion, unless an earlier removal turns out to be the same item
                            if (c[posNew - 1] == 0) {
                                findMatchingItem(posOld, posNew, i, true);
                            }
                            posNew--;
                        }
                    }
                    for (int j = 0; j < snake.c; j++) {
                        final int oldItemPos = snake.a + j;
                        final int newItemPos = snake.b + j;
                        final int changeFlag = d.areContentsTheSame(oldItemPos, newItemPos)
                                ? FLAG_NOT_CHANGED : FLAG_CHANGED;
                        b[oldItemPos] = (newItemPos << FLAG_OFFSET) | changeFlag;
                        c[newItemPos] = (oldItemPos << FLAG_OFFSET) | changeFlag;
                    }
                    posOld = snake.a;
                    posNew = snake.b;
                }
            }

            private boolean findMatchingItem(int x, int y, int snakeIndex, boolean removal) {
                final int myItemPos = removal ? y - 1 : x - 1;
                int curX = removal ? x : x - 1;
                int curY = removal ? y - 1 : y;
                for (int i = snakeIndex; i >= 0; i--) {
                    final f_2 snake = a.get(i);
                    final int endX = snake.a + snake.c;
                    final int endY = snake.b + snake.c;
                    if (removal) {
                        for (int pos = curX - 1; pos >= endX; pos--) {
                            if (d.areItemsTheSame(pos, myItemPos)) {
                                final int changeFlag = d.areContentsTheSame(pos, myItemPos)
                                        ? FLAG_MOVED_NOT_CHANGED : FLAG_MOVED_CHANGED;
                                c[myItemPos] = (pos << FLAG_OFFSET) | FLAG_IGNORE;
                                b[pos] = (myItemPos << FLAG_OFFSET) | changeFlag;
                                return true;
                            }
                        }
                    } else {
                        for (int pos = curY - 1; pos >= endY; pos--) {
                            if (d.areItemsTheSame(myItemPos, pos)) {
                                final int changeFlag = d.areContentsTheSame(myItemPos, pos)
                                        ? FLAG_MOVED_NOT_CHANGED : FLAG_MOVED_CHANGED;
                                b[x - 1] = (pos << FLAG_OFFSET) | FLAG_IGNORE;
                                c[pos] = ((x - 1) << FLAG_OFFSET) | changeFlag;
                                return true;
                            }
                        }
                    }
                    curX = snake.a;
                    curY = snake.b;
                }
                return false;
            }

            /**
             * removePostponedUpdate: takes out the update for pos on the given side and shifts the
             * ones after it, which had been counted past it.
             */
            static d_2 b(int pos, List<d_2> updates, boolean removal) {
                for (int i = updates.size() - 1; i >= 0; i--) {
                    final d_2 update = updates.get(i);
                    if (update.a == pos && update.c == removal) {
                        updates.remove(i);
                        for (int j = i; j < updates.size(); j++) {
                            updates.get(j).b += removal ? 1 : -1;
                        }
                        return update;
                    }
                }
                return null;
            }
        }

        /** PostponedUpdate: a = position in its own list, b = current position, c = removal. */
        static final class d_2 {

            int a;
            int b;
            boolean c;

            d_2(int a, int b, boolean c) {
                this.a = a;
                this.b = b;
                this.c = c;
            }
        }

        /** Range: a / b = old start / end, c / d = new start / end. */
        static final class e_2 {

            int a;
            int b;
            int c;
            int d;

            e_2() {
            }

            e_2(int oldListEnd, int newListEnd) {
                b = oldListEnd;
                d = newListEnd;
            }
        }

        /** Snake: a = old start, b = new start, c = size, d = removal, e = reverse. */
        static final class f_2 {

            int a;
            int b;
            int c;
            boolean d;
            boolean e;
        }
    }
}
