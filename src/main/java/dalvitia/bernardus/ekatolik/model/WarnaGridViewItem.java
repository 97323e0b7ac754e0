package dalvitia.bernardus.ekatolik.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * Square-measuring Button with the same sizing rules as GridViewItem. A change to one does not
 * reach the other.
 */
public class WarnaGridViewItem extends Button {

	public WarnaGridViewItem(Context context) {
		super(context);
	}

	public WarnaGridViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WarnaGridViewItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    int ScreenW = View.MeasureSpec.getSize(widthMeasureSpec);
	    int ScreenH = View.MeasureSpec.getSize(heightMeasureSpec);
	    final int WMode = View.MeasureSpec.getMode(widthMeasureSpec);
	    final int HMode = View.MeasureSpec.getMode(heightMeasureSpec);
	    // These defaults are kept only when neither spec constrains its side.
	    int Width = 125, Height = 125;//Set Defaults
	    if (WMode!=View.MeasureSpec.UNSPECIFIED && HMode!=View.MeasureSpec.UNSPECIFIED) {
	        //Both are specified at this point so lets go with the batch that fits in the screen
	        boolean WisShort = ScreenW<=ScreenH;
	        // Both sides are bounded, so the shorter side sets the square. Example: 480 by 320
	        // gives 320 by 320.
	        Width = WisShort ? ScreenW : ScreenH;
	        Height = WisShort ? ScreenW : ScreenH;
	    } else if (WMode!=View.MeasureSpec.UNSPECIFIED || HMode!=View.MeasureSpec.UNSPECIFIED) {
	        //Only one side is specified: use the larger one for a square cell
	        Width = ScreenW>ScreenH ? ScreenW : ScreenH;
	        Height = Width;
	    }
	    setMeasuredDimension(Width,Height);
	}}
