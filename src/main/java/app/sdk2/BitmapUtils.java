/*
 * Shrinks images for upload. It reads a picture from a content Uri, downsamples it by a
 * power-of-two factor toward a 660 by 600 target, and encodes it as JPEG bytes, lowering JPEG
 * quality while the result stays too large. compressUriToBytes drives the flow, scaleBitmap does
 * the downsampling, and calculateInSampleSize picks the factor from bounds decoded beforehand.
 */
package app.sdk2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap压缩工具类
 *
 */
public class BitmapUtils {
    
    //计算规定大小的采样率
    public static  int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // The loop doubles the factor while both halved sides, divided by it, stay at or above
        // their targets. With 660 by 600 requested, a source 1320 wide and 2400 high has halves
        // 660 and 1200: factor 1 passes, factor 2 fails on width, and 2 is returned, decoding to
        // 660 by 1200. A source already within both limits keeps 1.
        if (height > reqHeight || width > reqWidth) {
            // 取实际宽高的一半
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;
            // 采样率翻倍，直到一半宽高除以采样率小于目标宽高
            while (widthRatio / inSampleSize >= reqWidth
                    && heightRatio / inSampleSize >= reqHeight) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    //计算指定分辨率
    public static Bitmap scaleBitmap(Bitmap image, int newWidth, int newHeight) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG,100,baos);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        ByteArrayInputStream swapStream = new ByteArrayInputStream(baos.toByteArray());
        // The bounds-only decode fills outWidth and outHeight without allocating pixels, and a
        // fresh stream is built for the real decode because this one is consumed.
        BitmapFactory.decodeStream(swapStream,null,options);
        options.inSampleSize = calculateInSampleSize(options, newWidth, newHeight);
        options.inJustDecodeBounds = false;
        swapStream = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(swapStream,null,options);
    }

    /**
     * 根据uri获取和压缩bitmap
     */
    public static byte[] compressUriToBytes(Context context, Uri uri){
        Bitmap bitmap;
        // An IOException, or a file that is not a picture, leaves this empty array as the result.
        byte[] result = new byte[0];
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return result;
            }
            Bitmap newBitmap = scaleBitmap(bitmap, 660, 600);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            //分辨率压缩后仍大于2M时再进行质量压缩
            result = outputStream.toByteArray();
            int options = 90;
            // Because of integer division the loop runs only while the JPEG is at least 3 MiB, so
            // 3,000,000 bytes gives 2 and stops. Quality steps down 90, 80, 70 on each pass.
            while (result.length/1024/1024 > 2){
                outputStream.reset();
                newBitmap.compress(Bitmap.CompressFormat.JPEG, options, outputStream);
                result = outputStream.toByteArray();
                System.out.println("options = "+options);
                System.out.println("图片大小---size="+result.length);
                options -= 10;
            }
            System.out.println("小于2M直接图片大小---size="+result.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
