/*
 * Checks the rules behind order taking: int codes of the return enum, leading zeros, the alert
 * helper, fractional pizzas priced by the dearest flavour, optionals scaled by quantity, grouped
 * consumption and the controllers' server queries. The screen tests seed extra rows with executar
 * before entering the module. They then walk the product and item screens and compare the rows
 * saved for table 2's open account. The controller tests skip the screens and point Funcoes
 * straight at the test server's port.
 */
package br.com.alnolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import controle.componentes.Funcoes;
import controle.entidade.ControleMesa_Item;
import controle.entidade.ControleMesas;
import controle.entidade.ControleUnidade;
import controle.entidade.MyApp;

import entidade.App_Entregas;
import entidade.Res_Mesas;
import entidade.Res_Mesas_Itens;

import java.util.ArrayList;

import org.junit.Test;

/** The rules that taking an order rests on. */
public class RegrasTest extends Apoio {

	@Test
	public void retornoNosDoisSentidosEZerosAEsquerda() {
		// Each enum value must come back unchanged after going to its int code and back.
		for (MyApp.RETORNO_ACTIVITY r : MyApp.RETORNO_ACTIVITY.values())
			assertEquals(r, MyApp.RETORNO(MyApp.RETORNO(r)));
		assertEquals(13, MyApp.RETORNO(MyApp.RETORNO_ACTIVITY.RESULT_ERRO));
		// An unmapped code such as 14 gives null rather than an exception.
		assertNull(MyApp.RETORNO(14));
		// Leading zeros go, but an all-zero string keeps one 0; a string without them is unchanged
		// and the empty string stays empty.
		assertEquals("120", MyApp.RetirarZeroEsquerda("000120"));
		assertEquals("0", MyApp.RetirarZeroEsquerda("0000"));
		assertEquals("7891", MyApp.RetirarZeroEsquerda("7891"));
		assertEquals("", MyApp.RetirarZeroEsquerda(""));
	}

	/** The alert's OK finishes its screen only when asked to. */
	@Test
	public void alertaSoFechaATelaQuandoPedido() {
		LoginActivity login = abrirLogin();
		// With false the OK only closes the dialog; with true it also finishes the Activity that
		// showed it.
		new Funcoes(login).msgAlertPositiveButton("Aviso", "", false);
		confirmarDialogo();
		assertFalse(login.isFinishing());
		new Funcoes(login).msgAlertPositiveButton("Aviso", "", true);
		confirmarDialogo();
		assertTrue(login.isFinishing());
	}

