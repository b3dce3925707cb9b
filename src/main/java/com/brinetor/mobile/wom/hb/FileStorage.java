/*
 * Wraps the app's private file storage through a Context. write appends bytes to a named file,
 * read returns that file's whole contents or null if it does not exist, and delete removes it if
 * present. All three resolve the name in the same private files directory, so they act on the same
 * file.
 */
package com.brinetor.mobile.wom.hb;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class FileStorage {
    private Context mContext;

    public FileStorage(Context ctx) {
        mContext = ctx;
    }

    public void write(String filename, byte[] content) throws IOException {
        // MODE_APPEND adds to any existing content, so repeated writes accumulate; call delete
        // first to replace a file.
        FileOutputStream fos = mContext.openFileOutput(filename,
                Context.MODE_APPEND);
        fos.write(content);
        fos.close();
    }

    public byte[] read(String filename) throws IOException {
        byte[] bs = null;
        File file = mContext.getFileStreamPath(filename);
        if (null != file) {
            if (file.exists()) {
                // The loop reads in 1024-byte chunks until read returns -1; a 2500-byte file takes
                // reads of 1024, 1024 and 452 bytes.
                int len = 1024;
                byte[] buffer = new byte[len];
                FileInputStream fis = mContext.openFileInput(filename);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int nrb = fis.read(buffer, 0, len); // read bytes from file into buffer
                while (nrb != -1) {
                    baos.write(buffer, 0, nrb); // write bytes from buffer into output
                    nrb = fis.read(buffer, 0, len); // read more bytes from file into buffer
                }
                bs = baos.toByteArray();
                fis.close();
            }
        }
        return bs;
    }

    public void delete(String filename) {
        File file = mContext.getFileStreamPath(filename);
        if (null != file) {
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
