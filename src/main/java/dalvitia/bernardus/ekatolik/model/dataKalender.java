package dalvitia.bernardus.ekatolik.model;

/**
 * Holder for one dataKalender day. The long constructor fills every field. The short one fills
 * only the header fields (Tanggal, JudulMinggu, KetMinggu, Peringatan, HariIndo, FormattedTanggal,
 * Warna).
 */
public class dataKalender {
	String Tanggal;
	String JudulMinggu;
	String KetMinggu;
	String Peringatan;

	String HariIndo;
	String FormattedTanggal;

	/**
	 * Warna is the only private field. The others are package-private and can be set without a
	 * setter.
	 */
	private String Warna;

	String BacaanPertama;
	String JudulBacaanPertama;
	String TeksBacaanPertama;

	String MazmurTanggapan;
	/**
	 * These two may be null. Their getters return "" instead, while every other reading getter can
	 * return null.
	 */
	String MazmurRefren;//Optional
	String MazmurTeksRefren;//Optional
	String TeksMazmur;

	String BacaanKedua;
	String JudulBacaanKedua;
	String TeksBacaanKedua;

	String BaitPengantarInjil;
	String TeksPengantarInjil;

	String BacaanInjil;
	String JudulBacaanInjil;
	String TeksBacaanInjil;

	/**
	 * All 22 arguments are Strings and positional. hariIndo, formattedTanggal and warna come last,
	 * even though their fields are declared near the top. A shifted argument compiles and fills
	 * the wrong field.
	 */
	public dataKalender(String tanggal, String judulMinggu, String ketMinggu,
	                     String peringatan, String bacaanPertama,
	                     String judulBacaanPertama, String teksBacaanPertama,
	                     String mazmurTanggapan, String mazmurRefren,
	                     String mazmurTeksRefren, String teksMazmur,
	                     String bacaanKedua, String judulBacaanKedua,
	                     String teksBacaanKedua, String baitPengantarInjil,
	                     String teksPengantarInjil, String bacaanInjil,
	                     String judulBacaanInjil, String teksBacaanInjil,
	                     String hariIndo,
	                     String formattedTanggal, String warna) {
		super();
		Tanggal = tanggal;
		JudulMinggu = judulMinggu;
		KetMinggu = ketMinggu;
		Peringatan = peringatan;
		BacaanPertama = bacaanPertama;
		JudulBacaanPertama = judulBacaanPertama;
		TeksBacaanPertama = teksBacaanPertama;
		MazmurTanggapan = mazmurTanggapan;
		MazmurRefren = mazmurRefren;
		MazmurTeksRefren = mazmurTeksRefren;
		TeksMazmur = teksMazmur;
		BacaanKedua = bacaanKedua;
		JudulBacaanKedua = judulBacaanKedua;
		TeksBacaanKedua = teksBacaanKedua;
		BaitPengantarInjil = baitPengantarInjil;
		TeksPengantarInjil = teksPengantarInjil;
		BacaanInjil = bacaanInjil;
		JudulBacaanInjil = judulBacaanInjil;
		TeksBacaanInjil = teksBacaanInjil;
		HariIndo = hariIndo;
		FormattedTanggal = formattedTanggal;
		Warna = warna;
	}

	/**
	 * Every reading field (BacaanPertama through TeksBacaanInjil, and the Mazmur fields) stays
	 * null. Only getMazmurRefren and getMazmurTeksRefren turn that null into "". The other reading
	 * getters return null.
	 */
	public dataKalender(String tanggal, String judulMinggu, String ketMinggu,
	                    String peringatan, String hariIndo, String FormattedTanggal,
	                    String warna) {
		Tanggal = tanggal;
		JudulMinggu = judulMinggu;
		KetMinggu = ketMinggu;
		Peringatan = peringatan;
		HariIndo = hariIndo;
		// This parameter has the same name as the field, so "this." is needed. Without it the
		// parameter would be assigned to itself and the field would stay null.
		this.FormattedTanggal = FormattedTanggal;
		Warna = warna;
	}

	/**
	 * @return the HariIndo
	 */
	public String getHariIndo() {
		return HariIndo;
	}


	/**
	 * @param HariIndo the HariIndo to set
	 */
	public void setHariIndo(String HariIndo) {
		this.HariIndo = HariIndo;
	}


	/**
	 * @return the FormattedTanggal
	 */
	public String getFormattedTanggal() {
		return FormattedTanggal;
	}


	/**
	 * @param formattedTanggal the FormattedTanggal to set
	 */
	public void setFormattedTanggal(String formattedTanggal) {
		FormattedTanggal = formattedTanggal;
	}

	/**
	 * @return the tanggal
	 */
	public String getTanggal() {
		return Tanggal;
	}


	/**
	 * @param tanggal the tanggal to set
	 */
	public void setTanggal(String tanggal) {
		Tanggal = tanggal;
	}


	/**
	 * @return the judulMinggu
	 */
	public String getJudulMinggu() {
		return JudulMinggu;
	}


	/**
	 * @param judulMinggu the judulMinggu to set
	 */
	public void setJudulMinggu(String judulMinggu) {
		JudulMinggu = judulMinggu;
	}


	/**
	 * @return the ketMinggu
	 */
	public String getKetMinggu() {
		return KetMinggu;
	}


	/**
	 * @param ketMinggu the ketMinggu to set
	 */
	public void setKetMinggu(String ketMinggu) {
		KetMinggu = ketMinggu;
	}


	/**
	 * @return the peringatan
	 */
	public String getPeringatan() {
		return Peringatan;
	}


	/**
	 * @param peringatan the peringatan to set
	 */
	public void setPeringatan(String peringatan) {
		Peringatan = peringatan;
	}


