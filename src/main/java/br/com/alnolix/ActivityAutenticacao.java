/*
 * Confirms a waiter's login. It lists the waiters held in MyApp._garcom in a spinner, preselects
 * the one saved locally, and checks the chosen login against the typed password on a background
 * thread. The click handler takes the spinner position as an index into that same list. On success
 * the waiter becomes the current one in MyApp and the activity finishes with RESULT_OK. An empty
 * list or any setup error shows an error dialog instead.
 */
package br.com.alnolix;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import controle.componentes.Funcoes;
import controle.componentes.SpinnerLoginAdapter;
import controle.entidade.ControleGarcom;
import controle.entidade.GarcomTransaction;
import controle.entidade.MyApp;

import entidade.Res_Garcom;

import java.util.ArrayList;

public class ActivityAutenticacao extends Activity {

	private Spinner spLogin;
	private SpinnerLoginAdapter spinnerAdapter;
	private Funcoes funcoes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
                        
		setContentView(R.layout.activity_login);
		setTitle("Confirmação de login");
			
		try{
			this.funcoes = new Funcoes(this);
			try{
				 ArrayList<Res_Garcom> _garcom =  MyApp._garcom;
	             // An empty list throws. The inner catch rethrows it with a "carregaLogin: "
	             // prefix, and the outer catch shows the error dialog, so the keyboard is never
	             // shown.
	             if(_garcom.size() <= 0){
	                Log.e("carregaLogin", getResources().getString(R.string.nao_ha_garcons));
	                throw new Exception(getResources().getString(R.string.nao_ha_garcom));
	             }else{
	                ArrayList<String> nomes = ControleGarcom.getNomes(_garcom);
	                
	                String[] nomeVetor = new String[nomes.size()];
	                nomeVetor = nomes.toArray(nomeVetor);
	
	                spinnerAdapter = new SpinnerLoginAdapter(this, android.R.layout.simple_spinner_item, nomeVetor );
	                
	                spLogin = (Spinner)findViewById(R.id.spinnerLogin);
	                
	                	// The spinner adapter is attached inside this runnable, which
	                	// dialogAtualizarActivity receives.
	                	funcoes.dialogAtualizarActivity(this.getGarcons(_garcom));	
	                Button btLogin = (Button) findViewById(R.id.buttonLogin);
	                btLogin.setText("Confirmar");
	                btLogin.setOnClickListener(this.setButtonLoginClick(_garcom));	                
	             }
			}catch(Exception e){
				Log.e("carregaLogin",String.valueOf(e.getMessage()));
                throw new Exception("carregaLogin: " + e.getMessage());
			}
			apresentaTeclado();
		} catch (Exception e) {
			 Log.e("LoginActivity.onCreate",String.valueOf(e.getMessage()));
			 funcoes.msgErroDetalhes(getResources().getString(R.string.erro_autenticacao_usuario), e.getMessage(), "", null);
		}
	}
	
	// Fills the spinner and preselects the waiter stored in the local database
	private Runnable getGarcons(final ArrayList<Res_Garcom> _garcom){
		return new Runnable(){
			public void run(){
				spLogin.setAdapter(spinnerAdapter);
				
				GarcomTransaction garcomT = new GarcomTransaction(getApplicationContext());
				Res_Garcom garcomDB = garcomT.retornaGarcom();
				int cont = 0;
				// Preselection happens only when a waiter with a positive id is stored. Matching
				// is by name, and cont ends at the index of the first equal name.
				if (garcomDB.getId() > 0){
					for(Res_Garcom garcom : _garcom){
						if(garcomDB.getNome().equals(garcom.getNome())){
							spLogin.setSelection(cont);
							break;
						}
						cont++;
					}
				}
			}
		};
	}
	
	private View.OnClickListener setButtonLoginClick(final ArrayList<Res_Garcom> _garcom){
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				funcoes.dialogNew(getResources().getString(R.string.appName),getResources().getString(R.string.autenticando), true, null);
				final Spinner spLogin = (Spinner)findViewById(R.id.spinnerLogin);
				final EditText etSenha = (EditText)findViewById(R.id.editSenha);
				try{
					Thread t = new Thread(){
						@Override
						public void run() {
							
							try{
								int position = spLogin.getSelectedItemPosition();
								// Assumes spinner positions follow the order of _garcom.
								String login = _garcom.get(position).getLogin();
								String senha = etSenha.getText().toString();
	
								// An empty password only shows a toast and never reaches
								// validation.
								if(senha.equals("")){
									funcoes.msgToastShort(getResources().getString(R.string.informe_uma_senha_valida));
								}else{
									if(ControleGarcom.validaGarcom(login, senha, 0)){
										// Records the authenticated waiter globally before
										// returning RESULT_OK to the caller.
										MyApp.setGarcom(_garcom.get(position));
										setResult(RESULT_OK);
										finish();
									}else{
										funcoes.msgToastShort(getResources().getString(R.string.senha_invalida));
									}
								}
							}catch(Exception e ){
								Log.e("setButtonLoginClick",String.valueOf(e.getMessage()));
								funcoes.msgErroDetalhes(getResources().getString(R.string.erro_autenticacao_usuario), e.getMessage(), "", null);
							}
							// Not inside the try, so the authenticating dialog closes after
							// success, a wrong password and an exception alike.
							funcoes.dialogEnd();
						}
					};
					t.start();
				}catch(Exception e){
					funcoes.msgErroDetalhes(getResources().getString(R.string.erro_autenticacao_usuario), e.getMessage(), getResources().getString(R.string.appName), null);
					Log.e("Garcom",String.valueOf(e.getMessage()));
				}
			}
		};
	}

	private void apresentaTeclado() {
		EditText t = (EditText)findViewById(R.id.editSenha);
		t.requestFocus();
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED opens the soft keyboard at once for the focused password field.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}
}
