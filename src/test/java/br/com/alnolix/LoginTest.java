/*
 * Covers startup: storing the server's address through the admin screens when none is kept on the
 * phone, the waiter login, the server's version check, and the phone's SQLite database with its
 * error log. Local data is prepared or read with the app's own transaction classes on contexto,
 * and server data through servidor's JDBC connection. LoginActivity is opened fresh in each test,
 * and its toasts and dialogs show which startup branch was taken.
 */
package br.com.alnolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Spinner;

import controle.entidade.BancoHelper;
import controle.entidade.LogErroTransaction;
import controle.entidade.WebService;
import controle.entidade.WebServiceTransaction;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/** Configure the server, start and log in. */
public class LoginTest extends Apoio {

	@Test
	public void semServidorAdminGuardaIpEPortaEOLoginUsaOs() {
		// With no connection stored, the login screen warns and moves on to the admin screen.
		new WebServiceTransaction(contexto).deleteWebServiceConnection();
		LoginActivity login = abrir(LoginActivity.class, new Intent(contexto, LoginActivity.class));
		esperar("aviso de servidor", () -> login.getString(R.string.nao_ha_servidor).equals(ultimoToast()));
		AdminActivity admin = seguir(login, AdminActivity.class);

		digitar(admin, R.id.editAdminUsuario, "00000000000000");
		// "1999" is refused; the admin password accepted next is the current year as four digits.
		digitar(admin, R.id.editAdminSenha, "1999");
		clicar(admin, R.id.buttonAdminLogin);
		assertEquals("Login/Senha invalidos", ultimoToast());

		digitar(admin, R.id.editAdminSenha, new SimpleDateFormat("yyyy").format(new Date()));
		clicar(admin, R.id.buttonAdminLogin);
		WebServiceConfigurationActivity config = seguir(admin, WebServiceConfigurationActivity.class);
		// a one-digit first part keeps its dot
		digitar(config, R.id.editWebServiceIP, "1.");
		assertEquals("1.", texto(config, R.id.editWebServiceIP));
		digitar(config, R.id.editWebServiceIP, "127.000.000.001");
		digitar(config, R.id.editWebServicePorta, String.valueOf(servidor.getPorta()));
		clicar(config, R.id.buttonWebServiceSalvar);
		confirmarDialogo();
		devolver(config, admin, WebServiceConfigurationActivity.class);
		devolver(admin, login, AdminActivity.class);

		WebService web = new WebServiceTransaction(contexto).retornaWebServiceConnection();
		assertEquals("127.0.0.1", web.getIp());
		assertEquals(servidor.getPorta(), web.getPorta());
		Spinner sp = login.findViewById(R.id.spinnerLogin);
		// With the address saved, the login screen loads its three waiters without being reopened.
		esperar("garçons após configurar", () -> sp.getAdapter() != null && sp.getAdapter().getCount() == 3);
	}

	/** An install with an older version of the phone's database: the start asks for the server again and keeps the error log. */
	@Test
	public void bancoDeVersaoAnteriorAtualizaEGuardaOLogDeErro() throws Exception {
		new LogErroTransaction(contexto).insereLogErro(0, "{\"ID_MESA\":1}", "[{\"ID\":1}]", "Recusado", "16/12/2026 10:00:00");
		// Lowering the stored version to 4 makes the next open of the database take the upgrade
		// path.
		SQLiteDatabase banco = new BancoHelper(contexto).getWritableDatabase();
		banco.setVersion(4);
		banco.close();
		LoginActivity login = abrir(LoginActivity.class, new Intent(contexto, LoginActivity.class));
		esperar("aviso de servidor", () -> login.getString(R.string.nao_ha_servidor).equals(ultimoToast()));
		// After the upgrade the error log entry is still there and is read back by its detail.
		assertEquals("Recusado", new LogErroTransaction(contexto).retornaLogErro().get(0).getDetalhe());
	}

	@Test
	public void loginMostraGarconsPedeSenhaEAbreOsModulos() {
		LoginActivity login = abrirLogin();
		Spinner sp = login.findViewById(R.id.spinnerLogin);
		assertEquals("João Silva", sp.getAdapter().getItem(0).toString());
		// Three waiters are listed, the first being João Silva.
		assertEquals(3, sp.getAdapter().getCount());
		escolher(sp, "Maria Souza");

		clicar(login, R.id.buttonLogin);
		esperar("senha vazia", () -> login.getString(R.string.informe_uma_senha_valida).equals(ultimoToast()));
		digitar(login, R.id.editSenha, "123");
		clicar(login, R.id.buttonLogin);
		// A wrong password is refused by toast and starts nothing; "456" is Maria Souza's.
		esperar("senha errada", () -> login.getString(R.string.senha_invalida).equals(ultimoToast()));
		assertEquals(null, shadowOf(login).getNextStartedActivity());

		digitar(login, R.id.editSenha, "456");
		clicar(login, R.id.buttonLogin);
		proximo(login, ModulosDisponiveisActivity.class);

		// The next start preselects the waiter who logged in last.
		LoginActivity outro = abrirLogin();
		Spinner sp2 = outro.findViewById(R.id.spinnerLogin);
		// Maria Souza is at position 1, so the new login screen preselects her.
		esperar("pré-seleção", () -> sp2.getSelectedItemPosition() == 1);
	}

	@Test
	public void soComUmModuloOLoginAbreOMenuPrincipal() throws Exception {
		// CONTACLIENTE 'N' leaves one module, and login then skips module selection.
		executar("UPDATE PARAMETROS SET CONTACLIENTE = 'N'");
		proximo(logar(), MenuPrincipalActivity.class);
	}

	@Test
	public void versaoRecusadaOfereceAAtualizacao() throws Exception {
		// The server asks for version 2.0. The dialog's confirmation opens an https link
		// containing "/2.0/", and the waiter list is never filled.
		executar("UPDATE PARAMETROS SET VERSAO_APK = '2.0'");
		LoginActivity login = abrir(LoginActivity.class, new Intent(contexto, LoginActivity.class));
		esperar("aviso de versão", () -> login.getString(R.string.atualize_o_aparelho).equals(ultimoDialogo()));
		confirmarDialogo();
		Intent it = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertTrue(it.getData().toString().contains("/2.0/"));
		assertEquals("https", it.getData().getScheme());
		assertEquals(0, ((Spinner) login.findViewById(R.id.spinnerLogin)).getCount());
	}

	@Test
	public void logDeErroGuardadoEReenviadoNaPartidaEApagado() throws Exception {
		// An entry stored on the phone is sent at startup and then deleted locally; the server
		// keeps its detail and header.
		new LogErroTransaction(contexto).insereLogErro(0, "{\"ID_MESA\":1}", "[{\"ID\":1}]", "Recusado", "16/12/2026 10:00:00");
		abrirLogin();
		esperar("log apagado", () -> new LogErroTransaction(contexto).retornaLogErro().isEmpty());
		ResultSet rs = servidor.getConexao().createStatement().executeQuery("SELECT DETALHE, JSON_CABECALHO FROM PDA_ERROS");
		assertTrue(rs.next());
		assertEquals("Recusado", rs.getString(1));
		assertEquals("{\"ID_MESA\":1}", rs.getString(2));
	}
}
