/*
 * Mutable holder that pairs a kitabID with three strings, warna, kitabbab and kitabbabayat. The
 * constructor fills all four and the getters and setters expose them, with no validation anywhere.
 */
package dalvitia.bernardus.ekatolik.model;

public class dataListHighlightFirebase {
    int kitabID;
    private String warna;
    private String kitabbab;
    private String kitabbabayat;

    /**
     * The String parameters come in the order kitabbab, kitabbabayat, warna, which differs from
     * the field order; all three share one type, so a call with swapped arguments still compiles.
     */
    public dataListHighlightFirebase(int kitabID, String kitabbab, String kitabbabayat, String warna ) {
        this.kitabID = kitabID;
        this.warna = warna;
        this.kitabbab = kitabbab;
        this.kitabbabayat = kitabbabayat;
    }

    public int getKitabID() {
        return kitabID;
    }

    public void setKitabID(int kitabID) {
        this.kitabID = kitabID;
    }

    public String getWarna() {
        return warna;
    }

    public void setWarna(String warna) {
        this.warna = warna;
    }

    public String getKitabbab() {
        return kitabbab;
    }

    public void setKitabbab(String kitabbab) {
        this.kitabbab = kitabbab;
    }

    public String getKitabbabayat() {
        return kitabbabayat;
    }

    public void setKitabbabayat(String kitabbabayat) {
        this.kitabbabayat = kitabbabayat;
    }
}
