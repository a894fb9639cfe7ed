/*
 * Shows a password change form and sends it through the Retrofit ApiService held by
 * MainApplication. The checks run in order and stop at the first failure: old password present,
 * new password present, confirm present, then new equal to confirm. The user type and id from
 * Utils go with the request, and the outcome appears as the button's text. onDestroyView releases
 * the ButterKnife bindings, and the callbacks check for that before touching the button.
 */
package com.welnonex.ashvattha;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.Utils;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChangePasswordFragment extends Fragment {

    @BindView(R.id.old_password)
    MaterialEditText mOldPassword;
    @BindView(R.id.new_password)
    MaterialEditText mNewPassword;
    @BindView(R.id.conform_password)
    MaterialEditText mConformPassword;
    @BindView(R.id.compose_button)
    Button mComposeButton;
    View view;
    private ApiService mRestService;
    private Unbinder mUnbinder;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.change_password_fragment, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // The service is fetched when the view is created, so changePassword relies on
        // onCreateView having run first.
        mRestService = ((MainApplication) getActivity().getApplication()).getClientInterface();
        return view;
    }

    @OnClick(R.id.compose_button)
    public void changePassword() {
        if (TextUtils.isEmpty(mOldPassword.getText().toString())) {
            mOldPassword.setError("Please Enter Old password");
            return;
        }
        if (TextUtils.isEmpty(mNewPassword.getText().toString())) {
            mNewPassword.setError("Please Enter New password");
            return;
        }
        if (TextUtils.isEmpty(mConformPassword.getText().toString())) {
            mConformPassword.setError("Please Enter Confirm password");
            return;
        }
        // The comparison uses exact, case-sensitive equals, so "abc" and "abc " count as
        // different. The old password is never compared here.
        if (!mNewPassword.getText().toString().equals(mConformPassword.getText().toString())) {
            mConformPassword.setError("Please Enter the same password");
            return;
        }

        // The constant "password" is the first argument, followed by the type, the user id, the
        // old password and then the new one.
        mRestService.sendChangePasswordDetails("password", Utils.getType(getActivity()), Utils.getUserId(getActivity()), mOldPassword.getText().toString(), mNewPassword.getText().toString(), new Callback<JsonObject>() {
            @Override
            public void success(JsonObject jsonObject, Response response) {
                // The reply can arrive after onDestroyView, when unbind has already set the button
                // field to null.
                if (mComposeButton == null) {
                    return;
                }
                mComposeButton.setText("Success");
            }

            @Override
            public void failure(RetrofitError error) {
                if (mComposeButton == null) {
                    return;
                }
                mComposeButton.setText("Please check yout internet connection.");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing mUnbinder after use keeps unbind from running twice, since a second call would
        // throw IllegalStateException.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
