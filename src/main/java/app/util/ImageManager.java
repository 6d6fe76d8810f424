/*
 * Holds one process-wide set of storage folders and groups bitmap helpers around them: loading
 * from content URIs (optionally rotated by EXIF orientation), checking whether a path decodes as
 * an image, a simple neighbour-average blur, aspect-preserving scaling and recursive file removal.
 * The singleton fixes every folder path from the Context passed to the first getInstance call. The
 * folder getters create their folder on demand before returning it, so callers can write into the
 * returned File at once. The load helpers close their streams through closeQuietly and report
 * decode failures by returning null.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.yalantis.ucrop.util.BitmapLoadUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageManager {
    public static ImageManager instance;
    public File imagesDir, videosDir,musicDir; //public directories
    public File tempDir; //public temporary directory
    public File imagesTempDir, videosTempDir; //temporary directories inside aforementioned
    public File rootDir;

    /**
     * Uses shared external storage when it is mounted, otherwise the app's private files
     * directory, and derives every other folder from that root.
     */
    public ImageManager(Context context) {
        //shared storage
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            rootDir = new File(Environment.getExternalStorageDirectory(), "Picturesque");
        else //internal storage
            rootDir = new File(context.getFilesDir(), "Picturesque");
        imagesDir = new File(rootDir, "images");
        tempDir = new File(rootDir, "/.temp/");
        musicDir = new File(rootDir, "Picturesque music");
        // getImagesDir() is called here, so imagesDir must already be assigned above, and it also
        // creates the images folder during construction; getVideosDir() below likewise needs
        // videosDir to be set first.
        imagesTempDir = new File(getImagesDir().getPath() + "/.temp/");
        videosDir = new File(rootDir, "videos");
        videosTempDir = new File(getVideosDir().getPath() + "/.temp/");
    }

    /**
     * The Context is used only on the first call; Contexts passed later do not change any folder
     * path.
     */
    public static ImageManager getInstance(Context context) {
        if (ImageManager.instance == null)
            ImageManager.instance = new ImageManager(context);
        return ImageManager.instance;
    }

    //IO
    public Bitmap loadBitmap(Context context, Uri imageUri, View selectImage) {
        InputStream inputStream;
        Bitmap bitmap = null;

        try {
            inputStream = context.getContentResolver().openInputStream(imageUri);
        } catch (FileNotFoundException e) {
            // A missing URI target is rethrown unchecked through sneakyThrow, so callers get the
            // FileNotFoundException without a throws clause.
            throw sneakyThrow(e);
        }
        try {
            // decodeStream returns null for data it cannot decode; only a thrown exception leads
            // to the snackbar, and null is returned in that case too.
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            // selectImage is optional; when it is null the failure is only logged.
            if(selectImage!=null)
            Snackbar.make(selectImage, "Failed to load", Snackbar.LENGTH_SHORT).show();
            AppLogger.logError("ImageUtil", "Failed to load");
            e.printStackTrace();
        } finally {
            closeQuietly(inputStream);
        }
        return bitmap;
    }

    public Bitmap  loadRotatedBitmap(Context context, Uri imageUri){
        InputStream inputStream = null;
        Bitmap bitmap = null;
        // Unlike loadBitmap, a failed open here is only printed and leaves inputStream null.
        try {
            inputStream = context.getContentResolver().openInputStream(imageUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        int orientation;

        // The EXIF orientation is read from the URI apart from the stream used for decoding, then
        // converted to degrees for the rotation matrix.
        int f = BitmapLoadUtils.getExifOrientation(context, imageUri);
        orientation =BitmapLoadUtils.exifToDegrees(f);

        // Read the contents of the InputStream.
        try {
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            AppLogger.logError("ImageUtil", "Failed to load : ");
            e.printStackTrace();
        } finally {
            closeQuietly(inputStream);
        }
        // There is nothing to rotate if decoding failed.
        if (bitmap == null)
            return null;

        Matrix rotationMatrix = new Matrix();
        rotationMatrix.postRotate(orientation);
        // For 90 or 270 degrees the returned bitmap has its width and height swapped; at 0 degrees
        // the matrix is the identity.
        return Bitmap.createBitmap(bitmap,0,0, bitmap.getWidth(),
                bitmap.getHeight(), rotationMatrix,true);
    }

    /**
     * A path counts as an image only if BitmapFactory can read its dimensions; outWidth and
     * outHeight stay at -1 when decoding fails, including for a missing file.
     */
    public boolean isImageFile(String string) {
        try {

            // Only the bounds are decoded, the pixels are not loaded in memory.
            BitmapFactory.Options options = new BitmapFactory.Options();

            options.inJustDecodeBounds = true;

            options.inMutable = true;
            BitmapFactory.decodeFile(new File(string).getAbsolutePath(), options);

            if (options.outWidth != -1 && options.outHeight != -1) {
                // File is Image file
                return true;
            } else {
                // File is not Image file
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public Bitmap blurBitmap(Bitmap bmp) {
        int[] pix = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(pix, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());

        // Passes run with r = 3 and then r = 1 (3 / 2), and stop when r reaches 0. Each pixel at
        // least r away from every edge becomes the per-channel average of its eight neighbours at
        // distance r, with alpha forced opaque, while the border strip of width r keeps its
        // values. Results go back into pix during the pass, so pixels already blurred above and to
        // the left feed later averages.
        int radius = 3;

        // Iteratively apply blur
        for (int r = radius; r >= 1; r /= 2) {
            for (int i = r; i < bmp.getHeight() - r; i++) {
                for (int j = r; j < bmp.getWidth() - r; j++) {

                    // Prendo i valori dei vicini
                    int tl = pix[(i - r) * bmp.getWidth() + j - r];
                    int tr = pix[(i - r) * bmp.getWidth() + j + r];
                    int tc = pix[(i - r) * bmp.getWidth() + j];

                    int bl = pix[(i + r) * bmp.getWidth() + j - r];
                    int br = pix[(i + r) * bmp.getWidth() + j + r];
                    int bc = pix[(i + r) * bmp.getWidth() + j];

                    int cl = pix[(i) * bmp.getWidth() + j - r];
                    int cr = pix[(i) * bmp.getWidth() + j + r];

                    // Each channel is summed over the eight neighbours, shifted right by 3 to
                    // divide by 8 and masked back into its byte; for example, low-byte values
                    // summing to 800 give 800 >> 3 = 100. Even the largest sum, 8 × 0xFF0000, fits
                    // in an int.
                    pix[i * bmp.getWidth() + j] = ((((tl & 0xFF) + (tr & 0xFF) + (tc & 0xFF) + (bl & 0xFF) + (br & 0xFF) + (bc & 0xFF) + (cl & 0xFF) + (cr & 0xFF)) >> 3) & 0xFF)
                            | 0xFF000000
                            | ((((tl & 0xFF00) + (tr & 0xFF00) + (tc & 0xFF00) + (bl & 0xFF00) + (br & 0xFF00) + (bc & 0xFF00) + (cl & 0xFF00) + (cr & 0xFF00)) >> 3) & 0xFF00)
                            | ((((tl & 0xFF0000) + (tr & 0xFF0000) + (tc & 0xFF0000) + (bl & 0xFF0000) + (br & 0xFF0000) + (bc & 0xFF0000) + (cl & 0xFF0000) + (cr & 0xFF0000)) >> 3) & 0xFF0000);
                }
            }
        }

        // The output takes the source's size and config; the source bitmap is left unchanged.
        Bitmap bmp2 = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
        bmp2.setPixels(pix, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());

        return bmp2;
    }

    /**
     * A null argument is ignored and a non-directory argument is deleted directly. Under a
     * directory, plain files are deleted by recursing into subdirectories, but the directories
     * themselves, including the one passed in, are not deleted. listFiles can return null on an
     * I/O error, and that case is skipped.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null) {
            if (fileOrDirectory.isDirectory()) {
                File[] childFiles = fileOrDirectory.listFiles();
                if (childFiles != null)
                    for (File f : childFiles) {
                        AppLogger.logError("ImageUtil", "DELETE f from list : " + f);
                        if (f.isDirectory())
                            deleteRecursive(f);
                        else
                            f.delete();
                    }
            } else
                fileOrDirectory.delete();
        }
    }

    //DIRECTORIES
    public File getMusicDir() {
        // mkdirs runs here only when the folder is missing; the other getters call it every time,
        // which does no harm because it simply returns false for an existing folder.
        if (!musicDir.exists())
            musicDir.mkdirs();
        return musicDir;
    }
    public File getTempDir() {
        if (!tempDir.exists())
            tempDir.mkdirs();
        return tempDir;
    }
    public File getImagesDir() {
        imagesDir.mkdirs();
        return imagesDir;
    }
    public File getVideosTempDir() {
        videosTempDir.mkdirs();
        return videosTempDir;
    }
    public File getImagesTempDir() {
        imagesTempDir.mkdirs();
        return imagesTempDir;
    }
    public File getVideosDir() {
        videosDir.mkdirs();
        return videosDir;
    }

    //SCALE
    public Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // Fits the bitmap inside width by height while keeping its aspect ratio. For a 400x200
        // bitmap (ratio 2.0) in a 300x300 box, 300/300 = 1 is not above 2, so height becomes 300 /
        // 2 = 150 and the result is 300x150. A non-positive width or height returns the bitmap
        // unscaled, and null returns null.
        if (bitmap != null) {
            if ((height > 0) && (width > 0)) {
                float aspectRatio = ((float) bitmap.getWidth()) / bitmap.getHeight();
                if (((float) width) / height > aspectRatio)
                    width = (int) (height * aspectRatio);
                else
                    height = (int) (width / aspectRatio);
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true); //filtering defines the quality of image scale
            }
            return bitmap;
        } else
            return null;
    }

    /**
     * Ignores null and prints any IOException, so the caller's result is still returned.
     */
    private static void closeQuietly(InputStream in) {
        if (in == null)
            return;
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original checked exception propagates
        // unchanged; the RuntimeException return type lets callers write throw sneakyThrow(e) to
        // satisfy flow analysis.
        throw (T) thrown;
    }
}
