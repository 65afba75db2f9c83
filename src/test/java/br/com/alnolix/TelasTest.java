/*
 * Walks the navigation screens: module choice, About, the area and table maps, the tab map and the
 * pending orders list. Rows are compared as text built by linhas. Each list is read or touched
 * only after its adapter appears. One test sends an order placed from the table map back through
 * each screen's result to the main menu. Another stops the server so that one order stays unsaved
 * in the pending list.
 */
package br.com.alnolix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import controle.entidade.MyApp;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Module choice, About, the table/tab map and the pending orders. */
public class TelasTest extends Apoio {

	private static void tocar(AbsListView lista, int posicao) {
		esperar("lista", () -> lista.getAdapter() != null);
		// populateItems makes Robolectric lay out the rows so the click reaches an existing child.
		shadowOf(lista).populateItems();
		shadowOf(lista).performItemClick(posicao);
	}

	/** Each row's texts, "a;b" rows joined by " | ". */
	private static String linhas(AbsListView lista) {
		esperar("lista", () -> lista.getAdapter() != null);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lista.getAdapter().getCount(); i++)
			sb.append(i > 0 ? " | " : "").append(textos(lista.getAdapter().getView(i, null, lista)));
		return sb.toString();
	}

	/**
	 * A TextView, Buttons included, gives its text; a ViewGroup joins its children's texts with
	 * ';'; any other view gives an empty text, as in the row 2; of the table map.
	 */
	private static String textos(View v) {
		if (v instanceof TextView) return ((TextView) v).getText().toString();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			sb.append(i > 0 ? ";" : "").append(textos(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	@Test
	public void moduloEscolhidoAbreMenuPrincipal() {
		LoginActivity login = logar();
		ModulosDisponiveisActivity mod = proximo(login, ModulosDisponiveisActivity.class);
		assertEquals("Mesa | Comanda", linhas(mod.findViewById(R.id.listModulos)));
		// Position 1 is Comanda, the second row.
		tocar(mod.findViewById(R.id.listModulos), 1);
		MenuPrincipalActivity menu = seguir(mod, MenuPrincipalActivity.class);
		assertEquals("Comanda", texto(menu, R.id.textMesaComanda));
		// back from the main menu closes the module choice too, and the login reloads
		menu.onBackPressed();
		devolver(menu, mod, MenuPrincipalActivity.class);
		devolver(mod, login, ModulosDisponiveisActivity.class);
	}

	@Test
	public void sobreMostraVersaoServidorGarcomEModulo() {
		MenuPrincipalActivity menu = entrar("Mesa");
		shadowOf(menu).clickMenuItem(2);
		SobreActivity sobre = seguir(menu, SobreActivity.class);
		// The server row carries the test server's port, read at runtime.
		assertEquals("Versão;1.0 | PDA;100 | Servidor;127.0.0.1:" + servidor.getPorta() + " | Garçom;João Silva | Módulo;Mesa",
				linhas(sobre.findViewById(R.id.listSobre)));
	}

	@Test
	public void mapaDeMesasAbreConsumoEDevolveOPedidoAoMenu() {
		MenuPrincipalActivity menu = entrar("Mesa");
		clicar(menu, R.id.buttonMapaMesasComandas);
		MapaAreaMesasActivity areas = seguir(menu, MapaAreaMesasActivity.class);
		assertEquals("Salão;002 | Varanda;001", linhas(areas.findViewById(R.id.listMesaArea)));
		tocar(areas.findViewById(R.id.listMesaArea), 0);
		MapaMesasActivity mapa = seguir(areas, MapaMesasActivity.class);
		assertEquals("Salão", texto(mapa, R.id.textTitleActivity));
		// Tables 1 and 3 show a value and the others an empty text; 92.00 is table 1's two beers
		// (19.00) plus its Filé (73.00).
		assertEquals("1;R$ 92.00 | 2; | 3;R$ 104.00 | 4; | 5;", linhas(mapa.findViewById(R.id.gridMesas)));
		tocar(mapa.findViewById(R.id.gridMesas), 0);
		ConsumoMesaActivity consumo = seguir(mapa, ConsumoMesaActivity.class);
		assertEquals("Consumo da mesa 1", texto(consumo, R.id.textTitleActivity));
		carregado();
		// an order launched from there goes up through both maps to the main menu's queue
		clicar(consumo, R.id.buttonLancarComanda);
		// Each devolver hands a result one screen back, from the products screen down to the main
		// menu.
		devolver(finalizar(pedirAgua(consumo)), consumo, MenuComandaProdutosActivity.class);
		devolver(consumo, mapa, ConsumoMesaActivity.class);
		devolver(mapa, areas, MapaMesasActivity.class);
		devolver(areas, menu, MapaAreaMesasActivity.class);
		// The queue entry keeps the table number, and isSalvo turns true once the loop has sent
		// the order.
		assertEquals("1", menu.get_Pedidos().get(0).getNumero());
		esperar("pedido gravado", () -> menu.get_Pedidos().get(0).getMesas_Movtos().isSalvo());
	}

	@Test
	public void mapaDeComandasMostraAsComandas() {
		MenuPrincipalActivity menu = entrar("Comanda");
		clicar(menu, R.id.buttonMapaMesasComandas);
		MapaMesasActivity mapa = seguir(menu, MapaMesasActivity.class);
		assertEquals("Mapa de comandas", texto(mapa, R.id.textTitleActivity));
		assertEquals("101;R$ 76.00 | 102;R$ 14.00 | 103; | 104;", linhas(mapa.findViewById(R.id.gridMesas)));
	}

	@Test
	public void pendentesListaOPedidoNaoGravadoComSeuErro() {
		MenuPrincipalActivity menu = entrar("Mesa");
		devolver(finalizar(pedido(menu, "1")), menu, MenuComandaProdutosActivity.class);
		// The first order must be saved before the server stops, so only the second stays pending.
		esperar("pedido gravado", () -> menu.get_Pedidos().get(0).getMesas_Movtos().isSalvo());
		servidor.parar();
		devolver(finalizar(pedido(menu, "2")), menu, MenuComandaProdutosActivity.class);
		esperar("falha no envio", () -> menu.get_Pedidos().get(1).getMesas_Movtos().getMsgErro() != null);
		clicar(menu, R.id.buttonPendentes);
		PedidosPendentesActivity pendentes = seguir(menu, PedidosPendentesActivity.class);
		ListView lista = pendentes.findViewById(R.id.listPendentes);
		// only the order not saved, with its time, products and error
		String hora = MyApp.getDataFormat(menu.get_Pedidos().get(1).getMesas_Movtos().getDt_Emissao(), "dd/MM HH:mm").toString();
		assertEquals("Mesa 2;" + hora + ";Água Mineral x 1;Falha na conexão com a rede", linhas(lista));
		tocar(lista, 0);
		// Touching the row opens a dialog whose content's first child lists the order's items.
		assertEquals("1 x;Água Mineral", linhas((ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)));
	}
}
