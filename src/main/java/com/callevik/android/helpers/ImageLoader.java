/*
 * Puts images into ImageViews along two paths. Static helpers drive the universal image loader
 * singleton or Glide directly. An ImageLoader instance, configured through the nested
 * ImageLoadRequest builder, shows a placeholder in load and then fetches the image.
 * initImageLoader prepares the singleton and stores on the application the shared
 * displayImageOptions that the universal-image-loader paths read, including the session token sent
 * as an "auth" header. Loading callbacks show and hide optional progress and loading views, and
 * can attach a click handler that opens the loaded image. Letter-avatar helpers draw a colored
 * first initial when there is no picture.
 */
package com.callevik.android.helpers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ImageFetchListener;
import com.callevik.android.ImageViewerActivity;
import com.callevik.android.api.ApiClient;
import com.callevik.android.avatar.LetterAvatars;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.onClicks.ImageClickListener;
import com.callevik.android.utils.ObjectUtils;
import com.callevik.android.widgets.GlideLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ImageLoader {
    /**
     * load overwrites this with a content uri when the path names an existing file.
     */
    private String path;
    private ImageView imageView;
    private View progressView;
    private Context context;
    /**
     * Boxed, so it stays null when the builder never sets it.
     */
    private Boolean openOnClick;
    private com.nostra13.universalimageloader.core.DisplayImageOptions options;
    private int placeholderRes;
    /**
     * When set, it takes over failure handling from load's default of hiding the progress and
     * loading views.
     */
    private ImageLoader.LoadFailureListener failListener;
    private View loadingView;
    private ImageAware imageAware;
    private byte[] placeholderBytes;

    /**
     * Only ImageLoadRequest.build calls this; each argument is a builder field or its default.
     */
    public ImageLoader(String path, ImageView imageView, View progressView, Context context, Boolean openOnClick, com.nostra13.universalimageloader.core.DisplayImageOptions options, int placeholderRes, LoadFailureListener failListener, ArrayList<String> urls, View loadingView, byte[] placeholderBytes) {
        this.path = path;
        this.imageView = imageView;
        this.progressView = progressView;
        this.context = context;
        this.openOnClick = openOnClick;
        this.options = options;
        this.placeholderRes = placeholderRes;
        this.failListener = failListener;
        this.loadingView = loadingView;
        this.placeholderBytes = placeholderBytes;
    }

    /**
     * A BitmapDrawable yields its own backing bitmap. Any other drawable is drawn onto a new
     * bitmap; for example, a drawable reporting an intrinsic width of -1 and a height of 40
     * becomes a 96x40 bitmap.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // Drawables without an intrinsic size are rendered at 96x96
        int width = drawable.getIntrinsicWidth();
        width = width > 0 ? width : 96;
        int height = drawable.getIntrinsicHeight();
        height = height > 0 ? height : 96;

        // ARGB_8888 keeps the alpha channel, so transparent areas of the drawable stay
        // transparent.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds are set to the whole canvas so the drawable fills the bitmap instead of
        // drawing at its previous bounds.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * The MATERIAL generator picks the color from the name, so equal names get equal colors. Only
     * the first character, upper-cased, is drawn; an empty name makes substring throw.
     */
    public static Drawable createLetterDrawable(String name) {
        int color = com.amulyakhare.textdrawable.util.ColorGenerator.MATERIAL.getColor(name);
        return LetterAvatars.newBuilder().buildRound(name.substring(0, 1).toUpperCase(), color);
    }

    /**
     * Same initial as createLetterDrawable, but the color comes from the chat name-color string
     * parsed by Color.parseColor, and the shape is a rectangle.
     */
    public static Drawable createColoredLetterDrawable(String name) {
        int color = Color.parseColor(ChatTextFormatter.pickNameColor(name, ApplicationFile.getInstance().getApplicationContext()));
        return LetterAvatars.newBuilder().buildRect(name.substring(0, 1).toUpperCase(), color);
    }

    public static void initImageLoader() {
        // A null or empty session token ends the session through ApiClient.logout and leaves the
        // loader uninitialised.
        if (ApplicationFile.getInstance().getSession().getActiveUserToken() == null || ApplicationFile.getInstance().getSession().getActiveUserToken().isEmpty()) {
            ApiClient.logout();
            return;
        }

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("auth", ApplicationFile.getInstance().getSession().getActiveUserToken());

        // This default configuration is stored on the application, but the separate config built
        // below is the one passed to init.
        ApplicationFile.getInstance().imageLoaderConfiguration = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(ApplicationFile.getInstance()).build();

        // Images are cached in memory and on disk and scaled exactly to the target size. The
        // header map travels to the downloader as its extra object on every request that uses
        // these options.
        ApplicationFile.getInstance().displayImageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .extraForDownloader(headers)
                .build();

        // Cache files are named by the MD5 of the image uri. The disk cache is capped at 100 *
        // 1024 * 1024 = 104,857,600 bytes.
        com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(ApplicationFile.getInstance())
                .defaultDisplayImageOptions(ApplicationFile.getInstance().displayImageOptions)
                .diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
                .imageDownloader(new ImageFetchListener(ApplicationFile.getInstance()))
                .diskCacheSize(100 * 1024 * 1024)
                .build();

        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
    }

    /**
     * Source priority: the answer's local uri loaded by Glide as a bitmap, then its embedded
     * thumbnail bytes, then the generic thumbnail drawable. A null or empty answer falls through
     * to the drawable.
     */
    public static void loadMediaAnswerThumbnail(MediaAnswer answer, ImageView imageView) {
        if (ObjectUtils.isNotEmpty(answer) && ObjectUtils.isNotEmpty(answer.getLocalUri())) {
            GlideLoader.with(imageView.getContext()).asBitmap().load(answer.getLocalUri())
                .placeholder(R.drawable.vector_thumbnail_image).error(R.drawable.vector_thumbnail_image).into(imageView);
        } else if (ObjectUtils.isNotEmpty(answer) && ObjectUtils.isNotEmpty(answer.getThumbnail())) {
            imageView.setImageBitmap(MediaOpener.decodeBitmap(answer.getThumbnail()));
        } else {
            imageView.setImageDrawable(imageView.getContext().getDrawable(R.drawable.vector_thumbnail_image));
        }
    }

    /**
     * Uses the application-wide options that initImageLoader stores.
     */
    public static void display(final String path, final ImageView imageView, final View progressView, final Context context, final Boolean openOnClick) {
        display(path, imageView, progressView, context, openOnClick, ApplicationFile.getInstance().displayImageOptions);
    }

    public static void display(final String path, final ImageView imageView, final View progressView, final Context context, final Boolean openOnClick, com.nostra13.universalimageloader.core.DisplayImageOptions options) {
        displayWithPlaceholder(path, imageView, progressView, context, openOnClick, options, R.drawable.vector_thumbnail_image);
    }

    /**
     * The placeholder is set before the asynchronous request starts, so the view does not keep
     * showing whatever it held before.
     */
    public static void displayWithPlaceholder(final String path, final ImageView imageView, final View progressView, final Context context, final Boolean openOnClick, com.nostra13.universalimageloader.core.DisplayImageOptions options, int placeholderRes) {
        imageView.setImageResource(placeholderRes);

        File file = new File(path);

        // Local files are loaded through a file:// uri
        String uri = path;
        if (file.exists()) {
            uri = Uri.fromFile(file).toString();
        }

        com.nostra13.universalimageloader.core.imageaware.ImageViewAware imageAware = new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(imageView, false);

        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, imageAware, options, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (progressView != null) {
                    progressView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (progressView != null) progressView.setVisibility(View.GONE);
                // The loaded bitmap is center-cropped to fill the view, and a click then opens it
                // through ImageClickListener with the uri that was actually loaded.
                imageView.setImageBitmap(loadedImage);
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (openOnClick) imageView.setOnClickListener(new ImageClickListener(imageUri, context));
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Failure shows the default thumbnail even when a different placeholderRes was
                // passed in.
                imageView.setImageResource(R.drawable.vector_thumbnail_image);
                if (progressView != null) progressView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        }, new com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                // Progress becomes a percentage; for example, current 512 of total 2048 rounds to
                // 25. Only a CircularProgressView shows it, and other progress views ignore
                // updates.
                if (progressView instanceof CircularProgressView) {
                    ((CircularProgressView) progressView).setProgress(Math.round(current * 100.0F / total));
                }
            }
        });
    }

    /**
     * Same fallback chain as loadMediaAnswerThumbnail, except that Glide loads a Drawable rather
     * than forcing a Bitmap.
     */
    public static void loadMediaAnswerImage(MediaAnswer answer, ImageView imageView) {
        if (ObjectUtils.isNotEmpty(answer) && ObjectUtils.isNotEmpty(answer.getLocalUri())) {
            GlideLoader.with(imageView.getContext()).load(answer.getLocalUri())
                .placeholder(R.drawable.vector_thumbnail_image).error(R.drawable.vector_thumbnail_image).into(imageView);
        } else if (ObjectUtils.isNotEmpty(answer) && ObjectUtils.isNotEmpty(answer.getThumbnail())) {
            imageView.setImageBitmap(MediaOpener.decodeBitmap(answer.getThumbnail()));
        } else {
            imageView.setImageDrawable(imageView.getContext().getDrawable(R.drawable.vector_thumbnail_image));
        }
    }

    public static void loadResourceImage(ImageView imageView, int resId) {
        // The override limits the decoded size to 2000 by 2000 pixels.
        GlideLoader.with(imageView.getContext()).load(resId).override(2000, 2000).into(imageView);
    }

    /**
     * Returns true whenever the file exists, even if MediaOpener reports no type and nothing is
     * loaded. Returns false without touching the view otherwise.
     */
    public static boolean loadFileImage(String path, ImageView imageView, Context context, Boolean openOnClick) {
        File file = new File(path);
        if (file.exists()) {
            // Uri.decode turns escapes such as %20 back into characters before the type lookup and
            // the Glide load.
            String uri = Uri.decode(Uri.fromFile(file).toString());
            // The click handler receives the raw path, not the file uri.
            if (openOnClick) imageView.setOnClickListener(new ImageClickListener(path, context));
            if (MediaOpener.getFileTypeInfo(uri) != null) {
                GlideLoader.with(imageView.getContext()).load(uri).into(imageView);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            return true;
        }

        return false;
    }

    /**
     * Same chain as the image thumbnail, but the video placeholder is used both while loading and
     * as the fallback.
     */
    public static void loadVideoThumbnail(MediaAnswer answer, ImageView imageView) {
        if (ObjectUtils.isNotEmpty(answer) && ObjectUtils.isNotEmpty(answer.getLocalUri())) {
            GlideLoader.with(imageView.getContext()).load(answer.getLocalUri())
                .placeholder(R.drawable.thumbnail_video).error(R.drawable.thumbnail_video).into(imageView);
        } else if (ObjectUtils.isNotEmpty(answer) && ObjectUtils.isNotEmpty(answer.getThumbnail())) {
            imageView.setImageBitmap(MediaOpener.decodeBitmap(answer.getThumbnail()));
        } else {
            imageView.setImageDrawable(imageView.getContext().getDrawable(R.drawable.thumbnail_video));
        }
    }

    /**
     * Rectangular initial avatar colored by the MATERIAL generator; an empty name throws from
     * substring.
     */
    public static void setLetterAvatar(ImageView imageView, String name) {
        int color = com.amulyakhare.textdrawable.util.ColorGenerator.MATERIAL.getColor(name);
        imageView.setImageDrawable(LetterAvatars.newBuilder().buildRect(name.substring(0, 1).toUpperCase(), color));
    }

    /**
     * Round variant of setLetterAvatar with the same color choice.
     */
    public static void setLetterAvatarInitial(ImageView avatar, String name) {
        int color = com.amulyakhare.textdrawable.util.ColorGenerator.MATERIAL.getColor(name);
        avatar.setImageDrawable(LetterAvatars.newBuilder().buildRound(name.substring(0, 1).toUpperCase(), color));
    }

    /**
     * The placeholder comes first, in this order: explicit bytes, then a non-zero resource id,
     * then the default thumbnail. A null path leaves only the placeholder shown.
     */
    public void load() {
        if (placeholderBytes != null) {
            imageView.setImageBitmap(MediaOpener.decodeBitmap(placeholderBytes));
        } else if (placeholderRes != 0) {
            imageView.setImageResource(placeholderRes);
        } else {
            imageView.setImageResource(R.drawable.vector_thumbnail_image);
        }

        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                // An existing local file is turned into a content uri through the FileProvider
                // with this authority. Storing it back into path means a second load call finds no
                // file under that uri string and reuses it unchanged.
                path = FileProvider.getUriForFile(context, "com.png.android.provider", file).toString();
            }

            // Kept in a field so the view wrapper lives as long as this loader.
            imageAware = new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(imageView, false);

            if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(path, imageAware, options, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    if (progressView != null) progressView.setVisibility(View.VISIBLE);
                    if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
                    // The spinner stays indeterminate until the first progress update reports byte
                    // counts.
                    if (progressView != null && progressView instanceof CircularProgressView && !((CircularProgressView)progressView).isIndeterminate()) {
                        ((CircularProgressView)progressView).setIndeterminate(true);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadingView != null) loadingView.setVisibility(View.INVISIBLE);
                    if (progressView != null) progressView.setVisibility(View.GONE);
                    imageView.setImageBitmap(loadedImage);
                    // Falls back to the application's current context when the builder set none,
                    // because the click handler below needs one.
                    if (context == null) context = ApplicationFile.getInstance().getCurrentContext();
                    // A null openOnClick, which is the default when the builder never sets it,
                    // counts as false.
                    if (Boolean.TRUE.equals(openOnClick)) {
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the loaded image in the full-screen viewer
                                Intent intentX = new Intent(context, ImageViewerActivity.class);
                                // The viewer receives a one-element list holding the loaded uri,
                                // starting at position 0.
                                intentX.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", 0);
                                ArrayList<String> urls = new ArrayList<>();
                                urls.add(imageUri);
                                intentX.putExtra("MEDIA_URLS_ARRAY", urls);
                                context.startActivity(intentX);
                            }
                        });
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // With no listener, both indicator views are hidden. A listener replaces that
                    // handling, so it must hide them itself if needed.
                    if (failListener == null) {
                        if (progressView != null) progressView.setVisibility(View.INVISIBLE);
                        if (loadingView != null) loadingView.setVisibility(View.INVISIBLE);
                    } else {
                        failListener.onFailed(imageUri, view, failReason);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    // Cancelling hides only the loading view; the progress view keeps its
                    // visibility.
                    if (loadingView != null) loadingView.setVisibility(View.INVISIBLE);
                }
            }, new com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    if (progressView != null) progressView.setVisibility(View.VISIBLE);
                    if (progressView != null && progressView instanceof CircularProgressView) {
                        // The first real update switches the spinner from indeterminate to a
                        // determinate percentage, computed as in display.
                        if (((CircularProgressView)progressView).isIndeterminate()) {
                            ((CircularProgressView)progressView).setIndeterminate(false);
                        }
                        if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
                        ((CircularProgressView)progressView).setProgress(Math.round(current * 100.0F / total));
                    }
                }
            });
        }
    }

    /**
     * Supplied through the builder to replace load's default failure handling.
     */
    public interface LoadFailureListener {
        void onFailed(String imageUri, View view, FailReason failReason);
    }

    /**
     * Fluent builder for ImageLoader; fields left unset reach the constructor as null or 0.
     * options stays null unless setCircleCrop(true) is called, and the universal image loader then
     * uses the default options from its configuration.
     */
    public static class ImageLoadRequest {
        private String path;
        private ImageView imageView;
        private View progressView;
        private Context context;
        private Boolean openOnClick;
        private com.nostra13.universalimageloader.core.DisplayImageOptions options;
        private int placeholderRes;
        private ArrayList<String> urls;
        private LoadFailureListener failListener;
        private View loadingView;
        private byte[] placeholderBytes;

        public ImageLoadRequest(String path, ImageView imageView) {
            this.path = path;
            this.imageView = imageView;
        }

        /**
         * Leaves path null, so load shows only the placeholder unless setUrl is called.
         */
        public ImageLoadRequest(ImageView imageView) {
            this.imageView = imageView;
        }

        public ImageLoader build() {
            return new ImageLoader(path, imageView, progressView, context, openOnClick, options, placeholderRes, failListener, urls, loadingView, placeholderBytes);
        }

        public ImageLoadRequest setContext(Context context) {
            this.context = context;
            return this;
        }

        public ImageLoadRequest setUrl(String path) {
            this.path = path;
            return this;
        }

        /**
         * Only Boolean.TRUE enables the viewer on click; null and false both leave the view
         * without a click handler.
         */
        public ImageLoadRequest openOnClick(Boolean openOnClick) {
            this.openOnClick = openOnClick;
            return this;
        }

        public ImageLoadRequest setProgressBar(View progressView) {
            this.progressView = progressView;
            return this;
        }

        /** A round image (the universal image loader's circle displayer) when true; square by default. */
        public ImageLoadRequest setCircleCrop(boolean circleCrop) {
            // The circle options are cloned from the shared options, so caching and the auth
            // header are kept. Passing false leaves any earlier options unchanged rather than
            // resetting them.
            if (circleCrop) {
                options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                        .cloneFrom(ApplicationFile.getInstance().displayImageOptions)
                        .displayer(new com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer()).build();
            }
            return this;
        }
    }
}
