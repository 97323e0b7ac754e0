/*
 * Holds one highlight as a plain mutable record: an int kitabID and the warna and waktuBuat
 * strings, each set by the constructor and read or replaced through its own getter and setter.
 */
package dalvitia.bernardus.ekatolik.model;

public class dataHighlight {

    int kitabID;
    String warna;
    String waktuBuat;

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

    public String getWaktuBuat() {
        return waktuBuat;
    }

    public void setWaktuBuat(String waktuBuat) {
        this.waktuBuat = waktuBuat;
    }



    /**
     * Stores the arguments exactly as given, with no checks, so null strings stay null.
     */
    public dataHighlight(int kitabID, String warna, String waktuBuat) {
        this.kitabID = kitabID;
        this.warna = warna;
        this.waktuBuat = waktuBuat;
    }
}
