/*
 * Fetches images over HTTP, shrinks them to fit a target rectangle and keeps them in three shared
 * caches. AsyncImageDownloader drives the flow off the UI thread. It checks the failure set, then
 * the in-memory soft-reference cache, then the on-disk cache, and only then calls downloadFile.
 * downloadFile writes the body to a .tmp file, which resizeInsideRectangle decodes and by default
 * deletes. A decoded bitmap is stored in both the memory and the disk cache, and a null outcome
 * marks the key as failed. The three caches are static, created on first use by their getters and
 * discarded together by clearCache.
 */
package com.dranelia.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.dranelia.widget.ScreenUtility;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class BitmapUtility {

	/**
	 * Returns true only when the server answers 200 with a body and that body is copied in full to
	 * Url2Key(url) plus ".tmp" in the file cache directory; a non-200 status or an absent body
	 * returns false.
	 */
	public static boolean downloadFile(Context context, String url) {
		final HttpClient client = ServerURL.getNewHttpClient();
		// Prepare a request object
		final HttpGet getRequest = new HttpGet(url);

		try {
			HttpResponse response = client.execute(getRequest);

			// Look for 200
			final int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != 200) {
				Log.w("ImageDownloader", "Error " + statusCode + " while retrieving bitmap from " + url);
				return false;
			}
			final HttpEntity entity = response.getEntity();

			// Save the image as <key>.tmp in the file cache directory
			if (entity != null) {
				InputStream inputStream = null;
				OutputStream out = null;
				try {
					inputStream = entity.getContent();
					// The temp name is derived from the URL while the caches use the caller's key,
					// so a caller must rebuild this same path to find the download.
					out = new FileOutputStream(new File(getFileCacheInstance(context).getCacheDir(),
							StringUtility.Url2Key(url) + ".tmp"));
					int ch = 0;
					byte[] bytes = new byte[1024];
					while ((ch = inputStream.read(bytes)) != -1) {
						out.write(bytes, 0, ch);
					}
					out.flush();
					return true;
				} finally {
					// Streams are closed and the entity consumed on every path so the connection
					// can be released; an exception thrown here replaces the pending true and
					// lands in the outer catch.
					if (inputStream != null) {
						inputStream.close();
					}
					if (out != null) {
						out.close();
					}
					entity.consumeContent();
				}
			}

		} catch (Exception e) {
			// Any failure, whether in the request, the copy or the cleanup, aborts the request and
			// yields false.
			getRequest.abort();
			Log.w("ImageDownloader", "Error while retrieving bitmap from " + url + e.toString());
		}
		return false;
	}
	
	public static Bitmap resizeInsideRectangle(String pathName, Rectangle outSide) {
		return resizeInsideRectangle(pathName, outSide, true);
	}

	/**
	 * Decodes in two passes so a large image never has to be loaded at full size just to learn its
	 * dimensions.
	 */
	public static Bitmap resizeInsideRectangle(String pathName, Rectangle outSide, boolean isDelete) {
		File tempFile = null;
		try {
			tempFile = new File(pathName);
			InputStream in = new FileInputStream(tempFile);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// First pass only reads the image bounds
			try {
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(in, null, options);
			} catch (Exception e) {
				Log.e("BitmapUtility : options.inJustDecodeBounds ", "decode image Error : pathName = " + pathName);
			} finally {
				// The first pass consumes this stream, so a fresh one is opened for the second
				// pass.
				in.close();
			}

			int inWidth = options.outWidth;
			int inHeight = options.outHeight;
			in = new FileInputStream(tempFile);
			try {
				BitmapFactory.Options options1 = new BitmapFactory.Options();
				// The subsample factor is the larger of the two integer-division ratios. Example:
				// a 2000x1500 image into 480x800 gives max(4, 1) = 4 and decodes at 500x375. The
				// decoder rounds other factors down to a power of two, so a 3000-wide image gives
				// 6, is decoded with 4, and comes out larger than the box. A factor of 0 or 1
				// decodes at full size. A zero width or height in outSide throws
				// ArithmeticException, which is caught and returns null.
				options1.inSampleSize = (int) (Math.max((inWidth / outSide.mWidth), (inHeight / outSide.mHeight)));
				return BitmapFactory.decodeStream(in, null, options1);
			} catch (Exception e) {
				Log.e("BitmapUtility : options.inSampleSize ", "decode image Error : pathName = " + pathName);
				return null;
			} finally {
				// The source file is deleted after the second pass whether or not it decoded, but
				// not when opening it failed earlier.
				if (isDelete) {
					tempFile.delete();
				}
				IOUtils.closeQuietly(in);
			}

		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Copies the stream into file and closes both streams, including the one the caller passed in;
	 * returns true once the copy reaches end of stream, and errors while flushing or closing are
	 * only printed.
	 */
	public static boolean saveBitmap(File file, InputStream is) {
		OutputStream os = null;
		try {
			os = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			int len;
			while ((len = is.read(buf)) > 0) {
				os.write(buf, 0, len);
			}
			return true;
		} catch (FileNotFoundException ex) {
			Log.i("saveBitmap(InputStream)", "FileNotFound");
			ex.printStackTrace();
		} catch (IOException ex) {
			Log.i("saveBitmap(InputStream)", "IOException");
			ex.printStackTrace();
		} finally {
			try {
				if (os != null) {
					os.flush();
					os.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException ex1) {
				ex1.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Writes the bitmap as PNG, where the quality argument has no effect because PNG is lossless;
	 * returns false for a null file or bitmap, when the file can't be opened, or when compress
	 * reports failure.
	 */
	public static boolean saveBitmap(File file, Bitmap bitmap) {
		boolean isSave = false;
		BufferedOutputStream os = null;
		if ((file != null) && (bitmap != null)) {
			try {
				os = new BufferedOutputStream(new FileOutputStream(file));
				isSave = bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
			} catch (FileNotFoundException e) {
				Log.i("saveBitmap(Bitmap)", "FileNotFound");
				e.printStackTrace();
			} finally {
				if (os != null) {
					try {
						os.flush();
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return isSave;
	}

	/**
	 * Null for a null file; otherwise whatever decodeFile yields, which is null when the file
	 * can't be decoded.
	 */
	public static Bitmap fromFile(File f) {
		return (f == null) ? null : BitmapFactory.decodeFile(f.toString());
	}

	/**
	 * Detaches the old drawable's callback so it no longer points back at the view, then clears
	 * the image without recycling the bitmap.
	 */
	public static void removeBitmapFromImageView(ImageView iv) {
		Drawable oriDrawable = iv.getDrawable();
		if (oriDrawable != null) {
			oriDrawable.setCallback(null);
		}
		iv.setImageBitmap(null);
	}

	/**
	 * Like removeBitmapFromImageView but also recycles the bitmap, so that bitmap must not still
	 * be shown elsewhere or held in the memory cache, where a later hit would hand out a recycled
	 * bitmap.
	 */
	public static void releaseBitmapFromImageView(ImageView iv) {
		Drawable oriDrawable = iv.getDrawable();
		if (oriDrawable != null) {
			oriDrawable.setCallback(null);
			if (oriDrawable instanceof BitmapDrawable) {
				Bitmap b = ((BitmapDrawable) oriDrawable).getBitmap();
				if (b != null)
					b.recycle();
			}
		}
		iv.setImageBitmap(null);

	}

	/**
	 * Created lazily; the first context passed fixes the directory, and later contexts are ignored
	 * until clearCache.
	 */
	public static FileCache getFileCacheInstance(Context context) {
		if (mFileCache == null) {
			mFileCache = new FileCache(context);
		}
		return mFileCache;
	}

	public static ImageCache.Cache2 getMemoryCacheInstance() {
		if (mImageCache == null) {
			mImageCache = new ImageCache.Cache2();
		}
		return mImageCache;
	}

	public static ErrorCache getErrorCacheInstance() {
		if (mErrorCache == null) {
			mErrorCache = new ErrorCache();
		}
		return mErrorCache;
	}

	/**
	 * Drops the disk cache object without deleting its files, recycles every bitmap the memory
	 * cache still holds and empties the failure set; the getters build fresh instances afterwards.
	 */
	public static void clearCache() {
		if (mFileCache != null) {
			mFileCache = null;
		}
		if (mImageCache != null) {
			mImageCache.clear();
			mImageCache = null;
		}
		if (mErrorCache != null) {
			mErrorCache.clear();
			mErrorCache = null;
		}
	}
	


	/**
	 * Plain width and height pair, 1x1 by default.
	 */
	public static class Rectangle {
		public int mWidth;
		public int mHeight;

		public Rectangle() {
			this(1, 1);
		}

		public Rectangle(int wh) {
			set(wh, wh);
		}

		public Rectangle(int w, int h) {
			set(w, h);
		}

		public void set(int w, int h) {
			mWidth = w;
			mHeight = h;
		}

		/**
		 * Returns the target size unchanged when it is larger than this rectangle in both
		 * directions; otherwise scales this rectangle by the smaller ratio. Example: 100x200 into
		 * 50x50 gives ratios 0.5 and 0.25, so the width becomes 100*0.25 = 25 and the height stays
		 * 50, giving 25x50.
		 */
		public Rectangle InsideTouch(int targetW, int targetH) {
			double radioWidth = (double) targetW / (double) mWidth;
			double radioHeight = (double) targetH / (double) mHeight;
			Rectangle r = new Rectangle(targetW, targetH);
			if (radioWidth > 1 && radioHeight > 1) {
				r.set(targetW, targetH);
			} else if (radioWidth > radioHeight) {
				r.mWidth = (int) (mWidth * radioHeight);
			} else {
				r.mHeight = (int) (mHeight * radioWidth);
			}
			return r;
		}

	}

	public static class AsyncImageDownloader extends AsyncTask<String, Void, Bitmap> {
		/**
		 * One placeholder bitmap shared by all instances, decoded from a platform icon by the
		 * first constructor call and shown when a load ends with null.
		 */
		private static Bitmap mNoImage = null;
		private ImageView mImageView = null;
		private String mKey = null;
		private PostExecuteListener mPostExecuteListener;
		private PreExecuteListener mPreExecuteListener;
		private Context mContext = null;
		Rectangle mRectangle;

		public interface PostExecuteListener {
			/**
			 * @return true to skip drawing the bitmap into the image view
			 */
			public boolean onPostExecute(Bitmap result);
		}

		public interface PreExecuteListener {
			public boolean onPreExecute();
		}

		public void setPostExecuteListenr(PostExecuteListener listener) {
			mPostExecuteListener = listener;
		}

		public void setPreExecuteListener(PreExecuteListener listener) {
			mPreExecuteListener = listener;
		}

		/**
		 * A null rectangle means fit to the screen size; a null imageView means the result reaches
		 * only the post-execute listener.
		 */
		public AsyncImageDownloader(Context context, ImageView imageView, String key, Rectangle rectangle) {
			super();
			mImageView = imageView;
			mKey = key;
			mContext = context;

			if (rectangle == null) {
				mRectangle = new Rectangle(ScreenUtility.getScreenWidth(), ScreenUtility.getScreenHight());
			} else {
				mRectangle = rectangle;
			}
			if (mNoImage == null) {
				mNoImage = BitmapFactory.decodeResource(mContext.getResources(), android.R.drawable.ic_menu_report_image);
			}
		}

		public AsyncImageDownloader(Context context, String key, Rectangle rectangle) {
			this(context, null, key, rectangle);
		}

		/**
		 * Only url[0] is read. Lookup order is failure set, memory, disk, then network; a key in
		 * the failure set returns null without any request until clearCache empties the set.
		 */
		@Override
		protected Bitmap doInBackground(String... url) {
			Bitmap result = null;
			if (BitmapUtility.getErrorCacheInstance().get(mKey)) {
				System.out.println("========== error cache");
				result = null;
			} else {
				if ((result = BitmapUtility.getMemoryCacheInstance().get(mKey)) == null) {
					if ((result = getFileCacheInstance(mContext).get(mKey)) == null) {
						if (BitmapUtility.downloadFile(mContext, url[0])) {
							String pathfile = getFileCacheInstance(mContext).getCacheDir().toString() + "/"
									+ StringUtility.Url2Key(url[0]) + ".tmp";
							result = BitmapUtility.resizeInsideRectangle(pathfile, mRectangle);
							System.out.println("========== download file");
						}
					} else {
						System.out.println("========== file cache");
					}
				} else {
					System.out.println("========== memory cache");
				}
				// A non-null result is written to both caches even when it came from one of them,
				// so a memory hit also rewrites the PNG on disk.
				if (result == null) {
					BitmapUtility.getErrorCacheInstance().put(mKey);
				} else {
					BitmapUtility.getMemoryCacheInstance().put(mKey, result);
					BitmapUtility.getFileCacheInstance(mContext).put(mKey, result);
				}
			}
			return result;
		}

		/**
		 * A listener that returns true takes over the result; otherwise the view gets the bitmap,
		 * or the placeholder when it is null, and is made visible.
		 */
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if (!(mPostExecuteListener != null && mPostExecuteListener.onPostExecute(result))) {
				if (mImageView != null) {
					mImageView.setImageBitmap((result == null) ? mNoImage : result);
					mImageView.setVisibility(View.VISIBLE);
				}
			}
		}

		/**
		 * The listener's return value only ends this method early; it does not cancel the task, so
		 * doInBackground still runs.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mPreExecuteListener != null) {
				if (mPreExecuteListener.onPreExecute()) {
					return;
				}
			}
		}
	}

	/**
	 * Shared by every downloader; set by the getters above and reset to null by clearCache.
	 */
	private static FileCache mFileCache = null;
	private static ImageCache.Cache2 mImageCache = null;
	private static ErrorCache mErrorCache = null;

}
