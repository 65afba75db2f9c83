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

import java.sql.ResultSet;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/** Issue 7: the joins the jobs need (confirmation result, deliveries button, history and error-log entries). */
public class JuncoesTest extends Apoio {

	/** Logs João in with the given parameters and waits for the main menu to load its data. */
	private MenuPrincipalActivity entrar(String parametros) throws Exception {
		servidor.getConexao().createStatement().execute("UPDATE PARAMETROS SET " + parametros);
		LoginActivity login = abrirLogin();
		escolher(login.findViewById(R.id.spinnerLogin), "João Silva");
		digitar(login, R.id.editSenha, "123");
		clicar(login, R.id.buttonLogin);
		esperar("menu principal", () -> shadowOf(login).peekNextStartedActivity() != null);
		MenuPrincipalActivity menu = seguir(login, MenuPrincipalActivity.class);
		esperar("dados carregados", () -> !ShadowDialog.getLatestDialog().isShowing());
		return menu;
	}

	/** Picks the options menu item with that title, as the user would. */
	private static void menu(Activity a, String titulo) {
		RoboMenu m = new RoboMenu(a);
		a.onCreateOptionsMenu(m);
		a.onOptionsItemSelected(m.findMenuItem(titulo));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void confirmacaoFinalizaPedidoSoComSenhaDoGarcom() throws Exception {
		MenuPrincipalActivity menu = entrar("CONTACLIENTE = 'N', MOD_PDA_CONFIRMACAO = 'S'");
		MenuComandaProdutosActivity prod = lancarAgua(menu, "2");
		ActivityAutenticacao aut = seguir(prod, ActivityAutenticacao.class);
		esperar("garçons", () -> ((Spinner) aut.findViewById(R.id.spinnerLogin)).getAdapter() != null);
		escolher(aut.findViewById(R.id.spinnerLogin), "Maria Souza");
		digitar(aut, R.id.editSenha, "999");
		clicar(aut, R.id.buttonLogin);
		esperar("senha recusada", () -> "Senha inválida".equals(ultimoToast()));
		assertFalse(aut.isFinishing() || prod.isFinishing());
		digitar(aut, R.id.editSenha, "456");
		clicar(aut, R.id.buttonLogin);
		devolver(aut, prod, ActivityAutenticacao.class);
		devolver(prod, menu, MenuComandaProdutosActivity.class);
		esperar("pedido gravado", () -> contar("SELECT COUNT(*) FROM ITENS I JOIN MOVTOS MV ON MV.ID = I.ID_MOVTO"
				+ " WHERE MV.MODULO = 'M' AND MV.ID_CONTA = 2 AND MV.ABERTO = 'S' AND I.ID_PRODUTO = 2") == 1);
	}

	@Test
	public void logDeErrosListaPedidoRecusadoReenviaEAbreSobre() throws Exception {
		MenuPrincipalActivity menu = entrar("CONTACLIENTE = 'N'");
		servidor.getConexao().createStatement().execute("DELETE FROM MESAS WHERE ID = 4");
		MenuComandaProdutosActivity prod = lancarAgua(menu, "4");
		devolver(prod, menu, MenuComandaProdutosActivity.class);
		esperar("pedido recusado", () -> ultimoDialogo() != null && ultimoDialogo().startsWith("Erro ao salvar o pedido da mesa 4"));
		menu(menu, "Reenviar erros");
		LogErroActivity log = seguir(menu, LogErroActivity.class);
		ListView lista = log.findViewById(R.id.listLogErro);
		assertEquals(1, lista.getAdapter().getCount());
		View linha = lista.getAdapter().getView(0, null, lista);
		assertEquals("Mesa 4 não cadastrada", ((TextView) linha.findViewById(R.id.textDetalhe)).getText().toString());
		menu(log, "Reenviar erros");
		esperar("log reenviado e limpo", () -> lista.getAdapter().getCount() == 0);
		assertEquals(1, contar("SELECT COUNT(*) FROM PDA_ERROS WHERE DETALHE = 'Mesa 4 não cadastrada' AND JSON_CABECALHO LIKE '%\"ID_MESA\":4%'"));
		menu(log, "Sobre");
		seguir(log, SobreActivity.class);
	}

	@Test
	public void entregasDoEventoListaEConcluiAsMarcadas() throws Exception {
		MenuPrincipalActivity menu = entrar("MOVTOMESA = 'N', MOD_EVENTOS = 'S'");
		EvenEntregaActivity ent = abrirEntregas(menu);
		ListView lista = ent.findViewById(R.id.listItensEntrega);
		assertEquals("1 x Porção de Batata\n2 x Cerveja 600ml|1 x Pudim", linhas(lista, R.id.textEntregue));
		lista.getAdapter().getView(0, null, lista).findViewById(R.id.linearEntrega).performClick();
		clicar(ent, R.id.buttonConcluirEntrega);
		esperar("entregas concluídas", ent::isFinishing);
		assertEquals(0, contar("SELECT COUNT(*) FROM ITENS WHERE ID_LANC = 5 AND ENTREGUE = 'N'"));
		assertEquals(1, contar("SELECT COUNT(*) FROM ITENS WHERE ID_LANC = 7 AND ENTREGUE = 'N'"));
	}

	@Test
	public void entregasDaProducaoNaMesaConcluemAEtapa() throws Exception {
		MenuPrincipalActivity menu = entrar("CONTACLIENTE = 'N', MOD_PRODUCAO_ENTREGA_PDA = 'S'");
		EvenEntregaActivity ent = abrirEntregas(menu);
		ListView lista = ent.findViewById(R.id.listItensEntrega);
		assertEquals("COMANDA: 101|COMANDA: 102|MESA: 1|MESA: 10", linhas(lista, R.id.textMesa));
		lista.getAdapter().getView(2, null, lista).findViewById(R.id.linearPedido).performClick();
		clicar(ent, R.id.buttonConcluirEntrega);
		esperar("etapa concluída", ent::isFinishing);
		assertEquals("S", texto1("SELECT CONCLUIDO FROM ITENS WHERE ID = 1"));
		assertEquals(3, contar("SELECT COUNT(*) FROM ITENS WHERE ID IN (6, 9, 11) AND CONCLUIDO = 'N'"));
	}

	@Test
	public void historicoListaOsLancamentosDoGarcomLogado() throws Exception {
		MenuPrincipalActivity menu = entrar("CONTACLIENTE = 'N'");
		assertEquals(View.GONE, menu.findViewById(R.id.buttonEvento).getVisibility());
		menu(menu, "Histórico de lançamentos");
		LancamentosActivity hist = seguir(menu, LancamentosActivity.class);
		ListView lista = hist.findViewById(R.id.listItensLancados);
		esperar("histórico", () -> lista.getAdapter() != null);
		assertEquals("Cerveja 600ml|Porção de Batata|Filé à Parmegiana|Cerveja Long Neck", linhas(lista, R.id.textProduto));
		assertEquals("João Silva|João Silva|João Silva|João Silva", linhas(lista, R.id.textGarcom));
	}

	/** Opens a table's products, launches one mineral water found by its code and presses finish. */
	private MenuComandaProdutosActivity lancarAgua(MenuPrincipalActivity menu, String mesa) {
		digitar(menu, R.id.editMesaComanda, mesa);
		clicar(menu, R.id.buttonLancarPedido);
		esperar("produtos", () -> shadowOf(menu).peekNextStartedActivity() != null);
		MenuComandaProdutosActivity prod = seguir(menu, MenuComandaProdutosActivity.class);
		digitar(prod, R.id.editMenuBusca, "7891991010856");
		clicar(prod, R.id.buttonMenuBusca);
		LancaComandaItemActivity item = seguir(prod, LancaComandaItemActivity.class);
		clicar(item, R.id.buttonItemComandaFinalizar);
		devolver(item, prod, LancaComandaItemActivity.class);
		clicar(prod, R.id.buttonFinalizaComanda);
		return prod;
	}

	private EvenEntregaActivity abrirEntregas(MenuPrincipalActivity menu) {
		assertEquals(View.VISIBLE, menu.findViewById(R.id.buttonEvento).getVisibility());
		clicar(menu, R.id.buttonEvento);
		EvenEntregaActivity ent = seguir(menu, EvenEntregaActivity.class);
		ListView lista = ent.findViewById(R.id.listItensEntrega);
		esperar("entregas", () -> lista.getAdapter() != null);
		return ent;
	}

	private static String linhas(ListView lista, int id) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < lista.getAdapter().getCount(); i++)
			s.append(i > 0 ? "|" : "").append(((TextView) lista.getAdapter().getView(i, null, lista).findViewById(id)).getText());
		return s.toString();
	}

	private String texto1(String sql) {
		try (ResultSet rs = servidor.getConexao().createStatement().executeQuery(sql)) {
			rs.next();
			return rs.getString(1);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private int contar(String sql) {
		return Integer.parseInt(texto1(sql));
	}
}
