package app.transform;

/**
 * Adds no members.
 */
public class TransformBase {}
