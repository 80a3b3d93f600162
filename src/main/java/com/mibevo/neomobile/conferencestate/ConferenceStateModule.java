/*
 * Empty module type handed to ConferenceStateManagerFactory.create; it carries no fields.
 */
package com.mibevo.neomobile.conferencestate;

public final class ConferenceStateModule {
}
