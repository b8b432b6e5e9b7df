package com.syterel.office.presentation;

public enum CommandType 
{
	/// <summary>
	/// Indicates a call.
	/// </summary>
	CALL,

	/// <summary>
	/// Indicates an event.
	/// </summary>
	EVENT,

	/// <summary>
	/// Indicates a verb.
	/// </summary>
	VERB,

	/**
	 * Default meaning no type attribute; it is never written to XML.
	 */
	NONE
}
