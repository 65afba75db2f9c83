/*
 * Drives the tab module through the app's screens and then checks what the server's database
 * holds. Each test first sets PARAMETROS flags, enters the module, and uses lancar to type a tab
 * number and table number into the main menu and press launch. For a new tab with client
 * identification on, that leads to AbreComanda. There the phone and CPF fields are formatted as
 * keys arrive and the client is looked up once a field loses focus. Refusals are read back as the
 * last dialog or toast. Server rows are read through consultar, which returns a cursor already on
 * its first row.
 */
package br.com.alnolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import java.sql.ResultSet;

import org.junit.Test;

/** An order for a tab (COMANDA), through AbreComanda when the client is identified. */
public class ComandaTest extends Apoio {

	@Test
	public void pedidoDeComandaComClienteIdentificadoChegaAoServidor() throws Exception {
		// Turns on client identification, so a tab that is not yet open leads to AbreComanda
		// instead of straight to the products.
		executar("UPDATE PARAMETROS SET MOD_PDA_CC_IDENT_CLI = 'S'");
		MenuPrincipalActivity menu = entrar("Comanda");
		// Tab 103 on table 7; the stored MOVTOS row is later expected to carry NUMERO_MESA 7.
		AbreComanda abre = lancar(menu, "103", "7", AbreComanda.class);
		// Only nine digits are typed because the phone field starts as "(11)" (asserted in
		// clienteAchadoPeloCpfComODddPreenchido). Moving the focus to the CPF field is what leads
		// to the client lookup that fills the name.
		digitarComFoco(abre, R.id.editTelefone, "987654321", R.id.editCPF);
		esperar("cliente pelo telefone", () -> texto(abre, R.id.edtitNomeCliente).equals("Ana Paula Oliveira"));
		// The CPF was never typed: it comes from the client found by phone, shown with its mask.
		assertEquals("(11) 98765-4321", texto(abre, R.id.editTelefone));
		assertEquals("529.982.247-25", texto(abre, R.id.editCPF));
		clicar(abre, R.id.buttonAbrirComanada);

		// Opening the tab is expected to go on to the product menu; the search on its first page
		// finds product code 1 and opens the item screen.
		MenuComandaProdutosActivity prod = seguir(abre, MenuComandaProdutosActivity.class);
		((EditText) tela(prod, 0).findViewById(R.id.editMenuBusca)).setText("1");
		tela(prod, 0).findViewById(R.id.buttonMenuBusca).performClick();
		LancaComandaItemActivity item = seguir(prod, LancaComandaItemActivity.class);
		ListView ops = tela(item, 1).findViewById(R.id.listOpcionais);
		// The row is built fresh through the adapter with no reused view, and its checkbox is
		// clicked. ITENS_OPC is later expected to hold optional 1 for the item.
		ops.getAdapter().getView(0, null, ops).findViewById(R.id.checkOpcionais).performClick();
		((EditText) tela(item, 2).findViewById(R.id.editObservacao)).setText("bem passado");
		// One press on + takes the quantity to 2, matching the 2.000 stored in ITENS.QTDADE.
		tela(item, 0).findViewById(R.id.buttonQtdadeMais).performClick();
		tela(item, 0).findViewById(R.id.buttonItemComandaFinalizar).performClick();
		// The item screen returns its result to the product menu, which must then show the total
		// for both units with the optional.
		devolver(item, prod, LancaComandaItemActivity.class);
		assertEquals("R$ 136.00", ((EditText) tela(prod, -1).findViewById(R.id.editTotalComanda)).getText().toString());
		tela(prod, -1).findViewById(R.id.buttonFinalizaComanda).performClick();
		// Finishing the order unwinds the product menu and AbreComanda back to the main menu
		// before the server is checked.
		devolver(prod, abre, MenuComandaProdutosActivity.class);
		devolver(abre, menu, AbreComanda.class);

		// The order reaches the server after the screens close, so the test waits for exactly one
		// module C movement on account 103 before reading it.
		esperar("pedido gravado", () -> numero("SELECT COUNT(*) FROM MOVTOS WHERE MODULO = 'C' AND ID_CONTA = 103") == 1);
		ResultSet mv = consultar("SELECT ID, NUMERO_MESA, ID_CLIENTE, NOME_CLIENTE, CPF_CNPJ, TELEFONE FROM MOVTOS WHERE MODULO = 'C' AND ID_CONTA = 103");
		// Columns 2 to 6 are table, client ID, name, CPF and phone. CPF and phone are stored as
		// digits only, without the masks the screen showed.
		assertEquals("7 1 Ana Paula Oliveira 52998224725 11987654321", mv.getString(2) + " " + mv.getString(3) + " " + mv.getString(4)
				+ " " + mv.getString(5) + " " + mv.getString(6));
		// The subquery counts every item of the movement, so its value 1 proves the order held a
		// single ITENS row. The join proves that row has an optional.
		ResultSet it = consultar("SELECT I.ID_PRODUTO, I.QTDADE, I.OBS, O.ID_OPCIONAL, (SELECT COUNT(*) FROM ITENS WHERE ID_MOVTO = I.ID_MOVTO)"
				+ " FROM ITENS I JOIN ITENS_OPC O ON O.ID_ITEM = I.ID WHERE I.ID_MOVTO = " + mv.getInt(1));
		// Product 5, quantity 2.000, the typed observation, optional 1 and one item in the
		// movement.
		assertEquals("5 2.000 bem passado 1 1", it.getString(1) + " " + it.getString(2) + " " + it.getString(3) + " " + it.getString(4) + " " + it.getString(5));
	}

