/*
 * Backs a product menu list with fast-scroll sections, where each item is either a product row
 * with name, code and price or a plain name row. The constructor scans the menu's items once and
 * records each distinct first letter of their names, in order of first appearance, as the section
 * string. The three SectionIndexer methods read that string. Positions and sections map both ways
 * through the first character of each item name, so the item list and the section string must stay
 * in step; setMSection replaces the sections without rescanning.
 */
package controle.componentes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import br.com.alnolix.R;

import entidade.App_MenuProduto;

import java.util.Iterator;

public class ListViewMenuProdutosAdapter extends BaseAdapter implements SectionIndexer {
	private Context context;
	private String mSections = "";
	private App_MenuProduto menuProduto;
	 
    public ListViewMenuProdutosAdapter(Context context, App_MenuProduto menuProduto) {
        this.context = context;
        this.menuProduto = menuProduto;
        
        Iterator<App_MenuProduto> iterator = menuProduto.getItens().iterator();
        App_MenuProduto produto;
        boolean novaLetra;

        // one section per distinct first letter of the item names
        for (;iterator.hasNext();) {
        	novaLetra = true; 
        	produto = iterator.next();
        	// The check is case-sensitive, so "a" and "A" start different sections; every name
        	// needs at least one character, since charAt(0) is read.
        	for (int i=0; i<mSections.length(); i++) {
        		if (mSections.charAt(i) == produto.getNome().charAt(0)) {
        			novaLetra = false;
        		}
        	}
        	if (novaLetra) {
        		mSections = mSections + String.valueOf(produto.getNome().charAt(0));
        	}
        }
    }

	public View getView(int position, View listview, ViewGroup arg2) {
		// Every call inflates a new row and ignores the recycled one, because the layout differs
		// by item type and a recycled view may be of the other kind.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View hView;
					
		if (getItem(position).getTipo() == App_MenuProduto.Tipo.Produto) {
			hView = inflater.inflate(R.layout.listview_consumo, null);

			TextView txtNome = (TextView)hView.findViewById(R.id.textConsumoMesaItens);
			// Product rows reuse the consumption layout, putting the item's code in the detail
			// field and its price in the value field.
			TextView txtGtin = (TextView)hView.findViewById(R.id.textConsumoDetalhe);
			TextView txtVlr = (TextView)hView.findViewById(R.id.textConsumoDetalheValor);
			
			txtNome.setText(this.getItem(position).getNome());
			txtGtin.setText(this.getItem(position).getGtin());
			txtVlr.setText(context.getResources().getString(R.string.moeda_simb) + String.format("%,.2f",this.getItem(position).getPreco()));
		}else{
			hView = inflater.inflate(R.layout.listview_one_string, null);
			TextView txtNome = (TextView)hView.findViewById(R.id.textOneString);
			txtNome.setText(this.getItem(position).getNome());
		}
	    
		hView.setTag(this.getItem(position));
		
		return hView;
	}

	@Override
	public int getCount() {
		return this.menuProduto.getItens().size();
	}

	@Override
	public App_MenuProduto getItem(int position) {
		return this.menuProduto.getItens().get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public int getPositionForSection(int section) {
		int cont = 0;
		
		Iterator<App_MenuProduto> iterator = this.menuProduto.getItens().iterator();
        App_MenuProduto produto;

        for (;iterator.hasNext();) {
        	produto = iterator.next();
        	// A section index past the end returns mSections.length() - 1 as the position; an
        	// empty item list skips the loop and returns 0.
        	if (section >= mSections.length()) {
        		return mSections.length() -1;
			}
			// Otherwise the result is the position of the first item whose name starts with that
			// section's letter, so with sections "BA" and items Bolo, Agua, Arroz, section 1 gives
			// position 1.
			if (mSections.charAt(section) == produto.getNome().charAt(0)) {
        		return cont;
        	}
			cont++;
        }
		
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the index of the item's first letter in the section string, or 0 when the letter
		// is not found.
		for (int i=0; i<mSections.length(); i++) {
			if (mSections.charAt(i) == this.getItem(position).getNome().charAt(0)) {
				return i;
			}      		
    	}
        return 0;
	}

	@Override
	public Object[] getSections() {
		String[] sections = new String[mSections.length()];
        for (int i=0; i<mSections.length(); i++) {
        	sections[i] = String.valueOf(mSections.charAt(i));
        }
            return sections;
	}

	public String getMSection() {
		return mSections;
	}

	public void setMSection(String mSections) {
		this.mSections = mSections;
	}
}
