/*
 * Runnable that, when run, passes its stored activity to LiveARActivity.showLoaderOnUi and does
 * nothing else.
 */
package app.galtaren;

import com.welritia.picturesque.ar_stickers.LiveARActivity;

public final class LiveArStartTask implements Runnable {

  public final LiveARActivity activity;

  public LiveArStartTask(LiveARActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    LiveARActivity.showLoaderOnUi(activity);
  }

}
