package dalvitia.bernardus.ekatolik.model;

import android.content.Context;

import org.apache.commons.io.FilenameUtils;

/**
 * A PDF entry. mContext must be set before getLocalUrlFilepdf is called, or that call fails on a
 * null context.
 */
public class ModelTeksMisa {
	private String judul;
	private String tglterbit;
	private int tipeebook;
	private String filepdf;
	private String previewpdf;
	private Context mContext;
	
	private int tableID;
	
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
	 * @return the tglterbit
	 */
	public String getTglterbit() {
		return tglterbit;
	}
	/**
	 * @param tglterbit the tglterbit to set
	 */
	public void setTglterbit(String tglterbit) {
		this.tglterbit = tglterbit;
	}
	/**
	 * @return the tipeebook
	 */
	public int getTipeebook() {
		return tipeebook;
	}
	/**
	 * @param tipeebook the tipeebook to set
	 */
	public void setTipeebook(int tipeebook) {
		this.tipeebook = tipeebook;
	}
	/**
	 * @return the filepdf
	 */
	public String getFilepdf() {
		return filepdf;
	}
	
	/**
	 * Returns the same field as getFilepdf; filepdf is read as the remote location.
	 */
	public String getUrlFilepdf() {
		return filepdf;
	}
	
	public String getLocalUrlFilepdf() {
		// The local folder is keyed by tipeebook. Example: tipeebook 2 and filepdf ".../misa.pdf"
		// give "<dataDir>/files/pdf/2/misa".
		String t = getmContext().getApplicationInfo().dataDir + "/files/pdf/"+tipeebook;
		String basename = getNameFilepdf();
		return t + "/"+basename;		
	}
	
	/**
	 * getBaseName drops both the directories and the extension ("a/b/misa.pdf" gives "misa"), so
	 * the local file name has no ".pdf" suffix.
	 */
	public String getNameFilepdf() {
		String basename = FilenameUtils.getBaseName(filepdf);
		return basename;
	}
	
	
		
	/**
	 * @param filepdf the filepdf to set
	 */
	public void setFilepdf(String filepdf) {
		this.filepdf = filepdf;
	}
	/**
	 * @return the previewpdf
	 */
	public String getPreviewpdf() {
		return previewpdf;
	}
	
	/**
	 * Returns the same field as getPreviewpdf.
	 */
	public String getUrlPreviewpdf() {
		return previewpdf;
	}
	
	/**
	 * @param previewpdf the previewpdf to set
	 */
	public void setPreviewpdf(String previewpdf) {
		this.previewpdf = previewpdf;
	}
	public Context getmContext() {
		return mContext;
	}
	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}
	/**
	 * @return the tableID
	 */
	public int getTableID() {
		return tableID;
	}
	/**
	 * @param tableID the tableID to set
	 */
	public void setTableID(int tableID) {
		this.tableID = tableID;
	}

}
