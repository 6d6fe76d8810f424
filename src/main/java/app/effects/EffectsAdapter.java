/*
 * Shows a list of effects, each as a thumbnail that fades in with a name below, and tracks one
 * selected position. onBindViewHolder gives the selected row a highlighted border and a visible
 * selected icon. A tap on any other thumbnail refreshes the old and new rows, reports the item to
 * the listener and then records the new position. EffectViewHolder sizes its views from
 * screen-scaled units once, when it is created.
 */
package app.effects;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welritia.picturesque.R;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import app.util.AppLogger;
import app.util.ScreenScaler;
import app.util.TypefaceCache;

import java.util.List;

public class EffectsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public final String TAG = EffectsAdapter.class.getSimpleName();
	public Context context;
	public List<EffectItem> items;
	public OnEffectClickListener listener;
	/**
	 * Starts at 0, so the first item shows as selected before any tap.
	 */
	public int selectedPosition;

	public EffectsAdapter(Context context, List<EffectItem> items, OnEffectClickListener listener) {
		AppLogger.logError(TAG, "Effects Adapter has " + items.size() + " items");
		this.context = context;
		this.items = items;
		this.listener = listener;
		selectedPosition = 0;
	}

	@Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_effects_item,
				parent, false);
		// The holder gets the adapter's context, which it uses to build its typeface cache.
		return new EffectViewHolder(context, view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		final EffectItem item = items.get(position);
		EffectViewHolder holder = (EffectViewHolder) viewHolder;
		holder.thumbnail.setImageBitmap(item.thumbnail);
		holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
		holder.nameText.setText(item.name);
		// Both branches set the border and the icon, because a recycled holder still carries the
		// previous row's look.
		if (position == selectedPosition) {
			holder.frame.setBackgroundResource(R.drawable.item_border_trans_selected);
			holder.selectedIcon.setVisibility(View.VISIBLE);
		} else {
			holder.frame.setBackgroundResource(R.drawable.item_border_trans);
			holder.selectedIcon.setVisibility(View.GONE);
		}
		//setting entry animation
		ViewHelper.setAlpha(holder.thumbnail, 0f);
		ViewPropertyAnimator.animate(holder.thumbnail).alpha(1f).setDuration(250).start();

		holder.thumbnail.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				// Tapping the already selected item does nothing. Example: if 0 is selected and 3
				// is tapped, rows 0 and 3 are refreshed, the listener receives item 3 and
				// selectedPosition becomes 3. The rebind runs on a later layout pass, so both rows
				// are drawn with the new value.
				int oldPos = selectedPosition;
				if (oldPos != position) {
					notifyItemChanged(oldPos);
					notifyItemChanged(position);
					listener.onEffectSelected(item);
					selectedPosition = position;
				}
			}
		});
	}

	@Override public int getItemCount() {
		return items.size();
	}

	public interface OnEffectClickListener {
		void onEffectSelected(EffectItem effectItem);
	}

	public static class EffectViewHolder extends RecyclerView.ViewHolder {

		public ImageView thumbnail, selectedIcon;
		public TextView nameText;
		public FrameLayout frame;
		/**
		 * Reference sizes of 90 and 30 units are converted to screen pixels for each holder.
		 */
		public int imageWidth = ScreenScaler.getInstance().scaleWidth(90);
		public int nameHeight = ScreenScaler.getInstance().scaleHeight(30);
		public int padding;
		public float textSize;
		public FrameLayout.LayoutParams nameParams;
		public RecyclerView.LayoutParams frameParams;
		public TypefaceCache typefaceHolder;

		public EffectViewHolder(Context context, View itemView) {
			super(itemView);

			ScreenScaler.getInstance().scaleWidth(10);
			ScreenScaler.getInstance().scaleWidth(4);
			ScreenScaler.getInstance().scaleHeight(4);
			padding = ScreenScaler.getInstance().scaleWidth(10);

			textSize = ScreenScaler.getInstance().scaleTextSize(20);

			thumbnail = (ImageView) itemView.findViewById(R.id.effects_img);
			nameText = (TextView) itemView.findViewById(R.id.effects_name);
			frame = (FrameLayout) itemView.findViewById(R.id.frm_main);
			selectedIcon = (ImageView) itemView.findViewById(R.id.selected);

			typefaceHolder = new TypefaceCache(context);

			frameParams = ScreenScaler.getInstance().getRecyclerLayoutParams(frame);
			// Fixes the row width to the scaled thumbnail width.
			frameParams.width = imageWidth;
			nameParams = ScreenScaler.getInstance().getFrameLayoutParams(selectedIcon);
			// Both sides come from scaleWidth, so the icon stays square whatever the screen's
			// aspect ratio.
			nameParams.width = nameParams.height = ScreenScaler.getInstance().scaleWidth(48);
			thumbnail.setPadding(padding, padding, padding, padding);
			nameParams = ScreenScaler.getInstance().getFrameLayoutParams(nameText);
			nameParams.height = nameHeight;
			// The size is given in raw pixels so the already scaled value is not scaled again by
			// density.
			nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			nameText.setTypeface(typefaceHolder.regular);
		}
	}

}
