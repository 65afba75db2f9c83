package br.com.alnolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import controle.entidade.LogErroTransaction;

import entidade.Res_Mesas;
import entidade.Res_PdaErro;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import servidor.ServidorDataSnap;

/** Issue 8, jobs 3 and 5: take an order for a table and send it; refused and failed sends. */
public class PedidoTest extends Apoio {

	@Test
	public void lancarPedidoNaMesa() throws Exception {
		MenuPrincipalActivity menu = entrarNaMesa(this);
		clicar(menu, R.id.buttonLancarPedido);
		assertEquals("Informe o número da mesa", ultimoToast());
		digitar(menu, R.id.editMesaComanda, "9");
		clicar(menu, R.id.buttonLancarPedido);
		assertEquals("Mesa não encontrada", ultimoToast());

		digitar(menu, R.id.editMesaComanda, "2");
		clicar(menu, R.id.buttonLancarPedido);
		MenuComandaProdutosActivity produtos = abrirProximo(this, menu, MenuComandaProdutosActivity.class);
		// a group, then a product with two optionals and a note
		escolherItem(lista(tela(produtos, 0), R.id.listMenuProduto), "Pratos");
		escolherItem(lista(tela(produtos, 1), R.id.listMenuProduto), "Filé à Parmegiana");
		LancaComandaItemActivity item = abrirProximo(this, produtos, LancaComandaItemActivity.class);
		clicarEm(tela(item, 0), R.id.buttonQtdadeMais);
		ListView opcionais = lista(tela(item, 1), R.id.listOpcionais);
		clicarEm(opcionais.getAdapter().getView(linha(opcionais, " Sem cebola"), null, opcionais), R.id.checkOpcionais);
		clicarEm(opcionais.getAdapter().getView(linha(opcionais, " Arroz extra"), null, opcionais), R.id.buttonOpcionaisMais);
		((TextView) tela(item, 2).findViewById(R.id.editObservacao)).setText("bem passado");
		assertEquals("R$ 141.00", textoEm(tela(item, 0), R.id.editTotalComandaItem));
		clicarEm(tela(item, 0), R.id.buttonItemComandaFinalizar);
		devolver(item, produtos, LancaComandaItemActivity.class);
		// by its code
		((TextView) tela(produtos, 1).findViewById(R.id.editMenuBusca)).setText("7891149103102");
		clicarEm(tela(produtos, 1), R.id.buttonMenuBusca);
		item = abrirProximo(this, produtos, LancaComandaItemActivity.class);
		clicarEm(tela(item, 0), R.id.buttonItemComandaFinalizar);
		devolver(item, produtos, LancaComandaItemActivity.class);
		// from the A-Z list, filtered; half a portion through the product's unit
		clicarEm(tela(produtos, 1), R.id.buttonLista);
		ListarProdutosActivity az = abrirProximo(this, produtos, ListarProdutosActivity.class);
		digitar(az, R.id.editBusca, "batata");
		ListView lvAz = az.findViewById(R.id.lvProdutosAZ);
		esperar("filtro", () -> lvAz.getAdapter().getCount() == 1);
		escolherItem(lvAz, "Porção de Batata");
		devolver(az, produtos, ListarProdutosActivity.class);
		item = abrirProximo(this, produtos, LancaComandaItemActivity.class);
		clicarEm(tela(item, 0), R.id.buttonQtdadeMenos);
		assertEquals("Meia", textoEm(tela(item, 0), R.id.editProdutoQtdade));
		clicarEm(tela(item, 0), R.id.buttonItemComandaFinalizar);
		devolver(item, produtos, LancaComandaItemActivity.class);
		ListView selecionados = lista(tela(produtos, -1), R.id.listLancaComanda);
		assertEquals(3, selecionados.getAdapter().getCount());
		assertEquals("R$ 166.50", textoEm(tela(produtos, -1), R.id.editTotalComanda));
		// a long press removes one
		int cerveja = linha(selecionados, "Cerveja Long Neck");
		selecionados.getOnItemLongClickListener().onItemLongClick(selecionados, null, cerveja, 0);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("R$ 157.00", textoEm(tela(produtos, -1), R.id.editTotalComanda));
		clicarEm(tela(produtos, -1), R.id.buttonFinalizaComanda);
		devolver(produtos, menu, MenuComandaProdutosActivity.class);
		// the background loop sends it: the table's new account holds exactly those items
		String conta = " FROM ITENS I JOIN MOVTOS MV ON MV.ID = I.ID_MOVTO WHERE MV.MODULO = 'M' AND MV.ID_CONTA = 2 AND MV.ABERTO = 'S'";
		esperar("pedido gravado", () -> !consulta(this, "SELECT I.ID" + conta).isEmpty());
		assertEquals("5 2.000 68.00 5.00 bem passado 0|8 0.500 32.00 0.00 null 0|",
				consulta(this, "SELECT I.ID_PRODUTO, I.QTDADE, I.VLR_UNIT, I.VLR_ACRESC, I.OBS, I.ID_AGRUP_FRAC" + conta + " ORDER BY I.ID"));
		assertEquals("5 1 0.00|5 2 5.00|", consulta(this, "SELECT I.ID_PRODUTO, O.ID_OPCIONAL, O.VALOR"
				+ conta.replace("WHERE", "JOIN ITENS_OPC O ON O.ID_ITEM = I.ID WHERE") + " ORDER BY O.ID"));
	}

