/*
 * Encodes a string as a QR code using ZXing and paints it into a black-and-white bitmap. Any
 * encoding or bitmap failure gives null instead of an exception.
 */
package app.flow.transform;

import android.graphics.Bitmap;

import java.util.Hashtable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

public final class QrCodeBitmaps {
    /**
     * size is the requested width and height in pixels. A null content argument throws before the
     * try block, so that error is not caught.
     */
    public static final Bitmap createQrBitmap(int size, String content) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(content, "<this>");
        Bitmap bitmap = null;
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");//字符转码格式设置
            hints.put(EncodeHintType.MARGIN, 0);//设置二维码边的空度，非负数
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q);//设置二维码的容错性
            BitMatrix bitMatrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);//要转换的地址或字符串，可以是中文，二维码宽，二维码高，设置参数
            if (bitMatrix == null) {
                return null;
            }
            // Read back from the matrix, because ZXing may return a matrix larger than the
            // requested size.
            int width = bitMatrix.getWidth();//2维矩阵的宽
            int height = bitMatrix.getHeight();//2维矩阵的高
            int[] data = new int[width * height];//一维数组大小
            // Pixels are stored row by row at y * width + x, which matches a setPixels stride of
            // width.
            for (int y = 0; y < height; y++) {//从行开始迭代
                for (int x = 0; x < width; x++) {//迭代列
                    if (bitMatrix.get(x, y))//如果有黑块点，添加到数组
                        data[y * width + x] = 0xff000000;
                    else//无黑块点的地方为空
                        data[y * width + x] = 0xffffffff;
                }
            }
            // RGB_565 has no alpha channel and uses half the memory of ARGB_8888, which is enough
            // for pure black and white.
            Bitmap qrBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            qrBitmap.setPixels(data, 0, width, 0, 0, width, height);
            bitmap = qrBitmap;
        } catch (Throwable ex) {
        }
        return bitmap;
    }
}
