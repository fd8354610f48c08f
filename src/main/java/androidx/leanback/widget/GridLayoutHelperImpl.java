/*
 * Lays out items of a leanback StaggeredGrid row by row, filling past the last visible item or
 * before the first one. The fill methods go round the rows and keep stacking items in a row until
 * it reaches an edge limit taken from the other rows, so the rows grow evenly. getStartEdge and
 * getEndEdge rebuild a row's current edge by walking stored item locations from one known provider
 * edge. findRowMax and findRowMin find the extreme edge across rows, and findSpanBoundary finds
 * where the last full pass over all rows ended, which seeds the limit. Reversed flow mirrors every
 * direction and sign.
 */
package androidx.leanback.widget;

/**
 * Each stored location holds a row, a size and an offset. The offset is the item's edge minus the
 * previous item's edge, and the edge walks below add or subtract it.
 */
public final class GridLayoutHelperImpl extends StaggeredGrid {
    @Override
    public final boolean prependVisibleItemsWithoutCache(int toLimit, boolean oneColumnMode) {
        // Fills the grid backward from the first visible item. It returns true if at least one
        // item was placed.
        int firstVisible = mFirstVisibleIndex;
        int itemIndex;
        int rowIndex;
        int edgeLimit;
        boolean edgeLimitIsValid;
        if (firstVisible >= 0) {
            // If items before the first visible one already have stored locations, this method
            // adds nothing and returns false.
            if (firstVisible > mFirstIndex) {
                return false;
            }
            itemIndex = firstVisible - 1;
            rowIndex = getLocation(firstVisible).row;
            // Index of the first row-0 item that follows a last-row item, or -1 if there is none.
            int boundaryIndex = findSpanBoundary(false);
            if (boundaryIndex < 0) {
                rowIndex--;
                edgeLimit = Integer.MAX_VALUE;
                // No full pass has been seen yet. The limit becomes the first valid row edge found
                // scanning from the last row upward, or stays MAX_VALUE if no row has one.
                for (int row = mNumRows - 1; row >= 0; row--) {
                    if (mReversedFlow) {
                        edgeLimit = getStartEdge(row);
                    } else {
                        edgeLimit = getEndEdge(row);
                    }
                    if (edgeLimit != Integer.MAX_VALUE) {
                        break;
                    }
                }
            } else {
                edgeLimit = mReversedFlow ? findRowMax(true, boundaryIndex, null) : findRowMin(false, boundaryIndex, null);
            }
            // If the current row already reaches the limit, it is full and filling moves to the
            // row above. The decrement happens only in that case. Passing row 0 wraps to the last
            // row with a limit taken across all rows.
            if ((mReversedFlow ? getStartEdge(rowIndex) >= edgeLimit : getEndEdge(rowIndex) <= edgeLimit) && --rowIndex < 0) {
                rowIndex = mNumRows - 1;
                edgeLimit = mReversedFlow ? findRowMax(true, null) : findRowMin(false, null);
            }
            edgeLimitIsValid = true;
        } else {
            // Nothing is visible yet, so filling starts at mStartIndex, or at 0 when that is -1.
            itemIndex = mStartIndex;
            if (itemIndex == -1) {
                itemIndex = 0;
            }
            // With stored locations, filling starts one row before the first stored item's row:
            // with 4 rows and first stored row 0, (0 + 3) % 4 = 3. Without them, the row is the
            // index modulo the row count: item 6 in 4 rows goes to row 2.
            rowIndex = (mLocations.size() > 0 ? getLocation(mFirstIndex).row + mNumRows - 1 : itemIndex) % mNumRows;
            // There is no limit yet. The first placed item's row edge becomes the limit.
            edgeLimitIsValid = false;
            edgeLimit = 0;
        }
        boolean filledOne = false;
        while (true) {
            if (rowIndex >= 0) {
                // Stops when no earlier item is left or the limit is passed. oneColumnMode ignores
                // the limit.
                if (itemIndex >= 0 && (oneColumnMode || !checkPrependOverLimit(toLimit))) {
                    int location;
                    if (mReversedFlow) {
                        location = getStartEdge(rowIndex);
                    } else {
                        location = getEndEdge(rowIndex);
                    }
                    // MAX_VALUE and MIN_VALUE mark a row with no visible item.
                    if (location != Integer.MAX_VALUE && location != Integer.MIN_VALUE) {
                        location += mReversedFlow ? mSpacing : -mSpacing;
                    } else if (rowIndex != mNumRows - 1) {
                        if (mReversedFlow) {
                            location = getEndEdge(rowIndex + 1);
                        } else {
                            location = getStartEdge(rowIndex + 1);
                        }
                    } else {
                        // An empty last row continues from row 0's edge less spacing, since row 0
                        // ended the previous pass.
                        if (mReversedFlow) {
                            location = getStartEdge(0);
                        } else {
                            location = getEndEdge(0);
                        }
                        if (location != Integer.MAX_VALUE && location != Integer.MIN_VALUE) {
                            location += mReversedFlow ? mSpacing : -mSpacing;
                        }
                    }
                    int nextItemIndex = itemIndex - 1;
                    int size = prependVisibleItemToRow(itemIndex, rowIndex, location);
                    if (edgeLimitIsValid) {
                        // keep filling this row until it reaches the edge limit
                        while (mReversedFlow ? location + size < edgeLimit : location - size > edgeLimit) {
                            if (nextItemIndex < 0 || !oneColumnMode && checkPrependOverLimit(toLimit)) {
                                // Returns true here because at least one item has already been
                                // placed in this call.
                                return true;
                            }
                            // Example: in normal flow with location 190, size 50, spacing 10 and
                            // limit 100, 190 - 50 = 140 > 100. So the next item goes at 130. If it
                            // is also 50, 130 - 50 = 80 stops the loop.
                            location += mReversedFlow ? size + mSpacing : -size - mSpacing;
                            int followingIndex = nextItemIndex - 1;
                            size = prependVisibleItemToRow(nextItemIndex, rowIndex, location);
                            nextItemIndex = followingIndex;
                        }
                        itemIndex = nextItemIndex;
                    } else {
                        // In a grid that started empty, the first placed item's row edge sets the
                        // limit the other rows fill toward.
                        edgeLimit = mReversedFlow ? getStartEdge(rowIndex) : getEndEdge(rowIndex);
                        itemIndex = nextItemIndex;
                        edgeLimitIsValid = true;
                    }
                    rowIndex--;
                    filledOne = true;
                    continue;
                }
                return filledOne;
            }
            // After row 0 is filled, oneColumnMode stops after this single pass. Otherwise a new
            // limit is taken across all rows and filling resumes at the last row.
            if (oneColumnMode) {
                return filledOne;
            }
            edgeLimit = mReversedFlow ? findRowMax(true, null) : findRowMin(false, null);
            rowIndex = mNumRows - 1;
        }
    }