	@Test
	public void abreComandaRecusaCpfETelefoneInvalidos() throws Exception {
		executar("UPDATE PARAMETROS SET MOD_PDA_CC_IDENT_CLI = 'S'");
		MenuPrincipalActivity menu = entrar("Comanda");
		// Tab 104 with an empty table number; the mask still formats the refused CPF, so
		// formatting does not depend on validity.
		AbreComanda abre = lancar(menu, "104", "", AbreComanda.class);
		digitarComFoco(abre, R.id.editCPF, "52998224726", R.id.edtitNomeCliente);
		assertEquals("529.982.247-26", texto(abre, R.id.editCPF));
		clicar(abre, R.id.buttonAbrirComanada);
		// The CPF is refused when the open button is pressed, and no screen is started (checked at
		// the end).
		assertEquals("O CPF informado é inválido", ultimoDialogo());

		((EditText) abre.findViewById(R.id.editCPF)).setText("");
		// The CPF is emptied first so that the phone check is the one that answers; 1234 is then
		// appended after the "(11)" prefix.
		digitarComFoco(abre, R.id.editTelefone, "1234", R.id.edtitNomeCliente);
		clicar(abre, R.id.buttonAbrirComanada);
		assertEquals("O telefone informado é inválido", ultimoDialogo());

		// A valid phone, then an invalid CPF typed without leaving its field: still refused.
		((EditText) abre.findViewById(R.id.editTelefone)).setText("(11)");
		// The field is put back to the bare "(11)" prefix so that the nine digits form a full
		// number with the mask.
		digitarComFoco(abre, R.id.editTelefone, "912345678", R.id.edtitNomeCliente);
		assertEquals("(11) 91234-5678", texto(abre, R.id.editTelefone));
		// Typed without a focus change, so no client lookup runs, yet the open button still
		// rejects the CPF.
		digitar(abre, R.id.editCPF, "52998224726");
		clicar(abre, R.id.buttonAbrirComanada);
		assertEquals("O CPF informado é inválido", ultimoDialogo());

		// A phone the library cannot parse is refused as invalid too.
		digitar(abre, R.id.editCPF, "");
		((EditText) abre.findViewById(R.id.editTelefone)).setText("");
		digitarComFoco(abre, R.id.editTelefone, "1", R.id.edtitNomeCliente);
		clicar(abre, R.id.buttonAbrirComanada);
		assertEquals("O telefone informado é inválido", ultimoDialogo());
		// None of the four refusals started another activity.
		assertNull(shadowOf(abre).getNextStartedActivity());
	}

	@Test
	public void clienteAchadoPeloCpfComODddPreenchido() throws Exception {
		executar("UPDATE PARAMETROS SET MOD_PDA_CC_IDENT_CLI = 'S'");
		AbreComanda abre = lancar(entrar("Comanda"), "104", "", AbreComanda.class);
		// A new tab shows the area code "(11)" in the phone field before anything is typed.
		assertEquals("(11)", texto(abre, R.id.editTelefone));
		// The CPF lookup still finds the client even though the phone field holds only the area
		// code.
		digitarComFoco(abre, R.id.editCPF, "11144477735", R.id.edtitNomeCliente);
		esperar("cliente pelo CPF", () -> texto(abre, R.id.edtitNomeCliente).equals("Carlos Pereira"));
	}

