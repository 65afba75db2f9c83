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
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import controle.entidade.WebServiceTransaction;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import servidor.ServidorDataSnap;

/**
 * What the tests share: the server stand-in on a free port of 127.0.0.1, the app pointed at it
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

	/** Waits for the screen that de starts (from a thread or task too) and opens it. */
	protected <T extends Activity> T proximo(Activity de, Class<T> classe) {
		esperar(classe.getSimpleName(), () -> shadowOf(de).peekNextStartedActivity() != null);
		return seguir(de, classe);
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

	/** Waits for the latest dialog, the screen's progress, to close. */
	protected static void carregado() {
		esperar("carregar", () -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** A new login with João Silva chosen, his password typed and Entrar pressed. */
	protected LoginActivity logar() {
		LoginActivity login = abrirLogin();
		escolher(login.findViewById(R.id.spinnerLogin), "João Silva");
		digitar(login, R.id.editSenha, "123");
		clicar(login, R.id.buttonLogin);
		return login;
	}

	/** Logs João in, picks the module (null: the login offers no choice), the main menu with its tables or tabs loaded. */
	protected MenuPrincipalActivity entrar(String modulo) {
		Activity de = logar();
		if (modulo != null) {
			de = proximo(de, ModulosDisponiveisActivity.class);
			escolherItem(de.findViewById(R.id.listModulos), modulo);
		}
		MenuPrincipalActivity menu = proximo(de, MenuPrincipalActivity.class);
		esperar("mesas ou comandas carregadas", () -> campo(menu, "_MesaComanda") != null);
		carregado();
		return menu;
	}

	/** The number typed in the main menu, Lançar pedido, one Água Mineral; the products screen, not finished. */
	protected MenuComandaProdutosActivity pedido(MenuPrincipalActivity menu, String numero) {
		digitar(menu, R.id.editMesaComanda, numero);
		clicar(menu, R.id.buttonLancarPedido);
		return pedirAgua(menu);
	}

	/** On the products screen that de opens: one Água Mineral found by its code; that screen, not finished. */
	protected MenuComandaProdutosActivity pedirAgua(Activity de) {
		MenuComandaProdutosActivity prod = proximo(de, MenuComandaProdutosActivity.class);
		digitar(prod, R.id.editMenuBusca, "7891991010856");
		clicar(prod, R.id.buttonMenuBusca);
		LancaComandaItemActivity item = proximo(prod, LancaComandaItemActivity.class);
		clicar(item, R.id.buttonItemComandaFinalizar);
		devolver(item, prod, LancaComandaItemActivity.class);
		return prod;
	}

	/** Presses Finalizar on the products screen. */
	protected MenuComandaProdutosActivity finalizar(MenuComandaProdutosActivity prod) {
		clicar(prod, R.id.buttonFinalizaComanda);
		return prod;
	}

	protected static Object campo(Object o, String nome) {
		try {
			java.lang.reflect.Field f = o.getClass().getDeclaredField(nome);
			f.setAccessible(true);
			return f.get(o);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Page i of a screen's pager (its list "telas"), from the end when negative. */
	@SuppressWarnings("unchecked")
	protected static View tela(Activity a, int i) {
		List<View> telas = (List<View>) campo(a, "telas");
		return telas.get(i < 0 ? telas.size() + i : i);
	}

	protected static ListView lista(View tela, int id) {
		return (ListView) tela.findViewById(id);
	}

	protected static void clicarEm(View tela, int id) {
		tela.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String texto(View tela, int id) {
		return ((TextView) tela.findViewById(id)).getText().toString();
	}

	/** Each row of the list on that page as it draws it: its visible texts, each followed by "|". */
	protected static List<String> linhas(View tela, int id) {
		ListView l = lista(tela, id);
		List<String> r = new ArrayList<>();
		for (int i = 0; i < l.getAdapter().getCount(); i++) r.add(textos(l.getAdapter().getView(i, null, l)));
		return r;
	}

	private static String textos(View v) {
		if (v instanceof TextView) return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() + "|" : "";
		StringBuilder s = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(textos(((ViewGroup) v).getChildAt(i)));
		return s.toString();
	}

	/** The row of the list with a text that is exactly this one. */
	protected static int linha(ListView l, String texto) {
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			if (("|" + textos(l.getAdapter().getView(i, null, l))).contains("|" + texto + "|")) return i;
		fail("sem " + texto + " na lista");
		return -1;
	}

	/** Taps the row of the list with that text. */
	protected static void escolherItem(ListView l, String texto) {
		int i = linha(l, texto);
		l.performItemClick(l.getAdapter().getView(i, null, l), i, l.getAdapter().getItemId(i));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Changes the stand-in's data. */
	protected void executar(String sql) throws SQLException {
		try (Statement st = servidor.getConexao().createStatement()) {
			st.executeUpdate(sql);
		}
	}

	/** The stand-in's rows, columns split by a space and rows ended by "|". */
	protected String consulta(String sql) {
		try (Statement st = servidor.getConexao().createStatement(); ResultSet rs = st.executeQuery(sql)) {
			StringBuilder s = new StringBuilder();
			int n = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				for (int c = 1; c <= n; c++) s.append(c > 1 ? " " : "").append(rs.getString(c));
				s.append('|');
			}
			return s.toString();
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The first column of the stand-in's first row, null with none. */
	protected String texto(String sql) {
		try (Statement st = servidor.getConexao().createStatement(); ResultSet rs = st.executeQuery(sql)) {
			return rs.next() ? rs.getString(1) : null;
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	protected int numero(String sql) {
		return Integer.parseInt(texto(sql));
	}
}
