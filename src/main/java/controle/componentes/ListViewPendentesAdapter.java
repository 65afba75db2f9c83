/*
 * Shows one row per pending Res_Mesas with its number, issue time, error message and product
 * summary, all read through getMesas_Movtos. Whether the number is labelled a table or a comanda
 * comes from the app-wide MyApp.getModulo(), not from the row.
 */
package controle.componentes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.alnolix.R;

import controle.entidade.MyApp;

import entidade.Res_Mesas;
import entidade.Res_Mesas_Itens;

import java.util.ArrayList;

public class ListViewPendentesAdapter extends BaseAdapter {

	private ArrayList<Res_Mesas> pedidos = new ArrayList<Res_Mesas>();

	private Context context;

	public ListViewPendentesAdapter(Context context, ArrayList<Res_Mesas> pedidos) {
		this.context = context;
		this.pedidos = pedidos;
	}

	public View getView(int position, View listview, ViewGroup paret) {

		if (listview == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			listview = inflater.inflate(R.layout.listview_pendentes, null);
		}

		Res_Mesas pedido = getItem(position);

		TextView textNumero = (TextView) listview.findViewById(R.id.textNumero);
		TextView textDhEmissao = (TextView) listview.findViewById(R.id.textDhEmissao);
		TextView textMsgErro = (TextView) listview.findViewById(R.id.textMsgErro);

		if (MyApp.getModulo() == MyApp.Modulo.MESA) {

			textNumero.setText("Mesa " + pedido.getNumero());
		} else if (MyApp.getModulo() == MyApp.Modulo.COMANDA) {
			textNumero.setText("Comanda " + pedido.getNumero());

			// In comanda mode a non-empty table number is appended, giving for example Comanda 12,
			// Mesa 4.
			if (!pedido.getMesas_Movtos().getNumero_Mesa_CC().equals("")) {
				textNumero.setText(textNumero.getText() + ", " + "Mesa " + pedido.getMesas_Movtos().getNumero_Mesa_CC());
			}
		}
		textDhEmissao.setText(MyApp.getDataFormat(pedido.getMesas_Movtos().getDt_Emissao(), "dd/MM HH:mm"));
		textMsgErro.setText(pedido.getMesas_Movtos().getMsgErro());

		// Joins the items one per line; the first item gets no leading newline because strProdutos
		// is still the initial empty literal.
		String strProdutos = "";
		for (Res_Mesas_Itens item : pedido.getMesas_Movtos().getMesas_Itens()) {

			if (strProdutos != "") {
				strProdutos += "\n";
			}
			strProdutos += item.getNome_Produto() + " x ";

			// Whole quantities print without decimals and others with two, so 2.0 gives name x 2
			// and 1.5 gives name x 1.50.
			if (item.getQtdade() % 1 == 0) {
				strProdutos += String.format("%.0f", item.getQtdade());
			} else {
				strProdutos += String.format("%,.2f", item.getQtdade());
			}
		}

		((TextView) listview.findViewById(R.id.textProdutos)).setText(strProdutos);

		return listview;
	}

	@Override
	public int getCount() {
		return pedidos.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Res_Mesas getItem(int position) {
		return this.pedidos.get(position);
	}
}
