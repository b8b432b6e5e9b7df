/*
 * Converts a p:animMotion element to and from an object model. The reader constructor reads
 * origin, path, pathEditMode, rAng and ptsTypes from the start tag, then walks events until
 * </p:animMotion>. It hands the shared reader to the constructors for cBhvr, by, from, rCtr and
 * to. The rAng value is divided by 60000 on input and multiplied back on output. toString rebuilds
 * the markup, omitting NONE enums, null strings and null children, and clone deep-copies the child
 * objects.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class AnimationMotion extends TimeNode
{
	private CommonBehavior commonBehavior;
	/**
	 * The by, from, to and rCtr children are each parsed by their own class and written back by
	 * calling their toString, with no wrapper added here.
	 */
	private OffsetLocation by;
	private FromLocation from;
	private TargetLocation to;
	private RotationCenter rotationCenter;
	private AnimationMotionOrigin origin = AnimationMotionOrigin.NONE;
	private String path;
	private AnimationMotionPathEditMode pathEditMode = AnimationMotionPathEditMode.NONE;
	private String pointTypes;
	/**
	 * Integer.MIN_VALUE marks an absent rAng; toString writes the attribute only for values
	 * strictly above it, so setting it back to that value removes rAng from the output.
	 */
	private double relativeAngle = Integer.MIN_VALUE;	
	
	public AnimationMotion()
	{
	}
	
	AnimationMotion(InternalXMLStreamReader reader) throws XMLStreamException
	{
		// path and ptsTypes are kept exactly as read, null when absent, and escaped only when
		// written.
		path = reader.get().getAttributeValue(null, "path");
		pointTypes = reader.get().getAttributeValue(null, "ptsTypes");
		
		String originString = reader.get().getAttributeValue(null, "origin");
		String pathEditModeString = reader.get().getAttributeValue(null, "pathEditMode");
		String relativeAngleString = reader.get().getAttributeValue(null, "rAng");
		
		if (originString != null && originString.length() > 0)
		{
			origin = PresentationEnumUtil.parseAnimationMotionOrigin(originString);
		}

		if (pathEditModeString != null && pathEditModeString.length() > 0)
		{
			pathEditMode = PresentationEnumUtil.parseAnimationMotionPathEditMode(pathEditModeString);
		}
		
		// A missing or empty rAng keeps the sentinel; a non-integer value makes Integer.parseInt
		// throw NumberFormatException out of the constructor.
		if (relativeAngleString != null && relativeAngleString.length() > 0)
		{
			// The division is floating-point division, so fractions are kept when storing. For
			// example, 5400000 becomes 90 and 90000 becomes 1.5.
			relativeAngle = Integer.parseInt(relativeAngleString) / 60000.0;
		}
		
		// Children may arrive in any order; each recognised start tag replaces the previous value
		// of its field, other events are skipped, and parsing ends at the animMotion end tag in
		// namespace Util.P.
		while (true)
		{
			if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("cBhvr") && reader.get().getNamespaceURI().equals(Util.P))
			{
				commonBehavior = new CommonBehavior(reader);
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("by") && reader.get().getNamespaceURI().equals(Util.P))
			{
				by = new OffsetLocation(reader);
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("from") && reader.get().getNamespaceURI().equals(Util.P))
			{
				from = new FromLocation(reader);
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("rCtr") && reader.get().getNamespaceURI().equals(Util.P))
			{
				rotationCenter = new RotationCenter(reader);
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("to") && reader.get().getNamespaceURI().equals(Util.P))
			{
				to = new TargetLocation(reader);
			}

			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("animMotion") && reader.get().getNamespaceURI().equals(Util.P))
			{
				break;
			}

			reader.get().next();
		}
	}
	
	@Override
	public AnimationMotion clone()
	{
		// Starting from the no-argument constructor, the copy begins with the defaults and ends
		// with the same field values as this object, so the relativeAngle sentinel survives
		// cloning.
		AnimationMotion copy = new AnimationMotion();

		if (commonBehavior != null)
		{
			copy.commonBehavior = commonBehavior.clone();
		}

		if (by != null)
		{
			copy.by = by.clone();
		}

		if (from != null)
		{
			copy.from = from.clone();
		}

		if (to != null)
		{
			copy.to = to.clone();
		}

		if (rotationCenter != null)
		{
			copy.rotationCenter = rotationCenter.clone();
		}
		
		// Enum constants and strings are immutable, so they are shared, not copied.
		copy.origin = this.origin;
		copy.path = this.path;
		copy.pathEditMode = this.pathEditMode;
		copy.pointTypes = this.pointTypes;
		copy.relativeAngle = this.relativeAngle;

		return copy;
	}

	@Override
	public String toString()
	{
		// Attributes come out in the order origin, path, pathEditMode, rAng, ptsTypes, regardless
		// of input order.
		String string = "";

		if (origin != AnimationMotionOrigin.NONE)
		{
			string += " origin=" + "\"" + PresentationEnumUtil.formatAnimationMotionOrigin(origin) + "\"";
		}

		if (path != null)
		{
			string += " path=" + "\"" + Util.encodeEscapeCharacters(path) + "\"";
		}

		if (pathEditMode != AnimationMotionPathEditMode.NONE)
		{
			string += " pathEditMode=" + "\"" + PresentationEnumUtil.formatAnimationMotionPathEditMode(pathEditMode) + "\"";
		}
		
		// Scales back by 60000 and rounds to the nearest int. For example, 90 is written as 5400000, and
		// 0.5 is written as 30000.
		if (relativeAngle > Integer.MIN_VALUE)
		{
			string += " rAng=" + "\"" + (int)Math.round(relativeAngle * 60000) + "\"";
		}
		
		if (pointTypes != null)
		{
			string += " ptsTypes=" + "\"" + Util.encodeEscapeCharacters(pointTypes) + "\"";
		}		

		string = "<p:animMotion" + string + ">";

		// Children are written as cBhvr, by, from, to, then rCtr, so rCtr moves after to even if
		// it came earlier in the input.
		if (commonBehavior != null)
		{
			string += commonBehavior.toString();
		}

		if (by != null)
		{
			string += by.toString();
		}

		if (from != null)
		{
			string += from.toString();
		}

		if (to != null)
		{
			string += to.toString();
		}

		if (rotationCenter != null)
		{
			string += rotationCenter.toString();
		}

		string += "</p:animMotion>";

		return string;
	}

	public CommonBehavior getCommonBehavior() 
	{
		return commonBehavior;
	}

	public void setCommonBehavior(CommonBehavior commonBehavior) 
	{
		this.commonBehavior = commonBehavior;
	}

	public OffsetLocation getBy() 
	{
		return by;
	}

	public void setBy(OffsetLocation by) 
	{
		this.by = by;
	}

	public FromLocation getFrom() 
	{
		return from;
	}

	public void setFrom(FromLocation from) 
	{
		this.from = from;
	}

	public TargetLocation getTo() 
	{
		return to;
	}

	public void setTo(TargetLocation to) 
	{
		this.to = to;
	}

	public RotationCenter getRotationCenter() 
	{
		return rotationCenter;
	}

	public void setRotationCenter(RotationCenter rotationCenter) 
	{
		this.rotationCenter = rotationCenter;
	}

	public AnimationMotionOrigin getOrigin() 
	{
		return origin;
	}

	public void setOrigin(AnimationMotionOrigin origin) 
	{
		this.origin = origin;
	}
	
	public String getPath() 
	{
		return path;
	}

	public void setPath(String path) 
	{
		this.path = path;
	}

	public AnimationMotionPathEditMode getPathEditMode() 
	{
		return pathEditMode;
	}

	public void setPathEditMode(AnimationMotionPathEditMode pathEditMode) 
	{
		this.pathEditMode = pathEditMode;
	}

	public String getPointTypes() 
	{
		return pointTypes;
	}

	public void setPointTypes(String pointTypes) 
	{
		this.pointTypes = pointTypes;
	}

	public double getRelativeAngle() 
	{
		return relativeAngle;
	}

	public void setRelativeAngle(double relativeAngle) 
	{
		this.relativeAngle = relativeAngle;
	}
}