    /**
     * Returns MIN_VALUE when nothing is visible or the row has no item. In reversed flow it gives
     * the edge of the row's first visible item. Otherwise it gives the far end (edge plus size) of
     * the row's latest item, where an append continues.
     */
    public final int getStartEdge(int row) {
        int firstVisible = mFirstVisibleIndex;
        if (firstVisible < 0) {
            return Integer.MIN_VALUE;
        }
        if (mReversedFlow) {
            int edge = mProvider.getEdge(firstVisible);
            if (getLocation(mFirstVisibleIndex).row == row) {
                return edge;
            }
            int index = mFirstVisibleIndex;
            StaggeredGrid.Location loc;
            do {
                // Walks forward, adding each offset, until it reaches an item in the row. Running
                // past the last index means the row is empty.
                index++;
                if (index > getLastIndex()) {
                    return Integer.MIN_VALUE;
                }
                loc = getLocation(index);
                edge += loc.offset;
            } while (loc.row != row);
            return edge;
        }
        // Normal flow walks back from the last visible item. Example: item 2 (row 0) has edge 110
        // and offset 110, and item 1 sits in row 1 with size 80. Then getStartEdge(1) = 110 - 110
        // + 80 = 80.
        int edge = mProvider.getEdge(mLastVisibleIndex);
        StaggeredGrid.Location loc = getLocation(mLastVisibleIndex);
        if (loc.row != row) {
            int index = mLastVisibleIndex - 1;
            while (true) {
                if (index < mFirstIndex) {
                    return Integer.MIN_VALUE;
                }
                // This subtracts the offset of the item just left, moving edge to the earlier
                // item's edge. The walk stops at mFirstIndex rather than the first visible index.
                edge -= loc.offset;
                loc = getLocation(index);
                if (loc.row == row) {
                    break;
                }
                index--;
            }
        }
        return edge + loc.size;
    }