	@Test
	public void pedidoPendenteComServidorParadoSaiQuandoEleVolta() throws Exception {
		MenuPrincipalActivity menu = entrarNaMesa(this);
		MenuComandaProdutosActivity produtos = pedido(this, menu, "2", "7891991010856");
		int porta = servidor.getPorta();
		servidor.parar();
		clicarEm(tela(produtos, -1), R.id.buttonFinalizaComanda);
		devolver(produtos, menu, MenuComandaProdutosActivity.class);
		esperar("pendente", () -> menu.findViewById(R.id.painel_pendentes).getVisibility() == View.VISIBLE);
		assertEquals("1", texto(menu, R.id.buttonPendentes));
		assertEquals("Pedido Pendente", texto(menu, R.id.textPedidosPendentes));
		servidor = ServidorDataSnap.iniciar(porta);
		esperar("enviado", () -> menu.findViewById(R.id.painel_pendentes).getVisibility() == View.GONE);
		assertEquals("2 1.000 4.00|", consulta(this, "SELECT MV.ID_CONTA, I.QTDADE, I.VLR_UNIT FROM ITENS I JOIN MOVTOS MV ON MV.ID = I.ID_MOVTO"
				+ " WHERE I.ID_PRODUTO = 2 AND MV.ABERTO = 'S'"));
	}

	@Test
	public void pedidoRecusadoVaiParaOLogComDialogoSalvoDuplicidade() throws Exception {
		MenuPrincipalActivity menu = entrarNaMesa(this);
		// the stand-in already holds the launch (its answer was lost): Duplicidade, no dialog
		MenuComandaProdutosActivity produtos = pedido(this, menu, "2", "7891991010856");
		clicarEm(tela(produtos, -1), R.id.buttonFinalizaComanda);
		String lancamento = ((Res_Mesas) shadowOf(produtos).getResultIntent().getSerializableExtra("mesa")).getMesas_Movtos().getIdLancPDA();
		executar(this, "INSERT INTO ITENS (ID_MOVTO, ID_LANC, ID_PRODUTO, ID_GARCOM, QTDADE, VLR_UNIT, ID_PDA_LANC) VALUES (1, 1, 2, 1, 1, 4, '" + lancamento + "')");
		devolver(produtos, menu, MenuComandaProdutosActivity.class);
		esperar("log da duplicidade", () -> new LogErroTransaction(contexto).retornaLogErro().size() == 1);
		// a table the stand-in no longer has: refused, logged and shown (a launch id of another second)
		executar(this, "DELETE FROM MESAS WHERE ID = 5");
		produtos = pedido(this, menu, "5", "7891991010856");
		esperar("outro segundo", () -> !lancamento.endsWith(new SimpleDateFormat("HHmmss").format(new Date())));
		clicarEm(tela(produtos, -1), R.id.buttonFinalizaComanda);
		devolver(produtos, menu, MenuComandaProdutosActivity.class);
		esperar("diálogo de erro", () -> errosMostrados().size() > 0);
		assertEquals("[Erro ao salvar o pedido da mesa 5:\n-Água Mineral]", errosMostrados().toString());
		ArrayList<Res_PdaErro> log = new LogErroTransaction(contexto).retornaLogErro();
		assertEquals(2, log.size());
		assertTrue(log.get(0).getDetalhe(), log.get(0).getDetalhe().startsWith("Duplicidade"));
		assertEquals("Mesa 5 não cadastrada", log.get(1).getDetalhe());
		assertTrue(log.get(1).getJsonCabecalho(), log.get(1).getJsonCabecalho().contains("\"ID_MESA\":5"));
		assertTrue(log.get(1).getJsonItem(), log.get(1).getJsonItem().contains("\"ID_PRODUTO\":2"));
		assertFalse(menu.findViewById(R.id.painel_pendentes).getVisibility() == View.VISIBLE);
	}

