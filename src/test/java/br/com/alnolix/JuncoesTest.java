/*
 * Checks the paths that lead from one screen to another. One is a finished order that passes
 * through waiter authentication. Another is a refused order that lands in the error log, is resent
 * from there and opens the about screen. The others are the deliveries list for events or
 * production, and the launch history. menu picks an options menu item by title and then idles the
 * main looper, so work the selection posts runs before the test looks. coluna reads one view of
 * every row by building each row through the adapter with no recycled view.
 */
package br.com.alnolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

/** The joins between the screens (confirmation result, deliveries button, history and error-log entries). */
public class JuncoesTest extends Apoio {

	/** Picks the options menu item with that title, as the user would. */
	private static void menu(Activity a, String titulo) {
		RoboMenu m = new RoboMenu(a);
		// The menu must be created by the activity first, so that the item found by title is the
		// one it adds.
		a.onCreateOptionsMenu(m);
		a.onOptionsItemSelected(m.findMenuItem(titulo));
		// Idling the main looper runs whatever the selection posted, such as starting the next
		// screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void confirmacaoFinalizaPedidoSoComSenhaDoGarcom() throws Exception {
		// CONTACLIENTE 'N' makes login go straight to the main menu; MOD_PDA_CONFIRMACAO puts the
		// authentication screen after finishing an order.
		executar("UPDATE PARAMETROS SET CONTACLIENTE = 'N', MOD_PDA_CONFIRMACAO = 'S'");
		MenuPrincipalActivity menu = entrar(null);
		MenuComandaProdutosActivity prod = finalizar(pedido(menu, "2"));
		ActivityAutenticacao aut = seguir(prod, ActivityAutenticacao.class);
		// The waiter list loads after the screen opens, so the test waits for the spinner's
		// adapter before choosing.
		esperar("garçons", () -> ((Spinner) aut.findViewById(R.id.spinnerLogin)).getAdapter() != null);
		escolher(aut.findViewById(R.id.spinnerLogin), "Maria Souza");
		digitar(aut, R.id.editSenha, "999");
		clicar(aut, R.id.buttonLogin);
		esperar("senha recusada", () -> "Senha inválida".equals(ultimoToast()));
		// A wrong password leaves both the authentication screen and the product menu open.
		assertFalse(aut.isFinishing() || prod.isFinishing());
		digitar(aut, R.id.editSenha, "456");
		clicar(aut, R.id.buttonLogin);
		devolver(aut, prod, ActivityAutenticacao.class);
		devolver(prod, menu, MenuComandaProdutosActivity.class);
		// Only after the password is accepted is the order stored, as an item on table 2's open
		// movement.
		esperar("pedido gravado", () -> numero("SELECT COUNT(*) FROM ITENS I JOIN MOVTOS MV ON MV.ID = I.ID_MOVTO"
				+ " WHERE MV.MODULO = 'M' AND MV.ID_CONTA = 2 AND MV.ABERTO = 'S' AND I.ID_PRODUTO = 2") == 1);
	}

	@Test
	public void logDeErrosListaPedidoRecusadoReenviaEAbreSobre() throws Exception {
		executar("UPDATE PARAMETROS SET CONTACLIENTE = 'N'");
		MenuPrincipalActivity menu = entrar(null);
		// Table 4 is deleted on the server after login, so the order sent for it is refused.
		executar("DELETE FROM MESAS WHERE ID = 4");
		MenuComandaProdutosActivity prod = finalizar(pedido(menu, "4"));
		devolver(prod, menu, MenuComandaProdutosActivity.class);
		esperar("pedido recusado", () -> ultimoDialogo() != null && ultimoDialogo().startsWith("Erro ao salvar o pedido da mesa 4"));
		menu(menu, "Reenviar erros");
		LogErroActivity log = seguir(menu, LogErroActivity.class);
		ListView lista = log.findViewById(R.id.listLogErro);
		// The refused order is kept as one log entry whose detail is the server's reason.
		assertEquals(1, lista.getAdapter().getCount());
		View linha = lista.getAdapter().getView(0, null, lista);
		assertEquals("Mesa 4 não cadastrada", ((TextView) linha.findViewById(R.id.textDetalhe)).getText().toString());
		menu(log, "Reenviar erros");
		// Resending empties the list and the server keeps the entry in PDA_ERROS with the order
		// header, which names ID_MESA 4.
		esperar("log reenviado e limpo", () -> lista.getAdapter().getCount() == 0);
		assertEquals(1, numero("SELECT COUNT(*) FROM PDA_ERROS WHERE DETALHE = 'Mesa 4 não cadastrada' AND JSON_CABECALHO LIKE '%\"ID_MESA\":4%'"));
		menu(log, "Sobre");
		seguir(log, SobreActivity.class);
	}

