/*
 * Lets the user edit the web service host and port, prefilled from the stored connection that
 * WebServiceTransaction returns. onCreate sets up the custom title, loads the stored values and
 * wires the save button. Saving strips leading zeros from each part of the IP with RefinarIP and
 * stores the host and port. A positive store result shows a dialog whose OK returns RESULT_OK and
 * closes the screen. The options menu has one item, which opens SobreActivity.
 */
package br.com.alnolix;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import controle.componentes.Funcoes;
import controle.entidade.WebService;
import controle.entidade.WebServiceTransaction;

public class WebServiceConfigurationActivity extends Activity
{
	private Funcoes funcoes;
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        funcoes = new Funcoes(this);
        // Passing true requests FEATURE_CUSTOM_TITLE, which Android accepts only before
        // setContentView. The call after setContentView then installs the title layout and its
        // text.
        funcoes.setTitleConfig("", true);
        setContentView(R.layout.activity_web_service_configuration);
        funcoes.setTitleConfig(getResources().getString(R.string.conexao), false);
        
        try 
        {
            WebServiceTransaction transaction = new WebServiceTransaction(getApplicationContext());
        	WebService web = transaction.retornaWebServiceConnection();
        	
        	EditText editIp = (EditText)findViewById(R.id.editWebServiceIP);
        	EditText editPorta = (EditText)findViewById(R.id.editWebServicePorta);
        	
        	editIp.setText(web.getIp());
        	// A stored port of zero or less leaves the field empty instead of showing "0".
        	if(web.getPorta() > 0)
        		editPorta.setText(String.valueOf(web.getPorta()));
            
            Button btSalvar = (Button)findViewById(R.id.buttonWebServiceSalvar);
            // The listener is set after the fields are filled, so an exception while loading
            // leaves the button without a listener.
            btSalvar.setOnClickListener(getOnClickButtonSalvar());
            
        } 
        catch (Exception e) 
        {
        	// Load failures are only logged; the screen stays open with whatever was set before
        	// the exception.
        	Log.e("WebServiceConfigurationActivity", String.valueOf(e.getMessage()));
        }
    }
    
    private View.OnClickListener getOnClickButtonSalvar()
    {
    	return new View.OnClickListener(){
			@Override
			public void onClick(View arg0) 
			{
				 try 
				 {
			        	// The fields are looked up again on each click, so the values saved are
			        	// those on screen at that moment.
			        	WebServiceTransaction transaction = new WebServiceTransaction(getApplicationContext());
			        	EditText editIp = (EditText)findViewById(R.id.editWebServiceIP);
			        	EditText editPorta = (EditText)findViewById(R.id.editWebServicePorta);
			        	
			        	String ip = editIp.getText().toString();
			        	String porta = editPorta.getText().toString();
			        	
			        	ip = RefinarIP(ip);
			        	// An empty or non-numeric port makes Integer.valueOf throw; the catch
			        	// below logs and shows it, and nothing is saved. A result of zero or less
			        	// shows nothing and keeps the screen open.
			        	if(transaction.insereWebServiceConnection(ip, Integer.valueOf(porta)) > 0)
			        		funcoes.msgAlertPositiveButton(getResources().getString(R.string.config_salvas_sucesso),
	 								getResources().getString(R.string.appName),
	 								new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface arg0, int arg1) 
								{
									// RESULT_OK is set only after the user confirms the success
									// dialog.
									setResult(RESULT_OK); 
									finish();
								}});	
				} 
				catch (Exception e) 
				{
					Log.e("WebServiceConfigurationActivity.getOnClickButtonSalvar", String.valueOf(e.getMessage()));
					funcoes.msgErroDetalhes("Erro ao salvar as configurações", e.getMessage(), getResources().getString(R.string.appName), null);
				}
			}};	
    }
     
    private String RefinarIP(String ip) throws Exception
	{
		// REMOVE OS ZEROS A ESQUERDA DE CADA PARTE DO IP
		String newIP = "";
		boolean add = false;
		for(int i = 0; i < ip.length(); i++)
		{
			if(!ip.substring(i, i + 1).equals("0"))
			{
				if(!ip.substring(i, i + 1).equals("."))
					add = true;
				else
				{
					if(!add) newIP += "0";
					add = false;
				}
				newIP += ip.substring(i, i + 1);
			}
			else if(add)
				newIP += ip.substring(i, i + 1);
		}
		// The last part has no dot after it: when it was all zeros, its one zero is kept here.
		if(!add && ip.endsWith("0")) newIP += "0";
		
		return newIP;
	}

    // ********************************************************************************** MENU PRINCIPAL
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
      // Item id 1 is the value that onOptionsItemSelected matches.
      menu.add(0, 1, 0, getResources().getString(R.string.sobre));
      // Calls the super implementation of the method
      return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId())
      {
        case 1:
        	Intent itSobre = new Intent(this, SobreActivity.class);
        	// Every item, handled or not, still reaches the super call below.
        	startActivityForResult(itSobre, 0);

          break;
      }
      // Calls the super implementation of the method
      return super.onOptionsItemSelected(item);
    }     
}
