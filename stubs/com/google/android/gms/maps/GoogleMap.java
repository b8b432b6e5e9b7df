// Stand-in for com.google.android.gms.maps.GoogleMap (Google Maps renderer): keeps markers, lines and camera, draws them plainly on a blank map and reports marker taps; no tiles, no location.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.location.Location;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    /** Size in pixels of the whole world at zoom 0. */
    private static final double WORLD = 256;

    private final MapView mView;
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), CameraUpdateFactory.MIN_ZOOM, 0);
    private int mMapType = MAP_TYPE_NORMAL;
    private boolean mMyLocationEnabled;
    private OnMarkerClickListener mMarkerClickListener;
    private OnMyLocationChangeListener mMyLocationChangeListener;
    private int mNextMarkerId;

    GoogleMap(Context context) {
        mView = new MapView(context);
    }

    View getView() {
        return mView;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + mNextMarkerId++, options);
        mMarkers.add(marker);
        mView.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        final Polyline[] line = new Polyline[1];
        line[0] = new Polyline(options, () -> {
            mPolylines.remove(line[0]);
            mView.invalidate();
        });
        mPolylines.add(line[0]);
        mView.invalidate();
        return line[0];
    }

    public void clear() {
        mMarkers.clear();
        mPolylines.clear();
        mView.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = update.apply(mCamera, mView.getWidth(), mView.getHeight());
        mView.invalidate();
    }

    /** Moves at once: this map does not animate. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * durationMs is ignored, and onFinish runs at once inside this call; in Google Maps it runs
     * later, when the animation ends.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) callback.onFinish();
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    /**
     * The type is kept but changes nothing that is drawn, unlike Google Maps, which switches the
     * map's tiles.
     */
    public void setMapType(int type) {
        mMapType = type;
    }

    /** Kept only: there is no location source here, so no location is shown or reported. */
    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        mMyLocationChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    /** The callback runs once the map has a size, as the real one runs once the map is drawn. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (mView.getWidth() > 0 && mView.getHeight() > 0) {
            mView.post(callback::onMapLoaded);
            return;
        }
        mView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                if (r == l || b == t) return;
                v.removeOnLayoutChangeListener(this);
                v.post(callback::onMapLoaded);
            }
        });
    }

    static double worldX(double longitude) {
        return (longitude + 180) / 360 * WORLD;
    }

    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * WORLD;
    }

    static double latitude(double worldY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY / WORLD))));
    }

    private PointF toScreen(LatLng point) {
        double scale = Math.pow(2, mCamera.zoom);
        return new PointF((float) ((worldX(point.longitude) - worldX(mCamera.target.longitude)) * scale + mView.getWidth() / 2.0),
                (float) ((worldY(point.latitude) - worldY(mCamera.target.latitude)) * scale + mView.getHeight() / 2.0));
    }

    /** Where the marker is drawn: its image, or a pin, standing on its point. */
    private RectF markerRect(Marker marker) {
        PointF p = toScreen(marker.getPosition());
        Bitmap icon = marker.getIcon();
        float half = icon == null ? mView.mPinRadius : icon.getWidth() / 2f;
        float height = icon == null ? 2 * mView.mPinRadius : icon.getHeight();
        return new RectF(p.x - half, p.y - height, p.x + half, p.y);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface CancelableCallback {
        void onFinish();
    }

    private class MapView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float mPinRadius;
        private final int mTouchSlop;
        private float mDownX;
        private float mDownY;

        MapView(Context context) {
            super(context);
            mPinRadius = 8 * getResources().getDisplayMetrics().density;
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xFFE8E4DC);
            mPaint.setStyle(Paint.Style.STROKE);
            for (Polyline line : mPolylines) {
                Path path = new Path();
                for (LatLng point : line.getPoints()) {
                    PointF p = toScreen(point);
                    if (path.isEmpty()) path.moveTo(p.x, p.y);
                    else path.lineTo(p.x, p.y);
                }
                mPaint.setColor(line.getColor());
                mPaint.setStrokeWidth(line.getWidth());
                canvas.drawPath(path, mPaint);
            }
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.RED);
            for (Marker marker : mMarkers) {
                RectF rect = markerRect(marker);
                if (marker.getIcon() != null) canvas.drawBitmap(marker.getIcon(), rect.left, rect.top, null);
                else canvas.drawCircle(rect.centerX(), rect.centerY(), mPinRadius, mPaint);
            }
        }

        /** A tap on a marker goes to the listener; the top marker wins. */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_UP
                    && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) < mTouchSlop) {
                for (int i = mMarkers.size() - 1; i >= 0; i--) {
                    Marker marker = mMarkers.get(i);
                    if (markerRect(marker).contains(event.getX(), event.getY())) {
                        // The listener's boolean result is ignored here; in Google Maps, false
                        // lets the default follow, which moves the camera to the marker and opens
                        // its info window.
                        if (mMarkerClickListener != null) mMarkerClickListener.onMarkerClick(marker);
                        return true;
                    }
                }
            }
            // Every other touch is consumed with no effect, so drags and pinches never move the
            // camera, as they do in Google Maps.
            return true;
        }
    }
}
