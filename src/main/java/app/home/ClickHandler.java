/*
 * A click listener shared by HomeFragment buttons, with the int passed to the constructor choosing
 * the behaviour. The QR branch reads the content stored on qrCodeButton under the extra_content
 * tag. It opens a QrCodeDialogFragment for that content through the child fragment manager. If the
 * content is missing or empty, it shows an error toast instead.
 */
package app.home;

import android.view.View;
import android.widget.Toast;

import com.selsanix.launcher.R;

import androidx.core.os.BundleKt;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import util.Helpers;

/** 就是按钮的点击事件 */
public final class ClickHandler implements View.OnClickListener {
    public final HomeFragment owner;
    public final int action;

    public ClickHandler(HomeFragment fragment, int action) {
        this.action = action;
        owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        HomeFragment homeFragment = owner;
        // Action 0 opens settings, 1 asks the host to toggle dimming, and any other value shows the QR
        // code.
        switch (action) {
            case 0: {
                Intrinsics.checkNotNullParameter(homeFragment, "this$0");
                Helpers.openSettings(homeFragment.requireContext(), true);
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(homeFragment, "this$0");
                HomeCallback callback = homeFragment.callback;
                if (callback != null) {
                    // When no host callback is attached, the click is silently ignored.
                    callback.onRetry();
                }
                return;
            }
            default: {
                // 显示二维码
                Intrinsics.checkNotNullParameter(homeFragment, "this$0");
                try {
                    // The tag must be a String. Any other type throws ClassCastException, which
                    // the catch below turns into a toast.
                    Object tag = homeFragment.qrCodeButton.getTag(R.id.extra_content);
                    String content = tag != null ? (String) tag : null;
                    boolean hasContent = content != null && content.length() != 0;
                    // Both a null tag and an empty string go to the error toast instead of the
                    // dialog.
                    if (hasContent) {
                        Intrinsics.checkNotNullParameter(content, "qrCodeContent");
                        QrCodeDialogFragment fragment = new QrCodeDialogFragment();
                        // QrCodeDialogFragment reads this "extra" key in onCreate and fails if it
                        // is absent.
                        fragment.setArguments(BundleKt
                                .bundleOf(new Pair<>("extra", content)));

                        androidx.fragment.app.FragmentManager manager = homeFragment.getChildFragmentManager();
                        manager.getClass();
                        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
                        // Container id 0 adds the dialog fragment without placing it in any view;
                        // the DialogFragment shows itself in its own window, tagged "qrCode".
                        transaction.add(
                                0,
                                fragment,
                                "qrCode");
                        transaction.commit();
                    } else {
                        Toast.makeText(homeFragment.requireContext(),
                                "状态错误（1）",
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (Throwable e) {
                    // Any failure is printed and then reported in a toast that includes the
                    // exception's text.
                    e.printStackTrace();
                    Toast.makeText(homeFragment.requireContext(),
                            "操作失败：" + e,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
