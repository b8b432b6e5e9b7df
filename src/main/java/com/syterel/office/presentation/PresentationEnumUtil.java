/*
 * Translates between the short string codes used for presentation settings and the constants the
 * rest of the package works with, one reading and one writing method per type. Reading methods
 * check for null, then compare the whole text with case-sensitive String.equals in a chain of
 * branches. Writing methods compare the constant by identity with ==. Neither direction throws:
 * null or unmatched input drops to a final else that returns a fallback, usually a NONE constant
 * or the string "none". The class holds no state, so calls can happen in any order and from any
 * thread. Keep each pair in step, because a code added on one side only will not survive a
 * read-then-write round trip.
 */
package com.syterel.office.presentation;

import com.syterel.office.presentation.drawing.OleObjectFollowColorScheme;
import com.syterel.office.presentation.drawing.PlaceholderSize;
import com.syterel.office.presentation.drawing.PlaceholderType;

/**
 * Most members have package access, so only code in com.syterel.office.presentation can call them.
 * parseBoolean, both parseDirection overloads and the six drawing-type methods at the end are
 * public.
 */
public class PresentationEnumUtil {
	/**
	 * The private constructor stops anyone from creating an instance. Every member is static and
	 * is called on the class itself.
	 */
	private PresentationEnumUtil() {
		
	}
	
	/**
	 * Reads a flag as true only for the exact strings "1" and "true". Anything else gives false,
	 * including null, "0", "false", "TRUE" and " true" with a leading space. The result starts as
	 * false and only the single matching branch sets it, so malformed text has no error path.
	 */
	public static boolean parseBoolean(String value) {
		boolean result = false;

		// The null check comes first so that equals is not called on a null reference. The
		// comparison is case-sensitive.
		if (value != null && (value.equals("1") || value.equals("true"))) {
			result = true;
		}

		return result;
	}

	/**
	 * Writes a ScreenSize constant as width, lowercase x, height; for example SIZE_1280X1024
	 * becomes "1280x1024". The comparison is by identity, so null, or any constant without its own
	 * branch such as NONE, fails every test and reaches the final else.
	 */
	static String formatScreenSize(ScreenSize screenSize) {
		if (screenSize == ScreenSize.SIZE_1024X768) {
			return "1024x768";
		} else if (screenSize == ScreenSize.SIZE_1152X882) {
			return "1152x882";
		} else if (screenSize == ScreenSize.SIZE_1152X900) {
			return "1152x900";
		} else if (screenSize == ScreenSize.SIZE_1280X1024) {
			return "1280x1024";
		} else if (screenSize == ScreenSize.SIZE_1600X1200) {
			return "1600x1200";
		} else if (screenSize == ScreenSize.SIZE_1800X1440) {
			return "1800x1440";
		} else if (screenSize == ScreenSize.SIZE_1920X1200) {
			return "1920x1200";
		} else if (screenSize == ScreenSize.SIZE_544X376) {
			return "544x376";
		} else if (screenSize == ScreenSize.SIZE_640X480) {
			return "640x480";
		} else if (screenSize == ScreenSize.SIZE_720X512) {
			return "720x512";
		} else if (screenSize == ScreenSize.SIZE_800X600) {
			return "800x600";
		} else {
			// parseScreenSize has no branch for "none", so reading this fallback back drops into
			// that method's final else and gives ScreenSize.NONE. That keeps the round trip stable
			// for NONE.
			return "none";
		}
	}

	/**
	 * Reverses formatScreenSize: each of the eleven codes maps to its SIZE constant. Matching is
	 * exact, so "1024X768" with a capital X, "1024 x 768" or a trailing space all fall through to
	 * NONE, and so does null.
	 */
	static ScreenSize parseScreenSize(String screenSize) {
		if (screenSize != null && screenSize.equals("1024x768")) {
			return ScreenSize.SIZE_1024X768;
		} else if (screenSize != null && screenSize.equals("1152x882")) {
			return ScreenSize.SIZE_1152X882;
		} else if (screenSize != null && screenSize.equals("1152x900")) {
			return ScreenSize.SIZE_1152X900;
		} else if (screenSize != null && screenSize.equals("1280x1024")) {
			return ScreenSize.SIZE_1280X1024;
		} else if (screenSize != null && screenSize.equals("1600x1200")) {
			return ScreenSize.SIZE_1600X1200;
		} else if (screenSize != null && screenSize.equals("1800x1440")) {
			return ScreenSize.SIZE_1800X1440;
		} else if (screenSize != null && screenSize.equals("1920x1200")) {
			return ScreenSize.SIZE_1920X1200;
		} else if (screenSize != null && screenSize.equals("544x376")) {
			return ScreenSize.SIZE_544X376;
		} else if (screenSize != null && screenSize.equals("640x480")) {
			return ScreenSize.SIZE_640X480;
		} else if (screenSize != null && screenSize.equals("720x512")) {
			return ScreenSize.SIZE_720X512;
		} else if (screenSize != null && screenSize.equals("800x600")) {
			return ScreenSize.SIZE_800X600;
		} else {
			// Unknown text and null both end here instead of raising an error. The result alone
			// cannot show whether the setting was absent or just unrecognised.
			return ScreenSize.NONE;
		}
	}

	/**
	 * Maps a dotted attribute name to its Attribute constant. Names are grouped by prefix (style,
	 * imageData, fill, stroke, shadow, skew, extrusion), plus the two bare names ppt_x and ppt_y.
	 * Branches are tested top to bottom and the first exact match wins. Each name appears in only
	 * one branch, so the order does not change the result. There is no NONE result: anything
	 * unmatched becomes EXTRUSION_COLOR_MODE.
	 */
	static Attribute parseAttribute(String name) {
		// Case matters and varies between groups. The style names and the stroke arrow names use
		// camel case ("style.fontSize", "stroke.startArrowWidth"), while the fill and extrusion
		// names are all lower case ("fill.focusposition.x"). A name written in the other casing
		// falls through to the default.
		if (name != null && name.equals("style.opacity")) {
			return Attribute.STYLE_OPACITY;
		} else if (name != null && name.equals("style.rotation")) {
			return Attribute.STYLE_ROTATION_;
		} else if (name != null && name.equals("style.visibility")) {
			return Attribute.STYLE_VISIBILITY;
		} else if (name != null && name.equals("style.color")) {
			return Attribute.STYLE_COLOR;
		} else if (name != null && name.equals("style.fontSize")) {
			return Attribute.STYLE_FONT_SIZE;
		} else if (name != null && name.equals("style.fontWeight")) {
			return Attribute.STYLE_FONT_WEIGHT;
		} else if (name != null && name.equals("style.fontStyle")) {
			return Attribute.STYLE_FONT_STYLE;
		} else if (name != null && name.equals("style.fontFamily")) {
			return Attribute.STYLE_FONT_FAMILY;
		} else if (name != null && name.equals("style.textEffectEmboss")) {
			return Attribute.STYLE_TEXT_EFFECT_EMBOSS;
		} else if (name != null && name.equals("style.textShadow")) {
			return Attribute.STYLE_TEXT_SHADOW;
		} else if (name != null && name.equals("style.textTransform")) {
			return Attribute.STYLE_TEXT_TRANSFORM;
		} else if (name != null && name.equals("style.textDecorationUnderline")) {
			return Attribute.STYLE_TEXT_DECORATION_UNDER_LINE;
		} else if (name != null && name.equals("style.textEffectOutline")) {
			return Attribute.STYLE_TEXT_EFFECT_OUTLINE;
		} else if (name != null && name.equals("style.textDecorationLineThrough")) {
			return Attribute.STYLE_TEXT_DECORATION_LINE_THROUGH;
		} else if (name != null && name.equals("style.sRotation")) {
			return Attribute.STYLE_S_ROTATION;
		} else if (name != null && name.equals("imageData.cropTop")) {
			return Attribute.IMAGE_DATA_CROP_TOP;
		} else if (name != null && name.equals("imageData.cropBottom")) {
			return Attribute.IMAGE_DATA_CROP_BOTTOM;
		} else if (name != null && name.equals("imageData.cropLeft")) {
			return Attribute.IMAGE_DATA_CROP_LEFT;
		} else if (name != null && name.equals("imageData.cropRight")) {
			return Attribute.IMAGE_DATA_CROP_RIGHT;
		} else if (name != null && name.equals("imageData.gain")) {
			return Attribute.IMAGE_DATA_GAIN;
		} else if (name != null && name.equals("imageData.blacklevel")) {
			return Attribute.IMAGE_DATA_BLACK_LEVEL;
		} else if (name != null && name.equals("imageData.gamma")) {
			return Attribute.IMAGE_DATA_GAMMA;
		} else if (name != null && name.equals("imageData.grayscale")) {
			return Attribute.IMAGE_DATA_GRAY_SCALE;
		} else if (name != null && name.equals("imageData.chromakey")) {
			return Attribute.IMAGE_DATA_CHROMA_KEY;
		} else if (name != null && name.equals("fill.on")) {
			return Attribute.FILL_ON;
		} else if (name != null && name.equals("fill.type")) {
			return Attribute.FILL_TYPE;
		} else if (name != null && name.equals("fill.color")) {
			return Attribute.FILL_COLOR;
		} else if (name != null && name.equals("fill.opacity")) {
			return Attribute.FILL_OPACITY;
		} else if (name != null && name.equals("fill.color2")) {
			return Attribute.FILL_COLOR_2;
		} else if (name != null && name.equals("fill.method")) {
			return Attribute.FILL_METHOD;
		} else if (name != null && name.equals("fill.opacity2")) {
			return Attribute.FILL_OPACITY_2;
		} else if (name != null && name.equals("fill.angle")) {
			return Attribute.FILL_ANGLE;
		} else if (name != null && name.equals("fill.focus")) {
			return Attribute.FILL_FOCUS;
		} else if (name != null && name.equals("fill.focusposition.x")) {
			return Attribute.FILL_FOCUS_POSITION_X;
		} else if (name != null && name.equals("fill.focusposition.y")) {
			return Attribute.FILL_FOCUS_POSITION_Y;
		} else if (name != null && name.equals("fill.focussize.x")) {
			return Attribute.FILL_FOCUS_SIZE_X;
		} else if (name != null && name.equals("fill.focussize.y")) {
			return Attribute.FILL_FOCUS_SIZE_Y;
		} else if (name != null && name.equals("stroke.on")) {
			return Attribute.STROKE_ON;
		} else if (name != null && name.equals("stroke.color")) {
			return Attribute.STROKE_COLOR;
		} else if (name != null && name.equals("stroke.weight")) {
			return Attribute.STROKE_WEIGHT;
		} else if (name != null && name.equals("stroke.opacity")) {
			return Attribute.STROKE_OPACITY;
		} else if (name != null && name.equals("stroke.linestyle")) {
			return Attribute.STROKE_LINE_STYLE;
		} else if (name != null && name.equals("stroke.dashstyle")) {
			return Attribute.STROKE_DASH_STYLE;
		} else if (name != null && name.equals("stroke.filltype")) {
			return Attribute.STROKE_FILL_TYPE;
		} else if (name != null && name.equals("stroke.src")) {
			return Attribute.STROKE_SRC;
		} else if (name != null && name.equals("stroke.color2")) {
			return Attribute.STROKE_COLOR_2;
		} else if (name != null && name.equals("stroke.imagesize.x")) {
			return Attribute.STROKE_IMAGE_SIZE_X;
		} else if (name != null && name.equals("stroke.imagesize.y")) {
			return Attribute.STROKE_IMAGE_SIZE_Y;
		} else if (name != null && name.equals("stroke.startArrow")) {
			return Attribute.STROKE_START_ARROW;
		} else if (name != null && name.equals("stroke.endArrow")) {
			return Attribute.STROKE_END_ARROW;
		} else if (name != null && name.equals("stroke.startArrowWidth")) {
			return Attribute.STROKE_START_ARROW_WIDTH;
		} else if (name != null && name.equals("stroke.startArrowLength")) {
			return Attribute.STROKE_START_ARROW_LENGTH;
		} else if (name != null && name.equals("stroke.endArrowWidth")) {
			return Attribute.STROKE_END_ARROW_WIDTH;
		} else if (name != null && name.equals("stroke.endArrowLength")) {
			return Attribute.STROKE_END_ARROW_LENGTH;
		} else if (name != null && name.equals("shadow.on")) {
			return Attribute.SHADOW_ON;
		} else if (name != null && name.equals("shadow.type")) {
			return Attribute.SHADOW_TYPE;
		} else if (name != null && name.equals("shadow.color")) {
			return Attribute.SHADOW_COLOR;
		} else if (name != null && name.equals("shadow.color2")) {
			return Attribute.SHADOW_COLOR_2;
		} else if (name != null && name.equals("shadow.opacity")) {
			return Attribute.SHADOW_OPACITY;
		} else if (name != null && name.equals("shadow.offset.x")) {
			return Attribute.SHADOW_OFFSET_X;
		} else if (name != null && name.equals("shadow.offset.y")) {
			return Attribute.SHADOW_OFFSET_Y;
		} else if (name != null && name.equals("shadow.offset2.x")) {
			return Attribute.SHADOW_OFFSET_2X;
		} else if (name != null && name.equals("shadow.offset2.y")) {
			return Attribute.SHADOW_OFFSET_2Y;
		} else if (name != null && name.equals("shadow.origin.x")) {
			return Attribute.SHADOW_ORIGIN_X;
		} else if (name != null && name.equals("shadow.origin.y")) {
			return Attribute.SHADOW_ORIGIN_Y;
		} else if (name != null && name.equals("shadow.matrix.xtox")) {
			return Attribute.SHADOW_MATRIX_X_TO_X;
		} else if (name != null && name.equals("shadow.matrix.ytox")) {
			return Attribute.SHADOW_MATRIX_Y_TO_X;
		} else if (name != null && (name.equals("shadow.matrix.xtoy") || name.equals("shadow.matrix.xoy"))) {
			return Attribute.SHADOW_MATRIX_X_TO_Y;
		} else if (name != null && (name.equals("shadow.matrix.ytoy") || name.equals("shadow.matrix.yoy"))) {
			return Attribute.SHADOW_MATRIX_Y_TO_Y;
		} else if (name != null && name.equals("shadow.matrix.perspectiveX")) {
			return Attribute.SHADOW_MATRIX_PERSPECTIVE_X;
		} else if (name != null && name.equals("shadow.matrix.perspectiveY")) {
			return Attribute.SHADOW_MATRIX_PERSPECTIVE_Y;
		} else if (name != null && name.equals("skew.on")) {
			return Attribute.SKEW_ON;
		} else if (name != null && name.equals("skew.offset.x")) {
			return Attribute.SKEW_OFFSET_X;
		} else if (name != null && name.equals("skew.offset.y")) {
			return Attribute.SKEW_OFFSET_Y;
		} else if (name != null && name.equals("skew.origin.x")) {
			return Attribute.SKEW_ORIGIN_X;
		} else if (name != null && name.equals("skew.origin.y")) {
			return Attribute.SKEW_ORIGIN_Y;
		} else if (name != null && name.equals("skew.matrix.xtox")) {
			return Attribute.SKEW_MATRIX_X_TO_X;
		} else if (name != null && name.equals("skew.matrix.ytox")) {
			return Attribute.SKEW_MATRIX_Y_TO_X;
		} else if (name != null && name.equals("skew.matrix.xtoy")) {
			return Attribute.SKEW_MATRIX_X_TO_Y;
		} else if (name != null && name.equals("skew.matrix.ytoy")) {
			return Attribute.SKEW_MATRIX_Y_TO_Y;
		} else if (name != null && name.equals("skew.matrix.perspectiveX")) {
			return Attribute.SKEW_MATRIX_PERSPECTIVE_X;
		} else if (name != null && name.equals("skew.matrix.perspectiveY")) {
			return Attribute.SKEW_MATRIX_PERSPECTIVE_Y;
		} else if (name != null && name.equals("extrusion.on")) {
			return Attribute.EXTRUSION_ON;
		} else if (name != null && name.equals("extrusion.type")) {
			return Attribute.EXTRUSION_TYPE;
		} else if (name != null && name.equals("extrusion.render")) {
			return Attribute.EXTRUSION_RENDER;
		} else if (name != null && name.equals("extrusion.viewpointorigin.x")) {
			return Attribute.EXTRUSION_VIEW_POINT_ORIGIN_X;
		} else if (name != null && name.equals("extrusion.viewpointorigin.y")) {
			return Attribute.EXTRUSION_VIEW_POINT_ORIGIN_Y;
		} else if (name != null && name.equals("extrusion.viewpoint.x")) {
			return Attribute.EXTRUSION_VIEW_POINT_X;
		} else if (name != null && name.equals("extrusion.viewpoint.y")) {
			return Attribute.EXTRUSION_VIEW_POINT_Y;
		} else if (name != null && name.equals("extrusion.viewpoint.z")) {
			return Attribute.EXTRUSION_VIEW_POINT_Z;
		} else if (name != null && name.equals("extrusion.plane")) {
			return Attribute.EXTRUSION_PLANE;
		} else if (name != null && name.equals("extrusion.skewangle")) {
			return Attribute.EXTRUSION_SKEW_ANGLE;
		} else if (name != null && name.equals("extrusion.skewamt")) {
			return Attribute.EXTRUSION_SKEW_AMT;
		} else if (name != null && name.equals("extrusion.backdepth")) {
			return Attribute.EXTRUSION_BACK_DEPTH;
		} else if (name != null && name.equals("extrusion.foredepth")) {
			return Attribute.EXTRUSION_FORE_DEPTH;
		} else if (name != null && name.equals("extrusion.orientation.x")) {
			return Attribute.EXTRUSION_ORIENTATION_X;
		} else if (name != null && name.equals("extrusion.orientation.y")) {
			return Attribute.EXTRUSION_ORIENTATION_Y;
		} else if (name != null && name.equals("extrusion.orientation.z")) {
			return Attribute.EXTRUSION_ORIENTATION_Z;
		} else if (name != null && name.equals("extrusion.orientationangle")) {
			return Attribute.EXTRUSION_ORIENTATION_ANGLE;
		} else if (name != null && name.equals("extrusion.color")) {
			return Attribute.EXTRUSION_COLOR;
		} else if (name != null && name.equals("extrusion.rotationangle.x")) {
			return Attribute.EXTRUSION_ROTATION_ANGLE_X;
		} else if (name != null && name.equals("extrusion.rotationangle.y")) {
			return Attribute.EXTRUSION_ROTATION_ANGLE_Y;
		} else if (name != null && name.equals("extrusion.lockrotationcenter")) {
			return Attribute.EXTRUSION_LOCK_ROTATION_CENTER;
		} else if (name != null && name.equals("extrusion.autorotationcenter")) {
			return Attribute.EXTRUSION_AUTO_ROTATION_CENTER;
		} else if (name != null && name.equals("extrusion.rotationcenter.x")) {
			return Attribute.EXTRUSION_ROTATION_CENTER_X;
		} else if (name != null && name.equals("extrusion.rotationcenter.y")) {
			return Attribute.EXTRUSION_ROTATION_CENTER_Y;
		} else if (name != null && name.equals("extrusion.rotationcenter.z")) {
			return Attribute.EXTRUSION_ROTATION_CENTER_Z;
		} else if (name != null && name.equals("ppt_x")) {
			return Attribute.PPT_X;
		} else if (name != null && name.equals("ppt_y")) {
			return Attribute.PPT_Y;
		} else {
			// Null, the empty string and any name not listed all arrive here and return
			// EXTRUSION_COLOR_MODE; that includes "extrusion.colormode" itself. For example,
			// parseAttribute("fill.colour") gives EXTRUSION_COLOR_MODE, not an error. A new name
			// needs its own branch above this else, or it will be read as this constant without
			// any sign.
			return Attribute.EXTRUSION_COLOR_MODE;
		}
	}

