/*
 * A FrameLayout that inflates a toggle button and four action fabs, keeps the fabs hidden at rest
 * and, on a toggle click, fans them out sideways with an overshoot animation. Clicks reach the
 * onBtnFab methods through the binder's debounced listeners and are passed on to an optional
 * OnToolbeltActionListener. The flags isOpened, isOpening and isClosing hold the state; the
 * animator listeners in this package update them, so an animated open or close counts as done only
 * when the capture-photo fab's animation ends. openToolbelt and closeToolbelt check the flags
 * first, and their non-animated branches jump straight to the end state.
 */
package com.ixverio.videointro.ui.layouts;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.videointro.intro3d.youtube.R;

public class ToolbeltLayout extends FrameLayout {

    @Bind(R.id.btnFabToggleToolbelt)
    ImageButton btnFabToggleToolbelt;
    @Bind(R.id.btnFabCapturePhoto)
    ImageButton btnFabCapturePhoto;
    @Bind(R.id.btnFabSearch)
    ImageButton btnFabSearch;
    @Bind(R.id.btnFabPickMedia)
    ImageButton btnFabPickMedia;
    @Bind(R.id.btnFabDeleteMedia)
    ImageButton btnFabDeleteMedia;

    /**
     * Milliseconds for each fab's move; the toggle's rotation uses a shorter 200 ms, so the icon
     * settles before the fabs do.
     */
    private static final long ANIM_DURATION = 400;
    /**
     * The fabs run past their target and spring back; on close this briefly carries them past
     * position 0 to the other side.
     */
    private static final Interpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator();
    private static final Interpolator DECCELERATE_INTERPOLATOR = new DecelerateInterpolator();
    private static final Interpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();

    /**
     * Null until setOnToolbeltActionListener is called; every onBtnFab method checks for null
     * before passing the action on.
     */
    private OnToolbeltActionListener onToolbeltActionListener;

    /**
     * Package-private so the animator listeners can set them; in the animated paths isOpened turns
     * true only when the open ends and false only when the close ends.
     */
    boolean isOpened = false;
    boolean isOpening = false;
    boolean isClosing = false;

    /**
     * Runs after the super constructor and before init, so it is ready in every constructor. Base
     * sideways distance in pixels: at 56, search moves to 56, delete to 106.4, pick media to -56
     * and capture photo to -106.4.
     */
    private float translationValue = getResources().getDimension(R.dimen.toolbelt_height);

    public ToolbeltLayout(Context context) {
        super(context);
        init();
    }

    public ToolbeltLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ToolbeltLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public ToolbeltLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Order matters: binding needs the inflated views, and the reset needs the bound fields.
        LayoutInflater.from(getContext()).inflate(R.layout.view_toolbelt, this, true);
        ButterKnife.bind(this);
        resetFabsInitialState();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void setEnabled( boolean enabled ) {
        // Disabling the container alone does not stop its children taking clicks, so the state
        // goes to all five buttons.
        super.setEnabled( enabled );
        btnFabToggleToolbelt.setEnabled( enabled );
        btnFabSearch.setEnabled( enabled );
        btnFabCapturePhoto.setEnabled( enabled );
        btnFabDeleteMedia.setEnabled( enabled );
        btnFabPickMedia.setEnabled( enabled );
    }

    /**
     * Hides the action fabs and moves them back under the toggle button.
     */
    final void resetFabsInitialState() {
        resetFab( btnFabCapturePhoto );
        resetFab( btnFabSearch );
        resetFab( btnFabDeleteMedia );
        resetFab( btnFabPickMedia );
    }

    private void resetFab( View btn ) {
        // These are the values the open animation starts from, so each fab fades in and slides
        // from 0.
        btn.setVisibility( INVISIBLE );
        btn.setAlpha( 0f );
        btn.setTranslationX( 0 );
    }

    @OnClick(R.id.btnFabToggleToolbelt)
    public void onBtnFabToggleToolbelt() {
        // Reads as (!isOpened && !isOpening) || isClosing. Closed and idle: opens. Opening or
        // open: reports onStartAction. Closing: calls openToolbelt, whose guard still sees
        // isOpened true and starts nothing.
        if ( !isOpened && !isOpening || isClosing ) {
            openToolbelt( true );
        } else {
            if (onToolbeltActionListener != null) onToolbeltActionListener.onStartAction();
        }
    }

    @OnClick(R.id.btnFabPickMedia)
    public void onBtnFabPickMedia() {
        // Each action button only passes its action on; with no listener the click does nothing.
        if (onToolbeltActionListener != null) onToolbeltActionListener.onPickMediaAction();
    }

    @OnClick(R.id.btnFabSearch)
    public void onBtnFabSearch() {
        if (onToolbeltActionListener != null) onToolbeltActionListener.onSearchAction();
    }

    @OnClick(R.id.btnFabCapturePhoto)
    public void onBtnFabCapturePhoto() {
        if (onToolbeltActionListener != null) onToolbeltActionListener.onCapturePhotoAction();
    }

    @OnClick(R.id.btnFabDeleteMedia)
    public void onBtnFabDeleteMedia() {
        if (onToolbeltActionListener != null) onToolbeltActionListener.onDeleteMediaAction();
    }

