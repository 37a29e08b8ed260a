/*
 * Universal Image Loader displayer that shows each loaded bitmap as a RoundedDrawable with the
 * configured corner radius and margin. display accepts only ImageViewAware targets. It fades the
 * image in when the flag for its load source, network, disc cache or memory cache, is on, and
 * otherwise sets the drawable at once. animateIn does the fade with an AlphaAnimation.
 */
package renterix.me.vms.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

public class FadeInDisplayer implements com.nostra13.universalimageloader.core.display.BitmapDisplayer {

    private final int fadeDuration;
    private final boolean animateNetwork;
    private final boolean animateDisc;
    private final boolean animateMemory;
    protected final int cornerRadius;
    protected final int margin;

    /**
     * No margin, and a fade for images from every source.
     */
    public FadeInDisplayer(int cornerRadius, int fadeDuration) {
        this(cornerRadius, 0, fadeDuration, true, true, true);
    }

    public FadeInDisplayer(int cornerRadius, int margin, int fadeDuration, boolean animateFromNetwork, boolean animateFromDisc, boolean animateFromMemory) {
        this.fadeDuration = fadeDuration;
        this.cornerRadius = cornerRadius;
        this.margin = margin;
        animateNetwork = animateFromNetwork;
        animateDisc = animateFromDisc;
        animateMemory = animateFromMemory;
    }

    @Override
    public void display(Bitmap loadedBitmap, com.nostra13.universalimageloader.core.imageaware.ImageAware imageAware, com.nostra13.universalimageloader.core.assist.LoadedFrom loadedFrom) {
        if (!(imageAware instanceof com.nostra13.universalimageloader.core.imageaware.ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }

        // && binds tighter than ||, so each flag applies only to its own source. For sources whose
        // flag is off, the drawable is set without a fade.
        if (animateNetwork && loadedFrom == com.nostra13.universalimageloader.core.assist.LoadedFrom.NETWORK || animateDisc && loadedFrom == com.nostra13.universalimageloader.core.assist.LoadedFrom.DISC_CACHE || animateMemory && loadedFrom == com.nostra13.universalimageloader.core.assist.LoadedFrom.MEMORY_CACHE) {
            animateIn(imageAware, imageAware.getWrappedView(), fadeDuration, loadedBitmap, cornerRadius, margin);
        } else {
            imageAware.setImageDrawable(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable(loadedBitmap, cornerRadius, margin));
        }
    }

    /**
     * Takes its duration, bitmap, radius and margin as arguments rather than reading the fields,
     * so a caller can fade with other settings.
     */
    public void animateIn(final com.nostra13.universalimageloader.core.imageaware.ImageAware imageAware, View imageAwareView, int fadeDuration, final Bitmap loadedBitmap, final int cornerRadius, final int margin) {
        // When the wrapped view is null, neither the fade nor the drawable is applied, so the
        // target keeps what it showed.
        if (imageAwareView != null) {
            // Alpha runs from 0 to 1 over fadeDuration milliseconds, slowing towards the end.
            final AlphaAnimation alpha = new AlphaAnimation(0, 1);
            alpha.setDuration(fadeDuration);
            alpha.setInterpolator(new DecelerateInterpolator());

            alpha.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The drawable is swapped in as the animation starts, at alpha 0, so the new
                    // image appears only as the view fades up; the repeat and end callbacks do
                    // nothing.
                    imageAware.setImageDrawable(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable(loadedBitmap, cornerRadius, margin));

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

            });
            imageAwareView.startAnimation(alpha);
        }
    }


}
