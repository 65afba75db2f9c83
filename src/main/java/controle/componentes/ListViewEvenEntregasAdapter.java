/*
 * Shows delivery entries as rows with a checkbox and keeps each entry's checked flag in step with
 * what the user taps. getView binds the item's description and state, then attaches two listeners:
 * one on the checkbox, and one on the surrounding layout that toggles the same checkbox through
 * its tag. Because the flag is stored on the item, the selection lives in the list's items and
 * survives row recycling.
 */
package controle.componentes;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.alnolix.R;

import entidade.App_Entregas;

import java.util.ArrayList;

public class ListViewEvenEntregasAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<App_Entregas> _listEntregas = new ArrayList<App_Entregas>();    
	 
    public ListViewEvenEntregasAdapter(Context context,ArrayList<App_Entregas> _listEntregas) {
        this.context = context;
        this._listEntregas = _listEntregas;
    }

	public View getView(int position, View listview, ViewGroup arg2) {
		View hView = listview;

		try {
			if (hView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				hView = inflater.inflate(R.layout.listview_even_entrega, null);
			} 
			
			final App_Entregas item = getItem(position);

			CheckBox check = (CheckBox) hView.findViewById(R.id.checkEvenEntrega);
		    TextView text = (TextView)hView.findViewById(R.id.textEntregue);
		    LinearLayout linear = (LinearLayout)hView.findViewById(R.id.linearEntrega);

		    // The whole entry is the row tag, so callers that read it get the object whose flag
		    // the listeners change.
		    hView.setTag(item);
		    text.setText(item.getDescEntrega());
		    check.setChecked(item.isChecked());
		    // Listeners are re-created on each bind, so a recycled row always writes to the item
		    // now at its position.
		    check.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					item.setChecked(((CheckBox)v).isChecked());
				}
		    });

		    // The layout keeps its checkbox in its tag, so the click handler below can reach it
		    // from the clicked view alone.
		    linear.setTag(check);
		    linear.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					CheckBox check = (CheckBox)v.getTag();
					// Toggling first and then copying the state back keeps the item's flag equal
					// to what the checkbox shows.
					check.setChecked(!check.isChecked());
					item.setChecked(check.isChecked());
				}
		    });
		    
		} catch (Exception e) {
			// Any failure while binding is logged and the row is still returned; String.valueOf
			// turns a null message into the text "null".
			Log.e("ListViewEvenEntregasAdapter.getView", String.valueOf(e.getMessage()));
		}
		
		return hView;
	}

	@Override
	public int getCount() {
		return this._listEntregas.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public App_Entregas getItem(int position) {
		return this._listEntregas.get(position);
	}

}
