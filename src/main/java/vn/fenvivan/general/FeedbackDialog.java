/*
 * Shows a full-width feedback form in a dialog and posts the typed text, with the caller's token,
 * to a feedback endpoint through HttpUtils2. newInstance stores the user flag and the token in the
 * fragment arguments, and onViewCreated reads them back, so both survive when the system recreates
 * the fragment. The ExecuteCallback host is told when a request starts and when it ends, so it can
 * show and hide its own loading indicator. When the response's "data" field is true the dialog
 * closes; otherwise an error toast appears and the text stays for another try.
 */
package vn.fenvivan.general;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import asia.covisoft.general.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import vn.fenvivan.general.utils.HttpUtils2;

/**
 * A simple {@link DialogFragment} subclass.
 */
public class FeedbackDialog extends DialogFragment {

    /**
     * Argument key for the user/rider flag. The token travels under a separate literal key, which
     * newInstance and onViewCreated must keep identical.
     */
    private static final String EXTRA_IS_USER = "EXTRA_IS_USER";
    private boolean isUser;
    private String token;
    private Toolbar toolbar;
    private EditText edtContent;
    private Button btnSend;
    /**
     * Host notified around each request; it comes from setCallback or, failing that, from the
     * activity in onAttach.
     */
    private ExecuteCallback callback;

    public FeedbackDialog() {
        // Required empty public constructor
    }

    /**
     * The values go into arguments rather than fields because a recreated fragment is built
     * through the empty constructor, and plain fields would be lost.
     */
    public static FeedbackDialog newInstance(boolean isUser, String token) {
        FeedbackDialog dialog = new FeedbackDialog();
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_IS_USER, isUser);
        args.putString("USER_TOKEN", token);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Returns this so it can be chained before show(). The connection callbacks call it without a
     * null check, so it must be set before Send is tapped; a dialog that the system recreates takes
     * its activity as the callback, when the activity is one.
     */
    public FeedbackDialog setCallback(ExecuteCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The null check keeps a callback set through setCallback from being replaced by the
        // activity.
        if (callback == null && activity instanceof ExecuteCallback) {
            callback = (ExecuteCallback) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dialog_feedback, container, false);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.Feedback_email);
        edtContent = (EditText) view.findViewById(R.id.edtContent);
        btnSend = (Button) view.findViewById(R.id.btnSend);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before the dialog gets its content, so the title bar
        // is dropped here on the freshly built dialog.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        //change dialog size
        Window window = getDialog().getWindow();
        // Width is 95% of the display width and height wraps the content; a 1080 px wide screen
        // gives (int) 1026.0 = 1026 px.
        if (window != null)
            window.setLayout((int) (displayMetrics.widthPixels * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        isUser = args.getBoolean(EXTRA_IS_USER);
        token = args.getString("USER_TOKEN");
        // The listener ignores which item was clicked, so any toolbar menu item closes the dialog.
        toolbar.inflateMenu(R.menu.feedback_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                cancelDialog();
                return true;
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitInput();
            }
        });
        // Focus goes to the text field so typing can start at once.
        edtContent.requestFocus();
    }

    private void cancelDialog() {
        dismiss();
    }

    private void submitInput() {
        String content = edtContent.getText().toString();
        // Whitespace-only input sends nothing and just refocuses the field; non-blank text is sent
        // untrimmed.
        if (content.trim().isEmpty()) {
            edtContent.requestFocus();
            return;
        }
        // The flag read from the arguments picks the user endpoint when true, otherwise the rider
        // endpoint.
        String url = isUser ? "https://www.feedback-host.example/api/mail/feedback/user" : "https://www.feedback-host.example/api/mail/feedback/rider";
        Log.d("sdb", "url: " + url);
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("mail_content", content);
        Log.d("sdb", "params: mail_content=" + content);
        HttpUtils2.executeHttpPOST(url, params, new HttpUtils2.ConnectionCallback() {
            @Override
            public void onPreConnect() {
                // This call and onPostExecute bracket the request, so the host's loading state
                // covers exactly the network call.
                callback.onPreExecute();
            }

            @Override
            public void onResponse(String response, long time) {
                // The loading state ends before the body is parsed, so it ends on the success
                // path, the false path and the parse-error path alike.
                callback.onPostExecute();
                try {
                    JSONObject root = new JSONObject(response);
                    // optBoolean treats a missing or non-boolean "data" field as false, so only an
                    // explicit true counts as success and closes the dialog.
                    if (root.optBoolean("data", false)) {
                        Toast.makeText(getActivity(), R.string.toast_success_feedback, Toast.LENGTH_LONG).show();
                        cancelDialog();
                    } else {
                        Toast.makeText(getActivity(), R.string.toast_error_feedback, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not valid JSON gets the same error toast as a false result.
                    Toast.makeText(getActivity(), R.string.toast_error_feedback, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onConnectionFail(long time) {
                // On connection failure only the loading state ends; no toast is shown and the
                // dialog stays open with its text.
                callback.onPostExecute();
            }
        });
    }

    /**
     * Implemented by the host screen, as SupportActivity does, to drive its loading indicator.
     */
    public interface ExecuteCallback {
        void onPreExecute();

        void onPostExecute();
    }
}
