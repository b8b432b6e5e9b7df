// Stand-in for com.devs.vectorchildfinder.VectorDrawableCompat (vector child finder library): reads a <vector> drawable, draws it, and finds its paths by name so their colours can be set.
package com.devs.vectorchildfinder;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.PathParser;
import android.util.AttributeSet;
import android.util.Xml;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/** Reads width, height, viewport, group transforms and each path's fill, stroke and alpha. */
public class VectorDrawableCompat extends Drawable {

    /**
     * The vector's tint and autoMirrored attributes are not read, so they have no effect in this
     * stub, unlike the library's VectorDrawableCompat.
     */
    private static final int[] VECTOR_ATTRS = sorted(android.R.attr.width, android.R.attr.height,
            android.R.attr.viewportWidth, android.R.attr.viewportHeight, android.R.attr.alpha);
    private static final int[] GROUP_ATTRS = sorted(android.R.attr.rotation, android.R.attr.pivotX,
            android.R.attr.pivotY, android.R.attr.scaleX, android.R.attr.scaleY,
            android.R.attr.translateX, android.R.attr.translateY);
    private static final int[] PATH_ATTRS = sorted(android.R.attr.name, android.R.attr.pathData,
            android.R.attr.fillColor, android.R.attr.strokeColor, android.R.attr.strokeWidth,
            android.R.attr.fillAlpha, android.R.attr.strokeAlpha);

    private final List<VFullPath> mPaths = new ArrayList<>();
    private final Map<String, VFullPath> mTargets = new HashMap<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mWidth;
    private int mHeight;
    private float mViewportWidth;
    private float mViewportHeight;
    private int mAlpha = 255;
    private ColorFilter mColorFilter;
    /**
     * Caching stays off until setAllowCaching(true) is called, while the library's drawable starts
     * with caching allowed.
     */
    private boolean mAllowCaching;
    private Bitmap mCache;
    private boolean mCacheDirty = true;

    private VectorDrawableCompat() {
    }

    /** Returns null when the resource is not a vector drawable that can be read. */
    public static VectorDrawableCompat create(Resources res, int resId, Resources.Theme theme) {
        // The theme argument is not used, so theme attribute references in colours are not
        // resolved, unlike the library, which reads attributes through the given theme.
        try (XmlResourceParser parser = res.getXml(resId)) {
            AttributeSet attrs = Xml.asAttributeSet(parser);
            VectorDrawableCompat drawable = new VectorDrawableCompat();
            List<Matrix> groups = new ArrayList<>();
            groups.add(new Matrix());
            for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if (tag.equals("vector")) {
                        drawable.readVector(res.obtainAttributes(attrs, VECTOR_ATTRS));
                    } else if (tag.equals("group")) {
                        Matrix matrix = new Matrix(groups.get(groups.size() - 1));
                        matrix.preConcat(readGroup(res.obtainAttributes(attrs, GROUP_ATTRS)));
                        groups.add(matrix);
                    } else if (tag.equals("path")) {
                        drawable.readPath(res.obtainAttributes(attrs, PATH_ATTRS), groups.get(groups.size() - 1));
                    }
                } else if (type == XmlPullParser.END_TAG && parser.getName().equals("group")) {
                    groups.remove(groups.size() - 1);
                }
            }
            return drawable.mViewportWidth > 0 && drawable.mViewportHeight > 0 ? drawable : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static int[] sorted(int... attrs) {
        Arrays.sort(attrs);
        return attrs;
    }

    private static int index(int[] attrs, int attr) {
        return Arrays.binarySearch(attrs, attr);
    }

    private void readVector(TypedArray a) {
        mWidth = a.getDimensionPixelSize(index(VECTOR_ATTRS, android.R.attr.width), 0);
        mHeight = a.getDimensionPixelSize(index(VECTOR_ATTRS, android.R.attr.height), 0);
        mViewportWidth = a.getFloat(index(VECTOR_ATTRS, android.R.attr.viewportWidth), 0);
        mViewportHeight = a.getFloat(index(VECTOR_ATTRS, android.R.attr.viewportHeight), 0);
        mAlpha = Math.round(255 * a.getFloat(index(VECTOR_ATTRS, android.R.attr.alpha), 1f));
        a.recycle();
    }

