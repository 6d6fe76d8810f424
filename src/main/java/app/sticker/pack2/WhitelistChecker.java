/*
 * Asks each of two fixed packages whether a sticker pack identifier has been added, by querying a
 * content provider that package exposes, and reports true if either says yes. isWhitelisted calls
 * checkPackageWhitelist once per package and turns any exception from those checks into false.
 */
package app.sticker.pack2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import app.text.StringHelper;
import app.util.AppLogger;

public class WhitelistChecker {

    public static boolean isWhitelisted(Context context, String identifier) {
        boolean consumerWhitelistAllowed;
        boolean smbWhitelistAllowed;

        try {
            // Both packages are checked before the results are combined, so both results are
            // logged even when the first is already true.
            consumerWhitelistAllowed = checkPackageWhitelist(context, identifier, "com.whatsapp");
            smbWhitelistAllowed = checkPackageWhitelist(context, identifier, "com.whatsapp.w4b");

            AppLogger.logError("WhitelistCheck" , " consumerResult --> "+ consumerWhitelistAllowed + " smbResult --> " + smbWhitelistAllowed);
            
            if (consumerWhitelistAllowed || smbWhitelistAllowed){
                return true;
            }
        } catch (Exception e) {}
        return false;
    }


    // Asks the given WhatsApp package's whitelist provider whether the pack is added
    public static boolean checkPackageWhitelist(Context context, String identifier , String packageName) {
        PackageManager packageManager = context.getPackageManager();
        boolean allowed = false;
        boolean isEnabled = false;


        try {
            ApplicationInfo packageInfo = packageManager.getApplicationInfo(packageName, 0);
            if (packageInfo != null){
                isEnabled = packageInfo.enabled;
            }
        } catch (PackageManager.NameNotFoundException e) {

        }

        // A package that is not installed throws NameNotFoundException above and, like a disabled
        // one, leaves isEnabled false.
        if (!isEnabled) {
            return false;
        } else {
            String texES = StringHelper.concatPair(packageName, ".provider.sticker_whitelist_check");

            // If no provider is registered under the derived authority, the package cannot answer,
            // so the result is false and no query is made.
            if (packageManager.resolveContentProvider(texES, 128) == null) {
                return false;
            } else {
                Uri uri = new Uri.Builder().scheme("content").authority(texES).appendPath("is_whitelisted").appendQueryParameter("authority", "com.welritia.picturesque.WhatsAppLicensedCode.StickerContentProvider").appendQueryParameter("identifier", identifier).build();
                Cursor cursor = context.getContentResolver().query(uri, (String[])null, (String)null, (String[])null, (String)null);
                if (cursor != null) {
                    try {
                        // Only the first row counts, and only a result of 1 means added; an empty
                        // cursor or any other value leaves allowed false.
                        if (cursor.moveToFirst()) {
                            int stickerPackWhiteListedIndex = cursor.getColumnIndexOrThrow("result");
                            if (cursor.getInt(stickerPackWhiteListedIndex) == 1) {
                                allowed = true;
                            }
                        }
                    } catch (Throwable error) {
                        // Closes the cursor on failure too, attaching any close error to the
                        // original one before rethrowing it, as try-with-resources would.
                        try {
                            cursor.close();
                        } catch (Throwable closeError) {
                            error.addSuppressed(closeError);
                        }

                        throw error;
                    }

                    cursor.close();
                }

                return allowed;
            }
        }
    }
}
