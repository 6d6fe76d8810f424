/*
 * Describes a sticker pack with its publisher details, tray image and sticker list, and can pass
 * between Android components as a Parcel. addSticker and removeSticker change the in-memory list,
 * with addSticker also raising stickerCount, while getTrayImageUri hides the tray Uri until
 * hasTrayImage is set. The Parcel constructor and writeToParcel must agree field by field, and
 * each sticker goes through StickerImage's own parcel form.
 */
package app.sticker.pack2;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.text.StringHelper;
import app.sticker.ActionCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * hasTrayImage and stickerCount travel in the parcel form with the other fields.
 */
public class StickerPack implements Parcelable {

    public String name;
    public String publisher;
    public String identifier;

    public String publisherEmail;
    public boolean isVisible = true;

    /**
     * These four are final, so each constructor sets them exactly once and nothing can change them
     * afterwards.
     */
    public final String publisherWebsite;
    public final String privacyPolicyWebsite;
    public final String licenseAgreementWebsite;
    public final String trayImageFileName;
    public boolean hasTrayImage = false;
    public String imageDataVersion;
    public List<StickerImage> stickers;
    public String androidPlayStoreLink;

    /**
     * Stays null until assigned outside the constructors, and getTrayImageUri ignores it while
     * hasTrayImage is false.
     */
    public Uri trayImageUri = null;
    public boolean avoidCache;
    /** Whether WhatsApp reports the pack as added (WhitelistChecker); not stored. */
    public transient boolean isWhitelisted;
    /**
     * Raised by one on each addSticker call that gets a Uri; kept as its own field rather than
     * read from the stickers list.
     */
    public int stickerCount = 0;

    public String version = "1.0";

    /**
     * Starts with no stickers and no tray image. imageDataVersion and androidPlayStoreLink remain
     * null. Callers pass the tray file name last.
     */
    public StickerPack(String identifier, String name, String publisher, String publisherWebsite, String privacyPolicyWebsite, String licenseAgreementWebsite, String publisherEmail, String trayImageFileName) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.publisherEmail  = publisherEmail;
        this.publisherWebsite = publisherWebsite;
        this.privacyPolicyWebsite = privacyPolicyWebsite;
        this.licenseAgreementWebsite = licenseAgreementWebsite;
        this.trayImageFileName = trayImageFileName;
        this.stickers = new ArrayList<>();
        this.hasTrayImage = false;
        this.stickerCount = 0;
        this.avoidCache = false;
        this.trayImageUri = null;
        this.version = "1.0";
        this.isVisible = true;
    }

    public void removeSticker(StickerImage file){
        // Deletes the image file at the Uri's path before taking the sticker out of the list;
        // StickerImage does not override equals, so the list removal matches only this same
        // object.
        File fl = new File(file.imageUri.getPath());
        fl.delete();
        stickers.remove(file);
    }

    public String getIdentifier() {
        return identifier;
    }

    public Uri getTrayImageUri() {
        // A pack without a tray image yields null even when trayImageUri holds a value, such as
        // the Uri parsed from "null" after a parcel round trip.
        if (!this.hasTrayImage) { return null; }
        return this.trayImageUri;
    }


    public void addSticker(String fileName , ActionCallback actionCallback , Uri uri) {
        if(uri != null) {
            // The stored name is built through StringHelper from the pack identifier, "_", the
            // given name and ".webp", and the new sticker starts with an empty emoji list.
            stickers.add(new StickerImage(StringHelper.appendFourToString(new StringBuilder(), this.identifier , "_", fileName, ".webp"), uri,new ArrayList<>()));
            this.stickerCount++;
        } else {
            StringHelper.logInfoWithUri("GETTING NULL URI : " , uri , "StickerPack");
        }
        // The callback runs whether or not a sticker was added, so it cannot tell the caller which
        // case happened.
        actionCallback.onAction();
    }

    /**
     * Must read in writeToParcel's order.
     */
    public StickerPack(Parcel in) {
        identifier = in.readString();
        name = in.readString();
        publisher = in.readString();
        publisherEmail = in.readString();
        publisherWebsite = in.readString();
        privacyPolicyWebsite = in.readString();
        licenseAgreementWebsite = in.readString();
        trayImageFileName = in.readString();
        imageDataVersion = in.readString();
        // StickerImage.CREATOR rebuilds each sticker that writeTypedList wrote.
        stickers = in.createTypedArrayList(StickerImage.CREATOR);
        androidPlayStoreLink = in.readString();
        trayImageUri = Uri.parse(in.readString());
        avoidCache = in.readByte() != 0;
        version = in.readString();
        isVisible = in.readByte() != 0;
        hasTrayImage = in.readByte() != 0;
        stickerCount = in.readInt();
    }

    public static final Creator<StickerPack> CREATOR = new Creator<StickerPack>() {
        @Override
        public StickerPack createFromParcel(Parcel in) {
            return new StickerPack(in);
        }

        @Override
        public StickerPack[] newArray(int size) {
            return new StickerPack[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeString(publisher);
        dest.writeString(publisherEmail);
        dest.writeString(publisherWebsite);
        dest.writeString(privacyPolicyWebsite);
        dest.writeString(licenseAgreementWebsite);
        dest.writeString(trayImageFileName);
        dest.writeString(imageDataVersion);
        dest.writeTypedList(stickers);
        dest.writeString(androidPlayStoreLink);
        dest.writeString(String.valueOf(trayImageUri));
        dest.writeByte((byte) (avoidCache ? 1 : 0));
        dest.writeString(version);
        dest.writeByte((byte) (isVisible ? 1 : 0));
        dest.writeByte((byte) (hasTrayImage ? 1 : 0));
        dest.writeInt(stickerCount);
    }
}
