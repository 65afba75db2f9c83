/*
 * Shows one row per Res_Mesas_Itens as a quantity with an x suffix beside the product name,
 * inflating a row only when none is recycled.
 */
package controle.componentes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.alnolix.R;

import entidade.Res_Mesas_Itens;

import java.util.ArrayList;

public class ListViewPendentesItensAdapter extends BaseAdapter {

	private ArrayList<Res_Mesas_Itens> itens = new ArrayList<Res_Mesas_Itens>();

	private Context context;

	public ListViewPendentesItensAdapter(Context context, ArrayList<Res_Mesas_Itens> itens) {
		this.context = context;
		this.itens = itens;
	}

	public View getView(int position, View listview, ViewGroup paret) {

		String strQtdade;

		if (listview == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			listview = inflater.inflate(R.layout.listview_pendentes_itens, null);
		}

		Res_Mesas_Itens item = getItem(position);

		// A whole quantity drops its decimals and any other shows two, so 3.0 gives 3 x and 0.5
		// gives 0.50 x, with separators from the default locale.
		if (item.getQtdade() % 1 == 0) {
			strQtdade = String.format("%.0f", item.getQtdade());
		} else {
			strQtdade = String.format("%,.2f", item.getQtdade());
		}

		TextView textQtdade = (TextView) listview.findViewById(R.id.textQtdade);
		TextView textNomeProduto = (TextView) listview.findViewById(R.id.textNomeProduto);

		textQtdade.setText(strQtdade + " " + "x");
		textNomeProduto.setText(item.getNome_Produto());

		return listview;
	}

	@Override
	public int getCount() {
		return this.itens.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Res_Mesas_Itens getItem(int position) {
		return this.itens.get(position);
	}
}
