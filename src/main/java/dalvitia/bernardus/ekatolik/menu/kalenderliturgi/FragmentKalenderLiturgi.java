/*
 * Shows the liturgical readings for the date stored in TinyDB under "TglKalenderLiturgiPilihan",
 * followed by the histories of the saints for that day and month. onCreateView binds every view
 * and creates the MyDatabase and TinyDB helpers. onResume, which runs after it, calls
 * reDrawKalenderLiturgi. That method applies the stored text size and theme, fills or hides each
 * reading section, and builds the per-section copy texts in textCopied along with the heading
 * prefix in textCopy. The copy menu action reads both of these, so it depends on a redraw having
 * run first. The theme action flips the stored theme flag and restarts the hosting activity.
 */
package dalvitia.bernardus.ekatolik.menu.kalenderliturgi;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nispok.snackbar.Snackbar;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.app.MyApplication;
import dalvitia.bernardus.ekatolik.databaselib.MyDatabase;
import dalvitia.bernardus.ekatolik.helper.TinyDB;
import dalvitia.bernardus.ekatolik.model.dataKalender;
import dalvitia.bernardus.ekatolik.model.dataOrangKudus;

import java.util.List;

public class FragmentKalenderLiturgi extends Fragment {

	TextView txtHeader, txtTitle, txtSub, txtKonten1, txtKonten2, txtKonten3, txtKonten4, txtKonten5, 
	txtBacaan1, txtAyat1, txtJudul1, txtisi1,
	txtBacaan2, txtAyat2, txtJudul2, txtisi2,
	txtMazmurHead, txtMazmur, txtMazmurTeks, txtMazmurIsi,
	txtBaitPengantarInjil, txtBaitPengantarAyat, txtBaitPengantarIsi,
	txtInjil, txtInjilAyat, txtInjilJudul, txtInjilIsi, txtTanggal;
	MyDatabase mDbHelper;
	dataKalender data;
	SharedPreferences.Editor editor;
	TinyDB userDb;
	/**
	 * Five copy slots, filled by each redraw: 0 first reading, 1 psalm, 2 second reading, 3 gospel
	 * acclamation, 4 gospel. An absent section gets "", never null. The copy dialog indexes this
	 * array with its chosen item positions, so items_kalenderliturgi must list the sections in
	 * this same order.
	 */
	String textCopied[] = new String[5];
	/**
	 * Read from TinyDB with a default of 18. TextView.setTextSize(float) treats it as sp, while
	 * the WebView CSS uses the same number as px.
	 */
	int textSize;
	/**
	 * Heading prefix for every copy: the date line, the week description and the commemoration,
	 * each ending in a newline.
	 */
	String textCopy;
	Context mContext;
	ScrollView content_layout;
	ProgressBar loading;
	LinearLayout rootLayout;

	@Override
	public void onResume() {
		super.onResume();
		// The content is hidden and the spinner shown until reDrawKalenderLiturgi reverses both at
		// its end.
		content_layout.setVisibility(View.GONE);
		loading.setVisibility(View.VISIBLE);
		reDrawKalenderLiturgi();

	}

