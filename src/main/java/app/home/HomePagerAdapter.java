package app.home;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.a_2;
import androidx.fragment.app.e0_2;
import androidx.fragment.app.f0_2;
import androidx.fragment.app.n_2;
import androidx.fragment.app.y_2;

import java.util.List;

/**
 * Pager adapter that builds pages from a list of fragment classes and also tracks the current
 * primary fragment in its own field.
 */
public final class HomePagerAdapter extends f0_2 {
    public final y_2 fragmentManager;
    public final List<Class<? extends n_2>> fragmentClasses;
    public n_2 primaryFragment;

    public HomePagerAdapter(androidx.fragment.app.z fragmentManager, List<Class<? extends n_2>> cls) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.fragmentClasses = cls;
    }

    @Override
    public final int getCount() {
        return this.fragmentClasses.size();
    }

    @Override
    public final void destroyItem(ViewGroup container, int i, Object obj) {
        n_2 fragment = (n_2) obj;
        if (this.c == null) {
            this.c = new a_2(this.fragmentManager);
        }
        while (this.d.size() <= i) this.d.add(null);
        n_2.e_2 savedState;
        // State is saved only for a fragment that is still attached and added; otherwise the slot
        // is cleared to null.
        if (fragment.x != null && fragment.p) {
            e0_2 stateManager = this.fragmentManager.c.h(fragment.j);
            n_2 managedFragment;
            if (stateManager == null || !(managedFragment = stateManager.c).equals(fragment)) {
                // c0 always throws the given exception
                this.fragmentManager.c0(new IllegalStateException(
                        "Fragment " + fragment + " is not currently in the FragmentManager"));
                throw null;
            }
            Bundle bundle;
            // A fragment whose state value is -1 or lower, or one with no saved bundle, stores
            // null state.
            if (managedFragment.e > -1 && (bundle = stateManager.o()) != null) {
                savedState = new n_2.e_2(bundle);
            } else {
                savedState = null;
            }
        } else {
            savedState = null;
        }
        this.d.set(i, savedState);
        this.e.set(i, null);
        this.c.j(fragment);
        // Clears both primary references so a destroyed fragment is never kept as the current
        // page.
        if (fragment.equals(this.f_4)) this.f_4 = null;
        if (v5.h_2.a(obj, this.primaryFragment)) this.primaryFragment = null;
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, Object obj) {
        n_2 fragment = (n_2) obj;
        if (fragment != this.f_4) {
            // Behavior 1 moves pages by lifecycle state, with STARTED for the old page and RESUMED
            // for the new one; any other value uses U(false) and U(true).
            int behavior = this.b;
            n_2 current = this.f_4;
            if (current != null) {
                if (current.H) current.H = false;
                if (behavior == 1) {
                    if (this.c == null) {
                        this.c = new a_2(this.fragmentManager);
                    }
                    this.c.k(this.f_4, androidx.lifecycle.k_2.b_2.STARTED);
                } else {
                    this.f_4.U(false);
                }
            }
            if (!fragment.H) fragment.H = true;
            if (behavior == 1) {
                if (this.c == null) {
                    this.c = new a_2(this.fragmentManager);
                }
                this.c.k(fragment, androidx.lifecycle.k_2.b_2.RESUMED);
            } else fragment.U(true);
            this.f_4 = fragment;
        }
        // Keeps primaryFragment in step with the current fragment and updates it only when it has
        // changed.
        if (!v5.h_2.a(obj, this.primaryFragment))
            this.primaryFragment = obj instanceof n_2 ? fragment : null;
    }
}
