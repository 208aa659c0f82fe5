/*
 * Edits a Quiz Wars question in one of two modes, chosen by whether the launching intent carries a
 * serialized "question" extra. Without the extra, a new Question gets a random correct slot from 1
 * to 4, which is highlighted, and a submit button. With the extra, the fields are filled from it,
 * the provider name is shown, and an admin panel offers approve and disapprove. Submit and approve
 * share one validation, copy the trimmed text into the shared question, and call the API on a
 * worker thread behind a non-cancelable progress dialog. A null response or code -100 shows an
 * error toast and keeps the screen open; any other response finishes the activity.
 */
package com.taldeza.core.games.quizWars;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.taldeza.cafegame.R;
import com.taldeza.dataClasses.Data;
import com.taldeza.dataClasses.Question;

import java.util.Locale;
import java.util.Random;

import unnamed.DeviceUtils;
import unnamed.ApiClient;
import unnamed.LocaleContextWrapper;
import unnamed.AppConstants;
import unnamed.ErrorLogger;
import unnamed.ToastHelper;
import unnamed.AppUtils;
import com.bumptech.glide.Glide;

public class QuizWarsEditActivity extends AppCompatActivity {
    /**
     * The five inputs map in order to questionText, option1, option2, option3 and option4 of the
     * question.
     */
    public EditText questionInput;
    public EditText option1Input;
    public EditText option2Input;
    public EditText option3Input;
    public EditText option4Input;

    /**
     * One dialog shared by submit, approve and disapprove. It is created in onCreate after the
     * mode branch, which is safe because only click handlers use it.
     */
    public ProgressDialog progressDialog;

    /**
     * Either deserialized from the intent or newly created. Submit and approve overwrite its text
     * fields in place, and its answer field holds the correct slot, 1 to 4.
     */
    public Question question;

