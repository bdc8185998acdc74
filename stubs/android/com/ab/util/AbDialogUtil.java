// Stand-in for AndBase's AbDialogUtil: progress and alert dialogs shown as DialogFragments through the
// Activity's FragmentManager; removeDialog dismisses the progress dialog shown for that context.
package com.ab.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

public class AbDialogUtil {

	private static final String PROGRESS_TAG = "AbDialogUtil.progress";
	private static final String ALERT_TAG = "AbDialogUtil.alert";

	private static final Map<Context, DialogFragment> mProgressDialogs = new WeakHashMap<Context, DialogFragment>();

	/** A DialogFragment showing a view, with an optional title. */
	public static class AbDialogFragment extends DialogFragment {
		String title;
		View view;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			if (view != null && view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			return new AlertDialog.Builder(getActivity()).setTitle(title).setView(view).create();
		}
	}

	public static DialogFragment showProgressDialog(Context context, int indeterminateDrawable, String message) {
		removeDialog(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);
		ProgressBar progressBar = new ProgressBar(context);
		if (indeterminateDrawable != 0) {
			progressBar.setIndeterminateDrawable(context.getDrawable(indeterminateDrawable));
		}
		layout.addView(progressBar);
		TextView textView = new TextView(context);
		textView.setText(message);
		textView.setPadding(pad, 0, 0, 0);
		layout.addView(textView);
		DialogFragment fragment = show(context, null, layout, PROGRESS_TAG);
		if (fragment != null) {
			mProgressDialogs.put(context, fragment);
		}
		return fragment;
	}

	public static DialogFragment showAlertDialog(String title, View view) {
		return show(view.getContext(), title, view, ALERT_TAG);
	}

	public static void removeDialog(Context context) {
		DialogFragment fragment = mProgressDialogs.remove(context);
		if (fragment != null && fragment.getFragmentManager() != null) {
			fragment.dismissAllowingStateLoss();
		}
	}

	private static DialogFragment show(Context context, String title, View view, String tag) {
		if (!(context instanceof Activity) || ((Activity) context).isDestroyed()) {
			return null;
		}
		AbDialogFragment fragment = new AbDialogFragment();
		fragment.title = title;
		fragment.view = view;
		((Activity) context).getFragmentManager().beginTransaction().add(fragment, tag)
				.commitAllowingStateLoss();
		return fragment;
	}
}
