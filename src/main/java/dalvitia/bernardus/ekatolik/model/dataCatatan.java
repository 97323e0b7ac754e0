package dalvitia.bernardus.ekatolik.model;

/**
 * Holder for a note tied to ayat. Both times are kept as Strings exactly as given.
 */
public class dataCatatan {
	private int catatanID;
	private String ayat;
	private String textayat;
	private String judul;
	private String catatan;
	private String waktuBuat;
	private String waktuUbah;
	
	/**
	 * All six text arguments are Strings, so
	 * swapping any two compiles and silently stores them in the wrong fields.
	 */
	public dataCatatan(int catatanID, String ayat, String textayat, String judul,
			String catatan, String waktuBuat,
			String waktuUbah) {
		// The constructor goes through the setters, so a subclass that overrides a setter changes
		// how the object is built.
		setCatatanID(catatanID);
		setAyat(ayat);
		setTextayat(textayat);
		setJudul(judul);
		setCatatan(catatan);
		setWaktuBuat(waktuBuat);
		setWaktuUbah(waktuUbah);
		
	}
	
	/**
	 * @return the catatanID
	 */
	public int getCatatanID() {
		return catatanID;
	}
	/**
	 * @param catatanID the catatanID to set
	 */
	public void setCatatanID(int catatanID) {
		this.catatanID = catatanID;
	}
	/**
	 * @return the ayat
	 */
	public String getAyat() {
		return ayat;
	}
	/**
	 * @param ayat the ayat to set
	 */
	public void setAyat(String ayat) {
		this.ayat = ayat;
	}
	/**
	 * @return the textayat
	 */
	public String getTextayat() {
		return textayat;
	}

	/**
	 * @param textayat the textayat to set
	 */
	public void setTextayat(String textayat) {
		this.textayat = textayat;
	}

	/**
	 * @return the judul
	 */
	public String getJudul() {
		return judul;
	}
	/**
	 * @param judul the judul to set
	 */
	public void setJudul(String judul) {
		this.judul = judul;
	}
	/**
	 * @return the catatan
	 */
	public String getCatatan() {
		return catatan;
	}
	/**
	 * @param catatan the catatan to set
	 */
	public void setCatatan(String catatan) {
		this.catatan = catatan;
	}
	/**
	 * @return the waktuBuat
	 */
	public String getWaktuBuat() {
		return waktuBuat;
	}
	/**
	 * @param waktuBuat the waktuBuat to set
	 */
	public void setWaktuBuat(String waktuBuat) {
		this.waktuBuat = waktuBuat;
	}
	/**
	 * @return the waktuUbah
	 */
	public String getWaktuUbah() {
		return waktuUbah;
	}
	/**
	 * @param waktuUbah the waktuUbah to set
	 */
	public void setWaktuUbah(String waktuUbah) {
		this.waktuUbah = waktuUbah;
	}

	
	
}
