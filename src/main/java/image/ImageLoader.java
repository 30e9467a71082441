/*
 * A fluent helper that sets a drawable resource on an ImageView: with() starts a new loader,
 * load() stores the id and into() applies it, so load must come first or the id stays 0.
 */
package image;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片加载：ImageLoader.with(context).load(resId).into(imageView)
 */
public class ImageLoader {
    private int resId;

    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public ImageLoader load(Integer resId) {
        // Unboxing a null Integer here throws NullPointerException.
        this.resId = resId;
        return this;
    }

    public void into(ImageView imageView) {
        imageView.setImageResource(resId);
    }
}
