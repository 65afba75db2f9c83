/*
 * Builds the About lines on a worker thread and shows them in a list. The version, PDA id and
 * server address always come first, in that order. The waiter's name follows only when MyApp has a
 * waiter, and a module line only when the module is MESA or COMANDA. The server comes from the
 * connection stored through WebServiceTransaction; the PDA and the waiter come from MyApp. If any
 * step throws, nothing is listed, the error is shown with erro_carregar_sobre, and the progress
 * dialog is still ended.
 */
package br.com.alnolix;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import controle.componentes.Funcoes;
import controle.componentes.ListViewSobreAdapter;
import controle.entidade.MyApp;
import controle.entidade.WebService;
import controle.entidade.WebServiceTransaction;

import entidade.App_Sobre;

import java.util.ArrayList;

/**
 * About: app version, the device's PDA id, the server's IP and port, and the logged waiter and
 * module when there are.
 */
public class SobreActivity extends Activity {

	private Funcoes funcoes;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		funcoes = new Funcoes(this);
		funcoes.setTitleConfig("", true);
		setContentView(R.layout.activity_sobre);
		funcoes.setTitleConfig(getResources().getString(R.string.sobre), false);

		carregarSobre();
	}

	private void carregarSobre() {
		funcoes.dialogNew(getResources().getString(R.string.appName), getResources().getString(R.string.carregando), true, null);

		new Thread() {
			public void run() {
				try {
					// Final so the Runnable below can capture it; it is complete before that
					// Runnable is created.
					final ArrayList<App_Sobre> _sobre = new ArrayList<App_Sobre>();

					// Version name of the app's own package; getPackageInfo's checked
					// NameNotFoundException falls into the catch below.
					String versao = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
					_sobre.add(new App_Sobre(getResources().getString(R.string.versao), versao));
					// MyApp.getPda() must already be set; its id is shown as a decimal number.
					_sobre.add(new App_Sobre(getResources().getString(R.string.pda), String.valueOf(MyApp.getPda().getId())));

					WebService webService = new WebServiceTransaction(getApplicationContext()).retornaWebServiceConnection();
					// The stored ip and porta are joined by a colon.
					_sobre.add(new App_Sobre(getResources().getString(R.string.servidor), webService.getIp() + ":" + webService.getPorta()));

					// Skipped before login, so the list has three to five lines.
					if (MyApp.getGarcom() != null)
						_sobre.add(new App_Sobre(getResources().getString(R.string.rotulo_garcom), MyApp.getGarcom().getNome()));

					// Any other module value, including none set, adds no line.
					if (MyApp.getModulo() == MyApp.Modulo.MESA)
						_sobre.add(new App_Sobre(getResources().getString(R.string.modulo), getResources().getString(R.string.mesa)));
					else if (MyApp.getModulo() == MyApp.Modulo.COMANDA)
						_sobre.add(new App_Sobre(getResources().getString(R.string.modulo), getResources().getString(R.string.comanda)));

					funcoes.dialogAtualizarActivity(new Runnable() {
						public void run() {
							ListView list = (ListView) findViewById(R.id.listSobre);
							list.setAdapter(new ListViewSobreAdapter(SobreActivity.this, _sobre));
						}
					});
				} catch (Exception e) {
					Log.e("SobreActivity.carregarSobre", String.valueOf(e.getMessage()));
					funcoes.msgErroDetalhes(getResources().getString(R.string.erro_carregar_sobre), e.getMessage(), getResources().getString(R.string.appName), null);
				} finally {
					// Ends the progress dialog on both success and failure.
					funcoes.dialogEnd();
				}
			}
		}.start();
	}
}