	/**
	 * Redraws the kalender liturgi details page
	 * First clear all texts and change the font size,
	 * refresh data
	 * redraw riwayat
	 */
	private void reDrawKalenderLiturgi() {
		// clear texts
		textCopied = new String[5];

		// change the font size
		textSize = userDb.getInt("textSize", 18);
		// Sizes are reapplied on every resume, so a text-size change saved elsewhere takes effect
		// when the user returns to this screen.
		txtHeader.setTextSize(textSize);
		txtTitle.setTextSize(textSize);
		txtSub.setTextSize(textSize);
		txtKonten1.setTextSize(textSize);
		txtKonten2.setTextSize(textSize);
		txtKonten3.setTextSize(textSize);
		txtKonten4.setTextSize(textSize);
		txtKonten5.setTextSize(textSize);
		txtBacaan1.setTextSize(textSize);
		txtAyat1.setTextSize(textSize);
		txtJudul1.setTextSize(textSize);
		txtisi1.setTextSize(textSize);
		txtBacaan2.setTextSize(textSize);
		txtAyat2.setTextSize(textSize);
		txtJudul2.setTextSize(textSize);
		txtisi2.setTextSize(textSize);
		txtMazmurHead.setTextSize(textSize);
		txtMazmur.setTextSize(textSize);
		txtMazmurTeks.setTextSize(textSize);
		txtMazmurIsi.setTextSize(textSize);
		txtBaitPengantarInjil.setTextSize(textSize);
		txtBaitPengantarAyat.setTextSize(textSize);
		txtBaitPengantarIsi.setTextSize(textSize);
		txtInjil.setTextSize(textSize);
		txtInjilAyat.setTextSize(textSize);
		txtInjilJudul.setTextSize(textSize);
		txtInjilIsi.setTextSize(textSize);

		// refresh data
		String TglKalenderLiturgiPilihan = userDb.getString("TglKalenderLiturgiPilihan", "2018-01-01");
		// The stored date must be "yyyy-mm-dd". For example, "2018-03-05" splits into
		// ["2018","03","05"], giving bulan "Maret", tanggal "05 Maret" and the header "Bacaan
		// Liturgi 05 Maret 2018". A value with fewer than three parts throws on the index access.
		String cookedTglLiturgi[] = TglKalenderLiturgiPilihan.split("-");
		String bulan = getNamaBulan(cookedTglLiturgi[1]);
		String tanggal = cookedTglLiturgi[2] + " " + bulan;
		// Rejoins the three parts, so for well-formed input the key equals the stored string.
		String kodeTanggal = cookedTglLiturgi[0]+"-"+cookedTglLiturgi[1]+"-"+cookedTglLiturgi[2];
		data = mDbHelper.getCustomKalenderDetail(kodeTanggal);
		textCopy="";

		// The summary views txtKonten1 to txtKonten5 and the header are refilled here. The section
		// label views such as txtBacaan1 and txtInjil keep their layout text and are only shown or
		// hidden.
		txtHeader.setText("Bacaan Liturgi "+tanggal + " " + cookedTglLiturgi[0]);
		txtTitle.setText(data.getKetMinggu());
		txtSub.setText(data.getPeringatan());

		// salin teks bacaan liturgi
		textCopy = "Bacaan Liturgi "+tanggal + " " + cookedTglLiturgi[0] + "\n\n";
		textCopy += data.getKetMinggu()+"\n";
		textCopy += data.getPeringatan()+"\n";

		txtKonten5.setText("Warna Liturgi: " + data.getWarna());
		// A section is shown only when its reference is non-null and not blank. Otherwise its
		// texts are cleared, its views are set to GONE and its copy slot becomes "", which later
		// drives the preselection in the copy dialog.
		if(data.getBacaanPertama()!=null && !data.getBacaanPertama().trim().equals("")){
			txtKonten1.setText("Bacaan 1: "+data.getBacaanPertama());
			txtAyat1.setText(data.getBacaanPertama());
			txtJudul1.setText(data.getJudulBacaanPertama());
			txtisi1.setText(data.getTeksBacaanPertama());
			txtKonten1.setVisibility(View.VISIBLE);
			txtBacaan1.setVisibility(View.VISIBLE);
			txtAyat1.setVisibility(View.VISIBLE);
			txtJudul1.setVisibility(View.VISIBLE);
			txtisi1.setVisibility(View.VISIBLE);
			// menyiapkan teks untuk disalin 
			textCopied[0] = txtBacaan1.getText()+"\n";
			textCopied[0] += txtAyat1.getText()+"\n";
			textCopied[0] += txtJudul1.getText()+"\n";
			textCopied[0] += txtisi1.getText()+"\n";
		}else{
			txtKonten1.setText("Bacaan 1: -");
			txtAyat1.setText("");
			txtJudul1.setText("");
			txtisi1.setText("");
			txtKonten1.setVisibility(View.GONE);
			txtBacaan1.setVisibility(View.GONE);
			txtAyat1.setVisibility(View.GONE);
			txtJudul1.setVisibility(View.GONE);
			txtisi1.setVisibility(View.GONE);
			textCopied[0] = "";
		}
		
		if(data.getBacaanKedua()!=null && !data.getBacaanKedua().trim().equals("")) {
			txtKonten2.setText("Bacaan 2: " + data.getBacaanKedua());
			txtAyat2.setText(data.getBacaanKedua());
			txtJudul2.setText(data.getJudulBacaanKedua());
			txtisi2.setText(data.getTeksBacaanKedua());
			txtKonten2.setVisibility(View.VISIBLE);
			txtBacaan2.setVisibility(View.VISIBLE);
			txtAyat2.setVisibility(View.VISIBLE);
			txtJudul2.setVisibility(View.VISIBLE);
			txtisi2.setVisibility(View.VISIBLE);
			// menyiapkan teks untuk disalin 
			textCopied[2] = txtBacaan2.getText()+"\n";
			textCopied[2] += txtAyat2.getText()+"\n";
			textCopied[2] += txtJudul2.getText()+"\n";
			textCopied[2] += txtisi2.getText()+"\n";
		}else{
			txtKonten2.setText("Bacaan 2: -");
			txtAyat2.setText("");
			txtJudul2.setText("");
			txtisi2.setText("");
			txtKonten2.setVisibility(View.GONE);
			txtBacaan2.setVisibility(View.GONE);
			txtAyat2.setVisibility(View.GONE);
			txtJudul2.setVisibility(View.GONE);
			txtisi2.setVisibility(View.GONE);
			textCopied[2] = "";
		}
		
		if(data.getMazmurTanggapan()!=null && !data.getMazmurTanggapan().trim().equals("")) {
			txtKonten3.setText("Mazmur: " + data.getMazmurTanggapan());
			txtMazmur.setText(data.getMazmurTanggapan());
			// Refrain reference and refrain text are shown on two lines in one view.
			txtMazmurTeks.setText(data.getMazmurRefren()+"\n"+data.getMazmurTeksRefren());
			txtMazmurIsi.setText(data.getTeksMazmur());
			txtMazmurHead.setText("Mazmur Tanggapan");
			txtKonten3.setVisibility(View.VISIBLE);
			txtMazmurHead.setVisibility(View.VISIBLE);
			txtMazmur.setVisibility(View.VISIBLE);
			txtMazmurTeks.setVisibility(View.VISIBLE);
			txtMazmurIsi.setVisibility(View.VISIBLE);
			// menyiapkan teks untuk disalin 
			textCopied[1] = txtMazmurHead.getText()+"\n";
			textCopied[1] += txtMazmur.getText()+"\n";
			textCopied[1] += txtMazmurTeks.getText()+"\n";
			textCopied[1] += txtMazmurIsi.getText()+"\n";
		}else{
			txtKonten3.setText("Mazmur: -");
			txtMazmurHead.setText("");
			txtMazmur.setText("");
			txtMazmurTeks.setText("");
			txtMazmurIsi.setText("");
			txtKonten3.setVisibility(View.GONE);
			txtMazmurHead.setVisibility(View.GONE);
			txtMazmur.setVisibility(View.GONE);
			txtMazmurTeks.setVisibility(View.GONE);
			txtMazmurIsi.setVisibility(View.GONE);
			textCopied[1] = "";
		}
		
		// The acclamation has no summary line in txtKonten. Its copy heading is a fixed string
		// rather than the label view's text.
		if(data.getBaitPengantarInjil()!=null && !data.getBaitPengantarInjil().trim().equals("")) {
			txtBaitPengantarAyat.setText(data.getBaitPengantarInjil());
			txtBaitPengantarIsi.setText(data.getTeksPengantarInjil());
			txtBaitPengantarInjil.setVisibility(View.VISIBLE);
			txtBaitPengantarAyat.setVisibility(View.VISIBLE);
			txtBaitPengantarIsi.setVisibility(View.VISIBLE);
			// menyiapkan teks untuk disalin 
			textCopied[3] = "Bait Pengantar Injil\n";
			textCopied[3] += txtBaitPengantarAyat.getText()+"\n";
			textCopied[3] += txtBaitPengantarIsi.getText()+"\n";
		}else{
			txtBaitPengantarAyat.setText("");
			txtBaitPengantarIsi.setText("");
			txtBaitPengantarInjil.setVisibility(View.GONE);
			txtBaitPengantarAyat.setVisibility(View.GONE);
			txtBaitPengantarIsi.setVisibility(View.GONE);
			textCopied[3] = "";
		}
		
		if(data.getBacaanInjil()!=null && !data.getBacaanInjil().trim().equals("")) {
			txtKonten4.setText("Injil: " + data.getBacaanInjil());
			txtInjilAyat.setText(data.getBacaanInjil());
			txtInjilJudul.setText(data.getJudulBacaanInjil());
			txtInjilIsi.setText(data.getTeksBacaanInjil());
			txtKonten4.setVisibility(View.VISIBLE);
			txtInjil.setVisibility(View.VISIBLE);
			txtInjilAyat.setVisibility(View.VISIBLE);
			txtInjilJudul.setVisibility(View.VISIBLE);
			txtInjilIsi.setVisibility(View.VISIBLE);
			// menyiapkan teks untuk disalin 
			textCopied[4] = txtInjil.getText()+"\n";
			textCopied[4] += txtInjilAyat.getText()+"\n";
			textCopied[4] += txtInjilJudul.getText()+"\n";
			// No trailing newline here, since the gospel is the last slot.
			textCopied[4] += txtInjilIsi.getText();
		}else{
			txtKonten4.setText("Injil: -");
			txtInjilAyat.setText("");
			txtInjilJudul.setText("");
			txtInjilIsi.setText("");
			txtKonten4.setVisibility(View.GONE);
			txtInjil.setVisibility(View.GONE);
			txtInjilAyat.setVisibility(View.GONE);
			txtInjilJudul.setVisibility(View.GONE);
			txtInjilIsi.setVisibility(View.GONE);
			textCopied[4] = "";
		}

		/**
		 * Riwayat Orang Kudus
		 */
		List<dataOrangKudus> listOrangKudus = mDbHelper.getAllOrangKudus(cookedTglLiturgi[2], cookedTglLiturgi[1]);

		//riwayat orang kudus
		//jika riwayat orang kudus pernah terisi sebelumnya, kosongkan dulu
		LinearLayout riwayatOrangKudus = (LinearLayout) rootLayout.findViewById(R.id.riwayatorangkudus);
		// Views added by an earlier resume are removed first, so repeated resumes do not stack
		// duplicate entries.
		if(riwayatOrangKudus.getChildCount()>0)
			riwayatOrangKudus.removeAllViews();

		// judul riwayat orang kudus
		if(listOrangKudus.size()>0) {
			TextView judul = new com.neopixl.pixlui.components.textview.TextView(getActivity());
			judul.setTextSize(textSize);
			judul.setTypeface(Typeface.DEFAULT_BOLD);
			judul.setText("Riwayat Orang Kudus Hari Ini");
			riwayatOrangKudus.addView(judul);

			// A flag value of 1 means the light theme. The theme action multiplies it by -1, so it
			// alternates between 1 and -1, and any value other than 1 selects the dark colours.
			if (userDb.getInt("TemaKalenderLiturgiTerang", 1) == 1) {
				judul.setTextColor(Color.parseColor("#" + Integer.toHexString(getResources().getColor(R.color.textColorWhenLight))));
			} else {
				judul.setTextColor(Color.parseColor("#" + Integer.toHexString(getResources().getColor(R.color.textColorWhenDark))));
			}
		}

		for(int i=0;i<listOrangKudus.size(); i++){
			TextView nama = new com.neopixl.pixlui.components.textview.TextView(getActivity());
			nama.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			nama.setTextSize(textSize);
			nama.setTypeface(Typeface.DEFAULT_BOLD);
			// Entries are numbered from 1, for example "1. " followed by the name.
			nama.setText((i+1)+". "+(((listOrangKudus.get(i)).getNama())));
			riwayatOrangKudus.addView(nama);

			WebView riwayat = new WebView(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			String riw = (listOrangKudus.get(i).getRiwayat());

			if(userDb.getInt("TemaKalenderLiturgiTerang", 1)==1) {
				// Masking with 0x00ffffff drops the alpha byte so CSS receives an RGB hex value.
				// For example, 0xFFFAFAFA becomes fafafa, written as #fafafa.
				riwayat.loadDataWithBaseURL("file:///android_asset/", "<html>" +
						"<head><style type=\"text/css\">@font-face { font-family: 'Roboto-Regular'; src: url('fonts/Roboto-Regular.ttf'); }" +
						"body {font-family: 'Roboto-Regular';" +
						"font-size:" + textSize + "px;" +
						"line-height: 1.5;" +
						"color:" + "#" + Integer.toHexString(getResources().getColor(R.color.textColorWhenLight)&0x00ffffff) + "}</style>" +
						"</head>" +
						"<body bgcolor='#"+ Integer.toHexString(getResources().getColor(R.color.backgroundLight)&0x00ffffff) +"' style=\"text-align:justify\">" + riw + "</body></html>", "text/html", "utf-8", null);
				// The view background is set to the same colour as the HTML body, so no differing
				// colour shows around the page.
				riwayat.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(getResources().getColor(R.color.backgroundLight))));
				nama.setTextColor(Color.parseColor("#" + Integer.toHexString(getResources().getColor(R.color.textColorWhenLight))));

			}else{
				// Same page as the light branch, using the dark text and background colours.
				riwayat.loadDataWithBaseURL("file:///android_asset/", "<html>" +
						"<head><style type=\"text/css\">@font-face { font-family: 'Roboto-Regular'; src: url('fonts/Roboto-Regular.ttf'); }" +
						"body {font-family: 'Roboto-Regular';" +
						"font-size:" + textSize + "px;" +
						"line-height: 1.5;" +
						"color:" + "#" + Integer.toHexString(getResources().getColor(R.color.textColorWhenDark)&0x00ffffff) + "}</style>" +
						"</head>" +
						"<body bgcolor='#"+ Integer.toHexString(getResources().getColor(R.color.backgroundDark)&0x00ffffff) +"' style=\"text-align:justify\">" + riw + "</body></html>", "text/html", "utf-8", null);
				riwayat.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(getResources().getColor(R.color.backgroundDark))));
				nama.setTextColor(Color.parseColor("#" + Integer.toHexString(getResources().getColor(R.color.textColorWhenDark))));
			}
			// A 20-pixel bottom margin separates one saint's history from the next name.
			params.setMargins(0, 0, 0, 20);
			// Keeps the WebViews out of focus handling inside the scroll view.
			riwayat.setFocusable(false);
			riwayat.setFocusableInTouchMode(false);
			riwayat.setLayoutParams(params);
			riwayatOrangKudus.addView(riwayat);
		}

		// Only now is the filled content revealed and the spinner hidden.
		content_layout.setVisibility(View.VISIBLE);
		loading.setVisibility(View.GONE);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clears items already present in the menu before inflating, so only this fragment's items
		// are shown.
		menu.clear();
		inflater.inflate(R.menu.menu_kalender_liturgi, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		System.out.println("FragmentKalenderLiturgi: Menu Fragment onOptionsItemSelected");
		Intent intent;
		
		switch (item.getItemId()) {
			case R.id.action_copy:
				
				// Multi-choice dialog listing the sections. Its selection callback joins the
				// chosen slots behind the heading and puts the result on the clipboard.
				MaterialDialog dialogCopy = new MaterialDialog.Builder(getActivity())
                .title("Salin Kalender Liturgi")
                .titleColorRes(R.color.colorPrimary)
                .contentColor(Color.parseColor("#795548"))
				.dividerColorRes(R.color.colorPrimary)
				.backgroundColorRes(R.color.backgroundLight)
				.positiveColorRes(R.color.colorPrimary)
				.neutralColorRes(R.color.colorPrimary)
				.negativeColorRes(R.color.colorPrimary)
				.widgetColorRes(R.color.colorPrimary)
                .items(R.array.items_kalenderliturgi)
                .itemsCallbackMultiChoice(null, new MaterialDialog.ListCallbackMultiChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] usedText) {
                		/**
                		 * Ambil semua Teks
                		 */
                		StringBuilder builder = new StringBuilder();
                		// The local copy shadows the field, so appending here leaves the heading
                		// prefix unchanged for the next copy.
                		String textCopy = FragmentKalenderLiturgi.this.textCopy;
                		
		            	 // A "\n" goes before each non-blank chosen slot after the first. Since
		            	 // slots end in "\n", this leaves a blank line between sections. For
		            	 // example, with which {0,1} the result is heading + slot0 + "\n" + slot1.
		            	 // Empty slots add nothing.
		            	 for (int i = 0; i < which.length; i++) {
		            		 System.out.println("i= " + which[i]);
			                 	if(i>0){
			                 		if(!textCopied[which[i]].trim().equals(""))
			                 			textCopy += "\n"; 
			                 	}
		           		 	textCopy += textCopied[which[i]];
		           	 	}
                		
                		// Below API 11 the older android.text.ClipboardManager.setText is used.
                		// From API 11 on, a plain-text ClipData is set as the primary clip.
                		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
                			ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        	clipboard.setText(textCopy);
                		}else{
                        	android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        	ClipData clip = ClipData.newPlainText("Copied Text", textCopy);
                        	clipboard.setPrimaryClip(clip);
                		}
                		
                        Snackbar.with(getActivity())
                        .text("Salin kalender liturgi") // text to display
                        .show(getActivity());

                        return true;
                    }
                }).content("Pilih bagian yang hendak disalin.")
                .cancelable(false)
                .positiveText("Salin")
                .negativeText("Batal")
				.callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                    	super.onPositive(dialog);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                    	// batal
                    	super.onNegative(dialog);
                    }
                }).show();
                
                // centang semua, langsung blok semua
                Integer arr[] = new Integer[textCopied.length];
                int ctrI = 0;
                for(int i=0; i<textCopied.length; i++){
                	if(textCopied[i].length()>0){
	                	arr[i] = i;
	                	ctrI++;
                	}else{
                		arr[i] = -1;
                	}
                }
                Integer arr2[] = new Integer[ctrI];
                ctrI = 0;
                for(int i=0; i<textCopied.length; i++){
                	if(arr[i] == -1){
	                	continue;
                	}
                	arr2[ctrI] = arr[i];
                	ctrI++;
                }
                // Selection is set on the dialog after show(), using the compacted index list.
                dialogCopy.setSelectedIndices(arr2);
                break;
				
			case R.id.buka_kalender_liturgi:
				// Opens the calendar screen through an implicit intent action string.
				intent = new Intent("dalvitia.bernardus.ekatolik.KALENDERLITURGIACTIVITY");
				startActivity(intent);
	            break;    	
				
			case R.id.gantiTema:
				// Negating the flag switches between 1 (light) and -1 (dark).
				int gantiTema = userDb.getInt("TemaKalenderLiturgiTerang", 1) * -1;
				userDb.putInt("TemaKalenderLiturgiTerang", gantiTema);
				// langsung draw ulang
				intent = getActivity().getIntent();
				getActivity().overridePendingTransition(0, 0);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				getActivity().finish();
				getActivity().overridePendingTransition(0, 0);
				startActivity(intent);
				break;
			default:
				// Items this fragment does not handle go to the default handling. Handled ones
				// return true.
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Needed so the fragment's onCreateOptionsMenu and onOptionsItemSelected are called.
		setHasOptionsMenu(true);

		View rootView = inflater.inflate(R.layout.layout_kalender_liturgi, container, false);
		content_layout = (ScrollView) rootView.findViewById(R.id.content_layout);
		loading = (ProgressBar) rootView.findViewById(R.id.loading);

		MyApplication myApp = ((MyApplication) getActivity().getApplication());

		txtHeader = (TextView) rootView.findViewById(R.id.header);
		txtTitle = (TextView) rootView.findViewById(R.id.headtitle);
		txtSub = (TextView) rootView.findViewById(R.id.headsub);
		txtKonten1 = (TextView) rootView.findViewById(R.id.isikonten1);
		txtKonten2 = (TextView) rootView.findViewById(R.id.isikonten2);
		txtKonten3 = (TextView) rootView.findViewById(R.id.isikonten3);
		txtKonten4 = (TextView) rootView.findViewById(R.id.isikonten4);
		txtKonten5 = (TextView) rootView.findViewById(R.id.isikonten5);
		txtBacaan1 = (TextView) rootView.findViewById(R.id.bacaan1);
		txtAyat1 = (TextView) rootView.findViewById(R.id.ayatbacaan1);
		txtJudul1 = (TextView) rootView.findViewById(R.id.judulbacaan1);
		txtisi1 = (TextView) rootView.findViewById(R.id.isibacaan1);
		txtBacaan2 = (TextView) rootView.findViewById(R.id.bacaan2);
		txtAyat2 = (TextView) rootView.findViewById(R.id.ayatbacaan2);
		txtJudul2 = (TextView) rootView.findViewById(R.id.judulbacaan2);
		txtisi2 = (TextView) rootView.findViewById(R.id.isibacaan2);
		txtMazmurHead = (TextView) rootView.findViewById(R.id.headMazmur);
		txtMazmur = (TextView) rootView.findViewById(R.id.refenMazmur);
		txtMazmurTeks = (TextView) rootView.findViewById(R.id.teksMazmur);
		txtMazmurIsi = (TextView) rootView.findViewById(R.id.isiMazmur);
		txtBaitPengantarInjil = (TextView) rootView.findViewById(R.id.baitPengantarInjil);
		txtBaitPengantarAyat = (TextView) rootView.findViewById(R.id.baitPengantarAyat);
		txtBaitPengantarIsi = (TextView) rootView.findViewById(R.id.baitPengantarIsi);
		txtInjil = (TextView) rootView.findViewById(R.id.bacaanInjil);
		txtInjilAyat = (TextView) rootView.findViewById(R.id.bacaanInjilAyat);
		txtInjilJudul = (TextView) rootView.findViewById(R.id.bacaanInjilJudul);
		txtInjilIsi = (TextView) rootView.findViewById(R.id.bacaanInjilIsi);

		// Both helpers are created here, before onResume uses them in the redraw.
		mDbHelper = new MyDatabase(getActivity());
		userDb = new TinyDB(getActivity());

		rootLayout = (LinearLayout) rootView.findViewById(R.id.rootLayout);


		// When the activity was opened from a notification carrying a lastMenu extra, the from,
		// lastMenu and param extras are cleared. This way a later reuse of the same intent, such
		// as the theme restart, does not carry them. Any exception only prints a message.
		try{
			if(getActivity().getIntent().getExtras() != null){
				if(getActivity().getIntent().getStringExtra("from") != null){
					if(getActivity().getIntent().getStringExtra("from").equals("notification")) {
						if(getActivity().getIntent().getStringExtra("lastMenu") != null) {
							getActivity().getIntent().putExtra("from", (String) null);
							getActivity().getIntent().putExtra("lastMenu", (String) null);
							getActivity().getIntent().putExtra("param", (String) null);
						}
					}
				}
			}
		}catch(Exception e){
			System.out.println("error open notification");
		}
		
		return rootView;
	}
	
	/**
	 * Maps a month string to its Indonesian name. String.matches needs a full match, so these
	 * literal patterns act as equality checks, and months 1 to 9 are accepted with or without a
	 * leading zero. Every test runs, there is no early return, and input matching none of them,
	 * such as "13" or "00", returns "NULL".
	 */
	private static String getNamaBulan(String bulan){
		String tebit = "NULL";
		if(bulan.matches("01") || bulan.matches("1")) tebit = "Januari";
		if(bulan.matches("02") || bulan.matches("2")) tebit = "Februari";
		if(bulan.matches("03") || bulan.matches("3")) tebit = "Maret";
		if(bulan.matches("04") || bulan.matches("4")) tebit = "April";
		if(bulan.matches("05") || bulan.matches("5")) tebit = "Mei";
		if(bulan.matches("06") || bulan.matches("6")) tebit = "Juni";
		if(bulan.matches("07") || bulan.matches("7")) tebit = "Juli";
		if(bulan.matches("08") || bulan.matches("8")) tebit = "Agustus";
		if(bulan.matches("09") || bulan.matches("9")) tebit = "September";
		if(bulan.matches("10")) tebit = "Oktober";
		if(bulan.matches("11")) tebit = "November";
		if(bulan.matches("12")) tebit = "Desember";
		return tebit;
	}
	

}
