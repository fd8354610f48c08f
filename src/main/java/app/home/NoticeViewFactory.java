package app.home;

import android.app.Application;

import listener.OnFocusEdgeListener;
import app.notice.NoticeBar;
import app.ui.NoticeBannerView;
import com.selsanix.launcher.data.ApiResult;
import com.selsanix.launcher.data.NoticeAM;

import kotlin.jvm.internal.Intrinsics;

public final class NoticeViewFactory implements OnFocusEdgeListener, NoticeBar.ViewFactory {
    /**
     * Holds either an AppListFragment for onKey or an ApiResult for createView; each method casts
     * to its own type.
     */
    public final Object data;

    @Override
    public final boolean onFocusEdge(int keyCode) {
        boolean consume;
        BaseHomeFragment fragment = (AppListFragment) this.data;
        int INDEX2 = AppListFragment.INDEX;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Only key code 33 is consumed; it asks the host to exit, and the key is consumed even
        // when no callback is attached.
        if (keyCode == 33) {
            HomeCallback callback = fragment.callback;
            if (callback != null)
                callback.onExit();
            consume = true;
        } else {
            consume = false;
        }
        return consume;
    }

    @Override
    public final NoticeBannerView create(Application application) {
        ApiResult result = (ApiResult) this.data;
        Intrinsics.checkNotNullParameter(result, "$data");
        Intrinsics.checkNotNullExpressionValue(application, "it");

        NoticeBannerView banner = new NoticeBannerView(application);
        // The result payload must be a NoticeAM, otherwise the cast throws.
        banner.setData((NoticeAM) result.data);
        return banner;
    }

    public NoticeViewFactory(Object data) {
        this.data = data;
    }
}
