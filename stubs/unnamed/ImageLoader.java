// Stand-in for a Facebook Audience Network internal type (ad services are not rebuilt here): loads
// an image URL into an ImageView, handed on to Picasso.
package unnamed;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ImageLoader {

    private final ImageView imageView;

    public ImageLoader(ImageView imageView) {
        this.imageView = imageView;
    }

    public void load(String url) {
        Picasso.with(imageView.getContext()).load(url).into(imageView);
    }
}
