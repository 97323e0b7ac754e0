package dalvitia.bernardus.ekatolik.model;

/**
 * Holder for iklanID and judul. An unread entry's judul ends with " (belum dibaca)".
 */
public class dataIklan {

    int iklanID;
    String judul;

    public dataIklan(int iklanID, String judul) {
        this.iklanID = iklanID;
        this.judul = judul;
    }

    public int getIklanID() {
        return iklanID;
    }

    public String getJudul() {
        return judul;
    }
}
