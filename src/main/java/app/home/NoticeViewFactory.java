package app.home;

import android.app.Application;
import android.view.View;

import listener.OnFocusEdgeListener;
import app.notice.NoticeBar;
import app.ui.NoticeBannerView;
import com.selsanix.launcher.data.ApiResult;
import com.selsanix.launcher.data.NoticeAM;

import kotlin.jvm.internal.Intrinsics;

public final class NoticeViewFactory implements OnFocusEdgeListener, NoticeBar.ViewFactory {
    /**
     * Holds either an AppListFragment for onFocusEdge or an ApiResult for create; each method casts
     * to its own type.
     */
    public final Object data;

    @Override
    public final boolean onFocusEdge(int direction) {
        boolean consume;
        BaseHomeFragment fragment = (AppListFragment) this.data;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Only FOCUS_UP is consumed; it asks the host to exit, and the direction is consumed even
        // when no callback is attached.
        if (direction == View.FOCUS_UP) {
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
