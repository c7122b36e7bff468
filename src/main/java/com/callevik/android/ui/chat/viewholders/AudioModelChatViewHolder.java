/*
 * Plays one audio attachment per chat row with Android's MediaPlayer. A tap creates the player
 * lazily and prepares it asynchronously, then starts it. A main-thread runnable moves the seek bar
 * and time label every 250 ms while playback runs. Rows share one subject of adapter positions:
 * each row announces its own position before starting, and any subscribed row at another position
 * tears its player down. clearView releases the player and the subscription, so a recycled holder
 * never keeps playing or listening for an earlier chat.
 */
package com.callevik.android.ui.chat.viewholders;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.png.android.R;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.chat.callbacks.ChatListAdapterInterface;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.io.IOException;
import java.util.Locale;

/**
 * An audio message: play/pause, a seek bar and the time. Only one audio plays at a time: a holder
 * that starts playing posts its position on the playback subject, and every other playing holder
 * stops when it sees it.
 */
public class AudioModelChatViewHolder extends ContainerModelChatViewHolder2<ModelChat> {

    @BindView(R.id.audio_play_button)
    ImageView playButton;
    @BindView(R.id.audio_seek_bar)
    SeekBar seekBar;
    @BindView(R.id.audio_duration_text_view)
    TextView durationTextView;

    /**
     * Bound to the main looper so that progress updates always touch the views on the UI thread,
     * whichever thread posts them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private PublishSubject<Integer> playbackSubject;
    private Disposable playbackDisposable;
    private MediaAnswer audio;
    /**
     * True only between the prepared callback and the next stopPlayback. It guards seeking and
     * blocks a second start while prepareAsync is still running.
     */
    private boolean prepared;

    /**
     * Re-posts itself every 250 ms only while the player reports playing. After a pause,
     * completion or release the chain simply ends and must be restarted by startPlayback.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                seekBar.setProgress(mediaPlayer.getCurrentPosition());
                // The label shows the elapsed position, formatted by formatTime.
                durationTextView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                handler.postDelayed(this, 250);
            }
        }
    };

    public AudioModelChatViewHolder(View itemView, Context context, ChatListAdapterInterface chatListAdapterInterface) {
        super(itemView, context, chatListAdapterInterface);
    }

    @Override
    public void clearView() {
        super.clearView();
        // Releasing before dropping the subscription ends any sound from the previous chat before
        // this holder is reused.
        stopPlayback();
        if (playbackDisposable != null) {
            playbackDisposable.dispose();
            playbackDisposable = null;
        }
        audio = null;
        seekBar.setProgress(0);
        durationTextView.setText("");
        playButton.setOnClickListener(null);
    }

    @Override
    public void bindView(ModelChat chat, int position, boolean showSenderName, PublishSubject<Integer> playbackSubject) {
        // The three-argument bind runs first, so the media and listeners are in place before this
        // holder starts listening for other rows' playback.
        bindView(chat, position, showSenderName);
        this.playbackSubject = playbackSubject;
        if (playbackSubject != null) {
            // The previous subscription is disposed only in clearView. Binding again without a
            // clear would leave the earlier subscription running next to this one.
            playbackDisposable = playbackSubject.subscribe(playingPosition -> {
                // A holder also receives its own announcement, and the position comparison keeps
                // it from stopping itself. Every other row stops, whether it was playing or not.
                if (playingPosition != getAdapterPosition()) {
                    stopPlayback();
                }
            });
        }
    }

    @Override
    public void bindView(ModelChat chat, int position, boolean showSenderName) {
        super.bindView(chat, position, showSenderName);
        // Only the first attachment is played. With no media, audio keeps whatever value it had,
        // which is null after clearView.
        if (chat.getMedia() != null && !chat.getMedia().isEmpty()) {
            audio = chat.getMedia().get(0);
        }
        playButton.setImageResource(android.R.drawable.ic_media_play);
        playButton.setOnClickListener(v -> togglePlayback());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only drags by the user seek, and only on a prepared player. The progress set by
                // progressUpdater and stopPlayback comes with fromUser false and is not fed back.
                if (fromUser && mediaPlayer != null && prepared) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    /**
     * Four cases in order: playing means pause, preparing means ignore the tap, no player means
     * create and prepare one, and a prepared paused player means resume.
     */
    private void togglePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playButton.setImageResource(android.R.drawable.ic_media_play);
            return;
        }
        // A player that exists but is not prepared is still inside prepareAsync. Starting it now
        // would be an illegal state for MediaPlayer.
        if (mediaPlayer != null && !prepared) {
            return;
        }
        if (mediaPlayer == null) {
            // The local copy is preferred over the remote URL. When both are null, or there is no
            // attachment, the tap does nothing.
            String source = audio == null ? null
                    : (audio.getLocalUri() != null ? audio.getLocalUri() : audio.getUrl());
            if (source == null) {
                return;
            }
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(source);
            } catch (IOException e) {
                e.printStackTrace();
                // A player whose data source failed is released and cleared, so the next tap tries
                // again from scratch.
                mediaPlayer.release();
                mediaPlayer = null;
                return;
            }
            // At the end of the track the player is released rather than rewound, so the next tap
            // prepares the source again.
            mediaPlayer.setOnCompletionListener(mp -> stopPlayback());
            mediaPlayer.setOnPreparedListener(mp -> {
                prepared = true;
                // The seek bar range is set in milliseconds of duration, the same unit as
                // getCurrentPosition and seekTo.
                seekBar.setMax(mp.getDuration());
                startPlayback();
            });
            // Asynchronous preparation keeps the UI thread free. Playback starts from the prepared
            // listener above.
            mediaPlayer.prepareAsync();
            return;
        }
        startPlayback();
    }

    private void startPlayback() {
        // The position is announced before start(), so the other rows stop and release their
        // players before this one produces sound.
        if (playbackSubject != null) {
            playbackSubject.onNext(getAdapterPosition());
        }
        mediaPlayer.start();
        playButton.setImageResource(android.R.drawable.ic_media_pause);
        // This begins the progress chain, which continues only while isPlaying() stays true.
        handler.post(progressUpdater);
    }

    private void stopPlayback() {
        // Callbacks are removed before release, so a pending update never queries a released
        // player.
        handler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        seekBar.setProgress(0);
        playButton.setImageResource(android.R.drawable.ic_media_play);
    }

    /**
     * Whole seconds are shown as minutes and zero-padded seconds. For example, 75500 ms becomes 75
     * s, which is "1:15". Locale.US keeps the digits ASCII whatever the device language.
     */
    private static String formatTime(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
