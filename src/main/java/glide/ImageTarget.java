package glide;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Shows a loaded thumbnail as the view's background, so the image the view holds (a badge) stays
 * drawn over it.
 */
public class ImageTarget extends CustomViewTarget<ImageView, Bitmap> {

    public ImageTarget(ImageView view) {
        super(view);
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        view.setBackground(new BitmapDrawable(view.getResources(), resource));
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        view.setBackground(errorDrawable);
    }

    @Override
    protected void onResourceCleared(Drawable placeholder) {
        view.setBackground(placeholder);
    }
}
