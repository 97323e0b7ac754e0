/*
 * Builds a zoomable SubsamplingScaleImageView in code as the whole content view and points it at a
 * PNG in the app's private data directory.
 */
package dalvitia.bernardus.ekatolik.menu.madahbakti;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import dalvitia.bernardus.ekatolik.helper.TinyDB;

/**
 * Menampilkan gambar not buku (files/buku/<namaFileBuku>.png, disimpan BukuDetailActivity) satu
 * layar penuh, bisa diperbesar.
 */
public class ImagePopupActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TinyDB userDb = new TinyDB(this);

        SubsamplingScaleImageView gambarBuku = new SubsamplingScaleImageView(this);
        // The directory part is fixed, so only the name stored under "namaFileBuku" in TinyDB
        // decides which image appears.
        gambarBuku.setImage(ImageSource.uri(getApplicationInfo().dataDir + "/files/buku/" + userDb.getString("namaFileBuku", "") + ".png"));
        setContentView(gambarBuku);
    }
}
