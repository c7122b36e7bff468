// A plain stand-in for ExoPlayer's PlayerView (com.google.android.exoplayer:exoplayer-ui, which no registry
// here serves): a plain black view with an overlay frame on top; it holds the player but renders nothing.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {
    private final FrameLayout overlayFrameLayout;
    private Player player;
    private boolean controllerVisible;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        overlayFrameLayout = new FrameLayout(context);
        addView(overlayFrameLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * This only keeps the player; ExoPlayer's PlayerView also attaches its video output and
     * controls to it.
     */
    public void setPlayer(Player player) {
        this.player = player;
    }

    public FrameLayout getOverlayFrameLayout() {
        return overlayFrameLayout;
    }

    public void showController() {
        controllerVisible = true;
    }

    public void hideController() {
        controllerVisible = false;
    }
}
