/*
 * Drives table orders end to end through the app's screens and then checks the rows the server
 * saved. Each test reaches the main menu through the inherited helpers. It builds an order across
 * the product, item and A-Z screens, and hands each screen's result back with devolver. Sending
 * runs on the main menu's background loop, so results are polled with esperar. Stopping the server
 * and restarting it on the same port covers pending orders. A pre-inserted row and a deleted table
 * cover refusals, which LogErroTransaction records.
 */
package br.com.alnolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import controle.componentes.ListViewLancaComandaItens;
import controle.entidade.LogErroTransaction;

import entidade.Res_Mesas;
import entidade.Res_Mesas_Itens;
import entidade.Res_PdaErro;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import servidor.ServidorDataSnap;

/** Take an order for a table and send it; refused and failed sends. */
public class PedidoTest extends Apoio {

	@Test
	public void lancarPedidoNaMesa() throws Exception {
		MenuPrincipalActivity menu = entrar("Mesa");
		// Two refusals come first: an empty number, then a number with no table; each shows a
		// toast and leaves the menu open for the next try.
		digitar(menu, R.id.editMesaComanda, "");
		clicar(menu, R.id.buttonLancarPedido);
		assertEquals("Informe o número da mesa", ultimoToast());
		digitar(menu, R.id.editMesaComanda, "9");
		clicar(menu, R.id.buttonLancarPedido);
		assertEquals("Mesa não encontrada", ultimoToast());

		digitar(menu, R.id.editMesaComanda, "2");
		clicar(menu, R.id.buttonLancarPedido);
		MenuComandaProdutosActivity produtos = proximo(menu, MenuComandaProdutosActivity.class);
		// a group, then a product with two optionals and a note
		escolherItem(lista(tela(produtos, 0), R.id.listMenuProduto), "Pratos");
		escolherItem(lista(tela(produtos, 1), R.id.listMenuProduto), "Filé à Parmegiana");
		LancaComandaItemActivity item = proximo(produtos, LancaComandaItemActivity.class);
		// One press of + takes the Filé from 1 to 2, which is why the saved row has quantity
		// 2.000.
		clicarEm(tela(item, 0), R.id.buttonQtdadeMais);
		ListView opcionais = lista(tela(item, 1), R.id.listOpcionais);
		// Option rows are built with getView, and the click goes to the check box or the + button
		// inside the row for that option.
		clicarEm(opcionais.getAdapter().getView(linha(opcionais, " Sem cebola"), null, opcionais), R.id.checkOpcionais);
		clicarEm(opcionais.getAdapter().getView(linha(opcionais, " Arroz extra"), null, opcionais), R.id.buttonOpcionaisMais);
		((TextView) tela(item, 2).findViewById(R.id.editObservacao)).setText("bem passado");
		// 141.00 is 2 × 68.00 for the Filé plus 5.00 for one Arroz extra; Sem cebola adds 0.00, as
		// the ITENS_OPC rows checked at the end confirm.
		assertEquals("R$ 141.00", texto(tela(item, 0), R.id.editTotalComandaItem));
		clicarEm(tela(item, 0), R.id.buttonItemComandaFinalizar);
		devolver(item, produtos, LancaComandaItemActivity.class);
		// by its code
		((TextView) tela(produtos, 1).findViewById(R.id.editMenuBusca)).setText("7891149103102");
		clicarEm(tela(produtos, 1), R.id.buttonMenuBusca);
		item = proximo(produtos, LancaComandaItemActivity.class);
		clicarEm(tela(item, 0), R.id.buttonItemComandaFinalizar);
		devolver(item, produtos, LancaComandaItemActivity.class);
		// from the A-Z list, filtered; half a portion through the product's unit
		clicarEm(tela(produtos, 1), R.id.buttonLista);
		ListarProdutosActivity az = proximo(produtos, ListarProdutosActivity.class);
		digitar(az, R.id.editBusca, "batata");
		ListView lvAz = az.findViewById(R.id.lvProdutosAZ);
		// The filter's effect is polled rather than read once, until only the batata row is left.
		esperar("filtro", () -> lvAz.getAdapter().getCount() == 1);
		// the fast scroll's letter P leads to the one row shown
		assertEquals(0, ((SectionIndexer) lvAz.getAdapter()).getPositionForSection(0));
		escolherItem(lvAz, "Porção de Batata");
		devolver(az, produtos, ListarProdutosActivity.class);
		item = proximo(produtos, LancaComandaItemActivity.class);
		// For this product, one press of − from 1 goes to its half unit, labelled Meia, which is
		// saved as quantity 0.500.
		clicarEm(tela(item, 0), R.id.buttonQtdadeMenos);
		assertEquals("Meia", texto(tela(item, 0), R.id.editProdutoQtdade));
		clicarEm(tela(item, 0), R.id.buttonItemComandaFinalizar);
		devolver(item, produtos, LancaComandaItemActivity.class);
		ListView selecionados = lista(tela(produtos, -1), R.id.listLancaComanda);
		assertEquals(3, selecionados.getAdapter().getCount());
		// 166.50 is 141.00 + 9.50 for the beer + 0.5 × 32.00 = 16.00 for the half portion;
		// removing the beer leaves 157.00.
		assertEquals("R$ 166.50", texto(tela(produtos, -1), R.id.editTotalComanda));
		// a long press removes one
		int cerveja = linha(selecionados, "Cerveja Long Neck");
		selecionados.getOnItemLongClickListener().onItemLongClick(selecionados, null, cerveja, 0);
		// The long press only asks; the item goes after the dialog's OK.
		confirmarDialogo();
		assertEquals("R$ 157.00", texto(tela(produtos, -1), R.id.editTotalComanda));
		clicarEm(tela(produtos, -1), R.id.buttonFinalizaComanda);
		devolver(produtos, menu, MenuComandaProdutosActivity.class);
		// the background loop sends it: the table's new account holds exactly those items
		String conta = " FROM ITENS I JOIN MOVTOS MV ON MV.ID = I.ID_MOVTO WHERE MV.MODULO = 'M' AND MV.ID_CONTA = 2 AND MV.ABERTO = 'S'";
		// The wait only checks that some row exists, so the exact comparison runs after the send
		// finished.
		esperar("pedido gravado", () -> !consulta("SELECT I.ID" + conta).isEmpty());
		// Only the Filé and the half portion remain: the Filé with its note and 5.00 surcharge,
		// the portion with no note; both have ID_AGRUP_FRAC 0, so neither belongs to a fraction
		// group.
		assertEquals("5 2.000 68.00 5.00 bem passado 0|8 0.500 32.00 0.00 null 0|",
				consulta("SELECT I.ID_PRODUTO, I.QTDADE, I.VLR_UNIT, I.VLR_ACRESC, I.OBS, I.ID_AGRUP_FRAC" + conta + " ORDER BY I.ID"));
		assertEquals("5 1 0.00|5 2 5.00|", consulta("SELECT I.ID_PRODUTO, O.ID_OPCIONAL, O.VALOR"
				+ conta.replace("WHERE", "JOIN ITENS_OPC O ON O.ID_ITEM = I.ID WHERE") + " ORDER BY O.ID"));
	}

