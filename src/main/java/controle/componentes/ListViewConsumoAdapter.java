/*
 * Renders one list row per table order item, in one of two modes chosen at construction. Grouped
 * rows show quantity times unit price, while ungrouped rows show the emission time, the waiter's
 * name and a print number. getView reads the item at the position, builds two detail strings, then
 * writes them with the product name into three text views of the listview_consumo layout. The
 * waiter list is only searched in ungrouped mode, and a MyApp parameter decides both whether unit
 * prices appear and whether the value column is visible.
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

import entidade.Res_Garcom;
import entidade.Res_Mesas_Itens;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ListViewConsumoAdapter extends BaseAdapter {
	private Context context;
	/**
	 * When true, rows show quantity and unit price instead of time and waiter; it is fixed for the
	 * adapter's life.
	 */
	private boolean agrupado = false;
	/**
	 * Waiter lookup list, used only in ungrouped mode to turn an item's waiter id into a name.
	 */
	private ArrayList<Res_Garcom> _garcom = new ArrayList<Res_Garcom>();    
	private ArrayList<Res_Mesas_Itens> itens = new ArrayList<Res_Mesas_Itens>();    
	 
    public ListViewConsumoAdapter(Context context,ArrayList<Res_Mesas_Itens> itens,boolean agrupado,ArrayList<Res_Garcom> _garcom) {
        this.context = context;
        this.itens = itens;
        this.agrupado = agrupado;
        this._garcom = _garcom;
    }

	public View getView(int position, View listview, ViewGroup parent) {
		View hView = listview;
		double qtdade = 0;
		double valor = 0;
		
		// A recycled row is reused as is, and every text view is rewritten below, so no value from
		// a previous item remains.
		if (hView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			hView = inflater.inflate(R.layout.listview_consumo, null);
		} 
		
		Res_Mesas_Itens mesa_item = getItem(position);
		int idImp = mesa_item.getid_impressao();
		
		TextView txtMesaItem = (TextView)hView.findViewById(R.id.textConsumoMesaItens);
		TextView txtDetalhe = (TextView)hView.findViewById(R.id.textConsumoDetalhe);
		TextView txtDetalheValor = (TextView)hView.findViewById(R.id.textConsumoDetalheValor);
		
		String detalhe = "";
		String detalheValor = "";
		if (agrupado) {
			// qtdade starts at zero, so after this sum it equals the item's own quantity.
			qtdade = qtdade + mesa_item.getQtdade();
			valor = valor + mesa_item.getVlr_Total();
			if (MyApp.getParametros().getMod_pda_consumo_valor()) {
				// Whole quantities print with no decimals and fractional ones with two, so 3
				// becomes "3" and 0.5 becomes "0.50".
				if (mesa_item.getQtdade()%1 == 0) {
					detalhe = detalhe + String.format("%.0f",qtdade) + " x " + context.getResources().getString(R.string.moeda_simb) + String.format("%,.2f",mesa_item.getVlr_Unit());
				}else{
					detalhe = detalhe + String.format("%.2f",qtdade) + " x " + context.getResources().getString(R.string.moeda_simb) + String.format("%,.2f",mesa_item.getVlr_Unit());
				}
			}else{
				if (mesa_item.getQtdade()%1 == 0) {
					detalhe = detalhe + String.format("%.0f",qtdade) + " x ";
				}else{
					detalhe = detalhe + String.format("%.2f",qtdade) + " x ";
				}
			}
		}else{
			detalhe = detalhe + new SimpleDateFormat("HH:mm",Locale.getDefault()).format(mesa_item.getDh_Emissao()) + "h";
			// Every waiter whose id equals the item's appends its name, so a duplicated id in the
			// list appends the name twice and no match adds nothing.
			for (Res_Garcom g : _garcom) {
				if (mesa_item.getId_Garcom() == g.getId()) {
					detalhe = detalhe + " " + g.getNome();
				}
			}
			
			//** impressao
			if (idImp > 0){
				// Only a positive print id is shown, in brackets after the name, as in " [ 12 ]";
				// zero or a negative id adds nothing.
				detalhe = detalhe + " [ " + idImp + " ]";
			}
			
			valor = mesa_item.getVlr_Total();	
		}
		
		
		if (agrupado) {
			detalheValor = detalheValor + context.getResources().getString(R.string.moeda_simb) + String.format("%,.2f",valor);
		}else{
			// In ungrouped mode a fractional quantity goes before the total, as in "0.50 x " then
			// the symbol and total, while a whole quantity shows only the total.
			if (mesa_item.getQtdade()%1 == 0) {
				detalheValor = detalheValor + context.getResources().getString(R.string.moeda_simb) + String.format("%,.2f",valor);
			}else{
				detalheValor = detalheValor + String.format("%.2f",mesa_item.getQtdade()) + " x " + context.getResources().getString(R.string.moeda_simb) + String.format("%,.2f",valor);
			}
		}
		
		
		txtMesaItem.setText(mesa_item.getNome_Produto());		
		txtDetalhe.setText(detalhe);
		txtDetalheValor.setText(detalheValor);
		// INVISIBLE rather than GONE keeps the value column's space in the row when prices are
		// hidden.
		if (MyApp.getParametros().getMod_pda_consumo_valor()){
			txtDetalheValor.setVisibility(View.VISIBLE);
		}else{
			txtDetalheValor.setVisibility(View.INVISIBLE);
		}
		
		// The tag carries the item id, so click handlers can identify the row's item without using
		// the position.
		hView.setTag(getItem(position).getId());
		
		return hView;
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
