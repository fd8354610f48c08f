package app.transform;

import lists.ListFunctions;

/**
 * Adds no members; subclasses inherit the static helpers of ListFunctions.
 */
public class TransformBase extends ListFunctions {}