	/** An item of one and a half units shows its real quantity on the order slip. */
	@Test
	public void quantidadeFracionadaAcimaDeUmNoPedido() {
		// The Activity serves as the context the adapter needs to build rows.
		LoginActivity login = abrirLogin();
		ArrayList<Res_Mesas_Itens> itens = new ArrayList<>();
		// 1.5 units at 32.00: the row must print 1.50 rather than a whole number, and 1.5 × 32.00
		// = 48.00.
		itens.add(new Res_Mesas_Itens(0, new Date(), 8, "Porção de Batata", 1.5, 32.00, 0, 0));
		View linha = new ListViewLancaComandaItens(login, itens).getView(0, null, null);
		assertEquals("1.50 x R$ 32.00", ((TextView) linha.findViewById(R.id.textQtdadeValor)).getText().toString());
		assertEquals("R$ 48.00", ((TextView) linha.findViewById(R.id.textValorTotal)).getText().toString());
	}

	/**
	 * The server down: the order waits as pending; a rotation leaves one sender loop, the new screen's,
	 * which sends the order once the server is back.
	 */
	@Test
	public void pedidoPendenteComServidorParadoSaiQuandoEleVolta() throws Exception {
		MenuPrincipalActivity menu = entrar("Mesa");
		MenuComandaProdutosActivity produtos = pedido(menu, "2");
		// The port is kept because the app stays pointed at it; restarting on the same port lets
		// the loop reach the server again.
		int porta = servidor.getPorta();
		servidor.parar();
		// Finalizing while the server is down leaves the order unsent, and the pending panel
		// counts it.
		clicarEm(tela(produtos, -1), R.id.buttonFinalizaComanda);
		devolver(produtos, menu, MenuComandaProdutosActivity.class);
		esperar("pendente", () -> menu.findViewById(R.id.painel_pendentes).getVisibility() == View.VISIBLE);
		assertEquals("1", texto(menu, R.id.buttonPendentes));
		assertEquals("Pedido Pendente", texto(menu, R.id.textPedidosPendentes));
		// Recreation builds a new main menu instance, and the static context field is how the test
		// gets hold of it.
		menu.recreate();
		esperar("tela nova", () -> MenuPrincipalActivity.context != menu);
		MenuPrincipalActivity novo = (MenuPrincipalActivity) MenuPrincipalActivity.context;
		// lacos counts threads of nested classes of the main menu, so exactly one means the old
		// screen's loop ended.
		esperar("um só laço de envio", () -> lacos() == 1);
		esperar("pendente na tela nova", () -> novo.findViewById(R.id.painel_pendentes).getVisibility() == View.VISIBLE);
		servidor = ServidorDataSnap.iniciar(porta);
		// The panel hides once nothing is pending; the query then confirms one Água Mineral
		// (product 2) at 4.00 on table 2's open account.
		esperar("enviado", () -> novo.findViewById(R.id.painel_pendentes).getVisibility() == View.GONE);
		assertEquals("2 1.000 4.00|", consulta("SELECT MV.ID_CONTA, I.QTDADE, I.VLR_UNIT FROM ITENS I JOIN MOVTOS MV ON MV.ID = I.ID_MOVTO"
				+ " WHERE I.ID_PRODUTO = 2 AND MV.ABERTO = 'S'"));
	}

