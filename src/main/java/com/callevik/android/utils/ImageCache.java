/*
 * Keeps video thumbnails in an in-memory LRU cache keyed by file path and uses it to fill image
 * views. load shows a cached bitmap at once, or else starts a background task that creates the
 * thumbnail, stores it and, back on the main thread, sets it on the view.
 */
package com.callevik.android.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

public class ImageCache {

    private androidx.collection.LruCache<String,Bitmap> cache;

    @SuppressLint("NewApi")
    public ImageCache(){

        // The budget is a quarter of the heap limit in bytes, matching sizeOf; a 256 MB limit
        // allows 64 MB of bitmaps.
        final int cacheSize = (int)Runtime.getRuntime().maxMemory()/4;

        cache = new androidx.collection.LruCache<String, Bitmap>(cacheSize){
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public void put(String key,Bitmap bitmap){
        if(get(key)==null){
            if(bitmap!=null){
                cache.put(key, bitmap);
            }
        }
    }

    public Bitmap get(String uri){
        return cache.get(uri);
    }

    public void load(String uri,ImageView imageView){
        if(get(uri)==null){
            try{

                new ThumbnailTask(imageView,uri).execute(uri);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        else{
            imageView.setImageBitmap(get(uri));
        }
    }

    class ThumbnailTask extends AsyncTask<String,Void,Bitmap> {

        private ImageView imageView;
        private String key;
        public ThumbnailTask(ImageView _imageView,String uri){
            imageView =_imageView;
            key = uri;
        }

        @Override
        protected Bitmap doInBackground(String ... strings) {

            Bitmap bitmap=ThumbnailUtils.createVideoThumbnail(strings[0], MediaStore.Images.Thumbnails.MINI_KIND);
            if(ImageCache.this.get(strings[0])==null){
                put(key,bitmap);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // The caller must have tagged the view with this path; if the view now carries another
            // path, this stale bitmap is not shown.
            if(imageView.getTag().equals(key)){
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
