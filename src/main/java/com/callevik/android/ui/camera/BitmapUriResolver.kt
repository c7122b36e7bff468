/*
 * Decodes an image from a URI and turns it upright using the EXIF orientation tag read from the
 * file at the URI's path. loadBitmap decodes the stream and passes the result to
 * applyExifOrientation, which picks an angle and calls rotateBitmap; needsRotation runs the same
 * tag test without decoding.
 */
package com.callevik.android.ui.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import com.callevik.android.utils.validation.ValidationUtils
import androidx.exifinterface.media.ExifInterface
import java.io.InputStream

object BitmapUriResolver {

    /**
     * Returns a rotated copy and recycles the input, so callers must use only the returned bitmap
     * afterwards.
     */
    private fun rotateBitmap(bitmap: Bitmap, degree: Int): Bitmap {
        val w = bitmap.width
        val h = bitmap.height
        val mtx = Matrix()
        mtx.postRotate(degree.toFloat())
        val rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true)
        bitmap.recycle()
        return rotatedBitmap
    }

    private fun applyExifOrientation(bitmap: Bitmap, photoUri: Uri): Bitmap? {
        var rotatedBitmap: Bitmap? =  bitmap
        var exifInterface: ExifInterface? = null
        val imagePath = photoUri.path ?: ""

        // A URI with no path gives null instead of the decoded bitmap, so loadBitmap can return
        // null even after a successful decode.
        if (!ValidationUtils.isNullOrEmpty(imagePath)) {
            exifInterface = ExifInterface(imagePath)

            // Rotate according to the EXIF orientation tag
            rotatedBitmap = when (exifInterface.getAttributeInt("Orientation", 1)) {
                // Tag 3 is upside down, and 6 and 8 are quarter turns; any other value, including
                // the default 1, keeps the bitmap as decoded.
                3 ->  rotateBitmap(bitmap, 180)
                6 -> rotateBitmap(bitmap, 90)
                8 -> rotateBitmap(bitmap, 270)
                else -> bitmap
            }
        }else{
            rotatedBitmap = null
        }
        return rotatedBitmap
    }

    fun loadBitmap(context: Context, photoUri: Uri?): Bitmap? {
        val options: BitmapFactory.Options = BitmapFactory.Options()
        // A null URI or a null stream throws NullPointerException here; use closes the stream
        // after decoding.
        var imageStream: InputStream = context.contentResolver.openInputStream(photoUri!!)!!
        var bitmap: Bitmap = imageStream.use { BitmapFactory.decodeStream(it, null, options) }!!
        return applyExifOrientation(bitmap, photoUri)
    }

    fun needsRotation(selectedImage: Uri): Boolean {
        val imagePath = selectedImage.path ?: ""

        if (!ValidationUtils.isNullOrEmpty(imagePath)) {
            return when (ExifInterface(imagePath).getAttributeInt("Orientation", 1)) {
                3,
                6,
                8 -> true
                else -> false
            }
        }else{
            return false
        }
    }
}
