/*
 * Holds a banner page whose root view is itself the ImageView, cast and kept as image.
 */
package app.banner;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class BannerImageHolder extends RecyclerView.ViewHolder {

    public ImageView image;

    public BannerImageHolder(View view) {
        super(view);
        this.image = (ImageView) view;
    }
}
