/*
 * Guards the web service configuration screen behind a fixed administrator login and closes itself
 * once that screen returns RESULT_OK. The options menu offers only the About screen.
 */
package br.com.alnolix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import controle.componentes.Funcoes;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AdminActivity extends Activity {
	
	private Funcoes funcoes;
   
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

        funcoes = new Funcoes(this);
        funcoes.setTitleConfig("",true);
        setContentView(R.layout.activity_admin);
        funcoes.setTitleConfig(getResources().getString(R.string.administrador),false);
        
        Button btAdminLogin = (Button) findViewById(R.id.buttonAdminLogin);
        btAdminLogin.setOnClickListener(new View.OnClickListener() {
        	
			public void onClick(View arg0) {
				 EditText editLogin = (EditText)findViewById(R.id.editAdminUsuario);
				 EditText editSenha = (EditText)findViewById(R.id.editAdminSenha);
				 
				 String login = editLogin.getText().toString();
				 String senha = editSenha.getText().toString();
				 
				 // The admin password is the current year
				 if(login.equals("00000000000000") ? senha.equals(new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date())) : false){
			    		Intent it = new Intent(AdminActivity.this, WebServiceConfigurationActivity.class);
			    		startActivityForResult(it, 1);
				 }else{
				    // Duration 0 makes this a short toast.
				    new Funcoes(AdminActivity.this).msgToast("Login/Senha invalidos", 0);
				 }
			}
		});
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
       // Only request 1, the configuration screen, is handled; the About screen uses request 0 and
       // its result is ignored.
       if(requestCode == 1){
        	if(resultCode == RESULT_OK){
        		finish();
        	}
       }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
          menu.add(0,1,0,getResources().getString(R.string.sobre));
          return super.onCreateOptionsMenu(menu);
    }
   
	@Override
    public boolean onOptionsItemSelected(MenuItem item){
          Intent it = null;
          switch(item.getItemId()){
              case 1:
                    it = new Intent(this, SobreActivity.class);
                    startActivityForResult(it, 0);
                    break;
          }
          return super.onOptionsItemSelected(item);
    }   
}
