/*
 * Lists module names from two parallel lists: the first gives each row's label and the second the
 * value stored as that row's tag. The two lists must match by index, and the row count comes from
 * the label list alone.
 */
package controle.componentes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.alnolix.R;

import java.util.ArrayList;

public class ListViewModuloAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> _text = new ArrayList<String>();
	private ArrayList<String> _value = new ArrayList<String>();
	 
    public ListViewModuloAdapter(Context context,ArrayList<String> _text,ArrayList<String> _value) {
        this.context = context;
        this._text = _text;
        this._value = _value;
    }

	public View getView(int position, View listview, ViewGroup arg2) {
		View hView = listview;
					
		if (hView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			hView = inflater.inflate(R.layout.listview_one_string, null);
		} 
		
		TextView text = (TextView)hView.findViewById(R.id.textOneString);
		
		ArrayList<String> item = this.getItem(position);
	    text.setText(item.get(0));
	    // The tag is the value string, so a handler reads the chosen value straight from the
	    // clicked row.
	    hView.setTag(item.get(1));
		return hView;
	}

	@Override
	public int getCount() {
		return this._text.size();
	}

	@Override
	public ArrayList<String> getItem(int position) {
		// Each call builds a new two-element list with the label at index 0 and the value at index
		// 1; if the value list is shorter than the label list, this fails for the missing
		// position.
		ArrayList<String> item = new ArrayList<String>();
		item.add(_text.get(position));
		item.add(_value.get(position));
		return item;
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position.
		return position;
	}

}
