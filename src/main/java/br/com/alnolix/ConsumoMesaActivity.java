/*
 * Shows what a table or a command card has consumed, in a ViewPager of up to four pages (details,
 * items merged per product, items one unit per row, payments), and starts ordering, conference
 * printing, renumbering and item transfer from it. onCreate reads the Res_Mesas and the card table
 * number from the Intent and builds the detail page on the UI thread. loadTelasHorizontais then
 * reloads the record, printers and waiters on a worker thread and fills the other pages before the
 * pager adapter is attached, handing each view change to funcoes.dialogAtualizarActivity as a
 * Runnable. The fields mesa, telas, the people count and the transfer source and target are shared
 * between those threads and the click handlers. Ordering goes through the LancarConsumo task,
 * which asks the server whether the record may take items and then opens the next screen with
 * request code 10; a RESULT_OK from it is passed back to the caller and this screen closes.
 */
package br.com.alnolix;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.viewpagerindicator.UnderlinePageIndicator;

import controle.componentes.Funcoes;
import controle.componentes.ListViewConsumoAdapter;
import controle.componentes.ListViewImpressoaAdapter;
import controle.componentes.ListViewPagtosAdapter;
import controle.componentes.ViewPagerAdapter;
import controle.entidade.ControleGarcom;
import controle.entidade.ControleImpressora;
import controle.entidade.ControleMesa_Item;
import controle.entidade.ControleMesas;
import controle.entidade.ControleMesasPagtos;
import controle.entidade.ControleMovto;
import controle.entidade.MyApp;

import entidade.Res_Garcom;
import entidade.Res_Impressora;
import entidade.Res_Mesas;
import entidade.Res_MesasPagtos;
import entidade.Res_Mesas_Itens;

import java.util.ArrayList;
import java.util.Collections;

public class ConsumoMesaActivity extends Activity{
	/**
	 * Starts as the Intent's "mesa" extra and is replaced on the loading thread by a fresh copy
	 * from ControleMesas, so a handler that runs before loading ends still sees the Intent's copy.
	 */
	private Res_Mesas mesa;
	
	/**
	 * Helper for titles, dialogs, toasts and the soft keyboard; it is created first in onCreate
	 * and every other method uses it.
	 */
	private Funcoes funcoes;
	/**
	 * Request code for the screens opened by LancarConsumo; onActivityResult matches it with the
	 * literal case 10, so the two must change together.
	 */
	private final int requestCode = 10;
	
	/**
	 * Kept at 1 or more by QtdadeOnChange; in MESA mode AgrupaItens overwrites it with the count
	 * stored on the first item.
	 */
	private int qtd_Pessoas = 1;
	/**
	 * Kept at 1 or more by QtdadeCouvertOnChange, which changes only this field and its EditText.
	 */
	private int qtd_Couvert = 1;
	/**
	 * Item id to move, set by a long press on the detailed list or per item in the transfer-all
	 * loop, and reset to 0 after a transfer run.
	 */
	private int id_Transf_De = 0;
	/**
	 * Destination number as typed in the transfer dialog; it stays text and is parsed with
	 * Integer.valueOf wherever it is compared or checked.
	 */
	private String id_Transf_Para = "";
	/**
	 * Taken from the Intent extra at start and refreshed from the detail page field just before
	 * the product menu opens.
	 */
	private String nrMesaCC = "";
	
	/**
	 * True from LancarConsumo.onPreExecute until onPostExecute; the launch button ignores taps
	 * while it is set.
	 */
	private boolean Processando = false;
	/**
	 * Set just before a child screen is started from onPostExecute and cleared in onActivityResult
	 * or after a failed launch, so repeated taps cannot open a second screen.
	 */
	private boolean Esperando = false;
	
	/**
	 * Pages in pager order: detail at index 0, then grouped, detailed and payments at 1 to 3 for
	 * an open record; the code reads them by these fixed indexes.
	 */
	private ArrayList<View> telas = new ArrayList<View>();
	/**
	 * Filled on the loading thread and handed to both consumption list adapters.
	 */
	private ArrayList<Res_Garcom> _garcom = new ArrayList<Res_Garcom>();
	/**
	 * Empty until the loading thread fills it, so a print tap before that reports that there is no
	 * printer.
	 */
	private ArrayList<Res_Impressora> _listImpressora = new ArrayList<Res_Impressora>();
	
	/**
	 * Any failure while setting up is logged and shown with msgErroDetalhes, and the screen stays
	 * open; a missing "mesa" extra leaves mesa null and the first getNumero call throws into that
	 * handler.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			this.funcoes = new Funcoes(this);
			this.funcoes.setTitleConfig("",true);
			this.setContentView(R.layout.activity_consumo_mesa);
			Intent it = this.getIntent();
			this.mesa = (Res_Mesas) it.getSerializableExtra("mesa");
			this.nrMesaCC = it.getStringExtra("nrMesaCC");
			//--------------------------------------------------------------//
			//Se o modulo das android for setado para Mesa Central ou Mesa Avulsa
			if(MyApp.getModulo() == MyApp.Modulo.MESA){
				// MESA gets the table title; every other module falls to the card title below.
				funcoes.setTitleConfig(getResources().getString(R.string.consumo_da_mesa) + " " + this.mesa.getNumero(),false);
			}else{
				funcoes.setTitleConfig(getResources().getString(R.string.consumo_da_comanda) + " " + this.mesa.getNumero(),false);
			}
			//--------------------------------------------------------------//
			new Funcoes(this).fecharTecladoVirtual();
			//Setando eventos onclick
			final Button bt_lancarConsumo = (Button) this.findViewById(R.id.buttonLancarComanda);
			// The launch button is wired before the pages are built, so it already works while
			// loading still runs.
			bt_lancarConsumo.setOnClickListener(LancarComandaClick());
			loadTelasHorizontais();		
		}catch (Exception e) {
			Log.e("ConsumoMesaActivity.onCreate",String.valueOf(e.getMessage()));
			this.funcoes.msgErroDetalhes(getResources().getString(R.string.erro_carregamento_consumo), e.getMessage(), "", null);
		}
	}
	
	/**
	 * Item id 0, transfer everything, is added only when the parameter allows moving all items; id
	 * 1 opens the about screen, and onOptionsItemSelected switches on these same ids.
	 */
	@Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	    if(MyApp.getParametros().isTransferencia_todos()){
	    	menu.add(0, 0, 0, getResources().getString(R.string.transferir_itens));
	    }
	    
