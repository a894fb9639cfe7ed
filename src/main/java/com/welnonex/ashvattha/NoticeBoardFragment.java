/*
 * Hosts the notice-board screens in a child container and switches between them on NoticeModel
 * events from the default EventBus. The message list is added only when the container is empty.
 * Event 0 clears the child back stack and shows the list again. Events 1 to 3 push a compose
 * screen that Back can pop. A key listener on the root view sends Back to the child back stack
 * first.
 */
package com.welnonex.ashvattha;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.welnonex.ashvattha.model.NoticeModel;

import de.greenrobot.event.EventBus;

import java.util.Objects;

public class NoticeBoardFragment extends Fragment {

    View view;
    EventBus bus = EventBus.getDefault();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.notice_board_default, container, false);
        // Registration is tied to the view: it happens here and is undone in onDestroyView, so
        // onEvent only runs while the view exists.
        bus.register(this);
        // When the child fragment is restored after recreation, the container is already filled
        // and no second list is added.
        if (getChildFragmentManager().findFragmentById(R.id.notice_board_container) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.notice_board_container, new NBMessageFragment()).commit();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to receive the Back key through its key
        // listener.
        Objects.requireNonNull(getView()).setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release is handled, so one press pops one entry; returning false
                // when the stack is empty lets the activity handle Back.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (getChildFragmentManager().getBackStackEntryCount() > 0) {
                        getChildFragmentManager().popBackStack();
                        return true;
                    } else return false;
                } else return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bus.unregister(this);
    }

    public void onEvent(NoticeModel noticeModel) {
        FragmentManager fm = getChildFragmentManager();
        // Any value other than 0 to 3 is ignored.
        switch (noticeModel.getWhich()) {
            case 0:
                // The compose screen leaves the back stack, so Back then leaves the board. Both
                // run as one reordered step: the board the pop would bring back is never shown.
                fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                fm.beginTransaction().setReorderingAllowed(true).replace(R.id.notice_board_container, new NBMessageFragment()).commit();
                break;
            case 1:
                // Each compose screen is added to the back stack, so Back returns to whatever the
                // container showed before.
                fm.beginTransaction().replace(R.id.notice_board_container, new ComposeMessageFragment()).addToBackStack(null).setReorderingAllowed(true).commit();
                break;
            case 2:
                fm.beginTransaction().replace(R.id.notice_board_container, new StaffComposeFragment()).addToBackStack(null).setReorderingAllowed(true).commit();
                break;
            case 3:
                fm.beginTransaction().replace(R.id.notice_board_container, new StudentComposeFragment()).addToBackStack(null).setReorderingAllowed(true).commit();
                break;
            default:
                break;
        }
    }
}
