/*
 * Copies a font bundled in the app's assets into its private files directory, so other code can
 * open it by file path. writeFontFileToStorage() checks the path from getFontFilePath() first and
 * copies only when nothing exists there, so later calls do nothing once a copy is in place.
 * getFontFilePath() rebuilds the path from the Context on each call and does not check that the
 * file exists.
 */
package com.mibevo.neomobile.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This class is used to write the font file from the assets to storage and to provide its path
 */

public final class FontFileWriter {

    /**
     * Supplies both the assets and the files directory, so it must be non-null before either
     * public method runs.
     */
    private Context context;

    public FontFileWriter(Context context) {
        this.context = context;
    }

    /**
     * Writes the file to the right path for the app, unless it already exists
     */
    public final void writeFontFileToStorage() {
        LogUtils.debug("MibevoFontsUtils", ">> writeFontFileToStorage");
        AssetManager assets = this.context.getAssets();

        // Any existing file at the path counts as done, whatever its size or contents.
        if ((new File(this.getFontFilePath())).exists()) {
            LogUtils.debug("MibevoFontsUtils", "Font file exists, do nothing");
        } else {
            try {
                InputStream open = assets.open("mibevo_font.vyf");
                Throwable inputError = null;

                // These nested try/catch/finally blocks close the output stream first and then the
                // asset stream. Any failure while closing is attached to the first error as a
                // suppressed exception, as try-with-resources would do.
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(this.getFontFilePath());
                    Throwable outputError = null;

                    try {
                        LogUtils.debug("MibevoFontsUtils", "Font file does not exist, write it");
                        // The chunk size is the count that available() reports right after the
                        // asset is opened, and the loop keeps reading until read() returns -1.
                        byte[] buffer = new byte[open.available()];
                        int read;
                        while ((read = open.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, read);
                        }
                    } catch (Throwable throwable) {
                        outputError = throwable;
                        throw throwable;
                    } finally {
                        if (outputError != null) {
                            try {
                                fileOutputStream.close();
                            } catch (Throwable closeError) {
                                outputError.addSuppressed(closeError);
                            }
                        } else {
                            fileOutputStream.close();
                        }
                    }
                } catch (Throwable throwable) {
                    inputError = throwable;
                    throw throwable;
                } finally {
                    if (open != null) {
                        if (inputError != null) {
                            try {
                                open.close();
                            } catch (Throwable closeError) {
                                inputError.addSuppressed(closeError);
                            }
                        } else {
                            open.close();
                        }
                    }

                }
            } catch (FileNotFoundException e) {
                // FileNotFoundException is caught before its parent IOException, so it gets its
                // own error-level message. Other checked I/O failures are logged at debug level,
                // and unchecked exceptions leave the method.
                e.printStackTrace();
                LogUtils.error("MibevoFontsUtils", "Font file is not found");
            } catch (IOException e) {
                e.printStackTrace();
                LogUtils.debug("MibevoFontsUtils", "Error while writing the font file");
            }
        }
        LogUtils.debug("MibevoFontsUtils", "<< writeFontFileToStorage");
    }

    /**
     * @return the font file path
     */
    public final String getFontFilePath() {
        String path = context.getFilesDir() + "/mibevo_font.vyf";
        LogUtils.debug("MibevoFontsUtils", "Font file path: " + path);
        return path;
    }
}
