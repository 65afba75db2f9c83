/*
 * Main menu of a table or tab ordering app: the user types a table or tab number, and the buttons
 * look it up, check it on the server where the settings ask for that, and open the order,
 * consumption, map or delivery screens for a result. Each order returned by those screens is
 * appended to _Pedidos. A background thread started in onCreate sends, about once a second, every
 * order not yet saved or flagged as failed, and then refreshes a pending-order counter and panel.
 * _Pedidos is shared between the UI thread and that sender thread, and it is handed over to the
 * next instance when the screen is recreated. The Processando and Esperando flags stop a second
 * check or a second child screen from starting while one is already under way.
 */
package br.com.alnolix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;

import controle.componentes.Funcoes;
import controle.entidade.ControleMesas;
import controle.entidade.ControleMovto;
import controle.entidade.ControleProdutoGrupo;
import controle.entidade.LogErroTransaction;
import controle.entidade.MyApp;

import entidade.Res_Mesas;
import entidade.Res_PdaErro;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MenuPrincipalActivity extends Activity {
	
	private EditText editMesa;
	public static Button btnLancarPedido;
	public static Button btnPendentes;
	public static Button btnConsumo;
	public static Button btnMapaMesasComandas;
	/**
	 * Shown only while setQtPedidos finds at least one pending order.
	 */
	public static View painel_pendentes;
	public static TextView textPedidosPendentes;	
	private Funcoes funcoes;
	/**
	 * Static, so the sender thread and its error logging can reach this screen; it is reassigned
	 * on every onCreate.
	 */
	public static Context context;
	/**
	 * Tables or tabs for the current module. This stays null until carregaDados or
	 * buscarMesaComanda loads it, and a failed load keeps the previous value.
	 */
	private ArrayList<Res_Mesas> _MesaComanda;
	/**
	 * Holds every order returned by a child screen, including ones already saved or failed; the
	 * isSalvo and isErro flags, not removal, decide what is still pending. Only the UI thread
	 * appends to it.
	 */
	private ArrayList<Res_Mesas> _Pedidos = new ArrayList<Res_Mesas>();
	/**
	 * Static count of orders that are neither saved nor failed. setQtPedidos writes it on each
	 * sender pass, and onBackPressed reads it, so it can lag by up to about a second.
	 */
	private static int qtPedidos;
	public static Funcoes funcoesStatic;
	
	/**
	 * True from the moment a LancarConsumo task is started until its onPostExecute runs; while it
	 * is set, further launch clicks are ignored.
	 */
	private boolean Processando = false;
	/**
	 * True from the start of a child screen for a result until onActivityResult, so repeated taps
	 * open only one screen.
	 */
	private boolean Esperando = false;	
	/**
	 * Volatile because the sender thread reads it on each pass.
	 */
	private volatile boolean Destruida = false;
	
	/**
	 * Request codes whose RESULT_OK responses carry an order to queue.
	 */
	static final int LANCAR_PEDIDO_REQUEST = 1;
	static final int CONSUMO_REQUEST = 2;
	static final int MAPA_REQUEST = 3;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);	
		
		funcoes = new Funcoes(MenuPrincipalActivity.this);
		       
		setContentView(R.layout.activity_menu_principal);
				
		try{
			
		    btnPendentes = (Button) findViewById(R.id.buttonPendentes);
		    
			painel_pendentes =  findViewById(R.id.painel_pendentes);
		    
		    // Hidden until the first sender pass finds pending orders.
		    painel_pendentes.setVisibility(View.GONE);
		    
			textPedidosPendentes = (TextView)findViewById(R.id.textPedidosPendentes);
			
			// Kept statically for the error path inside setQtPedidos.
			funcoesStatic = funcoes;
			
			context = this;
			
			// Reset because the static counter outlives a previous instance of this screen.
			qtPedidos = 0;

			// Orders still pending on the screen this one replaces.
			if(getLastNonConfigurationInstance() != null)
				_Pedidos = (ArrayList<Res_Mesas>) getLastNonConfigurationInstance();

			// Always reloads the tables or tabs, and the products only when none are cached. The
			// load runs on its own thread, so _MesaComanda may still be null when a button is
			// pressed; buscarMesaComanda covers that case.
			carregaDados(false, true);	
			
			editMesa = (EditText) findViewById(R.id.editMesaComanda);
														
			Button btnLancarPedido = (Button) findViewById(R.id.buttonLancarPedido);
			Button btnConsumo = (Button) findViewById(R.id.buttonConsumo);
			Button btnMapaMesasComandas = (Button) findViewById(R.id.buttonMapaMesasComandas);	
			Button btnEvento  = (Button) findViewById(R.id.buttonEvento);
			LinearLayout linearNrMesa = (LinearLayout) findViewById(R.id.linearNrMesa);			
			TextView textMesaComanda = (TextView)findViewById(R.id.textMesaComanda);
				
			// For tables the second number field is hidden but keeps its space. For tabs it is
			// shown unless mod_servicos is set. Its text travels to child screens as "nrMesaCC".
			if(MyApp.getModulo() == MyApp.Modulo.MESA){
				textMesaComanda.setText(getResources().getString(R.string.mesa));
				linearNrMesa.setVisibility(View.INVISIBLE);
			}else if(MyApp.getModulo() == MyApp.Modulo.COMANDA){
				if(!MyApp.getParametros().getMod_servicos()){
					textMesaComanda.setText(getResources().getString(R.string.comanda));
					linearNrMesa.setVisibility(View.VISIBLE);
				}else{
					textMesaComanda.setText(getResources().getString(R.string.comanda));
					linearNrMesa.setVisibility(View.INVISIBLE);	
				}
			}	

			btnPendentes.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent it = new Intent(MenuPrincipalActivity.this, PedidosPendentesActivity.class);
					// Sends the whole list, saved and failed orders included.
					it.putExtra("pedidos", _Pedidos);
					startActivity(it);
					
				}
			});							
			
			btnLancarPedido.setOnClickListener(EvtLancarPedido());				
			btnConsumo.setOnClickListener(EvtConsumo());
			btnMapaMesasComandas.setOnClickListener(EvtMapaMesaComanda());
			btnEvento.setOnClickListener(EvtEvenEntregas());
			// Visible for tabs with the event module, or whenever mod_producao_entrega_pda is set,
			// whatever the module.
			btnEvento.setVisibility((MyApp.getModulo() == MyApp.Modulo.COMANDA && MyApp.getParametros().isMod_evento()) || MyApp.getParametros().isMod_producao_entrega_pda() ? View.VISIBLE : View.GONE);
			
			editMesa.requestFocus();
			
			apresentaTeclado();
			
			// Inicializa uma thread para verificar se existem pedidos para serem gravados.
			new Thread(){
				public void run(){
					// Runs until the activity is finishing or destroyed, about once a second. Each
					// pass sends every order that is neither saved nor flagged as an error, then
					// refreshes the pending counter on the UI thread. Finishing the activity stops
					// the loop, so orders still pending are no longer sent; a screen made again
					// (a rotation) takes them over and sends them from its own loop.
					while(!isFinishing() && !Destruida){
						Log.i("Log", "Thread gravar, laço.");
						try{
							// A copy, since the UI thread adds to _Pedidos meanwhile.
							for(final Res_Mesas pedido : new ArrayList<Res_Mesas>(_Pedidos)){
								
								if(!pedido.getMesas_Movtos().isSalvo() && !pedido.getMesas_Movtos().isErro()){
															
									SimpleDateFormat simpleFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
									
									Res_PdaErro logErro = new Res_PdaErro();
									
									// logErro is passed to dispararComanda. Its JSON header and
									// items, along with this timestamp, are read back below if the
									// send fails.
									logErro.setDhEmissao(simpleFormat.format(new Date(System.currentTimeMillis())));
																				
									try{
										// A false return leaves the order unsaved and unflagged,
										// so the next pass tries it again.
										if(ControleMovto.dispararComanda(pedido, context, logErro)){
											pedido.getMesas_Movtos().setSalvo(true);
										}
									}catch(Exception e){											
										
										// ex is never null, so the substring checks below can run.
										// Its fallback text contains "em branco", which validaMsg
										// treats as retryable.
										String ex = (e.getMessage() == null ? "Catch do for da Thread. Mensagem de erro em branco." : e.getMessage());
										
										// A message that validaMsg does not recognise counts as
										// permanent. The order is flagged as failed, which drops
										// it from the count and from later passes, it is logged
										// with id 0, and, unless the message mentions
										// "Duplicidade", the user sees the failed products.
										if(!validaMsg(ex)){
											
											pedido.getMesas_Movtos().setErro(true);
										
											LogErroTransaction logTrans = new LogErroTransaction(context);
										
											logTrans.insereLogErro(0, logErro.getJsonCabecalho(), logErro.getJsonItem(), (e.getMessage() == null ? "Mensagem de erro em branco." : e.getMessage()), logErro.getDhEmissao());
										
											if(ex.indexOf("Duplicidade") == -1){
												// Builds a message like the save error text, then
												// "da comanda 12:", then one "\n-" line per product,
												// and shows it with the raw exception text as
												// details.
												funcoes.dialogAtualizarActivity(new Runnable(){
													@Override
													public void run() {
														try{
															String msgErro = getResources().getString(R.string.erro_salvar_pedido);															
															
															if(MyApp.getModulo() == MyApp.Modulo.COMANDA)
																msgErro += " " + funcoes.getContext().getResources().getString(R.string.da_comanda) + " " + pedido.getNumero() + ":";
															else
																msgErro += " " + funcoes.getContext().getResources().getString(R.string.da_mesa) + " " + pedido.getNumero() + ":";
																																	
															for(String produto : pedido.getMesas_Movtos().getProdutos()){
																msgErro += "\n-" + produto;																	
															}
															
															funcoes.msgErroDetalhes(msgErro, ex, "", null);
															
														}catch(Exception e){
															Log.i("Erro ao gravar", "N\ufffdo foi poss\ufffdvel apresentar o erro");
														}														
													}									            	
									            });
												}
										}else{				
											// For a retryable error the order stays pending and
											// only its message is updated. Connection failures get
											// a fixed network text, while other retryable
											// messages, such as the index names or "bloqueada",
											// are stored as they are.
											if(ex.indexOf("timed out") > -1 || ex.indexOf("refused") > -1 || ex.indexOf("unreachable") > -1){
												pedido.getMesas_Movtos().setMsgErro("Falha na conexão com a rede");
											}else{				
												
												pedido.getMesas_Movtos().setMsgErro(ex);
												
											}
										}
									}
								}
							}							
							
							// Runs after every pass, even when nothing was sent, so the counter
							// also catches orders added by onActivityResult.
							runOnUiThread(new Runnable(){

								@Override
								public void run() {
									try{
										setQtPedidos(qtPedidos());
									}catch(Exception e){
										Log.e("Thread gravar. metodo que chama setQtPedidos();", e.getMessage() == null ? "Thread gravar.setQtPedidos(): Mensagem de erro em branco." : e.getMessage());										
									}
								}								
								
							});
							
							// Any exception earlier in the pass skips this sleep, so the next pass
							// starts at once.
							sleep(1000);													
						}catch(Exception e){						
							Log.e("MenuPrincipalActivity.ThreadGravar", e.getMessage() == null ? "ThreadGravar: Mensagem de erro em branco." : e.getMessage());	
						}
					}	
				}
			}.start();		
				
		}catch(Exception e){			
			Log.e("MenuPrincipalActivity",e.getMessage() == null ? "Thread gravar: Mensagem de erro em branco." : e.getMessage());			
			funcoes.msgErroDetalhes(getResources().getString(R.string.errocarregarmenuprincipal), e.getMessage() == null ? "Mensagem de erro em branco." : e.getMessage(), getResources().getString(R.string.appName), null);
		}
	}
	
	@Override
	public Object onRetainNonConfigurationInstance(){
		// The same list object reaches the next instance through getLastNonConfigurationInstance
		// in onCreate, with its saved and failed flags intact.
		return _Pedidos;
	}
	
	@Override
	protected void onDestroy(){
		// Stops this screen's sender loop.
		Destruida = true;
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		try{
		super.onActivityResult(requestCode, resultCode, data);        
			// Only these three request codes with RESULT_OK queue an order. LancarConsumo starts
			// its screens with LANCAR_PEDIDO_REQUEST. The emission date is
			// stamped here, when the order comes back, not when it was entered.
			if((requestCode == LANCAR_PEDIDO_REQUEST || requestCode == CONSUMO_REQUEST || requestCode == MAPA_REQUEST) && resultCode == RESULT_OK){
			// Each child screen returns its order under the "mesa" extra.
			Res_Mesas pedido = (Res_Mesas)data.getExtras().get("mesa");
			Calendar c = Calendar.getInstance();        			
			pedido.getMesas_Movtos().setDt_Emissao(c.getTime());        			
			_Pedidos.add(pedido);			
		}
			// Cleared for every result, including cancellations and the delivery screen, so the
			// next child screen can open. Both number fields are emptied for the next entry.
			setEsperando(false);	
		editMesa.setText("");
		editMesa.requestFocus();
		((EditText) findViewById(R.id.editNrMesa)).setText("");
		apresentaTeclado();
		}catch(Exception e){
			Log.e("MenuPrincipalActivity.onActivityResult",String.valueOf(e.getMessage()));
		}
		
	}
	
	/**
	 * Uses the same test as the sender loop. For example, three orders with one saved and one
	 * failed give 1.
	 */
	private int qtPedidos() throws Exception{
		try{
			int result = 0;
			
			for(Res_Mesas pedido : _Pedidos)
			
				if(!(pedido.getMesas_Movtos().isSalvo() || pedido.getMesas_Movtos().isErro()))
					result++;
			return result;
			
		}catch(Exception e){
			Log.e("qtPedidos();", e.getMessage() == null ? "qtPedidos(): Mensagem de erro em branco." : e.getMessage());

			throw new Exception(e.getMessage() == null ? "qtPedidos(): Mensagem de erro em branco." : e.getMessage());
		}		
	}
	
	/**
	 * True marks a transient failure that the sender keeps retrying. The matches are
	 * case-sensitive substrings: timeouts, refused or unreachable connections, the two IDX2 index
	 * names, "bloqueada", "needs a message" and "em branco".
	 */
	private boolean validaMsg(String msg){
		if(msg.indexOf("timed out") > -1 || msg.indexOf("refused") > -1 || msg.indexOf("RES_MESAS_MOVTOS_IDX2") > -1
				|| msg.indexOf("RES_COMANDAS_MOVTOS_IDX2") > -1 || msg.indexOf("bloqueada") > -1
				|| msg.indexOf("needs a message") > -1 || msg.indexOf("em branco") > -1 || msg.indexOf("unreachable") > -1)
			return true;
		else
			return false;
	}
	
	private void carregaDados(final boolean carregaProdutos, final boolean carregarMesasComandas) throws Exception 
	{		
		// Nothing happens only when products are cached and both flags are false.
		if(MyApp.getProdutos().size() <= 0 || carregaProdutos || carregarMesasComandas){

			// The dialog opens before the thread starts, and the finally block closes it whether
			// the load succeeds or fails.
			funcoes.dialogNew("", R.string.carregando_produtos, false, null);
		
			new Thread(){
				public void run() {
					try {
						// verifica produtos
						if(MyApp.getProdutos().size() <= 0 || carregaProdutos){
							// A forced reload, or an empty product cache, fetches the product menu
							// again.
							new ControleProdutoGrupo().getMenuProdutos();
						}
						
						if(carregarMesasComandas){
							if(MyApp.getModulo() == MyApp.Modulo.COMANDA){
								funcoes.dialogMessage(getResources().getString(R.string.carregando_comandas));
								_MesaComanda = new ControleMesas().getComandasLista();
							}else if(MyApp.getModulo() == MyApp.Modulo.MESA){
								funcoes.dialogMessage(getResources().getString(R.string.carregando_mesas));
								_MesaComanda = new ControleMesas().getMesas();
							}
						}										
						
					} catch (Exception e) {
						Log.e("MenuPrincipalActivity.carregaDados",String.valueOf(e.getMessage()));										
						funcoes.msgErroDetalhes(getResources().getString(R.string.errocarregarmenuprincipal), e.getMessage(), getResources().getString(R.string.appName), null);
					}finally{
						funcoes.dialogEnd();
					}
				};
			}.start();
		}
	}
	
	/**
	 * Compares the numbers as integers, so "07" matches "7". Non-numeric input makes parseInt
	 * throw, and the caller reports that as an error. A list not loaded yet, or whose load failed,
	 * is loaded here first.
	 */
	private Res_Mesas buscarMesaComanda(String numero) throws Exception{
		Res_Mesas mesas;
		if(this._MesaComanda == null)
			this._MesaComanda = (MyApp.getModulo() == MyApp.Modulo.COMANDA) ? new ControleMesas().getComandasLista() : new ControleMesas().getMesas();
		for(int i = 0; i<this._MesaComanda.size(); i++){
			mesas = _MesaComanda.get(i);
			if(Integer.parseInt(mesas.getNumero()) == Integer.parseInt(numero)){
				return mesas;
			}
		}
		// A placeholder with id 0 means the number was not found; every caller tests getId() > 0.
		return new Res_Mesas(0, "");
	}
	
	private void apresentaTeclado() throws Exception{		
        InputMethodManager
        imgr = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open so the number can be typed at once; this is repeated after
        // each child screen returns.
        imgr.toggleSoftInput (InputMethodManager.SHOW_FORCED, 0);	
	}
	
	private View.OnClickListener EvtLancarPedido() throws Exception{
		return new View.OnClickListener(){

			@Override
			public void onClick(View v) {				
				
				try{					
					
					// A blank or spaces-only entry only shows a toast asking for the number.
					if(!editMesa.getText().toString().trim().equals("")){
						
						Res_Mesas mesa = buscarMesaComanda(editMesa.getText().toString());
						
						if(mesa.getId() > 0){
							
							// Only one server check runs at a time; clicks made meanwhile are
							// ignored without a message.
							if(!isProcessando()){
								Log.e("Task", "Chamei a tarefa por isProcessando = false.");								
								setProcessando(true);
								LancarConsumo tarefa = new LancarConsumo(MenuPrincipalActivity.this, mesa);	 
								tarefa.execute();
								Log.e("Task", "tarefa.execute().");
							}
							
					}else{
						
						if(MyApp.getModulo() == MyApp.Modulo.COMANDA)
							funcoes.msgToast(getResources().getString(R.string.comanda_nao_encontrada), Toast.LENGTH_SHORT, true);
						else if(MyApp.getModulo() == MyApp.Modulo.MESA)
							funcoes.msgToast(getResources().getString(R.string.mesa_nao_encotrada), Toast.LENGTH_SHORT, true);
					
					}
					
				}else{
					
					if(MyApp.getModulo() == MyApp.Modulo.COMANDA)
						funcoes.msgToast(getResources().getString(R.string.inf_numero_comanda), Toast.LENGTH_SHORT, true);
					else if(MyApp.getModulo() == MyApp.Modulo.MESA)
						funcoes.msgToast(getResources().getString(R.string.inf_numero_mesa), Toast.LENGTH_SHORT, true);
						
				}

		}catch(Exception e){
			Log.e("MenuPrincipalActivity.EvtLancarPedido",String.valueOf(e.getMessage()));
			funcoes.msgErroDetalhes(getResources().getString(R.string.erromenuprincipallancarpedido),e.getMessage(), "", null);
		}
			
			
			
			}};
	}
	private View.OnClickListener EvtConsumo() throws Exception{
		return new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// Checked once on the UI thread to avoid starting a thread for an empty entry, and
				// checked again inside the thread.
				if(!editMesa.getText().toString().trim().equals("")){
					
					new Thread(){
						public void run() {
							try{
								
								if(!editMesa.getText().toString().trim().equals("")){
									
									Res_Mesas mesa = buscarMesaComanda(editMesa.getText().toString());
									
									// Replaces the list entry with a fresh record fetched by id,
									// using the tab or table call that matches the module.
									if(mesa.getId() > 0){
										if(MyApp.getModulo() == MyApp.Modulo.COMANDA){
											mesa = new ControleMesas().getComanda(mesa.getId());
										}else if(MyApp.getModulo() == MyApp.Modulo.MESA){
											mesa = new ControleMesas().getMesa(mesa.getId());
										}
									}			
									
									if(mesa.getId() > 0){
										
										boolean lancar = true;
										
										// With the event module, consumption opens only for a tab
										// the server reports as started; otherwise a "not started"
										// toast is shown.
										if(MyApp.getModulo() == MyApp.Modulo.COMANDA && MyApp.getParametros().isMod_evento()){
											lancar = new ControleMesas().isComandaIniciada(mesa.getId());
										}
										
										if(lancar){
											if(!isEsperando()){
												
												
												setEsperando(true);
												
												EditText editNrMesa = (EditText) findViewById(R.id.editNrMesa);													
												
												Intent it = new Intent(MenuPrincipalActivity.this, ConsumoMesaActivity.class);
												
												it.putExtra("mesa", mesa);
												
												it.putExtra("nrMesaCC", editNrMesa.getText().toString());
												
												it.putExtra("tipoLancamento", 1);
												
												// The order this screen returns is queued by
												// onActivityResult under CONSUMO_REQUEST.
												startActivityForResult(it, CONSUMO_REQUEST);												
												
											}											
										}else{
											funcoes.dialogAtualizarActivity(new Runnable(){
												@Override
												public void run() {
													funcoes.msgToastLong("Comanda não iniciada");	
												}
											});
										}
									}else{
										funcoes.msgToast(getResources().getString(R.string.comanda_nao_encontrada), Toast.LENGTH_SHORT, true);
									}
								}else{
									
									funcoes.msgToast(getResources().getString(R.string.comanda_nao_encontrada), Toast.LENGTH_SHORT, true);										
								}																					
							}catch(Exception e){
								Log.e("MenuPrincipalActivity.EvtConsumo",String.valueOf(e.getMessage()));		
								funcoes.msgErroDetalhes(getResources().getString(R.string.erro_carregar_consumo), e.getMessage(), "", null);
							}						
						};
					}.start();
					
				}else{
					
					funcoes.msgToast(getResources().getString(R.string.inf_numero_comanda), Toast.LENGTH_SHORT, true);					
				}						
			}};
	}
	
	
	

	/**
	 * Checks on the server whether the chosen table or tab can take an order, then onPostExecute
	 * picks the next screen. A true result opens MenuComandaProdutosActivity. A false result with
	 * no error shows a "not released" alert for tables and for tabs with the event module. For
	 * other tabs it opens AbreComanda so the tab can be opened first.
	 */
	class LancarConsumo extends AsyncTask<Void, Void, Boolean>
	{
		
	    private ProgressDialog progress;
	    /**
	     * Stays "" unless doInBackground catches an exception, in which case it holds that
	     * exception's message.
	     */
	    private String msgErro = "";
	    private Res_Mesas mesa;
	    private Context context;

	    public LancarConsumo(Context context, Res_Mesas mesa){
	    	
	    	this.mesa = mesa;
	    	this.context = context;
	    	
	    }
	    
	    @Override
	    protected void onPreExecute() {
	        Log.i("Task", "Vamos iniciar o processamento!");
	        super.onPreExecute(); 
	        setProcessando(true);	               
	        progress = ProgressDialog.show(context, "", "Consultando Comanda/Mesa...", true, false);
	    }
	 
	    @Override
	    protected Boolean doInBackground(Void... params)
	    {	
	    	
	        Boolean b = false;
	        
	        try
	        {        
				// Tables with mod_mm_conf_bloq ask MesaLivre. Tabs with the event module or with
				// mod_pda_cc_ident_cli ask isComandaAberta. Every other setting skips the server
				// and yields true.
				if(MyApp.getModulo() == MyApp.Modulo.MESA && MyApp.getParametros().isMod_mm_conf_bloq()){		            	
			    	
			    	DSRESTConnection conn = Funcoes.getConnection(500);
			    	
		            DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conn);     
		            
		            b = sm.MesaLivre(mesa.getId());
		            
				}else if(MyApp.getModulo() == MyApp.Modulo.COMANDA && MyApp.getParametros().isMod_evento()){
					
			    	DSRESTConnection conn = Funcoes.getConnection(500);
			    	
		            DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conn);     
		            
		            b = sm.isComandaAberta(mesa.getId());
					
				}else if(MyApp.getModulo() == MyApp.Modulo.COMANDA && MyApp.getParametros().getMod_pda_cc_ident_cli()){
					
			    	DSRESTConnection conn = Funcoes.getConnection(500);
			    	
		            DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conn);     
		            
		            b = sm.isComandaAberta(mesa.getId());			    	
					
				}else{
					b = true;
				}
	            
	        }catch (Exception e)
	        {
	            // Any failure, including a connection failure, yields false and keeps the message
	            // for onPostExecute.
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
	    protected void onPostExecute(Boolean result) {	
	        super.onPostExecute(result);
	        // Dismissed and unlocked before branching, so an exception below cannot leave the
	        // dialog open.
	        progress.dismiss();
	        setProcessando(false);
	        
			try{
				
				if(!result && MyApp.getModulo() == MyApp.Modulo.MESA && msgErro == ""){
					
					funcoes.msgAlertPositiveButton(getResources().getString(R.string.mesa_nao_liberada), "Aten\ufffd\ufffdo !!!");
					
				}else if(!result && MyApp.getModulo() == MyApp.Modulo.COMANDA){
					
					if(msgErro == ""){
						
						if(MyApp.getParametros().isMod_evento()){
							funcoes.msgAlertPositiveButton(getResources().getString(R.string.comanda_nao_liberada), "Atenção !!!");
						}else{
							// AbreComanda is started under LANCAR_PEDIDO_REQUEST, so its returned
							// order is queued like a normal one.
							if(!isEsperando()){
								EditText editNrMesa = (EditText) findViewById(R.id.editNrMesa);
								setEsperando(true);
								Intent intentLancar = new Intent(MenuPrincipalActivity.this, AbreComanda.class);
								intentLancar.putExtra("mesa", mesa);
								intentLancar.putExtra("nrMesaCC", editNrMesa.getText().toString());
								startActivityForResult(intentLancar, LANCAR_PEDIDO_REQUEST);
							}	
						}
					}else{	
						funcoes.msgAlertPositiveButton(msgErro, "Atenção !!!");						
					}

				}else{
					
					EditText editNrMesa = (EditText) findViewById(R.id.editNrMesa);
					
					if(!isEsperando()){	
						setEsperando(true);
						Intent intentLancar = new Intent(MenuPrincipalActivity.this, MenuComandaProdutosActivity.class);
						intentLancar.putExtra("mesa", mesa);
						intentLancar.putExtra("nrMesaCC", editNrMesa.getText().toString());
						startActivityForResult(intentLancar, LANCAR_PEDIDO_REQUEST);
					}
				}
			}catch(Exception e){
				Log.e("MenuPrincipalActivity.EvtLancarPedido",String.valueOf(e.getMessage()));			
				setProcessando(false);
			}
	    }
	}
	
	private View.OnClickListener EvtMapaMesaComanda() throws Exception{
		return new View.OnClickListener(){

			@Override
			public void onClick(View v) {												
				
				Intent MapaIntent = new Intent();   				
				if(MyApp.getModulo() == MyApp.Modulo.MESA){
					MapaIntent = new Intent(MenuPrincipalActivity.this, MapaAreaMesasActivity.class);
				}else if(MyApp.getModulo() == MyApp.Modulo.COMANDA){
					MapaIntent = new Intent(MenuPrincipalActivity.this, MapaMesasActivity.class);   
				}   				
				// Both map screens receive the second number field's text.
				MapaIntent.putExtra("nrMesaCC",((EditText) findViewById(R.id.editNrMesa)).getText().toString());
				startActivityForResult(MapaIntent, MAPA_REQUEST);				
			}				
		};
	}
	
	private View.OnClickListener EvtEvenEntregas() throws Exception{
		return new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent EntregaIntent = new Intent(MenuPrincipalActivity.this, EvenEntregaActivity.class);
				// 13 is not one of the three order codes, so onActivityResult queues nothing for
				// it but still clears Esperando and the fields.
				startActivityForResult(EntregaIntent, 13);
			}				
		};
	}
	
	/*menu*/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {	
			
		// Item ids 0 to 4 must stay in step with the switch in onOptionsItemSelected.
		menu.add(0,0,0, getResources().getString(R.string.atualizarprodutos));
		
		if(MyApp.getModulo() == MyApp.Modulo.COMANDA)
			menu.add(0,1,0, getResources().getString(R.string.atualizarcomandas));
		else
			menu.add(0,1,0, getResources().getString(R.string.atualizarmesas));
		
		menu.add(0,2,0, getResources().getString(R.string.sobre));
		menu.add(0,3,0, getResources().getString(R.string.historico));
		menu.add(0,4,0, getResources().getString(R.string.erros));
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		try
		{						
			switch(item.getItemId()){
				case 0:
					// Item 0 reloads only the products, and item 1 reloads only the tables or
					// tabs.
					carregaDados(true, false);
					break;
				case 1:
					
					carregaDados(false, true);
					
					break;
				case 2:
					
					Intent itSobre = new Intent(MenuPrincipalActivity.this, SobreActivity.class);
					startActivityForResult(itSobre, 0);
					break;
				case 3:
					startActivityForResult(new Intent(MenuPrincipalActivity.this, LancamentosActivity.class), 0);
					break;
				case 4:
					startActivityForResult(new Intent(MenuPrincipalActivity.this, LogErroActivity.class), 0);
					break;
				}
			// super is called for every item, and its return value is what the method returns.
			result = super.onOptionsItemSelected(item);
		}catch(Exception e)
		{
			Log.e("MenuPrincipalActivity.onOptionsItemSelected",String.valueOf(e.getMessage()));	
		}
		return result;
	}
	@Override
	public void onBackPressed(){					
		
		// With pending orders, the user must confirm before the screen finishes; the dialog
		// wording switches between singular and plural on the count.
		if(getQtPedidos() > 0){	
			String msg;
			
			if(getQtPedidos() == 1)
				msg = "Existe 1 pedido pendente. Deseja descart\ufffd-lo ?";
			else			
				msg = "Existem " + String.valueOf(getQtPedidos()) + " pedidos pendentes. Deseja descart\ufffd-los ?";
			new Funcoes(this).msgConfirm(msg ,"" ,new DialogInterface.OnClickListener() {

			        @Override
			        public void onClick(DialogInterface arg0, int arg1) {        
			        	
			        	MenuPrincipalActivity.this.finish();
			        	
			        }
			        
			},null);
		}else{
			finish();
		}
	}

	public static int getQtPedidos() {		
		return qtPedidos;
	}

	/**
	 * Called on the UI thread by the sender loop. It stores the count and toggles the panel, then
	 * posts the text update. A count of 3 shows "3" and "Pedidos Pendentes"; 0 or 1 uses the
	 * singular label.
	 */
	public void setQtPedidos(final int qtPedidos) throws Exception{
		try{
			MenuPrincipalActivity.qtPedidos = qtPedidos;
			
			if(qtPedidos > 0)
				painel_pendentes.setVisibility(View.VISIBLE);
			else		
				painel_pendentes.setVisibility(View.GONE);
			
			runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	try{
	            	
	            		btnPendentes.setText(String.valueOf(qtPedidos));
	            		
	            		if(qtPedidos > 1)
	            			textPedidosPendentes.setText("Pedidos Pendentes");
	            		else
	            			textPedidosPendentes.setText("Pedido Pendente");
		            	
	            	}catch(Exception e){
	            		Log.e("MenuPrincipalActivity.setQtPedidos.run",String.valueOf(e.getMessage()));
	            		funcoesStatic.msgErroDetalhes("Erro ao setar o caption do bot\ufffdo.", e.getMessage(), "", null);
	            	}
	            }
	        });
		}catch(Exception e){
			throw new Exception(e.getMessage());
		}		
	}
	
	public ArrayList<Res_Mesas> get_Pedidos() {
		return _Pedidos;
	}

	public void set_Pedidos(ArrayList<Res_Mesas> _Pedidos) {
		this._Pedidos = _Pedidos;
	}

	public boolean isProcessando()
	{
		return Processando;
	}
	
	public void setProcessando(boolean processando)
	{
		Processando = processando;
	}

	public boolean isEsperando()
	{
		return Esperando;
	}

	public void setEsperando(boolean esperando)
	{
		Esperando = esperando;
	}
}
