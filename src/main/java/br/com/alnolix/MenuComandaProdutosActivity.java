/*
 * Shows the product menu for one table or tab as pages in a ViewPager and collects the items the
 * user launches onto it. Page 0 is the menu root, each id in MenusSelecionados adds one group page
 * in drill order, and the last page lists the items already launched with their total and a finish
 * button. Picking a product sends the mesa to LancaComandaItemActivity; the mesa it returns
 * replaces the field, and loadTelasHorizontais rebuilds every page. VerificaUnidades works out
 * completar, the fraction still missing from the current unit grouping, and uses it to filter the
 * menu tree and to enable or disable finishing. Finishing writes the client data and a PDA launch
 * id onto the movement and returns the mesa with RESULT_OK, after authentication when the
 * parameters ask for it.
 */
package br.com.alnolix;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import controle.componentes.Funcoes;
import controle.componentes.ListViewLancaComandaItens;
import controle.componentes.ListViewMenuProdutosAdapter;
import controle.componentes.ViewPagerAdapter;
import controle.entidade.ControleProdutoGrupo;
import controle.entidade.MyApp;

import entidade.App_MenuProduto;
import entidade.Est_Produtos;
import entidade.Res_Mesas;
import entidade.Res_Mesas_Itens;
import entidade.Res_Unidades;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import listview.scrolling.IndexableListView;

public class MenuComandaProdutosActivity extends Activity {

	/**
	 * Filtered copy of the whole menu tree, rebuilt on every carregaMenuProdutos call, so each
	 * page is cut from the same current filter.
	 */
	private App_MenuProduto menuP;
	private Res_Mesas mesa;
	/**
	 * Values read from the launching intent; finalizarLancamento copies them onto the movement.
	 */
	private String nrMesaCC;
	private int qtPessoas;
	private String IdCliente;
	private String NomeCliente;
	private String TelefoneCliente;
	private String CpfCliente;
	private Funcoes funcoes;
	/**
	 * Request codes for the launch and list activities; the authentication screen uses code 1 and
	 * the about screen uses 0.
	 */
	private int REQ_LANCAR = 10;
	private int REQ_LISTAR = 20;
	/**
	 * Fraction of a unit grouping still missing, set by VerificaUnidades: 1 means no grouping is
	 * pending, 0 means there is no open item, and values between 0.01 and 0.99 mean a partial
	 * grouping.
	 */
	private double completar = 1;
	/**
	 * Size id returned by the launch activity; while it is nonzero, the product filter keeps only
	 * products of that size or with size 0. VerificaUnidades resets it to 0 once no grouping is
	 * partial.
	 */
	private int tamanho = 0;
	/**
	 * Group ids for the pages between the root and the last page, in the order the user opened
	 * them; its size sets the page count.
	 */
	private ArrayList<Integer> MenusSelecionados = new ArrayList<Integer>();
	/**
	 * Pages in pager order: root, one page per selected group, then the selected-items page.
	 */
	private ArrayList<View> telas = new ArrayList<View>();
	private Integer indexEntregador;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		funcoes = new Funcoes(this);
		funcoes.setTitleConfig("", true);
		setContentView(R.layout.activity_menu_comanda_produtos);
		new Funcoes(this).fecharTecladoVirtual();
		
