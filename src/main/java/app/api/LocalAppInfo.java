/*
 * Immutable value for one app: its package name, label, icon, version code and system flag, with
 * equality and hashing over all five fields.
 */
package app.api;

import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

public final class LocalAppInfo {

    public final String packageName;
    public final String appName;
    public final Drawable icon;
    public final long versionCode;
    public final boolean isSystem;


    /**
     * Package and name must be non-null; icon may be null, which hashCode counts as 0.
     */
    public LocalAppInfo(String pkg, String name, Drawable icon, long versionCode, boolean isSystem) {
        Intrinsics.checkNotNullParameter(pkg, "pkg");
        Intrinsics.checkNotNullParameter(name, "name");
        this.packageName = pkg;
        this.appName = name;
        this.icon = icon;
        this.versionCode = versionCode;
        this.isSystem = isSystem;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof LocalAppInfo)) {
            return false;
        } else {
            LocalAppInfo other = (LocalAppInfo) o;
            // Fields are compared in declaration order and the first mismatch returns false; the
            // icon is compared with the Drawable's own equals.
            if (!Intrinsics.areEqual(this.packageName, other.packageName)) {
                return false;
            } else if (!Intrinsics.areEqual(this.appName, other.appName)) {
                return false;
            } else if (!Intrinsics.areEqual(this.icon, other.icon)) {
                return false;
            } else if (this.versionCode != other.versionCode) {
                return false;
            } else {
                return this.isSystem == other.isSystem;
            }
        }
    }

    @Override
    public int hashCode() {
        int hash = this.packageName.hashCode();
        hash = (hash * 31 + this.appName.hashCode()) * 31 + (this.icon == null ? 0 : this.icon.hashCode());
        // Folds the 64-bit version code into 32 bits by XORing its high and low halves; for
        // example, 0x1_00000005 gives 5 ^ 1 = 4.
        hash = hash * 31 + ((int) (this.versionCode ^ this.versionCode >>> 32));
        hash = hash * 31;
        // The system flag adds 1 or 0, so two entries that differ only in isSystem have hashes
        // exactly one apart, which stays consistent with equals.
        return hash + (this.isSystem ? 1 : 0);
    }

    @Override
    public String toString() {
        return "LocalAppInfoModel(pkg=" + this.packageName + ", name=" + this.appName + ", icon=" + this.icon + ", versionCode=" + this.versionCode + ", isSystem=" + this.isSystem + ")";
    }
}
