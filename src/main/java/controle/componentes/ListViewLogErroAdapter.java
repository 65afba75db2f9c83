/*
 * Shows stored error log records, one per row. Each row holds the emission time, a detail text and
 * two JSON payloads, a header and an item, each in its own text view. The row tag holds the
 * record's id, so a handler can find the record from the clicked view.
 */
package controle.componentes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.alnolix.R;

import entidade.Res_PdaErro;

import java.util.ArrayList;

public class ListViewLogErroAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Res_PdaErro> _logErro = new ArrayList<Res_PdaErro>();    
	 
    public ListViewLogErroAdapter(Context context,ArrayList<Res_PdaErro> _logErro) {
        this.context = context;
        this._logErro = _logErro;
    }

	public View getView(int position, View listview, ViewGroup parent) {
		View hView = listview;

		// Recycled rows are reused, and all four fields are reset for each record.
		if (hView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			hView = inflater.inflate(R.layout.listview_log_erro, null);
		} 
		
		Res_PdaErro logErro = getItem(position);		
		
		TextView txtDhEmissao = (TextView)hView.findViewById(R.id.textDhEmissao);
		TextView txtDetalhe = (TextView)hView.findViewById(R.id.textDetalhe);
		TextView txtJsonCabecalho = (TextView)hView.findViewById(R.id.textJsonCabecalho);
		TextView txtJsonItem = (TextView)hView.findViewById(R.id.textJsonItem);
	    
		// Every value is shown exactly as the record holds it, with no formatting or trimming.
		txtDhEmissao.setText(logErro.getDhEmissao());
		txtDetalhe.setText(logErro.getDetalhe());
		txtJsonCabecalho.setText(logErro.getJsonCabecalho());		
		txtJsonItem.setText(logErro.getJsonItem());
		
		hView.setTag(getItem(position).getId());
		
		return hView;
	}

	@Override
	public int getCount() {
		return this._logErro.size();
	}

	@Override
	public long getItemId(int position) {
		// The id is the position; the record's own id is reached through the row tag.
		return position;
	}

	@Override
	public Res_PdaErro getItem(int position) {
		return this._logErro.get(position);
	}
}
