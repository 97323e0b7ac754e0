package dalvitia.bernardus.ekatolik.model;

/**
 * Holder for one saint: orangKudusID, nama and riwayat (the story, as HTML).
 */
public class dataOrangKudus {

    int orangKudusID;
    String nama;
    String riwayat;

    public dataOrangKudus(int orangKudusID, String nama, String riwayat) {
        this.orangKudusID = orangKudusID;
        this.nama = nama;
        this.riwayat = riwayat;
    }

    public int getOrangKudusID() {
        return orangKudusID;
    }

    public String getNama() {
        return nama;
    }

    public String getRiwayat() {
        return riwayat;
    }
}
