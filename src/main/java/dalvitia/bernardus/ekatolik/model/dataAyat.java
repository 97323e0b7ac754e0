package dalvitia.bernardus.ekatolik.model;

/**
 * Holder for one verse of a chapter: kitabID (verse id), kitab (short book name), bab, no, text,
 * title (section title before the verse, null when none) and warna ("000000" = no highlight).
 */
public class dataAyat {

    int kitabID;
    String kitab;
    int bab;
    int no;
    String text;
    String title;
    String warna;

    public dataAyat(int kitabID, String kitab, int bab, int no, String text, String title, String warna) {
        this.kitabID = kitabID;
        this.kitab = kitab;
        this.bab = bab;
        this.no = no;
        this.text = text;
        this.title = title;
        this.warna = warna;
    }

    public int getKitabID() {
        return kitabID;
    }

    public String getKitab() {
        return kitab;
    }

    public int getBab() {
        return bab;
    }

    public int getNo() {
        return no;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getWarna() {
        return warna;
    }
}
