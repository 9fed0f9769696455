/*
 * Shows the sign-up screen: a checkbox whose label carries two tappable policy links and, only
 * while the stored registered flag is true, a required name field. Pressing Next checks the inputs
 * on screen, shows a progress bar and, 1.5 seconds later through a Handler, opens FirstMain and
 * finishes this screen. The flag comes from PrefsManager. It is read once when the layout is set
 * up and again on each click, and the delayed step of the name path clears it.
 */
package com.dravovio.numbersprank;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dravovio.utils.PrefsManager;

public class RegisterActivity extends AppCompatActivity {

    public Button nextButton;
    public CheckBox policyCheckBox;
    PrefsManager prefManager;
    ProgressBar progressBar;
    public Spanned privacyText;
    private EditText nameEdit;

    /**
     * Used on the path without a name field: it shows a toast and returns false when the box is
     * unticked, so Next does nothing.
     */
    private Boolean checkPolicies() {
        if (!policyCheckBox.isChecked()) {
            Toast.makeText(this, "Please Accept Policies", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Checks the name before the policies. An empty or whitespace-only name, e.g. three spaces,
     * sets an error on the field and focuses it without also showing the policy toast. It returns
     * true only when both checks pass.
     */
    private Boolean validateInput() {
        if (nameEdit.getText().toString().trim().isEmpty()) {
            nameEdit.setError(getResources().getString(R.string.yourname));
            nameEdit.requestFocus();
            return false;
        } else if (!policyCheckBox.isChecked()) {
            Toast.makeText(this, "Please Accept Policies", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_register2);

        prefManager = new PrefsManager(this);
        progressBar = findViewById(R.id.progressbar);
        nextButton = findViewById(R.id.btnNext);
        nameEdit = findViewById(R.id.edtName);

        policyCheckBox = findViewById(R.id.chkHyperlink);
        String createHyper = getResources().getString(R.string.privacy);
        String createhyper2 = getResources().getString(R.string.content_policy);
        // Builds the checkbox label from HTML. The two string resources become the targets of the
        // two links, and the non-breaking spaces indent each line.
        Spanned fromHtml = Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;You are agree to <span style='color:#d2ac8f;'><a href="
                + createHyper
                + ">"
                + "privacy policy"
                + "</a></span><br/>"
                + "&nbsp;&nbsp;&nbsp;"
                + " and <span style='color:#d2ac8f;'><a href="
                + createhyper2
                + ">"
                + "content policy"
                + "</a></span>.");
        privacyText = fromHtml;
        // LinkMovementMethod makes taps on the links inside the label open them; without it the
        // links would render but not respond.
        policyCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        policyCheckBox.setText(fromHtml);



        // The click handler reads the flag again, so the visible field and the chosen branch both
        // follow the same stored value.
        if (prefManager.getRegistered()) {
            nameEdit.setVisibility(View.VISIBLE);

        } else {
            nameEdit.setVisibility(View.GONE);

        }



        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (prefManager.getRegistered()) {
                    if (!validateInput()) {
                        return;
                    } else {
                        nameEdit.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        // After 1.5 s the flag is cleared, so a later visit hides the name field
                        // and takes the policy-only branch.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                prefManager.setRegistered(false);
                                Intent intent = new Intent(RegisterActivity.this, FirstMain.class);
                                // CLEAR_TOP removes any screens above an existing FirstMain, and
                                // finish() keeps this screen off the back stack.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            }
                        }, 1500);
                    }
                }
                else {
                    if (!checkPolicies()) {
                        return;
                    } else {
                        // Same delayed hand-off as the name path, but the registered flag is left
                        // unchanged.
                        progressBar.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(RegisterActivity.this, FirstMain.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            }
                        }, 1500);
                    }
                }
            }
        });

    }
}
