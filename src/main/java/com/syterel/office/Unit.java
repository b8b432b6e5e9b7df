package com.syterel.office;

/**
 * A length as the files give it: English Metric Units (914400 to the inch), or a universal measure
 * such as "2.5in", "3cm", "10mm", "12pt" or "1pc" (also "pi"), which is converted to EMU on reading.
 */
public class Unit
{
	private long value;
	private UnitType type;

	public Unit(long value, UnitType type)
	{
		this.value = value;
		this.type = type;
	}

	public Unit(String measure)
	{
		measure = measure.trim();
		String[] suffixes = {"mm", "cm", "in", "pt", "pc", "pi"};
		double[] emuPerUnit = {36000, 360000, 914400, 12700, 152400, 152400};

		for (int i = 0; i < suffixes.length; i++)
		{
			if (measure.endsWith(suffixes[i]))
			{
				value = Math.round(Double.parseDouble(measure.substring(0, measure.length() - 2)) * emuPerUnit[i]);
				type = UnitType.ENGLISH_METRIC_UNIT;
				return;
			}
		}

		value = Long.parseLong(measure);
		type = UnitType.ENGLISH_METRIC_UNIT;
	}

	public long toEnglishMetricUnit()
	{
		return value;
	}

	@Override
	public Unit clone()
	{
		return new Unit(value, type);
	}
}
