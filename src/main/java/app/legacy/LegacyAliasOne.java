/*
 * Deprecated final alias of CompatBase, adding no members of its own.
 */
package app.legacy;

import app.compat.CompatBase;

@Deprecated
public final class LegacyAliasOne extends CompatBase {
}
