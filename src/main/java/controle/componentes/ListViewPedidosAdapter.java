/*
 * Shows one row per AppMesaEtapaDetalhe with product, time, staff, table or comanda number and its
 * optional items, and lets the user mark rows. The mark lives on the detail object, not the view.
 * getView copies it to the checkbox and both click listeners write it back, so marks survive row
 * recycling and can be read from the list. Rows are recycled, but child views are looked up on
 * every call.
 */
package controle.componentes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.alnolix.R;

import controle.entidade.MyApp;

import entidade.AppMesaEtapaDetalhe;
import entidade.ResOpcionalItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ListViewPedidosAdapter extends BaseAdapter {

	private ArrayList<AppMesaEtapaDetalhe> _MesaDetalhe = new ArrayList<AppMesaEtapaDetalhe>();

	private Context context;

	public ListViewPedidosAdapter(Context context, ArrayList<AppMesaEtapaDetalhe> _MesaDetalhe) {
		this.context = context;
		this._MesaDetalhe = _MesaDetalhe;
	}

	@SuppressLint("SimpleDateFormat")
	public View getView(int position, View listview, ViewGroup paret) {

		if (listview == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			listview = inflater.inflate(R.layout.listview_pedidos, null);
		}

		final AppMesaEtapaDetalhe mesaEtapa = getItem(position);

		TextView textOpcionais = (TextView) listview.findViewById(R.id.textOpcionais);
		TextView textProduto = (TextView) listview.findViewById(R.id.textProduto);
		TextView textGarcom = (TextView) listview.findViewById(R.id.textGarcom);
		TextView textHora = (TextView) listview.findViewById(R.id.textHora);
		TextView textMesa = (TextView) listview.findViewById(R.id.textMesa);

		final CheckBox check = (CheckBox) listview.findViewById(R.id.checkPedido);

		textProduto.setText(mesaEtapa.getNomeProduto());

		textHora.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(mesaEtapa.getDh_emissao()) + "h");

		check.setText("");
		check.setChecked(mesaEtapa.getChecked());

		// Listeners are re-created on each call, so a recycled row acts on its current item; the
		// click has already toggled the box, so its state is simply copied.
		check.setOnClickListener(new OnClickListener() {
			public void onClick(View checkBox) {
				mesaEtapa.setChecked(((CheckBox) checkBox).isChecked());
			}
		});

		// A tap anywhere on the row toggles the checkbox, reached through the tag, and stores the
		// result, the same as tapping the box itself.
		LinearLayout linear = (LinearLayout) listview.findViewById(R.id.linearPedido);
		linear.setTag(check);
		linear.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				CheckBox check = (CheckBox) v.getTag();
				check.setChecked(!check.isChecked());
				mesaEtapa.setChecked(check.isChecked());
			}
		});

		// The attendant line is added only for an id above zero; the waiter line is always shown.
		String garcom = "";
		if (mesaEtapa.getIdAtendente() > 0) {
			garcom += "ATENDENTE: " + mesaEtapa.getNomeAtendente() + "\n";
		}
		garcom += "GARÇOM: " + mesaEtapa.getNomeGarcom();
		textGarcom.setText(garcom);

		// Only MESA and COMANDA set this text; any other module leaves it as it was.
		if (mesaEtapa.getModulo() == MyApp.Modulo.MESA) {
			textMesa.setText("MESA: " + mesaEtapa.getNumeroMesa());
		} else if (mesaEtapa.getModulo() == MyApp.Modulo.COMANDA) {
			textMesa.setText("COMANDA: " + mesaEtapa.getNumeroMesa());
		}

		// Cleared first because a recycled row still holds the previous item's list. Each optional
		// ends with a newline; a quantity of 2 shows as 2 x and the name, while 0 shows the name
		// alone.
		textOpcionais.setText("");
		for (ResOpcionalItem opcional : mesaEtapa.get_OpcionalItem()) {
			if (opcional.getQtdade() != 0) {
				textOpcionais.setText(textOpcionais.getText().toString() + String.format("%.0f", opcional.getQtdade()) + " x " + opcional.getNome() + "\n");
			} else {
				textOpcionais.setText(textOpcionais.getText().toString() + opcional.getNome() + "\n");
			}
		}

		// Keeps the row's detail on the view for code that holds the row.
		listview.setTag(mesaEtapa);

		return listview;
	}

	public int getCount() {
		return this._MesaDetalhe.size();
	}

	public long getItemId(int position) {
		return position;
	}

	public AppMesaEtapaDetalhe getItem(int position) {
		return this._MesaDetalhe.get(position);
	}
}
