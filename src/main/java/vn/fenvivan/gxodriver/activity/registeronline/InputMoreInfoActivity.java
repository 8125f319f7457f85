/*
 * Collects a new driver's personal details, validates them field by field and submits them as one
 * registration request. Callers build the launch intent with createIntent, which carries the phone
 * number and the province list. onCreate fills and locks the phone field, then loads the provinces
 * into a spinner whose selection is tracked in provinceId. A tap on the next button clears old
 * errors and stops at the first invalid field. If every field passes, all of them are packed into
 * a RegisterNewRequest for RegisterNewPresenter. On success, the returned token and the phone
 * number are forwarded to the image upload screen.
 */
package vn.fenvivan.gxodriver.activity.registeronline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import vn.fenvivan.general.base.BaseLoadingActivity;
import vn.fenvivan.general.prefs.DatetimeFormat;
import vn.fenvivan.general.utils.DatetimeHelper;
import vn.fenvivan.gxodriver.R;
import vn.fenvivan.gxodriver.dialog.GOAlertDialog;
import vn.fenvivan.gxodriver.mvp.presenter.registeronline.RegisterNewPresenter;
import vn.fenvivan.gxodriver.mvp.view.RegisterNewView;
import vn.fenvivan.gxodriver.pojo.gson.registeronline.RegisterNewRequest;
import vn.fenvivan.gxodriver.pojo.gson.registeronline.RegistrationStatusResponse;

