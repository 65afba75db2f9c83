/*
 * Opens the consumption screen of a table or tab from the main menu and checks what its pages show
 * and what it changes on the server. The screen's ViewPager holds a summary page (0), grouped
 * items (1), per-unit items (2) and payments (3); pages without content are left out. consumo
 * waits until that pager has an adapter, because every later read goes through the pages it
 * supplies. Changes made on the screen are verified against server tables: people count, a tab's
 * table number, check printing, and item transfers by long press or by the options menu. fechar
 * finishes the screen and returns to the menu, so several numbers can be opened in one test.
 */
package br.com.alnolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/** The consumption of a table or tab (ConsumoMesaActivity) and what it changes. */
public class ConsumoTest extends Apoio {

	@Test
	public void mesaAbertaFechadaESemPagamentos() throws Exception {
		// Adds a nameless payment of 35.50 to movement 2, table 3's account, giving it two
		// payments: 50.00 + 35.50 = 85.50 on the payments page.
		executar("INSERT INTO PAGTOS (ID_MOVTO, ID_FORMA, VALOR, NOME_PESSOA) VALUES (2, 4, 35.50, '')");
		MenuPrincipalActivity menu = entrar("Mesa");
		ConsumoMesaActivity c = consumo(menu, "3");
		assertEquals("Consumo da mesa 3", texto(c, R.id.textTitleActivity));
		// Items and payments give table 3 all four pages.
		assertEquals(4, paginas(c));
		assertEquals("Mesa - 3", texto(tela(c, 0), R.id.textConsumoMesaNumero));
		// 104.00 is the grouped lines added: 1 x 80.00 + 4 x 6.00 = 80.00 + 24.00.
		assertEquals("R$ 104.00", texto(tela(c, 0), R.id.editTotal));
		assertEquals("4", texto(tela(c, 0), R.id.editQtdPessoas));
		assertEquals(List.of("Pizza Grande|1 x R$ 80.00|R$ 80.00|", "Refrigerante Lata|4 x R$ 6.00|R$ 24.00|"),
				linhas(tela(c, 1), R.id.listConsumoAgrupado));
		List<String> unidades = linhas(tela(c, 2), R.id.listConsumoDesagrupado);
		// The per-unit page lists six rows; the first is a half share of the pizza, 0.50 x R$
		// 40.00, attributed to Maria Souza.
		assertEquals(6, unidades.size());
		assertTrue(unidades.get(0), unidades.get(0).startsWith("Pizza Grande|") && unidades.get(0).endsWith("Maria Souza [ 1 ]|0.50 x R$ 40.00|"));
		List<String> pagtos = linhas(tela(c, 3), R.id.listConsumoPagto);
		assertEquals(2, pagtos.size());
		assertTrue(pagtos.get(0), pagtos.get(0).startsWith("Cartão de Crédito|50.00|Cliente da mesa 3|"));
		assertEquals("85.50", texto(tela(c, 3), R.id.editTotalPagto));
		// the row of the payment with no name, reused for one with a name, shows the name again
		ListView lp = lista(tela(c, 3), R.id.listConsumoPagto);
		// Row 1 is built fresh and then handed back as the reused view for row 0. The height check
		// shows the adapter restores the name view's WRAP_CONTENT height when a recycled row gets
		// a name.
		View reusada = lp.getAdapter().getView(0, lp.getAdapter().getView(1, null, lp), lp);
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, reusada.findViewById(R.id.textNomeClientePagto).getLayoutParams().height);
		fechar(c, menu);

		c = consumo(menu, "10");
		// Table 10 shows one page fewer than table 3.
		assertEquals(3, paginas(c));
		fechar(c, menu);

