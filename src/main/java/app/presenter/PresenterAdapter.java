package app.presenter;

import androidx.fragment.app.r_2;
import androidx.leanback.widget.f0_2;
import androidx.leanback.widget.v_2;
import androidx.leanback.widget.x;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.j_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings("all")
public final class PresenterAdapter extends v_2 {

    public final androidx.leanback.widget.c_2 wrapped;

    public final f0_2 presenterSelector;

    public PresenterAdapter() {
        this(new androidx.leanback.widget.c_2(), new androidx.leanback.widget.f_2());
    }

    public PresenterAdapter(androidx.leanback.widget.c_2 wrapped, f0_2 presenterSelector) {
        this.wrapped = wrapped;
        this.presenterSelector = presenterSelector;

        d = presenterSelector;
        e();

        // The observer moves only when the wrapped list is a different object, so passing the
        // current one never registers the observer twice.
        if (wrapped != c) {
            x.b_2 observer = g;
            if (c != null) {
                c.a.unregisterObserver(observer);
            }

            c = wrapped;
            wrapped.a.registerObserver(observer);
            // The stable-id flag is read before it is cleared. If it was set while a.a() reports
            // observers, this throws instead.
            boolean wasStableIds = b;
            c.getClass();
            if (wasStableIds) {
                c.getClass();
                if (a.a()) {
                    throw new IllegalStateException(
                            "Cannot change whether this adapter has "
                                    + "stable IDs while the adapter has registered observers.");
                }
                b = false;
            }
            e();
        }
    }

    @Override
    public void f(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        var presenters = presenterSelector.b();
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
    public void j(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        var presenters = presenterSelector.b();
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
    public void setItems(List<?> items, r_2 callback) {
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
            final androidx.leanback.widget.a_2 diffCallback =
                    new androidx.leanback.widget.a_2(adapter, newItems, callback);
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
                adapter.e = new androidx.leanback.widget.b_2(adapter);
            }
            final androidx.leanback.widget.b_2 listUpdateCallback = adapter.e;
            final androidx.recyclerview.widget.b_2 batchingCallback;
            if ((Object) listUpdateCallback instanceof androidx.recyclerview.widget.b_2) {
                batchingCallback = (androidx.recyclerview.widget.b_2) (Object) listUpdateCallback;
            } else {
                batchingCallback = new androidx.recyclerview.widget.b_2(listUpdateCallback);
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

}
