/*
 * Holds one sticker's file name, emoji list, size and image Uri, and turns them into an Android
 * Parcel and back; the Parcel constructor reads the four fields in exactly the order writeToParcel
 * writes them.
 */
package app.sticker.pack2;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StickerImage implements Parcelable {

    public String fileName;
    public List<String> emojis;
    /**
     * The public constructor never sets this, so it stays 0 unless assigned later, yet it still
     * travels in the parcel.
     */
    public long fileSize;
    public Uri imageUri;

    public StickerImage(String fileName, Uri imageUri, List<String> emojis) {
        this.fileName = fileName;
        this.emojis = emojis;
        this.imageUri = imageUri;
    }

    public StickerImage(Parcel in) {
        fileName = in.readString();
        emojis = in.createStringArrayList();
        fileSize = in.readLong();
        imageUri =  Uri.parse(in.readString());
    }

    public static final Creator<StickerImage> CREATOR = new Creator<StickerImage>() {
        @Override
        public StickerImage createFromParcel(Parcel in) {
            return new StickerImage(in);
        }

        @Override
        public StickerImage[] newArray(int size) {
            return new StickerImage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeStringList(emojis);
        dest.writeLong(fileSize);
        // String.valueOf turns a null imageUri into the text "null", which the Parcel constructor
        // then parses into a Uri instead of restoring null.
        dest.writeString(String.valueOf(imageUri));
    }
}
