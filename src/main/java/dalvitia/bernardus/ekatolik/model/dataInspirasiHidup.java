package dalvitia.bernardus.ekatolik.model;

/**
 * inspirasiHidupID is a String here, not an int like the other IDs in this package.
 */
public class dataInspirasiHidup {
	private String inspirasiHidupID;
	private String judul;
	private String cuplikanIsi;
	private String isi;

	/**
	 * The setters run in a different order than the parameters. None depends on another, so the
	 * order has no effect.
	 */
	public dataInspirasiHidup(String inspirasiHidupID, String judul,
			String cuplikanIsi,String isi) {
		setInspirasiHidupID(inspirasiHidupID);
		setJudul(judul);
		setIsi(isi);
		setCuplikanIsi(cuplikanIsi);

	}
	/**
	 * @return the inspirasiHidupID
	 */
	public String getInspirasiHidupID() {
		return inspirasiHidupID;
	}
	/**
	 * @param inspirasiHidupID the inspirasiHidupID to set
	 */
	public void setInspirasiHidupID(String inspirasiHidupID) {
		this.inspirasiHidupID = inspirasiHidupID;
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
	 * @return the isi
	 */
	public String getIsi() {
		return isi;
	}
	/**
	 * @param isi the isi to set
	 */
	public void setIsi(String isi) {
		this.isi = isi;
	}

	public String getCuplikanIsi() {
		return cuplikanIsi;
	}
	public void setCuplikanIsi(String cuplikanIsi) {

		this.cuplikanIsi = cuplikanIsi;
	}


}
