/*
 * Dagger members injector for CreateRoomDialogFragment: create wraps a Provider of
 * ConnectionManager, and injectMembers takes a ConnectionManager from it and stores it in the
 * fragment's connectivityChecker field.
 */
package com.mibevo.neomobile.fragment.create_room;

import com.mibevo.neomobile.features.connection.ConnectionManager;

public final class DialogFragmentMembersInjector
        implements dagger.MembersInjector<CreateRoomDialogFragment>
{
    static final boolean assertionsDisabled;

    private final javax.inject.Provider<ConnectionManager> connectionManagerProvider;

    static
    {
        assertionsDisabled = true;
    }

    @Override
    public final void injectMembers( CreateRoomDialogFragment instance )
    {
        // A null instance is rejected with a NullPointerException before the provider is
        // consulted.
        if ( instance == null )
        {
            throw new NullPointerException( "Cannot inject members into a null reference" );
        }

        instance.connectivityChecker = connectionManagerProvider.get();
    }

    /**
     * Private; instances come only from create.
     */
    private DialogFragmentMembersInjector( javax.inject.Provider<ConnectionManager> connectionManagerProvider )
    {
        // assertionsDisabled is set to true in the static block, so this condition is always true
        // and the AssertionError branch is never reached.
        if ( (assertionsDisabled) || (connectionManagerProvider != null) )
        {
            this.connectionManagerProvider = connectionManagerProvider;
        }
        else
        {
            throw new AssertionError();
        }
    }

    public static dagger.MembersInjector<CreateRoomDialogFragment> create( javax.inject.Provider<ConnectionManager> connectionManagerProvider )
    {
        return new DialogFragmentMembersInjector( connectionManagerProvider );
    }
}
