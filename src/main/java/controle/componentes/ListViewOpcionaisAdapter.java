/*
 * Binds each optional add-on of an item to a list row, and turns taps on the row into changes on
 * its Res_Opcionais and in the hosting LancaComandaItemActivity. getView picks one of two row
 * modes from getReq_Qtdade: a plus/minus quantity stepper with the checkbox hidden, or a plain
 * checkbox. Each listener captures the row's item, quantity field and position. It updates the
 * item, then calls addOpcionaisItem and/or setQtdadeOpcionais, followed by setTotalItem, on the
 * context. If the context is not a LancaComandaItemActivity, those casts throw and end in the
 * error dialog.
 */
package controle.componentes;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.alnolix.LancaComandaItemActivity;
import br.com.alnolix.R;

import entidade.Res_Mesas_Itens_Opcionais;
import entidade.Res_Opcionais;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class ListViewOpcionaisAdapter extends BaseAdapter {

	/**
	 * Shows the error dialogs raised by the click listeners; built from the same context in the
	 * constructor.
	 */
	Funcoes funcoes;

	private int wrap_content = LinearLayout.LayoutParams.WRAP_CONTENT;

	private ArrayList<Res_Opcionais> opcionais = new ArrayList<Res_Opcionais>();

	private Context context;

	public ListViewOpcionaisAdapter(Context context, ArrayList<Res_Opcionais> opcionais) {
		this.context = context;
		this.opcionais = opcionais;
		funcoes = new Funcoes(context);
	}

	/**
	 * Cached in the row's tag, so a recycled row skips the findViewById lookups.
	 */
	static class OpcinaisViewHolder {
		TextView txtCheckOpcionais;
		TextView txtValor;
		CheckBox check;
		EditText etQtdade;
		Button btMais;
		Button btMenos;
		LinearLayout linearQtdade;
	}

	public View getView(int position, View listview, ViewGroup parent) {

		OpcinaisViewHolder viewholder;

		if (listview == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			listview = inflater.inflate(R.layout.listview_opcionais, null);

			viewholder = new OpcinaisViewHolder();
			viewholder.etQtdade = (EditText) listview.findViewById(R.id.editOpcionaisQtdade);
			viewholder.check = (CheckBox) listview.findViewById(R.id.checkOpcionais);
			viewholder.txtValor = (TextView) listview.findViewById(R.id.textItemOpcionaisValor);
			viewholder.txtCheckOpcionais = (TextView) listview.findViewById(R.id.textCheckOpcionais);
			viewholder.btMais = (Button) listview.findViewById(R.id.buttonOpcionaisMais);
			viewholder.btMenos = (Button) listview.findViewById(R.id.buttonOpcionaisMenos);
			viewholder.linearQtdade = (LinearLayout) listview.findViewById(R.id.linearOpcionaisQtdade);

			listview.setTag(viewholder);
		} else {
			viewholder = (OpcinaisViewHolder) listview.getTag();
		}

		Res_Opcionais op = getItem(position);

		// %.0f drops the fraction, so 2.0 shows as 2; the plus and minus listeners parse this text
		// back with Integer.valueOf.
		viewholder.etQtdade.setText(String.format("%.0f", op.getQtd()));
		viewholder.check.setChecked(op.isSelected());
		viewholder.check.setTag(op.getVlr_Acres());

		// A zero or negative surcharge leaves the price blank; 3.5 shows as the currency symbol
		// followed by 3.50.
		if (op.getVlr_Acres() > 0) {
			viewholder.txtValor.setText(context.getResources().getString(R.string.moeda_simb) + String.format("%,.2f", op.getVlr_Acres()));
		} else {
			viewholder.txtValor.setText("");
		}

		// Quantity mode hides the checkbox and also sets its width to 0, because INVISIBLE alone
		// still keeps its space; the stepper is restored to wrap_content height.
		if (op.getReq_Qtdade()) {
			viewholder.txtCheckOpcionais.setText(" " + op.getNome());

			viewholder.check.setText("");
			viewholder.check.setVisibility(View.INVISIBLE);
			viewholder.check.getLayoutParams().width = 0;

			viewholder.linearQtdade.setVisibility(View.VISIBLE);
			viewholder.linearQtdade.getLayoutParams().height = wrap_content;

			// Each branch sets the listeners it needs and nulls the others, because a recycled row
			// still carries the handlers of the position it showed before.
			viewholder.btMais.setOnClickListener(getOnClickMais(viewholder.check, viewholder.etQtdade, position));
			viewholder.btMenos.setOnClickListener(getOnClickMenos(viewholder.check, viewholder.etQtdade, position));
			viewholder.check.setOnClickListener(null);
		} else {
			viewholder.txtCheckOpcionais.setText("");
			viewholder.check.setText(" " + op.getNome());
			viewholder.check.setVisibility(View.VISIBLE);
			viewholder.check.getLayoutParams().width = wrap_content;

			viewholder.linearQtdade.setVisibility(View.INVISIBLE);
			viewholder.linearQtdade.getLayoutParams().height = 0;

			viewholder.btMais.setOnClickListener(null);
			viewholder.btMenos.setOnClickListener(null);
			viewholder.check.setOnClickListener(getOnClickCheck(viewholder.etQtdade, position));
		}

		return listview;
	}

	public int getCount() {
		return this.opcionais.size();
	}

	public Res_Opcionais getItem(int position) {
		return this.opcionais.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * The plus handler parses the text, adds one, checks the hidden checkbox, and stores and
	 * redisplays the quantity. Only when the result is 1, as when 0 becomes 1, is the add-on
	 * registered with the activity. Every press then sets the activity's quantity and recomputes
	 * the total. Text that is not an integer throws, which is logged and shown in a dialog.
	 */
	private OnClickListener getOnClickMais(final CheckBox checkbox, final EditText etQtdade, final int position) {

		final Res_Opcionais op = getItem(position);

		return new OnClickListener() {
			public void onClick(View arg0) {
				try {
					double qt = Integer.valueOf(etQtdade.getText().toString());
					qt++;
					checkbox.setChecked(true);
					op.setQtd(qt);
					etQtdade.setText(String.format("%.0f", op.getQtd()));

					Res_Mesas_Itens_Opcionais Items_Op = new Res_Mesas_Itens_Opcionais(position, op.getId(), op.getNome(), qt, op.getVlr_Acres());
					if (op.getQtd() == 1) {
						((LancaComandaItemActivity) context).addOpcionaisItem(Items_Op, checkbox.isChecked());
					}

					((LancaComandaItemActivity) context).setQtdadeOpcionais(position, qt);
					((LancaComandaItemActivity) context).setTotalItem();

				} catch (Exception e) {
					Log.e("OnClickMais", String.valueOf(e.getMessage()));
					funcoes.msgErroDetalhes(context.getResources().getString(R.string.erro_definicao_produto), e.getMessage(), context.getResources().getString(R.string.appName), null);
				}
			}
		};
	}

	/**
	 * The minus handler does nothing at 0. When a press brings the count to 0, as 1 becomes 0, it
	 * unchecks the box and calls addOpcionaisItem with false. A remaining count, as 3 becomes 2,
	 * keeps the box checked and only updates the activity's quantity. The total is recomputed
	 * either way.
	 */
	private OnClickListener getOnClickMenos(final CheckBox checkbox, final EditText etQtdade, final int position) {

		final Res_Opcionais op = getItem(position);

		return new OnClickListener() {
			public void onClick(View arg0) {
				try {

					double qt = Integer.valueOf(etQtdade.getText().toString());
					if (qt >= 1) {
						qt--;
						op.setQtd(qt);
						etQtdade.setText(String.format("%.0f", op.getQtd()));

						if (op.getQtd() == 0) {
							checkbox.setChecked(false);

							Res_Mesas_Itens_Opcionais Items_Op = new Res_Mesas_Itens_Opcionais(position, op.getId(), op.getNome(), op.getQtd(), op.getVlr_Acres());

							((LancaComandaItemActivity) context).addOpcionaisItem(Items_Op, checkbox.isChecked());

						} else {
							checkbox.setChecked(true);
							((LancaComandaItemActivity) context).setQtdadeOpcionais(position, op.getQtd());
						}

						((LancaComandaItemActivity) context).setTotalItem();
					}
				} catch (Exception e) {
					Log.e("OnClickMais", String.valueOf(e.getMessage()));
					funcoes.msgErroDetalhes(context.getResources().getString(R.string.erro_definicao_produto), e.getMessage(), context.getResources().getString(R.string.appName), null);
				}
			}
		};
	}

	/**
	 * An empty quantity field counts as 0. The CheckBox has already toggled itself when onClick
	 * runs, so its state is what goes to addOpcionaisItem. The selected flag on op is flipped to
	 * match, so getView shows the same state when the row is redrawn.
	 */
	private OnClickListener getOnClickCheck(final EditText etQtdade, final int position) {

		final Res_Opcionais op = getItem(position);

		return new OnClickListener() {
			public void onClick(View v) {
				try {

					double qt = 0;
					if (!etQtdade.getText().toString().equals("")) {
						qt = Integer.valueOf(etQtdade.getText().toString());
					}

					op.setSelected(!op.isSelected());

					Res_Mesas_Itens_Opcionais Items_Op = new Res_Mesas_Itens_Opcionais(position, op.getId(), op.getNome(), qt, op.getVlr_Acres());

					((LancaComandaItemActivity) context).addOpcionaisItem(Items_Op, ((CheckBox) v).isChecked());
					((LancaComandaItemActivity) context).setTotalItem();

				} catch (Exception e) {
					Log.e("ListViewOpcionaisAdapter.getOnClickCheck", String.valueOf(e.getMessage()));
					funcoes.msgErroDetalhes("Problemas ao selecionar o opcional", e.getMessage(), context.getResources().getString(R.string.appName), null);
				}
			}
		};
	}
}
