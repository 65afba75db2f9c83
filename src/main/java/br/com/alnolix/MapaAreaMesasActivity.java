/*
 * Shows the table areas in a list and passes the waiter's choice further down the map. onCreate
 * sets up the row tap, and carregarAreas fetches the areas on a worker thread and installs the
 * adapter through funcoes. Each row's tag carries its Res_Mesas_Areas. A tap starts
 * MapaMesasActivity with that area and the received nrMesaCC under MAPA_REQUEST. An OK result from
 * it goes back with its data to this screen's caller, and this screen closes.
 */
package br.com.alnolix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import controle.componentes.Funcoes;
import controle.componentes.ListViewMapaMesaAreaAdapter;
import controle.entidade.ControleMesasArea;

import entidade.Res_Mesas_Areas;

import java.util.ArrayList;

/**
 * Lists the table areas with their open-table counts. A tap opens the area's table map, and an
 * order coming back from it is handed up unchanged.
 */
public class MapaAreaMesasActivity extends Activity {

	/**
	 * Built in onCreate and used for the title, the progress dialog and error messages, including
	 * from the worker thread in carregarAreas.
	 */
	private Funcoes funcoes;
	private String nrMesaCC = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		funcoes = new Funcoes(this);
		// Called with true before setContentView and again with the real title after it; keep the
		// layout call between the two.
		funcoes.setTitleConfig("", true);
		setContentView(R.layout.activity_mapa_area_mesas);
		funcoes.setTitleConfig(getResources().getString(R.string.mapa_mesas), false);

		// Overwrites the "" default: getStringExtra gives null when the caller sent no nrMesaCC,
		// and whatever comes is passed on unchanged to MapaMesasActivity.
		nrMesaCC = getIntent().getStringExtra("nrMesaCC");

		ListView list = (ListView) findViewById(R.id.listMesaArea);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
				// The row's tag holds the area itself.
				Intent it = new Intent(MapaAreaMesasActivity.this, MapaMesasActivity.class);
				it.putExtra("area", (Res_Mesas_Areas) item.getTag());
				it.putExtra("nrMesaCC", nrMesaCC);
				// onActivityResult checks for MAPA_REQUEST; the About screen opened from the menu
				// uses 0, and its result is ignored.
				startActivityForResult(it, MenuPrincipalActivity.MAPA_REQUEST);
			}
		});

		carregarAreas();
	}

	private void carregarAreas() {
		funcoes.dialogNew(getResources().getString(R.string.appName), getResources().getString(R.string.carregando), true, null);

		new Thread() {
			public void run() {
				try {
					// The fetch runs on this thread; the list reaches the ListView only inside the
					// Runnable given to dialogAtualizarActivity.
					final ArrayList<Res_Mesas_Areas> areas = new ControleMesasArea().getMesasArea();

					funcoes.dialogAtualizarActivity(new Runnable() {
						public void run() {
							ListView list = (ListView) findViewById(R.id.listMesaArea);
							list.setAdapter(new ListViewMapaMesaAreaAdapter(MapaAreaMesasActivity.this, areas));
						}
					});
				} catch (Exception e) {
					// String.valueOf turns a null exception message into the text "null" for the
					// log.
					Log.e("MapaAreaMesasActivity.carregarAreas", String.valueOf(e.getMessage()));
					funcoes.msgErroDetalhes(getResources().getString(R.string.erro_carregar_mapa), e.getMessage(), getResources().getString(R.string.appName), null);
				} finally {
					// In finally, so the progress dialog opened at the start is ended after a
					// failure as well as after success.
					funcoes.dialogEnd();
				}
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An order launched from the map goes up to MenuPrincipalActivity as it came.
		if (requestCode == MenuPrincipalActivity.MAPA_REQUEST && resultCode == RESULT_OK) {
			// Only RESULT_OK is forwarded; a cancel or back press from the map leaves this list
			// open so another area can be picked.
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, getResources().getString(R.string.sobre));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			Intent itSobre = new Intent(this, SobreActivity.class);
			startActivityForResult(itSobre, 0);
			break;
		}
		// Returns true for any item, including ids other than 0.
		return true;
	}
}
