/*
 * Lists table areas by name next to each area's count of open tables, with the area object as each
 * row's tag.
 */
package controle.componentes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.alnolix.R;

import entidade.Res_Mesas_Areas;

import java.util.ArrayList;

public class ListViewMapaMesaAreaAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Res_Mesas_Areas> areas = new ArrayList<Res_Mesas_Areas>();    
	 
    public ListViewMapaMesaAreaAdapter(Context context,ArrayList<Res_Mesas_Areas> areas) {
        this.context = context;
        this.areas = areas;
    }

	public View getView(int position, View listview, ViewGroup parent) {
		View hView = listview;
				
		if (hView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			hView = inflater.inflate(R.layout.listview_mesa_area, null);
		} 
		
		Res_Mesas_Areas area = getItem(position);
		// Before display, the open-table count goes through Funcoes.getCompletaCasaEsquerda with 3
		// as its first argument, so the text shown is that helper's result rather than the raw
		// number.
		String mesasAbertas = Funcoes.getCompletaCasaEsquerda(3,area.getQtd_MesasAbertas());
	    
		TextView textMesaArea = (TextView)hView.findViewById(R.id.textMesaArea);
		TextView textQtdade = (TextView)hView.findViewById(R.id.TextQtdadeMesasAbertas);
	    
		textMesaArea.setText(area.getNome());
		textQtdade.setText(mesasAbertas);
		
		// Tagging the whole area lets a click handler read it from the view without the position.
		hView.setTag(area);
				
		return hView;
	}

	@Override
	public int getCount() {
		return this.areas.size();
	}

	@Override
	public long getItemId(int position) {
		// Returns the position, not an id from the area.
		return position;
	}

	@Override
	public Res_Mesas_Areas getItem(int position) {
		return this.areas.get(position);
	}
}
