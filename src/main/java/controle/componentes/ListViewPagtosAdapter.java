/*
 * Fills one row per payment with its amount, payment method, optional customer name and issue
 * time. A recycled row view is reused, but its child views are looked up on every call. The whole
 * binding sits in a try block, so a failure is only logged and the view is returned as far as it
 * was filled.
 */
package controle.componentes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.alnolix.R;

import entidade.Res_MesasPagtos;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class ListViewPagtosAdapter extends BaseAdapter {

	private ArrayList<Res_MesasPagtos> _pagto = new ArrayList<Res_MesasPagtos>();

	private Context context;

	public ListViewPagtosAdapter(Context context, ArrayList<Res_MesasPagtos> _pagto) {
		this.context = context;
		this._pagto = _pagto;
	}

	public View getView(int position, View listview, ViewGroup paret) {

		try {

			if (listview == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				listview = inflater.inflate(R.layout.listview_pagtos, null);
			}

			Res_MesasPagtos pagto = getItem(position);

			TextView textVlrPago = (TextView) listview.findViewById(R.id.textVlrPago);
			TextView textFormaPagto = (TextView) listview.findViewById(R.id.textFormaPagto);
			TextView textNomeClientePagto = (TextView) listview.findViewById(R.id.textNomeClientePagto);
			TextView textDhEmissaoPagto = (TextView) listview.findViewById(R.id.textDhEmissaoPagto);

			// %,.2f groups thousands and keeps two decimals in the default locale, so 1234.5 shows
			// as 1,234.50 in an English locale.
			textVlrPago.setText(String.format("%,.2f", pagto.getVlrPagto()));
			textFormaPagto.setText(pagto.getNomeFormaPagto());

			// The layout's height (wrap_content) is written back when a name exists, also on a row
			// reused from an empty name. An empty name collapses the line to zero height.
			int height = ViewGroup.LayoutParams.WRAP_CONTENT;

			// Only an exactly empty name collapses the line; with the literal first, a null name
			// fails the test and takes the visible branch.
			if ("".equals(pagto.getNomePessoa())) {

				textNomeClientePagto.getLayoutParams().height = 0;
				textNomeClientePagto.setVisibility(View.INVISIBLE);
				textNomeClientePagto.setText("");
			} else {

				textNomeClientePagto.getLayoutParams().height = height;
				textNomeClientePagto.setVisibility(View.VISIBLE);
				textNomeClientePagto.setText(pagto.getNomePessoa());
			}

			// A new SimpleDateFormat is built on every call and shows day/month and 24-hour time,
			// followed by an h suffix.
			textDhEmissaoPagto.setText(new SimpleDateFormat("dd/MM HH:mm", Locale.getDefault()).format(pagto.getDhEmissao()) + "h");

			// Stores the row's payment on the view, so code holding the view can read it back.
			listview.setTag(pagto);

		} catch (Exception e) {
			Log.e("ListViewPagtosAdapter.getView", String.valueOf(e.getMessage()));
		}
		return listview;
	}

	public int getCount() {
		return this._pagto.size();
	}

	public Res_MesasPagtos getItem(int position) {
		return this._pagto.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
}