		c = consumo(menu, "2");
		// Table 2 has no consumption, so only the summary page exists. Its total is formatted "R$
		// 0,00", with a comma unlike the other totals, and the check button is hidden.
		assertEquals(1, paginas(c));
		assertEquals("R$ 0,00", texto(tela(c, 0), R.id.editTotal));
		assertEquals(View.INVISIBLE, tela(c, 0).findViewById(R.id.buttonImprimirConferencia).getVisibility());
	}

	@Test
	public void pessoasMudamNoServidorENuncaAbaixoDeUm() throws Exception {
		// Table 1 starts with 2 people; each step presses once and waits for both the screen and
		// MOVTOS.QTD_PESSOAS of movement 1.
		ConsumoMesaActivity c = consumo(entrar("Mesa"), "1");
		assertEquals("2", texto(tela(c, 0), R.id.editQtdPessoas));
		pessoas(c, R.id.buttonQtdadeMais, 3);
		pessoas(c, R.id.buttonQtdadeMenos, 2);
		pessoas(c, R.id.buttonQtdadeMenos, 1);
		// A minus at 1 changes nothing; the following plus reaching 2 proves the count had stayed
		// at 1.
		clicarEm(tela(c, 0), R.id.buttonQtdadeMenos);
		pessoas(c, R.id.buttonQtdadeMais, 2);
	}

	@Test
	public void conferenciaEscolhidaBloqueiaAMesa() throws Exception {
		// MOD_MM_CONF_BLOQ makes a printed check block the table against further launches.
		executar("UPDATE PARAMETROS SET MOD_MM_CONF_BLOQ = 'S'");
		ConsumoMesaActivity c = consumo(entrar("Mesa"), "1");
		clicarEm(tela(c, 0), R.id.buttonImprimirConferencia);
		ListView impressoras = ShadowDialog.getLatestDialog().findViewById(R.id.listImpressora);
		// With two printers the check button first opens a chooser dialog; choosing "Cozinha"
		// prints.
		assertEquals(2, impressoras.getAdapter().getCount());
		escolherItem(impressoras, "Cozinha");
		esperar("impressão", () -> "Conferência impressa com sucesso".equals(ultimoToast()));
		// IMPRESSOES records the chosen printer, ID 2, and the logged-in waiter's name for
		// movement 1.
		assertEquals("2 João Silva", texto("SELECT ID_IMPRESSORA || ' ' || NOME_GARCOM FROM IMPRESSOES WHERE ID_MOVTO = 1"));
		clicar(c, R.id.buttonLancarComanda);
		// After the check, launching is refused with a dialog. peekNextStartedActivity looks
		// without consuming, so the later check still sees a clean queue.
		esperar("mesa não liberada", () -> "Mesa não liberada".equals(ultimoDialogo()));
		assertNull(shadowOf(c).peekNextStartedActivity());

		// With the server down the check fails: its error shows and no launch screen opens.
		servidor.parar();
		clicar(c, R.id.buttonLancarComanda);
		// The refused connection's own message is what the dialog shows.
		esperar("erro da consulta", () -> "Connection refused".equals(ultimoDialogo()));
		assertNull(shadowOf(c).peekNextStartedActivity());
	}

	@Test
	public void conferenciaComUmaOuNenhumaImpressora() throws Exception {
		// With printer 2 removed only one remains, so the check prints to printer 1 with no
		// chooser.
		executar("DELETE FROM IMPRESSORAS WHERE ID = 2");
		MenuPrincipalActivity menu = entrar("Mesa");
		ConsumoMesaActivity c = consumo(menu, "10");
		clicarEm(tela(c, 0), R.id.buttonImprimirConferencia);
		esperar("impressão", () -> "Conferência impressa com sucesso".equals(ultimoToast()));
		assertEquals(1, numero("SELECT ID_IMPRESSORA FROM IMPRESSOES WHERE ID_MOVTO = 3"));
		fechar(c, menu);

		// Printings are removed before printers, leaving no printer at all; the button then only
		// warns by toast.
		executar("DELETE FROM IMPRESSOES");
		executar("DELETE FROM IMPRESSORAS");
		ConsumoMesaActivity c2 = consumo(menu, "1");
		clicarEm(tela(c2, 0), R.id.buttonImprimirConferencia);
		esperar("sem impressora", () -> "Nenhuma impressora configurada".equals(ultimoToast()));
	}

	@Test
	public void comandaMostraOConsumoEGuardaONumeroDaMesa() throws Exception {
		MenuPrincipalActivity menu = entrar("Comanda");
		ConsumoMesaActivity c = consumo(menu, "101");
		assertEquals("Consumo da comanda 101", texto(c, R.id.textTitleActivity));
		assertEquals("Comanda - 101", texto(tela(c, 0), R.id.textConsumoMesaNumero));
		// 76.00 = 30.00 + 40.00 + 6.00. The Porção line totals R$ 40.00 though its unit price is
		// 32.00.
		assertEquals("R$ 76.00", texto(tela(c, 0), R.id.editTotal));
		assertEquals(List.of("Cerveja 600ml|2 x R$ 15.00|R$ 30.00|", "Porção de Batata|1 x R$ 32.00|R$ 40.00|", "Refrigerante Lata|1 x R$ 6.00|R$ 6.00|"),
				linhas(tela(c, 1), R.id.listConsumoAgrupado));
		assertEquals(4, linhas(tela(c, 2), R.id.listConsumoDesagrupado).size());
		assertEquals("10.00", texto(tela(c, 3), R.id.editTotalPagto));
		// A tab stores a table number (5) that can be edited on the summary page and saved to
		// MOVTOS.
		assertEquals("5", texto(tela(c, 0), R.id.editNrMesa));
		((TextView) tela(c, 0).findViewById(R.id.editNrMesa)).setText("7");
		clicarEm(tela(c, 0), R.id.buttonSalvarMesa);
		esperar("mesa alterada", () -> "Mesa alterada com sucesso".equals(ultimoToast()));
		assertEquals("7", texto("SELECT NUMERO_MESA FROM MOVTOS WHERE ID = 5"));
		fechar(c, menu);
		// Reopening tab 101 shows 7, so the field is loaded from the server and not kept on the
		// screen.
		assertEquals("7", texto(tela(consumo(menu, "101"), 0), R.id.editNrMesa));
	}

	@Test
	public void transferirUmItemDaComandaComToqueLongo() throws Exception {
		// PDA_TRANSFERIR_ITEM turns on the long-press transfer on the per-unit page.
		executar("UPDATE PARAMETROS SET PDA_TRANSFERIR_ITEM = 'S'");
		ConsumoMesaActivity c = consumo(entrar("Comanda"), "101");
		transferir(c, "Cerveja 600ml", "102");
		esperar("tela fechada", c::isFinishing);
		// Item 9 moves to movement 6, tab 102's account, and tab 101's movement keeps its other
		// two items.
		assertEquals(6, numero("SELECT ID_MOVTO FROM ITENS WHERE ID = 9"));
		assertEquals(2, numero("SELECT COUNT(*) FROM ITENS WHERE ID_MOVTO = 5"));
	}

	@Test
	public void transferirParaAMesmaOuParaMesaInexistente() throws Exception {
		executar("UPDATE PARAMETROS SET PDA_TRANSFERIR_ITEM = 'S'");
		MenuPrincipalActivity menu = entrar("Mesa");
		ConsumoMesaActivity c = consumo(menu, "1");
		// Transferring to the same table closes the screen with RESULT_CANCELED and leaves table
		// 1's two items in place.
		transferir(c, "Filé à Parmegiana", "1");
		esperar("tela fechada", c::isFinishing);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(c).getResultCode());
		assertEquals(2, numero("SELECT COUNT(*) FROM ITENS WHERE ID_MOVTO = 1"));
		devolver(c, menu, ConsumoMesaActivity.class);

		ConsumoMesaActivity c2 = consumo(menu, "1");
		// A table that does not exist makes the server refuse. The dialog's second button
		// (android.R.id.button2) then shows the server's detail, and no item moves.
		transferir(c2, "Cerveja Long Neck", "9");
		esperar("erro do servidor", () -> "Não foi possível efetuar a transferência".equals(ultimoDialogo()));
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
		esperar("detalhe", () -> "A mesa 9 não existe".equals(ultimoDialogo()));
		assertEquals(2, numero("SELECT COUNT(*) FROM ITENS WHERE ID_MOVTO = 1"));
	}

	@Test
	public void transferirTodosPeloMenu() throws Exception {
		// PDA_TRANSFERIR_TODOS adds an options menu item with ID 0 that transfers the whole
		// account.
		executar("UPDATE PARAMETROS SET PDA_TRANSFERIR_TODOS = 'S'");
		ConsumoMesaActivity c = consumo(entrar("Mesa"), "1");
		RoboMenu opcoes = new RoboMenu(c);
		c.onCreateOptionsMenu(opcoes);
		assertEquals("Transferir todos os itens", opcoes.findItem(0).getTitle().toString());
		c.onOptionsItemSelected(opcoes.findItem(0));
		confirmarTransferencia("10");
		esperar("tela fechada", c::isFinishing);
		assertEquals(0, numero("SELECT COUNT(*) FROM ITENS WHERE ID_MOVTO = 1"));
		// Table 1's two items join table 10's movement 3, which had one item, giving 3.
		assertEquals(3, numero("SELECT COUNT(*) FROM ITENS WHERE ID_MOVTO = 3"));
	}

	@Test
	public void lancarDoConsumoVaiParaAFilaDoMenu() throws Exception {
		MenuPrincipalActivity menu = entrar("Mesa");
		ConsumoMesaActivity c = consumo(menu, "1");
		clicar(c, R.id.buttonLancarComanda);
		// Launching from the consumption screen hands the table to the product menu as the
		// serializable extra "mesa", here table ID 1.
		MenuComandaProdutosActivity produtos = proximo(c, MenuComandaProdutosActivity.class);
		assertEquals(1, ((entidade.Res_Mesas) produtos.getIntent().getSerializableExtra("mesa")).getId());
		((TextView) tela(produtos, 0).findViewById(R.id.editMenuBusca)).setText("7891991010856");
		clicarEm(tela(produtos, 0), R.id.buttonMenuBusca);
		LancaComandaItemActivity item = proximo(produtos, LancaComandaItemActivity.class);
		clicarEm(tela(item, 0), R.id.buttonItemComandaFinalizar);
		devolver(item, produtos, LancaComandaItemActivity.class);
		clicarEm(tela(produtos, -1), R.id.buttonFinalizaComanda);
		// Results unwind item, products and consumption back to the menu, and the order then
		// appears as an item of movement 1.
		devolver(produtos, c, MenuComandaProdutosActivity.class);
		devolver(c, menu, ConsumoMesaActivity.class);
		esperar("pedido gravado", () -> numero("SELECT COUNT(*) FROM ITENS WHERE ID_MOVTO = 1 AND ID_PRODUTO = 2") == 1);
	}

	// ---------------------------------------------------------------- steps

	/** The consumption of the number typed in the main menu, loaded. */
	private ConsumoMesaActivity consumo(MenuPrincipalActivity menu, String numero) {
		digitar(menu, R.id.editMesaComanda, numero);
		clicar(menu, R.id.buttonConsumo);
		ConsumoMesaActivity c = proximo(menu, ConsumoMesaActivity.class);
		// The adapter is set only after the consumption has loaded, so its presence is the sign
		// that the pages can be read.
		esperar("consumo carregado", () -> ((ViewPager) c.findViewById(R.id.viewpagerConsumo)).getAdapter() != null);
		return c;
	}

	/** One tap on + or -, until the screen and the stand-in's account show the count. */
	private void pessoas(ConsumoMesaActivity c, int botao, int qtd) {
		clicarEm(tela(c, 0), botao);
		// Both conditions must hold, so the wait also covers the round trip that stores the count
		// in MOVTOS.
		esperar(qtd + " pessoas", () -> String.valueOf(qtd).equals(texto(tela(c, 0), R.id.editQtdPessoas))
				&& numero("SELECT QTD_PESSOAS FROM MOVTOS WHERE ID = 1") == qtd);
	}

	private void fechar(ConsumoMesaActivity c, MenuPrincipalActivity menu) {
		// finish alone only marks the screen; devolver then hands control back to the menu for the
		// next consumo.
		c.finish();
		devolver(c, menu, ConsumoMesaActivity.class);
	}

	private int paginas(ConsumoMesaActivity c) {
		// The page count comes from the pager's adapter and so follows the pages left out when
		// empty.
		return ((ViewPager) c.findViewById(R.id.viewpagerConsumo)).getAdapter().getCount();
	}

	/** A long press on the per-unit item, the number typed in the dialog, OK. */
	private void transferir(ConsumoMesaActivity c, String produto, String para) {
		ListView l = lista(tela(c, 2), R.id.listConsumoDesagrupado);
		// linha gives the position of the product's row; the long-click listener is called
		// directly with a freshly built row, using the position as both position and ID.
		int i = linha(l, produto);
		l.getOnItemLongClickListener().onItemLongClick(l, l.getAdapter().getView(i, null, l), i, i);
		confirmarTransferencia(para);
	}

	private void confirmarTransferencia(String para) {
		// The number dialog is the latest one opened; its text is set and OK pressed, for both
		// single and whole-account transfers.
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.inputText)).setText(para);
		d.findViewById(R.id.bt_ok).performClick();
	}
}
