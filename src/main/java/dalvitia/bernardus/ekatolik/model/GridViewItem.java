package dalvitia.bernardus.ekatolik.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * Button that always reports a square size, so every grid cell comes out as wide as it is tall
 * whatever the parent offers.
 */
public class GridViewItem extends Button {

	public GridViewItem(Context context) {
		super(context);
	}

	public GridViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    int ScreenW = View.MeasureSpec.getSize(widthMeasureSpec);
	    int ScreenH = View.MeasureSpec.getSize(heightMeasureSpec);
	    final int WMode = View.MeasureSpec.getMode(widthMeasureSpec);
	    final int HMode = View.MeasureSpec.getMode(heightMeasureSpec);
	    // 125 survives only when both specs are UNSPECIFIED; every other case overwrites it.
	    int Width = 125, Height = 125;//Set Defaults
	    if (WMode!=View.MeasureSpec.UNSPECIFIED && HMode!=View.MeasureSpec.UNSPECIFIED) {
	        //Both are specified at this point so lets go with the batch that fits in the screen
	        boolean WisShort = ScreenW<=ScreenH;
	        // Both sides are EXACTLY or AT_MOST, so the smaller one wins and the square fits.
	        // Example: 300 by 500 gives 300 by 300.
	        Width = WisShort ? ScreenW : ScreenH;
	        Height = WisShort ? ScreenW : ScreenH;
	    } else if (WMode!=View.MeasureSpec.UNSPECIFIED || HMode!=View.MeasureSpec.UNSPECIFIED) {
	        //Only one side is specified: use the larger one for a square cell
	        Width = ScreenW>ScreenH ? ScreenW : ScreenH;
	        Height = Width;
	    }
	    setMeasuredDimension(Width,Height);
	}}
