/*
 * Renders posted entries, each row showing product, quantity and total, waiter, table number, and
 * emission date and time. getView fills five text views of the listview_lancamentos layout from
 * the entry at the position. No state is kept beyond the list, and the date is formatted through
 * MyApp with a day-first pattern.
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

import entidade.App_Lancamentos;

import java.util.ArrayList;

public class ListViewLancamentosAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<App_Lancamentos> lancamentos = new ArrayList<App_Lancamentos>();    
	 
    public ListViewLancamentosAdapter(Context context,ArrayList<App_Lancamentos> lancamentos) {
        this.context = context;
        this.lancamentos = lancamentos;
    }

	public View getView(int position, View listview, ViewGroup parent) {
		View hView = listview;
		
		// A recycled row is reused as is; all five fields are rewritten, so nothing from the
		// previous entry stays.
		if (hView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			hView = inflater.inflate(R.layout.listview_lancamentos, null);
		} 
		
		App_Lancamentos lancamento = getItem(position);
		
		TextView textProduto = (TextView)hView.findViewById(R.id.textProduto);
		TextView textValor = (TextView)hView.findViewById(R.id.textValor);
		TextView textGarcom = (TextView)hView.findViewById(R.id.textGarcom);
		TextView textNumero = (TextView)hView.findViewById(R.id.textNumero);
		TextView textDhEmissao = (TextView)hView.findViewById(R.id.textDhEmissao);
		
		textProduto.setText(lancamento.getProduto());
		// The quantity goes through String.valueOf without formatting, and the amount after the
		// symbol is the entry total, not a unit price.
		textValor.setText(String.valueOf(lancamento.getQtdade()) + " x " + context.getResources().getString(R.string.moeda_simb) + String.format("%,.2f",lancamento.getVlr_total()));
		textGarcom.setText(lancamento.getGarcom());
		// The table number is appended after the fixed word "Mesa " with no formatting, so 7 shows
		// as "Mesa 7".
		textNumero.setText("Mesa " + lancamento.getNumero());
		// The pattern gives day, month and four-digit year, then hours on a 24-hour clock and
		// minutes.
		textDhEmissao.setText(MyApp.getDataFormat(lancamento.getEmissao(), "dd/MM/yyyy HH:mm"));
				
		return hView;
	}

	@Override
	public int getCount() {
		return this.lancamentos.size();
	}

	@Override
	public long getItemId(int position) {
		// The id is the list position, not an id taken from the entry.
		return position;
	}

	@Override
	public App_Lancamentos getItem(int position) {
		return this.lancamentos.get(position);
	}
	
}
