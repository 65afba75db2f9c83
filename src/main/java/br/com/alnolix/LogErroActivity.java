/*
 * Shows the error log stored on the device and lets the user send it to the server. carregarErros
 * reads the log through LogErroTransaction into the _logErro field and binds it to the list. The
 * first menu entry sends that same field's contents on a background thread. Only when sending
 * succeeds are the local errors deleted and the list reloaded.
 */
package br.com.alnolix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import controle.componentes.Funcoes;
import controle.componentes.ListViewLogErroAdapter;
import controle.entidade.ControleRes_PdaErro;
import controle.entidade.LogErroTransaction;

import entidade.Res_PdaErro;

import java.util.ArrayList;

public class LogErroActivity extends Activity {

	private controle.componentes.Funcoes funcoes;
	/**
	 * Holds the errors last loaded by carregarErros; the send action uploads this list, not a
	 * fresh read, so it must be loaded before a send.
	 */
	private ArrayList<Res_PdaErro> _logErro;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log_erro);
		carregarErros();
	}
	
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Items are added with orders 0 and 1, and onOptionsItemSelected switches on getOrder, so
		// these orders decide which action each entry triggers.
		menu.add(0,1,0, getResources().getString(R.string.erros));
		menu.add(0,2,1, getResources().getString(R.string.sobre));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		try {
			switch (item.getOrder()) {
			case 0:
				funcoes = new Funcoes(this);
				funcoes.dialogNew(getResources().getString(R.string.appName), getResources().getString(R.string.carregando), true, null);
				
				new Thread(){
					public void run(){
						try{
							ControleRes_PdaErro PdaErroControll = new ControleRes_PdaErro();
							// If disparaResPdaErro returns false, nothing is deleted and the shown
							// list stays as it was.
							if(PdaErroControll.disparaResPdaErro(_logErro)){
								// Se ok, apaga os erros do banco local
								PdaErroControll.deletePdaErros(getApplicationContext());
								// The reload touches views, so it is handed to
								// funcoes.dialogAtualizarActivity as a Runnable instead of being
								// run directly on this worker thread.
								funcoes.dialogAtualizarActivity(new Runnable(){
									public void run(){
										carregarErros();	
									}
								});
							}
						}catch(Exception e){
							Log.e("LogErroActivity.onOptionsItemSelected",String.valueOf(e.getMessage()));
							funcoes.msgErroDetalhes(getResources().getString(R.string.erro_salvar_log_erros), e.getMessage(), getResources().getString(R.string.appName), null);
						}finally{
							// Runs on success, on a false result and on failure alike, so the
							// loading dialog opened above is always closed.
							funcoes.dialogEnd();
						}
					}
				}.start();				
				break;				
			case 1:
				Intent itSobre = new Intent(this,SobreActivity.class);
				startActivityForResult(itSobre, 0);
				break;			
			}
		} catch (Exception e) {
			Log.e("LoginActivity.onOptionsItemSelected", String.valueOf(e.getMessage()));
		}
		return true;
	}
	
	private void carregarErros(){
		try{
			// Re-reads the log from storage and builds a new adapter each time, so after a
			// successful delete the list shows whatever remains.
			final LogErroTransaction logTransaction = new LogErroTransaction(getApplicationContext());
			_logErro = logTransaction.retornaLogErro();	
			ListView list = (ListView)findViewById(R.id.listLogErro);			
			ListViewLogErroAdapter adapter = new ListViewLogErroAdapter(this, _logErro);
			list.setAdapter(adapter);			
		}catch(Exception e){
			Log.e("LogErroActivity",String.valueOf(e.getMessage()));
			new Funcoes(this).msgErroDetalhes("Erro ao carregar o log de erros", e.getMessage(), getResources().getString(R.string.appName), null);
		}
	}
}