	/**
	 * Writes the dotted name for an Attribute constant, matching parseAttribute branch for branch.
	 * For the two shadow matrix entries that have two spellings, only the long spelling is
	 * written. Null and EXTRUSION_COLOR_MODE both reach the final else.
	 */
	static String formatAttribute(Attribute name) {
		if (name == Attribute.STYLE_OPACITY) {
			return "style.opacity";
		} else if (name == Attribute.STYLE_ROTATION_) {
			return "style.rotation";
		} else if (name == Attribute.STYLE_VISIBILITY) {
			return "style.visibility";
		} else if (name == Attribute.STYLE_COLOR) {
			return "style.color";
		} else if (name == Attribute.STYLE_FONT_SIZE) {
			return "style.fontSize";
		} else if (name == Attribute.STYLE_FONT_WEIGHT) {
			return "style.fontWeight";
		} else if (name == Attribute.STYLE_FONT_STYLE) {
			return "style.fontStyle";
		} else if (name == Attribute.STYLE_FONT_FAMILY) {
			return "style.fontFamily";
		} else if (name == Attribute.STYLE_TEXT_EFFECT_EMBOSS) {
			return "style.textEffectEmboss";
		} else if (name == Attribute.STYLE_TEXT_SHADOW) {
			return "style.textShadow";
		} else if (name == Attribute.STYLE_TEXT_TRANSFORM) {
			return "style.textTransform";
		} else if (name == Attribute.STYLE_TEXT_DECORATION_UNDER_LINE) {
			return "style.textDecorationUnderline";
		} else if (name == Attribute.STYLE_TEXT_EFFECT_OUTLINE) {
			return "style.textEffectOutline";
		} else if (name == Attribute.STYLE_TEXT_DECORATION_LINE_THROUGH) {
			return "style.textDecorationLineThrough";
		} else if (name == Attribute.STYLE_S_ROTATION) {
			return "style.sRotation";
		} else if (name == Attribute.IMAGE_DATA_CROP_TOP) {
			return "imageData.cropTop";
		} else if (name == Attribute.IMAGE_DATA_CROP_BOTTOM) {
			return "imageData.cropBottom";
		} else if (name == Attribute.IMAGE_DATA_CROP_LEFT) {
			return "imageData.cropLeft";
		} else if (name == Attribute.IMAGE_DATA_CROP_RIGHT) {
			return "imageData.cropRight";
		} else if (name == Attribute.IMAGE_DATA_GAIN) {
			return "imageData.gain";
		} else if (name == Attribute.IMAGE_DATA_BLACK_LEVEL) {
			return "imageData.blacklevel";
		} else if (name == Attribute.IMAGE_DATA_GAMMA) {
			return "imageData.gamma";
		} else if (name == Attribute.IMAGE_DATA_GRAY_SCALE) {
			return "imageData.grayscale";
		} else if (name == Attribute.IMAGE_DATA_CHROMA_KEY) {
			return "imageData.chromakey";
		} else if (name == Attribute.FILL_ON) {
			return "fill.on";
		} else if (name == Attribute.FILL_TYPE) {
			return "fill.type";
		} else if (name == Attribute.FILL_COLOR) {
			return "fill.color";
		} else if (name == Attribute.FILL_OPACITY) {
			return "fill.opacity";
		} else if (name == Attribute.FILL_COLOR_2) {
			return "fill.color2";
		} else if (name == Attribute.FILL_METHOD) {
			return "fill.method";
		} else if (name == Attribute.FILL_OPACITY_2) {
			return "fill.opacity2";
		} else if (name == Attribute.FILL_ANGLE) {
			return "fill.angle";
		} else if (name == Attribute.FILL_FOCUS) {
			return "fill.focus";
		} else if (name == Attribute.FILL_FOCUS_POSITION_X) {
			return "fill.focusposition.x";
		} else if (name == Attribute.FILL_FOCUS_POSITION_Y) {
			return "fill.focusposition.y";
		} else if (name == Attribute.FILL_FOCUS_SIZE_X) {
			return "fill.focussize.x";
		} else if (name == Attribute.FILL_FOCUS_SIZE_Y) {
			return "fill.focussize.y";
		} else if (name == Attribute.STROKE_ON) {
			return "stroke.on";
		} else if (name == Attribute.STROKE_COLOR) {
			return "stroke.color";
		} else if (name == Attribute.STROKE_WEIGHT) {
			return "stroke.weight";
		} else if (name == Attribute.STROKE_OPACITY) {
			return "stroke.opacity";
		} else if (name == Attribute.STROKE_LINE_STYLE) {
			return "stroke.linestyle";
		} else if (name == Attribute.STROKE_DASH_STYLE) {
			return "stroke.dashstyle";
		} else if (name == Attribute.STROKE_FILL_TYPE) {
			return "stroke.filltype";
		} else if (name == Attribute.STROKE_SRC) {
			return "stroke.src";
		} else if (name == Attribute.STROKE_COLOR_2) {
			return "stroke.color2";
		} else if (name == Attribute.STROKE_IMAGE_SIZE_X) {
			return "stroke.imagesize.x";
		} else if (name == Attribute.STROKE_IMAGE_SIZE_Y) {
			return "stroke.imagesize.y";
		} else if (name == Attribute.STROKE_START_ARROW) {
			return "stroke.startArrow";
		} else if (name == Attribute.STROKE_END_ARROW) {
			return "stroke.endArrow";
		} else if (name == Attribute.STROKE_START_ARROW_WIDTH) {
			return "stroke.startArrowWidth";
		} else if (name == Attribute.STROKE_START_ARROW_LENGTH) {
			return "stroke.startArrowLength";
		} else if (name == Attribute.STROKE_END_ARROW_WIDTH) {
			return "stroke.endArrowWidth";
		} else if (name == Attribute.STROKE_END_ARROW_LENGTH) {
			return "stroke.endArrowLength";
		} else if (name == Attribute.SHADOW_ON) {
			return "shadow.on";
		} else if (name == Attribute.SHADOW_TYPE) {
			return "shadow.type";
		} else if (name == Attribute.SHADOW_COLOR) {
			return "shadow.color";
		} else if (name == Attribute.SHADOW_COLOR_2) {
			return "shadow.color2";
		} else if (name == Attribute.SHADOW_OPACITY) {
			return "shadow.opacity";
		} else if (name == Attribute.SHADOW_OFFSET_X) {
			return "shadow.offset.x";
		} else if (name == Attribute.SHADOW_OFFSET_Y) {
			return "shadow.offset.y";
		} else if (name == Attribute.SHADOW_OFFSET_2X) {
			return "shadow.offset2.x";
		} else if (name == Attribute.SHADOW_OFFSET_2Y) {
			return "shadow.offset2.y";
		} else if (name == Attribute.SHADOW_ORIGIN_X) {
			return "shadow.origin.x";
		} else if (name == Attribute.SHADOW_ORIGIN_Y) {
			return "shadow.origin.y";
		} else if (name == Attribute.SHADOW_MATRIX_X_TO_X) {
			return "shadow.matrix.xtox";
		} else if (name == Attribute.SHADOW_MATRIX_Y_TO_X) {
			return "shadow.matrix.ytox";
		} else if (name == Attribute.SHADOW_MATRIX_X_TO_Y) {
			return "shadow.matrix.xtoy";
		} else if (name == Attribute.SHADOW_MATRIX_Y_TO_Y) {
			return "shadow.matrix.ytoy";
		} else if (name == Attribute.SHADOW_MATRIX_PERSPECTIVE_X) {
			return "shadow.matrix.perspectiveX";
		} else if (name == Attribute.SHADOW_MATRIX_PERSPECTIVE_Y) {
			return "shadow.matrix.perspectiveY";
		} else if (name == Attribute.SKEW_ON) {
			return "skew.on";
		} else if (name == Attribute.SKEW_OFFSET_X) {
			return "skew.offset.x";
		} else if (name == Attribute.SKEW_OFFSET_Y) {
			return "skew.offset.y";
		} else if (name == Attribute.SKEW_ORIGIN_X) {
			return "skew.origin.x";
		} else if (name == Attribute.SKEW_ORIGIN_Y) {
			return "skew.origin.y";
		} else if (name == Attribute.SKEW_MATRIX_X_TO_X) {
			return "skew.matrix.xtox";
		} else if (name == Attribute.SKEW_MATRIX_Y_TO_X) {
			return "skew.matrix.ytox";
		} else if (name == Attribute.SKEW_MATRIX_X_TO_Y) {
			return "skew.matrix.xtoy";
		} else if (name == Attribute.SKEW_MATRIX_Y_TO_Y) {
			return "skew.matrix.ytoy";
		} else if (name == Attribute.SKEW_MATRIX_PERSPECTIVE_X) {
			return "skew.matrix.perspectiveX";
		} else if (name == Attribute.SKEW_MATRIX_PERSPECTIVE_Y) {
			return "skew.matrix.perspectiveY";
		} else if (name == Attribute.EXTRUSION_ON) {
			return "extrusion.on";
		} else if (name == Attribute.EXTRUSION_TYPE) {
			return "extrusion.type";
		} else if (name == Attribute.EXTRUSION_RENDER) {
			return "extrusion.render";
		} else if (name == Attribute.EXTRUSION_VIEW_POINT_ORIGIN_X) {
			return "extrusion.viewpointorigin.x";
		} else if (name == Attribute.EXTRUSION_VIEW_POINT_ORIGIN_Y) {
			return "extrusion.viewpointorigin.y";
		} else if (name == Attribute.EXTRUSION_VIEW_POINT_X) {
			return "extrusion.viewpoint.x";
		} else if (name == Attribute.EXTRUSION_VIEW_POINT_Y) {
			return "extrusion.viewpoint.y";
		} else if (name == Attribute.EXTRUSION_VIEW_POINT_Z) {
			return "extrusion.viewpoint.z";
		} else if (name == Attribute.EXTRUSION_PLANE) {
			return "extrusion.plane";
		} else if (name == Attribute.EXTRUSION_SKEW_ANGLE) {
			return "extrusion.skewangle";
		} else if (name == Attribute.EXTRUSION_SKEW_AMT) {
			return "extrusion.skewamt";
		} else if (name == Attribute.EXTRUSION_BACK_DEPTH) {
			return "extrusion.backdepth";
		} else if (name == Attribute.EXTRUSION_FORE_DEPTH) {
			return "extrusion.foredepth";
		} else if (name == Attribute.EXTRUSION_ORIENTATION_X) {
			return "extrusion.orientation.x";
		} else if (name == Attribute.EXTRUSION_ORIENTATION_Y) {
			return "extrusion.orientation.y";
		} else if (name == Attribute.EXTRUSION_ORIENTATION_Z) {
			return "extrusion.orientation.z";
		} else if (name == Attribute.EXTRUSION_ORIENTATION_ANGLE) {
			return "extrusion.orientationangle";
		} else if (name == Attribute.EXTRUSION_COLOR) {
			return "extrusion.color";
		} else if (name == Attribute.EXTRUSION_ROTATION_ANGLE_X) {
			return "extrusion.rotationangle.x";
		} else if (name == Attribute.EXTRUSION_ROTATION_ANGLE_Y) {
			return "extrusion.rotationangle.y";
		} else if (name == Attribute.EXTRUSION_LOCK_ROTATION_CENTER) {
			return "extrusion.lockrotationcenter";
		} else if (name == Attribute.EXTRUSION_AUTO_ROTATION_CENTER) {
			return "extrusion.autorotationcenter";
		} else if (name == Attribute.EXTRUSION_ROTATION_CENTER_X) {
			return "extrusion.rotationcenter.x";
		} else if (name == Attribute.EXTRUSION_ROTATION_CENTER_Y) {
			return "extrusion.rotationcenter.y";
		} else if (name == Attribute.EXTRUSION_ROTATION_CENTER_Z) {
			return "extrusion.rotationcenter.z";
		} else if (name == Attribute.PPT_X) {
			return "ppt_x";
		} else if (name == Attribute.PPT_Y) {
			return "ppt_y";
		} else {
			// Null and any constant without its own branch become "extrusion.colormode".
			// parseAttribute turns that string back into EXTRUSION_COLOR_MODE through its default,
			// so that constant round-trips even though neither method has a branch for it.
			return "extrusion.colormode";
		}
	}

