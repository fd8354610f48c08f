package app.home;

import android.view.View;
import android.widget.Toast;

import com.selsanix.launcher.R;

import ext.Extensions;
import kt.Checks;
import lang.KeyValuePair;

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
        // Action 0 opens settings, 1 asks the host to reload, and any other value shows the QR
        // code.
        switch (i) {
            case 0: {
                int index = HomeFragment.INDEX;
                Checks.checkParameter(f, "this$0");
                Extensions.openSettings(f.Q(), true);
                return;
            }
            case 1: {
                int index = HomeFragment.INDEX;
                Checks.checkParameter(f, "this$0");
                HomeCallback fc = f.callback;
                if (fc != null) {
                    fc.onReload();
                }
                return;
            }
            default: {
                // 显示二维码
                int index = HomeFragment.INDEX;
                Checks.checkParameter(f, "this$0");
                try {
                    // QR content is read from a tag on statusQRCode; a missing or empty value
                    // shows a state error toast.
                    Object tag = f.statusQRCode.getTag(R.id.extra_content);
                    String content = tag != null ? (String) tag : null;
                    boolean hasContent = content != null && content.length() != 0;
                    if (hasContent) {
                        Checks.checkParameter(content, "qrCodeContent");
                        QrCodeDialogFragment fragment = new QrCodeDialogFragment();
                        fragment.T(Extensions
                                .bundleOf(new KeyValuePair<>("extra", content)));

                        androidx.fragment.app.y_2 manager = f.k();
                        // These two flags are set before the transaction that adds the dialog by
                        // tag "qrCode".
                        fragment.m0 = false;
                        fragment.n0 = true;
                        manager.getClass();
                        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(manager);
                        transaction.f(
                                0,
                                fragment,
                                "qrCode",
                                1);
                        // Commits the add; any exception is reported as a toast.
                        transaction.d(false);
                    } else {
                        Toast.makeText(f.Q(),
                                "状态错误（1）",
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    Toast.makeText(f.Q(),
                            "操作失败：" + e,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
