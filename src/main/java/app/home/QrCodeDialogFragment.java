package app.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.m_2;

import com.selsanix.launcher.R;

import kt.Checks;
import util.QrCodes;

public final class QrCodeDialogFragment extends m_2 {
    public String qrCodeContent;

    @Override
    public final void w(Bundle savedInstanceState) {
        super.w(savedInstanceState);
        Bundle arg = k;
        String content = arg != null ? arg.getString("extra", null) : null;
        // The "extra" argument is required; a missing value fails here, before any view is built.
        Checks.checkNotNull(content);
        qrCodeContent = content;
    }

    @Override
    public final void H(View view) {
        Checks.checkParameter(view, "view");
        // Bitmap is 20 px smaller than the qrcode_size dimension.
        int size = Q().getResources().getDimensionPixelOffset(R.dimen.qrcode_size) - 20;
        Bitmap bitmap = QrCodes.create(size, qrCodeContent);
        ImageView qrCodeView = view.findViewById(R.id.qrCodeView);
        qrCodeView.setImageBitmap(bitmap);
    }

    public QrCodeDialogFragment() {
        super(R.layout.qrcode_dialog_fragment);
        Z(R.style.AppTheme_Overlay);
    }
}
