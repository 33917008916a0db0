// Stand-in for a Facebook Audience Network internal type (ad services are not rebuilt here): a
// handler that AudienceNetworkActivity hosts and hands its lifecycle.
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.ads.AudienceNetworkActivity;

public interface ActivityPlugin {

    void onCreate(Intent intent, Bundle savedState, AudienceNetworkActivity activity);

    void onDestroy();

    void onPause();

    void onRestoreState(Bundle savedState);

    void onResume();

    void setListener(PluginListener pluginListener);
}