	@Test
	public void comandaJaAbertaVaiAosProdutosEDesconhecidaOuVaziaAvisa() throws Exception {
		executar("UPDATE PARAMETROS SET MOD_PDA_CC_IDENT_CLI = 'S'");
		MenuPrincipalActivity menu = entrar("Comanda");
		// With no number typed the launch button only warns; an unknown tab 999 warns with a
		// different toast.
		clicar(menu, R.id.buttonLancarPedido);
		assertEquals("Informe o número da comanda", ultimoToast());
		digitar(menu, R.id.editMesaComanda, "999");
		clicar(menu, R.id.buttonLancarPedido);
		assertEquals("Comanda não encontrada", ultimoToast());
		// Tab 102 is already open, so lancar must find the product menu next and not AbreComanda,
		// even with identification on.
		lancar(menu, "102", "", MenuComandaProdutosActivity.class);
	}

	@Test
	public void cpfObrigatorioEClienteAchadoPeloCpf() throws Exception {
		// MOD_PDA_CC_REQ_CPF makes the CPF mandatory in addition to identification.
		executar("UPDATE PARAMETROS SET MOD_PDA_CC_IDENT_CLI = 'S', MOD_PDA_CC_REQ_CPF = 'S'");
		MenuPrincipalActivity menu = entrar("Comanda");
		AbreComanda abre = lancar(menu, "104", "", AbreComanda.class);
		// Pressing open with the CPF empty is refused before any other check.
		clicar(abre, R.id.buttonAbrirComanada);
		assertEquals("O preenchimento do CPF é obrigatório", ultimoDialogo());

		// With the phone left empty the CPF finds the client, who brings the phone.
		((EditText) abre.findViewById(R.id.editTelefone)).setText("");
		digitarComFoco(abre, R.id.editCPF, "11144477735", R.id.edtitNomeCliente);
		esperar("cliente pelo CPF", () -> texto(abre, R.id.edtitNomeCliente).equals("Carlos Pereira"));
		// Focusing the phone field and leaving it with no keys typed shows the phone taken from
		// the client found by CPF.
		digitarComFoco(abre, R.id.editTelefone, "", R.id.edtitNomeCliente);
		assertEquals("(21) 99876-5432", texto(abre, R.id.editTelefone));
		clicar(abre, R.id.buttonAbrirComanada);
		MenuComandaProdutosActivity prod = seguir(abre, MenuComandaProdutosActivity.class);
		// AbreComanda passes the client to the product menu as intent extras: ID 2, name, and CPF
		// and phone unmasked.
		assertEquals("2 Carlos Pereira 11144477735 21998765432", prod.getIntent().getStringExtra("IdCliente") + " "
				+ prod.getIntent().getStringExtra("NomeCliente") + " " + prod.getIntent().getStringExtra("CpfCliente") + " "
				+ prod.getIntent().getStringExtra("TelefoneCliente"));
	}

	/**
	 * Fills the tab and table fields of the main menu, presses launch, and returns the activity
	 * that proximo expects to open next as class tela. An empty mesa leaves the table field empty.
	 */
	private <T extends Activity> T lancar(MenuPrincipalActivity menu, String comanda, String mesa, Class<T> tela) {
		digitar(menu, R.id.editMesaComanda, comanda);
		digitar(menu, R.id.editNrMesa, mesa);
		clicar(menu, R.id.buttonLancarPedido);
		return proximo(menu, tela);
	}

	/** Types into a field key by key, then moves the focus on, as a user does. */
	private static void digitarComFoco(Activity a, int id, String teclas, int proximo) {
		EditText campo = a.findViewById(id);
		// Focus is taken first so that the later focus change counts as leaving this field, which
		// is what the lookups on these screens react to.
		campo.requestFocus();
		for (char c : teclas.toCharArray())
			campo.append(String.valueOf(c));
		a.findViewById(proximo).requestFocus();
	}

	private ResultSet consultar(String sql) throws Exception {
		ResultSet rs = servidor.getConexao().createStatement().executeQuery(sql);
		// Fails with the SQL as its message when there is no row. Otherwise callers read columns
		// straight from the current, first row.
		assertTrue(sql, rs.next());
		return rs;
	}
}
