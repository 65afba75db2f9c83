/*
 * Shows a grid of one area's tables in the MESA module, or of the tabs in the COMANDA module;
 * MyApp's module decides both the title and what carregarMesas fetches. onCreate reads the area
 * and nrMesaCC from the intent, sets up the cell tap, then loads on a worker thread and installs
 * the adapter through funcoes. Each cell's tag carries its Res_Mesas. A tap opens
 * ConsumoMesaActivity with that table or tab and the same nrMesaCC under CONSUMO_REQUEST. An OK
 * result is handed back with its data to this screen's caller, and this screen closes.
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
import android.widget.GridView;

import controle.componentes.Funcoes;
import controle.componentes.GridViewMesaAdapter;
import controle.entidade.ControleMesas;
import controle.entidade.MyApp;

import entidade.Res_Mesas;
import entidade.Res_Mesas_Areas;

import java.util.ArrayList;

/**
 * Grid of an area's tables (MESA module) or of the tabs (COMANDA module). A tap opens the
 * consumption of that table or tab, and an order coming back from it is handed up unchanged.
 */
public class MapaMesasActivity extends Activity {

	private Funcoes funcoes;
	/**
	 * Null in the COMANDA module, where no area is passed; it is read only on the non-COMANDA
	 * branches.
	 */
	private Res_Mesas_Areas area;
	private String nrMesaCC = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		funcoes = new Funcoes(this);
		funcoes.setTitleConfig("", true);
		setContentView(R.layout.activity_mapa_mesas);

		// The area comes only from the area list; the COMANDA module has none.
		area = (Res_Mesas_Areas) getIntent().getSerializableExtra("area");
		// Null when the caller sent none; carried through to ConsumoMesaActivity as received.
		nrMesaCC = getIntent().getStringExtra("nrMesaCC");

		// The module is global state in MyApp. COMANDA gets a fixed title; any other module uses
		// the area's name, so outside COMANDA the area must not be null.
		if (MyApp.getModulo() == MyApp.Modulo.COMANDA)
			funcoes.setTitleConfig(getResources().getString(R.string.mapa_comandas), false);
		else
			funcoes.setTitleConfig(area.getNome(), false);

		GridView grid = (GridView) findViewById(R.id.gridMesas);
		grid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
				// The cell's tag holds the table or tab.
				Intent it = new Intent(MapaMesasActivity.this, ConsumoMesaActivity.class);
				it.putExtra("mesa", (Res_Mesas) item.getTag());
				it.putExtra("nrMesaCC", nrMesaCC);
				// CONSUMO_REQUEST is the only code onActivityResult acts on; the About screen's 0
				// is ignored.
				startActivityForResult(it, MenuPrincipalActivity.CONSUMO_REQUEST);
			}
		});

		carregarMesas();
	}

	private void carregarMesas() {
		funcoes.dialogNew(getResources().getString(R.string.appName), getResources().getString(R.string.carregando), true, null);

		new Thread() {
			public void run() {
				try {
					final ArrayList<Res_Mesas> mesas;
					// Same module check, now on the worker thread: tabs are fetched with no area,
					// tables with area.getId(), so area must be set outside COMANDA.
					if (MyApp.getModulo() == MyApp.Modulo.COMANDA)
						mesas = new ControleMesas().getComandas(false);
					else
						mesas = new ControleMesas().getMapaMesa(false, area.getId());

					// The grid's adapter is set only inside this Runnable, not directly from the
					// worker thread.
					funcoes.dialogAtualizarActivity(new Runnable() {
						public void run() {
							GridView grid = (GridView) findViewById(R.id.gridMesas);
							grid.setAdapter(new GridViewMesaAdapter(MapaMesasActivity.this, mesas));
						}
					});
				} catch (Exception e) {
					// String.valueOf turns a null exception message into "null" for the log.
					Log.e("MapaMesasActivity.carregarMesas", String.valueOf(e.getMessage()));
					funcoes.msgErroDetalhes(getResources().getString(R.string.erro_carregar_mapa), e.getMessage(), getResources().getString(R.string.appName), null);
				} finally {
					// Runs after both success and failure, closing the progress dialog that
					// carregarMesas opened.
					funcoes.dialogEnd();
				}
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An order launched from the consumption screen goes up as it came.
		if (requestCode == MenuPrincipalActivity.CONSUMO_REQUEST && resultCode == RESULT_OK) {
			// The result intent is passed on unchanged; in the MESA path the caller is
			// MapaAreaMesasActivity, which forwards it again in the same way.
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
		return true;
	}
}
