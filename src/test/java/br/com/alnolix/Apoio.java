package br.com.alnolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;


import controle.entidade.WebServiceTransaction;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import servidor.ServidorDataSnap;

/**
 * What the job tests share: the server stand-in on a free port of 127.0.0.1, the app pointed at it
 * through its own WebServiceConnection table, a device id, and the steps a user takes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Apoio {
	protected ServidorDataSnap servidor;
	protected Context contexto;
	private final java.util.List<ActivityController<?>> abertas = new java.util.ArrayList<>();

	@Before
	public void iniciarServidor() throws Exception {
		servidor = ServidorDataSnap.iniciar(0);
		contexto = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(contexto.getContentResolver(), Settings.Secure.ANDROID_ID, "pda-teste-01");
		new WebServiceTransaction(contexto).insereWebServiceConnection("127.0.0.1", servidor.getPorta());
	}

	@After
	public void pararServidor() {
		for (ActivityController<?> c : abertas) {
			try { c.get().finish(); c.pause().stop().destroy(); } catch (Exception e) { }
		}
		servidor.parar();
	}

	/** Runs what the app posted to the main thread until the condition holds (15 s at most). */
	protected static void esperar(String oque, BooleanSupplier condicao) {
		long fim = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < fim) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condicao.getAsBoolean()) return;
			try { Thread.sleep(40); } catch (InterruptedException e) { }
		}
		fail("esperando: " + oque);
	}

	/** Lets the app's threads and posts run for a while. */
	protected static void aguardar(long ms) {
		long fim = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < fim) {
			shadowOf(Looper.getMainLooper()).idle();
			try { Thread.sleep(40); } catch (InterruptedException e) { }
		}
	}

	protected <T extends Activity> T abrir(Class<T> classe, Intent it) {
		ActivityController<T> c = Robolectric.buildActivity(classe, it).setup();
		abertas.add(c);
		return c.get();
	}

	/** Opens the screen that the activity started last, as the system would. */
	protected <T extends Activity> T seguir(Activity de, Class<T> classe) {
		Intent it = shadowOf(de).getNextStartedActivity();
		if (it == null) fail(de.getClass().getSimpleName() + " não abriu " + classe.getSimpleName());
		assertEquals(classe.getName(), it.getComponent().getClassName());
		return abrir(classe, it);
	}

	/** Hands the finished activity's result to the one that started it. */
	protected void devolver(Activity filho, Activity pai, Class<?> classe) {
		esperar(classe.getSimpleName() + " terminar", filho::isFinishing);
		Intent it = new Intent(pai, classe);
		shadowOf(pai).receiveResult(it, shadowOf(filho).getResultCode(), shadowOf(filho).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected LoginActivity abrirLogin() {
		LoginActivity login = abrir(LoginActivity.class, new Intent(contexto, LoginActivity.class));
		Spinner sp = login.findViewById(R.id.spinnerLogin);
		esperar("garçons no login", () -> sp.getAdapter() != null && sp.getAdapter().getCount() > 0);
		return login;
	}

	protected void escolher(Spinner sp, String nome) {
		for (int i = 0; i < sp.getAdapter().getCount(); i++)
			if (nome.equals(sp.getAdapter().getItem(i).toString())) { sp.setSelection(i); return; }
		fail("sem " + nome + " no spinner");
	}

	protected void digitar(Activity a, int id, String texto) {
		((EditText) a.findViewById(id)).setText(texto);
	}

	protected void clicar(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String ultimoToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String ultimoDialogo() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : shadowOf(d).getMessage().toString();
	}

	/** Presses the OK of the dialog on screen. */
	protected static void confirmarDialogo() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String texto(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
