package com.mibevo.neomobile.conference_ui.in_call;

import com.mibevo.neomobile.managers.repository.AbstractRepository;

/**
 * Creates ConferenceViewModel instances.
 */
public final class ConferenceViewModelFactory extends AbstractRepository implements android.arch.lifecycle.s.a_2 {
    @Override
    public final <T extends android.arch.lifecycle.r> T a() {
        return (T) new ConferenceViewModel();
    }
}