	/**
	 * Reads the three speed codes. The medium code is the abbreviation "med", so "medium" is not
	 * recognised and gives NONE, as do null and any other text.
	 */
	static TransitionSpeed parseTransitionSpeed(String speed) {
		if (speed != null && speed.equals("fast")) {
			return TransitionSpeed.FAST;
		} else if (speed != null && speed.equals("med")) {
			return TransitionSpeed.MEDIUM;
		} else if (speed != null && speed.equals("slow")) {
			return TransitionSpeed.SLOW;
		} else {
			return TransitionSpeed.NONE;
		}
	}

	/**
	 * Reverses parseTransitionSpeed; MEDIUM is written as "med". NONE and null both give "none",
	 * which reads back as NONE because no branch matches that string.
	 */
	static String formatTransitionSpeed(TransitionSpeed speed) {
		if (speed == TransitionSpeed.FAST) {
			return "fast";
		} else if (speed == TransitionSpeed.MEDIUM) {
			return "med";
		} else if (speed == TransitionSpeed.SLOW) {
			return "slow";
		} else {
			return "none";
		}
	}

	/**
	 * Reads one- and two-letter direction codes: the four sides "d", "l", "r", "u" and the four
	 * corners "ld", "lu", "rd", "ru". In a corner code the left/right letter comes first, so "dl"
	 * or "ul" is not accepted and gives NONE.
	 */
	static TransitionEightDirection parseTransitionEightDirection(String type) {
		if (type != null && type.equals("d")) {
			return TransitionEightDirection.DOWN;
		} else if (type != null && type.equals("l")) {
			return TransitionEightDirection.LEFT;
		} else if (type != null && type.equals("r")) {
			return TransitionEightDirection.RIGHT;
		} else if (type != null && type.equals("u")) {
			return TransitionEightDirection.UP;
		} else if (type != null && type.equals("ld")) {
			return TransitionEightDirection.LEFT_DOWN;
		} else if (type != null && type.equals("lu")) {
			return TransitionEightDirection.LEFT_UP;
		} else if (type != null && type.equals("rd")) {
			return TransitionEightDirection.RIGHT_DOWN;
		} else if (type != null && type.equals("ru")) {
			return TransitionEightDirection.RIGHT_UP;
		} else {
			return TransitionEightDirection.NONE;
		}
	}

	/**
	 * Writes the code for each of the eight directions, with the left/right letter first for
	 * corners; for example RIGHT_UP gives "ru". Null and any other constant give "none".
	 */
	static String formatTransitionEightDirection(TransitionEightDirection type) {
		if (type == TransitionEightDirection.DOWN) {
			return "d";
		} else if (type == TransitionEightDirection.LEFT) {
			return "l";
		} else if (type == TransitionEightDirection.RIGHT) {
			return "r";
		} else if (type == TransitionEightDirection.UP) {
			return "u";
		} else if (type == TransitionEightDirection.LEFT_DOWN) {
			return "ld";
		} else if (type == TransitionEightDirection.LEFT_UP) {
			return "lu";
		} else if (type == TransitionEightDirection.RIGHT_DOWN) {
			return "rd";
		} else if (type == TransitionEightDirection.RIGHT_UP) {
			return "ru";
		} else {
			return "none";
		}
	}

	/**
	 * Accepts only the four single-letter side codes. A corner code such as "ld", which
	 * parseTransitionEightDirection reads as LEFT_DOWN, gives NONE here.
	 */
	static TransitionSideDirection parseTransitionSideDirection(String type) {
		if (type != null && type.equals("d")) {
			return TransitionSideDirection.DOWN;
		} else if (type != null && type.equals("l")) {
			return TransitionSideDirection.LEFT;
		} else if (type != null && type.equals("r")) {
			return TransitionSideDirection.RIGHT;
		} else if (type != null && type.equals("u")) {
			return TransitionSideDirection.UP;
		} else {
			return TransitionSideDirection.NONE;
		}
	}

	/**
	 * Reverses parseTransitionSideDirection. It writes the same letters that
	 * formatTransitionEightDirection uses for its side values, so either reader can read the
	 * result.
	 */
	static String formatTransitionSideDirection(TransitionSideDirection type) {
		if (type == TransitionSideDirection.DOWN) {
			return "d";
		} else if (type == TransitionSideDirection.LEFT) {
			return "l";
		} else if (type == TransitionSideDirection.RIGHT) {
			return "r";
		} else if (type == TransitionSideDirection.UP) {
			return "u";
		} else {
			return "none";
		}
	}

	/**
	 * Accepts only the four two-letter corner codes. A side code like "d" gives NONE, and so does
	 * null.
	 */
	static TransitionCornerDirection parseTransitionCornerDirection(String type) {
		if (type != null && type.equals("ld")) {
			return TransitionCornerDirection.LEFT_DOWN;
		} else if (type != null && type.equals("lu")) {
			return TransitionCornerDirection.LEFT_UP;
		} else if (type != null && type.equals("rd")) {
			return TransitionCornerDirection.RIGHT_DOWN;
		} else if (type != null && type.equals("ru")) {
			return TransitionCornerDirection.RIGHT_UP;
		} else {
			return TransitionCornerDirection.NONE;
		}
	}

	/**
	 * Writes the corner codes with the same spelling as formatTransitionEightDirection. A corner
	 * written by either method can therefore be read by parseTransitionCornerDirection or
	 * parseTransitionEightDirection.
	 */
	static String formatTransitionCornerDirection(TransitionCornerDirection type) {
		if (type == TransitionCornerDirection.LEFT_DOWN) {
			return "ld";
		} else if (type == TransitionCornerDirection.LEFT_UP) {
			return "lu";
		} else if (type == TransitionCornerDirection.RIGHT_DOWN) {
			return "rd";
		} else if (type == TransitionCornerDirection.RIGHT_UP) {
			return "ru";
		} else {
			return "none";
		}
	}

	/**
	 * Maps paragraph build codes to constants. "cust" means CUSTOM and "p" means PARAGRAPH, so the
	 * full words "custom" and "paragraph" are not recognised and give NONE.
	 */
	static ParagraphBuildType parseParagraphBuildType(String value) {
		if (value != null && value.equals("allAtOnce")) {
			return ParagraphBuildType.ALL_AT_ONCE;
		} else if (value != null && value.equals("cust")) {
			return ParagraphBuildType.CUSTOM;
		} else if (value != null && value.equals("p")) {
			return ParagraphBuildType.PARAGRAPH;
		} else if (value != null && value.equals("whole")) {
			return ParagraphBuildType.WHOLE;
		} else {
			return ParagraphBuildType.NONE;
		}
	}

	/**
	 * Reverses parseParagraphBuildType. Other writers in this class produce the same strings
	 * "allAtOnce", "cust" and "whole" for their own types. When the text is read back, the
	 * constant it becomes depends only on which parse method the caller picks.
	 */
	static String formatParagraphBuildType(ParagraphBuildType value) {
		if (value == ParagraphBuildType.ALL_AT_ONCE) {
			return "allAtOnce";
		} else if (value == ParagraphBuildType.CUSTOM) {
			return "cust";
		} else if (value == ParagraphBuildType.PARAGRAPH) {
			return "p";
		} else if (value == ParagraphBuildType.WHOLE) {
			return "whole";
		} else {
			return "none";
		}
	}

	/**
	 * Reads "in" and "out". Anything else becomes NONE, including "In", "OUT" and null.
	 */
	static TransitionInOutDirection parseTransitionInOutDirection(String direction) {
		if (direction != null && direction.equals("in")) {
			return TransitionInOutDirection.IN;
		} else if (direction != null && direction.equals("out")) {
			return TransitionInOutDirection.OUT;
		} else {
			return TransitionInOutDirection.NONE;
		}
	}

	/**
	 * Reverses parseTransitionInOutDirection: IN gives "in", OUT gives "out", and null or any
	 * other constant gives "none", which reads back as NONE.
	 */
	static String formatTransitionInOutDirection(TransitionInOutDirection direction) {
		if (direction == TransitionInOutDirection.IN) {
			return "in";
		} else if (direction == TransitionInOutDirection.OUT) {
			return "out";
		} else {
			return "none";
		}
	}

	/**
	 * Recognises one code only, "skipTimed". Every other input, null included, maps to NONE.
	 */
	static PreviousActionType parsePreviousActionType(String type) {
		if (type != null && type.equals("skipTimed")) {
			return PreviousActionType.SKIP_TIMED;
		} else {
			return PreviousActionType.NONE;
		}
	}

	/**
	 * Writes "skipTimed" for SKIP_TIMED and "none" for anything else, null included.
	 */
	static String formatPreviousActionType(PreviousActionType type) {
		if (type == PreviousActionType.SKIP_TIMED) {
			return "skipTimed";
		} else {
			return "none";
		}
	}

	/**
	 * Recognises one code only, "seek". Any other text, a different casing, or null gives NONE.
	 */
	static NextActionType parseNextActionType(String type) {
		if (type != null && type.equals("seek")) {
			return NextActionType.SEEK;
		} else {
			return NextActionType.NONE;
		}
	}

	/**
	 * Writes "seek" for SEEK and "none" otherwise. "none" reads back as NONE through the parser's
	 * fallback.
	 */
	static String formatNextActionType(NextActionType type) {
		if (type == NextActionType.SEEK) {
			return "seek";
		} else {
			return "none";
		}
	}

	/**
	 * Reads "horz" and "vert" into HORIZONTAL and VERTICAL. Full words such as "horizontal" do not
	 * match and give NONE. It shares its name with the Direction-to-String overload below; Java
	 * picks between them by the compile-time type of the argument.
	 */
	public static Direction parseDirection(String direction) {
		if (direction != null && direction.equals("horz")) {
			return Direction.HORIZONTAL;
		} else if (direction != null && direction.equals("vert")) {
			return Direction.VERTICAL;
		} else {
			return Direction.NONE;
		}
	}

	/**
	 * Despite its name, this overload writes: it turns a Direction back into "horz", "vert" or
	 * "none". Calling parseDirection with a bare null literal is ambiguous between the two
	 * overloads and needs a cast to String or Direction to compile.
	 */
	public static String parseDirection(Direction direction) {
		if (direction == Direction.HORIZONTAL) {
			return "horz";
		} else if (direction == Direction.VERTICAL) {
			return "vert";
		} else {
			return "none";
		}
	}

	/**
	 * Maps "v3", "v3v4" and "v4" to their constants. equals compares the whole string, so "v3v4"
	 * does not match the "v3" branch even though that branch is tested first.
	 */
	static WebBrowserSupport parseWebBrowserSupport(String support) {
		if (support != null && support.equals("v3")) {
			return WebBrowserSupport.VERSION_3;
		} else if (support != null && support.equals("v3v4")) {
			return WebBrowserSupport.VERSION_3_AND_4;
		} else if (support != null && support.equals("v4")) {
			return WebBrowserSupport.VERSION_4;
		} else {
			return WebBrowserSupport.NONE;
		}

	}

	/**
	 * Writes the version codes back, with VERSION_3_AND_4 as the combined "v3v4". Null and any
	 * constant without its own branch give "none".
	 */
	static String formatWebBrowserSupport(WebBrowserSupport support) {
		if (support == WebBrowserSupport.VERSION_3) {
			return "v3";
		} else if (support == WebBrowserSupport.VERSION_3_AND_4) {
			return "v3v4";
		} else if (support == WebBrowserSupport.VERSION_4) {
			return "v4";
		} else {
			return "none";
		}
	}

