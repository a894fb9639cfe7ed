/*
 * Hosts one swappable screen inside R.id.activity_container. An Integer id posted on the default
 * EventBus reaches onEvent, which uses the child fragment manager to replace the container's
 * content with the matching fragment, in several cases choosing by the stored user type. Bus
 * registration runs from onCreateView to onDestroyView, so ids are handled only while the view
 * exists. Only the ATTENDANCE_TEACHING and ATTENDANCE_MONTHLY cases use addToBackStack, and the
 * key listener installed in onResume pops those entries on back before the host sees the key.
 */
package com.welnonex.ashvattha;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonex.ashvattha.adapter.FragmentActivitiesListAdapter;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.Constants;
import com.welnonex.ashvattha.utils.Utils;

import de.greenrobot.event.EventBus;

/**
 * Holds no screen of its own; whichever child fragment currently sits in activityContainer is the
 * visible screen.
 */
public class ActivitiesFragment extends Fragment {


    /**
     * Filled by ButterKnife.bind in onCreateView; its id is also the target of every replace in
     * onEvent.
     */
    @BindView(R.id.activity_container)
    FrameLayout activityContainer;
    private FragmentActivitiesListAdapter adapter;
    private ApiService restService;
    View view;

    /**
     * Child fragment manager captured in onCreateView, so swapped screens are nested in this
     * fragment and share the back stack that the key listener pops.
     */
    FragmentManager manager;
    /**
     * The process-wide default bus, so senders must post to EventBus.getDefault() for onEvent to
     * receive them.
     */
    EventBus bus = EventBus.getDefault();
    /**
     * The framework recreates fragments through this public no-argument constructor, so it must
     * stay and take no arguments.
     */
    public ActivitiesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_activities, container, false);
        // Binding has to happen before anything reads activityContainer.
        ButterKnife.bind(this, view);
        // EventBus finds the public onEvent method by name and delivers each posted Integer to it;
        // pairs with the unregister in onDestroyView.
        bus.register(this);
        manager = getChildFragmentManager();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A view receives key events only when it is focusable and focused; doing this in onResume
        // reclaims focus each time the fragment comes back to the foreground.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP means one press pops at most once, because the matching
                // ACTION_DOWN falls through and returns false.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // With an empty child back stack the key is not consumed, so the host
                        // activity handles back as usual.
                        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
                            getChildFragmentManager().popBackStackImmediate();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView runs again whenever the view is recreated, so unregistering here keeps one
        // registration per view.
        bus.unregister(this);
    }

    // The posted event id selects which screen is shown in the container
    public void onEvent(Integer eventId) {
        switch (eventId) {
            case Constants.ATTENDANCE_SECTION_SELECTION:
                // Students and staff go straight to monthly attendance; every other type first
                // picks a section in AttendanceSectionSelectionFragment.
                if ("student".equalsIgnoreCase((Utils.getType(getActivity()))) || "staff".equalsIgnoreCase((Utils.getType(getActivity())))) {

                    if("student".equalsIgnoreCase((Utils.getType(getActivity())))){
                        // Stores 1 for a student and 4 for staff through Utils before the replace
                        // is committed.
                        Utils.setFragmentId(getActivity(),1);
                    } else if("staff".equalsIgnoreCase((Utils.getType(getActivity())))){
                        Utils.setFragmentId(getActivity(),4);
                    }

                    // Plain replace without addToBackStack, so back does not return to the
                    // previous screen here. Only the ATTENDANCE_TEACHING and ATTENDANCE_MONTHLY
                    // cases are poppable.
                    manager.beginTransaction().replace(R.id.activity_container, new AttendanceMonthlyFragment()).commit();
                } else {
                    manager.beginTransaction().replace(R.id.activity_container, new AttendanceSectionSelectionFragment()).commit();
                }
                break;

            case Constants.MARK_SECTION_SELECTION:
                // Unlike the other type checks, this one calls equalsIgnoreCase on the stored type
                // itself, so it needs that type to be non-null.
                if (Utils.getType(getActivity()).equalsIgnoreCase("student")) {
                    manager.beginTransaction().replace(R.id.activity_container, new StudentMarksFragment()).commit();
                } else {
                    manager.beginTransaction().replace(R.id.activity_container, new MarksSectionSelectionFragment()).commit();

                }
                break;

            case Constants.MARK_ENTRY:
                // commit() schedules the swap on the child manager instead of running it at once.
                manager.beginTransaction().replace(R.id.activity_container, new MarksEntryFragment()).commit();
                break;

            case Constants.TEACHER_SECTION_SELECTION:
                manager.beginTransaction().replace(R.id.activity_container, new MyTeachersSectionSelectionFragment()).commit();
                break;

            case Constants.FEES_SECTION_SELECTION:
                // A student sees FeesStudentFragment; every other type sees FeesDetailsFragment.
                if ("student".equalsIgnoreCase((Utils.getType(getActivity())))) {
                    manager.beginTransaction().replace(R.id.activity_container, new FeesStudentFragment()).commit();
                } else {
                    manager.beginTransaction().replace(R.id.activity_container, new FeesDetailsFragment()).commit();
                }
                break;

            case Constants.TIME_TABLE:
                manager.beginTransaction().replace(R.id.activity_container, new TimeTableFragment()).commit();
                break;

            case Constants.HOME_WORK_SELECTION:
                manager.beginTransaction().replace(R.id.activity_container, new HWFragment()).commit();
                break;

            case Constants.ASSESSMENT_SELECTION:
                manager.beginTransaction().replace(R.id.activity_container, new AssessmentFragment()).commit();
                break;

            case Constants.EVENT_SELECTION:
                manager.beginTransaction().replace(R.id.activity_container, new EventFragment()).commit();
                break;

            case Constants.CHANGE_PASSWORD:
                manager.beginTransaction().replace(R.id.activity_container, new ChangePasswordFragment()).commit();
                break;

            case Constants.BUS_TRAX:
                manager.beginTransaction().replace(R.id.activity_container, new BusLocationFragment()).commit();
                break;

            case Constants.ATTENDANCE_TEACHING:
                // addToBackStack(null) records an unnamed entry, so back restores the screen that
                // was shown before.
                manager.beginTransaction().replace(R.id.activity_container, new AttendanceTeachingFragment()).addToBackStack(null).commit();
                break;

            case Constants.ATTENDANCE_MONTHLY:
                // Same id mapping as ATTENDANCE_SECTION_SELECTION, but any other type opens
                // monthly attendance without setting a fragment id.
                if("student".equalsIgnoreCase((Utils.getType(getActivity())))){
                    Utils.setFragmentId(getActivity(),1);
                } else if("staff".equalsIgnoreCase((Utils.getType(getActivity())))){
                    Utils.setFragmentId(getActivity(),4);
                }
                // Pushed on the back stack like ATTENDANCE_TEACHING, so back returns to the
                // previous screen.
                manager.beginTransaction().replace(R.id.activity_container, new AttendanceMonthlyFragment()).addToBackStack(null).commit();
                break;

            case Constants.FEES_STATEMENT:
                manager.beginTransaction().replace(R.id.activity_container, new FeesStatementFragment()).commit();
                break;

            case Constants.SMS_APPROVAL:
                manager.beginTransaction().replace(R.id.activity_container, new SmsApprovalFragment()).commit();
                break;

            case Constants.EXAM_DETAILS:
                manager.beginTransaction().replace(R.id.activity_container, new ExamDetailsFragment()).commit();
                break;

            case Constants.DEFAULTERS:
                manager.beginTransaction().replace(R.id.activity_container, new DefaultersFragment()).commit();
                break;

            case Constants.NB_APPROVE:
                manager.beginTransaction().replace(R.id.activity_container, new NoticeApprovalFragment()).commit();
                break;

            case Constants.ATT_ENTRY:
                manager.beginTransaction().replace(R.id.activity_container, new AttendanceEntryFragment()).commit();
                break;

            case Constants.HW_ENTRY:
                manager.beginTransaction().replace(R.id.activity_container, new HWEntryFragment()).commit();
                break;

            case Constants.DEFAULTERS_STUDENT:
                manager.beginTransaction().replace(R.id.activity_container, new StudentDefaulterFragment()).commit();
                break;

            case Constants.DELIVERY_REPORT:
                manager.beginTransaction().replace(R.id.activity_container, new DeliveryReportFragment()).commit();
                break;

            case Constants.LEAVE_APPLY:
                // Only student and staff get a leave form; for any other type no transaction runs
                // and the current screen stays.
                if ("student".equalsIgnoreCase((Utils.getType(getActivity())))) {
                    manager.beginTransaction().replace(R.id.activity_container, new LeaveApplyFragment()).commit();
                } else if ("staff".equalsIgnoreCase((Utils.getType(getActivity())))) {
                    manager.beginTransaction().replace(R.id.activity_container, new LeaveApplyTeacherFragment()).commit();
                }
                break;

            case Constants.LEAVE_STATUS:
                manager.beginTransaction().replace(R.id.activity_container, new LeaveStatusFragment()).commit();
                break;

            case Constants.LEAVE_STATUS_PRINCIPAL:
                manager.beginTransaction().replace(R.id.activity_container, new LSPrincipalFragment()).commit();
                break;

            case Constants.MONITOR_ENTRY:
                manager.beginTransaction().replace(R.id.activity_container, new MonitoringFragment()).commit();
                break;

            case Constants.MONITOR_VIEW:
                manager.beginTransaction().replace(R.id.activity_container, new MonitoringViewFragment()).commit();
                break;

            case Constants.MONITOR_VIEW_STUDENT:
                manager.beginTransaction().replace(R.id.activity_container, new MonitoringViewFragmentStudent()).commit();
                break;

            case Constants.LESSION_PLAN:
                manager.beginTransaction().replace(R.id.activity_container, new LessonPlanFragment()).commit();
                break;

            case Constants.QUESTION_BANK:
                manager.beginTransaction().replace(R.id.activity_container, new LessonListFragment()).commit();
                break;

            case Constants.TASK:
                manager.beginTransaction().replace(R.id.activity_container, new TaskFragment()).commit();
                break;

            // Ids with no case, including any other Integer posted on the default bus, are
            // ignored.
            default:
                break;
        }
    }


}
