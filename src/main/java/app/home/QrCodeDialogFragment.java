/*
 * A dialog that draws a QR code for a string passed in its arguments under the "extra" key.
 * onCreate stores the string. onViewCreated renders a square bitmap from it and puts the bitmap
 * into the layout's image view.
 */
package app.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.selsanix.launcher.R;

import app.flow.transform.QrCodeBitmaps;
import kotlin.jvm.internal.Intrinsics;

public final class QrCodeDialogFragment extends DialogFragment {
    public String qrCodeContent;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        String content = arg != null ? arg.getString("extra", null) : null;
        // Missing arguments or a missing key make checkNotNull throw, so the fragment must be
        // created with "extra" set, as ClickHandler does.
        Intrinsics.checkNotNull(content);
        qrCodeContent = content;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The bitmap is 20 px smaller than the qrcode_size dimension; for example, 300 px gives a
        // 280 px bitmap.
        int size = requireContext().getResources().getDimensionPixelOffset(R.dimen.qrcode_size) - 20;
        Bitmap bitmap = QrCodeBitmaps.createQrBitmap(size, qrCodeContent);
        ImageView qrCodeView = view.findViewById(R.id.qrCodeView);
        qrCodeView.setImageBitmap(bitmap);
    }

    public QrCodeDialogFragment() {
        super(R.layout.qrcode_dialog_fragment);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_Overlay);
    }
}
