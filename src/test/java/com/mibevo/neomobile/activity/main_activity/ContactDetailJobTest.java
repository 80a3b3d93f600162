package com.mibevo.neomobile.activity.main_activity;

import static com.mibevo.neomobile.login.LoginTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.fragment.contact.ContactDetailFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Contacts tab: a favourite contact opens its detail pane with name and e-mail. */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailJobTest {
    private MainScreenRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new MainScreenRig();
    }

    @After
    public void tearDown() throws Exception {
        rig.close();
    }

    @Test
    public void contactRowOpensDetailWithNameAndEmail() throws Exception {
        rig.openTab(R.id.contacts_tab);
        RecyclerView contacts = rig.tab().getView().findViewById(R.id.rv_contacts_list);
        contacts.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        contacts.layout(0, 0, 480, 1600);
        View bob = null;
        for (int i = 0; i < contacts.getChildCount(); i++) {
            TextView name = contacts.getChildAt(i).findViewById(R.id.contact_name);
            if (name != null && "Bob Baker".contentEquals(name.getText())) {
                bob = contacts.getChildAt(i);
            }
        }
        bob.performClick();
        settle();
        assertTrue(rig.details() instanceof ContactDetailFragment);
        View pane = rig.details().getView();
        assertEquals("Bob Baker", ((TextView) pane.findViewById(R.id.person_name)).getText().toString());
        assertEquals("bob@portal.example.test", ((TextView) pane.findViewById(R.id.contact_email)).getText().toString());
    }
}
