/*
 * A RecyclerView adapter that shows each SongItem as a music_row with title, artist and a "Length
 * : mm:ss" duration. Tapping a row sends that song to the listener's returnSong. The list is
 * copied in the constructor, so later changes to the caller's list do not appear here.
 */
package app.dormetix.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welritia.picturesque.R;

import java.util.ArrayList;

public class SongListAdapter extends RecyclerView.Adapter<SongListAdapter.SongViewHolder> {
    public ArrayList<SongItem> songs;
    public SongSelectListener listener;

    public SongListAdapter(ArrayList<SongItem> songs, SongSelectListener ob) {
        // The copy means rows and positions stay fixed even if the caller changes its own list
        // later.
        this.songs = new ArrayList<>(songs);
        this.listener = ob;
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.music_row, parent, false);
        return new SongViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SongViewHolder holder, int position) {
        SongItem song = songs.get(position);
        holder.titleView.setText(song.title);
        holder.artistView.setText(song.artist);
        // durationMs is passed as milliseconds; for example 200000 shows "Length : 03:20".
        String duration = MediaUtils.formatDuration(song.durationMs);
        holder.durationView.setText("Length : " + duration);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    public class SongViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, artistView, sizeView, durationView;

        public SongViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.row_title);
            artistView = itemView.findViewById(R.id.row_artist);
            sizeView = itemView.findViewById(R.id.row_Size);
            durationView = itemView.findViewById(R.id.row_Duration);


            // The click reads the song at the holder's current adapter position, so it stays
            // correct if rows are recycled.
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    SongItem songItem = songs.get(getAdapterPosition());
                    ((SongSelectionBridge) listener).returnSong(songItem);
                }
            });
        }
    }

}
