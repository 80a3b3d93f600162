package com.mibevo.neomobile.fragment.create_room;

import com.mibevo.neomobile.features.connection.ConnectionManager;

public final class DialogFragmentMembersInjector
        implements a.a_2<CreateRoomDialogFragment>
{
    static final boolean assertionsDisabled;

    private final javax.a.a_2<ConnectionManager> connectionManagerProvider;

    static
    {
        // Always true, so the null check on the provider never runs and a null provider is
        // accepted.
        assertionsDisabled = true;
    }

    @Override
    public final void a( CreateRoomDialogFragment instance )
    {
        // Rejects a null target explicitly rather than failing on the field write.
        if ( instance == null )
        {
            throw new NullPointerException( "Cannot inject members into a null reference" );
        }

        // A fresh value is taken from the provider on every injection.
        instance.connectivityChecker = connectionManagerProvider.a();
    }

    private DialogFragmentMembersInjector( javax.a.a_2<ConnectionManager> connectionManagerProvider )
    {
        if ( (assertionsDisabled) || (connectionManagerProvider != null) )
        {
            this.connectionManagerProvider = connectionManagerProvider;
        }
        else
        {
            throw new AssertionError();
        }
    }

    public static a.a_2<CreateRoomDialogFragment> create( javax.a.a_2<ConnectionManager> connectionManagerProvider )
    {
        return new DialogFragmentMembersInjector( connectionManagerProvider );
    }
}
