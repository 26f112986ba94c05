/*
 * Shows one LegendQuestion in a dialog. newInstance serialises the question to JSON with Gson and
 * stores it in the fragment's arguments. onCreateView parses it back, sets the question text and
 * hands the responses to a LegendAdapter in a vertical list. Keeping the data in the arguments
 * lets the framework rebuild the fragment from them alone. The close icon only dismisses the
 * dialog.
 */
package es.ixvaro.honduras.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import es.ixvaro.core.model.LegendQuestion;
import es.ixvaro.honduras.R;
import es.ixvaro.honduras.adapter.LegendAdapter;

/**
 * Dialog with the text of a legend question and the colour of each of its responses.
 */
public class LegendDialogFragment extends DialogFragment {

    /**
     * Argument key shared by newInstance and onCreateView. Both must use the same string.
     */
    private static final String QUESTION = "QUESTION";

    @BindView(R.id.fragment_dialog_legend_tv_question)
    TextView tvQuestion;
    @BindView(R.id.fragment_dialog_legend_iv_close)
    ImageView ivClose;
    @BindView(R.id.fragment_dialog_legend_rv_responses)
    RecyclerView rvResponses;

    public static LegendDialogFragment newInstance(LegendQuestion question) {
        LegendDialogFragment fragment = new LegendDialogFragment();
        Bundle args = new Bundle();
        args.putString(QUESTION, new Gson().toJson(question));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_legend, container, false);
        // Binding must come before the views below are touched, or they are still null.
        ButterKnife.bind(this, view);

        // The fragment must have been created through newInstance. Otherwise there are no
        // arguments to read here.
        LegendQuestion question = new Gson().fromJson(getArguments().getString(QUESTION), LegendQuestion.class);
        tvQuestion.setText(question.getText());
        rvResponses.setLayoutManager(new LinearLayoutManager(getContext()));
        rvResponses.setAdapter(new LegendAdapter(question.getResponses()));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
