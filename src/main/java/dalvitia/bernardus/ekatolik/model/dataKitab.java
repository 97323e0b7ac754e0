package dalvitia.bernardus.ekatolik.model;

/**
 * Holder for namaPanjang, namaPendek, tipe and urutan. No value is checked or normalised here.
 */
public class dataKitab {

    private String namaPanjang;
    private String namaPendek;
    private int tipe;
    private int urutan;

    /**
     * tipe and urutan are both ints, and namaPanjang and namaPendek are both Strings. Swapping
     * either pair at a call site compiles without error.
     */
    public dataKitab(String namaPanjang, String namaPendek, int tipe, int urutan) {
        super();
        this.namaPanjang = namaPanjang;
        this.namaPendek = namaPendek;
        this.tipe = tipe;
        this.urutan = urutan;
    }

    /**
     * @return the namaPanjang
     */
    public String getNamaPanjang() {
        return namaPanjang;
    }
    /**
     * @param namaPanjang the namaPanjang to set
     */
    public void setNamaPanjang(String namaPanjang) {
        this.namaPanjang = namaPanjang;
    }
    /**
     * @return the namaPendek
     */
    public String getNamaPendek() {
        return namaPendek;
    }
    /**
     * @param namaPendek the namaPendek to set
     */
    public void setNamaPendek(String namaPendek) {
        this.namaPendek = namaPendek;
    }
    /**
     * @return the tipe
     */
    public int getTipe() {
        return tipe;
    }
    /**
     * @param tipe the tipe to set
     */
    public void setTipe(int tipe) {
        this.tipe = tipe;
    }
    /**
     * @return the urutan
     */
    public int getUrutan() {
        return urutan;
    }
    /**
     * @param urutan the urutan to set
     */
    public void setUrutan(int urutan) {
        this.urutan = urutan;
    }



}
