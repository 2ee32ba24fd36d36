// Stand-in for jp.satorufujiwara:player, which no registry here serves: only the members this app calls.
package jp.satorufujiwara.player.assets;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import java.io.IOException;
import jp.satorufujiwara.player.VideoSource;

/** A video in the app's assets, named by a file:///android_asset/ uri. */
public class AssetsVideoSource extends VideoSource {
  private final Uri uri;

  private AssetsVideoSource(Uri uri) {
    this.uri = uri;
  }

  public static Builder newBuilder(Uri uri, String userAgent) {
    return new Builder(uri);
  }

  @Override
  public void setDataSource(Context context, MediaPlayer player) throws IOException {
    String path = uri.getPath().replaceFirst("^/android_asset/", "");
    try (AssetFileDescriptor fd = context.getAssets().openFd(path)) {
      player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
    }
  }

  /** The buffer settings were ExoPlayer's; MediaPlayer buffers by itself. */
  public static class Builder {
    private final Uri uri;

    Builder(Uri uri) {
      this.uri = uri;
    }

    public Builder bufferSegmentSize(int size) {
      return this;
    }

    public Builder bufferSegmentCount(int count) {
      return this;
    }

    public AssetsVideoSource build() {
      return new AssetsVideoSource(uri);
    }
  }
}
