/*
 * A Parcelable record for one track, so song lists and picks can pass through fragment arguments
 * and activity result intents. writeToParcel and the Parcel constructor must read and write the
 * fields in the same order: id, title, artist, duration, uri, path and MIME type.
 */
package app.dormetix.ui;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class SongItem implements Parcelable {


    public long songId;
    public String title;
    public String artist;
    public long durationMs;
    /**
     * Written to a parcel as its string form and rebuilt with Uri.parse; writeToParcel calls
     * toString on it, so it must be non-null.
     */
    public Uri uri;
    public String path;
    public String mimeType;

    public SongItem(long songId, String title, String artist, long durationMs, Uri uri, String path, String mimeType) {
        this.songId = songId;
        this.title = title;
        this.artist = artist;
        this.durationMs = durationMs;
        this.uri = uri;
        this.path = path;
        this.mimeType = mimeType;
    }

    @Override
    public String toString() {
        return "SongsModel{" +
                "_ID=" + songId +
                ", mSongsName='" + title + '\'' +
                ", mArtistName='" + artist + '\'' +
                ", mDuration='" + durationMs + '\'' +
                ", mUri=" + uri +
                ", mPath='" + path + '\'' +
                ", mime_type='" + mimeType + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(songId);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeLong(durationMs);
        // uri.toString() throws NullPointerException if uri is null.
        dest.writeString(uri.toString());
        dest.writeString(path);
        dest.writeString(mimeType);
    }

    public static final Creator<SongItem> CREATOR = new Creator<SongItem>() {
        @Override
        public SongItem createFromParcel(Parcel in) {
            return new SongItem(in);
        }

        @Override
        public SongItem[] newArray(int size) {
            return new SongItem[size];
        }
    };

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; changing one side
     * without the other mixes up the values.
     */
    public SongItem(Parcel in) {
        songId = in.readLong();
        title = in.readString();
        artist = in.readString();
        durationMs = in.readLong();
        uri = Uri.parse(in.readString());
        path = in.readString();
        mimeType = in.readString();

    }
}