		menu.add(0, 1, 0,getResources().getString(R.string.sobre));
	    return super.onCreateOptionsMenu(menu);
	}
	
	//---------------------------------------------------------------------------------------//
	//						onActivityResult -> Retorno das outras telas						 //
	//---------------------------------------------------------------------------------------//
	//Retorno das activitys
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent it) {
			super.onActivityResult(requestCode, resultCode, it);
			new Funcoes(this).fecharTecladoVirtual();
			// Every return, including from the about screen, clears the wait flag that was set
			// before a child was started.
			this.setEsperando(false);
			// An ERRO result from any child, whatever its request code, sets RESULT_ERRO as this
			// screen's result and closes it.
			if(resultCode == MyApp.ERRO){
				this.setResult(MyApp.RETORNO(MyApp.RETORNO_ACTIVITY.RESULT_ERRO));
				finish();
			}else{
				switch (requestCode) {
				//Retorno da tela de comandar produtos
				case 10:
					// Only a RESULT_OK from the product or card-opening screen is forwarded with
					// its Intent; other results leave this screen open.
					if(resultCode == Activity.RESULT_OK){
						this.setResult(Activity.RESULT_OK,it);
						finish();
					}
					break;
				}
			}
		}
		
	//---------------------------------------------------------------------------------------//
	//					onOptionsItemSelected -> Botoes do AcitionBar r						 //
	//---------------------------------------------------------------------------------------//
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			try {
				// Replaced by the dialog msgConfirm_custom_edittext returns, which is not shown
				// until show() is called below.
				Dialog msg = new Dialog(this);
				if(MyApp.getModulo() == MyApp.Modulo.MESA){
					msg = msgConfirm_custom_edittext(getResources().getString(R.string.appName),
							getResources().getString(R.string.transf_para_mesa),
							getResources().getString(R.string.ok),null,
							getResources().getString(R.string.cancelar), null,true);
				}else{
					msg = msgConfirm_custom_edittext(getResources().getString(R.string.appName),
							getResources().getString(R.string.transf_para_comanda),
							getResources().getString(R.string.ok),null,
							getResources().getString(R.string.cancelar), null,true);
				}
				msg.show();
			} catch (Exception e) {
				Log.e("ConsumoMesaActivity.onOptionsItemSelected: ",String.valueOf(e.getMessage()));
			}
			break;
		case 1:
			// Request code 0 has no case in onActivityResult, so only an ERRO result from the
			// about screen has an effect.
			Intent itSobre = new Intent(this, SobreActivity.class);
			startActivityForResult(itSobre, 0);
			break;
		}
		return true;
	}
	
	/**
	 * Moves the single item id_Transf_De to the number in id_Transf_Para and returns true only
	 * when a move was made; it is called from the transfer dialog's worker thread. A destination
	 * equal to the current number returns false with no call: for record 12, "12" does nothing
	 * while "15" moves the item. Non-numeric text makes Integer.valueOf throw, which is logged and
	 * rethrown with only the message.
	 */
	public boolean transferirItem() throws Exception{
		try {
			if(Integer.valueOf(mesa.getNumero()).intValue() != Integer.valueOf(id_Transf_Para).intValue()){
				boolean lancar = true;
				// Only COMANDA in event mode checks that the destination card was started; every
				// other case moves the item directly.
				if((MyApp.getModulo() == MyApp.Modulo.COMANDA)&&(MyApp.getParametros().isMod_evento())){
					lancar = new ControleMesas().isComandaIniciada(Integer.valueOf(id_Transf_Para));
				}
				if(lancar){
					ControleMovto.transferirItem(id_Transf_De, id_Transf_Para);
					// RESULT_UPDATE tells the caller the record changed; the screen itself is
					// closed later by the dialog handler.
					setResult(MyApp.RETORNO(MyApp.RETORNO_ACTIVITY.RESULT_UPDATE));					
					return true;
				}else{
					funcoes.dialogAtualizarActivity(new Runnable() {
						@Override
						public void run() {
							funcoes.msgToastLong("Comanda não iniciada");
						}
					});
				}
			}
		}catch (Exception e) {
			Log.e("transferirItem",String.valueOf(e.getMessage()));
			throw new Exception(e.getMessage());
		}
		return false;
	}
	
	//INICIO Métodos de carregamento da view
	//---------------------------------------------------------------------------------------//
	//					Load Telas -> Carregando tela  								 		 //
	//---------------------------------------------------------------------------------------//
	private void loadTelasHorizontais(){
		// Works in two stages: inflating the pages and setting up the detail page on the calling
		// thread, where a failure shows an error and returns before any loading, then the worker
		// thread below. Whether the three extra pages exist depends on the Intent's copy of mesa,
		// before it is reloaded.
		try {
			// A new list replaces any earlier pages; the ViewPagerAdapter is later given this same
			// list and its size.
			telas = new ArrayList<View>();
			telas.add(View.inflate(this, R.layout.viewpager_01_consumo_mesa, null));//Tela detalhe
			if(mesa.getAberto()){//Se a conta estiver aberta carrega outras telas
				telas.add(View.inflate(this, R.layout.viewpager_02_consumo_agrupado, null));
				telas.add(View.inflate(this, R.layout.viewpager_03_consumo_detalhado, null));
				telas.add(View.inflate(this, R.layout.viewpager_04_consumo_pagamento, null));
			}
			setConfigTelaDetalhe();
		} catch (Exception e) {
			Log.e("loadTelasHorizontais",String.valueOf(e.getMessage()));
			funcoes.msgErroDetalhes(getResources().getString(R.string.erro_carregamento_consumo), e.getMessage(), "", null);
			return;
		}
		// The loading dialog opened here is closed in the thread's finally, whether loading
		// succeeds or fails.
		funcoes.dialogNew(getResources().getString(R.string.appName),getResources().getString(R.string.carregando),true,null);
		new Thread(){
			public void run() {
				try{
					// Carregando Imprassoras 
					_listImpressora = new ControleImpressora().getImpressoras();
					//Verificar se a mesa é COMANDA CENTRAL ou Mesa Avulsa
					if(MyApp.getModulo() == MyApp.Modulo.COMANDA){
						// COMANDA reloads through getComanda and any other module through getMesa,
						// both by record id; the result replaces mesa for every later handler.
						mesa = new ControleMesas().getComanda(mesa.getId());
					}else{
						mesa = new ControleMesas().getMesa(mesa.getId()); 
					}
					//Se a mesa estiver aberta, preenche telas
					if(mesa.getAberto()){
						//Carregar Tela Agrupado
						//Carregar nome dos garcons......................
						_garcom = new ControleGarcom().getGarcons();
						//Setando telas
						setConfigTelaAgrupado();
						setConfigTelaDesagrupado();
						// Runs before the adapter is built below, so a payments page removed for
						// having no payments is never shown.
						setConfigTelaPagto();
					}
					funcoes.dialogAtualizarActivity(new Runnable() {
						@Override
						public void run() {
							// The page count is taken at this point: an open record with no
							// payments gives 3 pages, one with payments 4, and a closed record 1.
							final ViewPagerAdapter adapterViewPager = new ViewPagerAdapter(telas, telas.size());
							final ViewPager viewpager = (ViewPager) findViewById(R.id.viewpagerConsumo);
							viewpager.setAdapter(adapterViewPager);
							// ViewPager takes this gap between pages in pixels.
							viewpager.setPageMargin(80);
							final UnderlinePageIndicator indicator = (UnderlinePageIndicator) findViewById(R.id.indicatorConsumo);
							indicator.setViewPager(viewpager);						
						}
					});
				}catch (Exception e) {
					// A failure at any step skips the pager setup, so the screen is left without
					// an adapter.
					Log.e("loadTelasHorizontais - Thread",String.valueOf(e.getMessage()));
					funcoes.msgErroDetalhes(getResources().getString(R.string.erro_carregamento_consumo), e.getMessage(), "", null);
				} finally{
					funcoes.dialogEnd();
				}
			}
		}.start();
	}
	//FIM Métodos de carregamento da view
	
	//---------------------------------------------------------------------------------------//
	//					Tela Detalhe -> Preenche a tela detalhe 							 //
	//---------------------------------------------------------------------------------------//
	private void setConfigTelaDetalhe() throws Exception{
		// Configures page 0 from the module, the parameters and the Intent's copy of mesa.
		// Failures are logged and rethrown with the method name prefixed, and loadTelasHorizontais
		// turns them into an error dialog.
		try {
			//Configuração da tela
			final LinearLayout linearQtdadePessoas = (LinearLayout) telas.get(0).findViewById(R.id.linearQtdadePessoas);
			final LinearLayout linearNrMesa = (LinearLayout) telas.get(0).findViewById(R.id.linearNumeroMesa);
			final EditText editNrMesa = (EditText) telas.get(0).findViewById(R.id.editNrMesa);
			final Button btSalvarMesa = (Button) telas.get(0).findViewById(R.id.buttonSalvarMesa);
			final TextView lblabelTotal = (TextView) telas.get(0).findViewById(R.id.labelTotal);
			
			//Seta tela de acordo com o modulo setado pela das android(Mesa/Comanda)
			if(MyApp.getModulo() == MyApp.Modulo.COMANDA){
				linearQtdadePessoas.setVisibility(View.INVISIBLE);
				// INVISIBLE still takes up space, so the height is also set to 0 to collapse the
				// row; every hidden row below uses the same pair of steps.
				linearQtdadePessoas.getLayoutParams().height = 0;
				// The card table number from the Intent goes in first; for an open record it is
				// replaced below by the number stored on the movement.
				editNrMesa.setText(nrMesaCC);
				// For a closed card the save button is only hidden; its listener is still set
				// further down.
				if(!mesa.getAberto()){
					btSalvarMesa.setVisibility(View.INVISIBLE);
				}
			}else{
				linearNrMesa.setVisibility(View.INVISIBLE);
				linearNrMesa.getLayoutParams().height = 0;
			}
			
			final TextView txtMesaNumero = (TextView) telas.get(0).findViewById(R.id.textConsumoMesaNumero);
			final EditText editTotal = (EditText) telas.get(0).findViewById(R.id.editTotal);
			final TextView txtCaVlr = (TextView) telas.get(0).findViewById(R.id.textCa_Valor);
			// The couvert row shows only when ca_ativo is "S", the modality is "C" and the module
			// is COMANDA; in every other case the else branch collapses it.
			if((MyApp.getParametros().getCa_ativo().equals("S"))&&(((MyApp.getParametros().getCa_modalidade().equals("C"))&&(MyApp.getModulo() == MyApp.Modulo.COMANDA))
					||((MyApp.getParametros().getCa_modalidade().equals("C"))&&(MyApp.getModulo() == MyApp.Modulo.COMANDA)))){
				LinearLayout linearQtdadeCouvert = (LinearLayout) telas.get(0).findViewById(R.id.linearQtdadeCouvert);
				
				//Se o ca estiver habilitado carrega valor padrão
				double ca_valor = 0.0;
				// Inside this branch ca_ativo is already "S", so the parameter's couvert value is
				// shown, with two decimals and the default locale's grouping, for example 1234.5
				// as 1,234.50 in an English locale.
				if(MyApp.getParametros().getCa_ativo().equals("S")){
					ca_valor = MyApp.getParametros().getCa_valor();
				}
				txtCaVlr.setText(getResources().getString(R.string.moeda_simb) + String.format("%,.2f",ca_valor));
				
				//Se o ca estiver habilitado e por faturamento
				if((MyApp.getParametros().getCa_modalidade().equals("C"))||(MyApp.getModulo() == MyApp.Modulo.COMANDA)){
					//Setando quantidadecouvert para 1
					linearQtdadeCouvert.setVisibility(View.INVISIBLE);
					// The outer test requires modality "C", so this branch is the one taken and
					// the couvert quantity row is collapsed whenever the couvert row is shown.
					linearQtdadeCouvert.getLayoutParams().height = 0;
				}else{
					linearQtdadeCouvert.setVisibility(View.VISIBLE);
				}//-------------------------------------------------------------------------------//
			}else{
				LinearLayout linearCouvert = (LinearLayout) telas.get(0).findViewById(R.id.linearCouvert);
				linearCouvert.setVisibility(View.INVISIBLE);	
				linearCouvert.getLayoutParams().height = 0;
			}//------------------------------------------------------------------------------------//
			//Setando objetos das view.			
			final EditText qtdPessoas = (EditText) telas.get(0).findViewById(R.id.editQtdPessoas);
			final EditText qtdCouvert = (EditText) telas.get(0).findViewById(R.id.editQtdCouvert);
			final Button btMais = (Button) telas.get(0).findViewById(R.id.buttonQtdadeMais);
			final Button btMenos = (Button) telas.get(0).findViewById(R.id.buttonQtdadeMenos);
			final Button btMaisCouvert = (Button) telas.get(0).findViewById(R.id.buttonQtdadeMaisCovert);
			final Button btMenosCouvert = (Button) telas.get(0).findViewById(R.id.buttonQtdadeMenosCovert);
			//Setando eventos onclick
			btMais.setOnClickListener(this.QtdadeOnChange(+1));
			// Each button gets its own listener bound to a fixed step of +1 or -1; the handlers
			// keep both counts at 1 or more.
			btMenos.setOnClickListener(this.QtdadeOnChange(-1));
			btMaisCouvert.setOnClickListener(this.QtdadeCouvertOnChange(+1));
			btMenosCouvert.setOnClickListener(this.QtdadeCouvertOnChange(-1));
			//------------------------------------------------------------------------------------//
			//Preenchendo objetos da Tela
			if(MyApp.getModulo() == MyApp.Modulo.COMANDA){
				txtMesaNumero.setText(getResources().getString(R.string.comanda_traco) +  mesa.getNumero());
			}else{
				txtMesaNumero.setText(getResources().getString(R.string.mesa_traco) + mesa.getNumero());
			}
			qtdPessoas.setText(String.valueOf(qtd_Pessoas));
			qtdCouvert.setText(String.valueOf(qtd_Couvert));
			// A closed record shows a literal zero after the currency symbol; an open one shows
			// its total with two decimals in the default locale.
			String valor = getResources().getString(R.string.moeda_simb)+"0,00";
			if(mesa.getAberto()){
				valor = getResources().getString(R.string.moeda_simb) + String.format("%,.2f",mesa.getVlr_Total());
			}
			editTotal.setText(valor);
			// The total and its label are visible only when the parameter allows showing values.
			if(MyApp.getParametros().getMod_pda_consumo_valor()){
				editTotal.setVisibility(View.VISIBLE);
				lblabelTotal.setVisibility(View.VISIBLE);
			}else{
				editTotal.setVisibility(View.INVISIBLE);
				lblabelTotal.setVisibility(View.INVISIBLE);
			}
			if(mesa.getAberto()){
				// For an open record the field shows the table number stored on the movement,
				// replacing the Intent's value.
				editNrMesa.setText(mesa.getMesas_Movtos().getNumero_Mesa_CC());
			}
			//Configurando evento clickD
			btSalvarMesa.setOnClickListener(AlterarNroMesaClick());
			//------------------------------------------------------------------------------------//
			final Button btImprimirConf = (Button) telas.get(0).findViewById(R.id.buttonImprimirConferencia);
			// A closed record hides the print button and leaves it without a listener.
			if(!mesa.getAberto()){
				btImprimirConf.setVisibility(View.INVISIBLE);
			}else{
				btImprimirConf.setOnClickListener(ImprimirConferencia());
			}
		}catch (Exception e) {
			Log.e("setConfigTelaDetalhe",String.valueOf(e.getMessage()));
			throw new Exception("setConfigTelaDetalhe" + e.getMessage());
		}
	}
	//---------------------------------------------------------------------------------------//
	//					Tela Detalhe -> Preenche a tela agrupado 							 //
	//---------------------------------------------------------------------------------------//
	private void setConfigTelaAgrupado() throws Exception{
		// Runs on the loading thread: fetches the movement's items with the card or table query
		// chosen by module, merges them per product and builds the adapter here, so only
		// setAdapter goes through dialogAtualizarActivity. The adapter gets true here and false on
		// the detailed page; failures are rethrown with the message only.
		try {
			ArrayList<Res_Mesas_Itens> itens = new ArrayList<Res_Mesas_Itens>();
			if(MyApp.getModulo() == MyApp.Modulo.COMANDA){
				itens = this.AgrupaItens(new ControleMesa_Item().getComanda_Itens(mesa.getMesas_Movtos().getId()));
			}else{
				itens = this.AgrupaItens(new ControleMesa_Item().getMesa_Itens(mesa.getMesas_Movtos().getId()));
			}
			// Sorting after merging keeps one row per product id, in the order of the
			// byNome_Produto comparator.
			Collections.sort(itens, Res_Mesas_Itens.byNome_Produto);
			final ListView list = (ListView) telas.get(1).findViewById(R.id.listConsumoAgrupado);
			final ListViewConsumoAdapter adapter = new ListViewConsumoAdapter(this, itens,true,_garcom);
			funcoes.dialogAtualizarActivity(new Runnable() {
				@Override
				public void run() {
					list.setAdapter(adapter);
				}
			});
		}catch (Exception e) {
			Log.e("setConfigTelaAgrupado",String.valueOf(e.getMessage()));
			throw new Exception(e.getMessage());
		}
	}
	//---------------------------------------------------------------------------------------//
	//					Tela Detalhe -> Preenche tela agrupado 								 //
	//---------------------------------------------------------------------------------------//
	private void setConfigTelaDesagrupado() throws Exception{
		// Repeats the grouped page's fetch with its own call and splits the result into unit rows
		// with DesagrupaItens. The long-press transfer is attached only when item transfer is
		// enabled, and errors inside the posted Runnable are only logged.
		try {
			ArrayList<Res_Mesas_Itens> itens = new ArrayList<Res_Mesas_Itens>();
					
			if(MyApp.getModulo() == MyApp.Modulo.COMANDA){
				itens = this.DesagrupaItens(new ControleMesa_Item().getComanda_Itens(mesa.getMesas_Movtos().getId()));
			}else{
				itens = this.DesagrupaItens(new ControleMesa_Item().getMesa_Itens(mesa.getMesas_Movtos().getId()));
			}
			Collections.sort(itens, Res_Mesas_Itens.byNome_Produto);
			final ListView list = (ListView) telas.get(2).findViewById(R.id.listConsumoDesagrupado);
			final ListViewConsumoAdapter adapter = new ListViewConsumoAdapter(this, itens,false,_garcom);
			funcoes.dialogAtualizarActivity(new Runnable() {
				@Override
				public void run() {
					try {
						list.setAdapter(adapter);
						if(MyApp.getParametros().isTransferencia_item()){
							list.setOnItemLongClickListener(setItemSelecionadoClickLong());
						}
					} catch (Exception e) {
						Log.e("setConfigTelaDesagrupado",String.valueOf(e.getMessage()));
					}
				}
			});
		}catch (Exception e) {
			Log.e("setConfigTelaDesagrupado",String.valueOf(e.getMessage()));
			throw new Exception(e.getMessage());
		}
	}
	//---------------------------------------------------------------------------------------//
	//					Tela Detalhe -> Preenche a tela de pagto. 							 //
	//---------------------------------------------------------------------------------------//
	private void setConfigTelaPagto() throws Exception{
		// Sums the movement's payments and, when there is at least one, fills page 3 with the list
		// and the sum; with none, page 3 is removed so the pager gets one page fewer. Example:
		// payments of 20.00 and 15.50 show 35.50. It must run before the pager adapter is built,
		// as loadTelasHorizontais does.
		try {
			ArrayList<Res_MesasPagtos> _pagto = new ControleMesasPagtos().getPagtos(mesa.getMesas_Movtos().getId());
			double soma = 0;
			for (Res_MesasPagtos pagto : _pagto) {
				soma = soma + pagto.getVlrPagto();
			}
			// Copied to a final local so the Runnable below can read it.
			final double total = soma;
			if(_pagto.size() > 0){
				final TextView textTitleConsumo = (TextView) telas.get(3).findViewById(R.id.textTitleConsumo);
				final EditText editTotal = (EditText) telas.get(3).findViewById(R.id.editTotalPagto);
				final ListView list = (ListView) telas.get(3).findViewById(R.id.listConsumoPagto);
				final ListViewPagtosAdapter adapter = new ListViewPagtosAdapter(this, _pagto);
				funcoes.dialogAtualizarActivity(new Runnable() {
					@Override
					public void run() {
						try {
							textTitleConsumo.setText(getResources().getString(R.string.pagamentos));
							list.setAdapter(adapter);
							editTotal.setText(String.format("%,.2f", total));
						} catch (Exception e) {
							Log.e("ConsumoMesaActivity.setConfigTelaPagto: ",String.valueOf(e.getMessage()));
						}
					}
				});
			}else{
				// Index 3 is the payments page because it was added last, so this needs all four
				// open-record pages to be present.
				telas.remove(3);
			}
		}catch (Exception e) {
			Log.e("ConsumoMesaActivity.setConfigTelaPagto",String.valueOf(e.getMessage()));
			throw new Exception("ConsumoMesaActivity.setConfigTelaPagto: " + e.getMessage());
		}
	}
	//---------------------------------------------------------------------------------------//
	//							Listas -> Auxiliar para montagem das listas 				 //
	//---------------------------------------------------------------------------------------//
	
	//FIM - Métodos de montagem da view
	private ArrayList<Res_Mesas_Itens> AgrupaItens(ArrayList<Res_Mesas_Itens> mesas_itens){
		
		// In MESA mode the people count comes from the first item and the detail field is updated
		// through dialogAtualizarActivity, since this runs on the loading thread; an empty list
		// leaves the count unchanged.
		if(MyApp.getModulo() == MyApp.Modulo.MESA){
			if(mesas_itens.size() > 0){
				qtd_Pessoas = mesas_itens.get(0).getQtd_Pessoas();
				funcoes.dialogAtualizarActivity(new Runnable() {
					@Override
					public void run() {
						final EditText editQtd_Pessoas = (EditText) telas.get(0).findViewById(R.id.editQtdPessoas);
						editQtd_Pessoas.setText(String.valueOf(qtd_Pessoas));
					}
				});
			}
		}
		
		// Merges rows with the same product id into the first row met for that product, adding
		// quantity, surcharge, discount and total while keeping that row's other fields such as
		// unit value and waiter. The input rows are changed in place. Example: product 7 with
		// quantity 2 and total 10.00, then quantity 1 and total 5.00, gives one row with quantity
		// 3 and total 15.00.
		ArrayList<Res_Mesas_Itens> mesas_itens_local = new ArrayList<Res_Mesas_Itens>();
		for (Res_Mesas_Itens item : mesas_itens) {
			boolean existe = false;
			for (Res_Mesas_Itens item2 : mesas_itens_local) {
				if(item.getId_Produto() == item2.getId_Produto()){
					item2.setQtdade(item2.getQtdade()+item.getQtdade());
					item2.setVlr_Acresc(item2.getVlr_Acresc()+item.getVlr_Acresc());
					item2.setVlr_Desc(item2.getVlr_Desc()+item.getVlr_Desc());
					item2.setVlr_Total(item.getVlr_Total()+item2.getVlr_Total());
					existe = true;
					break;
				}
			}
			if(!existe){
				mesas_itens_local.add(item);
			}
		}
		return mesas_itens_local;
	}
	
	/**
	 * Builds new rows and leaves the fetched ones untouched; each new row copies its source's id,
	 * so all unit rows of one line carry the same id. Example: quantity 3 with total 30.00 gives
	 * three rows of quantity 1 and total 10.00.
	 */
	private ArrayList<Res_Mesas_Itens> DesagrupaItens(ArrayList<Res_Mesas_Itens> mesas_itens){
		ArrayList<Res_Mesas_Itens> mesas_itens_local = new ArrayList<Res_Mesas_Itens>();
		for (Res_Mesas_Itens item : mesas_itens) {
			for (int i = 0; i < item.getQtdade(); i++) {
				Res_Mesas_Itens itemAdd = new Res_Mesas_Itens();
				itemAdd.setId(item.getId());
				itemAdd.setId_Produto(item.getId_Produto());
				itemAdd.setNome_Produto(item.getNome_Produto());
				itemAdd.setId_Garcom(item.getId_Garcom());
				itemAdd.setVlr_Unit(item.getVlr_Unit());
				itemAdd.setDh_Emissao(item.getDh_Emissao());
				itemAdd.setVlr_Total(item.getVlr_Total());
				itemAdd.setid_impressao(item.getid_impressao());
				// A whole quantity becomes rows of quantity 1 each, each with its share of the
				// line total, so quantity 3 gives three rows, and surcharge and discount are not
				// copied. When getQtdade() has a fractional part, every row keeps the line's own
				// quantity, surcharge and discount. The loop makes one row per started unit, so 2.5
				// gives three rows, and a quantity of zero or less gives none.
				if(!(item.getQtdade()%1 == 0)){
					itemAdd.setQtdade(item.getQtdade());
					itemAdd.setVlr_Acresc(item.getVlr_Acresc());
					itemAdd.setVlr_Desc(item.getVlr_Desc());
				}else{
					itemAdd.setQtdade(1);
					itemAdd.setVlr_Total(item.getVlr_Total()/item.getQtdade());
				}
				mesas_itens_local.add(itemAdd);
			}
		}
		return mesas_itens_local;
	}
	//---------------------------------------------------------------------------------------//
	//								Eventos - Lançar Comanda 								 //
	//---------------------------------------------------------------------------------------//
	
	private OnClickListener LancarComandaClick() {
		// Starts LancarConsumo only when products are loaded in MyApp and no launch is running; a
		// tap while Processando is set is ignored without a message.
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(MyApp.getProdutos().size() > 0){
						if(!isProcessando()){
							// AsyncTask.execute runs onPreExecute at once on this thread, so
							// Processando is set before the next tap is handled.
							LancarConsumo tarefa = new LancarConsumo(ConsumoMesaActivity.this, mesa);
							tarefa.execute();
						}
					}else{
						Log.i("LancarComandaClick","Produtos n\ufffdo carregados");
						funcoes.msgToastShort(getResources().getString(R.string.nao_ha_produtos));
					}
				}catch (Exception e) {
					Log.e("LancarComandaClick",String.valueOf(e.getMessage()));
					funcoes.msgErroDetalhes(getResources().getString(R.string.erro_carregamento_consumo), e.getMessage(), "", null);
				}
			}
		};
	}
	
	/**
	 * Asks the server, off the UI thread, whether the record may take items, then opens the next
	 * screen from onPostExecute. It holds the mesa captured at tap time, and that is what the next
	 * screen receives.
	 */
	class LancarConsumo extends AsyncTask<Void, Void, Boolean> {
		private ProgressDialog progress;
		private String msgErro = "";
		private Context context;
		private Res_Mesas mesa;
		
		public LancarConsumo(Context context, Res_Mesas mesa){
			this.context = context;
			this.mesa = mesa;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			setProcessando(true);
			// Not cancelable, so the dialog stays up until onPostExecute dismisses it.
			progress = ProgressDialog.show(context,"", "Consultando Mesa...", true, false);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean b;
			try {
				// MESA with the lock parameter asks MesaLivre; COMANDA in event mode or with
				// client identification asks isComandaAberta; any other case is allowed with no
				// server call. Each check opens its own connection.
				if((MyApp.getModulo() == MyApp.Modulo.MESA)&&(MyApp.getParametros().isMod_mm_conf_bloq())){
					DSRESTConnection conn = Funcoes.getConnection(500);
					DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conn);
					b = sm.MesaLivre(mesa.getId());
				}else if((MyApp.getModulo() == MyApp.Modulo.COMANDA)&&(MyApp.getParametros().isMod_evento())){
					DSRESTConnection conn = Funcoes.getConnection(500);
					DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conn);
					b = sm.isComandaAberta(mesa.getId());
				}else if((MyApp.getModulo() == MyApp.Modulo.COMANDA)&&(MyApp.getParametros().getMod_pda_cc_ident_cli())){
					DSRESTConnection conn = Funcoes.getConnection(500);
					DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conn);
					b = sm.isComandaAberta(mesa.getId());
				}
				else{
					b = true;
				}
			} catch (Exception e) {
				// A failure becomes a false result with its message kept, which onPostExecute
				// tells apart from a plain false answer.
				msgErro = e.getMessage();
				b = false;
			}
			return b;
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			setProcessando(true);
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			super.onPostExecute(result);
			// The dialog is closed and the flag cleared before any branch, so after a refusal or
			// an error the button works again.
			progress.dismiss();
			setProcessando(false);
			try {
				// In MESA a false result with msgErro still at its initial value is a refusal from
				// MesaLivre and shows the not-released alert; with a message kept, that message is
				// shown instead.
				if(!result && MyApp.getModulo() == MyApp.Modulo.MESA && msgErro==""){
					funcoes.msgAlertPositiveButton(getResources().getString(R.string.mesa_nao_liberada),"Atenção !!!");
				}else if(!result && MyApp.getModulo() == MyApp.Modulo.MESA){
					funcoes.msgAlertPositiveButton(msgErro,"Atenção !!!");
				}else if(!result && MyApp.getModulo() == MyApp.Modulo.COMANDA){
					// For a card, a false answer from isComandaAberta does not stop the flow: with
					// client identification AbreComanda opens with the typed card table number,
					// otherwise the product menu opens directly.
					if(msgErro==""){
						if(MyApp.getParametros().getMod_pda_cc_ident_cli()){
							// Esperando stops a second screen from opening before onActivityResult
							// clears the flag.
							if(!isEsperando()){
								final EditText editNrMesa = (EditText) findViewById(R.id.editNrMesa);
								setEsperando(true);
								Intent intentLancar = new Intent(ConsumoMesaActivity.this,AbreComanda.class);
								intentLancar.putExtra("mesa", this.mesa);
								intentLancar.putExtra("nrMesaCC", editNrMesa.getText().toString());
								startActivityForResult(intentLancar, requestCode);
							}
						}else{
							if(!isEsperando()){
								setEsperando(true);
								//TODO Finalizar Tela
								//Preechendo variaveis extras
								final EditText editNrMesa = (EditText) telas.get(0).findViewById(R.id.editNrMesa);
								final EditText editQtPessoas = (EditText) telas.get(0).findViewById(R.id.editQtdPessoas);
								nrMesaCC = editNrMesa.getText().toString();
								Intent it = new Intent(ConsumoMesaActivity.this, MenuComandaProdutosActivity.class);
								it.putExtra("mesa", this.mesa);
								it.putExtra("nrMesaCC", nrMesaCC);
								// Integer.valueOf throws on an empty or non-numeric people field;
								// the catch below clears Esperando and shows the error.
								it.putExtra("qtPessoas", Integer.valueOf(editQtPessoas.getText().toString()));
								startActivityForResult(it, requestCode);
							}
						}
					}else{
						funcoes.msgAlertPositiveButton(msgErro,"Atenção !!!");
					}

				}else{
					// Every true answer, and a false one in a module other than MESA or COMANDA,
					// opens the product menu with the record, the card table number and the people
					// count from page 0.
					if(!isEsperando()){
						setEsperando(true);
						final EditText editNrMesa = (EditText) telas.get(0).findViewById(R.id.editNrMesa);
						final EditText editQtPessoas = (EditText) telas.get(0).findViewById(R.id.editQtdPessoas);
						// Refreshed from the field so the stored value matches what is sent.
						nrMesaCC = editNrMesa.getText().toString();
						Intent it = new Intent(ConsumoMesaActivity.this, MenuComandaProdutosActivity.class);
						it.putExtra("mesa", this.mesa);
						it.putExtra("nrMesaCC", nrMesaCC);
						it.putExtra("qtPessoas", Integer.valueOf(editQtPessoas.getText().toString()));
						startActivityForResult(it, requestCode);
					}
				}
			}catch (Exception e) {
				Log.e("MenuPrincipalActivity.EvtLancarPedido",String.valueOf(e.getMessage()));
				setEsperando(false);
				funcoes.msgErroDetalhes(getResources().getString(R.string.erro_carregamento_consumo), e.getMessage(), "", null);
			}
		}
	}
	
	/**
	 * Returns a listener that adds qt to the people count and ignores any step that would go below
	 * 1: at 1 a -1 tap does nothing, at 3 it gives 2. For an open record the new count is saved
	 * with ControleMovto.setQtd_Pessoas on a new thread before the field is updated; for a closed
	 * one only the field changes.
	 */
	private OnClickListener QtdadeOnChange(final int qt){
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(((qtd_Pessoas + qt) >= 1)){
						qtd_Pessoas = qtd_Pessoas + qt;
						if(mesa.getAberto() == true){
							new Thread(){
								public void run() {
									ControleMovto.setQtd_Pessoas(mesa.getMesas_Movtos().getId(), qtd_Pessoas);
									funcoes.dialogAtualizarActivity(new Runnable() {
										@Override
										public void run() {
											EditText qtdPessoas = (EditText) telas.get(0).findViewById(R.id.editQtdPessoas);
											funcoes.dialogAtualizarActivity(new Runnable() {
												@Override
												public void run() {
													qtdPessoas.setText(String.valueOf(qtd_Pessoas));
												}
											});
										}
									});
								};
							}.start();
						}else{
							EditText qtdPessoas = (EditText) telas.get(0).findViewById(R.id.editQtdPessoas);
							qtdPessoas.setText(String.valueOf(qtd_Pessoas));
						}
					}
				}catch (Exception e) {
					new Funcoes(ConsumoMesaActivity.this).msgErroDetalhes(getResources().getString(R.string.erro_numero_pessoas), e.getMessage(), getResources().getString(R.string.appName), null);
				}
			}
		};
	}
	
	/**
	 * Same lower bound of 1 as QtdadeOnChange, but only qtd_Couvert and its field change; nothing
	 * is saved.
	 */
	private OnClickListener QtdadeCouvertOnChange(final int qt){
		return new OnClickListener() {
			@Override	
			public void onClick(View v) {
				final EditText editCouvert = (EditText) telas.get(0).findViewById(R.id.editQtdCouvert);
				if((qtd_Couvert + qt) >= 1){
					//Alterando variavel
					qtd_Couvert = qtd_Couvert + qt;
					//Preechendo o campo da tela
					editCouvert.setText(String.valueOf(qtd_Couvert));
				}
			}
		};
	}
	
	private OnItemLongClickListener setItemSelecionadoClickLong(){
		return new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View item,int position, long arg3) {
				id_Transf_De = Integer.valueOf(item.getTag().toString());
				Dialog msg = new Dialog(ConsumoMesaActivity.this);
				if(MyApp.getModulo() == MyApp.Modulo.MESA){
					msg = msgConfirm_custom_edittext(getResources().getString(R.string.appName),
							getResources().getString(R.string.transf_para_mesa),
							getResources().getString(R.string.ok),null,
							getResources().getString(R.string.cancelar), null,false);
				}else{
					msg = msgConfirm_custom_edittext(getResources().getString(R.string.appName),
							getResources().getString(R.string.transf_para_comanda),
							getResources().getString(R.string.ok),null,
							getResources().getString(R.string.cancelar), null,false);
				}
				msg.show();
				return true;
			}
		};
	}
	
	/**
	 * Saves the typed card table number for the record on a new thread; success shows a toast and
	 * sets RESULT_UPDATE, and a false return shows nothing. The outer catch covers only starting
	 * the thread, because errors from the save are handled inside it.
	 */
	private OnClickListener AlterarNroMesaClick(){
		return new OnClickListener() {
			public void onClick(View v) {
				try {
					new Thread() {
						@Override
						public void run() {
							try {
								EditText txtNro = (EditText) telas.get(0).findViewById(R.id.editNrMesa);
								if(ControleMovto.Alterar_CC_Numero_Mesa(mesa.getId(), txtNro.getText().toString())){
									funcoes.dialogAtualizarActivity(new Runnable() {
										@Override
										public void run() {
											funcoes.msgToastShort(getResources().getString(R.string.mesa_alterada_sucesso));
											setResult(MyApp.RETORNO(MyApp.RETORNO_ACTIVITY.RESULT_UPDATE));
										}
									});						
								}
							} catch (Exception e) {
								funcoes.msgErroDetalhes(getResources().getString(R.string.erroAlterarMesa),
										e.getMessage(),
										getResources().getString(R.string.appName), null);
								Log.e("AlterarNroMesaClick",String.valueOf(e.getMessage()));
							}
						}; 
					}.start();
				} catch (Exception e) {
					Log.e("AlterarNroMesaClick",String.valueOf(e.getMessage()));
					funcoes.msgErroDetalhes(getResources().getString(R.string.erro_alterar_numero_nesa),
							e.getMessage(),
							getResources().getString(R.string.appName), null);
				}
			}
		};
	}
	
	//Evento Imprimir Conferencia
	private OnClickListener ImprimirConferencia(){
		// With more than one printer a popup list lets the user pick one, with exactly one
		// printing starts at once, and with none a toast says there is no printer. Each print runs
		// on its own thread under the printing dialog, by the movement id.
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(_listImpressora.size() > 1){
						LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View xml =  li.inflate(R.layout.dialog_impressoras, null,false);
						//Definindo evento impressora
						final ListView list = (ListView) xml.findViewById(R.id.listImpressora);
						final ListViewImpressoaAdapter adapter = new ListViewImpressoaAdapter(ConsumoMesaActivity.this, _listImpressora);
						list.setAdapter(adapter);
						list.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0, View item, int arg2, long arg3) {
								funcoes.dialogNew(getResources().getString(R.string.appName),getResources().getString(R.string.imprimindo),true,null);
								// The tapped row's tag must hold the Res_Impressora to print on.
								final Res_Impressora impressora = (Res_Impressora) item.getTag();
								new Thread(){
									@Override
									public void run() {
										try {
											ControleMovto.ImprimirConferencia(mesa.getMesas_Movtos().getId(), impressora.getID());
											funcoes.dialogAtualizarActivity(new Runnable() {
												@Override
												public void run() {
													funcoes.msgToastShort(getResources().getString(R.string.conferencia_impressa_com_sucesso));
												}
											});
										} catch (Exception e) {
											Log.e("ConsumoMesaActivity.ImprimirConferencia",String.valueOf(e.getMessage()));
											funcoes.msgErroDetalhes(getResources().getString(R.string.erro_imprimir_conferencia), e.getMessage(), "", null);
										}finally{
											// Both the printer popup and the printing dialog are
											// closed whether printing worked or not.
											funcoes.dialogPopUpEnd();
											funcoes.dialogEnd();
										}
									}
								}.start();
							}
						});
						//INICIO - Carregando view no PopUp
						funcoes.dialogPopUpNew(xml);
					}else if(_listImpressora.size() == 1){
						funcoes.dialogNew(getResources().getString(R.string.appName),getResources().getString(R.string.imprimindo),true,null);
						new Thread(){
							@Override
							public void run() {
								try {
									Res_Impressora impressora = _listImpressora.get(0);
									ControleMovto.ImprimirConferencia(mesa.getMesas_Movtos().getId(), impressora.getID());
									//impressão realizada com sucesso
									funcoes.dialogAtualizarActivity(new Runnable() {
										@Override
										public void run() {
											funcoes.msgToastShort(getResources().getString(R.string.conferencia_impressa_com_sucesso));
										}
									});
								} catch (Exception e) {
									Log.e("ConsumoMesaActivity.ImprimirConferencia",String.valueOf(e.getMessage()));
									funcoes.msgErroDetalhes(getResources().getString(R.string.erro_imprimir_conferencia), e.getMessage(), "", null);
								}finally{
									// No popup was opened on this path, so only the printing
									// dialog is closed.
									funcoes.dialogEnd();
								}
							}
						}.start();
					}else{
						funcoes.msgToastShort(getResources().getString(R.string.semimpressoraconf));
					}
				} catch (Exception e) {
					Log.e("ConsumoMesaActivity.ImprimirConferencia: ",String.valueOf(e.getMessage()));
					funcoes.msgErroDetalhes(getResources().getString(R.string.erro_imprimir_conferencia), "ConsumoMesaActivity.ImprimirConferencia: " + e.getMessage(), "", null);
				}
			}
		};
	}

	public Dialog msgConfirm_custom_edittext(String title, String msg, String 
			positiveText,final OnClickListener positiveClick, String negativeText, 
			final OnClickListener negativeClick,final Boolean TodosItens){
		
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.custom_dialog_edittext_confirm);
		dialog.setTitle(title);
		
		TextView textMsg = (TextView)dialog.findViewById(R.id.msg);
	    Button ok = (Button)dialog.findViewById(R.id.bt_ok);
	    Button cancelar = (Button)dialog.findViewById(R.id.bt_cancel);
	    final EditText editText = (EditText) dialog.findViewById(R.id.inputText);
	    
	    textMsg.setText(msg);
	    
	    ok.setText(positiveText);		
	    if(positiveClick != null)	
	    	ok.setOnClickListener(positiveClick);
	    else
	    	ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The OK handler shows the transferring dialog and works on a new thread; its
					// finally closes that dialog and this one whatever happens.
					funcoes.dialogNew(
							getResources().getString(R.string.appName),
							getResources().getString(R.string.transferindo),true,null);
					
					new Thread(){
						public void run() {
							try {
								// The typed text becomes the destination; empty or non-numeric
								// text fails in Integer.valueOf and ends in the error dialog.
								id_Transf_Para = editText.getText().toString();
								boolean lancar = true;
								// The started-card check is made once here before anything moves,
								// on top of the check transferirItem repeats for each item.
								if((MyApp.getModulo() == MyApp.Modulo.COMANDA)&&(MyApp.getParametros().isMod_evento())){
									lancar = new ControleMesas().isComandaIniciada(Integer.valueOf(id_Transf_Para));
								}
								if(lancar){
									if(TodosItens){
										ArrayList<Res_Mesas_Itens> itens = new ArrayList<Res_Mesas_Itens>();
										if(MyApp.getModulo() == MyApp.Modulo.COMANDA){
											itens = new ControleMesa_Item().getComanda_Itens(mesa.getMesas_Movtos().getId());
										}else{
											itens = new ControleMesa_Item().getMesa_Itens(mesa.getMesas_Movtos().getId());
										}
										// Items are fetched again and moved one at a time; a false
										// from transferirItem, such as for a destination equal to
										// this record's number, stops neither the loop nor the
										// finish() below.
										for (Res_Mesas_Itens itemTrans : itens){
											id_Transf_De = itemTrans.getId();
											transferirItem();
										}
									}else{
										transferirItem();
									}
									// The transfer state is reset and the screen closed after
									// every run that got this far, even when nothing moved.
									id_Transf_Para = "";
									id_Transf_De = 0;
									funcoes.dialogAtualizarActivity(new Runnable() {
										@Override
										public void run() {
											finish();
										}
									});
								}else{
									funcoes.dialogAtualizarActivity(new Runnable() {
										@Override
										public void run() {
											funcoes.msgToastLong("Comanda não iniciada");
										}
									});
								}
							} catch (Exception e) {
								Log.e("msgConfirm_custom_edittext",String.valueOf(e.getMessage()));
								funcoes.msgErroDetalhes("Não foi possível efetuar a transferência",
										e.getMessage(), getResources().getString(R.string.appName), null);
							}finally{
								dialog.dismiss();
								funcoes.dialogEnd();
							}
						};
					}.start();
				}
			});
		
		cancelar.setText(negativeText);
		if(negativeClick != null)
			cancelar.setOnClickListener(negativeClick);
		else
			cancelar.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new Funcoes(ConsumoMesaActivity.this).fecharTecladoVirtual(editText);
					dialog.dismiss();
				}
			});
		return dialog;
	}
	//---------------------------------------------------------------------------------------//
	//								Processamento de Comanda		 						 //
	//---------------------------------------------------------------------------------------//
	public boolean isProcessando() {
		return Processando;
	}

	public void setProcessando(boolean processando) {
		Processando = processando;
	}

	//---------------------------------------------------------------------------------------//
	//								Esperando a activity retonar	 						 //
	//							 Sem usar bkp se usar Reinicia lista   						 //
	//---------------------------------------------------------------------------------------//
	public boolean isEsperando() {
		return Esperando;
	}

	public void setEsperando(boolean esperando) {
		Esperando = esperando;
	}
	
}
