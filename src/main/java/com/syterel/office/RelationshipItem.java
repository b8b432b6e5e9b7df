package com.syterel.office;

/**
 * One Relationship element of a relationship part: id, type, target and target mode ("Internal"
 * unless the part says "External").
 */
public class RelationshipItem
{
	private String id;
	private String type;
	private String target;
	private String targetMode = "Internal";

	public RelationshipItem(String type, String target)
	{
		this.type = type;
		this.target = target;
	}

	public RelationshipItem(String type, String target, String targetMode)
	{
		this(type, target);

		if (targetMode != null)
		{
			this.targetMode = targetMode;
		}
	}

	public String getID()
	{
		return id;
	}

	public void setID(String id)
	{
		this.id = id;
	}

	public String getType()
	{
		return type;
	}

	public String getTarget()
	{
		return target;
	}

	public String getTargetMode()
	{
		return targetMode;
	}

	@Override
	public String toString()
	{
		return "<Relationship Id=\"" + Util.encodeEscapeCharacters(id) + "\" Type=\"" + Util.encodeEscapeCharacters(type) + "\" Target=\"" + Util.encodeEscapeCharacters(target) + "\"" + (targetMode.equals("External") ? " TargetMode=\"External\"" : "") + "/>";
	}
}
