/*
 * Plays a video attachment on a SurfaceView and shows a thumbnail with a play icon while paused.
 * bindArguments reads the MediaAnswer, initViews finds the views, setupListeners loads the
 * thumbnail and takes the surface holder, and loadData registers the surface callback and tap
 * handlers; loadData needs the holder that setupListeners set. surfaceCreated prepares a
 * MediaPlayer on the local file. Taps on the play icon or the surface then go through
 * togglePlayback and pausePlayback, which share playbackPosition, isPaused and isPrepared.
 */
package com.callevik.android.attachment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.png.android.R;
import com.callevik.android.base.BaseFragment;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.utils.ImageCache;

import java.io.IOException;
import java.util.Timer;

public class VideoViewerFragment extends BaseFragment implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener {
    private ImageView thumbnailView;
    private ImageView attachmentTypeView;
    private ImageCache imageLoader;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;
    /**
     * Milliseconds into the video; saved on pause, passed to seekTo on the next start, and reset
     * to 0 at completion.
     */
    private int playbackPosition = 0;
    /**
     * Starts true so the first tap starts playback.
     */
    private boolean isPaused = true;

    /**
     * Set by onPrepared after a successful prepare, and cleared by a failed re-prepare or
     * onDestroyView; the pause and toggle paths touch the player only while it is true.
     */
    private boolean isPrepared = false;
    private View videoRootView;
    private MediaAnswer mediaAnswer;

    public VideoViewerFragment() {
        new Timer();
    }


    /**
     * Saves the position and swaps the surface for the thumbnail only when the player is actually
     * playing, and marks the video paused either way. With no prepared player, it shows a snackbar
     * instead.
     */
    private void pausePlayback() {
        if (isPrepared) {
            if (mediaPlayer.isPlaying()) {
                surfaceView.setVisibility(View.GONE);
                thumbnailView.setVisibility(View.VISIBLE);
                attachmentTypeView.setVisibility(View.VISIBLE);
                playbackPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();
            }
            isPaused = true;
        } else {
            showSnackbar(videoRootView, "Media Player is not prepared. try again", false);
        }
    }

    /**
     * Starting hides the thumbnail and play icon, shows the surface and resumes from
     * playbackPosition; if the video is already playing, it pauses instead.
     */
    private void togglePlayback() {
        if (isPaused) {
            if (isPrepared) {
                surfaceView.setVisibility(View.VISIBLE);
                thumbnailView.setVisibility(View.GONE);
                attachmentTypeView.setVisibility(View.GONE);
                mediaPlayer.seekTo(playbackPosition);
                mediaPlayer.start();
                isPaused = false;
            } else {
                showSnackbar(videoRootView, "Media Player is not prepared. try again", false);
            }
        } else {
            pausePlayback();
        }
    }

    /**
     * Fits the surface to the screen while keeping the video's aspect ratio. For example, a
     * 1920x1080 video (ratio 1.78) on a 1080x2340 screen (ratio 0.46) is the wider of the two, so
     * the surface becomes 1080 wide and 1080 / 1.78 = 607 high. A taller video takes the full
     * height and a width of ratio times height.
     */
    private void resizeSurface() {
        float videoProportion = (float) mediaPlayer.getVideoWidth() / mediaPlayer.getVideoHeight();
        int widthPixels = requireActivity().getWindowManager().getDefaultDisplay().getWidth();
        int heightPixels = requireActivity().getWindowManager().getDefaultDisplay().getHeight();
        float screenProportion = (float) widthPixels / heightPixels;
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();

        if (videoProportion > screenProportion) {
            lp.width = widthPixels;
            lp.height = (int) ((float) widthPixels / videoProportion);

        } else {
            lp.width = (int) (videoProportion * (float) heightPixels);
            lp.height = heightPixels;

        }
        surfaceView.setLayoutParams(lp);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_video_viewer_attachment;
    }

    @Override
    protected void initViews(View rootView) {
        videoRootView = rootView.findViewById(R.id.video_rootView);
        thumbnailView = rootView.findViewById(R.id.image_video_thumbnail);
        attachmentTypeView = rootView.findViewById(R.id.image_attachment_type);

        surfaceView = (SurfaceView) rootView.findViewById(R.id.surface_view);
    }

    public static VideoViewerFragment newInstance(MediaAnswer mediaAnswer) {
        VideoViewerFragment videoFragment = new VideoViewerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mediaObject", mediaAnswer);
        videoFragment.setArguments(bundle);
        return videoFragment;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        isPrepared = true;
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // isVisible() is the fragment's current visibility, not the new hint, so playback pauses
        // on any hint change while the fragment is shown, and the snackbar appears if the player
        // is not prepared.
        if (isVisible()) {
            pausePlayback();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback when the host pauses and saves the position for the next start.
        pausePlayback();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // A new player is made each time the surface is created, after the previous one is
        // released; prepare() runs synchronously, so onPrepared fires before resizeSurface reads
        // the video size.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDisplay(surfaceHolder);
        try {
            mediaPlayer.setDataSource(mediaAnswer.getLocalUri());
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            // The new, unprepared player stays in place and the completion listener and resize are
            // skipped; later taps show the not-prepared snackbar.
            isPrepared = false;
            return;
        }

        mediaPlayer.setOnCompletionListener(this);
        resizeSurface();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is released along with the view and isPrepared is cleared, so a later pause
        // or toggle shows the snackbar instead of calling a released player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPrepared = false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The next start plays from the beginning. The player has already stopped here, so
        // pausePlayback only sets isPaused and leaves the surface showing.
        playbackPosition = 0;
        onPause();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Seeks only when the user drags; progress is used directly as a position in milliseconds.
        if (mediaPlayer != null && fromUser) {
            mediaPlayer.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    protected void bindArguments(Bundle arguments) {
        mediaAnswer = (MediaAnswer) arguments.getSerializable("mediaObject");
        System.out.println("media object:" + mediaAnswer.getLocalUri());
    }

    @Override
    protected void setupListeners() {
        imageLoader = new ImageCache();
        thumbnailView.setTag(mediaAnswer.getLocalUri());
        attachmentTypeView.setImageResource(R.drawable.ic_video_play);
        imageLoader.load(mediaAnswer.getLocalUri(), thumbnailView);

        // The holder is kept for loadData, which registers the callback, and for surfaceCreated,
        // which gives it to the player as its display.
        surfaceHolder = surfaceView.getHolder();
    }

    @Override
    protected void loadData() {
        // The player is prepared only in surfaceCreated, which is reported to this callback; until
        // that succeeds, taps show the not-prepared snackbar.
        surfaceHolder.addCallback(this);
        attachmentTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("media object:" + mediaAnswer.getLocalUri());
                togglePlayback();
            }
        });
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });

    }
}
