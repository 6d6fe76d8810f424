/*
 * Copies a file or a whole directory tree on a background thread and returns a content Uri for the
 * copy through FileProvider, with a LoaderDialog on screen while it works. execute takes the
 * source File first and the destination second. onPreExecute shows the loader, doInBackground
 * copies and builds the Uri, and onPostExecute passes the Uri to the ShareListener, null if the
 * copy failed, then hides the loader. The listener must be set before execute for the result to be
 * delivered.
 */
package app.util;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileShareTask extends AsyncTask {

    public LoaderDialog progressDialog;
    public Context context;
    public ShareListener listener;
    public final String TAG = FileShareTask.class.getSimpleName();

    public FileShareTask(Context context){

        this.context = context;
        ImageManager.getInstance(this.context);
        // Created up front so that onPreExecute and onPostExecute work with the same loader.
        progressDialog = new LoaderDialog(this.context);
    }


    /**
     * A directory is recreated at dest and each child is copied recursively under the same name. A
     * file is streamed into dest, replacing what was there, and any IOException stops the whole
     * copy.
     */
    public final void  copyFile(File src,File dest) throws IOException{
        if(src.isDirectory()){

            //if directory not exists, create it
            if(!dest.exists()){
                dest.mkdir();
            }
            //list all the directory contents
            String files[] = src.list();

            // The bound calls listFiles() again on every pass while the names come from the
            // earlier list() call, so the two listings must have the same length.
            for (int ilt = 0; ilt < src.listFiles().length; ilt++) {
                //construct the src and dest file structure
                File srcFile = new File(src, files[ilt]);
                File destFile = new File(dest, files[ilt]);
                //recursive copy
                copyFile(srcFile, destFile);
            }
        }else{
            //if file, then copy it

            try (InputStream in = new FileInputStream(src);
                 OutputStream out = new FileOutputStream(dest)) {

                // read returns -1 at end of stream, which ends the loop; a 2500-byte file is
                // written as 1024, 1024 and 452 bytes.
                byte[] buffer = new byte[1024];
                int length;
                //copy the file content in bytes
                while ((length = in.read(buffer)) > 0){
                    out.write(buffer, 0, length);
                }
            }
        }
    }



    /**
     * Returns this so the call can chain straight into execute.
     */
    public FileShareTask setListener(ShareListener listener){

        this.listener = listener;
        return this;
    }

    @Override
    public Object doInBackground(Object[] objects) {



        // The source is at index 0 and the destination at index 1, whether execute got two Files
        // or a File[].
        File[] files = {(File) objects[0], (File) objects[1]};

        Uri uri = null;
        try {
            copyFile(new File(files[0].getPath()), new File(files[1].getPath()));
            // The authority must match a provider declared in the manifest, and files[1] must lie
            // under one of its configured paths; otherwise getUriForFile throws
            // IllegalArgumentException, which this catch does not handle.
            uri = FileProvider.getUriForFile(context,"com.welritia.picturesque.fileprovider", files[1]);

        } catch (IOException e) {
            e.printStackTrace();
        }


        // Null when the copy threw IOException.
        return uri;
    }

    @Override
    public void onPostExecute(Object o) {

        // The value returned by doInBackground, possibly null.
        Uri uri = (Uri)o;

        if (listener != null){
            AppLogger.logError(TAG, "doInBackground: COMPLETE");
            listener.onComplete(uri);
        }

        //DISMISS PROGRESS
        if (progressDialog.isShowing()){
            // Runs after the listener, so the loader is still on screen while onComplete runs.
            progressDialog.dismiss();
        }

    }

    @Override
    public void onPreExecute() {
        //SHOW PROGRESS
        progressDialog.show();
    }

    public interface ShareListener{
        void onComplete(Uri uri);
    }

}
