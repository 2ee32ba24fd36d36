// Stand-in for jp.satorufujiwara:player, which no registry here serves: only the members this app calls.
package jp.satorufujiwara.player;

import android.content.Context;
import android.media.MediaPlayer;
import java.io.IOException;

/** Where a video comes from: it hands its data to the MediaPlayer. */
public abstract class VideoSource {
  public abstract void setDataSource(Context context, MediaPlayer player) throws IOException;
}
