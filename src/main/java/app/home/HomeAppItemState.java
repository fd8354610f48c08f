/*
 * An immutable value that describes one home-screen slot. It combines an index, a placeholder
 * icon, optional remote config, an optional local package and name, and an all-apps flag. equals
 * and hashCode cover all six fields, so two states with the same contents are interchangeable. The
 * mask constructor and copyWith fill in default values chosen by bits. HomeAppViewHolder.bindItem
 * uses isLocalOnly and hasLocalPkg to pick how a slot is drawn.
 */
package app.home;

import android.graphics.drawable.Drawable;

import app.ui.global.UpdateCheck;
import com.selsanix.launcher.data.HomeAppInfoAM;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class HomeAppItemState {
    public final int index;
    public final Drawable placeHolder;
    public final HomeAppInfoAM remote;
    public final String localPkg;
    public final String localName;
    public final boolean isAll;

    public HomeAppItemState() {
        // Mask 63 (0b111111) sets every default bit, giving index 0, the UpdateCheck placeholder,
        // and null remote, package and name, with isAll false.
        this(0, null, null, null, null, 63);
    }

    /** mask 中置位的参数使用默认值 */
    public HomeAppItemState(int index, Drawable placeHolder, HomeAppInfoAM remote, String localPkg, String localName, int mask) {
        // Bit 1 is index, bit 2 placeholder, bit 4 remote, bit 8 localPkg and bit 16 localName.
        // Bit 32 has no effect because isAll is always false on this path. For example, mask 6
        // keeps the index, package and name, and takes the default placeholder with a null remote.
        this((mask & 1) != 0 ? 0 : index,
                (mask & 2) != 0 ? UpdateCheck.placeholder() : placeHolder,
                (mask & 4) != 0 ? null : remote,
                (mask & 8) != 0 ? null : localPkg,
                (mask & 0x10) != 0 ? null : localName,
                false);
    }

    /** An item that is not the all-apps entry. */
    public HomeAppItemState(int index, Drawable placeHolder, HomeAppInfoAM remote, String localPkg, String localName) {
        this(index, placeHolder, remote, localPkg, localName, false);
    }

    public HomeAppItemState(
            int index,
            Drawable placeHolder,
            HomeAppInfoAM remote,
            String localPkg,
            String localName,
            boolean isAll) {
        // The placeholder must not be null and throws here if it is. remote, localPkg and
        // localName may be null.
        Intrinsics.checkNotNullParameter(placeHolder, "placeHolder");
        this.index = index;
        this.placeHolder = placeHolder;
        this.remote = remote;
        this.localPkg = localPkg;
        this.localName = localName;
        this.isAll = isAll;
    }

    /**
     * The bit meaning is the reverse of the mask constructor: a set bit keeps state's field, and a
     * clear bit takes the new argument or a default (index 0, remote null, isAll false). For
     * example, 61 (0b111101) keeps every field except the placeholder, which becomes
     * newPlaceHolder.
     */
    public static HomeAppItemState copyWith(HomeAppItemState state, Drawable newPlaceHolder, String newLocalPkg, String newLocalName, int mask) {
        int index = (((mask) & 1) != 0) ? state.index : 0;
        Drawable placeHolder = (((mask) & 2) != 0) ? state.placeHolder : newPlaceHolder;
        HomeAppInfoAM remote = (((mask) & 4) != 0) ? state.remote : null;
        String localPkg = (((mask) & 8) != 0) ? state.localPkg : newLocalPkg;
        String localName = (((mask) & 16) != 0) ? state.localName : newLocalName;
        boolean isAll = (((mask) & 32) != 0) ? state.isAll : false;
        state.getClass();
        Intrinsics.checkNotNullParameter(placeHolder, "placeHolder");
        return new HomeAppItemState(index, placeHolder, remote, localPkg, localName, isAll);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof HomeAppItemState)) {
            return false;
        } else {
            HomeAppItemState local = (HomeAppItemState) o;

            if (this.index != local.index) {
                return false;
            } else if (!Intrinsics.areEqual(placeHolder, local.placeHolder)) {
                return false;
            } else if (!Intrinsics.areEqual(this.remote, local.remote)) {
                return false;
            } else if (!Intrinsics.areEqual(this.localPkg, local.localPkg)) {
                return false;
            } else if (!Intrinsics.areEqual(this.localName, local.localName)) {
                return false;
            } else {
                return this.isAll == local.isAll;
            }
        }
    }

    @Override
    public int hashCode() {
        // Folds the same six fields as equals with multiplier 31, counting null as 0 and isAll as
        // 1 or 0, so equal states hash equally.
        int result = this.index * 31;
        result = (placeHolder.hashCode() + result) * 31;
        result = (result + (this.remote == null ? 0 : this.remote.hashCode())) * 31;
        result = (result + (this.localPkg == null ? 0 : this.localPkg.hashCode())) * 31;
        result = (result + (this.localName != null ? this.localName.hashCode() : 0)) * 31;
        return result + (this.isAll ? 1 : 0);
    }

    @Override
    public String toString() {
        return "HomeAppItemUiState(index=" + this.index + ", placeHolder=" + this.placeHolder + ", remote=" + this.remote +
                ", localPkg=" + this.localPkg + ", localName=" + this.localName + ", isAll=" + this.isAll + ')';
    }

    /**
     * The same as hasLocalPkg.
     */
    public final boolean isCustom() {
        return hasLocalPkg();
    }

    /**
     * The same as isLocalOnly.
     */
    public final boolean isEmpty() {
        return isLocalOnly();
    }

    /** 本地包名不为空 */
    public final boolean hasLocalPkg() {
        String it = localPkg;
        // A blank package name such as "  " counts as absent, just as null does.
        return !(it == null || StringsKt.isBlank(it));
    }
    /** 远程数据不存在，且本地包名为空 */
    public final boolean isLocalOnly() {
        // A slot that has remote data is never local-only, even when its local package is blank.
        if (this.remote == null) {
            String it = this.localPkg;
            return (it == null || StringsKt.isBlank(it));
        }
        return false;
    }

}
