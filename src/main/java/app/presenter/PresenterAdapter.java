/*
 * Adapts an ObjectAdapter list to a RecyclerView through ItemBridgeAdapter, picking each item's
 * presenter with presenterSelector and telling every ItemPresenter which RecyclerView it serves.
 * setItems either swaps the whole list and reports one general change, or diffs old against new
 * items inline: a Myers middle-snake search splits ranges into matching runs, DiffResult marks
 * moves and content changes, and a backward walk over the runs reports fine-grained events through
 * a batching callback. During a diff the old contents sit in Items.oldItems, read by Items.Diff,
 * and the two search arrays become DiffResult's status arrays.
 */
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

    /**
     * Holds the items shown; setItems replaces its contents, and ItemPresenter looks up a bound
     * item's position in its items list.
     */
    public final Items wrapped;

    public final PresenterSelector presenterSelector;

    public PresenterAdapter() {
        this(new Items(), new ClassPresenterSelector());
    }

    public PresenterAdapter(Items wrapped, PresenterSelector presenterSelector) {
        this.wrapped = wrapped;
        this.presenterSelector = presenterSelector;

        setPresenter(presenterSelector);

        setAdapter(wrapped);
    }

    /**
     * Every ItemPresenter known to the selector is pointed at this RecyclerView and may reapply a
     * pending focus position; a presenter shared by several adapters keeps the most recently
     * attached one.
     */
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
                // Clears the link only if it still points at this RecyclerView, so a presenter
                // already attached elsewhere keeps its newer link.
                if (Intrinsics.areEqual(itemPresenter.recyclerView, recyclerView)) {
                    itemPresenter.recyclerView = null;
                }
            }
        }
    }

    /**
     * A null list counts as empty. Without a DiffCallback the contents are swapped and observers
     * hear one whole-list change; with one, the change is dispatched item by item as inserts,
     * removals, moves and changes.
     */
    public void setItems(List<?> items, DiffCallback callback) {
        List<?> newItems;
        if (items == null) {
            newItems = Collections.emptyList();
        } else {
            newItems = items;
        }

        var adapter = this.wrapped;
        final ArrayList<Object> adapterItems = adapter.items;
        if (callback == null) {
            adapterItems.clear();
            adapterItems.addAll(newItems);
            adapter.observers.notifyListChanged();
        } else {
            // The old contents are copied to adapter.oldItems before adapterItems is overwritten
            // below. The copy is cleared again after dispatch.
            ArrayList<Object> oldItemsCopy = adapter.oldItems;
            oldItemsCopy.clear();
            oldItemsCopy.addAll(adapterItems);
            final Items.Diff diffCallback =
                    new Items.Diff(adapter, newItems, callback);
            // Diff answers by position: old indexes address the oldItems snapshot, new indexes
            // address newItems.
            final int oldSize = oldItemsCopy.size();
            final int newSize = newItems.size();

            // Myers diff: split each range at its middle snake until no range is left
            final ArrayList<DiffUtilParts.Snake> snakes = new ArrayList<>();
            final ArrayList<DiffUtilParts.Range> stack = new ArrayList<>();
            // The first range spans both lists whole: old [0, oldSize) against new [0, newSize).
            stack.add(new DiffUtilParts.Range(oldSize, newSize));
            // The offset max keeps slot max + k non-negative for the diagonals k = x - y the
            // search reaches. Example: 3 old and 5 new items give max = 2 + 8 = 10 and arrays of
            // 20 slots. Both arrays hold an old-list x per diagonal: forward the furthest reached
            // from the range start, backward the nearest reached from its end.
            final int max = Math.abs(oldSize - newSize) + (oldSize + newSize);
            final int length = max * 2;
            final int[] forward = new int[length];
            final int[] backward = new int[length];
            final ArrayList<DiffUtilParts.Range> rangePool = new ArrayList<>();
            // Ranges are popped last-in first-out; each either yields a snake and is split into
            // the parts before and after it, or holds no snake and goes to rangePool for reuse.
            while (!stack.isEmpty()) {
                DiffUtilParts.Range range = stack.remove(stack.size() - 1);
                int oldStart = range.oldListStart;
                int oldEnd = range.oldListEnd;
                int newStart = range.newListStart;
                int newEnd = range.newListEnd;
                int oldRangeSize = oldEnd - oldStart;
                int newRangeSize = newEnd - newStart;
                DiffUtilParts.Snake snake;
                findSnake: {
                    // A range with an empty side has no matching run; it is left to the gaps
                    // between snakes as pure removals or insertions.
                    if (oldRangeSize >= 1 && newRangeSize >= 1) {
                        // The backward search starts at the range's end corner (oldRangeSize,
                        // newRangeSize), which lies on diagonal delta, so backward slots are
                        // shifted by delta.
                        int delta = oldRangeSize - newRangeSize;
                        // Forward and backward each need at most half the edits, rounded up.
                        // Example: 3 old and 5 new give (3 + 5 + 1) / 2 = 4 steps.
                        int dLimit = (oldRangeSize + newRangeSize + 1) / 2;
                        // Only the slots this range can touch are reset, with one extra on each
                        // side because diagonal k reads k - 1 and k + 1.
                        int fillStart = max - dLimit - 1;
                        int fillEnd = max + dLimit + 1;
                        // Before any step, forward x is 0 and backward x is the range's old end.
                        Arrays.fill(forward, fillStart, fillEnd, 0);
                        Arrays.fill(backward, fillStart + delta, fillEnd + delta, oldRangeSize);
                        int checkForward;
                        // With odd delta the searches can first meet right after a forward step,
                        // with even delta right after a backward step, so only that pass checks
                        // for overlap.
                        if (delta % 2 != 0) {
                            checkForward = 1;
                        } else {
                            checkForward = 0;
                        }
                        int step = 0;
                        // step is the number of edits d; each round extends the forward, then the
                        // backward path by one edit on diagonals -d..d in steps of 2.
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
                                        // Backward move choice: at the top diagonal come from k -
                                        // 1 keeping x (an insertion), at the bottom from k + 1
                                        // with x - 1 (a removal), otherwise from whichever
                                        // neighbour reached the smaller x.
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
                                        // Slides back over equal items along the diagonal, with y
                                        // = x - k; positions are range-relative, hence the
                                        // oldStart and newStart offsets.
                                        for (; oldIndex > 0 && newIndex > 0
                                                && diffCallback.areItemsTheSame(oldStart + oldIndex - 1, newStart + newIndex - 1);
                                             oldIndex--, newIndex--) {}
                                        int index = max + kOffset;
                                        backward[index] = oldIndex;
                                        // Overlap: this backward diagonal is one the forward pass
                                        // reached in this step, and forward x is at or past
                                        // backward x, so the span between them is the middle
                                        // snake.
                                        if (checkForward == 0 && kOffset >= minusStep && kOffset <= step
                                                && forward[index] >= oldIndex) {
                                            snake = new DiffUtilParts.Snake();
                                            int snakeStart = backward[index];
                                            snake.x = snakeStart;
                                            snake.y = snakeStart - kOffset;
                                            snake.size = forward[index] - snakeStart;
                                            snake.removal = removal;
                                            reverse = true;
                                            break;
                                        }
                                        backK += 2;
                                    }
                                    break;
                                }
                                int oldIndex;
                                boolean removal;
                                // Forward move choice: at k = -d come from k + 1 keeping x (an
                                // insertion), at k = d from k - 1 with x + 1 (a removal),
                                // otherwise from the neighbour that reached further.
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
                                // Slides forward over items Diff reports as the same.
                                for (; oldIndex < oldRangeSize && newIndex < newRangeSize
                                        && diffCallback.areItemsTheSame(oldStart + oldIndex, newStart + newIndex);
                                     oldIndex++, newIndex++) {}
                                int index = max + k;
                                forward[index] = oldIndex;
                                // Without overlap go to the next diagonal; a match needs odd
                                // delta, k among the diagonals the backward pass covered in the
                                // previous step, and forward x reaching backward x.
                                if (checkForward == 0 || k < delta - step + 1 || k > delta + step - 1
                                        || oldIndex < backward[index]) {
                                    k += 2;
                                    continue;
                                }
                                // Example: backward x 2 and forward x 5 on k = 1 give a snake at
                                // old 2, new 1, of size 3.
                                snake = new DiffUtilParts.Snake();
                                int snakeStart = backward[index];
                                snake.x = snakeStart;
                                snake.y = snakeStart - k;
                                snake.size = forward[index] - snakeStart;
                                snake.removal = removal;
                                reverse = false;
                                break;
                            }
                            snake.reverse = reverse;
                            break findSnake;
                        }
                        // Reached when all dLimit steps pass without the two paths meeting.
                        throw new IllegalStateException("DiffUtil hit an unexpected case while trying to calculate the optimal path. Please make sure your data is not changing during the diff calculation.");
                    }
                    snake = null;
                }
                // A zero-size snake is not recorded but still splits the range around its single
                // edit.
                if (snake != null) {
                    if (snake.size > 0) {
                        snakes.add(snake);
                    }
                    // From here on x and y are absolute list positions.
                    snake.x += range.oldListStart;
                    snake.y += range.newListStart;
                    DiffUtilParts.Range left;
                    if (rangePool.isEmpty()) {
                        left = new DiffUtilParts.Range();
                    } else {
                        left = rangePool.remove(rangePool.size() - 1);
                    }
                    left.oldListStart = range.oldListStart;
                    left.newListStart = range.newListStart;
                    // The left part ends where the snake's edit begins: a reverse snake's edit
                    // lies after it, so the left part ends at the snake start; a forward snake was
                    // reached by one insertion, excluding new y - 1, or one removal, excluding old
                    // x - 1.
                    if (snake.reverse) {
                        left.oldListEnd = snake.x;
                        left.newListEnd = snake.y;
                    } else if (!snake.removal) {
                        left.oldListEnd = snake.x;
                        left.newListEnd = snake.y - 1;
                    } else {
                        left.oldListEnd = snake.x - 1;
                        left.newListEnd = snake.y;
                    }
                    stack.add(left);
                    // the current range is reused for the part after the snake
                    if (snake.reverse) {
                        // A reverse snake's edit comes right after it, so the right part skips
                        // that one inserted new item or removed old item.
                        if (!snake.removal) {
                            range.oldListStart = snake.x + snake.size;
                            range.newListStart = snake.y + snake.size + 1;
                        } else {
                            range.oldListStart = snake.x + snake.size + 1;
                            range.newListStart = snake.y + snake.size;
                        }
                    } else {
                        range.oldListStart = snake.x + snake.size;
                        range.newListStart = snake.y + snake.size;
                    }
                    // Pushed after left, so the right part is split first; the order does not
                    // matter because snakes are sorted afterwards.
                    stack.add(range);
                } else {
                    rangePool.add(range);
                }
            }
            // Sorted by old then new start, so DiffResult and the dispatch loop can walk them in
            // list order.
            Collections.sort(snakes, DiffUtilParts.SNAKE_COMPARATOR);
            // forward and backward become the old and new status arrays; each has 2 * max slots,
            // at least the size of either list, and DiffResult zeroes them first.
            final DiffUtilParts.DiffResult result = new DiffUtilParts.DiffResult(diffCallback, snakes, forward, backward);
            // The live list takes the new contents before any event goes out; oldItems still holds
            // the old ones, so Diff keeps answering position queries during dispatch.
            adapterItems.clear();
            adapterItems.addAll(newItems);
            // Created on the first diffing call and kept; it forwards each event to the list's
            // observers.
            if (adapter.listUpdateCallback == null) {
                adapter.listUpdateCallback = new Items.Updates(adapter);
            }
            final ListUpdateCallback listUpdateCallback = adapter.listUpdateCallback;
            final Batching batchingCallback;
            // Batching merges runs of same-kind events and holds the last one until
            // dispatchLastEvent; Updates is not a Batching, so it is wrapped on each call.
            if (listUpdateCallback instanceof Batching) {
                batchingCallback = (Batching) listUpdateCallback;
            } else {
                batchingCallback = new Batching(listUpdateCallback);
            }
            final ArrayList<DiffUtilParts.PostponedUpdate> postponedUpdates = new ArrayList<>();
            // Walking snakes from the last one back keeps every position before the current gap as
            // in the old list. Example: old [A, B, C] and new [A, C] give snakes at A and C; the
            // gap after snake A reports onRemoved(1, 1).
            int posOld = result.mOldListSize;
            int posNew = result.mNewListSize;
            for (int snakeIndex = snakes.size() - 1; snakeIndex >= 0; snakeIndex--) {
                final DiffUtilParts.Snake snake = snakes.get(snakeIndex);
                final int snakeSize = snake.size;
                final int endOld = snake.x + snakeSize;
                final int endNew = snake.y + snakeSize;
                final DiffUtil.Callback resultCallback = result.mCallback;
                // Old positions between this snake's end and posOld were not kept in place.
                if (endOld < posOld) {
                    // With move detection, each gap position is looked up by flag. Otherwise the
                    // whole gap goes out as one removal or one insertion.
                    if (result.mDetectMoves) {
                        for (int i = posOld - 1; i >= endOld; i--) {
                            final int status = result.mOldItemStatuses[i];
                            // The low 5 bits hold the flag; the bits above hold the partner
                            // position.
                            final int flags = status & 0x1f;
                            switch (flags) {
                                // A plain removal shifts every pending postponed position down by
                                // one.
                                case 0:
                                    batchingCallback.onRemoved(i, 1);
                                    for (DiffUtilParts.PostponedUpdate update : postponedUpdates) {
                                        update.currentPos--;
                                    }
                                    break;
                                case DiffUtilParts.FLAG_MOVED_CHANGED:
                                case DiffUtilParts.FLAG_MOVED_NOT_CHANGED:
                                    final int newPos = status >> DiffUtilParts.FLAG_OFFSET;
                                    // The new partner was met earlier in this backward walk and
                                    // postponed with its current position; moving old i before it
                                    // lands at currentPos - 1 once i itself leaves its slot.
                                    DiffUtilParts.PostponedUpdate update = DiffUtilParts.DiffResult.removePostponedUpdate(newPos, postponedUpdates, false);
                                    batchingCallback.onMoved(i, update.currentPos - 1);
                                    // FLAG_MOVED_CHANGED is a move that also carries a content
                                    // change, so a change event follows the move.
                                    if (flags == DiffUtilParts.FLAG_MOVED_CHANGED) {
                                        // also dispatch a change
                                        final int changedPos = update.currentPos - 1;
                                        resultCallback.getChangePayload(i, newPos);
                                        batchingCallback.onChanged(changedPos, 1, null);
                                    }
                                    break;
                                // This old item moves later, when its new partner is reached;
                                // until then its current position is tracked as a postponed
                                // removal.
                                case DiffUtilParts.FLAG_IGNORE:
                                    postponedUpdates.add(new DiffUtilParts.PostponedUpdate(i, i, true));
                                    break;
                                default:
                                    throw new IllegalStateException(
                                            "unknown flag for pos " + i + " "
                                                    + Long.toBinaryString(flags));
                            }
                        }
                    } else {
                        batchingCallback.onRemoved(endOld, posOld - endOld);
                    }
                }
                if (endNew < posNew) {
                    if (result.mDetectMoves) {
                        for (int i = posNew - 1; i >= endNew; i--) {
                            final int status = result.mNewItemStatuses[i];
                            final int flags = status & 0x1f;
                            switch (flags) {
                                case 0:
                                    // Insertions go at endOld: everything before this snake's end
                                    // still has its old position.
                                    batchingCallback.onInserted(endOld, 1);
                                    for (DiffUtilParts.PostponedUpdate update : postponedUpdates) {
                                        update.currentPos++;
                                    }
                                    break;
                                case DiffUtilParts.FLAG_MOVED_CHANGED:
                                case DiffUtilParts.FLAG_MOVED_NOT_CHANGED:
                                    final int oldPos = status >> DiffUtilParts.FLAG_OFFSET;
                                    // The old partner was met earlier in this walk and postponed;
                                    // its tracked position is where the item sits now, and it
                                    // moves to endOld.
                                    final int updatedPos = DiffUtilParts.DiffResult.removePostponedUpdate(oldPos,
                                            postponedUpdates, true).currentPos;
                                    batchingCallback.onMoved(updatedPos, endOld);
                                    if (flags == DiffUtilParts.FLAG_MOVED_CHANGED) {
                                        // also dispatch a change
                                        resultCallback.getChangePayload(oldPos, i);
                                        batchingCallback.onChanged(endOld, 1, null);
                                    }
                                    break;
                                case DiffUtilParts.FLAG_IGNORE:
                                    // This new item arrives later by a move from its old partner;
                                    // its target endOld is tracked until then.
                                    postponedUpdates.add(new DiffUtilParts.PostponedUpdate(i, endOld, false));
                                    break;
                                default:
                                    throw new IllegalStateException(
                                            "unknown flag for pos " + i + " "
                                                    + Long.toBinaryString(flags));
                            }
                        }
                    } else {
                        // no move tracking. dispatch insertions
                        batchingCallback.onInserted(endOld, posNew - endNew);
                    }
                }

                for (int i = snakeSize - 1; i >= 0; i--) {
                    // FLAG_CHANGED inside a snake marks an item kept in place whose content
                    // changed.
                    if ((result.mOldItemStatuses[snake.x + i] & 0x1f) == DiffUtilParts.FLAG_CHANGED) {
                        // dispatch replacement
                        resultCallback.getChangePayload(snake.x + i, snake.y + i);
                        batchingCallback.onChanged(snake.x + i, 1,
                                null);
                    }
                }

                // The next gap to walk ends where this snake starts.
                posOld = snake.x;
                posNew = snake.y;
            }
            // Flushes the event Batching is still holding.
            batchingCallback.dispatchLastEvent();
            // Clearing the snapshot leaves oldItems empty between setItems calls.
            oldItemsCopy.clear();
        }
    }

    /**
     * The list behind this adapter. It stands in for leanback's ArrayObjectAdapter, whose fields
     * setItems works on are not public: observers.notifyListChanged() = notifyChanged(),
     * items = mItems, oldItems = mOldItems (the old list while a diff runs), listUpdateCallback =
     * mListUpdateCallback (made on first use).
     */
    public static final class Items extends ObjectAdapter {

        final Observers observers = new Observers();

        /**
         * The live contents served by size and get.
         */
        final ArrayList<Object> items = new ArrayList<>();

        /**
         * Filled only during a diffing setItems; Diff reads the old side from it.
         */
        final ArrayList<Object> oldItems = new ArrayList<>();

        /**
         * Null until the first diffing setItems creates an Updates for this list.
         */
        ListUpdateCallback listUpdateCallback;

        @Override
        public int size() {
            return items.size();
        }

        @Override
        public Object get(int index) {
            return items.get(index);
        }

        /**
         * Position by equals, first match, or -1 when absent.
         */
        public int indexOf(Object item) {
            return items.indexOf(item);
        }

        /**
         * A read-only view that follows later setItems calls; the element type is cast unchecked.
         */
        public <E> List<E> unmodifiableList() {
            return Collections.unmodifiableList((List<E>) items);
        }

        /** notifyListChanged(): every observer is told that the whole list changed. */
        final class Observers {
            void notifyListChanged() {
                notifyChanged();
            }
        }

        /** Compares the old items (adapter.oldItems) with the new ones through the DiffCallback. */
        static final class Diff extends DiffUtil.Callback {

            /**
             * The old side is read through adapter.oldItems at call time, so answers are valid
             * only while that snapshot is filled.
             */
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
                return adapter.oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return itemList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return callback.areItemsTheSame(adapter.oldItems.get(oldItemPosition), itemList.get(newItemPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return callback.areContentsTheSame(adapter.oldItems.get(oldItemPosition), itemList.get(newItemPosition));
            }

            @Override
            public Object getChangePayload(int oldItemPosition, int newItemPosition) {
                return callback.getChangePayload(adapter.oldItems.get(oldItemPosition), itemList.get(newItemPosition));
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
                // Each event becomes the matching ObjectAdapter range notification for this list's
                // observers.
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

    /**
     * Exists so setItems can tell by instanceof whether the stored callback already batches.
     */
    static final class Batching extends BatchingListUpdateCallback {

        Batching(ListUpdateCallback callback) {
            super(callback);
        }
    }

    /**
     * The parts of recyclerview 1.1.0's DiffUtil that setItems uses and that have no public form
     * (1.2 dropped them).
     */
    static final class DiffUtilParts {

        /**
         * The flags are distinct powers of two below 32, so one fits in the low FLAG_OFFSET bits
         * of a status with the partner position above. Example: an unchanged item moved to
         * position 7 has status 7 << 5 | 8 = 232.
         */
        private static final int FLAG_NOT_CHANGED = 1;
        private static final int FLAG_CHANGED = 2;
        private static final int FLAG_MOVED_CHANGED = 4;
        private static final int FLAG_MOVED_NOT_CHANGED = 8;
        private static final int FLAG_IGNORE = 16;
        private static final int FLAG_OFFSET = 5;

        /** By old position, then by new position. */
        static final Comparator<Snake> SNAKE_COMPARATOR = (o1, o2) -> {
            // Subtraction cannot overflow here because positions are non-negative.
            int cmpX = o1.x - o2.x;
            return cmpX == 0 ? o1.y - o2.y : cmpX;
        };

        /**
         * DiffResult: the old / new item statuses hold the flag in the low 5 bits and the partner
         * position above; moves are detected always, as ArrayObjectAdapter asks. The constructor
         * fills the statuses.
         */
        static final class DiffResult {

            final List<Snake> mSnakes;
            final int[] mOldItemStatuses;
            final int[] mNewItemStatuses;
            final DiffUtil.Callback mCallback;
            final int mOldListSize;
            final int mNewListSize;
            final boolean mDetectMoves;

            DiffResult(DiffUtil.Callback callback, List<Snake> snakes, int[] oldItemStatuses, int[] newItemStatuses) {
                mSnakes = snakes;
                mOldItemStatuses = oldItemStatuses;
                mNewItemStatuses = newItemStatuses;
                // Both arrays still hold search values and must start at 0, meaning no status yet.
                Arrays.fill(mOldItemStatuses, 0);
                Arrays.fill(mNewItemStatuses, 0);
                mCallback = callback;
                // Sizes come from Diff, so the old size is read from the filled oldItems snapshot.
                mOldListSize = callback.getOldListSize();
                mNewListSize = callback.getNewListSize();
                mDetectMoves = true;
                // a root snake at (0, 0) so the gap before the first snake is walked too
                Snake first = mSnakes.isEmpty() ? null : mSnakes.get(0);
                if (first == null || first.x != 0 || first.y != 0) {
                    mSnakes.add(0, new Snake());
                }
                findMatchingItems();
            }

            /**
             * Walks the snakes backward: unmarked positions in the gap after each snake get a
             * partner search, and items inside a snake get their partner and a changed or
             * unchanged flag. Example: a size-1 snake from old 2 to new 3 with equal contents sets
             * old[2] = 3 << 5 | 1 = 97 and new[3] = 2 << 5 | 1 = 65.
             */
            private void findMatchingItems() {
                int posOld = mOldListSize;
                int posNew = mNewListSize;
                for (int i = mSnakes.size() - 1; i >= 0; i--) {
                    final Snake snake = mSnakes.get(i);
                    final int endX = snake.x + snake.size;
                    final int endY = snake.y + snake.size;
                    if (mDetectMoves) {
                        while (posOld > endX) {
                            // a removal, unless a later insertion turns out to be the same item
                            if (mOldItemStatuses[posOld - 1] == 0) {
                                findMatchingItem(posOld, posNew, i, false);
                            }
                            posOld--;
                        }
                        while (posNew > endY) {
                            // an insertion, unless an earlier removal turns out to be the same item
                            if (mNewItemStatuses[posNew - 1] == 0) {
                                findMatchingItem(posOld, posNew, i, true);
                            }
                            posNew--;
                        }
                    }
                    for (int j = 0; j < snake.size; j++) {
                        final int oldItemPos = snake.x + j;
                        final int newItemPos = snake.y + j;
                        final int changeFlag = mCallback.areContentsTheSame(oldItemPos, newItemPos)
                                ? FLAG_NOT_CHANGED : FLAG_CHANGED;
                        mOldItemStatuses[oldItemPos] = (newItemPos << FLAG_OFFSET) | changeFlag;
                        mNewItemStatuses[newItemPos] = (oldItemPos << FLAG_OFFSET) | changeFlag;
                    }
                    posOld = snake.x;
                    posNew = snake.y;
                }
            }

            /**
             * With removal true the item is new position y - 1 and old gap positions are searched;
             * with false it is old position x - 1 and new gap positions are searched. The search
             * runs from the current gap toward the list start, snake by snake, and the first match
             * wins; the searching side gets FLAG_IGNORE and the found side the move flag. Returns
             * whether a partner was found.
             */
            private boolean findMatchingItem(int x, int y, int snakeIndex, boolean removal) {
                final int myItemPos = removal ? y - 1 : x - 1;
                int curX = removal ? x : x - 1;
                int curY = removal ? y - 1 : y;
                for (int i = snakeIndex; i >= 0; i--) {
                    final Snake snake = mSnakes.get(i);
                    final int endX = snake.x + snake.size;
                    final int endY = snake.y + snake.size;
                    if (removal) {
                        for (int pos = curX - 1; pos >= endX; pos--) {
                            if (mCallback.areItemsTheSame(pos, myItemPos)) {
                                final int changeFlag = mCallback.areContentsTheSame(pos, myItemPos)
                                        ? FLAG_MOVED_NOT_CHANGED : FLAG_MOVED_CHANGED;
                                mNewItemStatuses[myItemPos] = (pos << FLAG_OFFSET) | FLAG_IGNORE;
                                mOldItemStatuses[pos] = (myItemPos << FLAG_OFFSET) | changeFlag;
                                return true;
                            }
                        }
                    } else {
                        for (int pos = curY - 1; pos >= endY; pos--) {
                            if (mCallback.areItemsTheSame(myItemPos, pos)) {
                                final int changeFlag = mCallback.areContentsTheSame(myItemPos, pos)
                                        ? FLAG_MOVED_NOT_CHANGED : FLAG_MOVED_CHANGED;
                                mOldItemStatuses[x - 1] = (pos << FLAG_OFFSET) | FLAG_IGNORE;
                                mNewItemStatuses[pos] = ((x - 1) << FLAG_OFFSET) | changeFlag;
                                return true;
                            }
                        }
                    }
                    curX = snake.x;
                    curY = snake.y;
                }
                return false;
            }

            /**
             * Takes out the update for pos on the given side and shifts the ones after it, which
             * had been counted past it.
             */
            static PostponedUpdate removePostponedUpdate(int pos, List<PostponedUpdate> updates, boolean removal) {
                // Searches from the newest entry; returns null if none matches.
                for (int i = updates.size() - 1; i >= 0; i--) {
                    final PostponedUpdate update = updates.get(i);
                    if (update.posInOwnerList == pos && update.removal == removal) {
                        updates.remove(i);
                        for (int j = i; j < updates.size(); j++) {
                            updates.get(j).currentPos += removal ? 1 : -1;
                        }
                        return update;
                    }
                }
                return null;
            }
        }

        /**
         * One pending half of a move: posInOwnerList is its position in its own list, currentPos
         * its position in the list as dispatched so far, and removal marks an old item.
         */
        static final class PostponedUpdate {

            int posInOwnerList;
            int currentPos;
            boolean removal;

            PostponedUpdate(int posInOwnerList, int currentPos, boolean removal) {
                this.posInOwnerList = posInOwnerList;
                this.currentPos = currentPos;
                this.removal = removal;
            }
        }

        /**
         * Half-open spans [start, end) of the old and new lists.
         */
        static final class Range {

            int oldListStart;
            int oldListEnd;
            int newListStart;
            int newListEnd;

            Range() {
            }

            /**
             * Starts at 0 on both lists.
             */
            Range(int oldListEnd, int newListEnd) {
                this.oldListEnd = oldListEnd;
                this.newListEnd = newListEnd;
            }
        }

        /** Snake: x = old start, y = new start. */
        static final class Snake {

            int x;
            int y;
            /**
             * size counts the matching items; removal says whether the one edit next to the snake
             * was a removal rather than an insertion; reverse says the backward pass found it,
             * which puts that edit after the snake instead of before.
             */
            int size;
            boolean removal;
            boolean reverse;
        }
    }
}