	/**
	 * A half pizza blocks Finalizar and narrows the menu until its other half, here two quarters of a
	 * flavour sold in quarters; the dearer flavour sets the price.
	 */
	@Test
	public void meiaPizzaPrecisaSerCompletadaEOMaiorValorVence() throws Exception {
		// MAIOR_VALOR = 'S' makes every flavour of a fractional pizza take the highest flavour
		// price.
		executar("UPDATE PARAMETROS SET MAIOR_VALOR = 'S'");
		executar("INSERT INTO PRODUTOS VALUES (11, '0007', 'Pizza Grande Especial', 96.00, 2, 1, 3)");
		// The dearer flavour at 96.00 is sold only in quarters (factor 0.25), so the missing half
		// cannot be one 1/2 unit.
		executar("INSERT INTO UNIDADES VALUES (5, 11, '1/4', 0.25, 'S')");
		MenuPrincipalActivity menu = entrar("Mesa");
		digitar(menu, R.id.editMesaComanda, "2");
		clicar(menu, R.id.buttonLancarPedido);
		MenuComandaProdutosActivity produtos = proximo(menu, MenuComandaProdutosActivity.class);
		escolherItem(lista(tela(produtos, 0), R.id.listMenuProduto), "Pratos");
		escolherItem(lista(tela(produtos, 1), R.id.listMenuProduto), "Pizza Grande");
		LancaComandaItemActivity item = proximo(produtos, LancaComandaItemActivity.class);
		// One press of − turns a whole Pizza Grande into 1/2, and the button reads Próximo while
		// the pizza is incomplete.
		clicarEm(tela(item, 0), R.id.buttonQtdadeMenos);
		assertEquals("1/2", texto(tela(item, 0), R.id.editProdutoQtdade));
		assertEquals("Próximo", texto(tela(item, 0), R.id.buttonItemComandaFinalizar));
		clicarEm(tela(item, 0), R.id.buttonItemComandaFinalizar);
		devolver(item, produtos, LancaComandaItemActivity.class);
		// While a half is open, Finalizar stays disabled and the Pratos list shrinks to two
		// entries, the special flavour among them.
		assertFalse(tela(produtos, -1).findViewById(R.id.buttonFinalizaComanda).isEnabled());
		ListView pratos = lista(tela(produtos, 1), R.id.listMenuProduto);
		assertEquals(2, pratos.getAdapter().getCount());
		escolherItem(pratos, "Pizza Grande Especial");
		item = proximo(produtos, LancaComandaItemActivity.class);
		// the missing half is preset, shown as a number since the flavour has no 1/2 unit; + cannot pass it
		assertEquals("0.50", texto(tela(item, 0), R.id.editProdutoQtdade));
		// + is capped at the missing 0.50, so the flavours never add up to more than one pizza.
		clicarEm(tela(item, 0), R.id.buttonQtdadeMais);
		assertEquals("0.50", texto(tela(item, 0), R.id.editProdutoQtdade));
		assertEquals("Confirmar", texto(tela(item, 0), R.id.buttonItemComandaFinalizar));
		clicarEm(tela(item, 0), R.id.buttonItemComandaFinalizar);
		devolver(item, produtos, LancaComandaItemActivity.class);
		assertTrue(tela(produtos, -1).findViewById(R.id.buttonFinalizaComanda).isEnabled());
		// 96.00 = 0.5 × 96.00 + 0.5 × 96.00: the cheaper half is raised to the dearer price.
		assertEquals("R$ 96.00", texto(tela(produtos, -1), R.id.editTotalComanda));
		clicarEm(tela(produtos, -1), R.id.buttonFinalizaComanda);
		devolver(produtos, menu, MenuComandaProdutosActivity.class);
		String sql = "SELECT I.ID_PRODUTO, I.QTDADE, I.VLR_UNIT, I.ID_AGRUP_FRAC FROM ITENS I JOIN MOVTOS MV ON MV.ID = I.ID_MOVTO"
				+ " WHERE MV.ID_CONTA = 2 AND MV.MODULO = 'M' AND MV.ABERTO = 'S' ORDER BY I.ID";
		esperar("pedido gravado", () -> !consulta(sql).isEmpty());
		// Both halves are saved at 96.00 and share ID_AGRUP_FRAC 1, which ties them into one
		// pizza.
		assertEquals("6 0.500 96.00 1|11 0.500 96.00 1|", consulta(sql));
	}

