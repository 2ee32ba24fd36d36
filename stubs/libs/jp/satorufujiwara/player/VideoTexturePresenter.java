// Stand-in for jp.satorufujiwara:player (ExoPlayer 1 on a TextureView), which no registry here serves: only the
// members this app calls, handing on to android.media.MediaPlayer. Playback states keep ExoPlayer 1's numbers.
package jp.satorufujiwara.player;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import java.util.ArrayList;
import java.util.List;

public class VideoTexturePresenter implements TextureView.SurfaceTextureListener {
  public static final int STATE_READY = 4;
  public static final int STATE_ENDED = 5;

  public interface OnStateChangedListener {
    void onStateChanged(boolean playWhenReady, int playbackState);
  }

  public interface OnErrorListener {
    void onError(Exception e);
  }

  public interface OnVideoSizeChangedListener {
    void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio);
  }

  private final VideoTextureView view;
  private final List<OnStateChangedListener> stateListeners = new ArrayList<>();
  private final List<OnErrorListener> errorListeners = new ArrayList<>();
  private final List<OnVideoSizeChangedListener> sizeListeners = new ArrayList<>();
  private MediaPlayer player;
  private Surface surface;
  private boolean prepared;
  private boolean playWhenReady;

  public VideoTexturePresenter(VideoTextureView view) {
    this.view = view;
  }

  public void onCreate() {
    view.setSurfaceTextureListener(this);
  }

  public void onDestroy() {
    view.setSurfaceTextureListener(null);
  }

  public void addOnStateChangedListener(OnStateChangedListener listener) {
    stateListeners.add(listener);
  }

  public void addOnErrorListener(OnErrorListener listener) {
    errorListeners.add(listener);
  }

  public void addOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    sizeListeners.add(listener);
  }

  /** Releases any earlier player and prepares the new source; an unreadable one is reported as an error. */
  public void setSource(VideoSource source) {
    release();
    player = new MediaPlayer();
    if (surface != null) player.setSurface(surface);
    player.setOnPreparedListener(mp -> {
      prepared = true;
      if (playWhenReady) mp.start();
      notifyState(STATE_READY);
    });
    player.setOnCompletionListener(mp -> notifyState(STATE_ENDED));
    player.setOnVideoSizeChangedListener((mp, width, height) -> {
      // The ratio is always 1 here, whereas ExoPlayer 1 passes the stream's own pixel aspect
      // ratio.
      for (OnVideoSizeChangedListener l : sizeListeners) l.onVideoSizeChanged(width, height, 1f);
    });
    player.setOnErrorListener((mp, what, extra) -> {
      notifyError(new IllegalStateException("MediaPlayer error " + what + "/" + extra));
      return true;
    });
    try {
      source.setDataSource(view.getContext(), player);
      player.prepareAsync();
    } catch (Exception e) {
      notifyError(e);
    }
  }

  public void play() {
    playWhenReady = true;
    if (prepared && !player.isPlaying()) player.start();
  }

  public void pause() {
    playWhenReady = false;
    if (prepared && player.isPlaying()) player.pause();
  }

  public void seekTo(long positionMs) {
    // A seek made before preparation ends is dropped here, while ExoPlayer 1 keeps it for when the
    // media is ready.
    if (prepared) player.seekTo((int) positionMs);
  }

  public void release() {
    if (player != null) player.release();
    player = null;
    prepared = false;
  }

  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
    surface = new Surface(texture);
    if (player != null) player.setSurface(surface);
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {}

  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
    if (player != null) player.setSurface(null);
    if (surface != null) surface.release();
    surface = null;
    return true;
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture texture) {}

  /**
   * Only READY and ENDED are sent here, while ExoPlayer 1 also reports its preparing and buffering
   * states.
   */
  private void notifyState(int state) {
    for (OnStateChangedListener l : stateListeners) l.onStateChanged(playWhenReady, state);
  }

  private void notifyError(Exception e) {
    release();
    for (OnErrorListener l : errorListeners) l.onError(e);
  }
}