	/**
	 * Writes print color modes as short codes: BLACK_WHITE is "bw", COLOR is "clr" and GRAYSCALE
	 * is "gray". Null and any constant without its own branch give "none".
	 */
	static String formatPrintColorMode(PrintColorMode mode) {
		if (mode == PrintColorMode.BLACK_WHITE) {
			return "bw";
		} else if (mode == PrintColorMode.COLOR) {
			return "clr";
		} else if (mode == PrintColorMode.GRAYSCALE) {
			return "gray";
		} else {
			return "none";
		}
	}

	/**
	 * Reverses formatPrintColorMode. "gray" is the only accepted spelling for GRAYSCALE; "grey" or
	 * "grayscale" give NONE, as do null and any other text.
	 */
	static PrintColorMode parsePrintColorMode(String mode) {
		if (mode != null && mode.equals("bw")) {
			return PrintColorMode.BLACK_WHITE;
		} else if (mode != null && mode.equals("clr")) {
			return PrintColorMode.COLOR;
		} else if (mode != null && mode.equals("gray")) {
			return PrintColorMode.GRAYSCALE;
		} else {
			return PrintColorMode.NONE;
		}
	}

	/**
	 * Writes one of seventeen diagram build codes. The clockwise codes use the prefixes "cw" and
	 * "ccw" with an optional "In" or "Out" suffix; for example COUNTER_CLOCKWISE_OUT gives
	 * "ccwOut". Null and any constant without its own branch give "none".
	 */
	static String formatDiagramBuildType(DiagramBuildType type) {
		if (type == DiagramBuildType.ALL_AT_ONCE) {
			return "allAtOnce";
		} else if (type == DiagramBuildType.BREADTH_BY_LEVEL) {
			return "breadthByLvl";
		} else if (type == DiagramBuildType.BREADTH_BY_NODE) {
			return "breadthByNode";
		} else if (type == DiagramBuildType.COUNTER_CLOCKWISE) {
			return "ccw";
		} else if (type == DiagramBuildType.COUNTER_CLOCKWISE_IN) {
			return "ccwIn";
		} else if (type == DiagramBuildType.COUNTER_CLOCKWISE_OUT) {
			return "ccwOut";
		} else if (type == DiagramBuildType.CUSTOM) {
			return "cust";
		} else if (type == DiagramBuildType.CLOCKWISE) {
			return "cw";
		} else if (type == DiagramBuildType.CLOCKWISE_IN) {
			return "cwIn";
		} else if (type == DiagramBuildType.CLOCKWISE_OUT) {
			return "cwOut";
		} else if (type == DiagramBuildType.DEPTH_BY_BRANCH) {
			return "depthByBranch";
		} else if (type == DiagramBuildType.DEPTH_BY_NODE) {
			return "depthByNode";
		} else if (type == DiagramBuildType.DOWN) {
			return "down";
		} else if (type == DiagramBuildType.IN_BY_RING) {
			return "inByRing";
		} else if (type == DiagramBuildType.OUT_BY_RING) {
			return "outByRing";
		} else if (type == DiagramBuildType.UP) {
			return "up";
		} else if (type == DiagramBuildType.WHOLE) {
			return "whole";
		} else {
			return "none";
		}
	}

	/**
	 * Reverses formatDiagramBuildType. Each comparison covers the whole string, so "ccw" does not
	 * catch "ccwIn" and "cw" does not match "cwOut". BREADTH_BY_LEVEL is read only from the
	 * abbreviation "breadthByLvl".
	 */
	static DiagramBuildType parseDiagramBuildType(String type) {
		if (type != null && type.equals("allAtOnce")) {
			return DiagramBuildType.ALL_AT_ONCE;
		} else if (type != null && type.equals("breadthByLvl")) {
			return DiagramBuildType.BREADTH_BY_LEVEL;
		} else if (type != null && type.equals("breadthByNode")) {
			return DiagramBuildType.BREADTH_BY_NODE;
		} else if (type != null && type.equals("ccw")) {
			return DiagramBuildType.COUNTER_CLOCKWISE;
		} else if (type != null && type.equals("ccwIn")) {
			return DiagramBuildType.COUNTER_CLOCKWISE_IN;
		} else if (type != null && type.equals("ccwOut")) {
			return DiagramBuildType.COUNTER_CLOCKWISE_OUT;
		} else if (type != null && type.equals("cust")) {
			return DiagramBuildType.CUSTOM;
		} else if (type != null && type.equals("cw")) {
			return DiagramBuildType.CLOCKWISE;
		} else if (type != null && type.equals("cwIn")) {
			return DiagramBuildType.CLOCKWISE_IN;
		} else if (type != null && type.equals("cwOut")) {
			return DiagramBuildType.CLOCKWISE_OUT;
		} else if (type != null && type.equals("depthByBranch")) {
			return DiagramBuildType.DEPTH_BY_BRANCH;
		} else if (type != null && type.equals("depthByNode")) {
			return DiagramBuildType.DEPTH_BY_NODE;
		} else if (type != null && type.equals("down")) {
			return DiagramBuildType.DOWN;
		} else if (type != null && type.equals("inByRing")) {
			return DiagramBuildType.IN_BY_RING;
		} else if (type != null && type.equals("outByRing")) {
			return DiagramBuildType.OUT_BY_RING;
		} else if (type != null && type.equals("up")) {
			return DiagramBuildType.UP;
		} else if (type != null && type.equals("whole")) {
			return DiagramBuildType.WHOLE;
		} else {
			return DiagramBuildType.NONE;
		}
	}

	/**
	 * Writes web color choices as camel-case words such as "blackTextOnWhite" or
	 * "presentationAccent". Null and any constant without its own branch give "none".
	 */
	static String formatWebColorType(WebColorType type) {
		if (type == WebColorType.BLACK_TEXT_ON_WHITE) {
			return "blackTextOnWhite";
		} else if (type == WebColorType.BROWSER) {
			return "browser";
		} else if (type == WebColorType.PRESENTATION_ACCENT) {
			return "presentationAccent";
		} else if (type == WebColorType.PRESENTATION_TEXT) {
			return "presentationText";
		} else if (type == WebColorType.WHITE_TEXT_ON_BLACK) {
			return "whiteTextOnBlack";
		} else {
			return "none";
		}
	}

	/**
	 * Reverses formatWebColorType. Matching is case-sensitive, so "BlackTextOnWhite" gives NONE,
	 * as do null and any other text.
	 */
	static WebColorType parseWebColorType(String type) {
		if (type != null && type.equals("blackTextOnWhite")) {
			return WebColorType.BLACK_TEXT_ON_WHITE;
		} else if (type != null && type.equals("browser")) {
			return WebColorType.BROWSER;
		} else if (type != null && type.equals("presentationAccent")) {
			return WebColorType.PRESENTATION_ACCENT;
		} else if (type != null && type.equals("presentationText")) {
			return WebColorType.PRESENTATION_TEXT;
		} else if (type != null && type.equals("whiteTextOnBlack")) {
			return WebColorType.WHITE_TEXT_ON_BLACK;
		} else {
			return WebColorType.NONE;
		}
	}

	/**
	 * Reads chart build codes. The "El" suffix marks the element-level versions, so "categoryEl"
	 * gives CATEGORY_ELEMENT while "category" gives CATEGORY. Because matching is exact, the
	 * shorter code never catches the longer one.
	 */
	static AnimationChartBuildType parseAnimationChartBuildType(String type) {
		if (type != null && type.equals("allAtOnce")) {
			return AnimationChartBuildType.ALL_AT_ONCE;
		} else if (type != null && type.equals("category")) {
			return AnimationChartBuildType.CATEGORY;
		} else if (type != null && type.equals("categoryEl")) {
			return AnimationChartBuildType.CATEGORY_ELEMENT;
		} else if (type != null && type.equals("series")) {
			return AnimationChartBuildType.SERIES;
		} else if (type != null && type.equals("seriesEl")) {
			return AnimationChartBuildType.SERIES_ELEMENT;
		} else {
			return AnimationChartBuildType.NONE;
		}
	}

	/**
	 * Reverses parseAnimationChartBuildType. formatEmbeddedChartBuildType writes the same five
	 * strings, so text written by either writer can be read by either parser.
	 */
	static String formatAnimationChartBuildType(AnimationChartBuildType type) {
		if (type == AnimationChartBuildType.ALL_AT_ONCE) {
			return "allAtOnce";
		} else if (type == AnimationChartBuildType.CATEGORY) {
			return "category";
		} else if (type == AnimationChartBuildType.CATEGORY_ELEMENT) {
			return "categoryEl";
		} else if (type == AnimationChartBuildType.SERIES) {
			return "series";
		} else if (type == AnimationChartBuildType.SERIES_ELEMENT) {
			return "seriesEl";
		} else {
			return "none";
		}
	}

	/**
	 * Uses the same five codes and the same NONE fallback as parseAnimationChartBuildType but
	 * returns an EmbeddedChartBuildType. The caller picks this method by the type it needs, not by
	 * the text.
	 */
	static EmbeddedChartBuildType parseEmbeddedChartBuildType(String type) {
		if (type != null && type.equals("allAtOnce")) {
			return EmbeddedChartBuildType.ALL_AT_ONCE;
		} else if (type != null && type.equals("category")) {
			return EmbeddedChartBuildType.CATEGORY;
		} else if (type != null && type.equals("categoryEl")) {
			return EmbeddedChartBuildType.CATEGORY_ELEMENT;
		} else if (type != null && type.equals("series")) {
			return EmbeddedChartBuildType.SERIES;
		} else if (type != null && type.equals("seriesEl")) {
			return EmbeddedChartBuildType.SERIES_ELEMENT;
		} else {
			return EmbeddedChartBuildType.NONE;
		}
	}

	/**
	 * Writes the five embedded chart build codes, for example SERIES_ELEMENT as "seriesEl". Null
	 * and any constant without its own branch give "none".
	 */
	static String formatEmbeddedChartBuildType(EmbeddedChartBuildType type) {
		if (type == EmbeddedChartBuildType.ALL_AT_ONCE) {
			return "allAtOnce";
		} else if (type == EmbeddedChartBuildType.CATEGORY) {
			return "category";
		} else if (type == EmbeddedChartBuildType.CATEGORY_ELEMENT) {
			return "categoryEl";
		} else if (type == EmbeddedChartBuildType.SERIES) {
			return "series";
		} else if (type == EmbeddedChartBuildType.SERIES_ELEMENT) {
			return "seriesEl";
		} else {
			return "none";
		}
	}

	/**
	 * Reads the two build step codes, "bg" as BACKGROUND and "sp" as SHAPE. Other text and null
	 * give NONE.
	 */
	static DiagramAnimationBuildStep parseDiagramAnimationBuildStep(String type) {
		if (type != null && type.equals("bg")) {
			return DiagramAnimationBuildStep.BACKGROUND;
		} else if (type != null && type.equals("sp")) {
			return DiagramAnimationBuildStep.SHAPE;
		} else {
			return DiagramAnimationBuildStep.NONE;
		}
	}

	/**
	 * Writes BACKGROUND as "bg" and SHAPE as "sp", and anything else, null included, as "none".
	 */
	static String formatDiagramAnimationBuildStep(DiagramAnimationBuildStep step) {
		if (step == DiagramAnimationBuildStep.BACKGROUND) {
			return "bg";
		} else if (step == DiagramAnimationBuildStep.SHAPE) {
			return "sp";
		} else {
			return "none";
		}
	}

	/**
	 * Reads six chart build step codes: "allPts" becomes ALL_POINTS, "ptInCategory" becomes
	 * CATEGORY_POINTS and "ptInSeries" becomes SERIES_POINTS. Unknown text and null give NONE.
	 */
	static ChartAnimationBuildStep parseChartAnimationBuildStep(String type) {
		if (type != null && type.equals("allPts")) {
			return ChartAnimationBuildStep.ALL_POINTS;
		} else if (type != null && type.equals("category")) {
			return ChartAnimationBuildStep.CATEGORY;
		} else if (type != null && type.equals("gridLegend")) {
			return ChartAnimationBuildStep.GRID_LEGEND;
		} else if (type != null && type.equals("ptInCategory")) {
			return ChartAnimationBuildStep.CATEGORY_POINTS;
		} else if (type != null && type.equals("ptInSeries")) {
			return ChartAnimationBuildStep.SERIES_POINTS;
		} else if (type != null && type.equals("series")) {
			return ChartAnimationBuildStep.SERIES;
		} else {
			return ChartAnimationBuildStep.NONE;
		}
	}

	/**
	 * Reverses parseChartAnimationBuildStep. Apart from "allPts", these are the same strings
	 * formatChartSubElementType writes, although the two types name their point constants
	 * differently.
	 */
	static String formatChartAnimationBuildStep(ChartAnimationBuildStep step) {
		if (step == ChartAnimationBuildStep.ALL_POINTS) {
			return "allPts";
		} else if (step == ChartAnimationBuildStep.CATEGORY) {
			return "category";
		} else if (step == ChartAnimationBuildStep.GRID_LEGEND) {
			return "gridLegend";
		} else if (step == ChartAnimationBuildStep.CATEGORY_POINTS) {
			return "ptInCategory";
		} else if (step == ChartAnimationBuildStep.SERIES_POINTS) {
			return "ptInSeries";
		} else if (step == ChartAnimationBuildStep.SERIES) {
			return "series";
		} else {
			return "none";
		}
	}

	/**
	 * Reads "cw" and "ccw". Other text, including the full word "clockwise", gives NONE.
	 */
	static AnimationColorDirection parseAnimationColorDirection(String direction) {
		if (direction != null && direction.equals("ccw")) {
			return AnimationColorDirection.COUNTER_CLOCKWISE;
		} else if (direction != null && direction.equals("cw")) {
			return AnimationColorDirection.CLOCKWISE;
		} else {
			return AnimationColorDirection.NONE;
		}
	}

	/**
	 * Writes CLOCKWISE as "cw" and COUNTER_CLOCKWISE as "ccw"; these are the same abbreviations
	 * the diagram build codes use as prefixes.
	 */
	static String formatAnimationColorDirection(AnimationColorDirection direction) {
		if (direction == AnimationColorDirection.COUNTER_CLOCKWISE) {
			return "ccw";
		} else if (direction == AnimationColorDirection.CLOCKWISE) {
			return "cw";
		} else {
			return "none";
		}
	}

