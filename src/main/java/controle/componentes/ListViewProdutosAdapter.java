/*
 * Shows product rows in a list view with a letter index for fast scrolling and a search by name.
 * The constructor builds mSections, a string of the distinct first letters of the product names.
 * getView draws rows from filtroProdutos. ItemFilter searches the full produtos list and
 * publishResults replaces filtroProdutos, rebuilds the letters from the matches and refreshes the
 * list. The section methods read filtroProdutos and mSections, so they follow whatever filter was
 * applied last.
 */
package controle.componentes;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import br.com.alnolix.R;

import entidade.Est_Produtos;

import java.util.ArrayList;

public class ListViewProdutosAdapter extends BaseAdapter implements SectionIndexer, Filterable {

	private Context context;
	private ArrayList<Est_Produtos> produtos = new ArrayList<Est_Produtos>();
	private ArrayList<Est_Produtos> filtroProdutos = new ArrayList<Est_Produtos>();
	/**
	 * One character per section, in the order each first letter first appears; the character's
	 * index is the section number used by the SectionIndexer methods.
	 */
	private String mSections = "";
	/**
	 * A single filter instance serves every getFilter call.
	 */
	private ItemFilter mFilter = new ItemFilter();


	public ListViewProdutosAdapter(Context mContext, ArrayList<Est_Produtos> produtos) {
		this.context = mContext;
		this.produtos = produtos;
		// Both fields start as the same list. The filter later swaps in a new list for
		// filtroProdutos, while produtos stays the full source for filtering.
		filtroProdutos = produtos;

		// Collects distinct first letters, case-sensitive, in list order; e.g. "Agua", "Bolo",
		// "Arroz" give "AB". charAt(0) needs each name to be non-null and non-empty.
		for (Est_Produtos p : filtroProdutos) {
			boolean novaLetra = true;
			for (int j = 0; j < mSections.length(); j++) {
				if (mSections.charAt(j) == p.getNome().charAt(0)) {
					novaLetra = false;
				}
			}
			if (novaLetra) {
				mSections = mSections + String.valueOf(p.getNome().charAt(0));
			}
		}
	}

	@Override
	public View getView(int position, View listview, ViewGroup parent) {

		// A recycled row is reused as is; only a null row is inflated, and its fields are then
		// overwritten below.
		if (listview == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
			listview = inflater.inflate(R.layout.listview_consumo, null);
		}

		TextView txtNome = (TextView) listview
				.findViewById(R.id.textConsumoMesaItens);
		TextView txtGtin = (TextView) listview
				.findViewById(R.id.textConsumoDetalhe);

		TextView txtVlr = (TextView) listview
				.findViewById(R.id.textConsumoDetalheValor);

		txtNome.setText(getItem(position).getNome());
		txtGtin.setText(getItem(position).getGtin());

		// The price is shown with grouping and two decimals in the default locale, e.g. 1234.5
		// becomes "1,234.50" in English.
		txtVlr.setText(context.getResources().getString(
				R.string.moeda_simb)
				+ String.format("%,.2f", getItem(position).getPrc_Venda()));

		// The tag carries the shown product, so code holding the row view can get back the product
		// without the position.
		listview.setTag(getItem(position));
		return listview;
	}

	@Override
	public int getCount() {
		return filtroProdutos.size();
	}

	@Override
	public Est_Produtos getItem(int position) {
		return filtroProdutos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position in the filtered list, so the same product can get a different id
		// after a new filter.
		return position;
	}

	@Override
	public int getPositionForSection(int section) {
		// Returns the index in filtroProdutos, the rows shown, of the first name starting with the
		// section letter. A section past the end yields mSections.length() - 1, and no match yields 0.
		int i = 0;
		for (Est_Produtos p : filtroProdutos) {
			if (section < mSections.length()) {
				if (mSections.charAt(section) == p.getNome().charAt(0)) {
					return i;
				}
				i++;
			} else {
				i = mSections.length() - 1;
				return i;
			}
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		int i = 0;
		// Linear search for the row's first letter; with mSections "AB", a row named "Bolo" gives
		// section 1. A letter not in mSections gives 0.
		for (i = 0; i < mSections.length(); i++) {
			if (mSections.charAt(i) == getItem(position).getNome().charAt(0)) {
				return i;
			}
		}

		return 0;
	}

	@Override
	public Object[] getSections() {
		// Builds one single-letter string per section, in the same order as mSections, so array
		// index and section number match.
		String[] sections = new String[mSections.length()];
		for (int i = 0; i < mSections.length(); i++) {
			sections[i] = String.valueOf(mSections.charAt(i));
		}
		return sections;
	}

	public String getMSection() {
		return mSections;
	}

	public void setMSection(String mSection) {
		this.mSections = mSection;
	}

	/**
	 * Case-insensitive substring match on the name over the full produtos list, never over the
	 * current filtered rows, so a wider search can bring rows back.
	 */
	private class ItemFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			// An empty constraint is contained in every name, so it keeps all products.
			String filterString = constraint.toString().toLowerCase();
			FilterResults results = new FilterResults();
			final ArrayList<Est_Produtos> OriginalProducts = produtos;

			int count = OriginalProducts.size();
			final ArrayList<Est_Produtos> FilteredProducts = new ArrayList<Est_Produtos>(
					count);

			String filterableString;

			for (Est_Produtos p : produtos) {
				filterableString = p.getNome();
				if (filterableString.toLowerCase().contains(filterString)) {
					FilteredProducts.add(p);
				}
			}

			results.count = FilteredProducts.size();
			results.values = FilteredProducts;
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Rebuilds the letters from the matches only, with the same first-letter rule as the
			// constructor; notifyDataSetChanged then makes the list read the new rows and
			// sections.
			filtroProdutos = (ArrayList<Est_Produtos>) results.values;
			String letras = "";
			for (Est_Produtos p : filtroProdutos) {
				boolean novaLetra = true;
				for (int j = 0; j < letras.length(); j++) {
					if (letras.charAt(j) == p.getNome().charAt(0)) {
						novaLetra = false;
					}
				}
				if (novaLetra) {
					letras = letras + String.valueOf(p.getNome().charAt(0));
				}
			}
			setMSection(letras);
			Log.i("letras", letras);
			Log.i("mSections", mSections);
			notifyDataSetChanged();
		}
	}

	@Override
	public Filter getFilter() {
		return mFilter;
	}

}