	/**
	 * A dearer whole dish launched while a half pizza is open leaves the pizza's price alone; each
	 * half keeps the surcharge of its own optionals; the other half, after the dish, comes preset.
	 */
	@Test
	public void fracaoAbertaSoTomaOPrecoEOsOpcionaisDoSeuGrupo() throws Exception {
		executar("UPDATE PARAMETROS SET MAIOR_VALOR = 'S'");
		// The 10.00 border is an optional of the first pizza and must land only on that half.
		executar("INSERT INTO OPCIONAIS VALUES (6, 7, 'Borda recheada', 'N', 'S', 10.00)");
		executar("INSERT INTO PRODUTOS VALUES (11, '0007', 'Pizza Média Doce', 50.00, 2, 1, 2)");
		executar("INSERT INTO UNIDADES VALUES (5, 11, '1/2', 0.5, 'S')");
		MenuPrincipalActivity menu = entrar("Mesa");
		digitar(menu, R.id.editMesaComanda, "2");
		clicar(menu, R.id.buttonLancarPedido);
		MenuComandaProdutosActivity produtos = proximo(menu, MenuComandaProdutosActivity.class);
		escolherItem(lista(tela(produtos, 0), R.id.listMenuProduto), "Pratos");
		escolherItem(lista(tela(produtos, 1), R.id.listMenuProduto), "Pizza Média");
		LancaComandaItemActivity item = proximo(produtos, LancaComandaItemActivity.class);
		// − makes the Pizza Média a half, opening the fraction group before the Filés are
		// launched.
		clicarEm(tela(item, 0), R.id.buttonQtdadeMenos);
		ListView opcionais = lista(tela(item, 1), R.id.listOpcionais);
		clicarEm(opcionais.getAdapter().getView(linha(opcionais, " Borda recheada"), null, opcionais), R.id.checkOpcionais);
		clicarEm(tela(item, 0), R.id.buttonItemComandaFinalizar);
		devolver(item, produtos, LancaComandaItemActivity.class);
		// two Filés, found by their code
		((TextView) tela(produtos, 1).findViewById(R.id.editMenuBusca)).setText("1");
		clicarEm(tela(produtos, 1), R.id.buttonMenuBusca);
		item = proximo(produtos, LancaComandaItemActivity.class);
		// + makes two Filés, launched while the half is still open.
		clicarEm(tela(item, 0), R.id.buttonQtdadeMais);
		clicarEm(tela(item, 0), R.id.buttonItemComandaFinalizar);
		devolver(item, produtos, LancaComandaItemActivity.class);
		escolherItem(lista(tela(produtos, 1), R.id.listMenuProduto), "Pizza Média Doce");
		item = proximo(produtos, LancaComandaItemActivity.class);
		// The other half comes preset as 1/2 because this flavour has a 1/2 unit, unlike the
		// quarters flavour of the previous test.
		assertEquals("1/2", texto(tela(item, 0), R.id.editProdutoQtdade));
		clicarEm(tela(item, 0), R.id.buttonItemComandaFinalizar);
		devolver(item, produtos, LancaComandaItemActivity.class);
		clicarEm(tela(produtos, -1), R.id.buttonFinalizaComanda);
		devolver(produtos, menu, MenuComandaProdutosActivity.class);
		String sql = "SELECT I.ID_PRODUTO, I.QTDADE, I.VLR_UNIT, I.VLR_ACRESC, I.ID_AGRUP_FRAC FROM ITENS I JOIN MOVTOS MV ON MV.ID = I.ID_MOVTO"
				+ " WHERE MV.ID_CONTA = 2 AND MV.MODULO = 'M' AND MV.ABERTO = 'S' ORDER BY I.ID";
		esperar("pedido gravado", () -> !consulta(sql).isEmpty());
		// Both halves take 60.00, the higher of 60.00 and 50.00, in group 1; the Filés stay at
		// 68.00 in group 0 without raising the pizza. The 5.00 surcharge is the 10.00 border times
		// 0.5 and stays on its own half.
		assertEquals("7 0.500 60.00 5.00 1|5 2.000 68.00 0.00 0|11 0.500 60.00 0.00 1|", consulta(sql));
	}