	/**
	 * Reads the lowercase color space codes "hsl" and "rgb". "RGB" in capitals gives NONE, as does
	 * null.
	 */
	static AnimationColorSpace parseAnimationColorSpace(String space) {
		if (space != null && space.equals("hsl")) {
			return AnimationColorSpace.HSL;
		} else if (space != null && space.equals("rgb")) {
			return AnimationColorSpace.RGB;
		} else {
			return AnimationColorSpace.NONE;
		}
	}

	/**
	 * Writes HSL and RGB in lower case, the only form parseAnimationColorSpace accepts. Anything
	 * else gives "none".
	 */
	static String formatAnimationColorSpace(AnimationColorSpace space) {
		if (space == AnimationColorSpace.HSL) {
			return "hsl";
		} else if (space == AnimationColorSpace.RGB) {
			return "rgb";
		} else {
			return "none";
		}
	}

	/**
	 * Reads "in" and "out" into IN and OUT. These are the same strings
	 * parseTransitionInOutDirection reads into its own type.
	 */
	static AnimationEffectTransition parseAnimationEffectTransition(String transition) {
		if (transition != null && transition.equals("in")) {
			return AnimationEffectTransition.IN;
		} else if (transition != null && transition.equals("out")) {
			return AnimationEffectTransition.OUT;
		} else {
			return AnimationEffectTransition.NONE;
		}
	}

	/**
	 * Writes IN as "in" and OUT as "out"; null or any other constant gives "none", which reads
	 * back as NONE.
	 */
	static String formatAnimationEffectTransition(AnimationEffectTransition transition) {
		if (transition == AnimationEffectTransition.IN) {
			return "in";
		} else if (transition == AnimationEffectTransition.OUT) {
			return "out";
		} else {
			return "none";
		}
	}

	/**
	 * Reads "layout" and "parent" into LAYOUT and PARENT. Any other text or null gives NONE.
	 */
	static AnimationMotionOrigin parseAnimationMotionOrigin(String origin) {
		if (origin != null && origin.equals("layout")) {
			return AnimationMotionOrigin.LAYOUT;
		} else if (origin != null && origin.equals("parent")) {
			return AnimationMotionOrigin.PARENT;
		} else {
			return AnimationMotionOrigin.NONE;
		}
	}

	/**
	 * Reverses parseAnimationMotionOrigin, with "none" as the fallback for null and any constant
	 * without its own branch.
	 */
	static String formatAnimationMotionOrigin(AnimationMotionOrigin origin) {
		if (origin == AnimationMotionOrigin.LAYOUT) {
			return "layout";
		} else if (origin == AnimationMotionOrigin.PARENT) {
			return "parent";
		} else {
			return "none";
		}
	}

	/**
	 * Reads "fixed" and "relative" into FIXED and RELATIVE. Other text, a different casing, or
	 * null gives NONE.
	 */
	static AnimationMotionPathEditMode parseAnimationMotionPathEditMode(String mode) {
		if (mode != null && mode.equals("fixed")) {
			return AnimationMotionPathEditMode.FIXED;
		} else if (mode != null && mode.equals("relative")) {
			return AnimationMotionPathEditMode.RELATIVE;
		} else {
			return AnimationMotionPathEditMode.NONE;
		}
	}

	/**
	 * Reverses parseAnimationMotionPathEditMode; null and any constant without its own branch give
	 * "none".
	 */
	static String formatAnimationMotionPathEditMode(AnimationMotionPathEditMode mode) {
		if (mode == AnimationMotionPathEditMode.FIXED) {
			return "fixed";
		} else if (mode == AnimationMotionPathEditMode.RELATIVE) {
			return "relative";
		} else {
			return "none";
		}
	}

	/**
	 * Reads "call", "evt" and "verb". The event code is the abbreviation "evt", so "event" gives
	 * NONE.
	 */
	static CommandType parseCommandType(String type) {
		if (type != null && type.equals("call")) {
			return CommandType.CALL;
		} else if (type != null && type.equals("evt")) {
			return CommandType.EVENT;
		} else if (type != null && type.equals("verb")) {
			return CommandType.VERB;
		} else {
			return CommandType.NONE;
		}
	}

	/**
	 * Writes EVENT as "evt", next to "call" and "verb". Null and any other constant give "none".
	 */
	static String formatCommandType(CommandType type) {
		if (type == CommandType.CALL) {
			return "call";
		} else if (type == CommandType.EVENT) {
			return "evt";
		} else if (type == CommandType.VERB) {
			return "verb";
		} else {
			return "none";
		}
	}

	/**
	 * Reads "discrete", "fmla" and "lin". FORMULA and LINEAR are matched only in these abbreviated
	 * forms, so "formula" or "linear" give NONE.
	 */
	static AnimationCalculationMode parseAnimationCalculationMode(String mode) {
		if (mode != null && mode.equals("discrete")) {
			return AnimationCalculationMode.DISCRETE;
		} else if (mode != null && mode.equals("fmla")) {
			return AnimationCalculationMode.FORMULA;
		} else if (mode != null && mode.equals("lin")) {
			return AnimationCalculationMode.LINEAR;
		} else {
			return AnimationCalculationMode.NONE;
		}
	}

	/**
	 * Reverses parseAnimationCalculationMode, writing FORMULA as "fmla" and LINEAR as "lin".
	 */
	static String formatAnimationCalculationMode(AnimationCalculationMode mode) {
		if (mode == AnimationCalculationMode.DISCRETE) {
			return "discrete";
		} else if (mode == AnimationCalculationMode.FORMULA) {
			return "fmla";
		} else if (mode == AnimationCalculationMode.LINEAR) {
			return "lin";
		} else {
			return "none";
		}
	}

	/**
	 * Reads "clr", "num" and "str" into COLOR, NUMBER and STRING. parsePrintColorMode also reads
	 * "clr", but into a different type.
	 */
	static AnimationValueType parseAnimationValueType(String type) {
		if (type != null && type.equals("clr")) {
			return AnimationValueType.COLOR;
		} else if (type != null && type.equals("num")) {
			return AnimationValueType.NUMBER;
		} else if (type != null && type.equals("str")) {
			return AnimationValueType.STRING;
		} else {
			return AnimationValueType.NONE;
		}
	}

	/**
	 * Reverses parseAnimationValueType; null and any constant without its own branch give "none".
	 */
	static String formatAnimationValueType(AnimationValueType type) {
		if (type == AnimationValueType.COLOR) {
			return "clr";
		} else if (type == AnimationValueType.NUMBER) {
			return "num";
		} else if (type == AnimationValueType.STRING) {
			return "str";
		} else {
			return "none";
		}
	}

	/**
	 * Reads "all", "first" and "last" into ALL, FIRST and LAST. Other text and null give NONE.
	 */
	static TriggerRuntimeNode parseTriggerRuntimeNode(String type) {
		if (type != null && type.equals("all")) {
			return TriggerRuntimeNode.ALL;
		} else if (type != null && type.equals("first")) {
			return TriggerRuntimeNode.FIRST;
		} else if (type != null && type.equals("last")) {
			return TriggerRuntimeNode.LAST;
		} else {
			return TriggerRuntimeNode.NONE;
		}
	}

	/**
	 * Reverses parseTriggerRuntimeNode, with "none" as the fallback.
	 */
	static String formatTriggerRuntimeNode(TriggerRuntimeNode type) {
		if (type == TriggerRuntimeNode.ALL) {
			return "all";
		} else if (type == TriggerRuntimeNode.FIRST) {
			return "first";
		} else if (type == TriggerRuntimeNode.LAST) {
			return "last";
		} else {
			return "none";
		}
	}

	/**
	 * Reads eleven event codes. "begin" and "onBegin" are separate values, as are "end" and
	 * "onEnd", and exact matching keeps them apart. ON_DOUBLE_CLICK and ON_PREVIOUS are read only
	 * from "onDblClick" and "onPrev".
	 */
	static TriggerEvent parseTriggerEvent(String event) {
		if (event != null && event.equals("begin")) {
			return TriggerEvent.BEGIN;
		} else if (event != null && event.equals("end")) {
			return TriggerEvent.END;
		} else if (event != null && event.equals("onBegin")) {
			return TriggerEvent.ON_BEGIN;
		} else if (event != null && event.equals("onClick")) {
			return TriggerEvent.ON_CLICK;
		} else if (event != null && event.equals("onDblClick")) {
			return TriggerEvent.ON_DOUBLE_CLICK;
		} else if (event != null && event.equals("onEnd")) {
			return TriggerEvent.ON_END;
		} else if (event != null && event.equals("onMouseOut")) {
			return TriggerEvent.ON_MOUSE_OUT;
		} else if (event != null && event.equals("onMouseOver")) {
			return TriggerEvent.ON_MOUSE_OVER;
		} else if (event != null && event.equals("onNext")) {
			return TriggerEvent.ON_NEXT;
		} else if (event != null && event.equals("onPrev")) {
			return TriggerEvent.ON_PREVIOUS;
		} else if (event != null && event.equals("onStopAudio")) {
			return TriggerEvent.ON_STOP_AUDIO;
		} else {
			return TriggerEvent.NONE;
		}
	}

	/**
	 * Reverses parseTriggerEvent, shortening ON_DOUBLE_CLICK to "onDblClick" and ON_PREVIOUS to
	 * "onPrev". Null and any constant without its own branch give "none".
	 */
	static String formatTriggerEvent(TriggerEvent event) {
		if (event == TriggerEvent.BEGIN) {
			return "begin";
		} else if (event == TriggerEvent.END) {
			return "end";
		} else if (event == TriggerEvent.ON_BEGIN) {
			return "onBegin";
		} else if (event == TriggerEvent.ON_CLICK) {
			return "onClick";
		} else if (event == TriggerEvent.ON_DOUBLE_CLICK) {
			return "onDblClick";
		} else if (event == TriggerEvent.ON_END) {
			return "onEnd";
		} else if (event == TriggerEvent.ON_MOUSE_OUT) {
			return "onMouseOut";
		} else if (event == TriggerEvent.ON_MOUSE_OVER) {
			return "onMouseOver";
		} else if (event == TriggerEvent.ON_NEXT) {
			return "onNext";
		} else if (event == TriggerEvent.ON_PREVIOUS) {
			return "onPrev";
		} else if (event == TriggerEvent.ON_STOP_AUDIO) {
			return "onStopAudio";
		} else {
			return "none";
		}
	}
	
	/**
	 * Reads nine time node type codes. CLICK_PARAGRAPH, INTERACTIVE_SEQUENCE, MAIN_SEQUENCE and
	 * TIMING_ROOT are read only from the short forms "clickPar", "interactiveSeq", "mainSeq" and
	 * "tmRoot".
	 */
	static TimeNodeType parseTimeNodeType(String type) {
        if (type != null && type.equals("afterEffect")) {
            return TimeNodeType.AFTER_EFFECT;
        } else if (type != null && type.equals("afterGroup")) {
            return TimeNodeType.AFTER_GROUP;
        } else if (type != null && type.equals("clickEffect")) {
            return TimeNodeType.CLICK_EFFECT;
        } else if (type != null && type.equals("clickPar")) {
            return TimeNodeType.CLICK_PARAGRAPH;
        } else if (type != null && type.equals("interactiveSeq")) {
            return TimeNodeType.INTERACTIVE_SEQUENCE;
        } else if (type != null && type.equals("mainSeq")) {
            return TimeNodeType.MAIN_SEQUENCE;
        } else if (type != null && type.equals("tmRoot")) {
            return TimeNodeType.TIMING_ROOT;
        } else if (type != null && type.equals("withEffect")) {
            return TimeNodeType.WITH_EFFECT;
        } else if (type != null && type.equals("withGroup")) {
            return TimeNodeType.WITH_GROUP;
        } else {
            return TimeNodeType.NONE;
        }
    }

	/**
	 * Reverses parseTimeNodeType, so each listed constant reads back as itself. NONE and null give
	 * "none".
	 */
	static String formatTimeNodeType(TimeNodeType type) {
        if (type == TimeNodeType.AFTER_EFFECT) {
            return "afterEffect";
        } else if (type == TimeNodeType.AFTER_GROUP) {
            return "afterGroup";
        } else if (type == TimeNodeType.CLICK_EFFECT) {
            return "clickEffect";
        } else if (type == TimeNodeType.CLICK_PARAGRAPH) {
            return "clickPar";
        } else if (type == TimeNodeType.INTERACTIVE_SEQUENCE) {
            return "interactiveSeq";
        } else if (type == TimeNodeType.MAIN_SEQUENCE) {
            return "mainSeq";
        } else if (type == TimeNodeType.TIMING_ROOT) {
            return "tmRoot";
        } else if (type == TimeNodeType.WITH_EFFECT) {
            return "withEffect";
        } else if (type == TimeNodeType.WITH_GROUP) {
            return "withGroup";
        } else {
            return "none";
        }
    }
	
	/**
	 * Reads "canSlip" and "locked" into CAN_SLIP and LOCKED. Other text and null give NONE.
	 */
	static TimeNodeSyncType parseTimeNodeSyncType(String type) {
        if (type != null && type.equals("canSlip")) {
            return TimeNodeSyncType.CAN_SLIP;
        } else if (type != null && type.equals("locked")) {
            return TimeNodeSyncType.LOCKED;
        } else {
            return TimeNodeSyncType.NONE;
        }
    }

 	/**
 	 * Reverses parseTimeNodeSyncType, with "none" as the fallback.
 	 */
 	static String formatTimeNodeSyncType(TimeNodeSyncType type) {
         if (type == TimeNodeSyncType.CAN_SLIP) {
             return "canSlip";
         } else if (type == TimeNodeSyncType.LOCKED) {
             return "locked";
         } else {
             return "none";
         }
     }
 	
	/**
	 * Reads six preset class codes. EMPHASIS and ENTRANCE come from "emph" and "entr", and
	 * MEDIA_CALL comes from the all-lowercase "mediacall", so "mediaCall" gives NONE.
	 */
	static TimeNodePresetClassType parseTimeNodePresetClassType(String type) {
        if (type != null && type.equals("emph")) {
            return TimeNodePresetClassType.EMPHASIS;
        } else if (type != null && type.equals("entr")) {
            return TimeNodePresetClassType.ENTRANCE;
        } else if (type != null && type.equals("exit")) {
            return TimeNodePresetClassType.EXIT;
        } else if (type != null && type.equals("mediacall")) {
            return TimeNodePresetClassType.MEDIA_CALL;
        } else if (type != null && type.equals("path")) {
            return TimeNodePresetClassType.PATH;
        } else if (type != null && type.equals("verb")) {
            return TimeNodePresetClassType.VERB;
        } else {
            return TimeNodePresetClassType.NONE;
        } 
    }

