/*
 * Shows a list from a caller-supplied adapter inside a dropdown popup placed under an anchor view,
 * and forwards item taps to a callback. The constructor inflates the popup layout, wires the list
 * and creates the popup window once. Each show call then re-tints the background, rewraps the same
 * inflated view in a fresh frame and opens it centred under the anchor. The overload with a width
 * fixes the list's width instead of letting it wrap its content.
 */
package com.brirelor.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.utils.ConfigsDataHelper;

public class DetailPopupView {

	/**
	 * Receives the popup itself along with the tapped position, so the callback can dismiss it
	 * after handling the choice.
	 */
	public interface OnItemSelectedListener {
		void onItemClick(final PopupWindow mPopupWindow, final int position);
	}

	private LayoutInflater inflater;
	private CustomPopupWindow popupWindow;
	private View popUpView;
    Context mContext;

	private OnItemSelectedListener listener;
	
	/**
	 * @param callback This callback is called when the user clicks on an item.
	 * */
	public DetailPopupView(final BaseActivity callerActivity, ListAdapter listAdapter, OnItemSelectedListener callback) {
		inflater = (LayoutInflater) callerActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listener = callback;
		popUpView = inflater.inflate(R.layout.layout_popup_detail, null);
		ListView list = (ListView) popUpView.findViewById(com.sikiwis.CREPSReims.R.id.list);
        list.setAdapter(listAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // popupWindow is read when the tap happens, not when this listener is built, so it
                // is already assigned by the time any item can be tapped even though the window is
                // created after the listener.
                if (listener!=null)
                    listener.onItemClick(popupWindow, position);
            }
        });
		popupWindow = new CustomPopupWindow(callerActivity);
	}

	public void show(View v) {
        popupWindow.showUnderView(v, popUpView);
	}

    public void show(View v, int width) {
        popupWindow.showUnderView(v, popUpView, width);
    }

	/**
	 * Popup sized to its content, focusable, and dismissed by touches outside its bounds; the
	 * interceptor consumes those outside touches and passes all other touches on to the content.
	 */
	public class CustomPopupWindow extends PopupWindow {
        private Context mContext;
		public CustomPopupWindow(Context context) {
            super(context);
            mContext=context;
			setWidth(FrameLayout.LayoutParams.WRAP_CONTENT);
			setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
			setTouchable(true);
			setFocusable(true);
			setOutsideTouchable(true);
			setTouchInterceptor(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						dismiss();
						return true;
					}
					return false;
				}
			});
		}

		public void showUnderView(View anchor, View view) {
            // The config value is read as a hex colour without the leading '#', and the tint falls
            // back to black when it is missing. Only its RGB is kept, with alpha 99 out of 255, so
            // the background is a translucent version of the navigation colour.
            String sColorNav=ConfigsDataHelper.getInstance(mContext).getConfig("color_nav");
            int nColorNav=(sColorNav!=null)?Color.parseColor("#"+sColorNav):Color.BLACK;
            setBackgroundDrawable(new ColorDrawable(Color.argb(99, Color.red(nColorNav), Color.green(nColorNav), Color.blue(nColorNav))));

            // A new frame is built on every show; view is first detached from any previous
            // parent so it can be added again.
            FrameLayout contentView = new FrameLayout(anchor.getContext());
            if (view.getParent() instanceof ViewGroup)
                ((ViewGroup) view.getParent()).removeView(view);
            contentView.addView(view);
			setContentView(contentView);
            
			int[] location = new int[2];
			anchor.getLocationOnScreen(location);
			// Measuring with unspecified specs gives the content's natural width, which is used to
			// centre the popup: for a 200 px anchor and 120 px content the x offset is 200/2 -
			// 120/2 = 40.
			contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			showAsDropDown(anchor, anchor.getWidth()/2 - contentView.getMeasuredWidth()/2, 0);
		}

        // Show Under view with a specific width
        public void showUnderView(View anchor, View view, int width) {

            // Same steps as the two-argument version, except the list gets the requested width and
            // a wrapped height, so the measured width used for centring follows that width.
            String sColorNav = ConfigsDataHelper.getInstance(mContext).getConfig("color_nav");
            int nColorNav=(sColorNav!=null)?Color.parseColor("#"+sColorNav):Color.BLACK;
            setBackgroundDrawable(new ColorDrawable(Color.argb(99, Color.red(nColorNav), Color.green(nColorNav), Color.blue(nColorNav))));

            FrameLayout contentView = new FrameLayout(anchor.getContext());
            if (view.getParent() instanceof ViewGroup)
                ((ViewGroup) view.getParent()).removeView(view);
            contentView.addView(view, new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));
            
            setContentView(contentView);
                        
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            showAsDropDown(anchor, anchor.getWidth()/2 - contentView.getMeasuredWidth()/2, 0);
        }
	}

}
