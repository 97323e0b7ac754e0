package dalvitia.bernardus.ekatolik.model;

/**
 * Holder for pengumumanID and judul. An unread entry's judul ends with " (belum dibaca)".
 */
public class dataPengumuman {

    int pengumumanID;
    String judul;

    public dataPengumuman(int pengumumanID, String judul) {
        this.pengumumanID = pengumumanID;
        this.judul = judul;
    }

    public int getPengumumanID() {
        return pengumumanID;
    }

    public String getJudul() {
        return judul;
    }
}