	/**
	 * @return the bacaanPertama
	 */
	public String getBacaanPertama() {
		return BacaanPertama;
	}


	/**
	 * @param bacaanPertama the bacaanPertama to set
	 */
	public void setBacaanPertama(String bacaanPertama) {
		BacaanPertama = bacaanPertama;
	}


	/**
	 * @return the judulBacaanPertama
	 */
	public String getJudulBacaanPertama() {
		return JudulBacaanPertama;
	}


	/**
	 * @param judulBacaanPertama the judulBacaanPertama to set
	 */
	public void setJudulBacaanPertama(String judulBacaanPertama) {
		JudulBacaanPertama = judulBacaanPertama;
	}


	/**
	 * @return the teksBacaanPertama
	 */
	public String getTeksBacaanPertama() {
		return TeksBacaanPertama;
	}


	/**
	 * @param teksBacaanPertama the teksBacaanPertama to set
	 */
	public void setTeksBacaanPertama(String teksBacaanPertama) {
		TeksBacaanPertama = teksBacaanPertama;
	}


	/**
	 * @return the mazmurTanggapan
	 */
	public String getMazmurTanggapan() {
		return MazmurTanggapan;
	}


	/**
	 * @param mazmurTanggapan the mazmurTanggapan to set
	 */
	public void setMazmurTanggapan(String mazmurTanggapan) {
		MazmurTanggapan = mazmurTanggapan;
	}


	/**
	 * @return the mazmurRefren
	 */
	public String getMazmurRefren() {
		// Null becomes "", so callers can concatenate or test isEmpty without a null check. The
		// setter still stores null as given.
		return (MazmurRefren != null) ? MazmurRefren : "";
	}


	/**
	 * @param mazmurRefren the mazmurRefren to set
	 */
	public void setMazmurRefren(String mazmurRefren) {
		MazmurRefren = mazmurRefren;
	}


	/**
	 * @return the mazmurTeksRefren
	 */
	public String getMazmurTeksRefren() {
		return (MazmurTeksRefren != null) ? MazmurTeksRefren : "";
	}


	/**
	 * @param mazmurTeksRefren the mazmurTeksRefren to set
	 */
	public void setMazmurTeksRefren(String mazmurTeksRefren) {
		MazmurTeksRefren = mazmurTeksRefren;
	}


	/**
	 * @return the teksMazmur
	 */
	public String getTeksMazmur() {
		// Returns null when the object was built by the header-only constructor.
		return TeksMazmur;
	}


	/**
	 * @param teksMazmur the teksMazmur to set
	 */
	public void setTeksMazmur(String teksMazmur) {
		TeksMazmur = teksMazmur;
	}


	/**
	 * @return the bacaanKedua
	 */
	public String getBacaanKedua() {
		return BacaanKedua;
	}


	/**
	 * @param bacaanKedua the bacaanKedua to set
	 */
	public void setBacaanKedua(String bacaanKedua) {
		BacaanKedua = bacaanKedua;
	}


	/**
	 * @return the judulBacaanKedua
	 */
	public String getJudulBacaanKedua() {
		return JudulBacaanKedua;
	}


	/**
	 * @param judulBacaanKedua the judulBacaanKedua to set
	 */
	public void setJudulBacaanKedua(String judulBacaanKedua) {
		JudulBacaanKedua = judulBacaanKedua;
	}


	/**
	 * @return the teksBacaanKedua
	 */
	public String getTeksBacaanKedua() {
		return TeksBacaanKedua;
	}


	/**
	 * @param teksBacaanKedua the teksBacaanKedua to set
	 */
	public void setTeksBacaanKedua(String teksBacaanKedua) {
		TeksBacaanKedua = teksBacaanKedua;
	}


	/**
	 * @return the baitPengantarInjil
	 */
	public String getBaitPengantarInjil() {
		return BaitPengantarInjil;
	}


	/**
	 * @param baitPengantarInjil the baitPengantarInjil to set
	 */
	public void setBaitPengantarInjil(String baitPengantarInjil) {
		BaitPengantarInjil = baitPengantarInjil;
	}


	/**
	 * @return the teksPengantarInjil
	 */
	public String getTeksPengantarInjil() {
		return TeksPengantarInjil;
	}


	/**
	 * @param teksPengantarInjil the teksPengantarInjil to set
	 */
	public void setTeksPengantarInjil(String teksPengantarInjil) {
		TeksPengantarInjil = teksPengantarInjil;
	}


	/**
	 * @return the bacaanInjil
	 */
	public String getBacaanInjil() {
		return BacaanInjil;
	}


	/**
	 * @param bacaanInjil the bacaanInjil to set
	 */
	public void setBacaanInjil(String bacaanInjil) {
		BacaanInjil = bacaanInjil;
	}


	/**
	 * @return the judulBacaanInjil
	 */
	public String getJudulBacaanInjil() {
		return JudulBacaanInjil;
	}


	/**
	 * @param judulBacaanInjil the judulBacaanInjil to set
	 */
	public void setJudulBacaanInjil(String judulBacaanInjil) {
		JudulBacaanInjil = judulBacaanInjil;
	}


	/**
	 * @return the teksBacaanInjil
	 */
	public String getTeksBacaanInjil() {
		return TeksBacaanInjil;
	}


	/**
	 * @param teksBacaanInjil the teksBacaanInjil to set
	 */
	public void setTeksBacaanInjil(String teksBacaanInjil) {
		TeksBacaanInjil = teksBacaanInjil;
	}


	/**
	 * @return the warna
	 */
	public String getWarna() {
		return Warna;
	}


	/**
	 * @param warna the warna to set
	 */
	public void setWarna(String warna) {
		Warna = warna;
	}
}