	/** The tables fail to load: the waiter is told, and a lookup once the server is back finds the table. */
	@Test
	public void mesasQueNaoCarregaramAvisamESaoBuscadasNaConsulta() throws Exception {
		// The server is stopped after login but before the module is picked, so the main menu's
		// loading fails with the dialog awaited below.
		ModulosDisponiveisActivity modulos = proximo(logar(), ModulosDisponiveisActivity.class);
		int porta = servidor.getPorta();
		servidor.parar();
		escolherItem(modulos.findViewById(R.id.listModulos), "Mesa");
		MenuPrincipalActivity menu = proximo(modulos, MenuPrincipalActivity.class);
		esperar("aviso da falha", () -> "Erro ao carregar o menu principal".equals(ultimoDialogo()));
		// With the server back on the same port, a lookup of table 1 succeeds without reopening
		// the menu.
		servidor = ServidorDataSnap.iniciar(porta);
		digitar(menu, R.id.editMesaComanda, "1");
		clicar(menu, R.id.buttonConsumo);
		ConsumoMesaActivity consumo = proximo(menu, ConsumoMesaActivity.class);
		assertEquals("Consumo da mesa 1", texto(consumo, R.id.textTitleActivity));
	}

	/** Sender loops of the main menu still running. */
	private static long lacos() {
		// Counts live threads whose own class name is the main menu's name plus '$'; a plain
		// Thread running a Runnable from that class would not be counted.
		return Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.isAlive() && t.getClass().getName().startsWith(MenuPrincipalActivity.class.getName() + "$")).count();
	}

	@Test
	public void pedidoRecusadoVaiParaOLogComDialogoSalvoDuplicidade() throws Exception {
		MenuPrincipalActivity menu = entrar("Mesa");
		// the stand-in already holds the launch (its answer was lost): Duplicidade, no dialog
		MenuComandaProdutosActivity produtos = pedido(menu, "2");
		clicarEm(tela(produtos, -1), R.id.buttonFinalizaComanda);
		// The launch id is read from the result the products screen set, before the menu receives
		// it, so the row can be inserted ahead of the send.
		String lancamento = ((Res_Mesas) shadowOf(produtos).getResultIntent().getSerializableExtra("mesa")).getMesas_Movtos().getIdLancPDA();
		// This row carries the same ID_PDA_LANC as the order, which the server reports as
		// Duplicidade.
		executar("INSERT INTO ITENS (ID_MOVTO, ID_LANC, ID_PRODUTO, ID_GARCOM, QTDADE, VLR_UNIT, ID_PDA_LANC) VALUES (1, 1, 2, 1, 1, 4, '" + lancamento + "')");
		devolver(produtos, menu, MenuComandaProdutosActivity.class);
		esperar("log da duplicidade", () -> new LogErroTransaction(contexto).retornaLogErro().size() == 1);
		// a table the stand-in no longer has: refused, logged and shown (a launch id of another second)
		executar("DELETE FROM MESAS WHERE ID = 5");
		produtos = pedido(menu, "5");
		// Compares the first id's tail with the clock formatted as HHmmss and goes on only once
		// they differ, so the second order is launched in another second.
		esperar("outro segundo", () -> !lancamento.endsWith(new SimpleDateFormat("HHmmss").format(new Date())));
		clicarEm(tela(produtos, -1), R.id.buttonFinalizaComanda);
		devolver(produtos, menu, MenuComandaProdutosActivity.class);
		esperar("diálogo de erro", () -> errosMostrados().size() > 0);
		// Exactly one alert: the refusal of table 5 listing its item, since the duplicate showed
		// none.
		assertEquals("[Erro ao salvar o pedido da mesa 5:\n-Água Mineral]", errosMostrados().toString());
		ArrayList<Res_PdaErro> log = new LogErroTransaction(contexto).retornaLogErro();
		// Entries come in the order they were recorded: the duplicate first, then table 5 with its
		// header and item JSON kept.
		assertEquals(2, log.size());
		assertTrue(log.get(0).getDetalhe(), log.get(0).getDetalhe().startsWith("Duplicidade"));
		assertEquals("Mesa 5 não cadastrada", log.get(1).getDetalhe());
		assertTrue(log.get(1).getJsonCabecalho(), log.get(1).getJsonCabecalho().contains("\"ID_MESA\":5"));
		assertTrue(log.get(1).getJsonItem(), log.get(1).getJsonItem().contains("\"ID_PRODUTO\":2"));
		// A refused order is not left pending.
		assertFalse(menu.findViewById(R.id.painel_pendentes).getVisibility() == View.VISIBLE);
	}

	/** Messages of the alerts shown (progress dialogs aside). */
	private static List<String> errosMostrados() {
		// ProgressDialog extends AlertDialog, so it is excluded explicitly; String.valueOf turns a
		// null message into the text null.
		List<String> erros = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && !(d instanceof ProgressDialog))
				erros.add(String.valueOf(shadowOf((AlertDialog) d).getMessage()));
		return erros;
	}
}
