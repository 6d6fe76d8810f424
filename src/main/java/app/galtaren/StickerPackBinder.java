/*
 * Runnable that fills the sticker pack RecyclerView of a LiveARActivity with a StickerPackAdapter
 * over the activity's stickers, and wires taps back into the activity's current selection.
 */
package app.galtaren;

import androidx.recyclerview.widget.RecyclerView;

import com.welritia.picturesque.ar_stickers.LiveARActivity;

import app.ui.ViewIds;
import app.galtaren.adapter.StickerPackAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class StickerPackBinder implements Runnable {

  public final LiveARActivity activity;

  public StickerPackBinder(LiveARActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    RecyclerView view = (RecyclerView) activity.findCachedView(ViewIds.rcv_frame_stickerPack);

    // Selecting a pack switches both the active renderer and the selected sticker.
    final class StickerSelectAction extends Lambda<Unit> implements Function1<Integer, Unit> {
      StickerSelectAction() {
        // The 1 passed to Lambda is the arity of this one-argument function.
        super(1);
      }

      @Override
      public Unit invoke(Integer pos) {
        // One position indexes both stickerRenderers and stickers, so the two lists must stay
        // aligned: tapping item 2 selects renderer 2 and sticker 2.
        activity.stickerRenderer = activity.stickerRenderers.get(pos);
        activity.selectedSticker = activity.stickers.get(pos);
        return Unit.INSTANCE;
      }

    }

    StickerSelectAction sAction = new StickerSelectAction();
    view.setAdapter(new StickerPackAdapter(
                            activity.stickers,
                            sAction)
    );
  }
}
