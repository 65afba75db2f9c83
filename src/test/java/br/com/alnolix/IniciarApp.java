package br.com.alnolix;

import android.widget.Button;
import android.widget.Spinner;

import org.junit.Test;

/**
 * The README's start command (not a test: run with -Dtest=IniciarApp): the server stand-in on
 * 127.0.0.1, LoginActivity launched in its host, Robolectric, and what the login screen shows.
 */
public class IniciarApp extends Apoio {

	@Test
	public void iniciar() {
		LoginActivity login = abrirLogin();
		aguardar(500);
		Spinner sp = login.findViewById(R.id.spinnerLogin);
		StringBuilder tela = new StringBuilder("\n=== " + login.getTitle() + " (servidor 127.0.0.1:" + servidor.getPorta() + ") ===\n");
		for (int i = 0; i < sp.getAdapter().getCount(); i++)
			tela.append(i == sp.getSelectedItemPosition() ? " > " : "   ").append(sp.getAdapter().getItem(i)).append('\n');
		tela.append("[senha] [").append(((Button) login.findViewById(R.id.buttonLogin)).getText()).append("]\n");
		System.out.println(tela);
	}
}