    /**
     * The mirror of getStartEdge, returning MAX_VALUE for an empty row. Normal flow gives the edge
     * of the row's first visible item, where a prepend ends. Reversed flow gives the low end (edge
     * minus size) of the row's latest item, where an append continues.
     */
    public final int getEndEdge(int row) {
        int firstVisible = mFirstVisibleIndex;
        if (firstVisible < 0) {
            return Integer.MAX_VALUE;
        }
        if (mReversedFlow) {
            int edge = mProvider.getEdge(mLastVisibleIndex);
            StaggeredGrid.Location loc = getLocation(mLastVisibleIndex);
            if (loc.row != row) {
                int index = mLastVisibleIndex - 1;
                while (true) {
                    if (index < mFirstIndex) {
                        return Integer.MAX_VALUE;
                    }
                    edge -= loc.offset;
                    loc = getLocation(index);
                    if (loc.row == row) {
                        break;
                    }
                    index--;
                }
            }
            return edge - loc.size;
        }
        // Walks forward from the first visible item, adding offsets, until it reaches an item in
        // the row.
        int edge = mProvider.getEdge(firstVisible);
        if (getLocation(mFirstVisibleIndex).row == row) {
            return edge;
        }
        int index = mFirstVisibleIndex;
        while (true) {
            index++;
            if (index > getLastIndex()) {
                break;
            }
            StaggeredGrid.Location loc = getLocation(index);
            edge += loc.offset;
            if (loc.row == row) {
                return edge;
            }
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Walks from byPosition across the visible range: forward comparing edges in reversed flow,
     * backward comparing edge plus size otherwise. Only the first item after each row change is
     * compared, and the walk stops after mNumRows - 1 changes. findLarge true keeps the largest
     * value, false the smallest. A non-null indices receives the winner's row and index and needs
     * at least two slots.
     */
    @Override
    public final int findRowMax(boolean findLarge, int byPosition, int[] indices) {
        int edge = mProvider.getEdge(byPosition);
        StaggeredGrid.Location loc = getLocation(byPosition);
        int foundRow = loc.row;
        int foundIndex = byPosition;
        if (mReversedFlow) {
            int lastRow = foundRow;
            int rowCount = 1;
            int value = edge;
            for (int index = byPosition + 1; rowCount < mNumRows && index <= mLastVisibleIndex; index++) {
                StaggeredGrid.Location nextLoc = getLocation(index);
                value += nextLoc.offset;
                int row = nextLoc.row;
                if (row != lastRow) {
                    rowCount++;
                    if (findLarge ? value > edge : value < edge) {
                        edge = value;
                        foundIndex = index;
                        foundRow = row;
                        lastRow = foundRow;
                    } else {
                        lastRow = row;
                    }
                }
            }
        } else {
            // Normal flow compares far ends (edge plus size), starting from byPosition's own far
            // end.
            int rowEnd = mProvider.getSize(byPosition) + edge;
            int rowCount = 1;
            int lastRow = foundRow;
            int offsetEdge = edge;
            edge = rowEnd;
            for (int index = byPosition - 1; rowCount < mNumRows && index >= mFirstVisibleIndex; index--) {
                // Uses the offset of the item just passed, stepping offsetEdge back to the edge of
                // the item at index.
                offsetEdge -= loc.offset;
                loc = getLocation(index);
                int row = loc.row;
                if (row != lastRow) {
                    rowCount++;
                    int value = mProvider.getSize(index) + offsetEdge;
                    if (findLarge ? value > edge : value < edge) {
                        edge = value;
                        foundIndex = index;
                        foundRow = row;
                        lastRow = foundRow;
                    } else {
                        lastRow = row;
                    }
                }
            }
        }
        if (indices != null) {
            indices[0] = foundRow;
            indices[1] = foundIndex;
        }
        return edge;
    }

    /**
     * The mirror of findRowMax. Reversed flow walks backward and compares low ends (edge minus
     * size). Normal flow walks forward and compares edges. Only the first item after each row
     * change is compared, and indices receives the winner's row and index.
     */
    @Override
    public final int findRowMin(boolean findLarge, int byPosition, int[] indices) {
        int edge = mProvider.getEdge(byPosition);
        StaggeredGrid.Location loc = getLocation(byPosition);
        int foundRow = loc.row;
        int foundIndex = byPosition;
        int result;
        if (mReversedFlow) {
            // The start value is byPosition's low end. Example: edge 400 and size 60 give 340.
            result = edge - mProvider.getSize(byPosition);
            int rowCount = 1;
            int lastRow = foundRow;
            for (int index = byPosition - 1; rowCount < mNumRows && index >= mFirstVisibleIndex; index--) {
                edge -= loc.offset;
                loc = getLocation(index);
                int row = loc.row;
                if (row != lastRow) {
                    rowCount++;
                    int value = edge - mProvider.getSize(index);
                    if (findLarge ? value > result : value < result) {
                        result = value;
                        foundIndex = index;
                        foundRow = row;
                        lastRow = foundRow;
                    } else {
                        lastRow = row;
                    }
                }
            }
        } else {
            // The same forward walk as findRowMax uses in reversed flow, comparing each row's
            // first edge.
            int lastRow = foundRow;
            int rowCount = 1;
            int value = edge;
            for (int index = byPosition + 1; rowCount < mNumRows && index <= mLastVisibleIndex; index++) {
                StaggeredGrid.Location nextLoc = getLocation(index);
                value += nextLoc.offset;
                int row = nextLoc.row;
                if (row != lastRow) {
                    rowCount++;
                    if (findLarge ? value > edge : value < edge) {
                        edge = value;
                        foundIndex = index;
                        foundRow = row;
                        lastRow = foundRow;
                    } else {
                        lastRow = row;
                    }
                }
            }
            result = edge;
        }
        if (indices != null) {
            indices[0] = foundRow;
            indices[1] = foundIndex;
        }
        return result;
    }

    @Override
    public final boolean appendVisibleItemsWithoutCache(int toLimit, boolean oneColumnMode) {
        // Fills forward past the last visible item, mirroring prependVisibleItemsWithoutCache. It
        // returns true if at least one item was placed.
        int count = mProvider.getCount();
        int lastVisible = mLastVisibleIndex;
        int itemIndex;
        int rowIndex;
        int edgeLimit;
        boolean edgeLimitIsValid;
        if (lastVisible >= 0) {
            // If items after the last visible one already have stored locations, this method adds
            // nothing and returns false.
            if (lastVisible < getLastIndex()) {
                return false;
            }
            int lastIndex = mLastVisibleIndex;
            itemIndex = lastIndex + 1;
            rowIndex = getLocation(lastIndex).row;
            int boundaryIndex = findSpanBoundary(true);
            if (boundaryIndex < 0) {
                // No full pass has been seen. The limit becomes the first valid append-side edge
                // found scanning from row 0, or stays MIN_VALUE if no row has one.
                edgeLimit = Integer.MIN_VALUE;
                for (int row = 0; row < mNumRows; row++) {
                    if (mReversedFlow) {
                        edgeLimit = getEndEdge(row);
                    } else {
                        edgeLimit = getStartEdge(row);
                    }
                    if (edgeLimit != Integer.MIN_VALUE) {
                        break;
                    }
                }
            } else {
                edgeLimit = mReversedFlow ? findRowMin(false, boundaryIndex, null) : findRowMax(true, boundaryIndex, null);
            }
            // If the last item's row already reaches the limit, filling moves to the next row.
            // Passing the last row wraps to row 0 with a limit taken across all rows.
            if (mReversedFlow ? getEndEdge(rowIndex) <= edgeLimit : getStartEdge(rowIndex) >= edgeLimit) {
                rowIndex++;
                if (rowIndex == mNumRows) {
                    edgeLimit = mReversedFlow ? findRowMin(false, null) : findRowMax(true, null);
                    rowIndex = 0;
                }
            }
            edgeLimitIsValid = true;
        } else {
            itemIndex = mStartIndex;
            if (itemIndex == -1) {
                itemIndex = 0;
            }
            // Without visible items, filling starts at the row after the last stored item's row,
            // modulo the row count. With 3 rows and last row 2, that is (2 + 1) % 3 = 0. Without
            // stored locations it starts at the index modulo the row count.
            rowIndex = (mLocations.size() > 0 ? getLocation(getLastIndex()).row + 1 : itemIndex) % mNumRows;
            edgeLimitIsValid = false;
            edgeLimit = 0;
        }
        boolean filledOne = false;
        while (true) {
            if (rowIndex < mNumRows) {
                // Stops when every item up to the provider's count is placed, or when the limit is
                // passed. oneColumnMode ignores the limit.
                if (itemIndex != count && (oneColumnMode || !checkAppendOverLimit(toLimit))) {
                    int location;
                    if (mReversedFlow) {
                        location = getEndEdge(rowIndex);
                    } else {
                        location = getStartEdge(rowIndex);
                    }
                    if (location != Integer.MAX_VALUE && location != Integer.MIN_VALUE) {
                        location += mReversedFlow ? -mSpacing : mSpacing;
                    } else if (rowIndex != 0) {
                        if (mReversedFlow) {
                            location = getStartEdge(rowIndex - 1);
                        } else {
                            location = getEndEdge(rowIndex - 1);
                        }
                    } else {
                        if (mReversedFlow) {
                            location = getEndEdge(mNumRows - 1);
                        } else {
                            location = getStartEdge(mNumRows - 1);
                        }
                        if (location != Integer.MAX_VALUE && location != Integer.MIN_VALUE) {
                            location += mReversedFlow ? -mSpacing : mSpacing;
                        }
                    }
                    int nextItemIndex = itemIndex + 1;
                    int size = appendVisibleItemToRow(itemIndex, rowIndex, location);
                    if (edgeLimitIsValid) {
                        // keep filling this row until it reaches the edge limit
                        while (mReversedFlow ? location - size > edgeLimit : location + size < edgeLimit) {
                            if (nextItemIndex == count || !oneColumnMode && checkAppendOverLimit(toLimit)) {
                                return true;
                            }
                            // Example: in normal flow with location 310, size 50, spacing 10 and
                            // limit 400, 310 + 50 = 360 < 400. So the next item goes at 370, and
                            // if it is also 50, 420 stops the loop.
                            location += mReversedFlow ? -size - mSpacing : size + mSpacing;
                            int followingIndex = nextItemIndex + 1;
                            size = appendVisibleItemToRow(nextItemIndex, rowIndex, location);
                            nextItemIndex = followingIndex;
                        }
                        itemIndex = nextItemIndex;
                    } else {
                        // The first item in an empty grid sets the limit for the other rows.
                        edgeLimit = mReversedFlow ? getEndEdge(rowIndex) : getStartEdge(rowIndex);
                        itemIndex = nextItemIndex;
                        edgeLimitIsValid = true;
                    }
                    rowIndex++;
                    filledOne = true;
                    continue;
                }
                return filledOne;
            }
            // After the last row is filled, oneColumnMode stops after this single pass. Otherwise
            // a new limit is taken across all rows and filling restarts at row 0.
            if (oneColumnMode) {
                return filledOne;
            }
            edgeLimit = mReversedFlow ? findRowMin(false, null) : findRowMax(true, null);
            rowIndex = 0;
        }
    }

    /**
     * Finds where the latest full pass over all rows ended, or -1 if there is none. For append it
     * scans backward for the last-row item just before the latest row-0 item. Example: with 3 rows
     * and visible rows 0,1,2,0,1 at indices 0 to 4, it returns 2. Prepend scans forward for the
     * first row-0 item after a last-row item.
     */
    public final int findSpanBoundary(boolean append) {
        boolean found = false;
        if (append) {
            for (int index = mLastVisibleIndex; index >= mFirstVisibleIndex; index--) {
                int spanIndex = getLocation(index).row;
                if (spanIndex == 0) {
                    found = true;
                } else if (found && spanIndex == mNumRows - 1) {
                    return index;
                }
            }
        } else {
            for (int index = mFirstVisibleIndex; index <= mLastVisibleIndex; index++) {
                int spanIndex = getLocation(index).row;
                if (spanIndex == mNumRows - 1) {
                    found = true;
                } else if (found && spanIndex == 0) {
                    return index;
                }
            }
        }
        return -1;
    }
}
