/*
 * Shows the signed-in student's name, roll number and class, loads their fees from the REST
 * service into a list, and lets them pay pending fees through Razorpay Checkout. getFeesDetails
 * fills mFeesModelList and shows the Pay Now button when any fee is payable. Pay Now groups the
 * payable fees by merchant in a dialog of checkboxes. The checkbox listener keeps the selection to
 * one merchant and totals it in amt, which the pay button turns into a checkout request. A static
 * Handler.Callback lets a message trigger onPaymentSuccess, which reports the checked fee ids and
 * amt, then reloads the list.
 */
package com.welnonex.ashvattha;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonex.ashvattha.adapter.FeesListAdapter;
import com.welnonex.ashvattha.model.FeesModel;
import com.welnonex.ashvattha.model.PaymentResult;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.Utils;
import com.razorpay.Checkout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FeesStudentFragment extends Fragment {

    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.roll_no)
    TextView mRollNo;
    @BindView(R.id.fees_list)
    ListView mFeesList;
    @BindView(R.id.detail_layout)
    LinearLayout mDetailLayout;

    @BindView(R.id.payNow)
    Button payNow;

    View view;
    private ApiService mRestService;

    FeesListAdapter mAdapter;
    @BindView(R.id.class_section)
    TextView mClassSection;

    private List<FeesModel> mFeesModelList;

    /**
     * Payable fees keyed by merchant (getFee_bankmerc), rebuilt on every Pay Now click; the
     * dialog's header rows, item tags and one-merchant rule all depend on these keys.
     */
    HashMap<String, ArrayList<FeesModel>> modelList = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fees_userview, container, false);
        // Binding has to happen before any of the view fields below are touched, because
        // ButterKnife fills them from this inflated layout.
        ButterKnife.bind(this, view);

        mName.setText(Utils.getName(getActivity()));
        mRollNo.setText(Utils.getRegistrationId(getActivity()));

        mAdapter = new FeesListAdapter(getActivity());
        mFeesList.setAdapter(mAdapter);
        // Fetched before getFeesDetails runs, since that call uses the service at once.
        mRestService = ((MainApplication) getActivity().getApplication()).getClientInterface();

        mClassSection.setText(Utils.getClassName(getActivity()) + " - " + Utils.getSectionName(getActivity()));

        // Stays hidden until the fee load finds at least one payable fee.
        payNow.setVisibility(View.GONE);

        getFeesDetails();

        payNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modelList = new HashMap<>();
                // A fee is kept only when its pending amount parses above zero and its pay-now
                // flag is "1". A merchant whose first fee fails that test gets no entry until one
                // of its fees passes, so every stored list is non-empty.
                for (FeesModel model : mFeesModelList) {
                    if (modelList.containsKey(model.getFee_bankmerc())) {
                        if (Double.parseDouble(model.getFee_pending().trim()) > 0 && model.getFee_paynow().trim().equalsIgnoreCase("1")) {
                            modelList.get(model.getFee_bankmerc()).add(model);
                        }
                    } else {
                        ArrayList<FeesModel> feesModels = new ArrayList<>();
                        feesModels.add(model);
                        if (Double.parseDouble(model.getFee_pending().trim()) > 0 && model.getFee_paynow().trim().equalsIgnoreCase("1")) {
                            modelList.put(model.getFee_bankmerc(), feesModels);
                        }
                    }
                }

                // No dialog opens when nothing is payable.
                if (modelList.keySet().size() > 0) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.payment, null, false);

                    paymentView = view.findViewById(R.id.paymentView);
                    amtPaid = view.findViewById(R.id.amtPaid);

                    pay = view.findViewById(R.id.pay);

                    pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Only the checkbox listener raises amt, so this also blocks paying
                            // after every box has been cleared.
                            if (amt > 0) {

                                ArrayList<FeesModel> dataModels = new ArrayList<>();

                                // The first selected fee supplies the key ID, merchant name and
                                // bank description for the whole checkout.
                                for (FeesModel model : mFeesModelList) {

                                    if (model.isChecked()) {
                                        dataModels.add(model);
                                    }
                                }

                                if (dataModels.isEmpty()) {
                                    Toast.makeText(getActivity(), "Please Select to Pay", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                Checkout checkout = new Checkout();
                                /**
                                 * Set your logo here
                                 */
                                checkout.setImage(R.mipmap.logo_linga_ic);

                                checkout.setKeyID(dataModels.get(0).getFee_apikey());

                                /**
                                 * Pass your payment options to the Razorpay Checkout as a JSONObject
                                 */
                                try {
                                    JSONObject options = new JSONObject();

                                    options.put("name", dataModels.get(0).getFee_bankmerc());
                                    options.put("description", dataModels.get(0).getFee_bankname());
                                    options.put("currency", "INR");
                                    // Checkout takes the amount in the smallest currency unit, so
                                    // rupees are scaled by 100 and rounded: 1250.5 becomes 125050
                                    // paise.
                                    options.put("amount", String.valueOf(Math.round(amt * 100)));

                                    checkout.open(getActivity(), options);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The dialog is dismissed after the checkout attempt, even when
                                // building the options threw.
                                showDetailsDialog.dismiss();
                            } else {
                                Toast.makeText(getActivity(), "Please Select to Pay", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                    amtPaid.setText("Amount to be paid : " + 0);

                    // Each merchant gets one header row titled with its first fee's bank name. It
                    // is followed by one checkbox row per payable fee, tagged with the merchant
                    // key so the sync loop can match it.
                    Iterator<String> iterator = modelList.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        ArrayList<FeesModel> models = modelList.get(key);

                        View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.payment_header, null, false);
                        TextView title = view1.findViewById(R.id.title);
                        title.setText(models.get(0).getFee_bankname());

                        view1.setTag("Header");

                        paymentView.addView(view1);

                        for (FeesModel model : models) {

                            View view2 = LayoutInflater.from(getActivity()).inflate(R.layout.payment_item, null, false);
                            view2.setTag(key);

                            TextView feeName = view2.findViewById(R.id.name);
                            feeName.setText(model.getFeeName());

                            TextView feeAmount = view2.findViewById(R.id.amount);
                            feeAmount.setText(model.getFee_pending());

                            CheckBox checkBox = view2.findViewById(R.id.checkBox);
                            checkBox.setTag(model);
                            // The box starts from the model's stored flag, so selections kept on
                            // the models reappear when the dialog is rebuilt.
                            checkBox.setChecked(model.isChecked());
                            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                    // The flag is stored before the guard, so programmatic
                                    // setChecked calls made during the sync loop still update
                                    // their models.
                                    FeesModel model = (FeesModel) buttonView.getTag();
                                    model.setChecked(isChecked);

                                    if (!isManualChecked) {
                                        return;
                                    }

                                    // amt is recomputed from scratch. Fees of any other merchant
                                    // are unchecked in the models, while checked fees of the
                                    // toggled fee's merchant are summed: checked pending values of
                                    // 500 and 250.5 give 750.5. Merchant names are compared
                                    // trimmed and case-insensitively.
                                    amt = 0;

                                    Iterator<String> iterator1 = modelList.keySet().iterator();
                                    while (iterator1.hasNext()) {
                                        String key = iterator1.next();
                                        List<FeesModel> models = modelList.get(key);

                                        for (FeesModel model_ : models) {

                                            if (!model_.getFee_bankmerc().trim().equalsIgnoreCase(model.getFee_bankmerc().trim())) {
                                                model_.setChecked(false);
                                            } else {

                                                if (model_.isChecked()) {
                                                    try {
                                                        amt = amt + Double.parseDouble(model_.getFee_pending().trim());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                            }

                                        }
                                    }

                                    amtPaid.setText("Amount to be paid : " + amt + "0");

                                    // Ignore listener callbacks while the checkboxes are synced below
                                    isManualChecked = false;

                                    // Copies the model flags onto the row checkboxes. Header rows
                                    // are skipped by their tag, item rows are matched by their
                                    // merchant tag, and each row root is cast to LinearLayout.
                                    for (int i = 0; i < paymentView.getChildCount(); i++) {
                                        LinearLayout linear = (LinearLayout) paymentView.getChildAt(i);

                                        if (!linear.getTag().toString().equalsIgnoreCase("Header")) {

                                            if (!linear.getTag().toString().equalsIgnoreCase(model.getFee_bankmerc())) {
                                                CheckBox checkBox = linear.findViewById(R.id.checkBox);
                                                checkBox.setChecked(false);
                                            } else {

                                                FeesModel model1 = (FeesModel) linear.findViewById(R.id.checkBox).getTag();
                                                ((CheckBox) linear.findViewById(R.id.checkBox)).setChecked(model1.isChecked());

                                            }
                                        }
                                    }

                                    // Turned back on so the user's next tap triggers a
                                    // recalculation.
                                    isManualChecked = true;

                                }
                            });

                            paymentView.addView(view2);
                        }
                    }

                    // The dialog is kept in a field so the pay button's listener can dismiss it.
                    showDetailsDialog = new Dialog(getActivity());
                    showDetailsDialog.setTitle("");
                    showDetailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    Rect displayRectangle = new Rect();
                    Window window = getActivity().getWindow();
                    window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

                    // The minimum size is a share of the activity's visible frame: a 1080 by 1920
                    // frame gives at least 972 by 1536.
                    view.setMinimumWidth((int) (displayRectangle.width() * 0.9f));
                    view.setMinimumHeight((int) (displayRectangle.height() * 0.8f));

                    showDetailsDialog.setContentView(view);
                    showDetailsDialog.show();
                }

            }
        });

        // Published through the static field so a message handled elsewhere reaches this
        // instance's onPaymentSuccess. ownCallback remembers it so onDestroyView clears only its
        // own registration. Returning false lets the Handler's own handleMessage run as well.
        callback = ownCallback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                onPaymentSuccess();
                return false;
            }
        };

        return view;
    }

    /**
     * Loads fees for the stored academic year and user. A reply is applied only while the fragment
     * is added, visible and not being removed, so a reply that arrives after leaving the screen is
     * dropped.
     */
    private void getFeesDetails() {
        mRestService.getFeesDetails("feesdetails", Utils.getAcademicYear(getActivity()), Utils.getUserId(getActivity()), new Callback<List<FeesModel>>() {
            @Override
            public void success(List<FeesModel> modelList, Response response) {

                if (isAdded() && !isDetached() && isVisible() && !isRemoving()) {

                    // A null reply becomes an empty list, so once a load succeeds, later loops
                    // over mFeesModelList never meet null.
                    mFeesModelList = modelList != null ? modelList : new ArrayList<FeesModel>();

                    if (mFeesModelList == null || mFeesModelList.size() == 0) {
                        Toast.makeText(getActivity(), "Nothing to show", Toast.LENGTH_SHORT)
                                .show();
                    }

                    mAdapter.updateFeesList(mFeesModelList);
                    mAdapter.notifyDataSetChanged();

                    // Pay Now shows when at least one fee passes the same payable test the dialog
                    // uses.
                    boolean pay = false;
                    Iterator<FeesModel> iterator = mFeesModelList.iterator();
                    while (iterator.hasNext()) {
                        FeesModel model = iterator.next();

                        if (Double.parseDouble(model.getFee_pending().trim()) > 0 && model.getFee_paynow().trim().equalsIgnoreCase("1")) {
                            pay = true;
                            break;
                        }
                    }
                    if (pay) {
                        payNow.setVisibility(View.VISIBLE);
                    } else {
                        payNow.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Skipped once the fragment is detached, since there is then no context for the
                // toast.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Please check the internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Total of the checked fees for the selected merchant, in rupees. The checkbox listener sets
     * it, and both the pay button and onPaymentSuccess read it.
     */
    private double amt = 0;
    LinearLayout paymentView;
    TextView amtPaid;
    Button pay;

    Dialog showDetailsDialog;

    /**
     * Static, so it is shared by every instance and holds only the most recently created
     * fragment's callback.
     */
    public static Handler.Callback callback;
    private Handler.Callback ownCallback;

    /**
     * Payment id sent to the server by onPaymentSuccess, where the same value fills three request
     * arguments.
     */
    public static String razorpayPaymentID = "";

    /**
     * False while the listener itself re-sets checkboxes, so those callbacks skip the
     * recalculation.
     */
    boolean isManualChecked = true;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared only if no newer fragment has replaced it, so another instance's registration
        // survives.
        if (callback == ownCallback) callback = null;
    }

    /**
     * Sends the ids of every checked fee joined with commas (for example "12,15"), together with
     * amt and the payment id. Fees are reloaded only when the server answers Success, compared
     * trimmed and case-insensitively; any other result shows nothing.
     */
    public void onPaymentSuccess() {

        ArrayList<String> strings = new ArrayList<>();
        for (FeesModel model : mFeesModelList) {

            if (model.isChecked()) {
                strings.add(model.getFee_feeid());
            }
        }

        mRestService.postSuccessDetails("paymentsuccess", Utils.getAcademicYear(getActivity()), Utils.getUserId(getActivity()), TextUtils.join(",", strings), String.valueOf(amt), razorpayPaymentID, razorpayPaymentID, razorpayPaymentID, new Callback<PaymentResult>() {
            @Override
            public void success(PaymentResult paymentResult, Response response) {
                // Returns quietly once detached, because both the toast and the reload need the
                // activity.
                if (getActivity() == null) {
                    return;
                }

                if (paymentResult.getResult() != null && paymentResult.getResult().trim().equalsIgnoreCase("Success")) {
                    Toast.makeText(getActivity(), "Payment Success", Toast.LENGTH_SHORT).show();
                    getFeesDetails();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Please check the internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

}
