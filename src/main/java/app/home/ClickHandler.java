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

    public ClickHandler(HomeFragment fragment, int i) {
        this.action = i;
        owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        int i = action;
        HomeFragment f = owner;
        // Action 0 opens settings, 1 asks the host to toggle dimming, and any other value shows the QR
        // code.
        switch (i) {
            case 0: {
                int index = HomeFragment.INDEX;
                Intrinsics.checkNotNullParameter(f, "this$0");
                Helpers.openSettings(f.requireContext(), true);
                return;
            }
            case 1: {
                int index = HomeFragment.INDEX;
                Intrinsics.checkNotNullParameter(f, "this$0");
                HomeCallback fc = f.callback;
                if (fc != null) {
                    fc.onRetry();
                }
                return;
            }
            default: {
                // 显示二维码
                int index = HomeFragment.INDEX;
                Intrinsics.checkNotNullParameter(f, "this$0");
                try {
                    // QR content is read from a tag on statusQRCode; a missing or empty value
                    // shows a state error toast.
                    Object tag = f.qrCodeButton.getTag(R.id.extra_content);
                    String content = tag != null ? (String) tag : null;
                    boolean hasContent = content != null && content.length() != 0;
                    if (hasContent) {
                        Intrinsics.checkNotNullParameter(content, "qrCodeContent");
                        QrCodeDialogFragment fragment = new QrCodeDialogFragment();
                        fragment.setArguments(BundleKt
                                .bundleOf(new Pair<>("extra", content)));

                        androidx.fragment.app.FragmentManager manager = f.getChildFragmentManager();
                        manager.getClass();
                        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
                        transaction.add(
                                0,
                                fragment,
                                "qrCode");
                        // Commits the add; any exception is reported as a toast.
                        transaction.commit();
                    } else {
                        Toast.makeText(f.requireContext(),
                                "状态错误（1）",
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    Toast.makeText(f.requireContext(),
                            "操作失败：" + e,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
