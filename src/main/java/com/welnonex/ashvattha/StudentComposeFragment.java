package com.welnonex.ashvattha;

import android.view.View;
import android.widget.AdapterView;

/**
 * A student's notice to the school's staff: teaching or non teaching staff (all of them or the
 * chosen names), subject, message and an optional photo. It is the principal's compose screen
 * with only the two staff types: position 0 of its list is the principal's 1 (Teaching Staff),
 * and 1 is 2 (Non teaching staff).
 */
public class StudentComposeFragment extends ComposeMessageFragment {

    {
        typeList = new String[]{"Teaching Staff", "Non Teaching staff"};
    }

    /** A student picks no class or section. */
    @Override
    void getClassSectionDetails() {
    }

    @Override
    int typePosition() {
        return super.typePosition() + 1;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        super.onItemSelected(parent, view, parent.getId() == R.id.type_spinner ? position + 1 : position, id);
    }
}