 	/**
 	 * Reverses parseTimeNodePresetClassType; "verb" here belongs to a different type from the
 	 * "verb" written by formatCommandType.
 	 */
 	static String formatTimeNodePresetClassType(TimeNodePresetClassType type) {
         if (type == TimeNodePresetClassType.EMPHASIS) {
             return "emph";
         } else if (type == TimeNodePresetClassType.ENTRANCE) {
             return "entr";
         } else if (type == TimeNodePresetClassType.EXIT) {
             return "exit";
         } else if (type == TimeNodePresetClassType.MEDIA_CALL) {
             return "mediacall";
         } else if (type == TimeNodePresetClassType.PATH) {
             return "path";
         } else if (type == TimeNodePresetClassType.VERB) {
             return "verb";
         } else {
             return "none";
         }
     }
 	
	/**
	 * Reads "always", "never" and "whenNotActive". Other text and null give NONE.
	 */
	static TimeNodeRestartType parseTimeNodeRestartType(String type) {
        if (type != null && type.equals("always")) {
            return TimeNodeRestartType.ALWAYS;
        } else if (type != null && type.equals("never")) {
            return TimeNodeRestartType.NEVER;
        } else if (type != null && type.equals("whenNotActive")) {
            return TimeNodeRestartType.WHEN_NOT_ACTIVE;
        } else {
            return TimeNodeRestartType.NONE;
        }
    }

 	/**
 	 * Reverses parseTimeNodeRestartType; null and any constant without its own branch give "none".
 	 */
 	static String formatTimeNodeRestartType(TimeNodeRestartType type) {
         if (type == TimeNodeRestartType.ALWAYS) {
             return "always";
         } else if (type == TimeNodeRestartType.NEVER) {
             return "never";
         } else if (type == TimeNodeRestartType.WHEN_NOT_ACTIVE) {
             return "whenNotActive";
         } else {
             return "none";
         }
     }

 	/**
 	 * Reads "lastClick", "nextClick" and "sameClick". Other text and null give NONE.
 	 */
 	static TimeNodeMasterRelation parseTimeNodeMasterRelation(String relation) {
        if (relation != null && relation.equals("lastClick")) {
            return TimeNodeMasterRelation.LAST_CLICK;
        } else if (relation != null && relation.equals("nextClick")) {
            return TimeNodeMasterRelation.NEXT_CLICK;
        } else if (relation != null && relation.equals("sameClick")) {
            return TimeNodeMasterRelation.SAME_CLICK;
        } else {
            return TimeNodeMasterRelation.NONE;
        }
    }

 	/**
 	 * Reverses parseTimeNodeMasterRelation, with "none" as the fallback.
 	 */
 	static String formatTimeNodeMasterRelation(TimeNodeMasterRelation relation) {
         if (relation == TimeNodeMasterRelation.LAST_CLICK) {
             return "lastClick";
         } else if (relation == TimeNodeMasterRelation.NEXT_CLICK) {
             return "nextClick";
         } else if (relation == TimeNodeMasterRelation.SAME_CLICK) {
             return "sameClick";
         } else {
             return "none";
         }
     }
 	
 	/**
 	 * Reads four fill codes into FREEZE, HOLD, REMOVE and TRANSITION. Other text and null give
 	 * NONE.
 	 */
 	static TimeNodeFillType parseTimeNodeFillType(String type) {
        if (type != null && type.equals("freeze")) {
            return TimeNodeFillType.FREEZE;
        } else if (type != null && type.equals("hold")) {
            return TimeNodeFillType.HOLD;
        } else if (type != null && type.equals("remove")) {
            return TimeNodeFillType.REMOVE;
        } else if (type != null && type.equals("transition")) {
            return TimeNodeFillType.TRANSITION;
        } else {
            return TimeNodeFillType.NONE;
        }
    }

 	/**
 	 * Reverses parseTimeNodeFillType, with "none" as the fallback.
 	 */
 	static String formatTimeNodeFillType(TimeNodeFillType type) {
         if (type == TimeNodeFillType.FREEZE) {
             return "freeze";
         } else if (type == TimeNodeFillType.HOLD) {
             return "hold";
         } else if (type == TimeNodeFillType.REMOVE) {
             return "remove";
         } else if (type == TimeNodeFillType.TRANSITION) {
             return "transition";
         } else {
             return "none";
         }
     }
 	
	/**
	 * Unlike most readers here, this one treats "none" as a real code that maps to NONE. The
	 * fallback for null or unknown text is NOT_DEFINED instead. So
	 * parseBehaviorAccumulateType("none") gives NONE, while parseBehaviorAccumulateType(null)
	 * gives NOT_DEFINED.
	 */
	static BehaviorAccumulateType parseBehaviorAccumulateType(String type) {
        if (type != null && type.equals("always")) {
            return BehaviorAccumulateType.ALWAYS;
        } else if (type != null && type.equals("none")) {
            return BehaviorAccumulateType.NONE;
        } else {
            return BehaviorAccumulateType.NOT_DEFINED;
        }
    }

 	/**
 	 * Writes NOT_DEFINED, null and any constant without its own branch as "notdefined". The reader
 	 * has no branch for that string, but its fallback turns it back into NOT_DEFINED, so each
 	 * constant still round-trips.
 	 */
 	static String formatBehaviorAccumulateType(BehaviorAccumulateType type) {
         if (type == BehaviorAccumulateType.ALWAYS) {
             return "always";
         } else if (type == BehaviorAccumulateType.NONE) {
             return "none";
         } else {
             return "notdefined";
         }
     }
 	
 	/**
 	 * Reads five codes: "base", "mult", "none", "repl" and "sum". As in the accumulate reader,
 	 * "none" is a real value, and unknown text or null gives NOT_DEFINED.
 	 */
 	static BehaviorAdditiveType parseBehaviorAdditiveType(String type) {
        if (type != null && type.equals("base")) {
            return BehaviorAdditiveType.BASE;
        } else if (type != null && type.equals("mult")) {
            return BehaviorAdditiveType.MULTIPLY;
        } else if (type != null && type.equals("none")) {
            return BehaviorAdditiveType.NONE;
        } else if (type != null && type.equals("repl")) {
            return BehaviorAdditiveType.REPLACE;
        } else if (type != null && type.equals("sum")) {
            return BehaviorAdditiveType.SUM;
        } else {
            return BehaviorAdditiveType.NOT_DEFINED;
        }
    }

 	/**
 	 * Writes MULTIPLY as "mult" and REPLACE as "repl". The fallback "notdefined" reads back as
 	 * NOT_DEFINED through the reader's default.
 	 */
 	static String formatBehaviorAdditiveType(BehaviorAdditiveType type) {
         if (type == BehaviorAdditiveType.BASE) {
             return "base";
         } else if (type == BehaviorAdditiveType.MULTIPLY) {
             return "mult";
         } else if (type == BehaviorAdditiveType.NONE) {
             return "none";
         } else if (type == BehaviorAdditiveType.REPLACE) {
             return "repl";
         } else if (type == BehaviorAdditiveType.SUM) {
             return "sum";
         } else {
             return "notdefined";
         }
     }
 	
	/**
	 * Reads "childStyle" and "normal" into CHILD_STYLE and NORMAL. Other text and null give NONE.
	 */
	static BehaviorOverrideType parseBehaviorOverrideType(String type) {
        if (type != null && type.equals("childStyle")) {
            return BehaviorOverrideType.CHILD_STYLE;
        } else if (type != null && type.equals("normal")) {
            return BehaviorOverrideType.NORMAL;
        } else {
            return BehaviorOverrideType.NONE;
        }
    }

 	/**
 	 * Reverses parseBehaviorOverrideType, with "none" as the fallback.
 	 */
 	static String formatBehaviorOverrideType(BehaviorOverrideType type) {
         if (type == BehaviorOverrideType.CHILD_STYLE) {
             return "childStyle";
         } else if (type == BehaviorOverrideType.NORMAL) {
             return "normal";
         } else {
             return "none";
         }
     }
 	
	/**
	 * Reads "img" and "pt" into IMAGE and POINT. The full words "image" and "point" give NONE.
	 */
	static BehaviorTransformType parseBehaviorTransformType(String type) {
        if (type != null && type.equals("img")) {
            return BehaviorTransformType.IMAGE;
        } else if (type != null && type.equals("pt")) {
            return BehaviorTransformType.POINT;
        } else {
            return BehaviorTransformType.NONE;
        }
    }

 	/**
 	 * Reverses parseBehaviorTransformType; null and any constant without its own branch give
 	 * "none".
 	 */
 	static String formatBehaviorTransformType(BehaviorTransformType type) {
         if (type == BehaviorTransformType.IMAGE) {
             return "img";
         } else if (type == BehaviorTransformType.POINT) {
             return "pt";
         } else {
             return "none";
         }
     }
 	
 	/**
 	 * Reads the two-letter iteration codes "el", "lt" and "wd" into ELEMENT, LETTER and WORD.
 	 * Other text and null give NONE.
 	 */
 	static IterateType parseIterateType(String type) {
        if (type != null && type.equals("el")) {
            return IterateType.ELEMENT;
        } else if (type != null && type.equals("lt")) {
            return IterateType.LETTER;
        } else if (type != null && type.equals("wd")) {
            return IterateType.WORD;
        } else {
            return IterateType.NONE;
        }
    }

 	/**
 	 * Reverses parseIterateType, with "none" as the fallback.
 	 */
 	static String formatIterateType(IterateType type) {
         if (type == IterateType.ELEMENT) {
             return "el";
         } else if (type == IterateType.LETTER) {
             return "lt";
         } else if (type == IterateType.WORD) {
             return "wd";
         } else {
             return "none";
         }
     }
 	
	/**
	 * Reads five chart sub-element codes; the point codes become POINT_IN_CATEGORY and
	 * POINT_IN_SERIES. parseChartAnimationBuildStep accepts "allPts", but this list does not, so
	 * "allPts" gives NONE here.
	 */
	static ChartSubElementType parseChartSubElementType(String type) {
        if (type != null && type.equals("category")) {
            return ChartSubElementType.CATEGORY;
        } else if (type != null && type.equals("gridLegend")) {
            return ChartSubElementType.GRID_LEGEND;
        } else if (type != null && type.equals("ptInCategory")) {
            return ChartSubElementType.POINT_IN_CATEGORY;
        } else if (type != null && type.equals("ptInSeries")) {
            return ChartSubElementType.POINT_IN_SERIES;
        } else if (type != null && type.equals("series")) {
            return ChartSubElementType.SERIES;
        } else {
            return ChartSubElementType.NONE;
        }
    }

 	/**
 	 * Reverses parseChartSubElementType, with "none" as the fallback for null and any constant
 	 * without its own branch.
 	 */
 	static String formatChartSubElementType(ChartSubElementType type) {
         if (type == ChartSubElementType.CATEGORY) {
             return "category";
         } else if (type == ChartSubElementType.GRID_LEGEND) {
             return "gridLegend";
         } else if (type == ChartSubElementType.POINT_IN_CATEGORY) {
             return "ptInCategory";
         } else if (type == ChartSubElementType.POINT_IN_SERIES) {
             return "ptInSeries";
         } else if (type == ChartSubElementType.SERIES) {
             return "series";
         } else {
             return "none";
         }
     }
 	
	/**
	 * Reads "allAtOnce", "lvlAtOnce", "lvlOne" and "one". The constant names spell out the
	 * meaning, for example "lvlOne" gives LEVEL_ONE_BY_ONE and "one" gives ELEMENTS_ONE_BY_ONE.
	 * When adding a value, check both the code and the constant.
	 */
	static AnimationDiagramBuildType parseAnimationDiagramBuildType(String type) {
        if (type != null && type.equals("allAtOnce")) {
            return AnimationDiagramBuildType.ALL_AT_ONCE;
        } else if (type != null && type.equals("lvlAtOnce")) {
            return AnimationDiagramBuildType.EACH_LEVEL_AT_ONCE;
        } else if (type != null && type.equals("lvlOne")) {
            return AnimationDiagramBuildType.LEVEL_ONE_BY_ONE;
        } else if (type != null && type.equals("one")) {
            return AnimationDiagramBuildType.ELEMENTS_ONE_BY_ONE;
        } else {
            return AnimationDiagramBuildType.NONE;
        }
    }

 	/**
 	 * Reverses parseAnimationDiagramBuildType, with "none" as the fallback.
 	 */
 	static String formatAnimationDiagramBuildType(AnimationDiagramBuildType type) {
         if (type == AnimationDiagramBuildType.ALL_AT_ONCE) {
             return "allAtOnce";
         } else if (type == AnimationDiagramBuildType.EACH_LEVEL_AT_ONCE) {
             return "lvlAtOnce";
         } else if (type == AnimationDiagramBuildType.LEVEL_ONE_BY_ONE) {
             return "lvlOne";
         } else if (type == AnimationDiagramBuildType.ELEMENTS_ONE_BY_ONE) {
             return "one";
         } else {
             return "none";
         }
     }
 	
 	/**
 	 * Writes print output choices. Handout codes carry the count in the string, for example
 	 * HANDOUTS_6 gives "handouts6". Only counts 1, 2, 3, 4, 6 and 9 have branches, so no other
 	 * count can be written.
 	 */
 	static String formatDefaultPrintOutput(DefaultPrintOutput type) {
         if (type == DefaultPrintOutput.HANDOUTS_1) {
             return "handouts1";
         } else if (type == DefaultPrintOutput.HANDOUTS_2) {
             return "handouts2";
         } else if (type == DefaultPrintOutput.HANDOUTS_3) {
             return "handouts3";
         } else if (type == DefaultPrintOutput.HANDOUTS_4) {
             return "handouts4";
         } else if (type == DefaultPrintOutput.HANDOUTS_6) {
             return "handouts6";
         } else if (type == DefaultPrintOutput.HANDOUTS_9) {
             return "handouts9";
         } else if (type == DefaultPrintOutput.NOTES) {
             return "notes";
         } else if (type == DefaultPrintOutput.OUTLINE) {
             return "outline";
         } else if (type == DefaultPrintOutput.SLIDES) {
             return "slides";
         } else {
             return "none";
         }
    }
 	
