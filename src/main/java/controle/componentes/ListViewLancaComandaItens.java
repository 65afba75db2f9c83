/*
 * Builds the rows of an order being entered. Each row shows the product name, quantity times unit
 * price, a line total, and its optional extras one per line. getView formats the quantity
 * according to whether it is a whole number of at least one, and computes the total from quantity,
 * unit price, discount and surcharge. It hides the extras view when the item has none.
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
import entidade.Res_Mesas_Itens_Opcionais;

import java.util.ArrayList;

public class ListViewLancaComandaItens extends BaseAdapter {
	private Context context;
	private ArrayList<Res_Mesas_Itens> itens = new ArrayList<Res_Mesas_Itens>();    
	 
    public ListViewLancaComandaItens(Context context,ArrayList<Res_Mesas_Itens> itens) {
        this.context = context;
        this.itens = itens;
    }

	public View getView(int position, View listview, ViewGroup parent) {
		View hView = listview;
		double valor = 0.0;
		String strOpcionais = "";
		
		if (hView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			hView = inflater.inflate(R.layout.listview_comanda, null);
		} 
		
		Res_Mesas_Itens item = getItem(position);
				
		TextView txtNomeProduto = (TextView)hView.findViewById(R.id.textNomeProduto);
		TextView txtQtdadeValor = (TextView)hView.findViewById(R.id.textQtdadeValor);
		TextView txtValorTotal = (TextView)hView.findViewById(R.id.textValorTotal);
		TextView txtOpcionais = (TextView)hView.findViewById(R.id.textOpcionais);
		
		// A whole quantity of 1 or more is formatted with no decimals: 2 shows "2".
		// Any other shows two decimals: 0.5 gives "0.50", 1.5 gives "1.50".
		if (item.getQtdade() >= 1 && item.getQtdade() % 1 == 0) {
			txtQtdadeValor.setText(String.format("%.0f",item.getQtdade()) + " x " + context.getResources().getString(R.string.moeda_simb) + String.format("%,.2f",item.getVlr_Unit()));
		}else{
			txtQtdadeValor.setText(String.format("%.2f",item.getQtdade()) + " x " + context.getResources().getString(R.string.moeda_simb) + String.format("%,.2f",item.getVlr_Unit()));
		}
    	txtNomeProduto.setText(item.getNome_Produto());
		
    	// The total is quantity times the unit price less the discount, plus the surcharge once,
    	// so 2 × (10.00 − 1.00) + 0.50 gives 18.50.
    	if (item.getQtdade() < 1) {
    		valor =  (item.getQtdade() * (item.getVlr_Unit() - item.getVlr_Desc()) + item.getVlr_Acresc());    		
	    }else{
	    	valor = (item.getQtdade() * (item.getVlr_Unit() - item.getVlr_Desc()) + item.getVlr_Acresc());
	    }
    	txtValorTotal.setText(context.getResources().getString(R.string.moeda_simb) + String.format("%,.2f",valor));
		
		
		// Extras are joined by newlines, and each starts with "+ " followed by a count only when
		// that count is above zero, so extras A with 2 and B with 0 give "+ 2 A" then "+ B".
		for (Res_Mesas_Itens_Opcionais opc: item.getOpcionais()) {
			if (!strOpcionais.equals("")) strOpcionais = strOpcionais + "\n";
			strOpcionais = strOpcionais + "+ ";
			// %.0f rounds the extra's quantity half up to a whole number, so 1.5 shows as "2".
			if (opc.getQtdade() > 0) strOpcionais = strOpcionais + String.format("%.0f ", opc.getQtdade());				
			strOpcionais = strOpcionais + opc.getOpcionais_Nome();
		}	
    	txtOpcionais.setText(strOpcionais);
    	// When no extras were joined, the view is set GONE so the row closes up; a recycled row
    	// gets VISIBLE back once it has extras.
    	if (txtOpcionais.getText().equals("")) txtOpcionais.setVisibility(View.GONE);
    	else txtOpcionais.setVisibility(View.VISIBLE);
		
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
