/*
 * Shows a list of pending deliveries and lets the user conclude the ones they check. The list
 * depends on the module. In COMANDA with event mode on, it holds App_Entregas rows from
 * ControleMesa_Item. Otherwise it holds AppMesaEtapaDetalhe rows from ResMesaEtapaControll.
 * Loading runs on a worker thread behind a progress dialog. The conclude button then runs its own
 * worker over the same field the load filled, and closes the activity on success.
 */
package br.com.alnolix;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import controle.componentes.Funcoes;
import controle.componentes.ListViewEvenEntregasAdapter;
import controle.componentes.ListViewPedidosAdapter;
import controle.entidade.ControleMesa_Item;
import controle.entidade.MyApp;
import controle.entidade.ResMesaEtapaControll;

import entidade.AppMesaEtapaDetalhe;
import entidade.App_Entregas;

import java.util.ArrayList;

public class EvenEntregaActivity extends Activity {
	private Funcoes funcoes;
	private ArrayList<App_Entregas> _Entrega;
	/**
	 * Filled only when the non-event branch loads, and read later by the conclude button and
	 * MesaEtapaEntregaCount.
	 */
	private ArrayList<AppMesaEtapaDetalhe> _mesaEtapa;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.funcoes = new Funcoes(this);
		
		funcoes.setTitleConfig("", true);
		setContentView(R.layout.activity_even_entrega);
		funcoes.setTitleConfig(getResources().getString(R.string.entregas_pendentes), false);
		
		funcoes.fecharTecladoVirtual();
		
		Button btnConcluir = (Button) findViewById(R.id.buttonConcluirEntrega);
		btnConcluir.setOnClickListener(getEvtConcluirEntrega());
		
		funcoes.dialogNew(getResources().getString(R.string.appName), getResources().getString(R.string.carregando), true, null);
		
		// dialogEnd sits in finally so the loading dialog closes whether CarregarLista succeeds or
		// throws.
		Thread tCarregarLista = new Thread(){
			public void run() {
				try{
					CarregarLista();					
				}finally{
					funcoes.dialogEnd();
				}
			}
		};
		
		tCarregarLista.start();
	}
	
	private void CarregarLista(){		
		try{		
			// This condition must match the one in the conclude handler, so the button works on
			// whichever list was actually loaded.
			if(MyApp.getModulo() == MyApp.Modulo.COMANDA && MyApp.getParametros().isMod_evento()){
				this._Entrega = new ControleMesa_Item().getItensEntregaCC();
				
				// View work goes to funcoes.dialogAtualizarActivity as a Runnable rather than
				// touching the ListView directly from this worker thread.
				funcoes.dialogAtualizarActivity(new Runnable() {				
					@Override
					public void run() {
						ListViewEvenEntregasAdapter adapt = new ListViewEvenEntregasAdapter(EvenEntregaActivity.this, _Entrega);
						ListView lvItens = (ListView) findViewById(R.id.listItensEntrega);						
						lvItens.setAdapter(adapt);
					}
				});				
			}else{
				// etapa de entrega
				_mesaEtapa = new ResMesaEtapaControll().getMesasEtapas(0, 3);
				
				funcoes.dialogAtualizarActivity(new Runnable() {				
					@Override
					public void run() {
						ListViewPedidosAdapter adapt = new ListViewPedidosAdapter(EvenEntregaActivity.this, _mesaEtapa);
						ListView lvItens = (ListView) findViewById(R.id.listItensEntrega);						
						lvItens.setAdapter(adapt);
					}
				});
			}
			
		}catch(Exception e1){
			// String.valueOf turns a null exception message into the text "null" before logging.
			Log.e("EvenEntregaActivity.CarregarLista", String.valueOf(e1.getMessage()));
			funcoes.msgErroDetalhes("Erro ao carregar as entregas", e1.getMessage(), getResources().getString(R.string.appName), null);
		}
	}
		
	public View.OnClickListener getEvtConcluirEntrega(){
		View.OnClickListener evt = new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Thread tConcluirEntrega = new Thread(){
					public void run() {
						try{
							if(MyApp.getModulo() == MyApp.Modulo.COMANDA && MyApp.getParametros().isMod_evento()){
								ControleMesa_Item MesaItemContr = new ControleMesa_Item();
								// Only checked rows are concluded, with one ConcluirEntrega call
								// each by id. If any call throws, the loop stops, finish is
								// skipped and the error is only logged.
								for (App_Entregas item : _Entrega) {
									if(item.isChecked())
										MesaItemContr.ConcluirEntrega(item.getId_Lanc());
								}
								
								funcoes.dialogAtualizarActivity(new Runnable() {							
									@Override
									public void run() {
										finish();
									}
								});
							}else{
								
								// With no row checked, nothing is sent and the activity stays
								// open.
								if(MesaEtapaEntregaCount() > 0){
									ArrayList<AppMesaEtapaDetalhe> _itemMM = new  ArrayList<AppMesaEtapaDetalhe>();
									ArrayList<AppMesaEtapaDetalhe> _itemCC = new  ArrayList<AppMesaEtapaDetalhe>();
									
									// Checked rows are split by module, and rows whose module is
									// neither COMANDA nor MESA are dropped. For example, two
									// checked COMANDA rows and one MESA row give two ProximaEtapa
									// calls.
									for (AppMesaEtapaDetalhe item : _mesaEtapa) {
										if(item.getChecked()){
											if(item.getModulo() == MyApp.Modulo.COMANDA){
												_itemCC.add(item);
											}else if(item.getModulo() == MyApp.Modulo.MESA){
												_itemMM.add(item);
											}
											
										}
									}
									
									// Each module gets one batched call, made only when its list
									// is non-empty.
									if(_itemCC.size() > 0){
										new ResMesaEtapaControll().ProximaEtapa(_itemCC, 0, MyApp.Modulo.COMANDA);
									}
									if(_itemMM.size() > 0){
										new ResMesaEtapaControll().ProximaEtapa(_itemMM, 0, MyApp.Modulo.MESA);
									}
									
									funcoes.dialogAtualizarActivity(new Runnable() {							
										@Override
										public void run() {
											finish();
										}
									});
								}
							}							
						}catch(Exception e){
							Log.e("EvenEntregaActivity.getEvtConcluirEntrega", String.valueOf(e.getMessage()));
						}
					}
				};
				
				tConcluirEntrega.start();
			}
		};
		
		return evt;
	}
	
	/**
	 * Counts checked rows in _mesaEtapa, giving 0 for an empty list. Three rows with two checked
	 * give 2.
	 */
	private int MesaEtapaEntregaCount() throws Exception{
		int cont = 0;
		for (AppMesaEtapaDetalhe item : this._mesaEtapa) {
			if(item.getChecked())
				cont++;
		}
		return cont;
	}
	
}