	/** Two Filés with an Arroz extra, then an optional multiplied by the quantity: only its own value is multiplied. */
	@Test
	public void opcionalMultiplicadoPelaQuantidadeSoMultiplicaOSeuValor() throws Exception {
		executar("INSERT INTO OPCIONAIS VALUES (6, 5, 'Queijo extra', 'N', 'S', 3.00)");
		MenuPrincipalActivity menu = entrar("Mesa");
		digitar(menu, R.id.editMesaComanda, "2");
		clicar(menu, R.id.buttonLancarPedido);
		MenuComandaProdutosActivity produtos = proximo(menu, MenuComandaProdutosActivity.class);
		((TextView) tela(produtos, 0).findViewById(R.id.editMenuBusca)).setText("1");
		clicarEm(tela(produtos, 0), R.id.buttonMenuBusca);
		LancaComandaItemActivity item = proximo(produtos, LancaComandaItemActivity.class);
		clicarEm(tela(item, 0), R.id.buttonQtdadeMais);
		ListView opcionais = lista(tela(item, 1), R.id.listOpcionais);
		// The Arroz extra is added once with its own + button and stays at 5.00, while the checked
		// Queijo extra is counted for both dishes.
		clicarEm(opcionais.getAdapter().getView(linha(opcionais, " Arroz extra"), null, opcionais), R.id.buttonOpcionaisMais);
		clicarEm(opcionais.getAdapter().getView(linha(opcionais, " Queijo extra"), null, opcionais), R.id.checkOpcionais);
		// 2 × 68.00 + 5.00 + 2 × 3.00
		assertEquals("R$ 147.00", texto(tela(item, 0), R.id.editTotalComandaItem));
	}

	/** A pizza sold in fifths stays on the menu, a fifth preset, until the five make it whole. */
	@Test
	public void quintosDePizzaSeguemNoMenuAteOInteiro() throws Exception {
		executar("INSERT INTO PRODUTOS VALUES (11, '0007', 'Pizza Gigante', 100.00, 2, 1, 0)");
		// A 100.00 pizza whose only fraction is 1/5 (factor 0.2).
		executar("INSERT INTO UNIDADES VALUES (5, 11, '1/5', 0.2, 'S')");
		MenuPrincipalActivity menu = entrar("Mesa");
		digitar(menu, R.id.editMesaComanda, "2");
		clicar(menu, R.id.buttonLancarPedido);
		MenuComandaProdutosActivity produtos = proximo(menu, MenuComandaProdutosActivity.class);
		escolherItem(lista(tela(produtos, 0), R.id.listMenuProduto), "Pratos");
		for (int i = 0; i < 5; i++) {
			escolherItem(lista(tela(produtos, 1), R.id.listMenuProduto), "Pizza Gigante");
			LancaComandaItemActivity item = proximo(produtos, LancaComandaItemActivity.class);
			// Only the first pick needs − to start the fraction; each later pick comes preset with
			// the next fifth.
			if (i == 0) clicarEm(tela(item, 0), R.id.buttonQtdadeMenos);
			assertEquals("1/5", texto(tela(item, 0), R.id.editProdutoQtdade));
			clicarEm(tela(item, 0), R.id.buttonItemComandaFinalizar);
			devolver(item, produtos, LancaComandaItemActivity.class);
		}
		// After five fifths (5 × 0.2 = 1 whole), Finalizar is enabled and the total is 5 × 0.2 ×
		// 100.00 = 100.00.
		assertTrue(tela(produtos, -1).findViewById(R.id.buttonFinalizaComanda).isEnabled());
		assertEquals("R$ 100.00", texto(tela(produtos, -1), R.id.editTotalComanda));
	}

	/** Table 1 with a second Filé line: grouped by product (quantities, surcharges, totals add up), one row per unit. */
	@Test
	public void consumoAgrupadoEPorUnidade() throws Exception {
		// A second Filé line on table 1's movement: 2 units at 68 with a 10 surcharge.
		executar("INSERT INTO ITENS (ID_MOVTO, ID_LANC, ID_PRODUTO, ID_GARCOM, QTDADE, VLR_UNIT, VLR_ACRESC) VALUES (1, 8, 5, 2, 2, 68, 10)");
		MenuPrincipalActivity menu = entrar("Mesa");
		digitar(menu, R.id.editMesaComanda, "1");
		clicar(menu, R.id.buttonConsumo);
		ConsumoMesaActivity consumo = proximo(menu, ConsumoMesaActivity.class);
		ListView porUnidade = lista(tela(consumo, 2), R.id.listConsumoDesagrupado);
		// The adapter appears only once loading ends, so the test waits for it before reading
		// either tab.
		esperar("consumo carregado", () -> porUnidade.getAdapter() != null);
		// Filé: 1 + 2 = 3 units and 5 + 10 = 15 surcharge; 219.0 = 146.0 for the new line + 73.0
		// for the existing one (68 + 5). Cerveja: 2 × 9.50 = 19.0.
		assertEquals("Cerveja Long Neck 2.0 0.0 19.0|Filé à Parmegiana 3.0 15.0 219.0|", itens(lista(tela(consumo, 1), R.id.listConsumoAgrupado), true));
		// The by-unit tab splits each line into rows of quantity 1: 2 beers and 3 Filés.
		assertEquals("Cerveja Long Neck 1.0|Cerveja Long Neck 1.0|Filé à Parmegiana 1.0|Filé à Parmegiana 1.0|Filé à Parmegiana 1.0|",
				itens(porUnidade, false));
	}

