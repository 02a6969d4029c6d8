/*
 * A strip of three image buttons (share, messenger and save-to-file) that turns taps into
 * callbacks on an OnShareActionListener and slides the buttons in and out vertically. Share and
 * save-to-file open a popup menu, and the chosen item picks one of four export callbacks; the
 * messenger button calls its callback directly. controlsShowed holds the logical shown state. The
 * public show and hide methods change it only on a real transition and delegate to the
 * three-argument showControls, which either animates each button with a stagger or snaps
 * visibility when animation is not possible. fbMessengerMode keeps the share button hidden and
 * leaves it out of every visibility change.
 */
package com.ixverio.videointro.ui.layouts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.PopupMenu;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.videointro.intro3d.youtube.R;

public class ShareControlsLayout extends LinearLayout {

    /**
     * Gets one call per user choice: the messenger button fires its callback straight away, and
     * the other four come from popup menu items.
     */
    public interface OnShareActionListener {
        void onFbMessengerShareAction();
        void onShareAsGifAction();
        void onShareAsMp4Action();
        void onSaveAsGifAction();
        void onSaveAsMp4Action();
    }

    private static final Interpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator();
    private static final Interpolator DECCELERATE_INTERPOLATOR = new DecelerateInterpolator();
    private static final Interpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
    /**
     * Length in milliseconds of each button's slide; the share and save buttons add 100 and 200 ms
     * to the caller's start delay.
     */
    private static final long ANIM_DURATION = 400;

    @Bind(R.id.btnShare)
    ImageButton btnShare;
    @Bind(R.id.btnShareMessenger)
    ImageButton btnShareMessenger;
    @Bind(R.id.btnSaveToFile)
    ImageButton btnSaveToFile;

    /**
     * Once true, the share button is skipped by both visibility helpers and by the animation, so
     * it stays invisible.
     */
    private boolean fbMessengerMode;
    /**
     * Starts true so that the first pre-draw pass plays the intro slide-in; showControls(boolean)
     * and hideControls(boolean) flip it afterwards.
     */
    boolean controlsShowed = true;
    OnShareActionListener onShareActionListener;


    public ShareControlsLayout(Context context) {
        super(context);
        init();
    }

