/*
 * Lets the user pick a product from an alphabetical, searchable list and return it to the calling
 * activity. The product list from MyApp is sorted by name and handed to a ListViewProdutosAdapter.
 * Typing in the search field feeds the adapter's filter. Tapping a row sends the chosen product
 * back as a result and closes the screen.
 */
package br.com.alnolix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import controle.componentes.ListViewProdutosAdapter;
import controle.entidade.MyApp;

import entidade.Est_Produtos;

import java.util.ArrayList;
import java.util.Collections;

import listview.scrolling.IndexableListView;

public class ListarProdutosActivity extends Activity {
	private IndexableListView lvProdutosAZ;
	private ListViewProdutosAdapter Adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listar_produtos);

		lvProdutosAZ = (IndexableListView) findViewById(R.id.lvProdutosAZ);
		lvProdutosAZ.setFastScrollEnabled(true);
		EditText editBusca = (EditText) findViewById(R.id.editBusca);
		ArrayList<Est_Produtos> produtos = MyApp.getProdutos();
		// Sorts the list in place with the byNome comparator, before the adapter is built, so rows
		// come in name order for the indexed fast-scroll list.
		Collections.sort(produtos, Est_Produtos.byNome);
		Adapter = new ListViewProdutosAdapter(this, produtos);
		lvProdutosAZ.setAdapter(Adapter);

        lvProdutosAZ.setOnItemClickListener(setProdutoClick());
        
        editBusca.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each keystroke re-runs the adapter's filter with the whole current text, so
				// clearing the field passes an empty sequence to the filter.
				Adapter.getFilter().filter(s);
			}			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}
	
	private AdapterView.OnItemClickListener setProdutoClick(){
		return new AdapterView.OnItemClickListener() {	
			@Override
			public void onItemClick(AdapterView<?> parent, View item, int position,long id) {
				// The product is read from the row view's tag, not from the adapter position, so
				// the click depends on each row view carrying its Est_Produtos as its tag.
				Est_Produtos produto = (Est_Produtos)item.getTag();
				Intent it = new Intent();
				// The putExtra overload chosen here requires Est_Produtos to be Serializable or
				// Parcelable for this to compile.
				it.putExtra("produto",produto);
				setResult(RESULT_OK, it);
				finish();
			}
		};
	}
}