public class InputMoreInfoActivity extends BaseLoadingActivity implements View.OnClickListener,
        RegisterNewView {

    /**
     * These extra keys are written by createIntent and read by onCreate, so both sides must use
     * the same strings.
     */
    private static final String LOGIN_PHONE_NUMBER = "LOGIN_PHONE_NUMBER";
    private static final String PROVINCE_LIST = "PROVINCE_LIST";

    private EditText edtName;
    private EditText edtBirthday;
    private EditText edtPhoneNumber;
    private EditText edtEmail;
    private EditText edtCMND;
    private EditText edtBikeType;
    private EditText edtBikeNumber;
    private Spinner spnProvince;
    private EditText edtMaGioiThieu;
    private ImageButton btnNext;

    /**
     * Holds the province chosen in the spinner, or -1 while the hint row is selected. It stays at
     * its default 0 if no province list was passed, because no selection listener is then set.
     */
    private int provinceId;
    private RegisterNewPresenter registerNewPresenter;

    /**
     * create intent to Open InputMoreInfoActivity
     *
     * @return Intent
     */
    public static Intent createIntent(Context context, String phoneNumber, List<RegistrationStatusResponse.DataBean.ProvinceArray> mListProvince) {
        Intent intent = new Intent(context, InputMoreInfoActivity.class);
        intent.putExtra(LOGIN_PHONE_NUMBER, phoneNumber);
        // The list is cast to ArrayList, so callers must pass an ArrayList of Parcelable provinces
        // or this line throws ClassCastException.
        intent.putParcelableArrayListExtra(PROVINCE_LIST, (ArrayList<? extends Parcelable>) mListProvince);
        return intent;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_input_more_info);
        super.initView();
        edtName = (EditText) findViewById(R.id.edtName);
        edtBirthday = (EditText) findViewById(R.id.edtBirthday);
        edtPhoneNumber = (EditText) findViewById(R.id.edtPhoneNumber);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtCMND = (EditText) findViewById(R.id.edtCMND);
        edtBikeType = (EditText) findViewById(R.id.edtBikeType);
        edtBikeNumber = (EditText) findViewById(R.id.edtBikeNumber);
        spnProvince = (Spinner) findViewById(R.id.spnProvince);
        edtMaGioiThieu = (EditText) findViewById(R.id.edtMaGioiThieu);
        btnNext = (ImageButton) findViewById(R.id.btnNext);
        DatetimeHelper.addDatePicker(edtBirthday, DatetimeFormat.APP_DATE_FORMAT,
                getString(R.string.upcase_ok), getString(R.string.upcase_cancel));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        toolbar.setTitle(getString(R.string.up_title_input_personal_info));
        btnNext.setOnClickListener(this);

        String phoneNumber = getIntent().getStringExtra(LOGIN_PHONE_NUMBER);
        // A phone number that came with the intent is shown dimmed and disabled, so the user
        // cannot change it on this screen.
        if (phoneNumber != null) {
            edtPhoneNumber.setText(phoneNumber);
            edtPhoneNumber.setEnabled(false);
            edtPhoneNumber.setAlpha(0.5f);
        }
        List<RegistrationStatusResponse.DataBean.ProvinceArray> listProvince = getIntent().getParcelableArrayListExtra(PROVINCE_LIST);
        if (listProvince != null) {
            loadProvince(listProvince);
        }
        registerNewPresenter = new RegisterNewPresenter(this);
    }

    /**
     * load provinces to spinner
     */
    private void loadProvince(final List<RegistrationStatusResponse.DataBean.ProvinceArray> listProvince) {
        // Row 0 of the spinner is a hint, so each province sits one row below its index in
        // listProvince.
        List<String> listName = new ArrayList<>();
        listName.add(context.getString(R.string.hint_noi_o_hien_tai));
        for (int i = 0; i < listProvince.size(); i++) {
            listName.add(listProvince.get(i).getProvinceName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_dropdown_item, listName);
        spnProvince.setAdapter(adapter);
        spnProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For example, with provinces A (id 5) and B (id 7) the rows are hint, A, B.
                // Picking row 2 reads listProvince.get(1) and sets provinceId to 7, while row 0
                // sets -1.
                if(position > 0) {
                    provinceId = listProvince.get(position - 1).getProvinceId();
                } else {
                    provinceId = -1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnNext) {
            // The checks below form one else-if chain in screen order. Only the first failing
            // field gets an error and focus, and the request is sent only when all checks pass.
            String name = edtName.getText().toString(); //ho ten
            String birthday = edtBirthday.getText().toString(); //ngay sinh
            String phoneNumber = edtPhoneNumber.getText().toString(); //so dien thoai
            String mail = edtEmail.getText().toString(); //email
            String cmnd = edtCMND.getText().toString(); //id card
            String bikeType = edtBikeType.getText().toString(); //loai xe
            String bikeNumber = edtBikeNumber.getText().toString(); //bien so xe
            String maGioiThieu = edtMaGioiThieu.getText().toString();

            // Errors from an earlier tap are cleared first, so only the field that fails now is
            // marked.
            edtName.setError(null);
            edtBirthday.setError(null);
            edtPhoneNumber.setError(null);
            edtEmail.setError(null);
            edtCMND.setError(null);
            edtBikeType.setError(null);
            edtBikeNumber.setError(null);

            //check ho ten
            if (name.isEmpty()) {
                edtName.setError(getString(R.string.msg_name_empty));
                edtName.requestFocus();
            }

            //check ngay thang nam sinh
            else if (birthday.isEmpty()) {
                edtBirthday.setError(getString(R.string.msg_birthday_empty));
                edtBirthday.requestFocus();
            }

            //check phone number
            else if (phoneNumber.isEmpty()) {
                edtPhoneNumber.setError(getString(R.string.error_phone_number_empty));
                edtPhoneNumber.requestFocus();
            } else if (phoneNumber.length() < 9) {
                edtPhoneNumber.setError(getString(R.string.error_phone_number_invalid));
                edtPhoneNumber.requestFocus();
            } else if (!PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
                edtPhoneNumber.setError(getString(R.string.error_phone_number_invalid));
                edtPhoneNumber.requestFocus();
            }

            //check email
            else if (mail.isEmpty()) {
                edtEmail.setError(getString(R.string.msg_email_empty));
                edtEmail.requestFocus();
            } else if (!mail.matches("^[_a-zA-Z0-9-]+(\\.[_a-zA-Z0-9-]+)*@([a-zA-Z0-9-])+(\\.[a-zA-Z0-9-]+)*\\.(([0-9]{1,3})|([a-zA-Z]{2,5})|(aero|coop|info|museum|name))$")) {
                edtEmail.setError(getString(R.string.msg_email_invalid));
                edtEmail.requestFocus();
            }

            //check id card
            else if (cmnd.isEmpty()) {
                edtCMND.setError(getString(R.string.msg_cmnd_empty));
                edtCMND.requestFocus();
            } else if (cmnd.length() < 9 || cmnd.length() > 12) {
                edtCMND.setError(getString(R.string.msg_cmnd_length_error));
                edtCMND.requestFocus();
            }

            //check bike type
            else if (bikeType.isEmpty()) {
                edtBikeType.setError(getString(R.string.msg_bike_type_empty));
                edtBikeType.requestFocus();
            }

            //check bike number
            else if (bikeNumber.isEmpty()) {
                edtBikeNumber.setError(getString(R.string.msg_bike_number_is_empty));
                edtBikeNumber.requestFocus();
            }

            // check if province is not selected
            else if(provinceId == -1){
                Toast.makeText(context, context.getString(R.string.msg_please_select_current_province), Toast.LENGTH_SHORT).show();
                spnProvince.getParent().requestChildFocus(spnProvince, spnProvince);
            } else {
                showLoading();
                RegisterNewRequest regisInfo = new RegisterNewRequest();
                regisInfo.setFullname(name);
                regisInfo.setBirthDay(birthday);
                regisInfo.setPhoneNumber(phoneNumber);
                regisInfo.setEmail(mail);
                regisInfo.setIdentityCard(cmnd);
                regisInfo.setBikeType(bikeType);
                regisInfo.setBikeNumber(bikeNumber);
                regisInfo.setProvinceId(provinceId);
                // The referral code is the only field with no check, so it is sent even when
                // empty.
                regisInfo.setReferralCode(maGioiThieu);
                registerNewPresenter.registerNew(regisInfo);
            }
        }
    }

    @Override
    public void onRegisterSuccess(String token) {
        dismissLoading();
        // The phone is read from the field, which holds the intent's number when one was passed.
        // This screen is not finished, so Back from the upload screen returns here with the form
        // still filled.
        startActivity(UploadImagesActivity.createIntent(context, edtPhoneNumber.getText().toString(), token,null));
    }

    @Override
    public void onRegisterFail() {
        dismissLoading();
        GOAlertDialog.show(context, getString(R.string.title_error),
                getString(R.string.msg_register_new_unsuccessful), getString(R.string.upcase_ok),
                null, null);
    }

    @Override
    public void onConnectionError() {
        dismissLoading();
        GOAlertDialog.show(context, getString(R.string.title_error),
                getString(R.string.dialog_connection_fail), getString(R.string.upcase_ok),
                null, null);
    }
}
