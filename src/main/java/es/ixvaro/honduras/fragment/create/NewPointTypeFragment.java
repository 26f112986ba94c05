/*
 * Lets the user pick a type and a subtype for a new or edited element, with a free-text field for
 * the "other" choices, and reports the result to the host activity. newInstance stores the survey
 * in the arguments, onCreate reads it back, and onActivityCreated fills the type spinner with that
 * survey's types. Selecting a type rebuilds the subtype spinner and resets the free text. OK
 * validates the choice and calls onCompleteType, and Cancel calls onCancel. In edit mode the old
 * type is selected at once, while the subtype and free text are restored later through delayed
 * posts.
 */
package es.ixvaro.honduras.fragment.create;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;

import es.dmoral.toasty.Toasty;
import es.ixvaro.honduras.R;
import es.ixvaro.honduras.activity.EditActivity;
import es.ixvaro.honduras.adapter.SubtypesAdapter;
import es.ixvaro.honduras.adapter.TypesAdapter;
import es.ixvaro.honduras.models.Subtype;
import es.ixvaro.honduras.models.Type;
import es.ixvaro.honduras.utils.Utils;

/**
 * Type and subtype fragment to create a new observation data
 */
public class NewPointTypeFragment extends Fragment {

	public static final String TAG = NewPointTypeFragment.class.getSimpleName();
	/**
	 * Argument key under which newInstance stores the survey.
	 */
	private static final String SURVEY = "SURVEY";

	@BindView(R.id.fragment_new_sp_type)
	Spinner spType;

	@BindView(R.id.fragment_new_sp_subtype)
	Spinner spSubtype;

	@BindView(R.id.fragment_new_et_subtype_other)
	EditText etOthers;

	@BindView(R.id.fragment_new_btn_ok)
	MaterialButton btnOK;

	@BindView(R.id.fragment_new_btn_cancel)
	MaterialButton btnCancel;

	private CreateElementListener mListener;
	/**
	 * Stays null until the type selection callback first runs; the edit-mode restore polls for it.
	 */
	private SubtypesAdapter subtypesAdapter;
	private String mSurvey;

	public NewPointTypeFragment() {
		// Required empty public constructor
	}

