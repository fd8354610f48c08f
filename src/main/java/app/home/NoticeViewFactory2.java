/*
 * Serves two roles depending on its payload. As a notice-bar view factory it wraps an ApiResult's
 * NoticeAM in a NoticeBannerView. As a grid edge listener it treats the payload as the home
 * fragment and asks its callback to reload when focus leaves downward. HomeFragment registers it
 * as an edge listener with kind 2.
 */
package app.home;

import android.app.Application;
import android.view.View;

import listener.OnFocusEdgeListener;
import app.notice.NoticeBar;
import app.ui.NoticeBannerView;

import com.selsanix.launcher.data.ApiResult;
import com.selsanix.launcher.data.NoticeAM;

import kotlin.jvm.internal.Intrinsics;

public final class NoticeViewFactory2 implements NoticeBar.ViewFactory, OnFocusEdgeListener {
    public final int kind;
    public final Object payload;

    /**
     * Whatever the kind, the payload must be an ApiResult whose data is a NoticeAM; the cast fails
     * otherwise.
     */
    @Override
    public final NoticeBannerView create(Application it) {
        Object payload = this.payload;
        switch (this.kind) {
            case 0: {
                ApiResult ar = (ApiResult) payload;
                Intrinsics.checkNotNullExpressionValue(it, "it");
                NoticeBannerView result = new NoticeBannerView(it);
                result.setData((NoticeAM) ar.data);
                return result;
            }
            default: {
                ApiResult ar = (ApiResult) payload;
                Intrinsics.checkNotNullExpressionValue(it, "it");
                NoticeBannerView result = new NoticeBannerView(it);
                result.setData((NoticeAM) ar.data);
                return result;
            }
        }
    }

    @Override
    public final boolean onFocusEdge(int direction) {
        BaseHomeFragment fragment = (HomeFragment) payload;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        boolean isHandled;
        // Only FOCUS_DOWN is consumed. Other directions return false so the grid handles them
        // normally.
        if (direction != View.FOCUS_DOWN) {
            isHandled = false;
        } else {
            HomeCallback listener = fragment.callback;
            if (listener != null) {
                listener.onReload();
            }

            // Reports the event as handled even when no callback is attached, so focus stays put.
            isHandled = true;
        }
        return isHandled;
    }

    public NoticeViewFactory2(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }
}
