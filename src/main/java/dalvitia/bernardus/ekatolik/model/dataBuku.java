package dalvitia.bernardus.ekatolik.model;

/**
 * Holder for one Puji Syukur row: bukuID, t1 (number), t2 (title) and kategori.
 */
public class dataBuku {

    int bukuID;
    String t1;
    String t2;
    String kategori;

    public dataBuku(int bukuID, String t1, String t2, String kategori) {
        this.bukuID = bukuID;
        this.t1 = t1;
        this.t2 = t2;
        this.kategori = kategori;
    }

    public int getBukuID() {
        return bukuID;
    }

    public String getT1() {
        return t1;
    }

    public String getT2() {
        return t2;
    }

    public String getKategori() {
        return kategori;
    }
}
