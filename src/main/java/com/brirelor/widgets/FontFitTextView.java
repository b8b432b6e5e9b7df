/*
 * A TextView that sizes its font so that a row of tick symbols, repeated getMaxEms() times, fits
 * the width left after padding. onMeasure, onTextChanged and onSizeChanged each call refitText
 * with a width. refitText binary-searches a pixel size between 2 and 100 on a separate Paint
 * copied from the view's own paint, then applies the result with setTextSize.
 */
package com.brirelor.widgets;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.brirelor.R;

public class FontFitTextView extends TextView
{
    /**
     * Scratch paint for measuring, so trial sizes never change the paint the view draws with.
     */
    private Paint       mTestPaint;

    public FontFitTextView(Context context)
    {
        super(context);
        
        initialise();
    }

    public FontFitTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        initialise();
    }
    
    private void initialise()
    {
        mTestPaint = new Paint();
        mTestPaint.set(getPaint());        
    }

    //Re size the font so the specified text fits in the text box assuming the text box is the specified width.
    private void refitText(String text, int textWidth)
    {
        if(textWidth <= 0)
        {
            return;
        }
        
        int targetWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
        
        float hi = 100;
        float lo = 2;
        
        mTestPaint.set(this.getPaint());
        
        StringBuilder b=new StringBuilder();
        // The measured string is built from getMaxEms() tick symbols, whatever the current text
        // is; when getMaxEms() is not positive the string is empty, measures 0, and the search
        // climbs to the top of the range.
        for(int i=0;i<this.getMaxEms();i++)
        {
            b.append(getResources().getString(R.string.tick_symbol));      
        }
              
        // Halves the range until it is under half a pixel. From 2..100 the gap goes 98, 49, 24.5,
        // and after 8 halvings reaches about 0.38. lo always holds the largest tried size whose
        // width stayed below the target.
        while((hi - lo) > 0.5f)
        {
            float target = (hi+lo)/2;
            mTestPaint.setTextSize(target);
            if(mTestPaint.measureText(b.toString()) >= targetWidth)
            {
                hi = target;
            }
            else
            {
                lo = target;
            }
        }

        // lo rather than hi is applied, so the measured row stays narrower than the target width.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, lo);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);

        // Fits against the full spec size; refitText subtracts the padding itself.
        refitText(this.getText().toString(), parentWidth);

        setMeasuredDimension(parentWidth, heightMeasureSpec);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after)
    {
        // getWidth() is 0 before the first layout, and refitText then returns without changing the
        // size.
        refitText(text.toString(), this.getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // Changes to height alone skip refitting, because only the width affects the result.
        if(w != oldw)
        {
            refitText(this.getText().toString(), w);
        }
    }
}
