/*
 * Lists printers by name, one per row of the single-string layout, with the printer object as each
 * row's tag and the printer's own ID as the item id.
 */
package controle.componentes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.alnolix.R;

import entidade.Res_Impressora;

import java.util.ArrayList;

public class ListViewImpressoaAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Res_Impressora> _listImpressora = new ArrayList<Res_Impressora>();    
	 
    public ListViewImpressoaAdapter(Context context,ArrayList<Res_Impressora> _listImpressora) {
        this.context = context;
        this._listImpressora = _listImpressora;
    }

	public View getView(int position, View listview, ViewGroup arg2) {
		View hView = listview;
					
		// A recycled row is reused, and the name is rewritten on every call.
		if (hView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			hView = inflater.inflate(R.layout.listview_one_string, null);
		} 
		
		TextView text = (TextView)hView.findViewById(R.id.textOneString);
		
		Res_Impressora item = getItem(position);
	    text.setText(item.getNOME());
	    // The tag holds the whole printer object, so a click handler can read it straight from the
	    // view.
	    hView.setTag(item);
		
		return hView;
	}

	@Override
	public int getCount() {
		return this._listImpressora.size();
	}

	@Override
	public long getItemId(int position) {
		// Returns the printer's ID rather than the position, so item click callbacks receive that
		// ID as their id argument.
		return this._listImpressora.get(position).getID();
	}

	@Override
	public Res_Impressora getItem(int position) {
		return this._listImpressora.get(position);
	}

}
