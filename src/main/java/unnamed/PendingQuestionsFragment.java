/*
 * Loads the questions awaiting review on a background thread and shows them in a list, or an empty
 * view when there are none. The list reloads in onResume and whenever the host reports the page
 * shown, so edits made in the editor appear on return. Taps on a row and the write button both go
 * through openEditor, with the Question or with null. The static instance holds the last fragment
 * constructed, which getInstance returns or creates.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldeza.cafegame.R;
import com.taldeza.core.games.quizWars.QuizWarsEditActivity;
import com.taldeza.dataClasses.Data;
import com.taldeza.dataClasses.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * Quiz Wars questions waiting for review (1009/1039), each with its provider; a tap opens
 * QuizWarsEditActivity with the Question to approve or disapprove it, and the write button opens it
 * empty for a new question. The list reloads whenever the page comes back.
 */
public class PendingQuestionsFragment extends BaseFragment {

    public static BaseFragment instance;
    public QuestionsAdapter adapter;
    public View emptyView;

    /**
     * Every new fragment, however it is created, replaces the static instance.
     */
    public PendingQuestionsFragment() {
        instance = this;
    }

    public static BaseFragment getInstance() {
        if (instance == null) {
            instance = new PendingQuestionsFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_pending_questions, container, false);
        emptyView = root.findViewById(R.id.pending_questions_empty_view);
        adapter = new QuestionsAdapter(this::openEditor);
        RecyclerView list = root.findViewById(R.id.pending_questions_recycler);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        root.findViewById(R.id.button_write_question).setOnClickListener(view -> openEditor(null));
        // Acts like the system back key; getActivity is null once the fragment is detached.
        root.findViewById(R.id.back_button).setOnClickListener(view -> {
            ComponentActivity activity = getActivity();
            if (activity != null)
                activity.onBackPressed();
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadQuestions();
    }

    @Override
    public void onPageShown() {
        // The adapter exists only after onCreateView, so a show signal that arrives before the
        // view is built is ignored.
        if (adapter != null) loadQuestions();
    }

    public final void openEditor(Question question) {
        Intent intent = new Intent(getContext(), QuizWarsEditActivity.class);
        // A null question adds no extra; this is how the write button asks for a new question.
        if (question != null) intent.putExtra("question", question);
        startActivity(intent);
    }

    public final void loadQuestions() {
        // Returns when the fragment has no context, that is, before attach or after detach.
        if (getContext() == null) return;
        // The application context is captured so the worker thread and the toast don't hold the
        // fragment's activity.
        Context context = getContext().getApplicationContext();
        new Thread(() -> {
            // The network call runs off the main thread. Its result is handled after posting back
            // to the main looper, where views may be touched.
            Data data = ApiClient.fetchPendingQuestions(context);
            new Handler(Looper.getMainLooper()).post(() -> {
                // A null result, or any response other than 100, leaves the list as it was; a
                // message, if present, is shown as a toast.
                if (data == null || data.response != 100) {
                    if (data != null && data.message != null) ToastHelper.showToast(context, data.message);
                    return;
                }
                adapter.setQuestions(data.questions);
                // The empty view shows whenever the list is empty, including when the server sent
                // null questions.
                emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            });
        }).start();
    }

    public interface OnQuestionClickListener {
        void onQuestionClick(Question question);
    }

    public static class QuestionsAdapter extends RecyclerView.Adapter<QuestionsAdapter.QuestionViewHolder> {

        public final List<Question> questions = new ArrayList<>();
        public final OnQuestionClickListener listener;

        public QuestionsAdapter(OnQuestionClickListener listener) {
            this.listener = listener;
        }

        /**
         * Replaces the whole list and redraws; a null list clears it.
         */
        public void setQuestions(List<Question> questionList) {
            questions.clear();
            if (questionList != null) questions.addAll(questionList);
            notifyDataSetChanged();
        }

        @Override
        public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new QuestionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pending_questions, parent, false));
        }

        @Override
        public void onBindViewHolder(QuestionViewHolder holder, int position) {
            Question question = questions.get(position);
            holder.questionView.setText(question.questionText);
            holder.providerView.setText(question.providerName);
            // The lambda captures this row's question, so a recycled holder gets a fresh listener
            // with the new question on each bind.
            holder.itemView.setOnClickListener(view -> listener.onQuestionClick(question));
        }

        @Override
        public int getItemCount() {
            return questions.size();
        }

        public static class QuestionViewHolder extends RecyclerView.ViewHolder {

            public final TextView questionView;
            public final TextView providerView;

            public QuestionViewHolder(View itemView) {
                super(itemView);
                questionView = itemView.findViewById(R.id.adapter_pending_questions_question);
                providerView = itemView.findViewById(R.id.question_provider);
            }
        }
    }
}
