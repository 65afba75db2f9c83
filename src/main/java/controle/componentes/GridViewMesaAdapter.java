/*
 * Feeds a grid of tables, one cell per Res_Mesas in the list given at construction. Each cell
 * shows the table number. For an open table it also shows the movement total, plus the value from
 * the parameters when that option is "S", prefixed with the currency symbol. A closed table shows
 * an empty total. The total is hidden when the parameters turn off showing values, and each cell's
 * tag carries its Res_Mesas for click handling.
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

import java.util.List;

public class GridViewMesaAdapter extends BaseAdapter
{
    /**
     * The reference is kept as passed, so the adapter reads whatever the list holds when the grid
     * asks.
     */
    private final List<Res_Mesas> mesaValues;
    private Context context;

    public GridViewMesaAdapter(Context context, List<Res_Mesas> mesaValues) 
    {
    	super();
    	
        this.context = context;
        this.mesaValues = mesaValues;
    }
    
	@Override
	public int getCount() {
		return mesaValues.size();
	}

	@Override
	public Res_Mesas getItem(int position) {
		return mesaValues.get(position);
	}

	@Override
	public long getItemId(int id) {
		// Always 0, so ids do not tell items apart; use getItem or the view tag instead.
		return 0;
	}

	// Mostra o mapa de mesas colorido: mesas abertas em branco, fechadas em cinza
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View gridView = convertView;
		
    	// Recycled cells are reused; a new one is inflated only when no view is handed in.
    	if (gridView == null)
    	{  
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            gridView = inflater.inflate(R.layout.grid_view_mesa_adapter, null);		
		}
    	
        TextView txtMesa = (TextView) gridView.findViewById(R.id.textMesa);
        TextView txtTotal = (TextView) gridView.findViewById(R.id.textTotal);
        // The total color is set on every call, so a recycled cell never keeps an older color.
        txtTotal.setTextColor(context.getResources().getColor(R.color.Azul_Marinho));
        
        Res_Mesas mesa = getItem(position);
        String vlr_Total = "";
        String mesa_numero = mesaValues.get(position).getNumero();
        if(mesaValues.get(position).getAberto())
        {
        	double vlr_total = mesaValues.get(position).getMesas_Movtos().getVlr_Total();
        	double ca_valor = 0;
        	// Example: total 100.0 with the parameter "S" and ca_valor 10.0 gives 110.0. "%,.2f"
        	// uses the default locale, so 1234.5 shows as "1,234.50" in English and "1.234,50" in
        	// Brazilian Portuguese.
        	if(MyApp.getParametros().getCa_ativo().equals("S")){
        		ca_valor = MyApp.getParametros().getCa_valor();
        	}
            
        	vlr_total += ca_valor;
        	vlr_Total = context.getResources().getString(R.string.moeda_simb) + String.format("%,.2f", vlr_total);
            
            txtMesa.setTextColor(context.getResources().getColor(R.color.Branco));
        }
        else
        	txtMesa.setTextColor(context.getResources().getColor(R.color.Cinza));
        
        txtMesa.setText(mesa_numero);
        txtTotal.setText(vlr_Total);
             
        // INVISIBLE keeps the text's space in the cell, so the cell layout does not shift.
        if(!MyApp.getParametros().isMod_pda_mapa_valor())
        	txtTotal.setVisibility(View.INVISIBLE);
        
        // The tag holds the item itself, so a click handler can read the table from the view.
        gridView.setTag(mesa);		
        return gridView;
    }
}
