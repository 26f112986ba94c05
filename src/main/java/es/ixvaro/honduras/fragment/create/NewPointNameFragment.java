/*
 * Lets the user enter a name and description for a new or edited element and passes them to the
 * host activity. onAttach takes the host as a CreateElementListener, and onCreateView inflates the
 * layout and binds the views. onActivityCreated then wires the text watcher and buttons and, when
 * the host is an EditActivity, fills both fields from its oldElement. OK is enabled only while the
 * name is non-empty; it hands both texts to the listener, and Cancel calls onCancel.
 */
package es.ixvaro.honduras.fragment.create;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;

import es.ixvaro.honduras.R;
import es.ixvaro.honduras.activity.EditActivity;

/**
 * Name and description fragment to create a new observation data
 */
public class NewPointNameFragment extends Fragment {

	/**
	 * Simple class name exposed as a constant for callers.
	 */
	public static final String TAG = NewPointNameFragment.class.getSimpleName();

	@BindView(R.id.fragment_new_tv_name)
	EditText etName;

	@BindView(R.id.fragment_new_tv_description)
	EditText etDescription;

	@BindView(R.id.fragment_new_btn_ok)
	MaterialButton btnOK;

	@BindView(R.id.fragment_new_btn_cancel)
	MaterialButton btnCancel;

	// Listener implemented by the host activity
	private CreateElementListener mListener;
	/**
	 * Shared by both text fields, so editing the description also re-checks the name; only the
	 * name decides whether OK is usable.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Runs before the edit and so sees the old name; onTextChanged below runs after the
			// edit and sets the final state from the new text.
			if(etName.getText().toString().isEmpty()){
				btnOK.setEnabled(false);
				btnOK.setClickable(false);
			}else{
				btnOK.setEnabled(true);
				btnOK.setClickable(true);
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(etName.getText().toString().isEmpty()){
				btnOK.setEnabled(false);
				btnOK.setClickable(false);
			}else{
				btnOK.setEnabled(true);
				btnOK.setClickable(true);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_new_point_name, container, false);
		ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The watchers are added before the edit-mode setText calls, so filling in an old
		// non-empty name enables OK through the watcher.
		etName.addTextChangedListener(textWatcher);
		etDescription.addTextChangedListener(textWatcher);

		// In edit mode the host is an EditActivity whose oldElement supplies the current name and
		// description.
		if (getActivity() instanceof EditActivity) {
			EditActivity editActivity = (EditActivity) getActivity();
			etName.setText(editActivity.oldElement.getName());
			etDescription.setText(editActivity.oldElement.getDescription());
		}

		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mListener.onCompleteNameAndDescription(etName.getText().toString(),
						etDescription.getText().toString());
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mListener.onCancel();
			}
		});
		// Covers the case where no text was set, so no watcher fired and OK would otherwise keep
		// its layout state.
		if (etName.getText().toString().equals("")) {
			btnOK.setEnabled(false);
		}

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Fails fast when the host lacks the listener, since the button handlers call mListener
		// without a null check.
		if (context instanceof CreateElementListener) {
			mListener = (CreateElementListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement CreateElementListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so the fragment keeps no reference to the activity after detaching.
		mListener = null;
	}
}