	/**
	 * The survey travels in the arguments bundle, which Android keeps when it recreates the
	 * fragment; a constructor argument would be lost.
	 */
	public static NewPointTypeFragment newInstance(String survey) {
		NewPointTypeFragment fragment = new NewPointTypeFragment();
		Bundle args = new Bundle();
		args.putString(SURVEY, survey);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments mSurvey stays null and is passed on as null to Utils.getTypes and
		// TypesAdapter.
		if (getArguments() != null) {
			mSurvey = getArguments().getString(SURVEY);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_new_point_type, container, false);
		ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//Asigno el adapter a Type
		TypesAdapter adapter = new TypesAdapter( getActivity(), mSurvey, Utils.getTypes(mSurvey));
		spType.setAdapter(adapter);
		// Each type selection clears the free text, reports the new type to the listener and
		// replaces the subtype adapter with that type's subtypes.
		spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				etOthers.setText("");
				etOthers.setVisibility(View.GONE);
				Type type = (Type)adapterView.getAdapter().getItem(i);
				mListener.onChangeType(type);
				subtypesAdapter = new SubtypesAdapter(getContext(), type.getSubtypes());
				spSubtype.setAdapter(subtypesAdapter);
				// Compares the displayed value with the R.string.otros text, whereas the OK
				// handler checks the key "otro".
				if(((Type) spType.getSelectedItem()).getValue().equals(getString(R.string.otros))){
					etOthers.setVisibility(View.VISIBLE);
				}else{
					etOthers.setVisibility(View.GONE);
				}
				// Set again on every type change; a subtype whose value matches R.string.otros
				// shows the free-text field, any other hides it.
				spSubtype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
						etOthers.setText("");
						if(((Subtype) spSubtype.getSelectedItem()).getValue().equals(getString(R.string.otros))){
							etOthers.setVisibility(View.VISIBLE);
						}else{
							etOthers.setVisibility(View.GONE);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> adapterView) {

					}
				});
				// OK becomes enabled once a type has been selected.
				btnOK.setEnabled(true);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) { }
		});

		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Type type = (Type) spType.getSelectedItem();
				Subtype subtype = null;
				if (spSubtype.getSelectedItem() != null) {
					subtype = (Subtype) spSubtype.getSelectedItem();
				}
				String others = etOthers.getText().toString();

				// Accepts the input unless the type key or the subtype key is "otro" while the
				// free text is empty. For example, type otro with empty text shows the warning,
				// while type x with subtype otro and text abc reaches onCompleteType(x, otro,
				// null, abc).
				if(!(type.getKey().equals("otro") || subtype != null && subtype.getKey() != null && subtype.getKey().equals("otro")) ||
						!others.equals("")){
					// The free text goes into the third argument for an "other" type and into the
					// fourth for an "other" subtype; in every other branch both are null.
					if(type.getKey().equals("otro")) {
						mListener.onCompleteType(type.getKey(), null,others, null);
					}else if(!type.getKey().equals("otro") && subtype != null && subtype.getKey() != null &&  subtype.getKey().equals("otro")) {
						mListener.onCompleteType(type.getKey(), subtype.getKey(),null, others);
					}else if(subtype != null && subtype.getKey() != null && !subtype.getKey().equals("otro") ) {
						mListener.onCompleteType(type.getKey(), subtype.getKey(),null, null);
					}else if( subtype == null && !type.getKey().equals("otro")) {
						mListener.onCompleteType(type.getKey(), null,null, null);
					}
				}else{
					// Shown when an "other" choice has no free text; the listener is not called.
					Toasty.custom(getContext(),
							"El tipo adicional es obligatorio ",
							R.drawable.ic_action_check,
							R.color.colorPrimary,
							Toast.LENGTH_LONG, true, true).show();
				}

			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mListener.onCancel();
			}
		});
		if (getActivity() instanceof EditActivity) {
			final EditActivity editActivity = (EditActivity) getActivity();
			// Matches the old type by key or by display value; if several types match, the last
			// one is selected.
			for (Type type : adapter.getTypes()) {
				if (editActivity.oldElement.getType().equals(type.getKey()) || editActivity.oldElement.getType().equals(type.getValue())) {
					spType.setSelection(adapter.getPosition(type));
				}
			}
			// The subtype adapter is only set when the type selection callback runs, so restoring
			// the subtype waits 300 ms, and 300 ms more each time that callback has not run yet.
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					// Polling stops once the fragment is no longer added, so no post keeps running
					// after it is removed.
					if (subtypesAdapter == null) {
						if (isAdded()) handler.postDelayed(this, 300);
						return;
					}
					// Selects the old subtype by key or by value, and the last match wins.
					for(Subtype subtype : subtypesAdapter.getSubtypes()){
						if (editActivity.oldElement.getSubtype().equals(subtype.getKey())
							|| editActivity.oldElement.getSubtype().equals(subtype.getValue())) {
							spSubtype.setSelection(subtypesAdapter.getPosition(subtype));
						}
					}
					// Without this second delay, the subtype selection callback, which clears
					// etOthers, could run after the saved text is restored and wipe it.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							if (editActivity.oldElement.getSubtype_other() != null) {
								etOthers.setText(editActivity.oldElement.getSubtype_other()  );
							}
							// When both saved texts are present, the type text overwrites the
							// subtype text.
							if (editActivity.oldElement.getType_other() != null) {
								etOthers.setText(editActivity.oldElement.getType_other()  );
							}
						}
					}, 300);
				}
			}, 300);
		}


	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Fails fast when the host lacks the listener, since the handlers above call mListener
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
		// Cleared so no reference to the detached activity remains.
		mListener = null;
	}

}
