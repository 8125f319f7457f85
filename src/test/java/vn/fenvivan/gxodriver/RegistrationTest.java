/*
 * Drives the online registration flow (phone number, SMS code, personal details, document photos
 * and terms) against the stub backend's rider records, keyed by the number with +84 in front.
 * requestCode goes from the intro through Main's register button to the code screen, typeCode
 * types the code the stub sent by SMS, and upload picks both sides of one document and waits for
 * its checkbox. Tests check field errors, dialogs and toasts on screen as well as the rider's
 * status in the stub, which moves from none to new after the details and to wait after the terms.
 */
package vn.fenvivan.gxodriver;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stub.backend.State;
import stub.host.Device;
import vn.fenvivan.gxodriver.activity.registeronline.ConfirmTermOfUseActivity;
import vn.fenvivan.gxodriver.activity.registeronline.InputMoreInfoActivity;
import vn.fenvivan.gxodriver.activity.registeronline.InputPhoneNumberActivity;
import vn.fenvivan.gxodriver.activity.registeronline.PickTwoImageActivity;
import vn.fenvivan.gxodriver.activity.registeronline.UploadImagesActivity;
import vn.fenvivan.gxodriver.activity.registeronline.VerifyPhoneNumberActivity;
import vn.fenvivan.gxodriver.activity.registeronline.WelcomeNewRiderActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RegistrationTest extends AppTest {

    /** From Main's Register button to the code screen of the number typed. */
    private VerifyPhoneNumberActivity requestCode(String number) {
        device.launch(IntroActivity.class);
        click(await(MainActivity.class), R.id.viewRegister);
        InputPhoneNumberActivity phone = await(InputPhoneNumberActivity.class);
        // The number is typed without its country prefix; callers look the rider up as "+84"
        // followed by the same digits.
        type(phone, R.id.edtPhoneNumber, number);
        click(phone, R.id.btnNext);
        return await(VerifyPhoneNumberActivity.class);
    }

    private void typeCode(VerifyPhoneNumberActivity verify, String phone) {
        State.Rider rider = backend.state.rider(phone);
        // The stub logs each SMS as "number: code", so this proves the code was sent before it is
        // typed.
        assertTrue(backend.state.sms.contains(phone + ": " + rider.code));
        // Typing the code is enough to submit it; no button is clicked.
        type(verify, R.id.edtNumHide, rider.code);
    }

    private void upload(UploadImagesActivity upload, int document, int checkBox) {
        click(upload, document);
        PickTwoImageActivity pick = await(PickTwoImageActivity.class);
        click(pick, R.id.imgMatTruoc);
        // A side counts as picked once its view has a tag, and each side is awaited before the
        // next click.
        assertTrue(device.waitFor(() -> pick.findViewById(R.id.imgMatTruoc).getTag() != null, 5000));
        click(pick, R.id.imgMatSau);
        assertTrue(device.waitFor(() -> pick.findViewById(R.id.imgMatSau).getTag() != null, 5000));
        click(pick, R.id.viewSave);
        // Saving must both close the picker and check the document's box on the upload screen.
        assertTrue(device.waitFor(() -> pick.isDestroyed() && ((CheckBox) upload.findViewById(checkBox)).isChecked(), 15000));
    }

    @Test
    public void aNewNumberRegistersAndWaitsForReview() {
        VerifyPhoneNumberActivity verify = requestCode("909123456");
        typeCode(verify, "+84909123456");

        InputMoreInfoActivity details = await(InputMoreInfoActivity.class);
        // The details screen arrives filled with the verified number in its +84 form.
        assertEquals("+84909123456", ((EditText) details.findViewById(R.id.edtPhoneNumber)).getText().toString());
        type(details, R.id.edtName, "Do Van Hung");
        click(details, R.id.edtBirthday);
        // button1 is the positive button of the date picker, and the chosen date shows as
        // yyyy-mm-dd.
        awaitDialog().findViewById(android.R.id.button1).performClick();
        device.settle();
        assertTrue(((TextView) details.findViewById(R.id.edtBirthday)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
        type(details, R.id.edtEmail, "hung.do@mail.vn");
        type(details, R.id.edtCMND, "079123456789");
        type(details, R.id.edtBikeType, "Honda Wave");
        type(details, R.id.edtBikeNumber, "59X9-999.99");
        ((Spinner) details.findViewById(R.id.spnProvince)).setSelection(1);
        device.settle();
        click(details, R.id.btnNext);

        UploadImagesActivity upload = await(UploadImagesActivity.class);
        State.Rider rider = backend.state.rider("+84909123456");
        // Submitting the details creates the rider with status "new".
        assertEquals("new", rider.status);
        assertEquals("Do Van Hung", rider.fullname);
        assertEquals(1, rider.provinceId);
        click(upload, R.id.imgAvatar);
        // The avatar uploads straight from its click, without the two-sided picker.
        assertTrue(device.waitFor(() -> rider.images.containsKey("avatar"), 15000));
        upload(upload, R.id.viewCMND, R.id.chkCMND);
        upload(upload, R.id.viewCaVetXe, R.id.chkCaVetXe);
        upload(upload, R.id.viewBienSoXe, R.id.chkBienSoXe);
        upload(upload, R.id.viewGPLaiXe, R.id.chkGPLaiXe);
        click(upload, R.id.btnNext);

        ConfirmTermOfUseActivity terms = await(ConfirmTermOfUseActivity.class);
        assertTrue(device.waitFor(() -> ((TextView) terms.findViewById(R.id.tvTermOfUse)).getText().toString().contains("Terms of cooperation"), 10000));
        ((CheckBox) terms.findViewById(R.id.chkToiDongY)).setChecked(true);
        click(terms, R.id.viewComplete);
        WelcomeNewRiderActivity welcome = await(WelcomeNewRiderActivity.class);
        assertEquals("wait", rider.status);
        // Five images: the avatar and the two-sided photos of the four documents.
        assertEquals(5, rider.images.size());
        click(welcome, R.id.viewBack);
        await(MainActivity.class);
    }

    @Test
    public void aWrongCodeIsRefusedAndTheRightOneGoesOn() {
        VerifyPhoneNumberActivity verify = requestCode("909123456");
        String code = backend.state.rider("+84909123456").code;
        // Picks a wrong code that differs from the real one whatever the stub generated.
        type(verify, R.id.edtNumHide, code.equals("0000") ? "1111" : "0000");
        assertTrue(dialogText().contains(verify.getString(R.string.msg_verify_code_invalid)));
        Device.dialog().dismiss();
        type(verify, R.id.edtNumHide, code);
        await(InputMoreInfoActivity.class);
    }

    @Test
    public void anActiveNumberIsTurnedAwayAndAWrongOneAskedAgain() {
        device.launch(IntroActivity.class);
        click(await(MainActivity.class), R.id.viewRegister);
        InputPhoneNumberActivity phone = await(InputPhoneNumberActivity.class);
        // An empty number is refused with an error on the field itself.
        click(phone, R.id.btnNext);
        assertEquals(phone.getString(R.string.error_phone_number_empty), ((EditText) phone.findViewById(R.id.edtPhoneNumber)).getError().toString());
        // The stub seeds this number as already activated, so registration is turned away with a
        // dialog.
        type(phone, R.id.edtPhoneNumber, "901234567");
        click(phone, R.id.btnNext);
        assertTrue(dialogText().contains(phone.getString(R.string.msg_this_phone_number_has_been_activated)));
        Device.dialog().dismiss();
        // A number with a leading zero is refused and the screen stays for another try.
        type(phone, R.id.edtPhoneNumber, "012345678");
        click(phone, R.id.btnNext);
        assertTrue(dialogText().contains(phone.getString(R.string.msg_please_check_your_phone_number_again)));
        assertTrue(device.current() instanceof InputPhoneNumberActivity);
    }

    @Test
    public void aMissingDetailIsAskedFor() {
        typeCode(requestCode("909123456"), "+84909123456");
        InputMoreInfoActivity details = await(InputMoreInfoActivity.class);
        // The predicate never holds, so this is only a 200 ms pause; its result is ignored.
        device.waitFor(() -> false, 200);
        type(details, R.id.edtName, "Do Van Hung");
        type(details, R.id.edtBirthday, "1990-01-01");
        // A domain may begin with any letter.
        type(details, R.id.edtEmail, "hung.do@email.vn");
        type(details, R.id.edtCMND, "0791");
        click(details, R.id.btnNext);
        // The email passes, so the only error comes from the four-digit field below.
        assertNull(((EditText) details.findViewById(R.id.edtEmail)).getError());
        assertEquals(details.getString(R.string.msg_cmnd_length_error), ((EditText) details.findViewById(R.id.edtCMND)).getError().toString());
        type(details, R.id.edtCMND, "079123456789");
        type(details, R.id.edtBikeType, "Honda Wave");
        type(details, R.id.edtBikeNumber, "59X9-999.99");
        click(details, R.id.btnNext);
        // With no province chosen, the toast stops the step and the rider stays "none", so nothing
        // reached the backend.
        assertEquals(details.getString(R.string.msg_please_select_current_province), ShadowToast.getTextOfLatestToast());
        assertEquals("none", backend.state.rider("+84909123456").status);
    }

    @Test
    public void bothSidesOfAnUntypedDocumentSaveNothing() {
        // Launched directly, the picker has no document type to save under.
        PickTwoImageActivity pick = device.launch(PickTwoImageActivity.class);
        click(pick, R.id.imgMatTruoc);
        assertTrue(device.waitFor(() -> pick.findViewById(R.id.imgMatTruoc).getTag() != null, 5000));
        click(pick, R.id.imgMatSau);
        assertTrue(device.waitFor(() -> pick.findViewById(R.id.imgMatSau).getTag() != null, 5000));
        click(pick, R.id.viewSave);
        device.settle();
        // With both sides picked, saving shows no dialog and leaves the picker open.
        assertNull(Device.dialog());
        assertTrue(device.current() == pick);
    }

    @Test
    public void eachStatusRoutesToItsScreen() {
        // wait: the registration is under review.
        typeCode(requestCode("912000222"), "+84912000222");
        await(WelcomeNewRiderActivity.class);
        device.close();
        // new: the images come next, with those already stored.
        State.Rider rider = backend.state.rider("+84913000333");
        // A stored avatar is seeded first, so the upload screen opens with it in place.
        rider.images.put("avatar", new String[]{"/9j/", null});
        typeCode(requestCode("913000333"), "+84913000333");
        UploadImagesActivity upload = await(UploadImagesActivity.class);
        assertNotNull(upload);
        // Routing to the upload screen must not raise any dialog.
        assertNull(Device.dialog());
    }
}
