/*
 * Shows a swipeable full-screen viewer for a list of media paths or URLs, each page showing either
 * a zoomable image or a video thumbnail. The list is read from the hosting activity's intent
 * extras, and the starting page comes from the fragment arguments. The nested adapter builds each
 * page when the ViewPager asks for it. It picks the image or video branch from the MIME type that
 * MediaOpener reports. It then hands loading to Universal Image Loader, which is assumed to be
 * already configured.
 */
package com.callevik.android.Fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.png.android.R;
import com.callevik.android.helpers.MediaOpener;

import java.io.File;
import java.util.ArrayList;

public class ImagePagerFragment extends Fragment {

    private Toolbar toolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image_page, container, false);
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ImageButton deleteButton = (ImageButton) toolbar.findViewById(R.id.deleteBtn);
        // The activity's intent must carry extras that include the MEDIA_URLS_ARRAY list. The
        // adapter's count comes from that list's size.
        Bundle bundle = getActivity().getIntent().getExtras();
        final ArrayList<String> mediaUrls = bundle.getStringArrayList("MEDIA_URLS_ARRAY");
        bundle.getString("directoryId");

        pager.setAdapter(new ImagePagerAdapter(getActivity(), mediaUrls));
        // Opens on the page whose index is given in the fragment arguments, or on the first page
        // if no index is given.
        pager.setCurrentItem(getArguments().getInt("com.nostra13.example.universalimageloader.IMAGE_POSITION", 0));


        return rootView;
    }

    public void setFragmentManager(androidx.fragment.app.FragmentManager fragmentManager) {
    }

    private static class ImagePagerAdapter extends PagerAdapter {

        /**
         * Static, so every adapter instance shares the list passed to the most recent constructor
         * call.
         */
        private static ArrayList<String> mediaUrls;

        private LayoutInflater inflater;
        private DisplayImageOptions options;

        ImagePagerAdapter(Context context, ArrayList<String> images) {
            inflater = LayoutInflater.from(context);
            mediaUrls = images;

            // An empty URI or a failed load shows image_icon. Each page is cleared before it
            // loads. Images are cached on disk and scaled exactly to the view as RGB_565 bitmaps.
            // EXIF orientation is respected, and each image fades in over 300 ms.
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageForEmptyUri(R.drawable.image_icon);
            builder.showImageOnFail(R.drawable.image_icon);
            builder.resetViewBeforeLoading(true);
            builder.cacheOnDisk(true);
            builder.imageScaleType(ImageScaleType.EXACTLY);
            builder.bitmapConfig(Bitmap.Config.RGB_565);
            builder.considerExifParams(true);
            builder.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300));
            options = builder.build();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mediaUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
            ImageView playButtonView = (ImageView) imageLayout.findViewById(R.id.playButtonView);
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

            // An image string that contains "http" anywhere is passed to the loader as is. Any
            // other string is treated as a file path.
            final String uri_string = mediaUrls.get(position);
            final String localUrl;

            if (MediaOpener.getMimeType(uri_string).contains("image")) {
                playButtonView.setVisibility(View.GONE);
                if (!uri_string.contains("http")) {
                    File f = new File(uri_string);
                    if (f.exists()) {
                        Uri imgUri = Uri.fromFile(f);
                        localUrl = Uri.decode(imgUri.toString());
                    } else {
                        localUrl = uri_string;
                    }
                } else {
                    localUrl = uri_string;
                }
                ImageLoader.getInstance().displayImage(localUrl, imageView, options, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        spinner.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        spinner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // Turns the loader's failure type into a short toast message and hides the
                        // spinner.
                        String message = null;
                        switch (failReason.getType()) {
                            case IO_ERROR:
                                message = "Input/Output error";
                                break;
                            case DECODING_ERROR:
                                message = "Image can't be decoded";
                                break;
                            case NETWORK_DENIED:
                                message = "Downloads are denied";
                                break;
                            case OUT_OF_MEMORY:
                                message = "Out Of Memory error";
                                break;
                            case UNKNOWN:
                                message = "Unknown error";
                                break;
                        }
                        Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();

                        spinner.setVisibility(View.GONE);
                    }
                });
            } else if (MediaOpener.getMimeType(uri_string).contains("video")) {
                playButtonView.setVisibility(View.VISIBLE);

                imageView.setZoomable(false);
                final String videoPath;
                File f = new File(uri_string);
                if (f.exists()) {
                    Uri imgUri = Uri.fromFile(f);
                    videoPath = uri_string;
                    localUrl = imgUri.toString();
                } else {
                    videoPath = uri_string;
                    localUrl = uri_string;
                }
                imageLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MediaOpener.openFile(videoPath);
                    }
                });
                ImageViewAware imageAware = new ImageViewAware(imageView, false);
                ImageLoader.getInstance().displayImage(localUrl, imageAware);
            }
            // The inflated layout is both added to the pager and returned as the page key. This is
            // why isViewFromObject can match pages by simple equality and destroyItem can remove
            // the key as a view. A MIME type that is neither image nor video still gets an empty
            // page.
            view.addView(imageLayout, 0);
            return imageLayout;


        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Returning null means the pager saves no adapter state to restore.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }
}