    private static Matrix readGroup(TypedArray a) {
        float pivotX = a.getFloat(index(GROUP_ATTRS, android.R.attr.pivotX), 0);
        float pivotY = a.getFloat(index(GROUP_ATTRS, android.R.attr.pivotY), 0);
        Matrix matrix = new Matrix();
        matrix.postTranslate(-pivotX, -pivotY);
        matrix.postScale(a.getFloat(index(GROUP_ATTRS, android.R.attr.scaleX), 1), a.getFloat(index(GROUP_ATTRS, android.R.attr.scaleY), 1));
        matrix.postRotate(a.getFloat(index(GROUP_ATTRS, android.R.attr.rotation), 0));
        matrix.postTranslate(pivotX + a.getFloat(index(GROUP_ATTRS, android.R.attr.translateX), 0),
                pivotY + a.getFloat(index(GROUP_ATTRS, android.R.attr.translateY), 0));
        a.recycle();
        return matrix;
    }

    /**
     * Stroke cap, stroke join, miter limit, fill type and trim attributes are not read, unlike the
     * library, so the Paint keeps its defaults.
     */
    private void readPath(TypedArray a, Matrix group) {
        String data = a.getString(index(PATH_ATTRS, android.R.attr.pathData));
        if (data != null) {
            VFullPath path = new VFullPath(PathParser.createPathFromPathData(data), group);
            path.mFillColor = a.getColor(index(PATH_ATTRS, android.R.attr.fillColor), Color.TRANSPARENT);
            path.mStrokeColor = a.getColor(index(PATH_ATTRS, android.R.attr.strokeColor), Color.TRANSPARENT);
            path.mStrokeWidth = a.getFloat(index(PATH_ATTRS, android.R.attr.strokeWidth), 0);
            path.mFillAlpha = a.getFloat(index(PATH_ATTRS, android.R.attr.fillAlpha), 1);
            path.mStrokeAlpha = a.getFloat(index(PATH_ATTRS, android.R.attr.strokeAlpha), 1);
            mPaths.add(path);
            String name = a.getString(index(PATH_ATTRS, android.R.attr.name));
            // Only paths are registered by name, so getTargetByName gives null for a named group
            // in this stub, while the library also finds groups.
            if (name != null) mTargets.put(name, path);
        }
        a.recycle();
    }

    /** The path of that name, or null. */
    public Object getTargetByName(String name) {
        return mTargets.get(name);
    }

    /** When allowed, the drawing is kept in a bitmap until a colour or the size changes. */
    public void setAllowCaching(boolean allowCaching) {
        mAllowCaching = allowCaching;
        mCache = null;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.width() <= 0 || bounds.height() <= 0) return;
        if (!mAllowCaching) {
            canvas.save();
            canvas.translate(bounds.left, bounds.top);
            drawPaths(canvas, bounds.width(), bounds.height());
            canvas.restore();
            return;
        }
        if (mCache == null || mCache.getWidth() != bounds.width() || mCache.getHeight() != bounds.height()) {
            mCache = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
            mCacheDirty = true;
        }
        if (mCacheDirty) {
            mCache.eraseColor(Color.TRANSPARENT);
            drawPaths(new Canvas(mCache), bounds.width(), bounds.height());
            mCacheDirty = false;
        }
        canvas.drawBitmap(mCache, bounds.left, bounds.top, null);
    }

    private void drawPaths(Canvas canvas, int width, int height) {
        Matrix scale = new Matrix();
        scale.setScale(width / mViewportWidth, height / mViewportHeight);
        Path transformed = new Path();
        for (VFullPath path : mPaths) {
            Matrix matrix = new Matrix(path.mGroup);
            matrix.postConcat(scale);
            path.mPath.transform(matrix, transformed);
            mPaint.setColorFilter(mColorFilter);
            if (Color.alpha(path.mFillColor) != 0) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(withAlpha(path.mFillColor, path.mFillAlpha));
                canvas.drawPath(transformed, mPaint);
            }
            if (Color.alpha(path.mStrokeColor) != 0 && path.mStrokeWidth > 0) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(path.mStrokeWidth * Math.min(width / mViewportWidth, height / mViewportHeight));
                mPaint.setColor(withAlpha(path.mStrokeColor, path.mStrokeAlpha));
                canvas.drawPath(transformed, mPaint);
            }
        }
    }

    private int withAlpha(int color, float alpha) {
        return (color & 0xFFFFFF) | (Math.round(Color.alpha(color) * alpha * mAlpha / 255f) << 24);
    }

    @Override
    public int getIntrinsicWidth() {
        return mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        mCacheDirty = true;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mColorFilter = colorFilter;
        mCacheDirty = true;
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /** A path of the drawing, found by its android:name. */
    public class VFullPath {
        private final Path mPath;
        private final Matrix mGroup;
        private int mFillColor;
        private int mStrokeColor;
        private float mStrokeWidth;
        private float mFillAlpha;
        private float mStrokeAlpha;

        VFullPath(Path path, Matrix group) {
            mPath = path;
            mGroup = group;
        }

        public void setFillColor(int color) {
            mFillColor = color;
            mCacheDirty = true;
            invalidateSelf();
        }
    }
}
