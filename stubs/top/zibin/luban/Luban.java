// Stand-in for top.zibin.luban.Luban (image compression library): decodes the image with BitmapFactory, scales it
// down so its longer side fits the gear's limit and writes it as JPEG into the cache dir (<filename>.jpg), on a worker
// thread; onStart, then onSuccess(output) or onError(cause) run on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The builder setters only store file, gear, name and listener; launch then calls onStart on the
 * calling thread and runs compress on a new thread, which halves the decode sample size while the
 * halved longer side still reaches the limit and then scales the rest of the way, so a 4000 px
 * side at third gear decodes at 2000 px and is scaled to 1280 px.
 */
public class Luban {
    public static final int FIRST_GEAR = 1;
    public static final int THIRD_GEAR = 3;

    private final File mCacheDir;
    private File mFile;
    private int mGear = THIRD_GEAR;
    private String mFilename;
    private OnCompressListener mListener;

    private Luban(File cacheDir) {
        mCacheDir = cacheDir;
    }

    public static Luban get(Context context) {
        return new Luban(context.getCacheDir());
    }

    public Luban load(File file) {
        mFile = file;
        return this;
    }

    public Luban putGear(int gear) {
        mGear = gear;
        return this;
    }

    public Luban setFilename(String filename) {
        mFilename = filename;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        mListener = listener;
        return this;
    }

    public Luban launch() {
        final Handler main = new Handler(Looper.getMainLooper());
        if (mListener != null) mListener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File out = compress();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) mListener.onSuccess(out);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) mListener.onError(e);
                        }
                    });
                }
            }
        }).start();
        return this;
    }

    /** First gear keeps more detail (longer side up to 1920 px, quality 85); third gear up to 1280 px, quality 60. */
    File compress() throws IOException {
        if (mFile == null || !mFile.isFile()) throw new IOException("no image file: " + mFile);
        int max = mGear == FIRST_GEAR ? 1920 : 1280;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mFile.getAbsolutePath(), o);
        if (o.outWidth <= 0 || o.outHeight <= 0) throw new IOException("not an image: " + mFile);
        int longer = Math.max(o.outWidth, o.outHeight);
        o = new BitmapFactory.Options();
        o.inSampleSize = 1;
        while (longer / (o.inSampleSize * 2) >= max) o.inSampleSize *= 2;
        Bitmap bitmap = BitmapFactory.decodeFile(mFile.getAbsolutePath(), o);
        if (bitmap == null) throw new IOException("cannot decode " + mFile);
        longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > max) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * max / longer),
                    Math.max(1, bitmap.getHeight() * max / longer), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        mCacheDir.mkdirs();
        File out = new File(mCacheDir, (mFilename == null || mFilename.isEmpty() ? String.valueOf(System.currentTimeMillis()) : mFilename) + ".jpg");
        OutputStream os = new FileOutputStream(out);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, mGear == FIRST_GEAR ? 85 : 60, os)) throw new IOException("cannot encode " + out);
        } finally {
            os.close();
            bitmap.recycle();
        }
        return out;
    }
}
