package app.compat;

/**
 * Base class of the deprecated app.legacy.LegacyAliasOne; it has no members of its own.
 */
public class CompatBase {
}