    public ShareControlsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShareControlsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShareControlsLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflates the buttons into this view and binds the fields before anything uses them. The
     * intro is deferred to pre-draw because the height is still 0 here, and the slide distance
     * depends on it.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_share_controls, this, true);
        ButterKnife.bind(this);
        setUpIntroAnimation();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Dims the whole strip to 30% alpha when disabled and passes the flag on to each button,
     * because a parent's enabled state does not reach its children.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.3f);
        btnSaveToFile.setEnabled(enabled);
        btnShare.setEnabled(enabled);
        btnShareMessenger.setEnabled(enabled);
    }

    @OnClick(R.id.btnShareMessenger)
    public void fbMessengerShare(View view) {
        // With no listener set, the tap does nothing.
        if (onShareActionListener != null) {
            onShareActionListener.onFbMessengerShareAction();
        }
    }

    @OnClick(R.id.btnShare)
    public void generalShare(final View view) {
        showPopupExportMenu(view, R.menu.share_menu);
    }

    @OnClick(R.id.btnSaveToFile)
    public void saveToFile(final View view) {
        showPopupExportMenu(view, R.menu.save_to_file_menu);
    }

    /**
     * A fresh popup is built on every tap and anchored to the tapped button. Both menus share one
     * item-id dispatch, so the two menu resources differ only in which items they offer.
     */
    private void showPopupExportMenu(final View view, final int menuRes) {
        PopupMenu popupMenu = new PopupMenu(getContext(), view);
        popupMenu.inflate(menuRes);
        popupMenu.setOnMenuItemClickListener(getPopupMenuListener());
        popupMenu.show();
    }

    private PopupMenu.OnMenuItemClickListener getPopupMenuListener() {
        return new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returning false reports the item as not handled when nobody is listening.
                if (onShareActionListener == null) {
                    return false;
                }
                // An item id outside these four falls through and is still reported as handled.
                switch (item.getItemId()) {
                    case R.id.share_gif:
                        onShareActionListener.onShareAsGifAction();
                        break;
                    case R.id.share_mp4:
                        onShareActionListener.onShareAsMp4Action();
                        break;
                    case R.id.save_to_gif:
                        onShareActionListener.onSaveAsGifAction();
                        break;
                    case R.id.save_to_mp4:
                        onShareActionListener.onSaveAsMp4Action();
                        break;
                }
                return true;
            }
        };
    }

    public void setOnShareActionListener(OnShareActionListener onShareActionListener) {
        this.onShareActionListener = onShareActionListener;
    }

    /**
     * Runs only once: the listener removes itself at the first pre-draw, when the height is known.
     * It then slides the buttons in after 500 ms, unless hideControls ran before then.
     */
    private void setUpIntroAnimation() {
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                if (controlsShowed) {
                    showControls(true, true, 500);
                }
                return true;
            }
        });
    }

    /**
     * The guard turns a repeated call into a no-op, so an animation already heading to the shown
     * state is not restarted.
     */
    public void showControls(boolean isAnimated) {
        if (!controlsShowed) {
            showControls(true, isAnimated, 0);
            controlsShowed = true;
        }
    }

    public void hideControls(boolean isAnimated) {
        if (controlsShowed) {
            showControls(false, isAnimated, 0);
            controlsShowed = false;
        }
    }

    /**
     * The buttons are enabled only when showing and only while the strip itself is enabled, so a
     * disabled strip keeps them off. The slide distance is 2.5 times the strip height: a strip 40
     * px tall slides 100 px. Before layout the height is 0, so the code falls back to an instant
     * visibility change.
     */
    final void showControls(final boolean show, boolean animated, int startDelay) {
        final int yTranslation = (int) (getHeight() * 2.5);
        final Interpolator interpolator;
        if (isEnabled()) {
            btnShareMessenger.setEnabled(show);
            btnShare.setEnabled(show);
            btnSaveToFile.setEnabled(show);
        }
        if (!animated || yTranslation <= 0) {
            if (show) {
                allViewVisible();
            } else {
                allViewInvisible();
            }
            return;
        }

        // When showing, each button starts at yTranslation and overshoots back to 0. When hiding,
        // each starts at 0 and accelerates down to yTranslation.
        int targetY = show ? 0 : yTranslation;
        if (show) {
            interpolator = OVERSHOOT_INTERPOLATOR;
        } else {
            interpolator = ACCELERATE_INTERPOLATOR;
        }
        // The buttons must be visible while a hide animation plays too; they are made invisible
        // only when the save-to-file animation ends.
        allViewVisible();

        // The starts are staggered: messenger begins at startDelay, share at +100 and save-to-file
        // at +200. Save-to-file therefore finishes last, and its end listener settles the final
        // visibility for all three.
        showShareMessenger(show, startDelay, yTranslation, targetY, interpolator);
        showSaveToFile(show, startDelay, yTranslation, targetY, interpolator);
        if (!fbMessengerMode) {
            showShare(show, startDelay, yTranslation, targetY, interpolator);
        }
    }

    private void showShareMessenger(final boolean show, final int startDelay, final int yTranslation, final int targetY, final Interpolator interpolator) {
        btnShareMessenger.setTranslationY(show ? yTranslation : 0f);
        btnShareMessenger.animate()
                .translationY(targetY)
                .setInterpolator(interpolator)
                .setStartDelay(startDelay)
                .setDuration(ANIM_DURATION)
                .start();
    }

    private void showShare(final boolean show, final int startDelay, final int yTranslation, final int targetY, final Interpolator interpolator) {
        btnShare.setTranslationY(show ? yTranslation : 0f);
        btnShare.animate()
                .translationY(targetY)
                .setInterpolator(interpolator)
                .setStartDelay(startDelay + 100)
                .setDuration(ANIM_DURATION)
                .start();
    }

    private void showSaveToFile(final boolean show, final int startDelay, final int yTranslation, final int targetY, final Interpolator interpolator) {
        btnSaveToFile.setTranslationY(show ? yTranslation : 0f);
        btnSaveToFile.animate()
                .setListener(null)
                .translationY(targetY)
                .setInterpolator(interpolator)
                .setStartDelay(startDelay + 200)
                .setDuration(ANIM_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // On hide, the buttons go invisible only after the last one has landed. On
                        // show, allViewVisible puts every translation back to exactly 0.
                        if (!show) {
                            allViewInvisible();
                            return;
                        }
                        allViewVisible();
                    }
                })
                .start();
    }

    //change state to visible
    final void allViewVisible() {
        // The translations are reset because a hide leaves the buttons offset by yTranslation. In
        // messenger-only mode the share button is not made visible.
        btnSaveToFile.setTranslationY(0);
        btnShare.setTranslationY(0);
        btnShareMessenger.setTranslationY(0);
        btnShareMessenger.setVisibility(VISIBLE);
        btnSaveToFile.setVisibility(VISIBLE);
        if (!fbMessengerMode) {
            btnShare.setVisibility(VISIBLE);
        }
    }

    //change state to hidden
    final void allViewInvisible() {
        // The translations are left where they are; the next show resets them.
        btnShareMessenger.setVisibility(INVISIBLE);
        btnSaveToFile.setVisibility(INVISIBLE);
        if (!fbMessengerMode) {
            btnShare.setVisibility(INVISIBLE);
        }
    }

    /**
     * Switches to a messenger-only look, and nothing here turns it back. The messenger button gets
     * a round blue background with no icon, the two remaining buttons shrink to 80%, and share is
     * hidden and disabled. The children are then cleared and the three buttons re-added in a fixed
     * order, with the invisible share button first.
     */
    public void setFbMessengerOnlyMode() {
        fbMessengerMode = true;
        btnShareMessenger.setBackgroundResource(R.drawable.messenger_button_blue_bg_round);
        btnShareMessenger.setImageDrawable(null);
        btnShareMessenger.setScaleX(0.8f);
        btnShareMessenger.setScaleY(0.8f);
        btnSaveToFile.setScaleX(0.8f);
        btnSaveToFile.setScaleY(0.8f);
        btnShare.setVisibility(INVISIBLE);
        btnShare.setEnabled(false);

        removeAllViews();
        addView(btnShare);
        addView(btnShareMessenger);
        addView(btnSaveToFile);
    }

}
