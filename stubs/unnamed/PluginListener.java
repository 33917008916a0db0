// Stand-in for a Facebook Audience Network internal type (ad services are not rebuilt here): the
// host a handler reports its ad events to and hands its views to show.
package unnamed;

import android.view.View;

public interface PluginListener {

    void onAdEvent(String type);

    void onAdEvent(String type, VideoEvent event);

    void setListener(View view);
}
