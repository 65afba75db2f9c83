/*
 * Drives the device's startup and waiter login. onCreate resets the shared MyApp state and calls
 * geraBanco. geraBanco checks the stored server address, validates the app version, loads the
 * device record and parameters, fills the waiter spinner through carregaLogin, and sends pending
 * error logs. The login button checks the password on a worker thread. Based on the ContaCliente
 * and MovtoMesa parameters, it opens either a module chooser or the main menu. Any activity
 * returning here triggers the whole geraBanco load again.
 */
package br.com.alnolix;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import controle.componentes.Funcoes;
import controle.componentes.SpinnerLoginAdapter;
import controle.entidade.ControleGarcom;
import controle.entidade.ControleParametros;
import controle.entidade.ControlePda;
import controle.entidade.ControleRes_PdaErro;
import controle.entidade.GarcomTransaction;
import controle.entidade.LogErroTransaction;
import controle.entidade.MyApp;
import controle.entidade.WebService;
import controle.entidade.WebServiceTransaction;

import entidade.App_MenuProduto;
import entidade.Res_Garcom;
import entidade.Res_Parametros;
import entidade.Res_Pda;
import entidade.Res_PdaErro;

import java.util.ArrayList;

public class LoginActivity extends Activity {
	private Spinner spLogin;
	private Funcoes funcoes;
	private SpinnerLoginAdapter spinnerAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		try {
			funcoes = new Funcoes(this);
			// Clears the products and product menu kept in MyApp, so no data from an earlier
			// session survives into this one.
			MyApp.setProdutos(new ArrayList<>());
			MyApp.setMenuProduto(new App_MenuProduto());
			String IMEI = Settings.Secure.getString(getBaseContext()
					.getContentResolver(), Settings.Secure.ANDROID_ID);
			// The device is first known only by its ANDROID_ID with id 0; geraBanco later replaces
			// it with the server's record looked up by that value.
			MyApp.setPda(new Res_Pda(0, IMEI));
			geraBanco();
		} catch (Exception e) {
			Log.e("LoginActivity.onCreate", String.valueOf(e.getMessage()));
		}
	}

	private void carregaLogin() throws Exception {
		try {

			final ArrayList<Res_Garcom> _garcom = new ControleGarcom()
					.getGarcons();
			// An empty waiter list is an error: the exception ends carregaLogin before the spinner
			// or login button are set up.
			if (_garcom.size() <= 0) {
				Log.e("carregaLogin", getResources().getString(R.string.nao_ha_garcons));
				throw new Exception(getResources().getString(R.string.nao_ha_garcom));
			}

			final ArrayList<String> nomes = ControleGarcom.getNomes(_garcom);
			String[] nomeVetor = new String[nomes.size()];
			// toArray fills the presized array and returns it, giving the adapter one String per
			// waiter in the same order as _garcom, so spinner positions map directly to list
			// indexes.
			nomeVetor = nomes.toArray(nomeVetor);

			MyApp._garcom = _garcom;

			spinnerAdapter = new SpinnerLoginAdapter(this,
					android.R.layout.simple_spinner_item, nomeVetor);
			spLogin = (Spinner) this.findViewById(R.id.spinnerLogin);

			// The spinner update is passed as a Runnable rather than run here, because
			// carregaLogin is called from geraBanco's worker thread.
			funcoes.dialogAtualizarActivity(getGarcons(_garcom));

			Button btLogin = (Button) this.findViewById(R.id.buttonLogin);
			btLogin.setOnClickListener(setButtonLoginClick(_garcom));

		} catch (Exception e) {
			Log.e("carregaLogin", String.valueOf(e.getMessage()));
			throw new Exception("carregaLogin: " + e.getMessage());
		}
	}

	private Runnable getGarcons(final ArrayList<Res_Garcom> _garcom) {
		return new Runnable() {
			public void run() {
				spLogin.setAdapter(spinnerAdapter);

				GarcomTransaction garcomT = new GarcomTransaction(
						getApplicationContext());
				// Reads the last waiter saved by a successful login, which insereGarcom stores in
				// the login handler.
				Res_Garcom garcomDB = garcomT.retornaGarcom();

				int cont = 0;
				// Only a stored id above zero counts as a saved waiter. Matching is by name, so if
				// the saved name is at list index 2 the spinner selects position 2. With no match,
				// the default selection is kept.
				if (garcomDB.getId() > 0) {
					for (Res_Garcom garcom : _garcom) {
						if (garcomDB.getNome().equals(garcom.getNome())) {
							spLogin.setSelection(cont);
							break;
						}
						cont++;
					}
				}
			}
		};
	}

	private View.OnClickListener setButtonLoginClick(final ArrayList<Res_Garcom> _garcom) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				funcoes.dialogNew(
						getResources().getString(R.string.appName),
						getResources().getString(R.string.autenticando), true,
						null);

				final Spinner spLogin = (Spinner) findViewById(R.id.spinnerLogin);
				final EditText etSenha = (EditText) findViewById(R.id.editSenha);
				try {
					new Thread() {
						public void run() {
							try {
								boolean modulo = true;
								// The position indexes _garcom directly, which holds because the
								// spinner was built from names taken from _garcom in the same
								// order.
								int position = spLogin.getSelectedItemPosition();
								String login = _garcom.get(position).getLogin();
								String senha = etSenha.getText().toString();
								if (!senha.equals("")) {
									if (ControleGarcom.validaGarcom(login,senha, 0)) {
										MyApp.setGarcom(_garcom.get(position));
										// Grava o garçom no banco de dados
										GarcomTransaction garcomT = new GarcomTransaction(getApplicationContext());
										garcomT.insereGarcom(MyApp.getGarcom().getId(), MyApp.getGarcom().getNome(),MyApp.getGarcom().getLogin());

										// Verifico o módulo ativo para o pda.
										if (MyApp.getParametros().getContaCliente().equals("S") && MyApp.getParametros().getMovtoMesa().equals("S"))
											modulo = true;
										else
											modulo = false;

										Intent LogIn = new Intent();
										if (modulo)
											LogIn = new Intent(LoginActivity.this, ModulosDisponiveisActivity.class);
										else{
											LogIn = new Intent(LoginActivity.this, MenuPrincipalActivity.class);
											if (MyApp.getParametros().getMovtoMesa().equals("S"))
												MyApp.setModulo(MyApp.Modulo.MESA);
											else if (MyApp.getParametros().getContaCliente().equals("S"))
												MyApp.setModulo(MyApp.Modulo.COMANDA);
											else
												throw new Exception(getResources().getString(R.string.erro_validar_modulo));
										}
										// Request code 1 is not checked in onActivityResult, which
										// reloads everything for any returning activity.
										startActivityForResult(LogIn, 1);						
									} else {
										funcoes.msgToastShort(getResources().getString(R.string.senha_invalida));
									}					
								} else {
									funcoes.msgToastShort(getResources().getString(R.string.informe_uma_senha_valida));
								}
								// Limpa o edit text de senha
								funcoes.dialogAtualizarActivity(limparEditSenha(etSenha));

							} catch (Exception e) {
								Log.e("setButtonLoginClick",String.valueOf(e.getMessage()));
								funcoes.msgErroDetalhes(getResources().getString(R.string.erro_autenticacao_usuario), e.getMessage(),"", null);
							}
							// Placed after the try/catch, so the authenticating dialog is closed
							// whether login succeeded or failed.
							funcoes.dialogEnd();
						}
					}.start();
				}catch(Exception e){
					funcoes.msgErroDetalhes(getResources().getString(R.string.erro_autenticacao_usuario), e.getMessage(), getResources().getString(R.string.appName), null);
					Log.e("Garcom", String.valueOf(e.getMessage()));
				}
			}
		};
	}

	private Runnable limparEditSenha(final EditText etSenha) {
		return new Runnable() {
			public void run() {
				etSenha.setText("");
			}
		};
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent it) {
		super.onActivityResult(requestCode, resultCode, it);
		try {
			// Every return to this screen, from login, admin or about, empties the product list
			// and reruns the full load, picking up any changed server settings.
			MyApp.setProdutos(new ArrayList<>());
			geraBanco();
		} catch (Exception e) {
			Log.e("onActivityResult", String.valueOf(e.getMessage()));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			// Switches on the item's order from R.menu.login: 0 opens the admin screen, 1 reloads
			// through geraBanco, 2 opens the about screen.
			switch (item.getOrder()) {
			case 0:
				Intent it = new Intent(this, AdminActivity.class);
				startActivityForResult(it, 0);
				break;
			case 1:
				geraBanco();
				break;
			case 2:
				Intent itSobre = new Intent(this,SobreActivity.class);
				startActivityForResult(itSobre, 0);
				break;			
			}
		} catch (Exception e) {
			Log.e("LoginActivity.onOptionsItemSelected", String.valueOf(e.getMessage()));
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	private void geraBanco() {

		funcoes.dialogNew(
				getResources().getString(R.string.appName),
				getResources().getString(R.string.carregando), true,
				null);

		// Called before the thread starts, because it touches views and must run on the calling
		// thread.
		apresentaTeclado();
		new Thread() {
			public void run() {
				try {
					WebServiceTransaction transaction = new WebServiceTransaction(getApplicationContext());
					WebService webService = transaction.retornaWebServiceConnection();
					String ip = webService.getIp();
					int porta = webService.getPorta();					

					// An empty IP or a port of zero or less means no server is configured; the
					// user is told so and sent to AdminActivity to set one.
					if (!ip.equals("") && porta > 0) {
						
						Funcoes.setConnection(ip, porta);
						
						// Retorna a versão do sistema
						PackageInfo packageInfo = getPackageManager().getPackageInfo("br.com.alnolix", 0);
						
						// Valida a versão da app
						if(!new ControleParametros().validaVersao(packageInfo.versionName)){
							// The server version is fetched when this Runnable is created, still
							// on the worker thread, so the dialog callback only builds the
							// download address from a value already in hand.
							funcoes.dialogAtualizarActivity(new Runnable() {
								
								String strVersao = new ControleParametros().VersaoServer();
								
								public void run() {
									funcoes.msgAlertPositiveButton(getResources().getString(R.string.atualize_o_aparelho), "", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int which) {
											Uri uriUrl = Uri.parse("https://app.vendor.example/gsa/apk/" + strVersao + "/AlnoLix.apk");
											Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
											startActivity(launchBrowser);											
										}
									});									
								}
							});							
						}else{						
							// The device record, its APK version and the first parameters row must
							// be set before carregaLogin, since the login handler reads
							// MyApp.getParametros().
							Res_Pda pda = new ControlePda().getPda(MyApp.getPda().getIMEI());
							MyApp.setPda(pda);
							MyApp.getPda().setVersaoAPK(packageInfo.versionName);
						
							// Takes only the first element of the returned list; an empty list
							// makes get(0) throw, and the catch below reports a connection error.
							Res_Parametros parametro = new ControleParametros().getParametros().get(0);
							MyApp.setParametros(parametro);
							
							carregaLogin();
							
							ControleRes_PdaErro PdaErroControll = new ControleRes_PdaErro();
							ArrayList<Res_PdaErro> _logErro = new ArrayList<Res_PdaErro>();
			
							LogErroTransaction logTransaction = new LogErroTransaction(getApplicationContext());
							_logErro = logTransaction.retornaLogErro();
							
							// Pending errors are uploaded after the login screen is ready, and
							// deleted locally only when the upload reports success, so a failed
							// send keeps them for the next load.
							if(_logErro.size() > 0){
								Log.i("Erros", "Tem erros no pda para importar: " + String.valueOf(_logErro.size()));
								if(PdaErroControll.disparaResPdaErro(_logErro))
									PdaErroControll.deletePdaErros(getApplicationContext()); // Se ok, apaga os erros do banco local
							}														
						}
					} else {

						funcoes.msgToast(getResources().getString(R.string.nao_ha_servidor), Toast.LENGTH_LONG);
						funcoes.dialogAtualizarActivity(new Runnable(){

							@Override
							public void run() {
								Intent it = new Intent(LoginActivity.this, AdminActivity.class);
								startActivityForResult(it, 0);								
							}});
					}					
					} catch (Exception e) {
						Log.e("geraBanco", String.valueOf(e.getMessage()));
						funcoes.msgErroDetalhes(getResources().getString(R.string.erro_conexao_servidor), e.getMessage(), "", null);
				} finally {
					// Closes the loading dialog on every path, including the outdated-version and
					// no-server branches.
					funcoes.dialogEnd();
				}
			}

		}.start();
	}

	/**
	 * Focuses the password field and forces the soft keyboard open for it.
	 */
	private void apresentaTeclado() {
		((EditText) findViewById(R.id.editSenha)).requestFocus();
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}
}
