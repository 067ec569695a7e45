package com.fenlerel.msdict.viewer;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Watches the first key field: a whole key typed or pasted there ("ABCD-1234") is split at its
 * hyphen, the rest going to the second field, which then takes the focus.
 */
class KeyInputWatcher implements TextWatcher
{
	final EnterKeyDialogFragment owner;

	KeyInputWatcher(EnterKeyDialogFragment owner)
	{
		this.owner = owner;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	public void afterTextChanged(Editable s)
	{
		// Only the first hyphen splits the text, e.g. "AB-CD-EF" leaves "AB" here and puts "CD-EF"
		// in the second field.
		int dash = s.toString().indexOf('-');
		if (dash < 0)
			return;
		String rest = s.subSequence(dash + 1, s.length()).toString();
		// The delete runs afterTextChanged again, which then finds no hyphen and returns.
		s.delete(dash, s.length());
		TextView second = (TextView) owner.findDialogView(ViewIds.keyInputEdit2);
		if (second != null)
		{
			second.setText(rest);
			second.requestFocus();
		}
	}
}
