/*
 * Shows one gallery photo with its caption and lets the user save it to the public Downloads
 * folder. onCreate reads the standard-resolution URL and caption that the gallery fragment stored
 * in TinyDB, loads the image with Glide and applies the stored LayarSelaluNyala keep-screen-on
 * setting. The download menu item calls downloadGQ at once or first asks for write-storage
 * permission, and onRequestPermissionsResult calls downloadGQ when that permission is granted.
 */
package dalvitia.bernardus.ekatolik.menu.galeriquote;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.neopixl.pixlui.components.imageview.ImageView;
import com.neopixl.pixlui.components.textview.TextView;
import com.nispok.snackbar.Snackbar;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.app.AppConfig;
import dalvitia.bernardus.ekatolik.helper.TinyDB;

import java.io.File;

public class GaleriQuoteDetailActivity extends AppCompatActivity {

    ActionBar ab;
    TinyDB userDb;
    ImageView pictureGaleriQuote;
    private long myDownloadReference;
    private BroadcastReceiver receiverDownloadComplete;
    private BroadcastReceiver receiverNotificationClicked;
    DownloadManager downloadManager;
    /**
     * Passed with the permission request and compared in onRequestPermissionsResult to tell this
     * request's result apart.
     */
    private static int REQUEST_PERMISSIONS_CODE_WRITE_STORAGE=1;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_galeriquote_detail);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ab = getSupportActionBar();
        ab.setTitle("Galeri Quote");
        ab.setDisplayHomeAsUpEnabled(true);

        userDb=new TinyDB(this);
        // A stored 0, or no stored value, clears the keep-screen-on window flag, and 0 is then
        // written back; any other value keeps the screen on while this activity is shown.
        if(userDb.getInt("LayarSelaluNyala",0)==0){
            userDb.putInt("LayarSelaluNyala",0);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        pictureGaleriQuote=findViewById(R.id.pictureGaleriQuote);
        Glide.with(this)
                .load(AppConfig.serverUrl(userDb.getString("GQstd_res_url","")))
                .fitCenter()
                .crossFade()
                .into(pictureGaleriQuote);

        TextView captionGaleriQuote=findViewById(R.id.captionGaleriQuote);
        captionGaleriQuote.setText(userDb.getString("GQstr_caption",""));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.menu_galeriquote_detail, menu);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult){
        System.out.println("requestCode: "+requestCode);

        // Only one permission is requested, so checking the first entry of each array covers the
        // whole result.
        if(requestCode==REQUEST_PERMISSIONS_CODE_WRITE_STORAGE){
            // The result arrays are empty when the request was cancelled
            if(permission.length > 0 && grantResult.length > 0
                    && permission[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResult[0]== PackageManager.PERMISSION_GRANTED){
                downloadGQ();
            } else {
                // Shown when the permission is denied or the request was cancelled; no download is
                // started.
                Snackbar.with(this) // context
                        .text("Anda tidak dapat unduh file.") // text to display
                        .show(this);
            }
        }
    }

    void downloadGQ(){
        // Downloads the same URL that onCreate loaded into the image view.
        Uri source=Uri.parse(AppConfig.serverUrl(userDb.getString("GQstd_res_url","")));
        // Used only for its name: File takes the text after the last slash, so a URL ending in
        // /p/photo.jpg gives photo.jpg.
        File destination=new File(""+source);
        downloadManager=(DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request=new DownloadManager.Request(source);
        // Saves under that name in the public Downloads directory, which is why write-storage
        // permission is asked for first.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,destination.getName());
        request.setDescription("Foto Galeri Quote").setTitle("eKatolik - Galeri Quote");
        request.setVisibleInDownloadsUi(true);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The two flags are combined as a bit mask, allowing the download over either Wi-Fi or
        // mobile data.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        // enqueue returns the id that the download manager assigns to this download.
        myDownloadReference=downloadManager.enqueue(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            // The up arrow enabled in onCreate just closes this screen.
            case android.R.id.home:
                finish();
                return true;
            case R.id.download_galeriquote:
                // From Android 6.0 the storage permission must be granted at run time; on older
                // versions it is granted at install, so the download starts directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if(ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED){
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                                , REQUEST_PERMISSIONS_CODE_WRITE_STORAGE);
                    } else {
                        downloadGQ();
                    }
                } else {
                    downloadGQ();
                }
                // Returns true even when the download waits for the permission answer, so the item
                // is not passed on.
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState){
        super.onRestoreInstanceState(savedInstanceState);
    }
}
