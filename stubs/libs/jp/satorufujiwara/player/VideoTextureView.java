// Stand-in for jp.satorufujiwara:player (an ExoPlayer 1 video view), which no registry here serves: only the
// members this app calls. The video is drawn by android.media.MediaPlayer (see VideoTexturePresenter).
package jp.satorufujiwara.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class VideoTextureView extends TextureView {
  public VideoTextureView(Context context) {
    super(context);
  }

  public VideoTextureView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