	// ---------------------------------------------------------------- steps

	/** Lançar pedido for the number, one product found by its code; the selected-items page. */
	static MenuComandaProdutosActivity pedido(Apoio t, MenuPrincipalActivity menu, String numero, String codigo) {
		t.digitar(menu, R.id.editMesaComanda, numero);
		t.clicar(menu, R.id.buttonLancarPedido);
		MenuComandaProdutosActivity produtos = abrirProximo(t, menu, MenuComandaProdutosActivity.class);
		((TextView) tela(produtos, 0).findViewById(R.id.editMenuBusca)).setText(codigo);
		clicarEm(tela(produtos, 0), R.id.buttonMenuBusca);
		LancaComandaItemActivity item = abrirProximo(t, produtos, LancaComandaItemActivity.class);
		clicarEm(tela(item, 0), R.id.buttonItemComandaFinalizar);
		t.devolver(item, produtos, LancaComandaItemActivity.class);
		return produtos;
	}

	/** Messages of the alerts shown (progress dialogs aside). */
	private static List<String> errosMostrados() {
		List<String> erros = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && !(d instanceof ProgressDialog))
				erros.add(String.valueOf(shadowOf((AlertDialog) d).getMessage()));
		return erros;
	}

	static void executar(Apoio t, String sql) throws SQLException {
		try (Statement st = t.servidor.getConexao().createStatement()) {
			st.executeUpdate(sql);
		}
	}

	/** Login as João Silva, module MESA, the main menu with the tables loaded. */
	static MenuPrincipalActivity entrarNaMesa(Apoio t) {
		LoginActivity login = t.abrirLogin();
		t.escolher((Spinner) login.findViewById(R.id.spinnerLogin), "João Silva");
		t.digitar(login, R.id.editSenha, "123");
		t.clicar(login, R.id.buttonLogin);
		ModulosDisponiveisActivity modulos = abrirProximo(t, login, ModulosDisponiveisActivity.class);
		escolherItem((ListView) modulos.findViewById(R.id.listModulos), "Mesa");
		MenuPrincipalActivity menu = abrirProximo(t, modulos, MenuPrincipalActivity.class);
		esperar("mesas carregadas", () -> campo(menu, "_MesaComanda") != null);
		return menu;
	}

	static <T extends Activity> T abrirProximo(Apoio t, Activity de, Class<T> classe) {
		esperar(classe.getSimpleName(), () -> shadowOf(de).peekNextStartedActivity() != null);
		return t.seguir(de, classe);
	}

	static Object campo(Object o, String nome) {
		try {
			java.lang.reflect.Field f = o.getClass().getDeclaredField(nome);
			f.setAccessible(true);
			return f.get(o);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Page i of a screen's pager (its list "telas"). */
	@SuppressWarnings("unchecked")
	static View tela(Activity a, int i) {
		ArrayList<View> telas = (ArrayList<View>) campo(a, "telas");
		return telas.get(i < 0 ? telas.size() + i : i);
	}

	static ListView lista(View tela, int id) {
		return (ListView) tela.findViewById(id);
	}

	/** The row of the list that shows the text, as the list draws it. */
	static int linha(ListView l, String texto) {
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			if (("|" + textos(l.getAdapter().getView(i, null, l))).contains("|" + texto + "|")) return i;
		fail("sem " + texto + " na lista");
		return -1;
	}

	/** The stand-in's rows, columns split by a space and rows ended by "|". */
	static String consulta(Apoio t, String sql) {
		try (Statement st = t.servidor.getConexao().createStatement(); ResultSet rs = st.executeQuery(sql)) {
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

	static void clicarEm(View tela, int id) {
		tela.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String textoEm(View tela, int id) {
		return ((TextView) tela.findViewById(id)).getText().toString();
	}

	private static String textos(View v) {
		if (v instanceof TextView) return ((TextView) v).getText().toString() + "|";
		StringBuilder s = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(textos(((ViewGroup) v).getChildAt(i)));
		return s.toString();
	}

	static void escolherItem(ListView l, String texto) {
		int i = linha(l, texto);
		l.performItemClick(l.getAdapter().getView(i, null, l), i, l.getAdapter().getItemId(i));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