	@Test
	public void entregasDoEventoListaEConcluiAsMarcadas() throws Exception {
		// MOVTOMESA 'N' with MOD_EVENTOS 'S' makes the main menu show the deliveries button.
		executar("UPDATE PARAMETROS SET MOVTOMESA = 'N', MOD_EVENTOS = 'S'");
		MenuPrincipalActivity menu = entrar(null);
		EvenEntregaActivity ent = abrirEntregas(menu);
		ListView lista = ent.findViewById(R.id.listItensEntrega);
		// The first row lists two items joined by a line break; "|" separates the rows.
		assertEquals("1 x Porção de Batata\n2 x Cerveja 600ml|1 x Pudim", coluna(lista, R.id.textEntregue));
		// Only the first row is marked; concluding then closes the screen.
		lista.getAdapter().getView(0, null, lista).findViewById(R.id.linearEntrega).performClick();
		clicar(ent, R.id.buttonConcluirEntrega);
		esperar("entregas concluídas", ent::isFinishing);
		assertEquals(0, numero("SELECT COUNT(*) FROM ITENS WHERE ID_LANC = 5 AND ENTREGUE = 'N'"));
		// ID_LANC 5 has nothing left to deliver while ID_LANC 7, not marked, still has one item
		// pending.
		assertEquals(1, numero("SELECT COUNT(*) FROM ITENS WHERE ID_LANC = 7 AND ENTREGUE = 'N'"));
	}

	@Test
	public void entregasDaProducaoNaMesaConcluemAEtapa() throws Exception {
		executar("UPDATE PARAMETROS SET CONTACLIENTE = 'N', MOD_PRODUCAO_ENTREGA_PDA = 'S'");
		MenuPrincipalActivity menu = entrar(null);
		EvenEntregaActivity ent = abrirEntregas(menu);
		ListView lista = ent.findViewById(R.id.listItensEntrega);
		// Production deliveries are listed by tab and table; row 2 is table 1.
		assertEquals("COMANDA: 101|COMANDA: 102|MESA: 1|MESA: 10", coluna(lista, R.id.textMesa));
		lista.getAdapter().getView(2, null, lista).findViewById(R.id.linearPedido).performClick();
		clicar(ent, R.id.buttonConcluirEntrega);
		esperar("etapa concluída", ent::isFinishing);
		assertEquals("S", texto("SELECT CONCLUIDO FROM ITENS WHERE ID = 1"));
		// Concluding the marked row sets item 1 as done, while items 6, 9 and 11 stay not done.
		assertEquals(3, numero("SELECT COUNT(*) FROM ITENS WHERE ID IN (6, 9, 11) AND CONCLUIDO = 'N'"));
	}

	@Test
	public void historicoListaOsLancamentosDoGarcomLogado() throws Exception {
		executar("UPDATE PARAMETROS SET CONTACLIENTE = 'N'");
		MenuPrincipalActivity menu = entrar(null);
		// Without the events or production settings the deliveries button is GONE.
		assertEquals(View.GONE, menu.findViewById(R.id.buttonEvento).getVisibility());
		menu(menu, "Histórico de lançamentos");
		LancamentosActivity hist = seguir(menu, LancamentosActivity.class);
		ListView lista = hist.findViewById(R.id.listItensLancados);
		esperar("histórico", () -> lista.getAdapter() != null);
		// Four launches are listed, all under João Silva.
		assertEquals("Cerveja 600ml|Porção de Batata|Filé à Parmegiana|Cerveja Long Neck", coluna(lista, R.id.textProduto));
		assertEquals("João Silva|João Silva|João Silva|João Silva", coluna(lista, R.id.textGarcom));
	}

	private EvenEntregaActivity abrirEntregas(MenuPrincipalActivity menu) {
		// Fails early when the parameters left the deliveries button hidden.
		assertEquals(View.VISIBLE, menu.findViewById(R.id.buttonEvento).getVisibility());
		clicar(menu, R.id.buttonEvento);
		EvenEntregaActivity ent = seguir(menu, EvenEntregaActivity.class);
		ListView lista = ent.findViewById(R.id.listItensEntrega);
		// The list is filled after the screen opens, so callers get a screen whose adapter is
		// already set.
		esperar("entregas", () -> lista.getAdapter() != null);
		return ent;
	}

	/** The text of view id in each row, rows joined by "|". */
	private static String coluna(ListView lista, int id) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < lista.getAdapter().getCount(); i++)
			s.append(i > 0 ? "|" : "").append(((TextView) lista.getAdapter().getView(i, null, lista).findViewById(id)).getText());
		return s.toString();
	}
}