 	/**
 	 * Reverses formatDefaultPrintOutput. A count with no branch, such as "handouts5" or
 	 * "handouts8", gives NONE, as does null.
 	 */
 	static DefaultPrintOutput parseDefaultPrintOutput(String type) {
        if (type != null && type.equals("handouts1")) {
            return DefaultPrintOutput.HANDOUTS_1;
        } else if (type != null && type.equals("handouts2")) {
            return DefaultPrintOutput.HANDOUTS_2;
        } else if (type != null && type.equals("handouts3")) {
            return DefaultPrintOutput.HANDOUTS_3;
        } else if (type != null && type.equals("handouts4")) {
            return DefaultPrintOutput.HANDOUTS_4;
        } else if (type != null && type.equals("handouts6")) {
            return DefaultPrintOutput.HANDOUTS_6;
        } else if (type != null && type.equals("handouts9")) {
            return DefaultPrintOutput.HANDOUTS_9;
        } else if (type != null && type.equals("notes")) {
            return DefaultPrintOutput.NOTES;
        } else if (type != null && type.equals("outline")) {
            return DefaultPrintOutput.OUTLINE;
        } else if (type != null && type.equals("slides")) {
            return DefaultPrintOutput.SLIDES;
        } else {
            return DefaultPrintOutput.NONE;
        }
    }
 	
	/**
	 * Reads sixteen slide size codes. Case matters and varies: the paper codes are upper case
	 * ("A4", "B5JIS") and the rest are camel case ("hagakiCard", "screen16x9"). "35mm" begins with
	 * a digit and maps to FILM_35_MM.
	 */
	static SlideSizeType parseSlideSizeType(String type) {
        if (type != null && type.equals("35mm")) {
            return SlideSizeType.FILM_35_MM;
        } else if (type != null && type.equals("A3")) {
            return SlideSizeType.A3;
        } else if (type != null && type.equals("A4")) {
            return SlideSizeType.A4;
        } else if (type != null && type.equals("B4ISO")) {
            return SlideSizeType.B4_ISO;
        } else if (type != null && type.equals("B4JIS")) {
            return SlideSizeType.B4_JIS;
        } else if (type != null && type.equals("B5ISO")) {
            return SlideSizeType.B5_ISO;
        } else if (type != null && type.equals("B5JIS")) {
            return SlideSizeType.B5_JIS;
        } else if (type != null && type.equals("banner")) {
            return SlideSizeType.BANNER;
        } else if (type != null && type.equals("custom")) {
            return SlideSizeType.CUSTOM;
        } else if (type != null && type.equals("hagakiCard")) {
            return SlideSizeType.HAGAKI_CARD;
        } else if (type != null && type.equals("ledger")) {
            return SlideSizeType.LEDGER;
        } else if (type != null && type.equals("letter")) {
            return SlideSizeType.LETTER;
        } else if (type != null && type.equals("overhead")) {
            return SlideSizeType.OVERHEAD;
        } else if (type != null && type.equals("screen16x10")) {
            // "screen16x10" and "screen16x9" are different whole strings, so exact matching keeps
            // them apart whatever the branch order.
            return SlideSizeType.SCREEN_16X10;
        } else if (type != null && type.equals("screen16x9")) {
            return SlideSizeType.SCREEN_16X9;
        } else if (type != null && type.equals("screen4x3")) {
            return SlideSizeType.SCREEN_4X3;
        } else {
            return SlideSizeType.NONE;
        }
    }

	/**
	 * Reverses parseSlideSizeType. CUSTOM is written as the full word "custom", not the "cust"
	 * that the layout and build writers use for their CUSTOM values.
	 */
	static String formatSlideSizeType(SlideSizeType type) {
        if (type == SlideSizeType.FILM_35_MM) {
            return "35mm";
        } else if (type == SlideSizeType.A3) {
            return "A3";
        } else if (type == SlideSizeType.A4) {
            return "A4";
        } else if (type == SlideSizeType.B4_ISO) {
            return "B4ISO";
        } else if (type == SlideSizeType.B4_JIS) {
            return "B4JIS";
        } else if (type == SlideSizeType.B5_ISO) {
            return "B5ISO";
        } else if (type == SlideSizeType.B5_JIS) {
            return "B5JIS";
        } else if (type == SlideSizeType.BANNER) {
            return "banner";
        } else if (type == SlideSizeType.CUSTOM) {
            return "custom";
        } else if (type == SlideSizeType.HAGAKI_CARD) {
            return "hagakiCard";
        } else if (type == SlideSizeType.LEDGER) {
            return "ledger";
        } else if (type == SlideSizeType.LETTER) {
            return "letter";
        } else if (type == SlideSizeType.OVERHEAD) {
            return "overhead";
        } else if (type == SlideSizeType.SCREEN_16X10) {
            return "screen16x10";
        } else if (type == SlideSizeType.SCREEN_16X9) {
            return "screen16x9";
        } else if (type == SlideSizeType.SCREEN_4X3) {
            return "screen4x3";
        } else {
            return "none";
        }
    }
	
	/**
	 * Reads seven layout codes. The leading digit gives the number of photos per slide, and a
	 * "Title" suffix selects the titled version; for example "2picTitle" gives
	 * TWO_PHOTOS_PER_SLIDE_WITH_TITLES.
	 */
	static PhotoAlbumLayout parsePhotoAlbumLayout(String layout) {
        if (layout != null && layout.equals("1pic")) {
            return PhotoAlbumLayout.ONE_PHOTO_PER_SLIDE;
        } else if (layout != null && layout.equals("1picTitle")) {
            return PhotoAlbumLayout.ONE_PHOTO_PER_SLIDE_WITH_TITLE;
        } else if (layout != null && layout.equals("2pic")) {
            return PhotoAlbumLayout.TWO_PHOTOS_PER_SLIDE;
        } else if (layout != null && layout.equals("2picTitle")) {
            return PhotoAlbumLayout.TWO_PHOTOS_PER_SLIDE_WITH_TITLES;
        } else if (layout != null && layout.equals("4pic")) {
            return PhotoAlbumLayout.FOUR_PHOTOS_PER_SLIDE;
        } else if (layout != null && layout.equals("4picTitle")) {
            return PhotoAlbumLayout.FOUR_PHOTOS_PER_SLIDE_WITH_TITLES;
        } else if (layout != null && layout.equals("fitToSlide")) {
            return PhotoAlbumLayout.FIT_PHOTOS_TO_SLIDE;
        } else {
            return PhotoAlbumLayout.NONE;
        }
    }
	
	/**
	 * Reverses parsePhotoAlbumLayout; FIT_PHOTOS_TO_SLIDE is written as "fitToSlide", and null or
	 * any other constant gives "none".
	 */
	static String formatPhotoAlbumLayout(PhotoAlbumLayout layout) {
        if (layout == PhotoAlbumLayout.ONE_PHOTO_PER_SLIDE) {
            return "1pic";
        } else if (layout == PhotoAlbumLayout.ONE_PHOTO_PER_SLIDE_WITH_TITLE) {
            return "1picTitle";
        } else if (layout == PhotoAlbumLayout.TWO_PHOTOS_PER_SLIDE) {
            return "2pic";
        } else if (layout == PhotoAlbumLayout.TWO_PHOTOS_PER_SLIDE_WITH_TITLES) {
            return "2picTitle";
        } else if (layout == PhotoAlbumLayout.FOUR_PHOTOS_PER_SLIDE) {
            return "4pic";
        } else if (layout == PhotoAlbumLayout.FOUR_PHOTOS_PER_SLIDE_WITH_TITLES) {
            return "4picTitle";
        } else if (layout == PhotoAlbumLayout.FIT_PHOTOS_TO_SLIDE) {
            return "fitToSlide";
        } else {
            return "none";
        }
    }
	
	/**
	 * Maps the numbered codes "frameStyle1" to "frameStyle7", in order, to the seven frame shapes;
	 * only the number picks the shape, so "frameStyle5" gives COMPOUND_BLACK_PHOTO_FRAME.
	 * "frameStyle8" or "framestyle1" give NONE.
	 */
	static PhotoAlbumFrameShape parsePhotoAlbumFrameShape(String shape) {
        if (shape != null && shape.equals("frameStyle1")) {
            return PhotoAlbumFrameShape.RECTANGLE_PHOTO_FRAME;
        } else if (shape != null && shape.equals("frameStyle2")) {
            return PhotoAlbumFrameShape.ROUNDED_RECTANGLE_PHOTO_FRAME;
        } else if (shape != null && shape.equals("frameStyle3")) {
            return PhotoAlbumFrameShape.SIMPLE_WHITE_PHOTO_FRAME;
        } else if (shape != null && shape.equals("frameStyle4")) {
            return PhotoAlbumFrameShape.SIMPLE_BLACK_PHOTO_FRAME;
        } else if (shape != null && shape.equals("frameStyle5")) {
            return PhotoAlbumFrameShape.COMPOUND_BLACK_PHOTO_FRAME;
        } else if (shape != null && shape.equals("frameStyle6")) {
            return PhotoAlbumFrameShape.CENTER_SHADOW_PHOTO_FRAME;
        } else if (shape != null && shape.equals("frameStyle7")) {
            return PhotoAlbumFrameShape.SOFT_EDGE_PHOTO_FRAME;
        } else {
            return PhotoAlbumFrameShape.NONE;
        }
    }
	
	/**
	 * Writes each frame shape as its numbered code. Reordering the branches has no effect, but
	 * changing a number changes which shape that text reads back as.
	 */
	static String formatPhotoAlbumFrameShape(PhotoAlbumFrameShape shape) {
        if (shape == PhotoAlbumFrameShape.RECTANGLE_PHOTO_FRAME) {
            return "frameStyle1";
        } else if (shape == PhotoAlbumFrameShape.ROUNDED_RECTANGLE_PHOTO_FRAME) {
            return "frameStyle2";
        } else if (shape == PhotoAlbumFrameShape.SIMPLE_WHITE_PHOTO_FRAME) {
            return "frameStyle3";
        } else if (shape == PhotoAlbumFrameShape.SIMPLE_BLACK_PHOTO_FRAME) {
            return "frameStyle4";
        } else if (shape == PhotoAlbumFrameShape.COMPOUND_BLACK_PHOTO_FRAME) {
            return "frameStyle5";
        } else if (shape == PhotoAlbumFrameShape.CENTER_SHADOW_PHOTO_FRAME) {
            return "frameStyle6";
        } else if (shape == PhotoAlbumFrameShape.SOFT_EDGE_PHOTO_FRAME) {
            return "frameStyle7";
        } else {
            return "none";
        }
    }
	
	/**
	 * Reads thirty-six slide layout codes. Abbreviations such as "Tx", "Obj", "dgm", "tbl" and
	 * "secHead" are matched literally. Codes joined with "And" differ from those joined with
	 * "Over": "objAndTx" gives OBJECT_TEXT and "objOverTx" gives OBJECT_OVER_TEXT.
	 */
	static SlideLayoutType parseSlideLayoutType(String layout) {
        if (layout != null && layout.equals("blank")) {
            return SlideLayoutType.BLANK;
        } else if (layout != null && layout.equals("chart")) {
            return SlideLayoutType.CHART;
        } else if (layout != null && layout.equals("chartAndTx")) {
            return SlideLayoutType.CHART_TEXT;
        } else if (layout != null && layout.equals("clipArtAndTx")) {
            return SlideLayoutType.CLIP_ART_TEXT;
        } else if (layout != null && layout.equals("clipArtAndVertTx")) {
            return SlideLayoutType.CLIP_ART_VERTICAL_TEXT;
        } else if (layout != null && layout.equals("cust")) {
            return SlideLayoutType.CUSTOM;
        } else if (layout != null && layout.equals("dgm")) {
            return SlideLayoutType.DIAGRAM;
        } else if (layout != null && layout.equals("fourObj")) {
            return SlideLayoutType.FOUR_OBJECTS;
        } else if (layout != null && layout.equals("mediaAndTx")) {
            return SlideLayoutType.MEDIA_TEXT;
        } else if (layout != null && layout.equals("obj")) {
            // The plain code "obj" maps to TITLE_OBJECT, while OBJECT comes from "objOnly" a few
            // branches down. Here the constant names do not follow the strings one to one.
            return SlideLayoutType.TITLE_OBJECT;
        } else if (layout != null && layout.equals("objAndTwoObj")) {
            return SlideLayoutType.OBJECT_TWO_OBJECTS;
        } else if (layout != null && layout.equals("objAndTx")) {
            return SlideLayoutType.OBJECT_TEXT;
        } else if (layout != null && layout.equals("objOnly")) {
            return SlideLayoutType.OBJECT;
        } else if (layout != null && layout.equals("objOverTx")) {
            return SlideLayoutType.OBJECT_OVER_TEXT;
        } else if (layout != null && layout.equals("objTx")) {
            return SlideLayoutType.OBJECT_CAPTION_TEXT;
        } else if (layout != null && layout.equals("picTx")) {
            return SlideLayoutType.PICTURE_CAPTION_TEXT;
        } else if (layout != null && layout.equals("secHead")) {
            return SlideLayoutType.SECTION_HEADER;
        } else if (layout != null && layout.equals("tbl")) {
            return SlideLayoutType.TABLE;
        } else if (layout != null && layout.equals("title")) {
            return SlideLayoutType.TITLE;
        } else if (layout != null && layout.equals("titleOnly")) {
            return SlideLayoutType.TITLE_ONLY;
        } else if (layout != null && layout.equals("twoColTx")) {
            return SlideLayoutType.TWO_COLUMN_TEXT;
        } else if (layout != null && layout.equals("twoObj")) {
            return SlideLayoutType.TWO_OBJECTS;
        } else if (layout != null && layout.equals("twoObjAndObj")) {
            return SlideLayoutType.TWO_OBJECTS_OBJECT;
        } else if (layout != null && layout.equals("twoObjAndTx")) {
            return SlideLayoutType.TWO_OBJECTS_TEXT;
        } else if (layout != null && layout.equals("twoObjOverTx")) {
            return SlideLayoutType.TWO_OBJECTS_OVER_TEXT;
        } else if (layout != null && layout.equals("twoTxTwoObj")) {
            return SlideLayoutType.TWO_TEXT_TWO_OBJECTS;
        } else if (layout != null && layout.equals("tx")) {
            return SlideLayoutType.TEXT;
        } else if (layout != null && layout.equals("txAndChart")) {
            return SlideLayoutType.TEXT_CHART;
        } else if (layout != null && layout.equals("txAndClipArt")) {
            return SlideLayoutType.TEXT_CLIP_ART;
        } else if (layout != null && layout.equals("txAndMedia")) {
            return SlideLayoutType.TEXT_MEDIA;
        } else if (layout != null && layout.equals("txAndObj")) {
            return SlideLayoutType.TEXT_OBJECT;
        } else if (layout != null && layout.equals("txAndTwoObj")) {
            return SlideLayoutType.TEXT_TWO_OBJECTS;
        } else if (layout != null && layout.equals("txOverObj")) {
            return SlideLayoutType.TEXT_OVER_OBJECT;
        } else if (layout != null && layout.equals("vertTitleAndTx")) {
            return SlideLayoutType.VERTICAL_TITLE_TEXT;
        } else if (layout != null && layout.equals("vertTitleAndTxOverChart")) {
            return SlideLayoutType.VERTICAL_TITLE_TEXT_OVER_CHART;
        } else if (layout != null && layout.equals("vertTx")) {
            return SlideLayoutType.VERTICAL_TEXT;
        } else {
            return SlideLayoutType.NONE;
        }
    }

