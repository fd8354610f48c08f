package app.home;

import android.app.Application;

import adapter.KeyHandler;
import app.ui.NoticeBannerView;
import com.selsanix.launcher.data.ApiResult;
import com.selsanix.launcher.data.NoticeAM;

import kt.Checks;
import overlay.OverlayWindow;

public final class NoticeViewFactory implements KeyHandler, OverlayWindow.ViewFactory {
    /**
     * Holds either an AppListFragment for onKey or an ApiResult for createView; each method casts
     * to its own type.
     */
    public final Object data;

    @Override
    public final boolean onKey(int keyCode) {
        boolean consume;
        BaseHomeFragment fragment = (AppListFragment) this.data;
        int INDEX2 = AppListFragment.INDEX;
        Checks.checkParameter(fragment, "this$0");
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
    public final NoticeBannerView createView(Application application) {
        ApiResult result = (ApiResult) this.data;
        Checks.checkParameter(result, "$data");
        Checks.checkExpression(application, "it");

        NoticeBannerView banner = new NoticeBannerView(application);
        // The result payload must be a NoticeAM, otherwise the cast throws.
        banner.setData((NoticeAM) result.data);
        return banner;
    }

    public NoticeViewFactory(Object data) {
        this.data = data;
    }
}