		// mesa must be present, because the title reads its number; any failure here is only
		// logged and leaves the pager empty.
		try {
			mesa = (Res_Mesas) getIntent().getSerializableExtra("mesa");
			nrMesaCC = getIntent().getStringExtra("nrMesaCC");
			qtPessoas = getIntent().getIntExtra("qtPessoas", 1);
			IdCliente = getIntent().getStringExtra("IdCliente");
			NomeCliente = getIntent().getStringExtra("NomeCliente");
			TelefoneCliente = getIntent().getStringExtra("TelefoneCliente");
			CpfCliente = getIntent().getStringExtra("CpfCliente");
		
			if (MyApp.getModulo() == MyApp.Modulo.MESA){
				funcoes.setTitleConfig(getResources().getString(R.string.menu_de_produtos_mesa) + " " + this.mesa.getNumero(), false);
			} else {
				funcoes.setTitleConfig(getResources().getString(R.string.menu_de_produtos_comanda) + " " + this.mesa.getNumero(), false);
			}
			
			loadTelasHorizontais();
		} catch (Exception ex) {
			Log.e("MenuComandaProdutosActivity.onCreate", String.valueOf(ex.getMessage()));
			
		}
	}

	// ****************************************************** TOOLS
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The ids 0 and 1 are the cases matched in onOptionsItemSelected.
		menu.add(0, 0, 0, this.getResources().getString(R.string.atualizar));
		menu.add(0, 1, 0, this.getResources().getString(R.string.sobre));
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:// Atualizar Menu de Produtos
			funcoes.fecharTecladoVirtual();
			funcoes.dialogNew("", getResources().getString(R.string.carregando_produtos),
					false, null);
			// The menu is reloaded off the UI thread, and the page rebuild is handed to Funcoes as
			// a Runnable. dialogEnd in finally closes the loading dialog even when the reload
			// throws.
			new Thread() {
				public void run() {
					try {
						new ControleProdutoGrupo().getMenuProdutos();

						funcoes.dialogAtualizarActivity(new Runnable() {
							
							@Override
							public void run() {
								loadTelasHorizontais();
							}
						});
							
					} catch (Exception ex) {
						Log.e("MenuComandaProdutosActivity.onOptionsItemSelected: ", String.valueOf(ex.getMessage()));
					} finally {
						funcoes.dialogEnd();
					}
				}
			}.start();

			break;
		case 1:// Sobre
			Intent itSobre = new Intent(MenuComandaProdutosActivity.this, SobreActivity.class);
			startActivityForResult(itSobre, 0);
			
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	// ****************************************************** TOOLS

	// *********************** CARREGAR =====> LISTENER
	private void loadTelasHorizontais() {
		String erro = "";
		try {
			// Carrega os pontos de views
			this.telas = new ArrayList<View>();

			this.telas.add(View.inflate(this, R.layout.viewpager_menu_produtos,null));

			for (int i = 0; i <= this.MenusSelecionados.size() - 1; i++) {
				this.telas.add(View.inflate(this, R.layout.viewpager_menu_produtos,null));
			}

			this.telas.add(View.inflate(this,R.layout.viewpager_menu_produtos_selecionados,null));

			ViewPagerAdapter adapterViewPager = new ViewPagerAdapter(this.telas,this.telas.size());

			ViewPager pager = (ViewPager) this.findViewById(R.id.viewpagerMenuProdutos);
			pager.setPageMargin(80);
			pager.setAdapter(adapterViewPager);
			pager.setOnPageChangeListener(ViewPagerChange(pager));

			// 0 - Raiz do Menu
			erro = carregaMenuProdutos(this.telas.get(0), 0);

			// menus selecionados
			for (int i = 1; i <= this.MenusSelecionados.size(); i++) {
				// MenuProduto; an earlier page's error is kept
				String erroTela = carregaMenuProdutos(this.telas.get(i),this.MenusSelecionados.get(i - 1));
				if ("".equals(erro))
					erro = erroTela;
			}

			// produtos selecionados
			pager.setCurrentItem(this.MenusSelecionados.size());
			// The pager was just moved to index MenusSelecionados.size(), the deepest group page
			// or the root when none is selected, and the items page is then filled.
			setConfigTelaItensSelecionados();
			
			// On any page error away from the root, the user is stepped back one page, and through
			// onPageSelected that drops the failing group; at the root an error dialog is shown
			// instead.
			if (!erro.equals("")) {
				int position =  pager.getCurrentItem();
				if (position > 0){
					onBackPressed();
				} else {
					new Funcoes(this).msgErroDetalhes(
							getResources().getString(R.string.erro_apresentar_menu),
							erro, "", null);
				}
				
			}

		} catch (Exception ex) {
			new Funcoes(this).msgErroDetalhes(
					getResources().getString(R.string.erro_apresentar_menu),
					ex.getLocalizedMessage(), "", null);
			Log.e("loadTelasHorizontais", String.valueOf(ex.getMessage()));
		}
	}

	private String carregaMenuProdutos(View tela, int id_Menu) {
		try {
			// The filtered tree is rebuilt from the global menu for every page. The method returns
			// "" on success or an error text, which loadTelasHorizontais collects.
			this.menuP = new App_MenuProduto();
			this.menuP = VerificaUnidades();

			// Page 0 asks for id 0. A group whose products were all filtered out is absent from
			// the tree, so menu comes back null and the page reports the empty-menu message.
			App_MenuProduto menu = buscaMenuProdutbyID(this.menuP, id_Menu);

			IndexableListView list = (IndexableListView) tela.findViewById(R.id.listMenuProduto);
			list.setFastScrollEnabled(true);

			Button btBusca = (Button) tela.findViewById(R.id.buttonMenuBusca);
			Button btLista = (Button) tela.findViewById(R.id.buttonLista);

			if (menu != null) {
				// Sorting happens in place on the filtered copy. An empty group gets a single
				// message row so the list is never blank.
				Collections.sort(menu.getItens(), App_MenuProduto.byNome);
				if (menu.getItens().size() <= 0) {
					menu.addItens(new App_MenuProduto(0, 0, "Não existe itens para esse grupo.", App_MenuProduto.Tipo.Mensagem));
				}

				boolean fastScroling = false;

				for (App_MenuProduto item : menu.getItens()) {
					if (item.getTipo() == App_MenuProduto.Tipo.Produto) {
						fastScroling = true;
					}
				}

				ListViewMenuProdutosAdapter adapter = new ListViewMenuProdutosAdapter(
						this, menu);

				// When no row is a product, the adapter gets an empty section string.
				if (!fastScroling) {
					adapter.setMSection("");
				}

				list.setAdapter(adapter);
				list.setOnItemClickListener(setMenuItemClick());

				btBusca.setOnClickListener(setBuscarClick(tela));
				btLista.setOnClickListener(setListarClick(tela));

				return "";
			} else {
				Log.e("carregaMenuProdutos",
						getResources().getString(R.string.menu_vazio));
				return getResources().getString(R.string.menu_vazio);
			}

		} catch (Exception ex) {
			Log.e("carregaMenuProdutos", String.valueOf(ex.getMessage()));
			return ex.getMessage();
		}
	}

	/**
	 * Depth-first search: the node itself first, then each child in order, recursing only into
	 * children that have items. The first match in that order wins; null is returned when nothing
	 * matches or when the search throws, for example on a null tree.
	 */
	private App_MenuProduto buscaMenuProdutbyID(App_MenuProduto menu, int id) {
		try {
			App_MenuProduto result = null;
			if (menu.getId() == id) {
				return menu;
			} else {
				for (App_MenuProduto menuProduto : menu.getItens()) {
					if (menuProduto.getId() == id) {
						return menuProduto;
					} else {
						if (menuProduto.getItens().size() > 0) {
							result = buscaMenuProdutbyID(menuProduto, id);
							if (result != null) {
								return result;
							}
						}
					}
				}
			}
			return null;

		} catch (Exception ex) {
			Log.e("buscaMenuProdutbyID", String.valueOf(ex.getMessage()));
			return null;
		}
	}

	/**
	 * Works only on the last page, so it must run after telas has been rebuilt.
	 */
	private void setConfigTelaItensSelecionados() {
		setListaProdutosSelecionados();
		setSincronizar();

		Button btFinalizar = (Button) telas.get(telas.size() - 1).findViewById(R.id.buttonFinalizaComanda);
		btFinalizar.setOnClickListener(setFinalizarClick());

	}

	private void setListaProdutosSelecionados() {
		View tela = telas.get(telas.size() - 1);

		ListView list = (ListView) tela.findViewById(R.id.listLancaComanda);
		// With no open item the list is cleared. The total uses the default locale with grouping
		// and two decimals, for example 1234.5 shows as 1,234.50 in an English locale.
		if (this.mesa.getAbertoItem()) {
			ListViewLancaComandaItens adapter = new ListViewLancaComandaItens(
					this, this.mesa.getMesas_Movtos().getMesas_Itens());
			list.setAdapter(adapter);
			list.setOnItemLongClickListener(setItemSelecionadoClickLong());
		} else {
			list.setAdapter(null);
		}
		// Carregando Totais
		TextView txtTotalComanda = (TextView) tela.findViewById(R.id.textTotalComanda);
		EditText editTotalComanda = (EditText) tela.findViewById(R.id.editTotalComanda);
		txtTotalComanda.setText(getResources().getString(R.string.total));
		editTotalComanda.setText(getString(R.string.moeda_simb) + String.format("%,.2f",getTotalComanda()));
	}

	/**
	 * The sync checkbox is shown only when the open items hold synchronisable products (flag "S")
	 * from at least two different positive department ids. For items in departments 3, 3 and 5, id
	 * becomes 3, the second 3 matches, and 5 differs, so the checkbox is shown. In every other
	 * case it is unchecked and hidden, so finalizarLancamento reads false.
	 */
	private void setSincronizar() {
		CheckBox check = (CheckBox) telas.get(telas.size() - 1).findViewById(R.id.checkSincronizar);
		TextView txt = (TextView) telas.get(telas.size() - 1).findViewById(R.id.textSincronizar);
		int id = 0;

		if (this.mesa.getAbertoItem()) {
			for (Res_Mesas_Itens item : this.mesa.getMesas_Movtos().getMesas_Itens()) {
				Est_Produtos prod = item.getProduto();
				if ((prod.getDepto_id() > 0 && prod.getDepto_sincronizar()
						.equals("S"))) {
					if (id != 0) {
						if (prod.getDepto_id() != id
								&& prod.getDepto_id() > 0) {
							check.setVisibility(View.VISIBLE);
							txt.setVisibility(View.VISIBLE);
							return;
						}
					} else {
						id = prod.getDepto_id();
					}
				}
			}
		}

		check.setChecked(false);
		check.setVisibility(View.INVISIBLE);
		txt.setVisibility(View.INVISIBLE);
	}

	// *********************** CARREGAR =====> LISTENER

	// ***************** LISTENER
	private View.OnClickListener setFinalizarClick() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Nothing happens when the mesa has no open item. With confirmation on, the
					// authentication screen opens with request code 1, and onActivityResult
					// finalizes only after it returns RESULT_OK.
					if (mesa.getAbertoItem()) {
						if (MyApp.getParametros().getMod_pda_confirmacao()){
					
							Intent LogIn = new Intent(MenuComandaProdutosActivity.this, ActivityAutenticacao.class);
							startActivityForResult(LogIn, 1);
						}else{
							finalizarLancamento();
						}

					}
				} catch (Exception ex) {
					Log.e("MenuComandaProdutosActivity.setFinalizarClick", String.valueOf(ex.getMessage()));
				}
			}
		};
	}

	private void finalizarLancamento() {
		CheckBox check = (CheckBox) telas.get(telas.size() - 1).findViewById(R.id.checkSincronizar);
		// The launch id is "00", then the PDA id, a space and the time as yyyyMMdd HHmmss; PDA id
		// 7 gives "007 " followed by the timestamp.
		String dataHora = new SimpleDateFormat("yyyyMMdd HHmmss", Locale.getDefault()).format(new Date());
		String idLancPda = "00" + String.valueOf(MyApp.getPda().getId()) + " " + dataHora;

		try {
			mesa.getMesas_Movtos().setNumero_Mesa_CC(nrMesaCC);
			mesa.getMesas_Movtos().setSincronizar(check.isChecked());
			mesa.getMesas_Movtos().setIdLancPDA(idLancPda);
			mesa.getMesas_Movtos().setQtPessoas(qtPessoas);

			mesa.getMesas_Movtos().setIdCliente(IdCliente);
			mesa.getMesas_Movtos().setNomeCliente(NomeCliente);
			mesa.getMesas_Movtos().setCpfCliente(CpfCliente);
			mesa.getMesas_Movtos().setTelefoneCliente(TelefoneCliente);

			Intent returnIntent = new Intent();
			returnIntent.putExtra("mesa", mesa);
			setResult(RESULT_OK, returnIntent);
		} finally {
			finish();
		}
	}

	private View.OnClickListener setBuscarClick(final View tela) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EditText editBusca = (EditText) tela.findViewById(R.id.editMenuBusca);
				// The typed code is looked up as a GTIN. An empty field only shows a toast. A
				// match clears the field and opens the launch screen, and the returned mesa is
				// handled in onActivityResult under REQ_LANCAR.
				String gtin = editBusca.getText().toString();

				if (gtin.equals("")){
					new Funcoes(MenuComandaProdutosActivity.this).msgToastShort(getResources().getString(R.string.informe_codigo_produto));
				}else {
					try {
						Est_Produtos prod = MyApp.getProdutoByGtin(gtin);
	
						if (prod != null) {
							editBusca.setText("");
							try {
								Intent it = new Intent(MenuComandaProdutosActivity.this, LancaComandaItemActivity.class);
								it.putExtra("produto", prod);
								it.putExtra("mesa", mesa);
								startActivityForResult(it, REQ_LANCAR);
							} catch (Exception e) {
								Log.e(getClass().getName() + "loadTelasHorizontais", String.valueOf(e.getMessage()));
								funcoes.msgErroDetalhes(
										getResources().getString(R.string.erro_carregar_opcionais),
										e.getMessage(), "", null);
							}
	
						} else {
							new Funcoes(MenuComandaProdutosActivity.this).msgToastShort(getResources().getString(R.string.produto_nao_encontrado));
						}
	
					} catch (Exception e) {
						Log.e(getClass().getName() + "setBuscarClick", String.valueOf(e.getMessage()));
						new Funcoes(MenuComandaProdutosActivity.this).msgToastShort(getResources().getString(R.string.erro_consultar_produto));
					}
				}
			}

		};
	}

	private View.OnClickListener setListarClick(final View tela) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent it = new Intent(MenuComandaProdutosActivity.this, ListarProdutosActivity.class);
					// The list screen returns a chosen product, which onActivityResult forwards to
					// the launch screen.
					startActivityForResult(it, REQ_LISTAR);

				} catch (Exception e) {
					Log.e(getClass().getName() + "setListarClick", String.valueOf(e.getMessage()));
					new Funcoes(MenuComandaProdutosActivity.this).msgToastShort(getResources().getString(R.string.erro_listar_produto));

				}
			}

		};
	}

	private AdapterView.OnItemClickListener setMenuItemClick() {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View item, int arg2,long arg3) {
				// The row tag holds the App_MenuProduto the adapter bound to it. Products are
				// resolved by database id; message rows fall through with no action.
				App_MenuProduto menu = (App_MenuProduto) item.getTag();
				if (menu.getTipo() == App_MenuProduto.Tipo.Produto) {
					Est_Produtos prod = MyApp.getProduto(menu.getId_DataBase());
					if (prod != null) {
						try {
							Intent it = new Intent(MenuComandaProdutosActivity.this, LancaComandaItemActivity.class);
							it.putExtra("produto", prod);
							it.putExtra("mesa", mesa);
							startActivityForResult(it, REQ_LANCAR);

						} catch (Exception ex) {
							Log.e("loadTelasHorizontais: ", String.valueOf(ex.getMessage()));
							String erro = ex.getMessage();
							funcoes.msgErroDetalhes(
							
									getResources().getString(R.string.erro_carregar_opcionais),
									"MenuComandaProdutosActivity.loadTelasHorizontais: " + erro, "", null);
						}
					} else {
						new Funcoes(MenuComandaProdutosActivity.this).msgToastShort(getResources().getString(R.string.erro_info_produto_perdidas));
					}
				} else {
					if (menu.getTipo() == App_MenuProduto.Tipo.Grupo) {
						
						// Opening a group appends its id and rebuilds, which adds one page after
						// the deepest group page, and the pager moves to it.
						MenusSelecionados.add(menu.getId());
						loadTelasHorizontais();
					}
				}
			}
		};
	}

	private AdapterView.OnItemLongClickListener setItemSelecionadoClickLong () {
		return new AdapterView.OnItemLongClickListener() {

			// position indexes the mesa item list directly, matching the order the adapter
			// received. Returning false leaves the event unconsumed.
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
				new Funcoes(MenuComandaProdutosActivity.this).msgConfirm(
						getResources()
								.getString(R.string.confirm_apagar_item),
						getResources().getString(R.string.appName),
						removeItem(position), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
								
							}
						});
				
				return false;
			}
		};
	}

	private  DialogInterface.OnClickListener removeItem(final int position) {
		return new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				// When the item belongs to a unit grouping (id > 0), every item with that grouping
				// id is removed, one per pass, by scanning again after each removal until no match
				// is left; otherwise only this item is removed.
				Res_Mesas_Itens itemSel = mesa.getMesas_Movtos().getMesas_Itens().get(position);
				int idAgrup = itemSel.getAgrup_UN();
				boolean continua = true;
				
				if (idAgrup > 0){
					while (continua) {
						continua = false;
						for (Res_Mesas_Itens itemFor : mesa.getMesas_Movtos().getMesas_Itens()) {
							if (itemFor.getAgrup_UN() == idAgrup){
								itemSel = itemFor;
								continua = true;
								break;
							}
						}
						mesa.getMesas_Movtos().getMesas_Itens().remove(itemSel);
					}
				} else {
					mesa.getMesas_Movtos().getMesas_Itens().remove(itemSel);	
				}
				
				// The items page is refreshed, completar and the finish button are recomputed, and
				// then every page is rebuilt against the new filter.
				setListaProdutosSelecionados();
				setSincronizar();
				
				VerificaUnidades();
				loadTelasHorizontais();
			}
		};
		
	}

	// ***************** LISTENER

	@Override
	public void onBackPressed() {
		// Going back one page fires onPageSelected, which trims the group list. At the root, open
		// items require confirmation before closing; closing without a result gives the caller
		// RESULT_CANCELED.
		ViewPager pager = (ViewPager) this.findViewById(R.id.viewpagerMenuProdutos);
		int position = pager.getCurrentItem();

		if (position > 0) {
			position--;
			pager.setCurrentItem(position, true);
		} else {
			if (this.mesa.getAbertoItem()) {
				new Funcoes(this).msgConfirm(
						getResources().getString(R.string.confirm_descartar_comanda),
						getResources().getString(R.string.appName),
						new DialogInterface.OnClickListener() {
						
							public void onClick(DialogInterface arg0, int arg1){
								MenuComandaProdutosActivity.this.finish();
							}
						}, null);
			} else {
				this.finish();
			}
		}
	}

	private ViewPager.OnPageChangeListener ViewPagerChange(final ViewPager pager) {
		return new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int position) {
				// Only reacts while groups are selected. On the last page nothing changes. On the
				// root the selection is cleared and the pages are rebuilt. On a middle page p, the
				// group at index p is removed unless p is the deepest group page. With two groups
				// (4 pages), landing on page 1 removes the second group.
				if (MenusSelecionados.size() > 0) {
					if (telas.size() - 1 == position || position == 0){
						boolean setLast = telas.size() - 1 == position ? true : false;
						if (!setLast){
							int tam = telas.size() -1;
							for (int i = 0; i < tam; i++) {
								MenusSelecionados.removeAll(MenusSelecionados);
								loadTelasHorizontais();
							}
							pager.setCurrentItem(0);
						}
						
					} else {
						if (position + 1  != (telas.size() - 1)){
							MenusSelecionados.remove(position);
							loadTelasHorizontais();
						}
					}
				}
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			public void onPageScrollStateChanged(int arg0) {}
		};
	}

	public double getTotalComanda() {
		double TotalComanda = 0;
		// Each item adds qty × (unit − discount) + increment; qty 2, unit 10, discount 1 and
		// increment 0.5 add 18.5. A mesa with no open item totals 0.
		if (this.mesa.getAbertoItem()) {
			for (Res_Mesas_Itens itens : this.mesa.getMesas_Movtos().getMesas_Itens()) {
				
				if (itens.getQtdade() < 1) {
					TotalComanda += (itens.getQtdade() * (itens.getVlr_Unit() - itens.getVlr_Desc())) + itens.getVlr_Acresc();
				}else {
					TotalComanda += (itens.getQtdade() * (itens.getVlr_Unit() - itens.getVlr_Desc())) + itens.getVlr_Acresc();
				}
			}
		}
		return TotalComanda;
	}

	private App_MenuProduto	VerificaUnidades() {
		if (this.mesa.getAbertoItem()) {
			// completar is 1 minus the quantity already grouped under the current grouping id; 0.5
			// grouped leaves 0.5 to complete, and no open item gives 0.
			double qt = this.mesa.getMesas_Movtos().getQtAgrup(this.mesa.getMesas_Movtos().getIdAgrup());
			this.completar = 1 - qt;
		} else {
			this.completar = 0;
		}
		
		// Values of 0.99 or more count as a full unit, which absorbs small floating-point
		// leftovers.
		if (this.completar >= 0.99) {
			this.completar = 1;
		}
		
		// Needs telas already inflated, since it reads the last page. Finishing is blocked while a
		// grouping is partial; completar of 0 or 1 enables it.
		Button btFinalizar = (Button) telas.get(telas.size() - 1).findViewById(R.id.buttonFinalizaComanda);
		if (this.completar < 0.99 && this.completar > 0.01) {
			btFinalizar.setEnabled(false);
		} else {
			this.tamanho = 0;
			btFinalizar.setEnabled(true);
		}

		return setProdutosSemUnidades(this.menuP, MyApp.getMenuProduto());
	}

	private App_MenuProduto setProdutosSemUnidades(App_MenuProduto menuDestino, App_MenuProduto menuOrigem) {
		try {
			App_MenuProduto menuNew = null;
			// Builds a filtered copy of the tree through getMenuProdutoNew. The root is copied and
			// each child is filtered into it. A group is attached only if it keeps at least one
			// item, so groups left empty disappear. Returns null if anything throws.
			switch (menuOrigem.getTipo()) {
			case MenuRaiz:
				menuDestino = menuOrigem.getMenuProdutoNew();
				for (int i = 0; i < menuOrigem.getItens().size(); i++) {
					menuDestino = setProdutosSemUnidades(menuDestino, menuOrigem.getItens().get(i));
				}
				break;
			case Grupo:
				menuNew = menuOrigem.getMenuProdutoNew();
				for (int i = 0; i < menuOrigem.getItens().size(); i++) {
					menuNew = setProdutosSemUnidades(menuNew, menuOrigem.getItens().get(i));
				}
				if (menuNew.getItens().size() > 0) {
					menuDestino.addItens(menuNew);
				}
				break;
			case Produto:
				menuNew = menuOrigem.getMenuProdutoNew();
				// Products are filtered only while completar is strictly between 0.01 and 1;
				// otherwise each product is kept.
				if (this.completar < 1 && this.completar > 0.01) {
					for (Res_Unidades unidades : menuNew.getUnidades()) {
						// A product stays only if one of its units divides the missing fraction to
						// within 0.01, on either side of a multiple, and that unit has
						// isExigir_1_un set. For example, with completar 0.5, a unit of 0.25 gives
						// 0.5 % 0.25 = 0 and is kept, while a unit of 0.3 leaves 0.2 and is
						// skipped. The first qualifying unit decides.
						if (( Math.abs(Math.IEEEremainder(this.completar, unidades.getQtdade())) <= 0.01 )) {
							if (unidades.isExigir_1_un()) {
								// With tamanho 0 any qualifying product is kept. Otherwise a
								// product whose nonzero size differs from tamanho is dropped, and
								// one with matching size or size 0 is kept. A product with no
								// qualifying unit reaches the break and is left out.
								if (this.tamanho == 0){
									menuDestino.addItens(menuNew);
									return menuDestino;
								} else {
									if ( (menuNew.getId_tamanho() != this.tamanho) && menuNew.getId_tamanho() != 0){
										return menuDestino;
									} else {
										menuDestino.addItens(menuNew);
										return menuDestino;
									}
								}
								
							}
						}
					}
				} else {
					menuDestino.addItens(menuNew);
				}
				break;
			}
			return menuDestino;
		} catch (Exception ex) {
			Log.e("removeProdutosSemUnidades", String.valueOf(ex.getMessage()));
			return null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent it){
		super.onActivityResult(requestCode, resultCode, it);
		if (resultCode == RESULT_OK) {
			if (requestCode == REQ_LANCAR){
				// The returned mesa replaces the local one. The "tamanho" extra must be present,
				// since its toString is parsed into an int.
				mesa = (Res_Mesas) it.getSerializableExtra("mesa");
				tamanho = Integer.valueOf(it.getSerializableExtra("tamanho").toString());
				new Funcoes(this).fecharTecladoVirtual();
				
				// Rebuilding reapplies the unit filter using the new tamanho and grouping state
				// before the items page is refreshed again.
				loadTelasHorizontais();
				setListaProdutosSelecionados();
				setSincronizar();
			}
		
			// Code 1 is the authentication screen opened by the finish button, and finishing
			// proceeds only if the mesa still has an open item.
			if (requestCode == 1){
				try {
					if (mesa.getAbertoItem()) {
						finalizarLancamento();
					}
				} catch (Exception ex) {
					Log.e("MenuComandaProdutosActivity.onActivityResult", String.valueOf(ex.getMessage()));
				}
			}
		
			// The product chosen in the list screen is passed straight to the launch screen, so
			// its result comes back under REQ_LANCAR.
			if (requestCode == REQ_LISTAR){
				Intent lancarIntent = new Intent(this, LancaComandaItemActivity.class);
				lancarIntent.putExtra("produto", (Est_Produtos) it.getSerializableExtra("produto"));
				lancarIntent.putExtra("mesa", mesa);
				startActivityForResult(lancarIntent, REQ_LANCAR);
			}
		}
		// Runs for every request and result, including cancelled ones.
		new Funcoes(this).fecharTecladoVirtual();
	}//onActivityResult

}//Class
