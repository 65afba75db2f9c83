/*
 * Shows the history of launched items in a list. onCreate sets the title and layout, then
 * carregarListView loads the items from ControleMesa_Item on a worker thread behind a progress
 * dialog. It builds the list adapter there and hands setting it over to Funcoes as a Runnable.
 */
package br.com.alnolix;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import controle.componentes.Funcoes;
import controle.componentes.ListViewLancamentosAdapter;
import controle.entidade.ControleMesa_Item;

import entidade.App_Lancamentos;

import java.util.ArrayList;

public class LancamentosActivity extends Activity
{
	private Funcoes funcoes;
	private ListViewLancamentosAdapter adapterListView;
	private ListView list;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		funcoes = new Funcoes(this);
		funcoes.setTitleConfig("", true);
		setContentView(R.layout.activity_lancamentos);
		
		funcoes.setTitleConfig(getResources().getString(R.string.historico), false);

		carregarListView();
	}
	
	
	
	//+++++++++++++++++++++
	//++                 ++
	//++ MÉTODOS PRIVADOS ++
	//++                 ++
	//+++++++++++++++++++++

	private void carregarListView()
	{
        // The dialog opened here is closed in the worker's finally block, on success or failure.
        funcoes.dialogNew(getResources().getString(R.string.appName),
        		          getResources().getString(R.string.carregando),
						  true, null);

		// Loading runs off the main thread; the adapter is set only inside the Runnable passed to
		// dialogAtualizarActivity, not directly from this thread.
		new Thread()
		{
			public void run()
			{
				try 
				{
					ArrayList<App_Lancamentos> lancamentos = new ArrayList<App_Lancamentos>();

					//Carrega os itens lançados
					lancamentos = new ControleMesa_Item().getItensLancados();
					adapterListView = new ListViewLancamentosAdapter(LancamentosActivity.this, lancamentos);
					list = (ListView)findViewById(R.id.listItensLancados);

		            funcoes.dialogAtualizarActivity(new Runnable()
		            {
		        		public void run() 
		        		{
		                    list.setAdapter(adapterListView);
		        		}
		            });
				}
				catch (Exception e)
				{
					// On failure the error is logged and shown, and the list is left without an
					// adapter.
					Log.e("LancamentosActivity.carregarListView", String.valueOf(e.getMessage()));
					
					funcoes.msgErroDetalhes(getResources().getString(R.string.erro_carregar_lancamentos),
			                            	e.getMessage(),
						                    getResources().getString(R.string.appName), null);
				}
		        finally
		        {
		        	funcoes.dialogEnd();
		        }
			}
		}.start();
	}
}
