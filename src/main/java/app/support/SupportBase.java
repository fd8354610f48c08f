package app.support;

/**
 * Base class of the deprecated app.legacy.LegacyAliasTwo; it has no members of its own.
 */
public class SupportBase {
}