	/** Tabs' undelivered items, one entry per launch (ID_LANC) in the stand-in's order. */
	@Test
	public void entregasAgrupadasPorLancamento() throws Exception {
		// These controllers are used without logging in, so the connection is set here to the test
		// server.
		Funcoes.setConnection("127.0.0.1", servidor.getPorta());
		ArrayList<App_Entregas> entregas = new ControleMesa_Item().getItensEntregaCC();
		assertEquals(2, entregas.size());
		assertEquals(5, entregas.get(0).getId_Lanc());
		// Items of one launch are joined by newlines, each as quantity x name.
		assertEquals("1 x Porção de Batata\n2 x Cerveja 600ml", entregas.get(0).getDescEntrega());
		assertEquals(7, entregas.get(1).getId_Lanc());
		assertEquals("1 x Pudim", entregas.get(1).getDescEntrega());
	}

	/** One instance asked again, or for something else, answers with that query's rows only. */
	@Test
	public void consultasRepetidasNaMesmaInstancia() throws Exception {
		Funcoes.setConnection("127.0.0.1", servidor.getPorta());
		ControleMesas mesas = new ControleMesas();
		// Asking twice on the same instance must give the same five tables, not ten.
		assertEquals("1 2 3 4 5 ", numeros(mesas.getMapaMesa(false, 1)));
		assertEquals("1 2 3 4 5 ", numeros(mesas.getMapaMesa(false, 1)));
		assertEquals("3", mesas.getMesa(3).getNumero());
		assertEquals("102", mesas.getComanda(102).getNumero());
		// true narrows to 101 and 102, the tabs the map shows with a value; false lists all four.
		assertEquals("101 102 ", numeros(mesas.getComandas(true)));
		assertEquals("101 102 103 104 ", numeros(mesas.getComandas(false)));
		ControleMesa_Item itens = new ControleMesa_Item();
		assertEquals(2, itens.getMesa_Itens(1).size());
		// A repeated item query on the same instance also returns 2 rows, not 4.
		assertEquals(2, itens.getMesa_Itens(1).size());
		assertEquals(1, itens.getComanda_Itens(6).size());
		assertEquals(4, new ControleUnidade().getUnidades().size());
	}

	/**
	 * Each number is followed by a space, hence the trailing space in the expected strings.
	 */
	private static String numeros(ArrayList<Res_Mesas> mesas) {
		StringBuilder s = new StringBuilder();
		for (Res_Mesas m : mesas) s.append(m.getNumero()).append(' ');
		return s.toString();
	}

	/**
	 * Name and quantity per row, plus surcharge and total when valores is set; doubles print in
	 * Java's form, so 3 reads 3.0.
	 */
	private static String itens(ListView l, boolean valores) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			Res_Mesas_Itens it = (Res_Mesas_Itens) l.getAdapter().getItem(i);
			s.append(it.getNome_Produto()).append(' ').append(it.getQtdade());
			if (valores) s.append(' ').append(it.getVlr_Acresc()).append(' ').append(it.getVlr_Total());
			s.append('|');
		}
		return s.toString();
	}
}
