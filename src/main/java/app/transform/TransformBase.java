package app.transform;

/**
 * Adds no members; subclasses inherit the static helpers of ListFunctions.
 */
public class TransformBase {}
