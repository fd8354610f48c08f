/*
 * Deprecated final alias of SupportBase, adding no members of its own.
 */
package app.legacy;

import app.support.SupportBase;

@Deprecated
public final class LegacyAliasTwo extends SupportBase {
}
