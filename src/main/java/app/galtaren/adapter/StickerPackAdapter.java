/*
 * RecyclerView adapter that shows one preview bitmap per ArModel and marks a single selected item.
 * Each bind compares the position with selectedPosition to choose the selected or plain border. It
 * then attaches a new StickerItemClickListener, which moves the selection and calls
 * onStickerPackClick. selectedPosition is the state the adapter and those listeners share.
 */
package app.galtaren.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welritia.picturesque.R;

import app.live.ar.stickers.ArModel;
import app.text.StringHelper;
import app.util.ScreenScaler;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StickerPackAdapter extends RecyclerView.Adapter<StickerPackAdapter.StickerViewHolder> {

  /**
   * Stored by reference, not copied; getItemCount and binding read it live, so changes reach the
   * screen only after a notify call.
   */
  public List<? extends ArModel> stickerPacks;

  public Function1<? super Integer, Unit> onStickerPackClick;

  public final String tag = "GaltaRenAdapter";

  @Override
  public int getItemCount() {
    return stickerPacks.size();
  }

  @Override
  public void onBindViewHolder(StickerViewHolder holder, int position) {
    // Example: tapping item 3 while 0 is selected notifies 0 and 3 and sets selectedPosition to 3.
    // The rebinds run on a later layout pass, so 3 gets the selected border and 0 the plain one.
    ArModel arStickersItem = stickerPacks.get(position);
    holder.stickerImage.setImageBitmap(arStickersItem.preview);
    if (holder.adapter.selectedPosition == position) {
      StringHelper.logInfoWithInt(
              "onBindViewHolder: pos: ",
              position,
              holder.adapter.tag
      );
      holder.frameMain.setBackgroundResource(R.drawable.item_border_trans_selected);
    } else {
      StringHelper.logInfoWithInt(
            "onBindViewHolder: pos ELSE: ",
              position,
              holder.adapter.tag
      );
      holder.frameMain.setBackgroundResource(R.drawable.item_border_trans);
    }
    // A new listener is set on each bind so it carries the position of this binding.
    holder.itemView.setOnClickListener(
            new StickerItemClickListener(holder, position)
    );
  }

  @Override
  public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ar_sticker_item, parent, false);
    return new StickerViewHolder(view);
  }

  public StickerPackAdapter(
          final List<? extends ArModel> list,
          final Function1<? super Integer, Unit> onStickerPackClick
  ) {
    super();
    stickerPacks = list;
    this.onStickerPackClick = onStickerPackClick;
  }

  public final class StickerViewHolder extends RecyclerView.ViewHolder {

    public final StickerPackAdapter adapter;

    public RecyclerView.LayoutParams layoutParams;

    public FrameLayout frameMain;

    public ImageView stickerImage;

    public int itemWidth;

    public StickerViewHolder(View itemView) {
      super(itemView);
      adapter = StickerPackAdapter.this;

      View findViewById = itemView.findViewById(R.id.sticker_img);
      this.stickerImage = (ImageView) findViewById;
      View findViewById2 = itemView.findViewById(R.id.frm_main);
      this.frameMain = (FrameLayout) findViewById2;
      // Width is 100 scaled by ScreenScaler, applied only when getRecyclerLayoutParams returns
      // params for the frame.
      this.itemWidth = ScreenScaler.getInstance().scaleWidth(100);
      this.layoutParams = ScreenScaler.getInstance().getRecyclerLayoutParams(this.frameMain);
      RecyclerView.LayoutParams params = this.layoutParams;
      if (params != null) {
        params.width = this.itemWidth;
      }
    }

  }

  /**
   * Starts at 0, so the first item is drawn as selected before any tap.
   */
  public int selectedPosition;

}
