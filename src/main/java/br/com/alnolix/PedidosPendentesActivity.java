/*
 * Shows the orders from the "pedidos" extra whose movement is not yet marked saved, one row each.
 * Tapping a row pops up a list of that order's items. The filtered copy in _pedidos backs both the
 * row adapter and the tap handler, so a row position indexes the filtered list, not the extra. Any
 * error while building is logged and reported with erro_carregar_pendentes.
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
import controle.componentes.ListViewPendentesAdapter;
import controle.componentes.ListViewPendentesItensAdapter;

import entidade.Res_Mesas;

import java.util.ArrayList;

/**
 * Lists the orders MenuPrincipalActivity has not saved yet. A tap shows that order's items.
 */
public class PedidosPendentesActivity extends Activity {

	private Funcoes funcoes;
	/**
	 * Starts empty and is filled only in onCreate; nothing here changes it afterwards.
	 */
	private ArrayList<Res_Mesas> _pedidos = new ArrayList<Res_Mesas>();

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		funcoes = new Funcoes(this);
		funcoes.setTitleConfig("", true);
		setContentView(R.layout.activity_pedidos_pendentes);
		funcoes.setTitleConfig(getResources().getString(R.string.pedidos_pendentes), false);

		// A missing extra makes the for loop throw NullPointerException; the catch below shows the
		// error, and no adapter is set.
		try {
			// The list is a copy of MenuPrincipalActivity's queue at the moment of the tap.
			for (Res_Mesas pedido : (ArrayList<Res_Mesas>) getIntent().getSerializableExtra("pedidos")) {
				// Saved orders are dropped. For example, with three orders where only the second
				// is saved, the list has two rows, and row 1 is the third order.
				if (!pedido.getMesas_Movtos().isSalvo())
					_pedidos.add(pedido);
			}

			ListView list = (ListView) findViewById(R.id.listPendentes);
			list.setAdapter(new ListViewPendentesAdapter(this, _pedidos));
			list.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
					// A new ListView is built on each tap and shown by dialogPopUpNew.
					ListView listItens = new ListView(PedidosPendentesActivity.this);
					listItens.setAdapter(new ListViewPendentesItensAdapter(PedidosPendentesActivity.this, _pedidos.get(position).getMesas_Movtos().getMesas_Itens()));
					funcoes.dialogPopUpNew(listItens);
				}
			});
		} catch (Exception e) {
			Log.e("PedidosPendentesActivity.onCreate", String.valueOf(e.getMessage()));
			funcoes.msgErroDetalhes(getResources().getString(R.string.erro_carregar_pendentes), e.getMessage(), getResources().getString(R.string.appName), null);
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
