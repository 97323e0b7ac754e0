package dalvitia.bernardus.ekatolik.model;

/**
 * Holder for one gallery quote: three image URLs at different sizes plus a caption, stored as
 * given.
 */
public class dataGaleriQuote {
	private String low_res_url;
	private String thumb_url;
	private String std_res_url;
	private String str_caption;
	
	/**
	 * Arguments are positional: low_res_url, thumb_url, std_res_url, then str_caption. All four
	 * are Strings, so a swapped pair compiles unnoticed.
	 */
	public dataGaleriQuote(String low_res_url, String thumb_url,
			String std_res_url, String str_caption) {
		super();
		this.low_res_url = low_res_url;
		this.thumb_url = thumb_url;
		this.std_res_url = std_res_url;
		this.str_caption = str_caption;
	}

	/**
	 * @return the low_res_url
	 */
	public String getLow_res_url() {
		return low_res_url;
	}

	/**
	 * @param low_res_url the low_res_url to set
	 */
	public void setLow_res_url(String low_res_url) {
		this.low_res_url = low_res_url;
	}

	/**
	 * @return the thumb_url
	 */
	public String getThumb_url() {
		return thumb_url;
	}

	/**
	 * @param thumb_url the thumb_url to set
	 */
	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}

	/**
	 * @return the std_res_url
	 */
	public String getStd_res_url() {
		return std_res_url;
	}

	/**
	 * @param std_res_url the std_res_url to set
	 */
	public void setStd_res_url(String std_res_url) {
		this.std_res_url = std_res_url;
	}

	/**
	 * @return the str_caption
	 */
	public String getStr_caption() {
		return str_caption;
	}

	/**
	 * @param str_caption the str_caption to set
	 */
	public void setStr_caption(String str_caption) {
		this.str_caption = str_caption;
	}



}