    @Override
    public void attachBaseContext(Context newBase) {
        // A saved language wins; otherwise the device default is used. The base context is wrapped
        // in that locale before super runs, so all resources load in it.
        String language = DeviceUtils.getSavedLanguage(newBase);
        if (language == null)
            language = DeviceUtils.getDefaultLanguage();

        super.attachBaseContext(LocaleContextWrapper.wrap(newBase, new Locale(language)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_wars_edit);

        Glide.with(this).load(R.drawable.quiz_wars_white_background).into((ImageView) findViewById(R.id.white_background));
        Glide.with(this).load(R.drawable.quiz_wars_gold_background).into((ImageView) findViewById(R.id.question_background));

        // The inputs must be looked up before the mode branch, because pickRandomAnswerSlot and
        // showQuestion both write to them.
        questionInput = findViewById(R.id.quiz_wars_editor_question);
        option1Input = findViewById(R.id.quiz_wars_editor_option_1);
        option2Input = findViewById(R.id.quiz_wars_editor_option_2);
        option3Input = findViewById(R.id.quiz_wars_editor_option_3);
        option4Input = findViewById(R.id.quiz_wars_editor_option_4);

        Glide.with(this).load(R.drawable.quiz_wars_options_background).into((ImageView) findViewById(R.id.option_1_background));
        Glide.with(this).load(R.drawable.quiz_wars_options_background).into((ImageView) findViewById(R.id.option_2_background));
        Glide.with(this).load(R.drawable.quiz_wars_options_background).into((ImageView) findViewById(R.id.option_3_background));
        Glide.with(this).load(R.drawable.quiz_wars_options_background).into((ImageView) findViewById(R.id.option_4_background));

        // The presence of the extra decides the mode: null means a new question to submit,
        // anything else means an existing question to review.
        question = (Question) getIntent().getSerializableExtra("question");
        if (question == null) {
            question = new Question();
            question.answer = pickRandomAnswerSlot();

            // The submit button is made visible and wired only in the new-question branch.
            findViewById(R.id.quiz_wars_editor_submit).setVisibility(View.VISIBLE);
            findViewById(R.id.quiz_wars_editor_submit).setOnClickListener(v -> submitQuestion());
        } else {
            showQuestion();

            // When providerName is null, the provider field keeps whatever text the layout gives
            // it.
            if (question.providerName != null)
                ((TextView) findViewById(R.id.quiz_wars_editor_provider)).setText(question.providerName);

            findViewById(R.id.quiz_wars_admin_panel).setVisibility(View.VISIBLE);
            findViewById(R.id.quiz_wars_editor_approve).setOnClickListener(v -> approveQuestion());
            findViewById(R.id.quiz_wars_editor_disapprove).setOnClickListener(v -> disapproveQuestion());
        }

        if (getApplication() != null)
            ErrorLogger.logScreenView(getApplication(), "Home-QuizWars");

        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user can't dismiss it while a request is running; each worker
        // thread dismisses it itself.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));

        final int screenWidth = AppConstants.screenWidth;
        ImageView returnButton = findViewById(R.id.back_button);
        ViewGroup.LayoutParams params = returnButton.getLayoutParams();
        // The back button is made square at 15% of the screen width; for example a width of 1000
        // gives 150 px, and the cast truncates any fraction.
        params.height = params.width = (int) (screenWidth * 0.15);
        returnButton.setLayoutParams(params);
        returnButton.setOnTouchListener(AppUtils.createPressAnimation());

        Glide.with(this).load(R.drawable.back_button).into(returnButton);
        returnButton.setOnClickListener(view -> onBackPressed());
    }

    /**
     * Highlights the stored answer slot, then fills all five fields. An answer outside 1 to 4
     * matches no case, so no slot is highlighted but the text is still shown. Unlike
     * pickRandomAnswerSlot, the hint color is left alone here because the fields receive text.
     */
    public final void showQuestion() {
        switch (question.answer) {
            case 1:
                option1Input.setHint(R.string.right_answer);
                option1Input.setTextColor(Color.WHITE);
                Glide.with(this).load(R.drawable.quiz_wars_options_background_green).into((ImageView) findViewById(R.id.option_1_background));
                break;

            case 2:
                option2Input.setHint(R.string.right_answer);
                option2Input.setTextColor(Color.WHITE);
                Glide.with(this).load(R.drawable.quiz_wars_options_background_green).into((ImageView) findViewById(R.id.option_2_background));
                break;

            case 3:
                option3Input.setHint(R.string.right_answer);
                option3Input.setTextColor(Color.WHITE);
                Glide.with(this).load(R.drawable.quiz_wars_options_background_green).into((ImageView) findViewById(R.id.option_3_background));
                break;

            case 4:
                option4Input.setHint(R.string.right_answer);
                option4Input.setTextColor(Color.WHITE);
                Glide.with(this).load(R.drawable.quiz_wars_options_background_green).into((ImageView) findViewById(R.id.option_4_background));
                break;
        }

        questionInput.setText(question.questionText);
        option1Input.setText(question.option1);
        option2Input.setText(question.option2);
        option3Input.setText(question.option3);
        option4Input.setText(question.option4);
    }

    public final void submitQuestion() {
        final String questionText = questionInput.getText().toString().trim();
        final String option1 = option1Input.getText().toString().trim();
        final String option2 = option2Input.getText().toString().trim();
        final String option3 = option3Input.getText().toString().trim();
        final String option4 = option4Input.getText().toString().trim();

        // When all five fields are empty the tap does nothing at all, with no toast and no
        // request.
        if (TextUtils.isEmpty(questionText) && TextUtils.isEmpty(option1) && TextUtils.isEmpty(option2) && TextUtils.isEmpty(option3) && TextUtils.isEmpty(option4)) {
            return;
        }

        // Any single blank field after trimming blocks the send; for example a filled question
        // with option 3 left as spaces shows the toast and sends nothing.
        if (TextUtils.isEmpty(questionText) || TextUtils.isEmpty(option1) || TextUtils.isEmpty(option2) || TextUtils.isEmpty(option3) || TextUtils.isEmpty(option4)) {
            ToastHelper.showToast(this, getString(R.string.all_fields_must_be_filled), Toast.LENGTH_LONG);
            return;
        }

        // The question is updated before the request, and its answer slot was already fixed in
        // onCreate, so the server receives the text together with the slot.
        question.questionText = questionText;
        question.option1 = option1;
        question.option2 = option2;
        question.option3 = option3;
        question.option4 = option4;

        progressDialog.show();
        new Thread(() -> {
            Data response = ApiClient.submitQuestionWithProvider(QuizWarsEditActivity.this, question);

            // Dismissal is posted before the result checks, so the dialog closes on every outcome,
            // failure included.
            new Handler(Looper.getMainLooper()).post(progressDialog::dismiss);

            if (response == null) {
                ToastHelper.showToast(this, getString(R.string.error_connecting_to_servers), Toast.LENGTH_LONG);
                return;
            }

            // Only -100 is treated as a server-side failure; any other non-null response counts as
            // success.
            if (response.response == -100) {
                ToastHelper.showToast(this, getString(R.string.something_wrong_happened), Toast.LENGTH_LONG);
                return;
            }

            ToastHelper.showToast(this, getString(R.string.question_was_successfully_submitted), Toast.LENGTH_LONG);
            // finish is posted to the main looper because this code runs on the worker thread.
            new Handler(Looper.getMainLooper()).post(this::finish);
        }).start();
    }

    public final int pickRandomAnswerSlot() {
        // nextInt(4) yields 0 to 3 and the +1 shifts it to 1 to 4; for example a draw of 2 picks
        // slot 3.
        int pickedAnswer = new Random().nextInt(4) + 1;

        switch (pickedAnswer) {
            case 1:
                option1Input.setHint(R.string.right_answer);
                option1Input.setTextColor(Color.WHITE);
                // The hint color is also set to white here because the new fields are empty, so
                // the "right answer" hint is what the user sees on the green background.
                option1Input.setHintTextColor(Color.WHITE);
                Glide.with(this).load(R.drawable.quiz_wars_options_background_green).into((ImageView) findViewById(R.id.option_1_background));
                break;

            case 2:
                option2Input.setHint(R.string.right_answer);
                option2Input.setTextColor(Color.WHITE);
                option2Input.setHintTextColor(Color.WHITE);
                Glide.with(this).load(R.drawable.quiz_wars_options_background_green).into((ImageView) findViewById(R.id.option_2_background));
                break;

            case 3:
                option3Input.setHint(R.string.right_answer);
                option3Input.setTextColor(Color.WHITE);
                option3Input.setHintTextColor(Color.WHITE);
                Glide.with(this).load(R.drawable.quiz_wars_options_background_green).into((ImageView) findViewById(R.id.option_3_background));
                break;

            case 4:
                option4Input.setHint(R.string.right_answer);
                option4Input.setTextColor(Color.WHITE);
                option4Input.setHintTextColor(Color.WHITE);
                Glide.with(this).load(R.drawable.quiz_wars_options_background_green).into((ImageView) findViewById(R.id.option_4_background));
                break;
        }

        return pickedAnswer;
    }

    /**
     * Uses the same validation and in-place update as submit, but sends through ApiClient.approveQuestion.
     * Any edits the reviewer made are included.
     */
    public final void approveQuestion() {
        final String questionText = questionInput.getText().toString().trim();
        final String option1 = option1Input.getText().toString().trim();
        final String option2 = option2Input.getText().toString().trim();
        final String option3 = option3Input.getText().toString().trim();
        final String option4 = option4Input.getText().toString().trim();

        if (TextUtils.isEmpty(questionText) && TextUtils.isEmpty(option1) && TextUtils.isEmpty(option2) && TextUtils.isEmpty(option3) && TextUtils.isEmpty(option4)) {
            return;
        }

        if (TextUtils.isEmpty(questionText) || TextUtils.isEmpty(option1) || TextUtils.isEmpty(option2) || TextUtils.isEmpty(option3) || TextUtils.isEmpty(option4)) {
            ToastHelper.showToast(this, getString(R.string.all_fields_must_be_filled), Toast.LENGTH_LONG);
            return;
        }

        question.questionText = questionText;
        question.option1 = option1;
        question.option2 = option2;
        question.option3 = option3;
        question.option4 = option4;

        progressDialog.show();
        new Thread(() -> {
            // Apart from this call, the flow matches submitQuestion, including the same success
            // toast.
            Data response = ApiClient.approveQuestion(QuizWarsEditActivity.this, question);

            new Handler(Looper.getMainLooper()).post(progressDialog::dismiss);

            if (response == null) {
                ToastHelper.showToast(this, getString(R.string.error_connecting_to_servers), Toast.LENGTH_LONG);
                return;
            }

            if (response.response == -100) {
                ToastHelper.showToast(this, getString(R.string.something_wrong_happened), Toast.LENGTH_LONG);
                return;
            }

            ToastHelper.showToast(this, getString(R.string.question_was_successfully_submitted), Toast.LENGTH_LONG);
            new Handler(Looper.getMainLooper()).post(this::finish);
        }).start();
    }

    /**
     * No validation and no copying from the inputs take place, so the question is sent exactly as
     * it was loaded and any edits are ignored. On success the screen closes without a toast.
     */
    public final void disapproveQuestion() {
        progressDialog.show();
        new Thread(() -> {
            Data response = ApiClient.disapproveQuestion(QuizWarsEditActivity.this, question);

            // As in submit, the dialog is closed before the result is checked, so every outcome
            // clears it.
            new Handler(Looper.getMainLooper()).post(progressDialog::dismiss);

            if (response == null) {
                ToastHelper.showToast(this, getString(R.string.error_connecting_to_servers), Toast.LENGTH_LONG);
                return;
            }

            if (response.response == -100) {
                ToastHelper.showToast(this, getString(R.string.something_wrong_happened), Toast.LENGTH_LONG);
                return;
            }

            new Handler(Looper.getMainLooper()).post(this::finish);
        }).start();
    }
}
