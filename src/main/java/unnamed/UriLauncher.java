/*
 * Opens a URL string by parsing it into a Uri and starting an ACTION_VIEW intent for it from the
 * given context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UriLauncher{

  private Context context;

  public UriLauncher(Context context){
    this.context = context;
  }

  public static void openUrl(Context context, String url){
    Uri uri = Uri.parse(url);
    Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
    context.startActivity(browserIntent);
  }

}
