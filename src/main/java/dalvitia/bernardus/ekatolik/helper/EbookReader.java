/*
 * Opens the PDF whose path is stored in TinyDB under "filepdf" with PdfRenderer and shows its
 * pages in a ListView built in code. The renderer field is shared by the anonymous adapter and
 * onDestroy. The adapter renders a page into a new bitmap each time its row is shown, and
 * onDestroy closes the renderer. If the file cannot be opened, the activity finishes before any
 * adapter is set.
 */
package dalvitia.bernardus.ekatolik.helper;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;

/**
 * Pembaca eBook: halaman-halaman PDF di TinyDB "filepdf" ditampilkan berurutan ke bawah, tiap
 * halaman digambar selebar layar saat tampil.
 */
public class EbookReader extends AppCompatActivity {
    /**
     * Stays null when opening fails, which is why onDestroy checks it.
     */
    PdfRenderer renderer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TinyDB userDb = new TinyDB(this);
        ListView daftarHalaman = new ListView(this);
        setContentView(daftarHalaman);

        try {
            renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(userDb.getString("filepdf", "")), ParcelFileDescriptor.MODE_READ_ONLY));
        } catch (IOException e) {
            e.printStackTrace();
            finish();
            // Returning here skips setting the adapter, which would otherwise call the null
            // renderer.
            return;
        }

        daftarHalaman.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return renderer.getPageCount();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView gambarHalaman = convertView == null ? new ImageView(EbookReader.this) : (ImageView) convertView;
                gambarHalaman.setAdjustViewBounds(true);

                // Tinggi mengikuti perbandingan halaman, lebar selebar layar
                PdfRenderer.Page halaman = renderer.openPage(position);
                int lebar = getResources().getDisplayMetrics().widthPixels;
                // The height keeps the page's proportions: a 600×800 page on a screen 1080 pixels
                // wide gives 1080*800/600 = 1440 pixels.
                Bitmap bitmap = Bitmap.createBitmap(lebar, lebar * halaman.getHeight() / halaman.getWidth(), Bitmap.Config.ARGB_8888);
                // Filled white first, since a newly created ARGB bitmap starts transparent.
                bitmap.eraseColor(Color.WHITE);
                halaman.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // PdfRenderer allows only one open page at a time, so each page is closed before
                // another row can open the next.
                halaman.close();

                gambarHalaman.setImageBitmap(bitmap);
                return gambarHalaman;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (renderer != null) {
            renderer.close();
        }
    }
}
