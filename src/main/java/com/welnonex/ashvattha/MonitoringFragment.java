/*
 * Lets a user pick a class, section, monitoring category and activity, enter a remark per student,
 * and submit those remarks to the server. onCreateView binds the views, gives every spinner a
 * placeholder list, wires the listeners, then starts the class/section and category requests. Each
 * spinner keeps "Select" at position 0, so position p maps to element p - 1 of the matching server
 * list. Choosing both class and section loads students, and choosing a category loads its
 * activities. Submit validates the choices and remarks, then posts one JSON array of the remarked
 * students.
 */
package com.welnonex.ashvattha;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonex.ashvattha.adapter.ClassAdapter;
import com.welnonex.ashvattha.adapter.MonitorEntryAdapter;
import com.welnonex.ashvattha.model.ClassSectionModel;
import com.welnonex.ashvattha.model.MonitorActivityModule;
import com.welnonex.ashvattha.model.MonitorCategory;
import com.welnonex.ashvattha.model.StudentModel;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.Utils;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MonitoringFragment extends Fragment {
  @BindView(R.id.class_spinner)
  Spinner classSpinner;
  @BindView(R.id.student_layout)
  LinearLayout studentLayout;
  @BindView(R.id.section_spinner)
  Spinner sectionSpinner;
  @BindView(R.id.category_spinner)
  Spinner categorySpinner;
  @BindView(R.id.activity_spinner)
  Spinner activitySpinner;
  @BindView(R.id.activity_text)
  TextView activityText;
  @BindView(R.id.details_list_view)
  ListView detailsListView;
  @BindView(R.id.submitButton)
  Button submitButton;
  @BindView(R.id.progress_wheel)
  ProgressWheel progressWheel;

  private ApiService restService;
  private List<StudentModel> studentModelList;
  private MonitorEntryAdapter adapter;
  View view;
  /**
   * Each label array starts as just "Select" so the spinners show a placeholder before the server
   * replies; the fetch callbacks replace them with arrays one longer than the server list.
   */
  private String[] mClassList = {"Select"};
  private String[] mSectionList = {"Select"};
  private String[] mCategoryList = {"Select"};
  private String[] mActivityList = {"Select"};
  ClassAdapter classAdapter;
  ClassAdapter sectionAdapter;
  ClassAdapter categoryAdapter;
  ClassAdapter activityAdapter;
  /**
   * Server lists kept in the same order as their names in the spinners, so a spinner position
   * minus one indexes them; null until their request succeeds.
   */
  private List<MonitorCategory> monitorCategories;
  private List<MonitorActivityModule> monitorActivities;
  private ClassSectionModel classSectionModel;
  /**
   * Incremented for every student request; only the response whose number still matches is
   * applied.
   */
  private int studentRequestCount;

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.fragment_monitoring, container, false);
    ButterKnife.bind(this, view);

    classAdapter = new ClassAdapter(mClassList, getActivity());
    classSpinner.setAdapter(classAdapter);
    sectionAdapter = new ClassAdapter(mSectionList, getActivity());
    sectionSpinner.setAdapter(sectionAdapter);
    categoryAdapter = new ClassAdapter(mCategoryList, getActivity());
    categorySpinner.setAdapter(categoryAdapter);
    activityAdapter = new ClassAdapter(mActivityList, getActivity());
    activitySpinner.setAdapter(activityAdapter);

    adapter = new MonitorEntryAdapter(getActivity());
    detailsListView.setAdapter(adapter);

    // The REST client comes from the application object; requireNonNull throws if the fragment has
    // no host activity yet.
    restService = ((MainApplication) Objects.requireNonNull(getActivity())
        .getApplication())
        .getClientInterface();

    classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long l) {
              // Both spinners must be past the placeholder, and the section listener repeats this
              // check, so changing either one reloads students for the pair. Example: class
              // position 2 and section position 1 send the ids of classes[1] and section[0].
              if (classSpinner.getSelectedItemPosition() != 0 && sectionSpinner.getSelectedItemPosition() != 0) {
                getStudentDetails(classSectionModel.getClasses().get(classSpinner.getSelectedItemPosition() - 1).getClassid(),
                    classSectionModel.getSection().get(sectionSpinner.getSelectedItemPosition() - 1).getSecid());
              }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
          }
    );

    sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
          @Override
          public void onItemSelected(AdapterView<?> adapter, View v, int position, long l) {
            if (classSpinner.getSelectedItemPosition() != 0 && sectionSpinner.getSelectedItemPosition() != 0) {
              getStudentDetails(classSectionModel.getClasses().get(classSpinner.getSelectedItemPosition() - 1).getClassid(),
                  classSectionModel.getSection().get(sectionSpinner.getSelectedItemPosition() - 1).getSecid());
            }
          }

          @Override
          public void onNothingSelected(AdapterView<?> arg0) {
          }
        }
    );

    categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
          @Override
          public void onItemSelected(AdapterView<?> parent, View v, int position, long l) {
            // Position 0 is the placeholder: instead of fetching, the activity spinner is shown
            // again and reset to only "Select".
            if (position != 0) {
              getActivityList(monitorCategories.get(position - 1).getMonm_id());
            } else {
              activitySpinner.setVisibility(View.VISIBLE);
              activityText.setVisibility(View.GONE);
              mActivityList = new String[1];
              mActivityList[0] = "Select";
              activityAdapter.updateList(mActivityList);
            }

            // Switching category discards remarks typed for the previous one. studentModelList
            // stays null until a student request succeeds, and the catch absorbs the exception
            // from looping over it then.
            try {
              for (StudentModel studentModel : studentModelList) {
                studentModel.setRemarks("");
              }

              adapter.notifyDataSetChanged();
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          @Override
          public void onNothingSelected(AdapterView<?> arg0) {
          }
        }
    );

    activitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
          @Override
          public void onItemSelected(AdapterView<?> parent, View v, int position, long l) {
            // The activity's trimmed type and the activity itself go to the entry adapter; the
            // placeholder sends "-1" with no activity.
            if (position != 0) {
              adapter.updateResult(monitorActivities.get(position - 1).getMona_type().trim(), monitorActivities.get(position - 1));
            } else {
              adapter.updateResult("-1", null);
            }

            // Remarks are cleared here as on a category change, since they were entered under the
            // previous activity.
            try {
              for (StudentModel studentModel : studentModelList) {
                studentModel.setRemarks("");
              }

              adapter.notifyDataSetChanged();
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          @Override
          public void onNothingSelected(AdapterView<?> arg0) {
          }
        }
    );

    submitButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Checks run in a fixed order and the first failing one shows its toast: class and
            // section, category, a non-empty activity list, an activity choice, then remarks.
            if (classSpinner.getSelectedItemPosition() != 0 && sectionSpinner.getSelectedItemPosition() != 0) {
              if (categorySpinner.getSelectedItemPosition() != 0) {

                if (monitorActivities != null && monitorActivities.size() != 0) {
                  // With exactly one activity the spinner is hidden and that activity is used
                  // directly, so a choice is demanded only when there are two or more.
                  if (monitorActivities.size() > 1) {
                    if (activitySpinner.getSelectedItemPosition() == 0) {
                      Toast.makeText(getActivity(), "Please select monitor activity", Toast.LENGTH_SHORT).show();
                      return;
                    }
                  }

                  // At least one student needs a remark before submitting
                  boolean hasRemarks = false;
                  // A null list means students never loaded; hasRemarks then stays false and the
                  // remarks toast is shown.
                  if (studentModelList != null) {
                    for (StudentModel studentModel : studentModelList) {
                      if (!studentModel.getRemarks().isEmpty()) {
                        hasRemarks = true;
                        break;
                      }
                    }
                  }

                  if (hasRemarks) {
                    submitMonitoringData();
                  } else {
                    Toast.makeText(getActivity(), "Please enter remarks", Toast.LENGTH_SHORT).show();
                  }
                } else {
                  Toast.makeText(getActivity(), "No activities found", Toast.LENGTH_SHORT).show();
                }
              } else {
                Toast.makeText(getActivity(), "Please select monitor category", Toast.LENGTH_SHORT).show();
              }
            } else {
              Toast.makeText(getActivity(), "Please select class/section", Toast.LENGTH_SHORT).show();
            }
          }
        }
    );

    // Both requests start together; each callback fills its own spinners whenever it returns.
    getClassSectionDetails();
    getCategoryList();

    return view;
  }

  /**
   * Called only after the submit checks pass, so every selected position is past the placeholder
   * and at least one student has a remark. Sends form fields plus an itemdatas JSON array.
   */
  private void submitMonitoringData() {
    // Hides the submit button while the request runs, so it cannot be pressed again until a
    // callback restores it.
    showDialog();

    HashMap<String, String> params = new HashMap<>();
    params.put("academic_year", Utils.getAcademicYear(getActivity()));
    params.put("request", "monitoringcreate");
    params.put("class", classSectionModel.getClasses().get(classSpinner.getSelectedItemPosition() - 1).getClassid());
    params.put("section", classSectionModel.getSection().get(sectionSpinner.getSelectedItemPosition() - 1).getSecid());
    params.put("category", monitorCategories.get(categorySpinner.getSelectedItemPosition() - 1).getMonm_id());
    // A single activity is read from index 0 because its spinner is hidden and still at the
    // placeholder; otherwise the selected position minus one is used.
    if (monitorActivities.size() == 1) {
      params.put("activity", monitorActivities.get(0).getMona_id());
    } else {
      params.put("activity", monitorActivities.get(activitySpinner.getSelectedItemPosition() - 1).getMona_id());
    }

    // Today's date as yyyy-MM-dd; Locale.US keeps the digits ASCII whatever the device locale.
    SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    String currentDate = curFormater.format(new Date());
    params.put("dates", currentDate);
    params.put("android", "1");
    @SuppressLint("HardwareIds") String android_id = Settings.Secure.getString(Objects.requireNonNull(getActivity()).getContentResolver(),
        Settings.Secure.ANDROID_ID);
    params.put("deviceid", android_id);

    // Only students with a non-empty remark are included, each as student_id, value (the remark)
    // and mona_type. Example: three students with a remark only on the second give an array of one
    // object. A failed put is printed and the object is still added.
    JSONArray array = new JSONArray();
    for (StudentModel studentModel : studentModelList) {
      if (!studentModel.getRemarks().isEmpty()) {
        JSONObject object = new JSONObject();
        try {
          object.put("student_id", studentModel.getId());
          object.put("value", studentModel.getRemarks());
          object.put("mona_type", studentModel.getType_id());
        } catch (Exception e) {
          e.printStackTrace();
        }

        array.put(object);
      }
    }

    params.put("itemdatas", array.toString());

    restService.submitMonitoringData(params, new Callback<Response>() {
          @Override
          public void success(Response result, Response response) {
            // A 200 status closes the host activity; any other status reaching success shows the
            // retry toast and leaves the form as it was.
            if (response.getStatus() == 200) {
              Toast.makeText(getActivity(), "Updated successfully", Toast.LENGTH_SHORT).show();
              Objects.requireNonNull(getActivity()).finish();
            } else {
              Toast.makeText(getActivity(), "Unable to submit, try again!", Toast.LENGTH_SHORT).show();
            }

            // Runs on both branches so the button comes back; failure does the same.
            hideDialog();
          }

          @Override
          public void failure(RetrofitError error) {
            if (getActivity() != null) {
              Toast.makeText(getActivity(), "Unable to submit, try again!", Toast.LENGTH_SHORT).show();
            }

            hideDialog();
          }
        }
    );
  }

  /**
   * showDialog and hideDialog swap the progress wheel and the submit button around each submit
   * request.
   */
  private void showDialog() {
    progressWheel.setVisibility(View.VISIBLE);
    submitButton.setVisibility(View.GONE);
  }

  private void hideDialog() {
    progressWheel.setVisibility(View.GONE);
    submitButton.setVisibility(View.VISIBLE);
  }

  /**
   * onStart, onAttach and onDestroyView only call the superclass.
   */
  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  /**
   * Fetches the monitoring categories for the current academic year and turns them into the
   * category spinner's labels.
   */
  private void getCategoryList() {
    restService.getMonitorCategory("monitorcategory", Utils.getAcademicYear(getActivity()), new Callback<List<MonitorCategory>>() {
          @Override
          public void success(List<MonitorCategory> monitor_item_list, Response response) {
            // The reply may arrive after the fragment has left the screen; this guard then skips
            // touching views. Every fetch callback here uses the same guard.
            if (isAdded() && !isDetached() && isVisible() && !isRemoving()) {
              monitorCategories = monitor_item_list;

              // One extra slot for the placeholder. Example: 3 categories give a length-4 array,
              // "Select" at 0 and names of elements 0..2 at indexes 1..3.
              mCategoryList = new String[monitorCategories.size() + 1];
              mCategoryList[0] = "Select";
              for (int i = 1; i <= monitorCategories.size(); i++) {
                mCategoryList[i] = monitorCategories.get(i - 1).getMonm_name();
              }

              categoryAdapter.updateList(mCategoryList);
            }
          }

          @Override
          public void failure(RetrofitError e) {
            if (getActivity() != null) {
              Toast.makeText(getActivity(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
            }
          }
        }
    );
  }

  private void getActivityList(String monitorCategoryId) {
    restService.getMonitorActivity("monitoractivity", Utils.getAcademicYear(getActivity()), monitorCategoryId, new Callback<List<MonitorActivityModule>>() {
          @Override
          public void success(List<MonitorActivityModule> monitor_activity_list, Response response) {
            if (isAdded() && !isDetached() && isVisible() && !isRemoving()) {
              monitorActivities = monitor_activity_list;

              // With one activity its name is shown as text instead of a spinner, and the adapter
              // is set up right away because no selection event will arrive for it.
              if (monitorActivities.size() == 1) {
                activitySpinner.setVisibility(View.GONE);
                activityText.setVisibility(View.VISIBLE);
                activityText.setText(monitorActivities.get(0).getMona_name());
                adapter.updateResult(monitorActivities.get(0).getMona_type().trim(), monitorActivities.get(0));
              } else {
                activitySpinner.setVisibility(View.VISIBLE);
                activityText.setVisibility(View.GONE);

                mActivityList = new String[monitorActivities.size() + 1];
                mActivityList[0] = "Select";
                for (int i = 1; i <= monitorActivities.size(); i++) {
                  mActivityList[i] = monitorActivities.get(i - 1).getMona_name();
                }

                activityAdapter.updateList(mActivityList);
                // Resets to the placeholder so no activity from the previous category stays
                // selected.
                activitySpinner.setSelection(0);
              }
            }
          }

          @Override
          public void failure(RetrofitError e) {
            if (getActivity() != null) {
              Toast.makeText(getActivity(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
            }
          }
        }
    );
  }

  private void getClassSectionDetails() {
    restService.getClassSectionDetails("classec", Utils.getAcademicYear(getActivity()), new Callback<ClassSectionModel>() {
          @Override
          public void success(ClassSectionModel classSectionModel, Response response) {
            if (isAdded() && !isDetached() && isVisible() && !isRemoving()) {
              MonitoringFragment.this.classSectionModel = classSectionModel;

              // Classes and sections are separate lists; each spinner gets its own
              // placeholder-prefixed label array, and the listeners index classSectionModel with
              // the same offset.
              mClassList = new String[MonitoringFragment.this.classSectionModel.getClasses().size() + 1];
              mClassList[0] = "Select";
              for (int i = 1; i <= MonitoringFragment.this.classSectionModel.getClasses().size(); i++) {
                mClassList[i] = MonitoringFragment.this.classSectionModel.getClasses().get(i - 1).getClassname();
              }

              classAdapter.updateList(mClassList);

              mSectionList = new String[MonitoringFragment.this.classSectionModel.getSection().size() + 1];
              mSectionList[0] = "Select";
              for (int i = 1; i <= MonitoringFragment.this.classSectionModel.getSection().size(); i++) {
                mSectionList[i] = MonitoringFragment.this.classSectionModel.getSection().get(i - 1).getSecname();
              }

              sectionAdapter.updateList(mSectionList);
            }
          }

          @Override
          public void failure(RetrofitError e) {
            if (getActivity() != null) {
              Toast.makeText(getActivity(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
            }
          }
        }
    );
  }

  /**
   * The list is replaced on a non-empty result. An empty or null response clears the previous
   * students and shows a toast.
   */
  private void getStudentDetails(String classID, String sectionID) {
    // The counter is bumped and captured before the call, so a slower earlier reply cannot
    // overwrite the students of a newer class/section choice. Example: requests 1 and 2 are sent;
    // if 1 returns after 2, 1 != 2 and it is ignored.
    final int requestNo = ++studentRequestCount;
    restService.getStudentDetails("stdsecstudent", Utils.getAcademicYear(getActivity()), classID, sectionID, new Callback<List<StudentModel>>() {
          @Override
          public void success(List<StudentModel> studentModels, Response response) {
            if (isAdded() && !isDetached() && isVisible() && !isRemoving() && requestNo == studentRequestCount) {
              if (studentModels != null && studentModels.size() > 0) {
                studentModelList = studentModels;
                adapter.updateResult(studentModelList);
              } else {
                studentModelList = new ArrayList<>();
                adapter.updateResult(studentModelList);
                Toast.makeText(getActivity(), "Nothing to show.", Toast.LENGTH_SHORT).show();
              }
            }
          }

          // The failure toast does not look at the request number, and shows only while the
          // fragment still has an activity.
          @Override
          public void failure(RetrofitError e) {
            if (getActivity() != null) {
              Toast.makeText(getActivity(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
            }
          }
        }
    );
  }
}
