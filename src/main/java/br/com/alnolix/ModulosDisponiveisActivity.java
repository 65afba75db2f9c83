/*
 * Offers the MESA and COMANDA modules as a two-row list, stores the tapped one in MyApp, then
 * starts MenuPrincipalActivity. Each row's tag holds an enum name, so valueOf maps a tap back to
 * MyApp.Modulo. A failure while building the list or mapping a tap is logged and shown as an error
 * instead of crashing. When the menu returns, with any result code, this screen finishes.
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
import controle.componentes.ListViewModuloAdapter;
import controle.entidade.MyApp;

import java.util.ArrayList;

/**
 * Lets the waiter choose the module (MESA or COMANDA) when both are on. Closes itself when the
 * main menu comes back, so LoginActivity reloads.
 */
public class ModulosDisponiveisActivity extends Activity {

	private Funcoes funcoes;
	/**
	 * Used only for the main menu; onActivityResult finishes on this code and ignores the About
	 * screen's 0.
	 */
	static final int MENU_PRINCIPAL_REQUEST = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		funcoes = new Funcoes(this);
		funcoes.setTitleConfig("", true);
		setContentView(R.layout.activity_modulos_disponiveis);
		funcoes.setTitleConfig(getResources().getString(R.string.modulos_disponiveis), false);

		try {
			// These are parallel lists: entry i of _text is the label for the module name at entry
			// i of _value; for example, index 1 pairs the comanda label with "COMANDA".
			ArrayList<String> _text = new ArrayList<String>();
			ArrayList<String> _value = new ArrayList<String>();
			_text.add(getResources().getString(R.string.mesa));
			_value.add(MyApp.Modulo.MESA.name());
			_text.add(getResources().getString(R.string.comanda));
			_value.add(MyApp.Modulo.COMANDA.name());

			ListView list = (ListView) findViewById(R.id.listModulos);
			list.setAdapter(new ListViewModuloAdapter(this, _text, _value));
			list.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
					try {
						// The row's tag holds the module name.
						MyApp.setModulo(MyApp.Modulo.valueOf((String) item.getTag()));
						// The module is set on the line above before this start, so screens under
						// the menu that read MyApp.getModulo, such as MapaMesasActivity and
						// SobreActivity, see the choice.
						Intent it = new Intent(ModulosDisponiveisActivity.this, MenuPrincipalActivity.class);
						startActivityForResult(it, MENU_PRINCIPAL_REQUEST);
					} catch (Exception e) {
						// Reached when the tag is not a Modulo name, because valueOf throws
						// IllegalArgumentException then (NullPointerException for a null tag).
						Log.e("ModulosDisponiveisActivity.onItemClick", String.valueOf(e.getMessage()));
						funcoes.msgErroDetalhes(getResources().getString(R.string.erro_validar_modulo), e.getMessage(), "", null);
					}
				}
			});
		} catch (Exception e) {
			Log.e("ModulosDisponiveisActivity.onCreate", String.valueOf(e.getMessage()));
			funcoes.msgErroDetalhes(getResources().getString(R.string.erro_validar_modulo), e.getMessage(), "", null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Closes on any result code from the menu, OK or canceled.
		if (requestCode == MENU_PRINCIPAL_REQUEST)
			finish();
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
