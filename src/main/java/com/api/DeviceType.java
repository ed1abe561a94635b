/*
 * Lists the supported device models, each carrying name strings for firmware revision, short name,
 * family, loader and status reporting. Firmware revision is not unique: SPOTGEN3 and SPOTGEN4_REV1
 * both use spot3-rev1.
 */
package com.api;

/**
 * {@code DeviceType}
 * 
 */
// CHECKSTYLE.OFF: JavadocMethod
public enum DeviceType
{
	SPOTGEN3("spot3-rev1", "SPOT3", "SPOTGEN3", "SPOTGEN3", "SPOTGEN3", 1),

	SPOTGEN4_REV1("spot3-rev1", "SPOTG4", "SPOTGEN4", "SPOTG4", "SPOTG4", 1),

	SPOTGEN4JEEP_REV1("spot3-jeep-rev1", "SPOTG4J", "SPOTGEN4", "SPOTG4J", "SPOTG4J", 1),

	SPOTGEN4_REV2("spot3-rev2", "SPOTG4-V2", "SPOTGEN4", "SPOTG4-V2", "SPOTG4-V2", 2),

	SPOTGEN4JEEP_REV2("spot3-rev2", "SPOTG4J-V2", "SPOTGEN4", "SPOTG4J-V2", "SPOTG4J-V2", 2), 

	SPOTTRACE_REV1("spottrace-rev1", "SPOTTRACE", "SPOTTRACE", "SPOTTRACE", "SPOTTRACE", 1),

	SPOTTRACE_REV2("spottrace-rev2", "SPOTTRACE-V2", "SPOTTRACE", "SPOTTRACE-V2", "SPOTTRACE-V2", 2);

	public final String loaderName;
	public final String statusName;
	public final String family;
	public final String firmwareRevision;
	public final String shortName;

	/**
	 * Arguments are positional, and their order differs from the field order. For example,
	 * SPOTGEN4JEEP_REV1 gets firmwareRevision spot3-jeep-rev1, shortName SPOTG4J, family SPOTGEN4,
	 * and loaderName and statusName SPOTG4J.
	 */
	DeviceType(final String firmwareRevision, final String shortName, final String family, final String loaderName,
			final String statusName, final int rev)
	{ // TODO: rid of useless rev arg?
		this.firmwareRevision = firmwareRevision;
		this.shortName = shortName;
		this.family = family;
		this.loaderName = loaderName;
		this.statusName = statusName;
	}
}
