/*
 * A single static helper that streams a URL's body through a buffered input into a file stream, 1
 * KB at a time.
 */
package dalvitia.bernardus.ekatolik.xmlparser;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class Downloader {

    private static final String TAG = "Downloader";

    /**
     * Menyalin isi url ke fos lalu menutupnya. Bila gagal, file tetap tertutup (mungkin kosong)
     * dan kesalahannya hanya dicatat.
     */
    public static void DownloadFromUrl(String url, FileOutputStream fos) {
        try {
            InputStream is = new BufferedInputStream(new URL(url).openConnection().getInputStream());
            byte[] data = new byte[1024];
            int count;
            // read returns how many bytes it filled, so only that count is written; a last chunk
            // of 300 bytes writes 300, not 1024.
            while ((count = is.read(data)) != -1) {
                fos.write(data, 0, count);
            }
            is.close();
        } catch (IOException e) {
            // An IOException from the connection or the copy ends the loop early; whatever was
            // written before it stays in the file.
            Log.d(TAG, "Error: " + e);
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                Log.d(TAG, "Error: " + e);
            }
        }
    }
}
