package dalvitia.bernardus.ekatolik.menu.alkitab;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Dasar layar editor catatan (CatatanActivity, UbahCatatanActivity).
 */
public class RTEditorBaseActivity extends AppCompatActivity {
}