	/**
	 * Reverses parseSlideLayoutType: each of the thirty-six constants writes the code that the
	 * reader turns back into it. Null and NONE give "none".
	 */
	static String formatSlideLayoutType(SlideLayoutType layout) {
        if (layout == SlideLayoutType.BLANK) {
            return "blank";
        } else if (layout == SlideLayoutType.CHART) {
            return "chart";
        } else if (layout == SlideLayoutType.CHART_TEXT) {
            return "chartAndTx";
        } else if (layout == SlideLayoutType.CLIP_ART_TEXT) {
            return "clipArtAndTx";
        } else if (layout == SlideLayoutType.CLIP_ART_VERTICAL_TEXT) {
            return "clipArtAndVertTx";
        } else if (layout == SlideLayoutType.CUSTOM) {
            return "cust";
        } else if (layout == SlideLayoutType.DIAGRAM) {
            return "dgm";
        } else if (layout == SlideLayoutType.FOUR_OBJECTS) {
            return "fourObj";
        } else if (layout == SlideLayoutType.MEDIA_TEXT) {
            return "mediaAndTx";
        } else if (layout == SlideLayoutType.TITLE_OBJECT) {
            // TITLE_OBJECT is written as "obj" to match the reader, and OBJECT has its own code,
            // "objOnly".
            return "obj";
        } else if (layout == SlideLayoutType.OBJECT_TWO_OBJECTS) {
            return "objAndTwoObj";
        } else if (layout == SlideLayoutType.OBJECT_TEXT) {
            return "objAndTx";
        } else if (layout == SlideLayoutType.OBJECT) {
            return "objOnly";
        } else if (layout == SlideLayoutType.OBJECT_OVER_TEXT) {
            return "objOverTx";
        } else if (layout == SlideLayoutType.OBJECT_CAPTION_TEXT) {
            return "objTx";
        } else if (layout == SlideLayoutType.PICTURE_CAPTION_TEXT) {
            return "picTx";
        } else if (layout == SlideLayoutType.SECTION_HEADER) {
            return "secHead";
        } else if (layout == SlideLayoutType.TABLE) {
            return "tbl";
        } else if (layout == SlideLayoutType.TITLE) {
            return "title";
        } else if (layout == SlideLayoutType.TITLE_ONLY) {
            return "titleOnly";
        } else if (layout == SlideLayoutType.TWO_COLUMN_TEXT) {
            return "twoColTx";
        } else if (layout == SlideLayoutType.TWO_OBJECTS) {
            return "twoObj";
        } else if (layout == SlideLayoutType.TWO_OBJECTS_OBJECT) {
            return "twoObjAndObj";
        } else if (layout == SlideLayoutType.TWO_OBJECTS_TEXT) {
            return "twoObjAndTx";
        } else if (layout == SlideLayoutType.TWO_OBJECTS_OVER_TEXT) {
            return "twoObjOverTx";
        } else if (layout == SlideLayoutType.TWO_TEXT_TWO_OBJECTS) {
            return "twoTxTwoObj";
        } else if (layout == SlideLayoutType.TEXT) {
            return "tx";
        } else if (layout == SlideLayoutType.TEXT_CHART) {
            return "txAndChart";
        } else if (layout == SlideLayoutType.TEXT_CLIP_ART) {
            return "txAndClipArt";
        } else if (layout == SlideLayoutType.TEXT_MEDIA) {
            return "txAndMedia";
        } else if (layout == SlideLayoutType.TEXT_OBJECT) {
            return "txAndObj";
        } else if (layout == SlideLayoutType.TEXT_TWO_OBJECTS) {
            return "txAndTwoObj";
        } else if (layout == SlideLayoutType.TEXT_OVER_OBJECT) {
            return "txOverObj";
        } else if (layout == SlideLayoutType.VERTICAL_TITLE_TEXT) {
            return "vertTitleAndTx";
        } else if (layout == SlideLayoutType.VERTICAL_TITLE_TEXT_OVER_CHART) {
            return "vertTitleAndTxOverChart";
        } else if (layout == SlideLayoutType.VERTICAL_TEXT) {
            return "vertTx";
        } else {
            return "none";
        }
    }
	
	/**
	 * Reads eight view codes, all ending in "View". "sldView" gives NORMAL_SLIDE, and the other
	 * "sld" codes give SLIDE_MASTER, SLIDE_SORTER and SLIDE_THUMBNAIL.
	 */
	static ViewType parseViewType(String type) {
        if (type != null && type.equals("handoutView")) {
            return ViewType.HANDOUT;
        } else if (type != null && type.equals("notesMasterView")) {
            return ViewType.NOTES_MASTER;
        } else if (type != null && type.equals("notesView")) {
            return ViewType.NOTES;
        } else if (type != null && type.equals("outlineView")) {
            return ViewType.OUTLINE;
        } else if (type != null && type.equals("sldMasterView")) {
            return ViewType.SLIDE_MASTER;
        } else if (type != null && type.equals("sldSorterView")) {
            return ViewType.SLIDE_SORTER;
        } else if (type != null && type.equals("sldThumbnailView")) {
            return ViewType.SLIDE_THUMBNAIL;
        } else if (type != null && type.equals("sldView")) {
            return ViewType.NORMAL_SLIDE;
        } else {
            return ViewType.NONE;
        }
    }

	/**
	 * Reverses parseViewType, writing NORMAL_SLIDE as "sldView". Null and any constant without its
	 * own branch give "none".
	 */
	static String formatViewType(ViewType type) {
        if (type == ViewType.HANDOUT) {
            return "handoutView";
        } else if (type == ViewType.NOTES_MASTER) {
            return "notesMasterView";
        } else if (type == ViewType.NOTES) {
            return "notesView";
        } else if (type == ViewType.OUTLINE) {
            return "outlineView";
        } else if (type == ViewType.SLIDE_MASTER) {
            return "sldMasterView";
        } else if (type == ViewType.SLIDE_SORTER) {
            return "sldSorterView";
        } else if (type == ViewType.SLIDE_THUMBNAIL) {
            return "sldThumbnailView";
        } else if (type == ViewType.NORMAL_SLIDE) {
            return "sldView";
        } else {
            return "none";
        }
    }
	
	/**
	 * Reads "maximized", "minimized" and "restored". Other text and null give NONE.
	 */
	static SplitterBarState parseSplitterBarState(String state) {
        if (state != null && state.equals("maximized")) {
            return SplitterBarState.MAXIMIZED;
        } else if (state != null && state.equals("minimized")) {
            return SplitterBarState.MINIMIZED;
        } else if (state != null && state.equals("restored")) {
            return SplitterBarState.RESTORED;
        } else {
            return SplitterBarState.NONE;
        }
    }
	
	/**
	 * Reverses parseSplitterBarState, with "none" as the fallback.
	 */
	static String formatSplitterBarState(SplitterBarState state) {
        if (state == SplitterBarState.MAXIMIZED) {
            return "maximized";
        } else if (state == SplitterBarState.MINIMIZED) {
            return "minimized";
        } else if (state == SplitterBarState.RESTORED) {
            return "restored";
        } else {
            return "none";
        }
    }
	
	/**
	 * Public, so callers outside this package can use it. Reads "full", "none" and
	 * "textAndBackground". Here "none" is a real value that maps to NONE, and null or unknown text
	 * gives NOT_DEFINED.
	 */
	public static OleObjectFollowColorScheme parseOleObjectFollowColorScheme(String type) {
		if (type != null && type.equals("full")) {
			return OleObjectFollowColorScheme.FULL;
		} else if (type != null && type.equals("none")) {
			return OleObjectFollowColorScheme.NONE;
		} else if (type != null && type.equals("textAndBackground")) {
			return OleObjectFollowColorScheme.TEXT_AND_BACKGROUND;
		} else {
			return OleObjectFollowColorScheme.NOT_DEFINED;
		}
	}
	
	/**
	 * Despite the parse name, this overload writes. FULL, NONE and TEXT_AND_BACKGROUND each get
	 * their code, and any other value, null included, is written as "none". A bare null argument
	 * needs a cast to pick between the two overloads.
	 */
	public static String parseOleObjectFollowColorScheme(OleObjectFollowColorScheme type) {
		if (type == OleObjectFollowColorScheme.FULL) {
			return "full";
		} else if (type == OleObjectFollowColorScheme.NONE) {
			return "none";
		} else if (type == OleObjectFollowColorScheme.TEXT_AND_BACKGROUND) {
			return "textAndBackground";
		} else {
			return "none";
		}
	}
	
	/**
	 * Reads "full", "half" and "quarter"; null and unknown text give NONE.
	 * parseOleObjectFollowColorScheme also reads "full", but into a different type, so what the
	 * text means depends on the method called.
	 */
	public static PlaceholderSize parsePlaceholderSize(String type) {
		if (type != null && type.equals("full")) {
			return PlaceholderSize.FULL;
		} else if (type != null && type.equals("half")) {
			return PlaceholderSize.HALF;
		} else if (type != null && type.equals("quarter")) {
			return PlaceholderSize.QUARTER;
		} else {
			return PlaceholderSize.NONE;
		}
	}
	
	/**
	 * A writing overload that shares the reader's name: FULL, HALF and QUARTER become their codes,
	 * and anything else becomes "none". As with the other same-named pairs, a bare null argument
	 * needs a cast.
	 */
	public static String parsePlaceholderSize(PlaceholderSize type) {
		if (type == PlaceholderSize.FULL) {
			return "full";
		} else if (type == PlaceholderSize.HALF) {
			return "half";
		} else if (type == PlaceholderSize.QUARTER) {
			return "quarter";
		} else {
			return "none";
		}
	}
	
	/**
	 * Reads placeholder type codes such as "ctrTitle", "dt", "ftr", "hdr", "sldImg" and "sldNum"
	 * into their constants; the first exact match wins, and null or unknown text gives NONE.
	 * parseSlideLayoutType reads "chart" and "tbl" into its own type.
	 */
	public static PlaceholderType parsePlaceholderType(String type) {
		if (type != null && type.equals("body")) {
			return PlaceholderType.BODY;
		} else if (type != null && type.equals("chart")) {
			return PlaceholderType.CHART;
		} else if (type != null && type.equals("clipArt")) {
			return PlaceholderType.CLIP_ART;
		} else if (type != null && type.equals("ctrTitle")) {
			return PlaceholderType.CENTERED_TITLE;
		} else if (type != null && type.equals("dgm")) {
			return PlaceholderType.DIAGRAM;
		} else if (type != null && type.equals("dt")) {
			return PlaceholderType.DATE_AND_TIME;
		} else if (type != null && type.equals("dgm")) {
			return PlaceholderType.DIAGRAM;
		} else if (type != null && type.equals("ftr")) {
			return PlaceholderType.FOOTER;
		} else if (type != null && type.equals("hdr")) {
			return PlaceholderType.HEADER;
		} else if (type != null && type.equals("media")) {
			return PlaceholderType.MEDIA;
		} else if (type != null && type.equals("obj")) {
			return PlaceholderType.OBJECT;
		} else if (type != null && type.equals("pic")) {
			return PlaceholderType.PICTURE;
		} else if (type != null && type.equals("sldImg")) {
			return PlaceholderType.SLIDE_IMAGE;
		} else if (type != null && type.equals("sldNum")) {
			return PlaceholderType.SLIDE_NUMBER;
		} else if (type != null && type.equals("subTitle")) {
			return PlaceholderType.SUBTITLE;
		} else if (type != null && type.equals("tbl")) {
			return PlaceholderType.TABLE;
		} else if (type != null && type.equals("title")) {
			return PlaceholderType.TITLE;
		} else {
			return PlaceholderType.NONE;
		}
	}
	
	/**
	 * A writing overload of parsePlaceholderType that writes each constant as the code its reader
	 * accepts; for example CENTERED_TITLE gives "ctrTitle" and DATE_AND_TIME gives "dt". Null and
	 * any other value give "none".
	 */
	public static String parsePlaceholderType(PlaceholderType type) {
		if (type == PlaceholderType.BODY) {
			return "body";
		} else if (type == PlaceholderType.CHART) {
			return "chart";
		} else if (type == PlaceholderType.CLIP_ART) {
			return "clipArt";
		} else if (type == PlaceholderType.CENTERED_TITLE) {
			return "ctrTitle";
		} else if (type == PlaceholderType.DIAGRAM) {
			return "dgm";
		} else if (type == PlaceholderType.DATE_AND_TIME) {
			return "dt";
		} else if (type == PlaceholderType.DIAGRAM) {
			return "dgm";
		} else if (type == PlaceholderType.FOOTER) {
			return "ftr";
		} else if (type == PlaceholderType.HEADER) {
			return "hdr";
		} else if (type == PlaceholderType.MEDIA) {
			return "media";
		} else if (type == PlaceholderType.OBJECT) {
			return "obj";
		} else if (type == PlaceholderType.PICTURE) {
			return "pic";
		} else if (type == PlaceholderType.SLIDE_IMAGE) {
			return "sldImg";
		} else if (type == PlaceholderType.SLIDE_NUMBER) {
			return "sldNum";
		} else if (type == PlaceholderType.SUBTITLE) {
			return "subTitle";
		} else if (type == PlaceholderType.TABLE) {
			return "tbl";
		} else if (type == PlaceholderType.TITLE) {
			return "title";
		} else {
			return "none";
		}
	}
}
