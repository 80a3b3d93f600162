/*
 * Empty module type that is passed to the factory supplying MeetingsCreator.
 */
package com.mibevo.neomobile.features.meetings;

public final class MeetingsModule {
}
