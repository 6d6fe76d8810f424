/*
 * Answers WhatsApp's reads by matching each URI to one of four codes. query builds MatrixCursor
 * rows from the pack list, with pack lookups going through packs() and findPack. openAssetFile
 * resolves a file name against the matched pack before opening anything. Every write operation
 * throws, so the provider only serves data.
 */
package com.welritia.picturesque.WhatsAppLicensedCode;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import app.sticker.pack2.StickerImage;
import app.sticker.pack2.StickerPack;
import app.sticker.pack2.StickerPackRegistry;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The provider WhatsApp reads a pack from once ENABLE_STICKER_PACK names this authority:
 * metadata (every pack), metadata/<id> (one pack), stickers/<id> (its stickers, each with its
 * emojis) and the files stickers_asset/<id>/<file name>. Packs come from StickerPackRegistry (the
 * stored ones while none are in memory); their files lie in filesDir/stickers_asset/<id>/, the
 * tray in its try/ folder. Only a pack's own sticker and tray files are opened.
 */
public class StickerContentProvider extends ContentProvider {
    /**
     * URIs match only when their authority equals this string, so it must be the authority the
     * system routes to this provider.
     */
    public static final String AUTHORITY = "com.welritia.picturesque.WhatsAppLicensedCode.StickerContentProvider";
    public static final int METADATA = 1, METADATA_SINGLE_PACK = 2, STICKERS = 3, STICKERS_ASSET = 4;
    public static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "metadata", METADATA);
        // Each * stands for exactly one path segment, so metadata/a/b matches nothing.
        // stickers_asset needs both the id and the file name.
        MATCHER.addURI(AUTHORITY, "metadata/*", METADATA_SINGLE_PACK);
        MATCHER.addURI(AUTHORITY, "stickers/*", STICKERS);
        MATCHER.addURI(AUTHORITY, "stickers_asset/*/*", STICKERS_ASSET);
    }

    @Override
    public boolean onCreate() {
        // Nothing is loaded at creation; packs are read lazily by the first query or file open.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (MATCHER.match(uri)) {
            case METADATA:
                return packRows(uri, packs());
            case METADATA_SINGLE_PACK: {
                List<StickerPack> packs = new ArrayList<>();
                StickerPack pack = findPack(uri.getLastPathSegment());
                // An unknown id gives an empty cursor rather than an error.
                if (pack != null) {
                    packs.add(pack);
                }
                return packRows(uri, packs);
            }
            case STICKERS: {
                MatrixCursor cursor = new MatrixCursor(new String[]{"sticker_file_name", "sticker_emoji"});
                StickerPack pack = findPack(uri.getLastPathSegment());
                if (pack != null) {
                    for (StickerImage sticker : pack.stickers) {
                        // The emojis become one comma-joined string, for example a list of "a" and
                        // "b" gives "a,b". An empty list gives "".
                        cursor.addRow(new Object[]{sticker.fileName, TextUtils.join(",", sticker.emojis)});
                    }
                }
                // Observers registered for this URI can then be told to query again.
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            }
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    public Cursor packRows(Uri uri, List<StickerPack> packs) {
        // The thirteen columns and each row's thirteen values are matched by position, so adding
        // or moving a column means changing both arrays.
        MatrixCursor cursor = new MatrixCursor(new String[]{"sticker_pack_identifier", "sticker_pack_name",
                "sticker_pack_publisher", "sticker_pack_icon", "android_play_store_link", "ios_app_download_link",
                "sticker_pack_publisher_email", "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website",
                "sticker_pack_license_agreement_website", "image_data_version", "whatsapp_will_not_cache_stickers",
                "animated_sticker_pack"});
        for (StickerPack pack : packs) {
            cursor.addRow(new Object[]{pack.identifier, pack.name, pack.publisher, pack.trayImageFileName,
                    pack.androidPlayStoreLink, "", pack.publisherEmail, pack.publisherWebsite, pack.privacyPolicyWebsite,
                    pack.licenseAgreementWebsite, pack.imageDataVersion == null ? "1" : pack.imageDataVersion,
                    pack.avoidCache ? 1 : 0, 0});
        }
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    public List<StickerPack> packs() {
        // The packs are read from storage only while the in-memory list is empty. A store holding
        // no packs is therefore read again on every call.
        if (StickerPackRegistry.stickerPacks.isEmpty()) {
            StickerPackRegistry.loadStickerPacks(getContext());
        }
        // This returns the registry's own list, not a copy.
        return StickerPackRegistry.stickerPacks;
    }

    public StickerPack findPack(String identifier) {
        for (StickerPack pack : packs()) {
            // This is a linear scan, and the first pack whose identifier equals the segment wins.
            if (pack.identifier.equals(identifier)) {
                return pack;
            }
        }
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> segments = uri.getPathSegments();
        // For stickers_asset/<id>/<name> the segments are stickers_asset, the id and the name. Any
        // other URI, or an unknown id, ends in FileNotFoundException.
        StickerPack pack = MATCHER.match(uri) == STICKERS_ASSET ? findPack(segments.get(1)) : null;
        if (pack != null) {
            String name = segments.get(2);
            File packDir = new File(getContext().getFilesDir(), "stickers_asset/" + pack.identifier);
            // The tray name is checked first, so a sticker listed under the tray's file name is
            // served from try/.
            if (name.equals(pack.trayImageFileName)) {
                return open(new File(packDir, "try/" + name));
            }
            for (StickerImage sticker : pack.stickers) {
                if (name.equals(sticker.fileName)) {
                    return open(new File(packDir, name));
                }
            }
        }
        throw new FileNotFoundException("No sticker file for " + uri);
    }

    public static AssetFileDescriptor open(File file) throws FileNotFoundException {
        // The descriptor is read-only, starts at offset 0 and has an unknown length, so the caller
        // reads the whole file. A missing file throws FileNotFoundException.
        return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case METADATA:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".metadata";
            case METADATA_SINGLE_PACK:
                return "vnd.android.cursor.item/vnd." + AUTHORITY + ".metadata";
            case STICKERS:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".stickers";
            case STICKERS_ASSET:
                // The type is chosen by extension alone: any name not ending in .png is reported
                // as WebP.
                return uri.getLastPathSegment().endsWith(".png") ? "image/png" : "image/webp";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Each of the three write methods throws, so no caller can change the packs through this
        // provider.
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }
}
