/*
 * Asks for a license key in two input fields and redeems it through LicenseStore, either as a
 * dialog or as an embedded view. createKeyView builds the same layout in both modes, and
 * findDialogView picks the dialog or the fragment view to read the fields from.
 * EnterKeyShowListener rewires OK to verifyKey. A rejected key leaves the dialog open with a
 * toast, and an accepted one dismisses it and calls the callback.
 */
package com.fenlerel.msdict.viewer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.fenlerel.msdict.viewer.core.LicenseKey;
import com.fenlerel.msdict.viewer.core.LicenseStore;
import com.fenlerel.msdict.viewer.core.ViewerController;

public class EnterKeyDialogFragment extends SherlockDialogFragment
{
	protected KeyEnteredListener callback = null;

	static EnterKeyDialogFragment newInstance(int bundleId, int productId, int siteId)
	{
		EnterKeyDialogFragment frag;
		frag = new EnterKeyDialogFragment();

		Bundle args = new Bundle();
		args.putInt("bundle", bundleId);
		args.putInt("product", productId);
		args.putInt("site", siteId);
		frag.setArguments(args);
		return frag;
	}

	/**
	 * In dialog mode the content belongs to the dialog, not the fragment view, so the dialog is
	 * searched whenever one exists.
	 */
	View findDialogView(int id)
	{
		if (getDialog() != null) {
			return getDialog().findViewById(id);
		}
		return getView().findViewById(id);
	}

	View createKeyView(LayoutInflater inf, ViewGroup c, Bundle s)
	{
		View topView = inf.inflate(LayoutIds.enter_key_fragment, c, false);
		TextView deviceIdView = (TextView)topView.findViewById(ViewIds.deviceId);
		deviceIdView.setText(LicenseStore.getRegistrationId(getActivity()));

		TextView b1 = (TextView)topView.findViewById(ViewIds.keyInputEdit1);
		b1.addTextChangedListener(new KeyInputWatcher(this));

		return topView;
	}

	/**
	 * Joins the two fields with a hyphen, so inputs "AB" and "CD" give "AB-CD".
	 */
	protected String getEnteredKey()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(((TextView)findDialogView(ViewIds.keyInputEdit1)).getText());
		sb.append('-');
		sb.append(((TextView)findDialogView(ViewIds.keyInputEdit2)).getText());

		return sb.toString();
	}

	/**
	 * The key is first redeemed for the bundle, product and site in the arguments. Failing that,
	 * it is checked against the controller's license key and, on a match, every article source the
	 * controller lists is enabled.
	 */
	void verifyKey(DialogInterface dlg)
	{
		String s = getEnteredKey();
		boolean valid = false;

		int bundle = getArguments().getInt("bundle");
		int product = getArguments().getInt("product");
		int site = getArguments().getInt("site");

		LicenseStore reg = LicenseStore.getInstance(getActivity());

		reg.redeem(bundle, product, site, s);
		if (reg.isUnlocked(product, site)) {
			valid = true;
		}

		if (!valid) {
			ViewerController ctl = ViewerController.getInstance(getActivity());
			LicenseKey licKey = ctl.getLicenseKey();
			if (licKey != null) {
				if (reg.checkKey(licKey.getProductId(), licKey.getSiteId(), s)) {
					ArticleSource[] sources = ctl.getArticles();
					for (int i = 0; i < sources.length; i++) {
						reg.enable(sources[i].getProductId(), sources[i].getSiteId());
					}
					valid = true;
				}
			}
		}

		if (valid) {
			dlg.dismiss();
			if (callback != null) {
				callback.onKeyEntered();
			}
		} else {
			Toast.makeText(this.getActivity(), StringResources.msg_invalid_key, Toast.LENGTH_SHORT).show();
		}
	}

	public void setCallback(KeyEnteredListener newCallback)
	{
		callback = newCallback;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Context context = MSDictApp.getThemedContext(getActivity());
		AlertDialog.Builder b = new AlertDialog.Builder(context);
		int titleId = StringResources.title_enter_key;
		b.setTitle(titleId);
		b.setPositiveButton(android.R.string.ok, null);
		b.setNegativeButton(android.R.string.cancel, null);

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = createKeyView(inflater, null, savedInstanceState);
		b.setView(view);
		Dialog ret = b.create();
		// OK is given a null listener here; the show listener replaces its click handling once the
		// button exists.
		ret.setOnShowListener(new EnterKeyShowListener(this));
		return ret;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Returns no view in dialog mode, since onCreateDialog already supplies the content.
		if (getDialog() != null) {
			return null;
		}
		View ret = createKeyView(inflater, container, savedInstanceState);

		return ret;
	}
}