    /**
     * Where the open animation leaves a fab: visible, opaque and moved sideways.
     */
    private void showFab( View btn, float translationX ) {
        btn.setVisibility( VISIBLE );
        btn.setAlpha( 1f );
        btn.setTranslationX( translationX );
    }

    public void openToolbelt( boolean animated ) {
        // Does nothing while opening or open; during a close isOpened is still true, so a call
        // then does nothing either.
        if ( !isOpening && !isOpened ) {
            if ( animated ) {
                performOpenAnimation();
            } else {
                // Sets the flag and the animation's end positions at once; the 1.9 factor puts the
                // outer fabs beyond the inner ones. isOpening is left untouched.
                isOpened = true;
                showFab( btnFabSearch, translationValue );
                showFab( btnFabDeleteMedia, translationValue * 1.9f );
                showFab( btnFabPickMedia, -translationValue );
                showFab( btnFabCapturePhoto, -translationValue * 1.9f );
            }
        }
    }

    private void performOpenAnimation() {
        isOpening = true;
        // A half turn from -180 to 0; setListener replaces the listener a previous close left on
        // the toggle's animator.
        btnFabToggleToolbelt.setRotation( -180 );
        btnFabToggleToolbelt.animate().rotation( 0f ).setDuration( 200L ).setInterpolator( DECCELERATE_INTERPOLATOR ).setListener( new ToggleArrowStartListener(this) );
        // Each fab is made VISIBLE first, since resetFab left it INVISIBLE and raising alpha alone
        // would not show it.
        btnFabSearch.setVisibility( VISIBLE );
        btnFabSearch.animate().alpha( 1f ).translationX( translationValue ).setDuration( ANIM_DURATION ).setInterpolator( new OvershootInterpolator() );
        btnFabDeleteMedia.setVisibility( VISIBLE );
        btnFabDeleteMedia.animate().alpha( 1f ).translationX( translationValue * 1.9f ).setDuration( ANIM_DURATION ).setInterpolator( OVERSHOOT_INTERPOLATOR );
        btnFabPickMedia.setVisibility( VISIBLE );
        btnFabPickMedia.animate().alpha( 1f ).translationX( -translationValue ).setDuration( ANIM_DURATION ).setInterpolator( OVERSHOOT_INTERPOLATOR );
        btnFabCapturePhoto.setVisibility( VISIBLE );
        // Only this fab gets an end listener; all four start together with the same duration, so
        // its end marks the end of the whole open.
        btnFabCapturePhoto.animate().alpha( 1f ).translationX( -translationValue * 1.9f ).setDuration( ANIM_DURATION ).setInterpolator( new OvershootInterpolator() ).setListener( new OpenEndListener(this) );
    }

    public void closeToolbelt( boolean animated ) {
        // Needs a finished open: during an open isOpened is still false, so a call then does
        // nothing, as does a second call during a close.
        if ( !isClosing && isOpened ) {
            if ( animated ) {
                performCloseAnimation();
            } else {
                isOpened = false;
                resetFabsInitialState();
            }
        }
    }

    private void performCloseAnimation() {
        // CloseEndListener clears this and isOpened when the fabs finish.
        isClosing = true;
        btnFabToggleToolbelt.setRotation( 180 );
        btnFabToggleToolbelt.animate().rotation( 0f ).setDuration( 200L ).setInterpolator( new LinearInterpolator() ).setListener( new CloseStartListener(this) );
        // The fabs fade and slide back to 0 but stay VISIBLE until CloseEndListener's reset sets
        // them INVISIBLE.
        btnFabDeleteMedia.animate().alpha( 0f ).translationX( 0 ).setDuration( ANIM_DURATION ).setInterpolator( OVERSHOOT_INTERPOLATOR );
        btnFabPickMedia.animate().alpha( 0f ).translationX( 0 ).setDuration( ANIM_DURATION ).setInterpolator( OVERSHOOT_INTERPOLATOR );
        btnFabSearch.animate().alpha( 0f ).translationX( 0 ).setDuration( ANIM_DURATION ).setInterpolator( OVERSHOOT_INTERPOLATOR );
        // Replaces this fab's OpenEndListener, so the end of this animation runs the close
        // bookkeeping.
        btnFabCapturePhoto.animate().alpha( 0f ).translationX( 0 ).setDuration( ANIM_DURATION ).setInterpolator( OVERSHOOT_INTERPOLATOR ).setListener( new CloseEndListener(this) );
    }

    public boolean isOpened() {
        // False during the open animation and still true during the close animation.
        return isOpened;
    }

    public void setOnToolbeltActionListener( OnToolbeltActionListener onToolbeltActionListener ) {
        // Replaces any earlier listener; passing null silences all five actions.
        this.onToolbeltActionListener = onToolbeltActionListener;
    }

    /**
     * One callback per action fab, plus onStartAction, which the toggle button fires when clicked
     * while the toolbelt is opening or open.
     */
    public interface OnToolbeltActionListener {
        void onCapturePhotoAction();
        void onDeleteMediaAction();
        void onPickMediaAction();
        void onSearchAction();
        void onStartAction();
    }

}
