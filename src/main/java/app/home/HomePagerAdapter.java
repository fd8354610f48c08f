/*
 * Supplies a view pager with one page per fragment class in a list, building each page through the
 * fragment manager's factory by class name. The page count is the list's size, and primaryFragment
 * follows the page the pager marks as current and is cleared again when that page is destroyed.
 */
package app.home;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public final class HomePagerAdapter extends FragmentStatePagerAdapter {
    public final FragmentManager fragmentManager;
    public final List<Class<? extends Fragment>> fragmentClasses;
    public Fragment primaryFragment;

    public HomePagerAdapter(FragmentManager fragmentManager, List<Class<? extends Fragment>> cls) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.fragmentClasses = cls;
    }

    @Override
    public final int getCount() {
        return this.fragmentClasses.size();
    }

    @Override
    public final Fragment getItem(int position) {
        Class<? extends Fragment> cls = this.fragmentClasses.get(position);
        // Going through the manager's FragmentFactory means any custom factory set on the manager
        // is used; the default one needs a public no-argument constructor.
        return this.fragmentManager.getFragmentFactory().instantiate(cls.getClassLoader(), cls.getName());
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object obj) {
        super.destroyItem(container, position, obj);
        // Dropping the reference here keeps a destroyed page from being held as the current one.
        if (kotlin.jvm.internal.Intrinsics.areEqual(obj, this.primaryFragment)) this.primaryFragment = null;
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object obj) {
        super.setPrimaryItem(container, position, obj);
        if (!kotlin.jvm.internal.Intrinsics.areEqual(obj, this.primaryFragment))
            this.primaryFragment = obj instanceof Fragment ? (Fragment) obj : null;
    }
}
