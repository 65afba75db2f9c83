/*
 * Shows App_Sobre entries in a list view, each row filled with the entry's getSobre and getDetalhe
 * texts. Rows come straight from the list given to the constructor, by position.
 */
package controle.componentes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.alnolix.R;

import entidade.App_Sobre;

import java.util.ArrayList;

public class ListViewSobreAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<App_Sobre> _sobre = new ArrayList<App_Sobre>();

	public ListViewSobreAdapter(Context mContext, ArrayList<App_Sobre> sobre) {
		context = mContext;
		_sobre = sobre;
	}

	@Override
	public View getView(int position, View listview, ViewGroup parent) {
		// Inflates the listview_sobre layout only when no recycled row is passed in; a reused row
		// just gets new texts.
		if (listview == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
			listview = inflater.inflate(R.layout.listview_sobre, null);
		}

		TextView txtNome = (TextView) listview.findViewById(R.id.textSobre);

		TextView txtDetalhe = (TextView) listview
				.findViewById(R.id.textSobreDetalhe);

		txtNome.setText(getItem(position).getSobre());
		txtDetalhe.setText(getItem(position).getDetalhe());

		return listview;
	}

	@Override
	public int getCount() {
		return _sobre.size();
	}

	@Override
	public long getItemId(int position) {
		// The id is the position in the list.
		return position;
	}

	@Override
	public App_Sobre getItem(int position) {
		return _sobre.get(position);
	}

}
