// Stand-in for br.com.jansenfelipe.androidmask.MaskEditTextChangedListener (the android-mask
// library), written from its caller AbreComanda: a TextWatcher keeping an EditText in a mask's shape.
package br.com.jansenfelipe.androidmask;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Each '#' of the mask takes one typed character; the other mask characters are put in as the
 * text reaches them. "###.###.###-##" turns 12345678909 into 123.456.789-09.
 */
public class MaskEditTextChangedListener implements TextWatcher {
	private final String mask;
	private final EditText editText;
	private boolean atualizando;

	public MaskEditTextChangedListener(String mask, EditText editText) {
		this.mask = mask;
		this.editText = editText;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (atualizando)
			return;

		// Characters typed, without the mask's own characters
		StringBuilder valor = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '#' || mask.indexOf(c) < 0)
				valor.append(c);
		}

		StringBuilder texto = new StringBuilder();
		int v = 0;
		for (int i = 0; i < mask.length() && v < valor.length(); i++) {
			if (mask.charAt(i) == '#')
				texto.append(valor.charAt(v++));
			else
				texto.append(mask.charAt(i));
		}

		atualizando = true;
		editText.setText(texto);
		editText.setSelection(texto.length());
		atualizando = false;
	}

	public void afterTextChanged(Editable s) {
	}

}
